package com.lanrorix.bestbatterysaver.data;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.lanrorix.bestbatterysaver.BatteryService;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * State shared between the screens, the service and the widgets, and the mode profiles that the
 * main screen's on/off button applies.
 */
public class ConstantData {
	public static int screenwidth, screenheight, devicesize_flag;
	public static boolean advancebrighness;

	/**
	 * Keyed by the BatteryManager codes written as strings; MainActivity fills them.
	 */
	public static Hashtable<String, String> bat_health_hashTable = new Hashtable<String, String>();
	public static Hashtable<String, String> bat_status_hashTable = new Hashtable<String, String>();
	public static Hashtable<String, String> bat_plugged_hashTable = new Hashtable<String, String>();

	/**
	 * The last battery broadcast, stored by MainActivity and BT_Charge.
	 */
	public static BtInfo_Data btInfo_Data = new BtInfo_Data();

	/**
	 * Filled by MainActivity.modeltesting from res/raw/android_devices.xml; the strings stay null
	 * when this phone is not listed.
	 */
	public static ArrayList<Manufacture> manufacturerList = new ArrayList<Manufacture>();
	public static String[] display_data;
	public static String batterymAH, standbytime, talktime, internet, music, video;

	/**
	 * Standby time choices: the first five timevalues are seconds, the rest minutes.
	 */
	public static String[] values = { "10 seconds", "15 seconds", "20 seconds", "30 seconds",
			"45 seconds", "1 minute", "2 minutes", "5 minutes", "10 minutes", "30 minutes" };
	public static int[] timevalues = { 10, 15, 20, 30, 45, 1, 2, 5, 10, 30 };

	/**
	 * Starts BatteryService, or hands the running one a new start; a manifest receiver may start
	 * a service but not bind to one.
	 */
	public static void connectToBatteryService(Context context) {
		context.startService(new Intent(context, BatteryService.class));
	}

	/**
	 * Reads the hidden getMobileDataEnabled by reflection. Any reflection failure returns false,
	 * so data is then shown as off.
	 */
	public static boolean mobiledata_enable_disable(Context context) {
		boolean mobileDataEnabled = false; // Assume disabled
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		try {
			Class<?> cmClass = Class.forName(cm.getClass().getName());
			Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
			method.setAccessible(true); // Make the method callable
			// get the setting for "mobile data"
			mobileDataEnabled = (Boolean) method.invoke(cm);
			Log.e("mobileDataEnabled", "" + mobileDataEnabled);
		} catch (Exception e) {
			// Some problem accessible private API
		}
		return mobileDataEnabled;
	}

	/**
	 * API 8 goes through TelephonyManager's hidden getITelephony object. Other levels call
	 * setMobileDataEnabled on ConnectivityManager's internal mService. Returns true only if the
	 * whole reflective chain ran, and false after any exception.
	 */
	public static boolean turnOnDataConnection(boolean turnOn, Context context) {
		try {
			if (Build.VERSION.SDK_INT == Build.VERSION_CODES.FROYO) {

				final TelephonyManager dataManager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				final Method dataMtd = Class.forName(dataManager.getClass()
						.getName()).getDeclaredMethod("getITelephony");
				dataMtd.setAccessible(true);
				// Get the internal ITelephony object
				final Object telephonyService = dataMtd.invoke(dataManager);
				final Class<?> telephonyInterfaceClass = Class.forName(telephonyService
						.getClass().getName());
				Method dataMtdOn;
				if (turnOn) {
					dataMtdOn = telephonyInterfaceClass
							.getDeclaredMethod("enableDataConnectivity");
				} else {
					dataMtdOn = telephonyInterfaceClass
							.getDeclaredMethod("disableDataConnectivity");
				}
				dataMtdOn.setAccessible(true);
				dataMtdOn.invoke(telephonyService);
			} else {
				final ConnectivityManager manager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				final Class<?> field = Class.forName(manager.getClass()
						.getName());
				final Field dataField = field.getDeclaredField("mService");
				dataField.setAccessible(true);
				// Get the ConnectivityManager's internal service object
				final Object connectivityManager = dataField.get(manager);
				final Class<?> connectivityManagerClass = Class
						.forName(connectivityManager.getClass().getName());
				// Get its setMobileDataEnabled method
				final Method dataMtd = connectivityManagerClass
						.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
				dataMtd.setAccessible(true);
				// Call the method setMobileDataEnabled
				dataMtd.invoke(connectivityManager, turnOn);
			}
			return true;
		} catch (final Exception ex) {
			Log.e("error turning on/off data", "error turning on/off data");
		}
		return false;
	}

