/*
 * Presents a sleep-mode confirmation screen and, when the user confirms, applies a batch of
 * power-saving system changes before returning a result. onCreate reads devicesize_flag from the
 * default preferences and hides option rows to match. The OK handler does the following in order:
 * silences the ringer; dims the window and the system brightness; turns off mobile data through
 * ConstantData when devicesize_flag is below 3; switches on airplane mode below API 17; turns off
 * Wi-Fi and Bluetooth; and sets a 15-second screen timeout. Most steps sit in their own try/catch,
 * so a failure is logged and the later steps still run. Both buttons return RESULT_OK with the
 * launching intent, whose flags carry 1 for confirm and 0 for cancel.
 */
package com.lanrorix.bestbatterysaver;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lanrorix.bestbatterysaver.data.ConstantData;

public class BT_Sleep_Mode extends Activity {
	private Button btnsleepmodeok, btnsleepmodecancel;
	private LinearLayout llmobile_data, llflight_mode, llvibrate, llphone_on;
	private Intent intdata;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	/**
	 * Read once from preferences with a default of 0. A value of 3 or more hides the mobile-data,
	 * vibrate and phone-on rows and skips the mobile-data step in the OK handler.
	 */
	private int devicesize_flag;
	private AudioManager mgr;

	protected BluetoothAdapter mBluetoothAdapter;
	protected WifiManager wifiManager;
	private int curBrightnessValue;
	private boolean flightmode_enable;

