/*
 * An on-screen confirmation for a battery power-saving preset: the OK button applies a batch of
 * system changes and the cancel button applies none, and both then close the screen with
 * RESULT_OK. OK lowers screen brightness for this window and system-wide, turns off Wi-Fi and
 * Bluetooth, and sets the screen-off timeout to 30 seconds. On devices whose stored
 * devicesize_flag is below 3 it also switches the ringer to vibrate and turns off mobile data.
 * Below API 17 it turns airplane mode off if it is on. The result intent is the launching intent,
 * and only its flags differ: 1 for OK, 0 for cancel.
 */
package com.lanrorix.bestbatterysaver;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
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

public class BT_Super_Power_Saving_Mode extends Activity {

    private Button btnsavingmodeok, btnsavingmodecancel;
    /**
     * curBrightnessValue keeps the system brightness read before it is overwritten, or 0 when that
     * setting is missing; newTimeoutTime is the fixed 30000 ms timeout, and screenTimeoutMillis is
     * read only so it can be logged.
     */
    private int curBrightnessValue, newTimeoutTime, screenTimeoutMillis;
    private LinearLayout llmobile_data, llflight_mode, llvibrate, llphone_on;
    private boolean flightmode_enable;
    private WifiManager wifiManager;

    protected BluetoothAdapter mBluetoothAdapter;
    private AudioManager mgr;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    /**
     * Read once in onCreate from the default preferences, with 0 when absent; a value of 3 or more
     * hides the vibrate, phone and mobile-data rows and skips the vibrate and mobile-data steps
     * when OK is pressed.
     */
    private int devicesize_flag;

    private Window window;
    private WindowManager.LayoutParams lp;

