/*
 * Lets the user pick on or off states for Wi-Fi, Bluetooth, mute, vibrate, auto-sync, mobile data
 * and flight mode, plus a brightness percentage and a standby timeout index, then applies them to
 * the device. onCreate loads the saved JSON profile from default SharedPreferences into
 * adMode_data and the flag fields, paints each toggle's drawable, and wires the listeners.
 * Brightness and standby are chosen in two child activities, whose results arrive through
 * onActivityResult as Intent flags. OK applies each setting through system services and
 * Settings.System, marks the profile as advanced, commits it, and returns result flags 1; cancel
 * returns flags 0.
 */
package com.lanrorix.bestbatterysaver;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanrorix.bestbatterysaver.data.Advance_Mode_data;
import com.lanrorix.bestbatterysaver.data.ConstantData;

/**
 * Screen that edits the advanced customized mode profile. Choices live in adMode_data and are
 * mirrored in the flag fields and button drawables. OK applies them to the device and saves the
 * profile as JSON under "adMode_data"; cancel saves nothing.
 */
public class BT_Advance_Customized_Mode extends Activity {
	private TextView txtinfoname;

	/**
	 * Mirror the matching booleans in adMode_data, and each toggle listener updates both together.
	 * When OK applies the settings, only flagsync is read directly; the others are read back from
	 * adMode_data.
	 */
	private boolean flagwifi, flagbluetooth, flagmute, flagsync, flagvibrate,
			flagsMobiledata, flagsFlight_mode;
	private ImageButton imgbtnadvance_wifi, imgbtnadvance_bluetooth,
			imgbtnadvance_mute, imgbtnadvance_sync, imgbtnadvance_vibrate,
			imgbtnadvance_Mobile_data, imgbtnadvance_Flight_Mode;

	/**
	 * The intent that started this screen, handed back as the result. Both OK and cancel return
	 * RESULT_OK, so its flags carry 1 after OK and 0 after cancel to let the caller tell them
	 * apart.
	 */
	private Intent intdata;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	/**
	 * Size flag read from preferences at startup. It gates the mobile data and flight mode
	 * branches of the OK handler, while the layout choices use the static
	 * ConstantData.devicesize_flag instead.
	 */
	private int devicesize_flag;
	private Button btnadvancemodeok, btnadvancemodecancel;

	private BluetoothAdapter mBluetoothAdapter;
	private WifiManager wifiManager;

	private AudioManager mgr;
	private String stradMode_data;
	/**
	 * Profile being edited. It is replaced by the parsed JSON when a saved profile exists;
	 * otherwise it stays a fresh instance whose brightness is seeded from brighness.
	 */
	private Advance_Mode_data adMode_data;

	private LinearLayout llstandbytime, llbrighnesssetting, llMobile_data,
			llFlight_Mode;
	private TextView txtbrighness, txtstandby, lblnetwrksetting,
			lblscreen_controlsetting, lblothersetting, lblMobile_data,
			lblFlight_Mode, lblwifi, lblBluetooth, lblbrighness,
			lblStandbytime, lblmute, lblvibrate, lblsynch;
	private ImageView imgbrighnessarrow, imgStandbytimearrow, imgsettingicon;
	/**
	 * Brightness percentage, 25 when no profile is stored. It is shown as text and later scaled
	 * for the window and for the system setting.
	 */
	private int brighness = 25;
	/**
	 * Index into ConstantData.values for the label and into ConstantData.timevalues for the
	 * timeout. It is 0 until a profile or the standby picker sets it.
	 */
	private int standbyindex = 0;