	/**
	 * The window and its layout params are captured in onCreate so the OK handler can change this
	 * activity's brightness directly.
	 */
	private Window window;
	private WindowManager.LayoutParams lp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.btry_sleep_mode);
		intdata = getIntent();

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = preferences.edit();
		devicesize_flag = preferences.getInt("devicesize_flag", 0);

		btnsleepmodeok = (Button) findViewById(R.id.btnsleepmodeok);
		btnsleepmodecancel = (Button) findViewById(R.id.btnsleepmodecancel);
		llmobile_data = (LinearLayout) findViewById(R.id.llmobile_data);
		llflight_mode = (LinearLayout) findViewById(R.id.llflight_mode);
		llvibrate = (LinearLayout) findViewById(R.id.llvibrate);
		llphone_on = (LinearLayout) findViewById(R.id.llphone_on);

		mgr = (AudioManager) getSystemService(AUDIO_SERVICE);
		window = getWindow();
		lp = window.getAttributes();

		// Both branches hide the flight-mode row on API 17 and above, which matches the OK
		// handler: it only writes AIRPLANE_MODE_ON below API 17.
		if (devicesize_flag >= 3) {
			llmobile_data.setVisibility(View.GONE);
			llvibrate.setVisibility(View.GONE);
			llphone_on.setVisibility(View.GONE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				llflight_mode.setVisibility(View.GONE);
			}
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				llflight_mode.setVisibility(View.GONE);
			}
		}

		btnsleepmodeok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				try {
					// A SecurityException from the audio service is logged, and the remaining
					// steps continue.
					mgr.setRingerMode(AudioManager.RINGER_MODE_SILENT);
				} catch (SecurityException e) {
					Log.e("SecurityException", e.toString());
				}

				try {
					// curBrightnessValue keeps the brightness from before the change. If the
					// setting is missing it is set to 0 and a toast is shown.
					curBrightnessValue = android.provider.Settings.System
							.getInt(getContentResolver(),
									android.provider.Settings.System.SCREEN_BRIGHTNESS);

					// A window brightness of 0.1 dims this activity's window at once; the
					// system-wide value is written separately below.
					lp.screenBrightness = 0.1F;
					window.setAttributes(lp);

					// 0.1 × 255 = 25.5, which the int cast truncates to 25 on the 0–255
					// SCREEN_BRIGHTNESS scale.
					int brightness = (int) (0.1f * 255);
					Log.e("SysBackLightValue", "" + brightness);
					android.provider.Settings.System.putInt(
							getContentResolver(),
							android.provider.Settings.System.SCREEN_BRIGHTNESS,
							brightness);

				} catch (Settings.SettingNotFoundException e) {
					e.printStackTrace();
					Log.e("SettingNotFoundException", e.toString());
					curBrightnessValue = 0;
					Toast.makeText(BT_Sleep_Mode.this,
							getResources().getString(R.string.Setting_Not_Found),
							Toast.LENGTH_SHORT).show();
				} catch (SecurityException e) {
					Log.e("SecurityException", e.toString());
				}

				if (devicesize_flag < 3) {

					// turning off mobile data
					try {
						// Data is switched off only when ConstantData reports it as enabled. Any
						// exception from either helper is logged and ignored.
						if (ConstantData.mobiledata_enable_disable(BT_Sleep_Mode.this)) {
							ConstantData.turnOnDataConnection(false,
									BT_Sleep_Mode.this);
						}
					} catch (Exception ex) {
						Log.e("mobiledata", ex.toString());
					}

					// turning on flight mode
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
						try {
							// Reads AIRPLANE_MODE_ON with a default of 0. Only when it is off does
							// the code write a new value and broadcast
							// ACTION_AIRPLANE_MODE_CHANGED. Because flightmode_enable is false in
							// that branch, the ternary yields 1 and the "state" extra is true.
							flightmode_enable = Settings.System.getInt(
									getContentResolver(),
									Settings.System.AIRPLANE_MODE_ON, 0) == 1;
							Log.e("flightmode_enable", "" + flightmode_enable);
							if (!flightmode_enable
									&& Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
								Settings.System.putInt(getContentResolver(),
										Settings.System.AIRPLANE_MODE_ON,
										flightmode_enable ? 0 : 1);
								Intent intent = new Intent(
										Intent.ACTION_AIRPLANE_MODE_CHANGED);
								intent.putExtra("state", !flightmode_enable);
								sendBroadcast(intent);
							}
						} catch (Exception ex) {
							Log.e("flightmode_enable", ex.toString());
						}
					}

				} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
					// turning on flight mode
					try {
						// Devices with devicesize_flag of 3 or more skip the mobile-data step but
						// still get the same airplane-mode step below API 17.
						flightmode_enable = Settings.System.getInt(
								getContentResolver(),
								Settings.System.AIRPLANE_MODE_ON, 0) == 1;
						Log.e("flightmode_enable", "" + flightmode_enable);
						if (!flightmode_enable
								&& Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
							Settings.System.putInt(getContentResolver(),
									Settings.System.AIRPLANE_MODE_ON,
									flightmode_enable ? 0 : 1);
							Intent intent = new Intent(
									Intent.ACTION_AIRPLANE_MODE_CHANGED);
							intent.putExtra("state", !flightmode_enable);
							sendBroadcast(intent);
						}
					} catch (Exception ex) {
						Log.e("flightmode_enable", ex.toString());
					}
				}

				// turning off wifi
				wifiManager = (WifiManager) getApplicationContext()
						.getSystemService(WIFI_SERVICE);
				// Wi-Fi is turned off only when it is currently enabled; the WifiManager comes
				// from the application context.
				if (wifiManager.isWifiEnabled()) {
					wifiManager.setWifiEnabled(false);
				}

				// turning off bluetooth
				try {
					// getDefaultAdapter returns null on devices without Bluetooth, and the null
					// check skips the step there. Only an adapter in STATE_ON is disabled, and any
					// exception is swallowed without logging.
					mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
					if (mBluetoothAdapter != null) {
						if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
							mBluetoothAdapter.disable();

						} else if (mBluetoothAdapter.getState() != BluetoothAdapter.STATE_OFF) {
							mBluetoothAdapter.getState();

						}
					}
				} catch (Exception ex) {

				}

				// for changing device time out
				int newTimeoutTime = 15000;
				// SCREEN_OFF_TIMEOUT is in milliseconds, so 15000 gives a 15-second timeout. The
				// value is read before and after the write only to log it.
				int screenTimeoutMillis = 0;
				try {
					screenTimeoutMillis = android.provider.Settings.System
							.getInt(getContentResolver(),
									android.provider.Settings.System.SCREEN_OFF_TIMEOUT);

					Log.e("newTimeoutTime", "" + newTimeoutTime);
					Log.e("screenTimeoutMillis", "" + screenTimeoutMillis);

					android.provider.Settings.System.putInt(
							getContentResolver(),
							android.provider.Settings.System.SCREEN_OFF_TIMEOUT,
							newTimeoutTime);

					screenTimeoutMillis = android.provider.Settings.System
							.getInt(getContentResolver(),
									android.provider.Settings.System.SCREEN_OFF_TIMEOUT);
					Log.e("screenTimeoutMillis", "" + screenTimeoutMillis);

				} catch (Settings.SettingNotFoundException e) {
					e.printStackTrace();
					Log.e("screenTimeoutMillis SettingNotFoundException ",
							e.toString());

				} catch (SecurityException e) {
					Log.e("SecurityException", e.toString());
				}

				// Flags 1 tells the caller that sleep mode was applied. The result code is
				// RESULT_OK for both buttons, so only the flags tell confirm from cancel.
				intdata.setFlags(1);
				setResult(RESULT_OK, intdata);
				finish();

			}
		});
		btnsleepmodecancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Cancel returns the same intent with flags 0 and leaves every setting unchanged.
				intdata.setFlags(0);
				setResult(RESULT_OK, intdata);
				finish();
			}
		});
	}

}