    private Intent intdata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.btry_super_saving_mode);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preferences.edit();
        devicesize_flag = preferences.getInt("devicesize_flag", 0);

        intdata = getIntent();
        window = getWindow();
        lp = window.getAttributes();
        mgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        btnsavingmodeok = (Button) findViewById(R.id.btnsavingmodeok);
        btnsavingmodecancel = (Button) findViewById(R.id.btnsavingmodecancel);
        llmobile_data = (LinearLayout) findViewById(R.id.llmobile_data);
        llflight_mode = (LinearLayout) findViewById(R.id.llflight_mode);
        llvibrate = (LinearLayout) findViewById(R.id.llvibrate);
        llphone_on = (LinearLayout) findViewById(R.id.llphone_on);

        // The flight-mode row is hidden from API 17 on in both branches, matching the click
        // handler, which only touches airplane mode below that level.
        if (devicesize_flag >= 3) {
            llvibrate.setVisibility(View.GONE);
            llphone_on.setVisibility(View.GONE);
            llmobile_data.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                llflight_mode.setVisibility(View.GONE);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                llflight_mode.setVisibility(View.GONE);
        }

        btnsavingmodeok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //SCREEN BRIGHTNESS
                try {
                    curBrightnessValue = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                    // screenBrightness on the window's layout params affects only this activity's
                    // window, and it applies even when the system-wide write below fails.
                    lp.screenBrightness = 0.25f;
                    window.setAttributes(lp);

                    // 0.25 × 255 = 63.75, which the int cast truncates to 63 on the 0–255 system
                    // brightness scale.
                    int backLightValue = (int) (0.25f * 255);
                    Log.e("SysBackLightValue", "" + backLightValue);
                    // Writing system settings can throw SecurityException without the
                    // write-settings permission; it is caught below and only logged.
                    Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, backLightValue);

                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                    Log.e("SettingNotFoundException", e.toString());
                    curBrightnessValue = 0;
                    Toast.makeText(BT_Super_Power_Saving_Mode.this, getResources().getString(R.string.Setting_Not_Found), Toast.LENGTH_SHORT).show();
                } catch (SecurityException e) {
                    Log.e("SecurityException", e.toString());
                }
                // Ringer and mobile-data changes happen only on devices whose flag is below 3, the
                // same ones whose rows stay visible.
                if (devicesize_flag < 3) {
                    try {
                        mgr.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                    } catch (Exception e) {

                    }

                    try {
                        // Data is switched off only when ConstantData.mobiledata_enable_disable
                        // returns true, and any exception from either call is logged without
                        // stopping the remaining steps.
                        if (ConstantData.mobiledata_enable_disable(BT_Super_Power_Saving_Mode.this)) {
                            ConstantData.turnOnDataConnection(false, BT_Super_Power_Saving_Mode.this);
                        }
                    } catch (Exception e) {
                        Log.e("mobiledata", e.toString());
                    }

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        try {
                            flightmode_enable = Settings.System.getInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
                            Log.e("flightmode_enable", "" + flightmode_enable);
                            if (flightmode_enable) {
                                // flightmode_enable is true inside this branch, so the ternary
                                // always writes 0 and the broadcast carries state false, turning
                                // airplane mode off.
                                Settings.System.putInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON, flightmode_enable ? 0 : 1);
                                Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
                                intent.putExtra("state", !flightmode_enable);
                                sendBroadcast(intent);
                                Log.e("if", "if");
                            }
                        } catch (Exception e) {
                            Log.e("flightmode_enable", e.toString());
                        }
                    }
                } else {
                    // The same airplane-mode step as the small-device branch, so devices with a
                    // flag of 3 or more get it too.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        try {
                            flightmode_enable = Settings.System.getInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
                            Log.e("flightmode_enable", "" + flightmode_enable);
                            if (flightmode_enable) {
                                Settings.System.putInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON, flightmode_enable ? 0 : 1);
                                Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
                                intent.putExtra("state", !flightmode_enable);
                                sendBroadcast(intent);
                                Log.e("if", "if");
                            }
                        } catch (Exception e) {
                            Log.e("flightmode_enable", e.toString());
                        }
                    }
                }

                //WIFI
                wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                // setWifiEnabled is called only when Wi-Fi is on, so an already-off radio is left
                // alone.
                if (wifiManager.isWifiEnabled()) {
                    wifiManager.setWifiEnabled(false);
                }

                //BLUETOOTH
                try {
                    mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    if (mBluetoothAdapter != null) {
                        int btState = mBluetoothAdapter.getState();
                        // Only STATE_ON triggers disable(); the turning-on, turning-off and off
                        // states pass through. Any exception is swallowed, so the timeout step
                        // still runs.
                        switch (btState) {
                            case BluetoothAdapter.STATE_ON:
                                //TURNING OFF
                                mBluetoothAdapter.disable();
                                break;
                        }
                    }

                } catch (Exception e) {

                }

                //Screen off time
                newTimeoutTime = 30000;
                try {
                    // The timeout is read before and after the write only for logging. A missing
                    // setting or a SecurityException skips the rest of this block, and the screen
                    // still closes.
                    screenTimeoutMillis = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
                    Log.e("newTimeoutTime", "" + newTimeoutTime);
                    Log.e("screenTimeoutMillis", "" + screenTimeoutMillis);
                    Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, newTimeoutTime);
                    screenTimeoutMillis = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
                    Log.e("screenTimeoutMillis", "" + screenTimeoutMillis);
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                    Log.e("screenTimeoutMillis SettingNotFoundException ", e.toString());
                } catch (SecurityException e) {
                    Log.e("SecurityException", e.toString());
                }

                // Flags value 1 marks that OK was pressed; the intent object is the one this
                // activity was started with.
                intdata.setFlags(1);
                setResult(RESULT_OK, intdata);
                finish();

            }
        });

        btnsavingmodecancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Flags value 0 marks cancel; the result code is RESULT_OK here as well, so only
                // the flags tell the two buttons apart.
                intdata.setFlags(0);
                setResult(RESULT_OK, intdata);
                finish();

            }
        });


    }


}