	private Window window;
	/**
	 * Window attributes fetched once. OK edits screenBrightness on this object and writes it back
	 * with setAttributes.
	 */
	private WindowManager.LayoutParams lp;
	private int curBrightnessValue;
	private int screenTimeoutMillis;
	private ConnectivityManager connMgr_customized_mode;
	private int newTimeoutTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.btry_advance_setting_mode);

		intdata = getIntent();
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Single editor reused by the OK handler for the final commit of the profile.
		editor = preferences.edit();

		// Defaults to 0 when the key is absent, which falls into the below-3 branches of the OK
		// handler.
		devicesize_flag = preferences.getInt("devicesize_flag", 0);
		connMgr_customized_mode = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Empty string when no profile was ever saved. The check further down uses this to choose
		// between parsing and defaults.
		stradMode_data = preferences.getString("adMode_data", "");
		Gson gson = new Gson();
		adMode_data = new Advance_Mode_data();

		imgsettingicon = (ImageView) findViewById(R.id.imgsettingicon);
		txtinfoname = (TextView) findViewById(R.id.txtinfoname);
		txtinfoname.setText(getResources().getString(
				R.string.Advanced_Customized_Mode));

		// The settings icon acts as a back button: it finishes without setting a result or saving
		// anything.
		imgsettingicon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		btnadvancemodeok = (Button) findViewById(R.id.btnadvancemodeok);
		btnadvancemodecancel = (Button) findViewById(R.id.btnadvancemodecancel);

		llstandbytime = (LinearLayout) findViewById(R.id.llstandbytime);
		llbrighnesssetting = (LinearLayout) findViewById(R.id.llbrighnesssetting);
		llMobile_data = (LinearLayout) findViewById(R.id.llMobile_data);
		llFlight_Mode = (LinearLayout) findViewById(R.id.llFlight_Mode);

		txtbrighness = (TextView) findViewById(R.id.txtbrighness);
		txtstandby = (TextView) findViewById(R.id.txtstandby);

		imgbtnadvance_mute = (ImageButton) findViewById(R.id.imgbtnadvance_mute);
		imgbtnadvance_sync = (ImageButton) findViewById(R.id.imgbtnadvance_sync);
		imgbtnadvance_vibrate = (ImageButton) findViewById(R.id.imgbtnadvance_vibrate);
		imgbtnadvance_wifi = (ImageButton) findViewById(R.id.imgbtnadvance_wifi);
		imgbtnadvance_bluetooth = (ImageButton) findViewById(R.id.imgbtnadvance_bluetooth);
		imgbtnadvance_Mobile_data = (ImageButton) findViewById(R.id.imgbtnadvance_Mobile_data);
		imgbtnadvance_Flight_Mode = (ImageButton) findViewById(R.id.imgbtnadvance_Flight_Mode);

		lblnetwrksetting = (TextView) findViewById(R.id.lblnetwrksetting);
		lblscreen_controlsetting = (TextView) findViewById(R.id.lblscreen_controlsetting);
		lblothersetting = (TextView) findViewById(R.id.lblothersetting);
		lblMobile_data = (TextView) findViewById(R.id.lblMobile_data);
		lblFlight_Mode = (TextView) findViewById(R.id.lblFlight_Mode);
		lblwifi = (TextView) findViewById(R.id.lblwifi);
		lblBluetooth = (TextView) findViewById(R.id.lblBluetooth);
		lblbrighness = (TextView) findViewById(R.id.lblbrighness);

		txtbrighness = (TextView) findViewById(R.id.txtbrighness);
		imgbrighnessarrow = (ImageView) findViewById(R.id.imgbrighnessarrow);

		lblStandbytime = (TextView) findViewById(R.id.lblStandbytime);
		txtstandby = (TextView) findViewById(R.id.txtstandby);
		imgStandbytimearrow = (ImageView) findViewById(R.id.imgStandbytimearrow);
		lblmute = (TextView) findViewById(R.id.lblmute);
		lblvibrate = (TextView) findViewById(R.id.lblvibrate);
		lblsynch = (TextView) findViewById(R.id.lblsynch);

		// Layout tweak driven by the static size flag. A value of 3 hides the mobile data row, a
		// value above 3 also enlarges the labels, and anything below 3 shrinks the two arrow
		// icons. For 3 and above, the flight mode row is also hidden on API 17 and later.
		if (ConstantData.devicesize_flag == 3) {

			llMobile_data.setVisibility(View.GONE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				llFlight_Mode.setVisibility(View.GONE);
			}

		} else {
			if (ConstantData.devicesize_flag > 3) {

				llMobile_data.setVisibility(View.GONE);

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					llFlight_Mode.setVisibility(View.GONE);
				}

				lblnetwrksetting.setTextSize(getResources().getDimension(
						R.dimen.textextralargesize));
				lblscreen_controlsetting.setTextSize(getResources()
						.getDimension(R.dimen.textextralargesize));
				lblothersetting.setTextSize(getResources().getDimension(
						R.dimen.textextralargesize));

				/** textlargesize **/
				lblwifi.setTextSize(getResources().getDimension(
						R.dimen.textlargesize));
				lblBluetooth.setTextSize(getResources().getDimension(
						R.dimen.textlargesize));
				lblbrighness.setTextSize(getResources().getDimension(
						R.dimen.textlargesize));
				txtbrighness.setTextSize(getResources().getDimension(
						R.dimen.textlargesize));

				lblMobile_data.setTextSize(getResources().getDimension(
						R.dimen.textlargesize));
				lblFlight_Mode.setTextSize(getResources().getDimension(
						R.dimen.textlargesize));

				lblStandbytime.setTextSize(getResources().getDimension(
						R.dimen.textlargesize));
				txtstandby.setTextSize(getResources().getDimension(
						R.dimen.textlargesize));
				lblmute.setTextSize(getResources().getDimension(
						R.dimen.textlargesize));
				lblvibrate.setTextSize(getResources().getDimension(
						R.dimen.textlargesize));
				lblsynch.setTextSize(getResources().getDimension(
						R.dimen.textlargesize));

			} else {

				// LinearLayout.LayoutParams takes pixels, so the arrows are 30 px square whatever
				// the screen density.
				imgbrighnessarrow.setLayoutParams(new LinearLayout.LayoutParams(
						30, 30));

				imgStandbytimearrow.setLayoutParams(new LinearLayout.LayoutParams(
						30, 30));

			}
		}

		// A stored profile overrides every default: all seven flags, the brightness and the
		// standby index come from it, so the toggles start where the last OK left them.
		if (!stradMode_data.equalsIgnoreCase("")) {
			adMode_data = gson.fromJson(stradMode_data, Advance_Mode_data.class);
			flagwifi = adMode_data.isWifi();
			flagbluetooth = adMode_data.isBluetooth();
			flagmute = adMode_data.isMute();
			flagsync = adMode_data.isSynch();
			flagvibrate = adMode_data.isVibrate();
			flagsMobiledata = adMode_data.isMobiledata();
			flagsFlight_mode = adMode_data.isFlight_mode();
			brighness = adMode_data.getBrightness();
			standbyindex = adMode_data.getStandbytime();
			Log.e("standbyindex", "" + standbyindex);
			Log.e("brighness", "" + brighness);

		} else {

			// No saved profile: the flags stay false and the profile records the default 25, so OK
			// has a brightness to apply even if the picker is never opened.
			adMode_data.setBrightness(brighness);

		}

		txtbrighness.setText(brighness + " %");
		// standbyindex must be a valid index into ConstantData.values, or this line throws during
		// onCreate.
		txtstandby.setText(ConstantData.values[standbyindex]);

		window = this.getWindow();
		lp = window.getAttributes();

		wifiManager = (WifiManager) getApplicationContext().getSystemService(
				Context.WIFI_SERVICE);
		// Null on devices without Bluetooth; the OK handler checks for that before enabling or
		// disabling.
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		mgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		// Paint each toggle from its flag so the drawables match the loaded profile before any
		// click.
		if (flagmute) {
			imgbtnadvance_mute.setBackgroundResource(R.drawable.on_btn2);
		} else {
			imgbtnadvance_mute.setBackgroundResource(R.drawable.off_btn2);
		}

		if (flagwifi) {
			imgbtnadvance_wifi.setBackgroundResource(R.drawable.on_btn2);
		} else {
			imgbtnadvance_wifi.setBackgroundResource(R.drawable.off_btn2);
		}

		if (flagbluetooth) {
			imgbtnadvance_bluetooth.setBackgroundResource(R.drawable.on_btn2);
		} else {
			imgbtnadvance_bluetooth.setBackgroundResource(R.drawable.off_btn2);
		}

		if (flagsync) {
			imgbtnadvance_sync.setBackgroundResource(R.drawable.on_btn2);
		} else {
			imgbtnadvance_sync.setBackgroundResource(R.drawable.off_btn2);
		}

		if (flagvibrate) {
			imgbtnadvance_vibrate.setBackgroundResource(R.drawable.on_btn2);
		} else {
			imgbtnadvance_vibrate.setBackgroundResource(R.drawable.off_btn2);
		}

		if (flagsMobiledata) {
			imgbtnadvance_Mobile_data.setBackgroundResource(R.drawable.on_btn2);
		} else {
			imgbtnadvance_Mobile_data
					.setBackgroundResource(R.drawable.off_btn2);
		}

		if (flagsFlight_mode) {
			imgbtnadvance_Flight_Mode.setBackgroundResource(R.drawable.on_btn2);

		} else {
			imgbtnadvance_Flight_Mode
					.setBackgroundResource(R.drawable.off_btn2);
		}

		// Each toggle listener flips its flag, the matching profile field and the drawable
		// together; nothing touches the device until OK. Example: with flight mode off, one click
		// sets flagsFlight_mode true, calls setFlight_mode(true) and shows the on drawable.
		imgbtnadvance_Flight_Mode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (flagsFlight_mode) {

					imgbtnadvance_Flight_Mode
							.setBackgroundResource(R.drawable.off_btn2);
					adMode_data.setFlight_mode(false);
					flagsFlight_mode = false;

				} else {

					flagsFlight_mode = true;
					adMode_data.setFlight_mode(true);
					imgbtnadvance_Flight_Mode
							.setBackgroundResource(R.drawable.on_btn2);
				}
			}
		});

		imgbtnadvance_Mobile_data.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (flagsMobiledata) {
					imgbtnadvance_Mobile_data
							.setBackgroundResource(R.drawable.off_btn2);
					adMode_data.setMobiledata(false);
					flagsMobiledata = false;
				} else {
					flagsMobiledata = true;

					adMode_data.setMobiledata(true);
					imgbtnadvance_Mobile_data
							.setBackgroundResource(R.drawable.on_btn2);
				}
			}
		});

		imgbtnadvance_bluetooth.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (flagbluetooth) {
					imgbtnadvance_bluetooth
							.setBackgroundResource(R.drawable.off_btn2);
					adMode_data.setBluetooth(false);
					flagbluetooth = false;
				} else {
					flagbluetooth = true;

					adMode_data.setBluetooth(true);
					imgbtnadvance_bluetooth
							.setBackgroundResource(R.drawable.on_btn2);
				}
			}
		});

		imgbtnadvance_wifi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (flagwifi) {
					imgbtnadvance_wifi
							.setBackgroundResource(R.drawable.off_btn2);
					adMode_data.setWifi(false);
					flagwifi = false;
				} else {
					flagwifi = true;

					adMode_data.setWifi(true);
					imgbtnadvance_wifi
							.setBackgroundResource(R.drawable.on_btn2);
				}
			}
		});

		imgbtnadvance_vibrate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (flagvibrate) {
					imgbtnadvance_vibrate
							.setBackgroundResource(R.drawable.off_btn2);
					adMode_data.setVibrate(false);
					flagvibrate = false;
				} else {
					flagvibrate = true;

					adMode_data.setVibrate(true);
					imgbtnadvance_vibrate
							.setBackgroundResource(R.drawable.on_btn2);
				}
			}
		});

		imgbtnadvance_sync.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (flagsync) {
					imgbtnadvance_sync
							.setBackgroundResource(R.drawable.off_btn2);
					adMode_data.setSynch(false);
					flagsync = false;
				} else {
					flagsync = true;

					adMode_data.setSynch(true);
					imgbtnadvance_sync
							.setBackgroundResource(R.drawable.on_btn2);
				}
			}
		});

		imgbtnadvance_mute.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (flagmute) {
					imgbtnadvance_mute
							.setBackgroundResource(R.drawable.off_btn2);
					adMode_data.setMute(false);
					flagmute = false;
				} else {
					flagmute = true;

					adMode_data.setMute(true);
					imgbtnadvance_mute
							.setBackgroundResource(R.drawable.on_btn2);
				}

			}
		});

		// Opens the brightness picker. Both pickers use request code 0, so the Brightness extra is
		// what lets onActivityResult tell this reply from the standby one.
		llbrighnesssetting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(BT_Advance_Customized_Mode.this,
						BT_Brightness_Progress.class);
				intent.putExtra("Brightness", "Brightness");
				startActivityForResult(intent, 0);

			}
		});

		// Opens the standby picker with the same request code 0; its reply is recognised by the
		// Stand_by_time extra.
		llstandbytime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(BT_Advance_Customized_Mode.this,
						BT_Stand_By_Time.class);
				intent.putExtra("Stand_by_time", "Stand_by_time");
				startActivityForResult(intent, 0);
			}
		});

		btnadvancemodeok.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {

				// A set mobile data flag calls turnOnDataConnection(true) only when
				// mobiledata_enable_disable returns false. A cleared flag calls
				// turnOnDataConnection(false) only when it returns true. This runs only when the
				// preference size flag is below 3. Failures are logged and the other settings are
				// still applied.
				if (adMode_data.isMobiledata()) {
					if (devicesize_flag < 3) {
						try {
							if (!ConstantData
									.mobiledata_enable_disable(BT_Advance_Customized_Mode.this)) {
								ConstantData.turnOnDataConnection(true,
										BT_Advance_Customized_Mode.this);
							}
						} catch (Exception e) {
							Log.e("mobiledata", e.toString());
						}
					}

				} else {
					if (devicesize_flag < 3) {
						try {
							if (ConstantData
									.mobiledata_enable_disable(BT_Advance_Customized_Mode.this)) {
								ConstantData.turnOnDataConnection(false,
										BT_Advance_Customized_Mode.this);
							}
						} catch (Exception e) {
							Log.e("mobiledata", e.toString());
						}
					}
				}

				// Flight mode is only written on versions below API 17; from API 17 on, this whole
				// block does nothing. Both size branches run the same steps.
				boolean flightmode_enable;
				if (adMode_data.isFlight_mode()) {

					if (devicesize_flag < 3) {

						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {

							try {

								// Reads the current state, with 0 meaning off when the key is
								// missing, so the write and broadcast happen only when the state
								// has to change.
								flightmode_enable = Settings.System.getInt(
										getContentResolver(),
										Settings.System.AIRPLANE_MODE_ON, 0) == 1;

								if (!flightmode_enable) {
									if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
										Settings.System.putInt(
												getContentResolver(),
												Settings.System.AIRPLANE_MODE_ON,
												flightmode_enable ? 0 : 1);
									
									Log.e("true state flightmode_enabl",
											"" + flightmode_enable);

									// The broadcast tells listeners about the change. Its state
									// extra is the new value, which is true here because the mode
									// was off.
									final Intent intent = new Intent(
											Intent.ACTION_AIRPLANE_MODE_CHANGED);
									intent.putExtra("state",
											!flightmode_enable);
									sendBroadcast(intent);

								}

							} catch (Exception e) {

								Log.e("flightmode_enable", e.toString());
							}
						}

					} else {
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {

							try {

								flightmode_enable = Settings.System.getInt(
										getContentResolver(),
										Settings.System.AIRPLANE_MODE_ON, 0) == 1;

								if (!flightmode_enable) {
									if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
										Settings.System.putInt(
												getContentResolver(),
												Settings.System.AIRPLANE_MODE_ON,
												flightmode_enable ? 0 : 1);
									Log.e("true state flightmode_enable",
											"" + flightmode_enable);

									final Intent intent = new Intent(
											Intent.ACTION_AIRPLANE_MODE_CHANGED);
									intent.putExtra("state",
											!flightmode_enable);
									sendBroadcast(intent);

								}

							} catch (Exception e) {

								Log.e("flightmode_enable", e.toString());
							}
						}
					}

				} else {

					if (devicesize_flag < 3) {
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {

							try {

								flightmode_enable = Settings.System.getInt(
										getContentResolver(),
										Settings.System.AIRPLANE_MODE_ON, 0) == 1;

								// Clearing case: only when flight mode is on does the code write 0
								// and send a broadcast with state false.
								if (flightmode_enable) {
									if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
										Settings.System.putInt(
												getContentResolver(),
												Settings.System.AIRPLANE_MODE_ON,
												flightmode_enable ? 0 : 1);
									Log.e("true state flightmode_enable",
											"" + flightmode_enable);

									final Intent intent = new Intent(
											Intent.ACTION_AIRPLANE_MODE_CHANGED);
									intent.putExtra("state",
											!flightmode_enable);
									sendBroadcast(intent);

								}

							} catch (Exception e) {

								Log.e("flightmode_enable", e.toString());
							}
						}

					} else {
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {

							try {

								flightmode_enable = Settings.System.getInt(
										getContentResolver(),
										Settings.System.AIRPLANE_MODE_ON, 0) == 1;

								if (flightmode_enable) {
									if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
										Settings.System.putInt(
												getContentResolver(),
												Settings.System.AIRPLANE_MODE_ON,
												flightmode_enable ? 0 : 1);
									Log.e("true state flightmode_enable",
											"" + flightmode_enable);

									final Intent intent = new Intent(
											Intent.ACTION_AIRPLANE_MODE_CHANGED);
									intent.putExtra("state",
											!flightmode_enable);
									sendBroadcast(intent);

								}

							} catch (Exception e) {

								Log.e("flightmode_enable", e.toString());
							}
						}
					}

				}

				// Wi-Fi is set to match the profile every time, whether or not it already matches.
				if (adMode_data.isWifi()) {
					wifiManager.setWifiEnabled(true);
				} else {
					wifiManager.setWifiEnabled(false);
				}

				// A missing adapter only shows a toast. Any exception from enable or disable is
				// dropped, so the remaining settings still run.
				try {
					if (mBluetoothAdapter == null) {
						Toast.makeText(
								BT_Advance_Customized_Mode.this,
								getResources()
										.getString(
												R.string.Device_does_not_support_Bluetooth),
								Toast.LENGTH_SHORT).show();
					} else {

						if (adMode_data.isBluetooth()) {
							mBluetoothAdapter.enable();
						} else {
							mBluetoothAdapter.disable();
						}
					}
				} catch (Exception e) {
				}

				// Mute and vibrate run in this order, so when both are set the ringer ends in
				// vibrate mode. When neither is set, the ringer mode is left unchanged.
				try {
					if (adMode_data.isMute()) {
						mgr.setRingerMode(AudioManager.RINGER_MODE_SILENT);
					}
				} catch (Exception e) {
				}

				try {
					if (adMode_data.isVibrate()) {
						mgr.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
					}
				} catch (Exception e) {
				}

				
				try {
					// Read before any write, so a missing brightness setting jumps to the catch
					// and skips both the window and the system updates.
					curBrightnessValue = android.provider.Settings.System
							.getInt(getContentResolver(),
									Settings.System.SCREEN_BRIGHTNESS);

					int currentBrightness = adMode_data.getBrightness();

					// The window takes a 0 to 1 fraction: 25 percent gives 0.25. The system value
					// below then becomes 25 * 255 / 100 = 63 after integer division.
					lp.screenBrightness = (float) currentBrightness / 100;
					window.setAttributes(lp);

					// Convert the percentage to the system 0-255 range
					currentBrightness = (currentBrightness * 255) / 100;
					Log.e("SysBackLightValue", currentBrightness + "");
					Settings.System.putInt(getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS, currentBrightness);

				} catch (Settings.SettingNotFoundException e) {
					e.printStackTrace();
					Log.e("SettingNotFoundException", e.toString());
					curBrightnessValue = 0;
					Toast.makeText(
							BT_Advance_Customized_Mode.this,
							BT_Advance_Customized_Mode.this.getResources()
									.getString(R.string.Setting_Not_Found),
							Toast.LENGTH_SHORT).show();

				} catch (SecurityException e) {
					// Writing system settings can throw SecurityException without the needed
					// permission. The exception is logged and the remaining steps still run.
					Log.e("SecurityException", e.toString());
				}

				try {
					// Uses flagsync rather than the profile field; the sync toggle keeps both
					// equal.
					if (flagsync) {
						turnAutoSyncOn();
					} else {
						turnAutoSyncOff();
					}
				} catch (Exception e) {
				}

				try {
					// The first five entries are in seconds, the rest in minutes
					if (standbyindex < 5) {
						// Example: an entry of 30 at index 2 gives 30000 ms, and an entry of 2 at
						// index 5 gives 120000 ms.
						newTimeoutTime = ConstantData.timevalues[standbyindex] * 1000;
					} else {
						newTimeoutTime = ConstantData.timevalues[standbyindex] * 1000 * 60;
					}

					// The timeout is read before and after the write only for the logs. A missing
					// key aborts before the write happens.
					screenTimeoutMillis = Settings.System.getInt(
							getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);

					Log.e("newTimeoutTime", "" + newTimeoutTime);
					Log.e("screenTimeoutMillis", "" + screenTimeoutMillis);

					Settings.System.putInt(getContentResolver(),
							Settings.System.SCREEN_OFF_TIMEOUT, newTimeoutTime);
					screenTimeoutMillis = Settings.System.getInt(
							getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
					Log.e("screenTimeoutMillis", "" + screenTimeoutMillis);

				} catch (Settings.SettingNotFoundException e) {
					e.printStackTrace();
					Log.e("screenTimeoutMillis SettingNotFoundException ",
							e.toString());
				} catch (SecurityException e) {
					Log.e("SecurityException", e.toString());
				}

				// Marks the saved profile as one set through this screen before it is serialized.
				adMode_data.setAdvancemode(true);

				// Clears a shared static flag in ConstantData, so any code reading it afterwards
				// sees false.
				ConstantData.advancebrighness = false;

				Gson gson = new Gson();
				// The whole profile, including picker results stored by onActivityResult, is
				// written as JSON under the same key onCreate reads. commit writes synchronously
				// before the screen closes.
				String finaloutput = gson.toJson(adMode_data);
				editor.putString("adMode_data", finaloutput);
				editor.commit();

				intdata.setFlags(1);
				setResult(RESULT_OK, intdata);
				finish();

			}
		});

		btnadvancemodecancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel still returns RESULT_OK but with flags 0. Nothing is saved, so any
				// toggles changed on this screen are lost.
				intdata.setFlags(0);
				setResult(RESULT_OK, intdata);
				finish();

			}
		});

	}

	/**
	 * Handles replies from both pickers, which pass the chosen value in the Intent flags and
	 * identify themselves with an extra. Example: a brightness reply with flags 40 shows "40 %",
	 * sets brighness to 40 and stores it in the profile. When an extra is absent, the profile is
	 * re-set from the current field, so a reply from one picker leaves the other setting as it
	 * was. Results other than RESULT_OK change nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {

			String strStand_by_time = null;
			strStand_by_time = data.getStringExtra("Stand_by_time");

			if (strStand_by_time != null) {
				int flagdata = data.getFlags();
				Log.e("Mode", "" + strStand_by_time);

				// The flags value is used as an index into ConstantData.values, so it must lie
				// inside that array.
				txtstandby.setText(ConstantData.values[flagdata]);
				standbyindex = flagdata;
				Log.e("flagdata", "" + flagdata);
				adMode_data.setStandbytime(flagdata);
			} else {
				adMode_data.setStandbytime(standbyindex);
			}

			String strbrightness = null;
			strbrightness = data.getStringExtra("Brightness");

			if (strbrightness != null) {
				int flagdata = data.getFlags();
				Log.e("Mode", "" + strbrightness);

				txtbrighness.setText(flagdata + " %");
				brighness = flagdata;
				Log.e("flagdata", "" + flagdata);
				adMode_data.setBrightness(flagdata);
			} else {
				adMode_data.setBrightness(brighness);
			}

		}
	}

	/**
	 * Turns off the device-wide master auto-sync switch through ContentResolver.
	 */
	private void turnAutoSyncOff() {
		ContentResolver.setMasterSyncAutomatically(false);
	}

	/**
	 * Turns the device-wide master auto-sync switch back on.
	 */
	private void turnAutoSyncOn() {
		ContentResolver.setMasterSyncAutomatically(true);

	}

	/**
	 * Requests garbage collection, then walks the root layout clearing background callbacks and
	 * removing child views. A failure there is logged and ignored.
	 */
	@Override
	protected void onDestroy() {
		System.gc();
		Runtime.getRuntime().gc();
		super.onDestroy();
		try {
			unbindDrawables(findViewById(R.id.llbat_advaance_setting));
		} catch (Exception e) {
			Log.e("llbat_advaance_setting scren Error in onDestroy",
					e.toString());
		}

	}

	/**
	 * Works depth first: it clears this view's background callback, recurses into every child,
	 * then removes the children from a group. Each drawable therefore loses its callback before
	 * its view is detached.
	 */
	private void unbindDrawables(View view) {

		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}

}
