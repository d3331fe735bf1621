/*
 * Shows three on/off settings stored in the default SharedPreferences and lets the user flip each
 * one by tapping its row. onCreate reads the three boolean keys, paints each row's ImageView with
 * tick_on or tick_off, and attaches one click listener per row. Each listener reads its key again,
 * writes the inverted value with commit, and swaps the icon to match. The header icon closes the
 * screen. A separate method starts the Mobile Ads SDK and requests a banner for the layout's
 * adView.
 */
package com.lanrorix.bestbatterysaver;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class BT_Setting extends Activity {
	private ImageView imgCharging_sound, imgBattery_Status_Notification,
			imgStart_App_on_Charging;
	private LinearLayout llCharging_sound, llBattery_Status_Notification,
			llStart_App_on_Charging;
	/**
	 * The key strings "sound", "Battery_Status_Notification" and "Start_App_on_Charging" identify
	 * the stored values; renaming one here leaves the old entry behind, and reads fall back to the
	 * default of true.
	 */
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	/**
	 * Cached copies of the three settings that pick the initial icons; each click handler
	 * refreshes its field from preferences before toggling.
	 */
	private boolean sound, battery_Status_Notificationflag,
			start_App_on_Chargingflag;
	private AdView mAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bt_setting);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = preferences.edit();

		// Every key defaults to true when absent, so on a fresh install all three rows show
		// tick_on.
		start_App_on_Chargingflag = preferences.getBoolean(
				"Start_App_on_Charging", true);
		battery_Status_Notificationflag = preferences.getBoolean(
				"Battery_Status_Notification", true);
		sound = preferences.getBoolean("sound", true);

		ImageView imgsettingicon = (ImageView) findViewById(R.id.imgsettingicon);
		TextView txtinfoname = (TextView) findViewById(R.id.txtinfoname);
		txtinfoname.setText(this.getString(R.string.Setting));
		// Tapping the header icon only ends the activity; there is nothing left to save because
		// each row handler has already committed its change.
		imgsettingicon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

		llBattery_Status_Notification = (LinearLayout) findViewById(R.id.llBattery_Status_Notification);
		llStart_App_on_Charging = (LinearLayout) findViewById(R.id.llStart_App_on_Charging);
		llCharging_sound = (LinearLayout) findViewById(R.id.llCharging_sound);

		imgStart_App_on_Charging = (ImageView) findViewById(R.id.imgStart_App_on_Charging);
		imgBattery_Status_Notification = (ImageView) findViewById(R.id.imgBattery_Status_Notification);
		imgCharging_sound = (ImageView) findViewById(R.id.imgCharging_sound);

		// The initial icon follows the stored value: true shows tick_on and false shows tick_off.
		if (sound) {
			imgCharging_sound.setImageResource(R.drawable.tick_on);
		} else {
			imgCharging_sound.setImageResource(R.drawable.tick_off);
		}

		if (start_App_on_Chargingflag) {
			imgStart_App_on_Charging.setImageResource(R.drawable.tick_on);
		} else {
			imgStart_App_on_Charging.setImageResource(R.drawable.tick_off);
		}
		if (battery_Status_Notificationflag) {
			imgBattery_Status_Notification.setImageResource(R.drawable.tick_on);
		} else {
			imgBattery_Status_Notification
					.setImageResource(R.drawable.tick_off);
		}
		llCharging_sound.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Reads the stored value again instead of trusting the field, so the tap always
				// inverts what is persisted. For example, a stored true becomes false and the icon
				// turns tick_off. commit writes synchronously before the handler returns.
				sound = preferences.getBoolean("sound", true);
				if (sound) {
					imgCharging_sound.setImageResource(R.drawable.tick_off);
					editor.putBoolean("sound", false);
					editor.commit();
				} else {
					editor.putBoolean("sound", true);
					editor.commit();
					imgCharging_sound.setImageResource(R.drawable.tick_on);
				}
			}
		});

		llBattery_Status_Notification.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Uses the same read, invert and commit toggle as the sound row, keyed on
				// "Battery_Status_Notification" with a default of true.
				battery_Status_Notificationflag = preferences.getBoolean(
						"Battery_Status_Notification", true);
				if (battery_Status_Notificationflag) {
					imgBattery_Status_Notification
							.setImageResource(R.drawable.tick_off);
					editor.putBoolean("Battery_Status_Notification", false);
					editor.commit();
				} else {
					editor.putBoolean("Battery_Status_Notification", true);
					editor.commit();
					imgBattery_Status_Notification
							.setImageResource(R.drawable.tick_on);
				}
			}
		});
		llStart_App_on_Charging.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Uses the same toggle for "Start_App_on_Charging"; the icon and the stored value
				// stay in step because the same branch sets both.
				start_App_on_Chargingflag = preferences.getBoolean(
						"Start_App_on_Charging", true);
				if (start_App_on_Chargingflag) {
					imgStart_App_on_Charging.setImageResource(R.drawable.tick_off);
					editor.putBoolean("Start_App_on_Charging", false);
					editor.commit();
				} else {
					editor.putBoolean("Start_App_on_Charging", true);
					editor.commit();
					imgStart_App_on_Charging.setImageResource(R.drawable.tick_on);
				}
			}
		});

	}

	/**
	 * Starts Mobile Ads initialization with a completion listener that does nothing, then builds a
	 * plain AdRequest and loads it into the layout's adView. The request is issued right away,
	 * without waiting for initialization to complete.
	 */
	private void loadAds() {
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});

		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

	}

}
