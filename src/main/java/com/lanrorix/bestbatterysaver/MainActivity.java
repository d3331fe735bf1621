/*
 * Runs the main battery dashboard: a charge bar with a percentage, an on/off switch that applies
 * one of three saved power profiles through ConstantData, tab links to other screens, and a panel
 * of quick toggles for Wi‑Fi, Bluetooth, GPS, airplane mode, mobile data, sound, screen timeout
 * and brightness. onCreate builds the fixed views, fills ConstantData's battery lookup tables and
 * parses the bundled device XML to find this phone's rated figures. onResume rebinds the mode
 * switch from preferences and registers five receivers. Each broadcast, and each use of the mode
 * switch, calls baterrylevel and layout_view_display, which inflates the toggle panel again and
 * reads live system state into its icons. The screens share state through the default
 * SharedPreferences and ConstantData's static fields.
 */
package com.lanrorix.bestbatterysaver;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.util.Log;
import android.util.LruCache;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.gson.Gson;
import com.lanrorix.bestbatterysaver.data.Advance_Mode_data;
import com.lanrorix.bestbatterysaver.data.ConstantData;
import com.lanrorix.bestbatterysaver.data.MakedataModel;
import com.lanrorix.bestbatterysaver.data.Manufacture;
import com.lanrorix.bestbatterysaver.viewpagerdemo.PageIndicator;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MainActivity extends FragmentActivity {
	
	/**
	 * Location service. onCreate, onResume and layout_for_options each fetch it again. The GPS tap
	 * handler and onActivityResult query it for the GPS provider.
	 */
	private LocationManager service;
	private boolean gps_enabled = false;
	/**
	 * brighnessvalue is the brightness step (0 to 4) that layout_for_options derives from the
	 * system value and that each brightness tap advances. curBrightnessValue falls back to 25 when
	 * the system setting cannot be read.
	 */
	private int brighnessvalue = 0, curBrightnessValue = 25;
	private ImageButton imgbtnmodeon, imgbtnmodesetting, imgbtnaboutus;
	private Animation slide_out_left;
	private boolean modebooleanflag;
	private Intent intentBatteryUsage;
	private BroadcastReceiver batteryInfoReceiver;
	private BatteryWIFIReceiver  wifireceiver;
	private BatteryBluetoothReceiver  bluetoothreceiver;
	private BatteryFlightModeReceiver  flightmodereceiver;
	private BatteryGPSModeReceiver gpsmodereceiver;
	private WifiManager wifiManager;
	private BluetoothAdapter mBluetoothAdapter;
	private TextView txtbrightness, txtbluetoothoption, txtwifi, txtgpsoption,
			txtFlightmodeoption, txtData, txtSound, txtTimeout, txtmode,
			txtbattery_text, txtoptimize, txtbrightnessoption;
	private ImageView imgbtnwifi, imgbtnbluetooth, imgbtngps, imgbtnFlightmode,
			imgbtnbrightness, imgbtnData, imgbtnSound, imgbtnCharge, imgbtnMode,
			imgbtnbatttery_Details,imgbtnTask_Killer, imgbtnTimeout;
	private FrameLayout llfillrect;
	private LinearLayout llmain, llbetteryimage, llwifi, llbrightness,
			llbluetooth, llgps, llFlightmode, llData, llSound, llTimeout,
			llCharge, llMode, llbatttery_Details, llBattery, llTask_Killer;
	private LinearLayout ll_optionview;
	private int sound_mode;
	private NotificationManager mManager;
	/**
	 * setTimeout holds milliseconds when it is read from settings. The timeout tap handler then
	 * reuses it as a cycle index from 0 to 5. brighness and standbyindex receive the advanced-mode
	 * profile values before they are passed to ConstantData.customize_mode.
	 */
	private int brighness = 63, standbyindex = 0, setTimeout = 0;
	/**
	 * flagmodeon is the in-memory copy of the "modeflag" preference. onResume sets it and each tap
	 * on the mode switch flips it, so it decides whether a tap turns the mode off or on.
	 */
	private boolean isMuteindex, isVibrateindex, isRunning, mobiledata = false,
			flagmodeon;
	/**
	 * devicesize_flag holds the 1 to 4 size class from isTablet. modeprefdata holds the saved
	 * mode: 1 super power saving, 2 sleep, 3 advanced customized.
	 */
	private int width, height, paramswidhtvaleu, devicesize_flag, modeprefdata;
	/**
	 * Static handle to this activity, set at the start of onCreate. checkWriteSettings reads it,
	 * so it must be assigned before that call.
	 */
	private static Context context;
	public NotificationManager notificationMgr;
	private Editor editor;
	private SharedPreferences preferences;
	private static final int CODE_WRITE_SETTINGS_PERMISSION = 101;
	/**
	 * An LRU bitmap cache whose capacity is counted in bytes. onCreate sizes it from the device
	 * memory class.
	 */
	private LruCache<String, Bitmap> bitmapCache;
	private int cacheSize;
	private int memClass;
	private Timer timer;
	private TimerTask timerTask;
	private String struserid, responString;
	private Document doc;
	private Window window;
	private WindowManager.LayoutParams lp;
	/**
	 * Public static connectivity service. onCreate and onResume refresh it, and
	 * mobiledata_enable_true looks up a method on its runtime class.
	 */
	public static ConnectivityManager connMgr;
	private AudioManager audio_mngr;
	private Advance_Mode_data adMode_data;
	private String stradMode_data;
	private InterstitialAd mInterstitialAd;
	
	private AdView mAdView;
	private PageIndicator mIndicator;
	/**
	 * Notification id that removeServiceNotification cancels.
	 */
	private int APP_ID = 143;
	
	private boolean present;
	/**
	 * Latest battery extras that the ACTION_BATTERY_CHANGED receiver copies from each broadcast
	 * before it stores them in ConstantData.btInfo_Data.
	 */
	private int icon_small, plugged, status, health, level, scale, voltage,	temperature;
	private String technology;
	private int currentPercent = 0;
	private int flightmode;
	private boolean flightmode_enable;
	
	@Override
	protected void onStart() {
		super.onStart();
		// isRunning is true only between onStart and onStop.
		isRunning = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		isRunning = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Must come before checkWriteSettings, which builds its package URI from this static
		// context.
		MainActivity.context = MainActivity.this;
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor=preferences.edit();
		// Set true on every create and false in onDestroy, so it marks whether this activity is
		// alive.
		editor.putBoolean("connecting_plug", true);
		editor.commit();
		
		llmain=(LinearLayout) findViewById(R.id.llmain);
		// Plays the slide_in_left animation on the root layout each time the activity is created.
		slide_out_left = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
		llmain.startAnimation(slide_out_left);
		memClass = ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getMemoryClass();
		// Capacity in bytes is a tenth of the memory class in megabytes. For example, a memory
		// class of 64 gives 1024 * 1024 * 64 / 10 = 6,710,886 bytes.
		cacheSize = 1024 * 1024 * memClass / 10; // a tenth of the memory class
		bitmapCache = new LruCache<String, Bitmap>(cacheSize) {
		    @Override
		    protected int sizeOf(String key, Bitmap value) {
		        // Each entry is charged its pixel storage, height times bytes per row, so the LRU
		        // limit above caps total bitmap bytes rather than the entry count.
		        return value.getHeight() * value.getRowBytes() ;
		    }
		};
		final Display display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();
		// Stored in ConstantData for the other screens. layout_for_options hides the option labels
		// when this width is 480 or less on devices that are not extra large.
		ConstantData.screenwidth=width;
		ConstantData.screenheight=height;
		Log.e("MainActivity width", "" + width);
		Log.e("MainActivity height", "" + height);
		Log.e("Build.VERSION.SDK_INT", "" + Build.VERSION.SDK_INT);
		// ----------- check device small, normal,large,extra larg -------///////
		devicesize_flag = isTablet(this);
		ConstantData.devicesize_flag=devicesize_flag;
		editor.putInt("devicesize_flag", devicesize_flag);
		editor.commit();
		service = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		audio_mngr = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
		txtmode = (TextView) findViewById(R.id.txtmode);
		txtbattery_text = (TextView) findViewById(R.id.txtbattery_text);
		txtoptimize = (TextView) findViewById(R.id.txtoptimize);

		// Only the extra-large class (4) passes this test and gets the larger mode title text.
		if (ConstantData.devicesize_flag > 3) {
			txtmode.setTextSize(getResources().getDimension(
					R.dimen.textextralargesize));
		}
		llfillrect = (FrameLayout) findViewById(R.id.llfillrect);
		llbetteryimage = (LinearLayout) findViewById(R.id.llbetteryimage);
		final LayoutParams params = llfillrect.getLayoutParams();
		// The fill rectangle's full width from the layout, captured once before any resize.
		// baterrylevel always scales from this value, never from the width it set last time.
		paramswidhtvaleu = params.width;
		
		txtoptimize.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows the interstitial if one is ready, otherwise requests one. The optimize
				// screen opens in both cases. loadAds runs at the end of onCreate, so
				// mInterstitialAd exists before any click can arrive.
				if (mInterstitialAd.isLoaded()) {
					mInterstitialAd.show();
				} else {
					mInterstitialAd.loadAd(new AdRequest.Builder().build());
					Log.d("TAG", "The interstitial wasn't loaded yet.");
				}
				Intent intent = new Intent(MainActivity.this,
						BT_Optimize_screen.class);
				startActivity(intent);
			}
		});
		
		llbetteryimage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// onResume replaces this listener with one that first checks that an activity can
				// handle the intent.
				startActivity(intentBatteryUsage);
			}
		});
		
		notificationMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		ll_optionview=(LinearLayout) findViewById(R.id.ll_optionview);
		// ----------------MODE---------------------------///
		
		editor.putBoolean("startflag", false);
		editor.commit();
		// The default is mode 1. A stored value other than 1, 2 or 3 leaves the title text as the
		// layout defines it.
		modeprefdata = preferences.getInt("mode", 1);
		modebooleanflag = preferences.getBoolean("modeflag", false);
		if (modeprefdata == 1) {
			txtmode.setText(R.string.Super_Power_Saving_Mode);
		}
		if (modeprefdata == 2) {
			txtmode.setText(R.string.Sleep_Mode);
		}
		if (modeprefdata == 3) {
			txtmode.setText(R.string.Advanced_Customized_Mode);
		}
		imgbtnmodeon = (ImageButton) findViewById(R.id.imgbtnmodeon);
		imgbtnmodesetting = (ImageButton) findViewById(R.id.imgbtnmodesetting);
		imgbtnmodesetting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this,
						BT_Setting.class);
				startActivity(intent);
			}
		});
		if (modebooleanflag) {
			imgbtnmodeon.setImageResource(R.drawable.on_btn2);
		} else {
			imgbtnmodeon.setImageResource(R.drawable.off_btn2);
		}
		imgbtnmodeon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Re-reads the size class that onCreate saved in preferences, rather than using
				// the field.
				devicesize_flag= preferences.getInt("devicesize_flag", 0);
				if (flagmodeon) {
					imgbtnmodeon.setImageResource(R.drawable.off_btn2);
					flagmodeon = false;
					editor.putBoolean("modeflag", false);
					editor.commit();
					ConstantData.off(MainActivity.this, devicesize_flag);
				} else {
					editor.putBoolean("modeflag", true);
					editor.commit();
					imgbtnmodeon.setImageResource(R.drawable.on_btn2);
					flagmodeon = true;
					if (modeprefdata == 1) {
						ConstantData.super_Powersaving(MainActivity.this, devicesize_flag);
					}
					if (modeprefdata == 2) {
						ConstantData.sleep_mode(MainActivity.this, devicesize_flag);
					}
					if (modeprefdata == 3) {
						stradMode_data = preferences.getString("adMode_data",
								"");
						Gson gson = new Gson();
						adMode_data = new Advance_Mode_data();
						// An empty "adMode_data" string applies nothing, but the switch still
						// turns on and "modeflag" is saved as true.
						if (!stradMode_data.equalsIgnoreCase("")) {
							adMode_data = gson.fromJson(stradMode_data, Advance_Mode_data.class);
							brighness = adMode_data.getBrightness();
							standbyindex = adMode_data.getStandbytime();
							isMuteindex = adMode_data.isMute();
							isVibrateindex = adMode_data.isVibrate();
							Log.e("standbyindex", "" + standbyindex);
							Log.e("brighness", "" + brighness);
							ConstantData.customize_mode(
													MainActivity.this,
													isMuteindex,
													isVibrateindex,
													brighness,
													standbyindex,
													devicesize_flag);
						}
					}
				}
				// After a profile is applied or turned off, the panel is rebuilt so its icons show
				// the changed system state, and the battery service connection is renewed.
				layout_view_display();
				ConstantData.connectToBatteryService(MainActivity.this);
			}
		});
		
		// Keyed by the decimal text of the BatteryManager codes, for example BATTERY_HEALTH_GOOD
		// is 2, so "2" maps to "Good". Puts are idempotent, so recreating the activity only
		// rewrites the same entries.
		ConstantData.bat_health_hashTable.put("0","Unknown");
		ConstantData.bat_health_hashTable.put("1","Unknown");
		ConstantData.bat_health_hashTable.put("2","Good");
		ConstantData.bat_health_hashTable.put("3","Over Heat");
		ConstantData.bat_health_hashTable.put("4","Dead");
		ConstantData.bat_health_hashTable.put("5","Over Voltage");
		ConstantData.bat_health_hashTable.put("6","Unspecified Failure");
		ConstantData.bat_health_hashTable.put("7","Cold");
		
		// Status codes: 2 is charging, 3 discharging, 4 not charging, 5 full. Codes 0 and 1 both
		// read as Unknown.
		ConstantData.bat_status_hashTable.put("0","Unknown");
		ConstantData.bat_status_hashTable.put("1","Unknown");
		ConstantData.bat_status_hashTable.put("2","Charging");
		ConstantData.bat_status_hashTable.put("3","Discharging");
		ConstantData.bat_status_hashTable.put("4","Not Charging");
		ConstantData.bat_status_hashTable.put("5","Full");
		
		// Plug codes: 1 is AC, 2 is USB, 4 is wireless. The other codes read as Unknown.
		ConstantData.bat_plugged_hashTable.put("0","Unknown");
		ConstantData.bat_plugged_hashTable.put("1","AC");
		ConstantData.bat_plugged_hashTable.put("2","USB");
		ConstantData.bat_plugged_hashTable.put("3","Unknown");
		ConstantData.bat_plugged_hashTable.put("4","Wireless");
		
		imgbtnCharge = (ImageView) findViewById(R.id.imgbtnCharge);
		imgbtnMode = (ImageView) findViewById(R.id.imgbtnMode);
		imgbtnbatttery_Details = (ImageView) findViewById(R.id.imgbtnbatttery_Details);
		imgbtnTask_Killer = (ImageView) findViewById(R.id.imgbtnTask_Killer);
		
		llBattery = (LinearLayout) findViewById(R.id.llBattery);
		llCharge = (LinearLayout) findViewById(R.id.llCharge);
		llMode = (LinearLayout) findViewById(R.id.llMode);
		llbatttery_Details = (LinearLayout) findViewById(R.id.llbatttery_Details);
		llTask_Killer = (LinearLayout) findViewById(R.id.llTask_Killer);
		// This screen is the Battery tab, so only that header uses the clicked gradient.
		llBattery.setBackgroundResource(R.drawable.gradient_header_tab_click);
		llTask_Killer.setBackgroundResource(R.drawable.gradient_header_tab);
		llMode.setBackgroundResource(R.drawable.gradient_header_tab);
		llbatttery_Details.setBackgroundResource(R.drawable.gradient_header_tab);
		llCharge.setBackgroundResource(R.drawable.gradient_header_tab);

		// Each tab opens its screen with transitions disabled, so switching tabs looks immediate.
		llCharge.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent1 = new Intent(MainActivity.this, BT_Charge.class);
				startActivity(intent1);
				overridePendingTransition(0, 0);
			}
		});
		llbatttery_Details.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent1 = new Intent(MainActivity.this, BT_Details.class);
				startActivity(intent1);
				overridePendingTransition(0, 0);
			}
		});
		llTask_Killer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent1 = new Intent(MainActivity.this, BT_Task_Killer.class);
				startActivity(intent1);
				overridePendingTransition(0, 0);
			}
		});
		llMode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent1 = new Intent(MainActivity.this, BT_Mode_Setting_List.class);
				startActivity(intent1);
				overridePendingTransition(0, 0);
			}
		});
		
		// Runs the device lookup, the write-settings request and the ad setup in that order. The
		// write-settings screen may open on top while the ads are still being initialised.
		modeltesting();
		checkWriteSettings();
		loadAds();

		
	}
	
	private void loadAds() {
			// The completion callback is empty. The interstitial is created straight after the
			// call without waiting for it.
			MobileAds.initialize(this,
					new OnInitializationCompleteListener() {
						@Override
						public void onInitializationComplete(
								InitializationStatus initializationStatus) {
						}
					});
			mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.admob_inter));
			mInterstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					// Requests the next interstitial as soon as one is closed, so a later optimize
					// tap can show an ad.
					mInterstitialAd.loadAd(new AdRequest.Builder().build());
				}
			});
	}
	
	private void checkWriteSettings() {
		// From API 23, writing system settings such as brightness, timeout and airplane mode needs
		// a separate user grant. Without it, the system's grant screen for this package is opened.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (!Settings.System.canWrite(context)) {
				Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
				intent.setData(Uri.parse("package:" + context.getPackageName()));
				// The result reaches onActivityResult, which does not check the request code and
				// only refreshes the GPS icon.
				startActivityForResult(intent, CODE_WRITE_SETTINGS_PERMISSION);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Views, preferences and services are fetched again on each resume.
		ll_optionview=(LinearLayout) findViewById(R.id.ll_optionview);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = preferences.edit();
		connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		service = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		
		llbetteryimage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts the battery usage screen only when some activity resolves
				// ACTION_POWER_USAGE_SUMMARY.
				if (getPackageManager().resolveActivity(intentBatteryUsage, 0) != null) {
					startActivity(intentBatteryUsage);
				}
			}
		});

		// Redraws the bar from the values the last battery broadcast cached in ConstantData. It is
		// skipped while either value is still 0, as happens before any broadcast has arrived.
		if(ConstantData.btInfo_Data.getLevel() !=0 && ConstantData.btInfo_Data.getScale() !=0){
			baterrylevel(ConstantData.btInfo_Data.getLevel(), ConstantData.btInfo_Data.getScale());
		}

		// Built on every resume, before any click can reach the listeners that start it. The toast
		// warns that no activity resolves it, and a tap then starts nothing.
		intentBatteryUsage = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
		if(getPackageManager().resolveActivity(intentBatteryUsage, 0) == null) {
		    Toast.makeText(this, "Not Support!", Toast.LENGTH_LONG).show();
		}

		// Re-read on every resume, so a change to "mode" or "modeflag" made while the activity was
		// away shows when the user returns.
		modeprefdata = preferences.getInt("mode", 1);
		modebooleanflag = preferences.getBoolean("modeflag", false);
		if (modeprefdata == 1) {
			txtmode.setText(R.string.Super_Power_Saving_Mode);
		}
		if (modeprefdata == 2) {
			txtmode.setText(R.string.Sleep_Mode);
		}
		if (modeprefdata == 3) {
			txtmode.setText(R.string.Advanced_Customized_Mode);
		}

		imgbtnmodeon = (ImageButton) findViewById(R.id.imgbtnmodeon);
		imgbtnmodesetting = (ImageButton) findViewById(R.id.imgbtnmodesetting);
		imgbtnmodesetting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this,
						BT_Setting.class);
				startActivity(intent);
			}
		});
		if (modebooleanflag) {
			imgbtnmodeon.setImageResource(R.drawable.on_btn2);
		} else {
			imgbtnmodeon.setImageResource(R.drawable.off_btn2);
		}
		flagmodeon = modebooleanflag;
		// Set again on every resume, replacing the listener from onCreate. onResume always follows
		// onCreate, so this is the handler in effect. The persisted "modeflag" picks both the
		// icon and the branch taken (through flagmodeon).
		imgbtnmodeon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (flagmodeon) {
					imgbtnmodeon.setImageResource(R.drawable.off_btn2);
					flagmodeon = false;
					editor.putBoolean("modeflag", false);
					editor.commit();
					try {
						// Turning off below API 23 only silences the ringer. From API 23,
						// ConstantData.off runs. A SecurityException is ignored, so the switch and
						// the preference still read off.
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
							AudioManager audiomanager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
							audiomanager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
						}else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							ConstantData.off(MainActivity.this,devicesize_flag);
						}
					} catch (SecurityException e) {
					}
				} else {
					editor.putBoolean("modeflag", true);
					editor.commit();
					imgbtnmodeon.setImageResource(R.drawable.on_btn2);
					flagmodeon = true;
					if (modeprefdata == 1) {
						ConstantData.super_Powersaving(MainActivity.this, devicesize_flag);
					}
					if (modeprefdata == 2) {
						ConstantData.sleep_mode(MainActivity.this, devicesize_flag);
					}
					if (modeprefdata == 3) {
						stradMode_data = preferences.getString("adMode_data", "");
						Gson gson = new Gson();
						adMode_data = new Advance_Mode_data();
						if (!stradMode_data.equalsIgnoreCase("")) {
							adMode_data = gson.fromJson(stradMode_data, Advance_Mode_data.class);
							brighness = adMode_data.getBrightness();
							standbyindex = adMode_data.getStandbytime();
							isMuteindex = adMode_data.isMute();
							isVibrateindex = adMode_data.isVibrate();
							Log.e("standbyindex", "" + standbyindex);
							Log.e("brighness", "" + brighness);
							 ConstantData.customize_mode(
													MainActivity.this,
													isMuteindex,
													isVibrateindex,
													brighness,
													standbyindex,
													devicesize_flag);
						}
					}
				}
				layout_view_display();
				ConstantData.connectToBatteryService(MainActivity.this);
			}
		});
		// Drops the previous resume's receiver first, so only one battery receiver is ever
		// registered. If unregistering throws, for example because it was not registered, the
		// exception is only logged.
		try {
			if (batteryInfoReceiver != null) {
				unregisterReceiver(batteryInfoReceiver);
			}
		} catch (Exception e) {
			Log.e("batteryInfoReceiver unregisterReceiver Exception",e.toString());
		}
		batteryInfoReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				
				WifiManager wifiManager= (WifiManager) getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				// The Wi‑Fi supplicant state is read only for the log.
				SupplicantState supState = wifiInfo.getSupplicantState();
				Log.e("supplicant state: ", "" + supState);

				health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
				Log.e("health", "" + health);
				
				icon_small = intent.getIntExtra(BatteryManager.EXTRA_ICON_SMALL, 0);
				Log.e("icon_small", "" + icon_small);
				
				plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
				Log.e("plugged", "" + plugged);
				
				// Presence and technology come from the extras bundle because they are not plain
				// int extras.
				present = intent.getExtras().getBoolean(BatteryManager.EXTRA_PRESENT);
				Log.e("present", "" + present);
				
				technology = intent.getExtras().getString(BatteryManager.EXTRA_TECHNOLOGY);
				Log.e("technology", "" + technology);
				
				temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
				Log.e("temperature", "" + temperature);
				
				voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
				Log.e("voltage", "" + voltage);
				
				level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
				Log.e("level", "" + level);
				
				status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
				Log.e("status", "" + status);
				
				scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
				Log.e("scale", "" + scale);
				
				// Integer division truncates. For example, level 2 on scale 3 gives 200 / 3 = 66.
				currentPercent = (level * 100 / scale);

			// Cached in the shared ConstantData.btInfo_Data, so other screens and the next
			// onResume can use the latest reading without a broadcast.
			ConstantData.btInfo_Data.setHealth(health);
			ConstantData.btInfo_Data.setLevel(level);
			ConstantData.btInfo_Data.setPlugged(plugged);
			ConstantData.btInfo_Data.setScale(scale);
			ConstantData.btInfo_Data.setStatus(status);
			ConstantData.btInfo_Data.setTechnology(technology);
			ConstantData.btInfo_Data.setTemperature(temperature);
			ConstantData.btInfo_Data.setVoltage(voltage);

			baterrylevel(ConstantData.btInfo_Data.getLevel(),ConstantData.btInfo_Data.getScale());
			layout_view_display();

			}
		};

		// The battery service connection uses the base context here, while the mode switch passes
		// the activity.
		ConstantData.connectToBatteryService(getBaseContext());

		try {
			if (wifireceiver != null) {
				unregisterReceiver(wifireceiver);
			}
		} catch (Exception e) {
			Log.e("wifireceiver unregisterReceiver Exception",e.toString());
		}
		try {
			if (bluetoothreceiver != null) {
				unregisterReceiver(bluetoothreceiver);
			}
		} catch (Exception e) {
			Log.e("bluetoothreceiver unregisterReceiver Exception", e.toString());
		}
		try {
			if (flightmodereceiver != null) {
				unregisterReceiver(flightmodereceiver);
			}
		} catch (Exception e) {
			Log.e("flightmodereceiver unregisterReceiver Exception",e.toString());
		}
		try {
			if (gpsmodereceiver != null) {
				unregisterReceiver(gpsmodereceiver);
			}
		} catch (Exception e) {
			Log.e("gpsmodereceiver unregisterReceiver Exception",e.toString());
		}
		// ACTION_BATTERY_CHANGED is sticky, so registering delivers the last battery intent at
		// once and the bar and panel fill right after resume.
		registerReceiver(batteryInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		wifireceiver = new BatteryWIFIReceiver();
		registerReceiver(wifireceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
		bluetoothreceiver = new BatteryBluetoothReceiver();
		registerReceiver(bluetoothreceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
		flightmodereceiver = new BatteryFlightModeReceiver();
		registerReceiver(flightmodereceiver,new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED));
		gpsmodereceiver = new BatteryGPSModeReceiver();
		// onPause unregisters nothing, so these receivers stay registered until the next onResume
		// replaces them or onDestroy removes them.
		registerReceiver(gpsmodereceiver,new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
		
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	public void layout_view_display(){
		// Clears the panel and inflates a fresh wifi_options layout each time, so every caller
		// gets new views with fresh listeners and current icons.
		ll_optionview.removeAllViews();
		View reg1 = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.wifi_options, null);
		ll_optionview.addView(reg1);
		// Must run after addView. It finds its views with findViewById, which only sees views
		// already attached to the activity.
		layout_for_options();
	}
	/**
	 * Masks the screen layout to its size bits. It returns 4 for extra large, 3 for large, 2 for
	 * normal and 1 for small.
	 */
	public int isTablet(Context context) {
		boolean xlarge, large, nrml ,small;
		Log.e("screenLayout", ""+ (context.getResources().getConfiguration().screenLayout));
		Log.e("SCREENLAYOUT_SIZE_MASK", ""+ Configuration.SCREENLAYOUT_SIZE_MASK);
		xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
		Log.e("xlarge", ""+ xlarge);
		large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
		Log.e("large", ""+ large);
		nrml = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL);
		Log.e("nrml", ""+ nrml);
		small = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL);
		Log.e("small", ""+ small);
		// A size value outside the four known classes, such as undefined, keeps the default of 2.
		int size = 2;
		if (xlarge) {
			size = 4;
		}
		else if (large) {
			size = 3;
		}
		else if (nrml) {
			size = 2;
		}
		else if (small) {
			size = 1;
		}
		return size;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("resultCode", "" + resultCode);
		Log.e("RESULT_OK", "" + Activity.RESULT_OK);
		// Reached after any activity started for a result, including the location, airplane and
		// write-settings screens. It re-reads only the GPS provider and updates its icon.
		gps_enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
		Log.e("on activity result", "" + gps_enabled);
		if (gps_enabled) {
			imgbtngps.setImageResource(R.drawable.gps_36);
		} else {
			imgbtngps.setImageResource(R.drawable.gps36);
		}
	}

	private void layout_for_options() {
		// These lookups find the views of the panel just inflated by layout_view_display, because
		// the old panel was removed first.
		txtwifi = (TextView) findViewById(R.id.txtwifioption);
		txtbluetoothoption = (TextView) findViewById(R.id.txtbluetoothoption);
		txtbrightnessoption = (TextView) findViewById(R.id.txtbrightnessoption);
		txtgpsoption = (TextView) findViewById(R.id.txtgpsoption);
		txtFlightmodeoption = (TextView) findViewById(R.id.txtFlightmodeoption);
		txtData = (TextView) findViewById(R.id.txtData);
		txtSound = (TextView) findViewById(R.id.txtSound);
		txtTimeout = (TextView) findViewById(R.id.txtTimeout);
		imgbtnwifi = (ImageView) findViewById(R.id.imgbtnwifi);
		imgbtnbluetooth = (ImageView) findViewById(R.id.imgbtnbluetooth);
		imgbtngps = (ImageView) findViewById(R.id.imgbtngps);
		imgbtnFlightmode = (ImageView) findViewById(R.id.imgbtnFlightmode);
		imgbtnbrightness = (ImageView) findViewById(R.id.imgbtnbrightness);
		imgbtnData = (ImageView) findViewById(R.id.imgbtnData);
		imgbtnSound = (ImageView) findViewById(R.id.imgbtnSound);
		imgbtnTimeout = (ImageView) findViewById(R.id.imgbtnTimeout);
		llwifi = (LinearLayout) findViewById(R.id.llwifi);
		llbluetooth = (LinearLayout) findViewById(R.id.llbluetooth);
		llgps = (LinearLayout) findViewById(R.id.llgps);
		llFlightmode = (LinearLayout) findViewById(R.id.llFlightmode);
		llData = (LinearLayout) findViewById(R.id.llData);
		llSound = (LinearLayout) findViewById(R.id.llSound);
		llTimeout = (LinearLayout) findViewById(R.id.llTimeout);
		llbrightness = (LinearLayout) findViewById(R.id.llbrightness);
		// Extra-large screens get the larger option text. Other screens 480 pixels wide or less
		// hide the labels and show icons only.
		if (ConstantData.devicesize_flag > 3) {
			txtwifi.setTextSize(getResources().getDimension(
					R.dimen.textlargesize));
			txtbluetoothoption.setTextSize(getResources().getDimension(
					R.dimen.textlargesize));
			txtbrightnessoption.setTextSize(getResources().getDimension(
					R.dimen.textlargesize));
			txtgpsoption.setTextSize(getResources().getDimension(
					R.dimen.textlargesize));
			txtFlightmodeoption.setTextSize(getResources().getDimension(
					R.dimen.textlargesize));
			txtData.setTextSize(getResources().getDimension(
					R.dimen.textlargesize));
			txtSound.setTextSize(getResources().getDimension(
					R.dimen.textlargesize));
			txtTimeout.setTextSize(getResources().getDimension(
					R.dimen.textlargesize));
		} else {
			if (ConstantData.screenwidth <= 480) {
				txtwifi.setVisibility(View.GONE);
				txtbluetoothoption.setVisibility(View.GONE);
				txtgpsoption.setVisibility(View.GONE);
				txtFlightmodeoption.setVisibility(View.GONE);
				txtbrightnessoption.setVisibility(View.GONE);
				txtData.setVisibility(View.GONE);
				txtSound.setVisibility(View.GONE);
				txtTimeout.setVisibility(View.GONE);
			}
		}
		// A missing setting reads as 0, which falls through to the 15-second icon.
		setTimeout = Settings.System.getInt(getContentResolver(),
				Settings.System.SCREEN_OFF_TIMEOUT, 0);
		Log.e("getTimeout", "" + setTimeout);
		if (setTimeout == 15000) {
			imgbtnTimeout.setImageResource(R.drawable.timeout_15s36);
		} else if (setTimeout == 30000) {
			imgbtnTimeout.setImageResource(R.drawable.timeout_30s_36);
		} else if (setTimeout == 60000) {
			imgbtnTimeout.setImageResource(R.drawable.timeout_1m_36);
		} else if (setTimeout == 120000) {
			imgbtnTimeout.setImageResource(R.drawable.timeout_2m_36);
		} else if (setTimeout == 600000) {
			imgbtnTimeout.setImageResource(R.drawable.timeout_10m_36);
		} else if (setTimeout == 1800000) {
			imgbtnTimeout.setImageResource(R.drawable.timeout_30m_36);
		} else {
			imgbtnTimeout.setImageResource(R.drawable.timeout_15s36);
		}
		// Large and extra-large devices show the music stream volume; the others show the ringer
		// mode. Volume 0 or less shows silent, 1 to 2 shows level one, 7 or more shows level
		// three, and 3 to 6 shows level two.
		if (devicesize_flag >= 3) {
			sound_mode = audio_mngr.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (sound_mode <= 0) {
				imgbtnSound.setImageResource(R.drawable.silent_32);
			} else if (sound_mode <= 2) {
				imgbtnSound.setImageResource(R.drawable.sound_1_32);
			} else if (sound_mode > 4 && sound_mode >= 7) {
				imgbtnSound.setImageResource(R.drawable.sound_3_32);
			} else {
				imgbtnSound.setImageResource(R.drawable.sound_2_32);
			}
		} else {
			sound_mode = audio_mngr.getRingerMode();
			if (sound_mode == AudioManager.RINGER_MODE_SILENT) {
				imgbtnSound.setImageResource(R.drawable.silent_32);
			} else if (sound_mode == AudioManager.RINGER_MODE_VIBRATE) {
				imgbtnSound.setImageResource(R.drawable.vibrate_32);
			} else if (sound_mode == AudioManager.RINGER_MODE_NORMAL) {
				imgbtnSound.setImageResource(R.drawable.sound_3_32);
			}
		}

		// The window and its attributes are kept for the brightness tap handler, which changes lp
		// and sets it back on this window.
		window = getWindow();
		lp = window.getAttributes();
		try {
			curBrightnessValue = Settings.System.getInt(getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);
			Log.e("curBrightnessValue", "" + curBrightnessValue);
		} catch (SettingNotFoundException e) {
			e.printStackTrace();
			Log.e("SettingNotFoundException", "" + e.toString());
			curBrightnessValue = 25;
			Toast.makeText(this, getResources()
					.getString(R.string.Setting_Not_Found), Toast.LENGTH_SHORT).show();
		}
		// System values up to 25, 63, 127, 191 and 255 map to steps 1, 2, 3, 4 and 0. A value of
		// 0, or one above 255, keeps the step from the last pass.
		if (curBrightnessValue != 0) {
			if (curBrightnessValue <= 25) {
				brighnessvalue = 1;
				imgbtnbrightness.setImageResource(R.drawable.brightness_1_36);
			} else if (curBrightnessValue <= 63) {
				brighnessvalue = 2;
				imgbtnbrightness.setImageResource(R.drawable.brightness_2_36);
			} else if (curBrightnessValue <= 127) {
				brighnessvalue = 3;
				imgbtnbrightness.setImageResource(R.drawable.brightness_3_36);
			} else if (curBrightnessValue <= 191) {
				brighnessvalue = 4;
				imgbtnbrightness.setImageResource(R.drawable.brightness_4_36);
			} else if (curBrightnessValue <= 255) {
				brighnessvalue = 0;
				imgbtnbrightness.setImageResource(R.drawable.brightness_5_36);
			}
		}
		// A null adapter means no Bluetooth hardware. The turning-on and turning-off states leave
		// the icon as the layout defines it.
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mBluetoothAdapter == null) {
			Toast.makeText(this, "Device does not support Bluetooth",
					Toast.LENGTH_SHORT).show();
		} else if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
			imgbtnbluetooth.setImageResource(R.drawable.bluetooh_36);
		} else {
			if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
				imgbtnbluetooth.setImageResource(R.drawable.bluetooh36);
			}
		}
		wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
		if (wifiManager.isWifiEnabled()) {
			imgbtnwifi.setImageResource(R.drawable.wifi_36);
		} else {
			imgbtnwifi.setImageResource(R.drawable.wifi36);
		}
		service = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		gps_enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
		Log.e("gps_enabled", "" + gps_enabled);
		if (gps_enabled) {
			imgbtngps.setImageResource(R.drawable.gps_36);
		} else {
			imgbtngps.setImageResource(R.drawable.gps36);
		}

		try {
			// Before API 17 the airplane flag is in Settings.System; from API 17 it is in
			// Settings.Global. A failed read shows a toast and leaves the icon unchanged.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
				flightmode_enable = Settings.System.getInt(getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
			} else {
				flightmode_enable = Settings.Global.getInt(getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
			}
			if (flightmode_enable) {
				imgbtnFlightmode.setImageResource(R.drawable.flight_36);
			} else {
				imgbtnFlightmode.setImageResource(R.drawable.flight36);
			}
			Log.e("flightmode_enable", "" + flightmode_enable);
		} catch (Exception e) {
			Toast.makeText(this, getResources().getString(R.string.Setting_Not_Found), Toast.LENGTH_SHORT).show();
		}
		// ConstantData's helper reports the current mobile-data state, which picks the icon.
		mobiledata = mobiledata_enable_disable();
		if (mobiledata) {
			imgbtnData.setImageResource(R.drawable.data_36);
		} else {
			imgbtnData.setImageResource(R.drawable.data36);
		}
		llData.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Reads the state again at tap time and requests the opposite. The icon is set at
				// once rather than waiting for a broadcast.
				mobiledata = mobiledata_enable_disable();
				if (mobiledata) {
					turnOnDataConnection(false, MainActivity.this);
					imgbtnData.setImageResource(R.drawable.data36);
				} else {
					turnOnDataConnection(true, MainActivity.this);
					imgbtnData.setImageResource(R.drawable.data_36);
				}
			}
		});
		llTimeout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Advances through 15s, 30s, 1m, 2m, 10m and 30m, then wraps. For example, a
				// current 60000 becomes index 3, which writes 120000. Any value not in the list
				// restarts at index 0, which is 15 seconds.
				setTimeout = Settings.System.getInt(getContentResolver(),
						Settings.System.SCREEN_OFF_TIMEOUT, 0);
				Log.e("setTimeout", "" + setTimeout);

				if (setTimeout == 15000) {
					setTimeout = 1;
					imgbtnTimeout.setImageResource(R.drawable.timeout_30s_36);
				} else if (setTimeout == 30000) {
					setTimeout = 2;
					imgbtnTimeout.setImageResource(R.drawable.timeout_1m_36);
				} else if (setTimeout == 60000) {
					setTimeout = 3;
					imgbtnTimeout.setImageResource(R.drawable.timeout_2m_36);
				} else if (setTimeout == 120000) {
					setTimeout = 4;
					imgbtnTimeout.setImageResource(R.drawable.timeout_10m_36);
				} else if (setTimeout == 600000) {
					setTimeout = 5;
					imgbtnTimeout.setImageResource(R.drawable.timeout_30m_36);
				}else if (setTimeout == 1800000) {
					setTimeout = 0;
					imgbtnTimeout.setImageResource(R.drawable.timeout_15s36);
				}else{
					setTimeout =0;
					imgbtnTimeout.setImageResource(R.drawable.timeout_15s36);
				}
				setTimeout_screen_off(setTimeout);
			}
		});
		llSound.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The volume cycle is 0 to 2, 2 to 4, 4 to 7, and 7 back to 0. A volume of 1 moves
				// to 4, and 3 to 6 move to 7. The notification stream is set to the same level as
				// music.
				if (devicesize_flag >= 3) {
					sound_mode = audio_mngr.getStreamVolume(AudioManager.STREAM_MUSIC);
						Log.e("sound_mode", "" + sound_mode);
						if (sound_mode >= 7) {
							imgbtnSound.setImageResource(R.drawable.silent_32);
							audio_mngr.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
							audio_mngr.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 0, 0);
						} else if (sound_mode <= 0) {
							imgbtnSound.setImageResource(R.drawable.sound_1_32);
							audio_mngr.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
							audio_mngr.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 2, 0);
						} else if (sound_mode <= 2) {
							imgbtnSound.setImageResource(R.drawable.sound_2_32);
							audio_mngr.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
							audio_mngr.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 4, 0);
						} else if (sound_mode <= 4 || sound_mode < 7) {
							imgbtnSound.setImageResource(R.drawable.sound_3_32);
							audio_mngr.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
							audio_mngr.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 7, 0);
						}
				} else {
					// The ringer cycle is normal, silent, vibrate, normal. Each step is saved in
					// "sound_mode". A SecurityException from the first two steps is only logged,
					// so the icon and preference can differ from the real ringer.
					sound_mode = audio_mngr.getRingerMode();
					if (sound_mode == AudioManager.RINGER_MODE_NORMAL) {
						imgbtnSound.setImageResource(R.drawable.silent_32);
						try {
							audio_mngr.setRingerMode(AudioManager.RINGER_MODE_SILENT);
						} catch (SecurityException e) {
							Log.e("SecurityException", e.toString());
						}
						editor.putInt("sound_mode",	AudioManager.RINGER_MODE_SILENT);
						editor.commit();
					} else if (sound_mode == AudioManager.RINGER_MODE_SILENT) {
						imgbtnSound.setImageResource(R.drawable.vibrate_32);
						editor.putInt("sound_mode",	AudioManager.RINGER_MODE_VIBRATE);
						editor.commit();
						try {
							audio_mngr.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
						} catch (SecurityException e) {
							Log.e("SecurityException", e.toString());
						}
					} else if (sound_mode == AudioManager.RINGER_MODE_VIBRATE) {
						imgbtnSound.setImageResource(R.drawable.sound_3_32);
						editor.putInt("sound_mode",	AudioManager.RINGER_MODE_NORMAL);
						editor.commit();
						audio_mngr.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
					}
				}
			}
		});
		llwifi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The icon is set at once. The Wi‑Fi receiver rebuilds the panel again when the
				// state change is broadcast.
				if (wifiManager.isWifiEnabled()) {
					wifiManager.setWifiEnabled(false);
					imgbtnwifi.setImageResource(R.drawable.wifi36);
				} else {
					wifiManager.setWifiEnabled(true);
					imgbtnwifi.setImageResource(R.drawable.wifi_36);
				}
			}
		});
		llbluetooth.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap turns Bluetooth off when it is on, and on when it is off or turning off.
				// While it is turning on, nothing happens. Any exception is ignored.
				try {
					mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
					if (mBluetoothAdapter == null) {
						Toast.makeText(MainActivity.this,getResources().getString(R.string.Device_does_not_support_Bluetooth),Toast.LENGTH_SHORT).show();
					} else if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
						mBluetoothAdapter.disable();
						imgbtnbluetooth.setImageResource(R.drawable.bluetooh36);
					} else {
						if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
							mBluetoothAdapter.enable();
							imgbtnbluetooth.setImageResource(R.drawable.bluetooh_36);
						} else {
							if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_TURNING_OFF) {
								mBluetoothAdapter.enable();
								imgbtnbluetooth.setImageResource(R.drawable.bluetooh_36);
							}
						}
					}
				} catch (Exception e) {
				}
			}
		});
		llgps.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both branches open the location settings screen, with request code 1 when GPS is
				// off and 0 when it is on. onActivityResult refreshes the icon when the user
				// returns.
				gps_enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
				Log.e("setOnClickListener gps_enabled", "" + gps_enabled);
				if (gps_enabled == false) {
					Intent callGPSSettingIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivityForResult(callGPSSettingIntent, 1);
				} else {
					Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					startActivityForResult(intent, 0);
				}
			}
		});
		llFlightmode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Re-reads the airplane flag from the store for this API level before acting, so
				// the tap follows the live state rather than the icon.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
					flightmode_enable = Settings.System.getInt(
							getContentResolver(),Settings.System.AIRPLANE_MODE_ON, 0) == 1;
				} else {
					flightmode_enable = Settings.Global.getInt(
							getContentResolver(),Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
				}
				if (flightmode_enable) {
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
						// Below API 17 the flag is written as its inverse and
						// ACTION_AIRPLANE_MODE_CHANGED is sent with the new value as its "state"
						// extra.
						Settings.System.putInt(getContentResolver(),Settings.System.AIRPLANE_MODE_ON,flightmode_enable ? 0: 1);
						imgbtnFlightmode.setImageResource(R.drawable.flight36);
						Log.e("true state flightmode_enable", "" + flightmode_enable);
						Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
						intent.putExtra("state", !flightmode_enable);
						sendBroadcast(intent);
					} else {
						// From API 17 the flag is only changed through the system airplane
						// settings screen, which this opens.
						Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
						startActivityForResult(intent, 1);
					}
				} else {
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
						Settings.System.putInt(getContentResolver(),Settings.System.AIRPLANE_MODE_ON,flightmode_enable ? 0: 1);
						imgbtnFlightmode.setImageResource(R.drawable.flight_36);
						Log.e("false state flightmode_enable", "" + flightmode_enable);
						Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
						intent.putExtra("state", !flightmode_enable);
						sendBroadcast(intent);
					} else {
						try {
							Intent intent = new Intent( Settings.ACTION_AIRPLANE_MODE_SETTINGS);
							startActivityForResult(intent, 1);
						} catch (Exception e) {
							// If the airplane settings screen cannot be started, the general
							// settings screen is tried. A second failure is ignored.
							try {
								Intent intent = new Intent(Settings.ACTION_SETTINGS);
								startActivityForResult(intent, 1);
							} catch (Exception e1) {
							}
						}
					}
				}
			}
		});
		llbrightness.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Steps 1 to 4 set 0.1, 0.25, 0.5 and 0.75. Step 5 sets full brightness and resets
				// the counter to 0, so the next tap starts again at 0.1.
				brighnessvalue = brighnessvalue + 1;
				Log.e("brighnessvalue", "" + brighnessvalue);
				float value = 0.1f;
				if (brighnessvalue == 1) {
					imgbtnbrightness.setImageResource(R.drawable.brightness_1_36);
					value = 0.1f;
					lp.screenBrightness = 0.1f;
				} else if (brighnessvalue == 2) {
					lp.screenBrightness = 0.25f;
					value = 0.25f;
					imgbtnbrightness.setImageResource(R.drawable.brightness_2_36);
				} else if (brighnessvalue == 3) {
					lp.screenBrightness = 0.5f;
					value = 0.5f;
					imgbtnbrightness.setImageResource(R.drawable.brightness_3_36);
				} else if (brighnessvalue == 4) {
					lp.screenBrightness = 0.75f;
					value = 0.75f;
					imgbtnbrightness.setImageResource(R.drawable.brightness_4_36);
				} else if (brighnessvalue == 5) {
					brighnessvalue = 0;
					value = 1f;
					lp.screenBrightness = 1f;
					imgbtnbrightness.setImageResource(R.drawable.brightness_5_36);
				}
				Log.e("brightness", "" + value);
				// Applies at once to this window's brightness, whether or not the system write
				// below succeeds.
				window.setAttributes(lp);
				// Truncation gives 25, 63, 127, 191 and 255 for the five steps. These are the
				// upper bounds of the icon bands in layout_for_options, so a redraw keeps the same
				// step.
				int SysBackLightValue = (int) (value * 255);
				Log.e("SysBackLightValue", "" + SysBackLightValue);
				// Without the write-settings grant the system value stays as it was.
				try {
					Settings.System.putInt(getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS, SysBackLightValue);
				} catch (SecurityException e) {
					Log.e("SecurityException", e.toString());
				}
			}
		});
	}

	public void removeServiceNotification() {
		mManager.cancel(APP_ID);
	}

	private void baterrylevel(int level, int scale) {
		Log.e("level", "" + level);
		Log.e("scale2", "" + scale);
		// Scales the captured full width by level over scale. For example, a full width of 200 at
		// level 45 of 100 gives a bar 90 wide.
		final LayoutParams params = llfillrect.getLayoutParams();
		Log.e("params width", "" + paramswidhtvaleu);
		int paramswidhtvaleu2 = paramswidhtvaleu * level / scale;
		Log.e("batlevel", "" + paramswidhtvaleu2);
		params.width =paramswidhtvaleu2;
		Log.e("params width", "" + params.width);
		llfillrect.setLayoutParams(params);

		// The text is updated only when both values are non-zero, so the label keeps its last
		// percentage until a real reading arrives.
		if(level !=0 && scale !=0){
			currentPercent = (level * 100 / scale);
			txtbattery_text.setText(currentPercent + "%");
		}


	}

	/**
	 * Parses the bundled device XML, which has Manufacturer elements (attribute "comapny") holding
	 * Model elements (attribute "make"), each with text-only data elements. Each parsed
	 * manufacturer is appended to ConstantData.manufacturerList, so calling this again adds
	 * duplicates.
	 */
	public void modeltesting(){
		try {
			// Reads the raw android_devices resource into a DOM document. A parse failure is only
			// logged.
			InputStream ims =getResources().openRawResource(R.raw.android_devices);
			DocumentBuilderFactory dbFactory =DocumentBuilderFactory.newInstance();
			DocumentBuilder dBuilder =dbFactory.newDocumentBuilder();
			doc =dBuilder.parse(ims);
			
			doc.getDocumentElement().normalize();
	    	 
				
				ims.close();
		
		} catch (Throwable t) {
			Log.e("Exception :", "" + t.toString());
		
		}
		// -------------- manufacturer list ---------------
		NodeList  entryList = doc.getElementsByTagName("Manufacturer");
		// Builds one Manufacture per Manufacturer element, with one MakedataModel per Model
		// element holding its data texts in document order.
		for (int i = 0; i < entryList.getLength(); i++) {
			
			Element companyName =(Element) entryList.item(i);
			String comapny =companyName.getAttribute("comapny");
			Manufacture manufacture=new Manufacture();
			manufacture.setCompanyname(comapny);
			
			ArrayList<MakedataModel> dataModel_list=new ArrayList<MakedataModel>();
			Log.e("Company :", "" +comapny);
			Log.e("Company :", "&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&");
		//--------------------arraylist model list---------------------
			NodeList  model_list = companyName.getElementsByTagName("Model");
			for (int j = 0; j < model_list.getLength(); j++) {
				
				Element modelList =(Element) model_list.item(j);
				
				String modelname = modelList.getAttribute("make");		
				MakedataModel makedataModel=new MakedataModel();
				makedataModel.setMakename(modelname);
			
				Log.e("model :","======================================================");
				Log.e("model :", "" + modelname);
				
				//----------------array data model list----------------
				NodeList data_list = modelList.getElementsByTagName("data");
				// Sized to the model's data element count, with each slot filled from the text of
				// the matching element.
				String[] model_data = new String[data_list.getLength()];
				Log.e("modelname", "" + data_list.getLength());
				for (int k = 0; k < data_list.getLength(); k++) {
					Element dataList =(Element) data_list.item(k);
					String modeldata = dataList.getFirstChild().getNodeValue();
					Log.e("data :", "" + modeldata);
					model_data[k]=modeldata;
				}
				makedataModel.setModeldata(model_data);
				dataModel_list.add(makedataModel);
			}
			manufacture.setModel(dataModel_list);
			ConstantData.manufacturerList.add(manufacture);
		}
		Log.e("manufacturerList.size()", "" + ConstantData.manufacturerList.size());
		String manufacturer= Build.MANUFACTURER;
		Log.e("PhoneMANUFACTURER",manufacturer);
		String phonemodel=Build.MODEL;
		Log.e("PhoneModel",phonemodel);
		// Compares the build's manufacturer and model with the parsed names, ignoring case. A
		// match copies the model's data into ConstantData for the other screens.
		for (int j = 0; j < ConstantData.manufacturerList.size(); j++) {
			String manufacturename=ConstantData.manufacturerList.get(j).getCompanyname();
			Log.e("array manufacturename",manufacturename);
			if(manufacturer.equalsIgnoreCase(manufacturename)){
				for (int k = 0; k < ConstantData.manufacturerList.get(j).getModel().size(); k++) {
					String makename=ConstantData.manufacturerList.get(j).getModel().get(k).getMakename();
					Log.e("array modelname",makename);
					if(makename.equalsIgnoreCase(phonemodel)){
						// The positions used are 0 battery mAh, 1 standby time, 2 talk time, 3
						// internet, 5 music and 6 video.
						ConstantData.display_data = ConstantData.manufacturerList.get(j).getModel().get(k).getModeldata();
						Log.e("display_data", "" + ConstantData.display_data.length);
						ConstantData.batterymAH=ConstantData.display_data[0];
						Log.e("batterymAH", "" + ConstantData.batterymAH);
						ConstantData.standbytime=ConstantData.display_data[1];
						Log.e("standbytime", "" + ConstantData.standbytime);
						ConstantData.talktime=ConstantData.display_data[2];
						Log.e("talktime", "" + ConstantData.talktime);
						ConstantData.internet=ConstantData.display_data[3];
						Log.e("internet", "" + ConstantData.internet);
						ConstantData.music=ConstantData.display_data[5];
						Log.e("music", "" + ConstantData.music);
						ConstantData.video=ConstantData.display_data[6];
						Log.e("video", "" + ConstantData.video);
					     break;
					}
				}
			}
		}

	}

	/**
	 * Indexes 0-5 map to timeouts in milliseconds. Any other index leaves the -1 marker in place,
	 * so nothing is written. Writing system settings needs the grant requested in
	 * checkWriteSettings; without it nothing is written either.
	 */
	private void setTimeout_screen_off(int set_id) {
		// Also receives the wrap index 0 from the timeout tap handler, which writes 15000.
		int screen_timeout = -1;
		switch (set_id) {
		case 0:// 15s
			screen_timeout = 15000; //15
			break;
		case 1:// 30s
			screen_timeout = 30000; //30
			break;
		case 2:// 1m
			screen_timeout = 60000; //60s
			break;
		case 3:// 2m
			screen_timeout = 120000; //120s
			break;
		case 4:// 10m
			screen_timeout = 600000; //600s
			break;
		case 5:// 30m
			screen_timeout = 1800000; // 1800000 = 30min
			break;
		default:
			break;
		}
		if (screen_timeout != -1) {
			try {
				Settings.System.putInt(getContentResolver(),
						Settings.System.SCREEN_OFF_TIMEOUT, screen_timeout);
			} catch (SecurityException e) {
				Log.e("SecurityException", e.toString());
			}
		}
	}

	/**
	 * ConstantData holds the reflective switch, which the mode screens share.
	 */
	boolean turnOnDataConnection(boolean turnOn, Context context) {
		return ConstantData.turnOnDataConnection(turnOn, context);
	}

	public boolean mobiledata_enable_disable() {
		// Delegates the mobile-data state check to ConstantData with this activity as the context.
		return ConstantData.mobiledata_enable_disable(this);
	}

	public void mobiledata_enable_true() {
		boolean mobileDataEnabled = false; // Assume disabled

		try {
			// Looks up the ConnectivityManager runtime class by name, makes its
			// getMobileDataEnabled method accessible and calls it. The result is shown in a toast
			// and logged. On any failure the value stays false and is only logged.
			Class<?> cmClass = Class.forName(connMgr.getClass().getName());
			Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
			method.setAccessible(true); // Make the method callable
			// get the setting for "mobile data"
			mobileDataEnabled = (Boolean) method.invoke(connMgr);
			Toast.makeText(this, "mobiledata_enable_true " + mobileDataEnabled,
					Toast.LENGTH_SHORT).show();
			Log.e("mobileDataEnabled", "" + mobileDataEnabled);
		} catch (Exception e) {
			// Some problem accessible private API
			Log.e("Exception", "" + e.toString());
			Log.e("mobileDataEnabled", "" + mobileDataEnabled);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key, Back included, is passed on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			event.getRepeatCount();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Reverses the two markers set in onCreate: "startflag" becomes true and "connecting_plug"
		// false.
		editor.putBoolean("startflag", true);
		editor.commit();
		editor.putBoolean("connecting_plug", false);
		editor.commit();

		// Each receiver is unregistered in its own try block, so one failure does not stop the
		// others from being removed.
		try {
			if (batteryInfoReceiver != null) {
				unregisterReceiver(batteryInfoReceiver);
			}
		} catch (Exception e) {
			Log.e("batteryInfoReceiver unregisterReceiver Exception",e.toString());
		}
		try {
			if (wifireceiver != null) {
				unregisterReceiver(wifireceiver);
			}
		} catch (Exception e) {
			Log.e("wifireceiver unregisterReceiver Exception",e.toString());
		}
		try {
			if (bluetoothreceiver != null) {
				unregisterReceiver(bluetoothreceiver);
			}
		} catch (Exception e) {
			Log.e("bluetoothreceiver unregisterReceiver Exception", e.toString());
		}
		try {
			if (flightmodereceiver != null) {
				unregisterReceiver(flightmodereceiver);
			}
		} catch (Exception e) {
			Log.e("flightmodereceiver unregisterReceiver Exception",e.toString());
		}
		try {
			if (gpsmodereceiver != null) {
				unregisterReceiver(gpsmodereceiver);
			}
		} catch (Exception e) {
			Log.e("gpsmodereceiver unregisterReceiver Exception",e.toString());
		}
		System.gc();
		Runtime.getRuntime().gc();
		super.onDestroy();
		// Runs after super.onDestroy. If llBatterymain is not in the view tree, the resulting
		// exception is only logged.
		try {
			this.unbindDrawables(findViewById(R.id.llBatterymain));
		} catch (Exception e) {
			Log.e("llBatterymain scren Error in onDestroy", e.toString());
		}
	}

	private void unbindDrawables(View view) {
		// Detaches each background drawable from its view, visiting children depth first, and then
		// empties every ViewGroup.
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
	/**
	 * Triggered by PROVIDERS_CHANGED_ACTION. It redraws the bar from cached values and rebuilds
	 * the panel so the GPS icon follows the new state.
	 */
	public class BatteryGPSModeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d("GPSMode", "GPSMode state changed");

			baterrylevel(ConstantData.btInfo_Data.getLevel(),ConstantData.btInfo_Data.getScale());
			layout_view_display();
		}
	}
	/**
	 * Triggered by airplane mode changes, including the broadcast this activity sends below API
	 * 17. It redraws the bar and panel.
	 */
	public class BatteryFlightModeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d("AirplaneMode", "Service state changed");
			baterrylevel(ConstantData.btInfo_Data.getLevel(),ConstantData.btInfo_Data.getScale());
			layout_view_display();
		}
	}

	/**
	 * The Bluetooth state extra is only logged. Every broadcast of this action redraws the bar and
	 * rebuilds the panel, which reads the adapter state itself.
	 */
	public class BatteryBluetoothReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
				final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
						BluetoothAdapter.ERROR);
				switch (state) {
				case BluetoothAdapter.STATE_OFF:
					Log.e("Bluetooth state: ", "STATE_OFF");
					break;
				case BluetoothAdapter.STATE_TURNING_OFF:
					Log.e("Bluetooth state: ", "STATE_TURNING_OFF");
					break;
				case BluetoothAdapter.STATE_ON:
					Log.e("Bluetooth state: ", "STATE_ON");
					break;
				case BluetoothAdapter.STATE_TURNING_ON:
					Log.e("Bluetooth state: ", "STATE_TURNING_ON");
					break;
				}
			}
			baterrylevel(ConstantData.btInfo_Data.getLevel(),ConstantData.btInfo_Data.getScale());
			layout_view_display();
		}
	}

	/**
	 * The Wi‑Fi state extra is only logged, and a failure there is ignored. The bar and panel are
	 * redrawn either way, so the Wi‑Fi icon follows isWifiEnabled.
	 */
	public class BatteryWIFIReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				int wifiStateExtra = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
						WifiManager.WIFI_STATE_UNKNOWN);
				switch (wifiStateExtra) {
				case WifiManager.WIFI_STATE_ENABLED:
					Log.e("WIFI STATE state: ", "WIFI_STATE_ENABLED");
					break;
				case WifiManager.WIFI_STATE_DISABLING:
					Log.e("WIFI STATE state: ", "WIFI STATE DISABLED");
					break;
				case WifiManager.WIFI_STATE_DISABLED:
					Log.e("WIFI STATE state: ", "WIFI STATE DISABLED");
					break;
				case WifiManager.WIFI_STATE_ENABLING:
					Log.e("WIFI STATE state: ", "WIFI_STATE_ENABLING");
					break;
				case WifiManager.WIFI_STATE_UNKNOWN:
					Log.e("WIFI STATE state: ", "WIFI_STATE_UNKNOWN");
					break;
				}
			} catch (Exception e) {

			}
			baterrylevel(ConstantData.btInfo_Data.getLevel(),ConstantData.btInfo_Data.getScale());
			layout_view_display();

		}
	}
	@Override
	public void onBackPressed() {
		// Back uses the default handling.
		super.onBackPressed();
	}
}