	/**
	 * The profile BT_Super_Power_Saving_Mode applies on OK: brightness 63, vibrate and mobile
	 * data off below size flag 3, flight mode off (below API 17), Wi-Fi and Bluetooth off and a
	 * 30 s timeout.
	 */
	public static void super_Powersaving(Context context, int devicesize_flag) {
		putSystem(context, Settings.System.SCREEN_BRIGHTNESS, (int) (0.25f * 255));
		if (devicesize_flag < 3) {
			setRinger(context, AudioManager.RINGER_MODE_VIBRATE);
			mobiledata_off(context);
		}
		flight_mode(context, false);
		radios_off(context);
		putSystem(context, Settings.System.SCREEN_OFF_TIMEOUT, 30000);
	}

	/**
	 * The profile BT_Sleep_Mode applies on OK: silent, brightness 25, mobile data off below size
	 * flag 3, flight mode on (below API 17), Wi-Fi and Bluetooth off and a 15 s timeout.
	 */
	public static void sleep_mode(Context context, int devicesize_flag) {
		setRinger(context, AudioManager.RINGER_MODE_SILENT);
		putSystem(context, Settings.System.SCREEN_BRIGHTNESS, (int) (0.1f * 255));
		if (devicesize_flag < 3) {
			mobiledata_off(context);
		}
		flight_mode(context, true);
		radios_off(context);
		putSystem(context, Settings.System.SCREEN_OFF_TIMEOUT, 15000);
	}

	/**
	 * The ringer, brightness and timeout part of a saved advanced customized profile: mute, then
	 * vibrate, so vibrate wins when both are set; brightness in percent; standbyindex into
	 * timevalues.
	 */
	public static void customize_mode(Context context, boolean mute, boolean vibrate, int brightness,
			int standbyindex, int devicesize_flag) {
		if (mute) {
			setRinger(context, AudioManager.RINGER_MODE_SILENT);
		}
		if (vibrate) {
			setRinger(context, AudioManager.RINGER_MODE_VIBRATE);
		}
		putSystem(context, Settings.System.SCREEN_BRIGHTNESS, brightness * 255 / 100);
		int newTimeoutTime = timevalues[standbyindex] * 1000;
		if (standbyindex >= 5) {
			newTimeoutTime = newTimeoutTime * 60;
		}
		putSystem(context, Settings.System.SCREEN_OFF_TIMEOUT, newTimeoutTime);
	}

	/**
	 * Switches the saving mode off: the ringer goes back to normal.
	 */
	public static void off(Context context, int devicesize_flag) {
		setRinger(context, AudioManager.RINGER_MODE_NORMAL);
	}

	/**
	 * Without the write-settings grant the setting stays as it was.
	 */
	private static void putSystem(Context context, String name, int value) {
		try {
			Settings.System.putInt(context.getContentResolver(), name, value);
		} catch (SecurityException e) {
		}
	}

	/**
	 * Into or out of silent needs Do Not Disturb access; without it the ringer stays as it was.
	 */
	private static void setRinger(Context context, int mode) {
		try {
			((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(mode);
		} catch (SecurityException e) {
		}
	}

	private static void mobiledata_off(Context context) {
		if (mobiledata_enable_disable(context)) {
			turnOnDataConnection(false, context);
		}
	}

	/**
	 * Below API 17 writes AIRPLANE_MODE_ON when it differs from on and announces the change; from
	 * 17 on, apps can't change it.
	 */
	private static void flight_mode(Context context, boolean on) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1
				&& (Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1) != on) {
			Settings.System.putInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, on ? 1 : 0);
			Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
			intent.putExtra("state", on);
			context.sendBroadcast(intent);
		}
	}

	private static void radios_off(Context context) {
		WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(false);
		}
		try {
			BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			if (bluetoothAdapter != null && bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
				bluetoothAdapter.disable();
			}
		} catch (Exception e) {
		}
	}
}
