/*
 * Lists three saving modes and ticks the one stored under "mode" in the default shared
 * preferences. Each row starts its confirm screen for a result with request code 1, 2 or 3, and
 * that code is also the mode number. onActivityResult stores the code and refreshes the ticks only
 * when the result is OK with flags 1.
 */
package com.lanrorix.bestbatterysaver;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Mode tab: the three modes, the saved one ("mode", default 1) ticked. A tap opens that mode's
 * confirm screen with the mode number as request code; flags 1 in its result stores the mode
 * and switches it on ("modeflag").
 */
public class BT_Mode_Setting_List extends Activity {
	private ImageView imgsuper_saving, imgsleep, imgadvance;
	private LinearLayout llsuper_saving, llsleep, lladvance;
	private SharedPreferences preferences;
	/**
	 * One editor is kept for the activity's life, and each change is committed in
	 * onActivityResult.
	 */
	private SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bt_mode_setting_list);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = preferences.edit();

		imgsuper_saving = (ImageView) findViewById(R.id.imgsuper_saving);
		imgsleep = (ImageView) findViewById(R.id.imgsleep);
		imgadvance = (ImageView) findViewById(R.id.imgadvance);
		llsuper_saving = (LinearLayout) findViewById(R.id.llsuper_saving);
		llsleep = (LinearLayout) findViewById(R.id.llsleep);
		lladvance = (LinearLayout) findViewById(R.id.lladvance);
		// Before any mode has been stored, the default 1 ticks the super saving row.
		show_mode(preferences.getInt("mode", 1));

		llsuper_saving.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				startActivityForResult(new Intent(BT_Mode_Setting_List.this,
						BT_Super_Power_Saving_Mode.class), 1);
			}
		});
		llsleep.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				startActivityForResult(new Intent(BT_Mode_Setting_List.this,
						BT_Sleep_Mode.class), 2);
			}
		});
		lladvance.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				startActivityForResult(new Intent(BT_Mode_Setting_List.this,
						BT_Advance_Customized_Mode.class), 3);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The confirm screens return RESULT_OK after both buttons: flags 1 means OK.
		if (resultCode == RESULT_OK && data.getFlags() == 1) {
			// Example: tapping the sleep row sends request 2, and if that screen returns flags 1,
			// "mode" becomes 2 and only the sleep tick is on.
			editor.putInt("mode", requestCode);
			editor.putBoolean("modeflag", true);
			// commit writes synchronously, so the stored mode is in place before the ticks are
			// redrawn.
			editor.commit();
			show_mode(requestCode);
		}
	}

	/**
	 * Turns on exactly one tick for values 1 to 3; any other value leaves all three off.
	 */
	private void show_mode(int mode) {
		imgsuper_saving.setImageResource(mode == 1 ? R.drawable.tick_on : R.drawable.tick_off);
		imgsleep.setImageResource(mode == 2 ? R.drawable.tick_on : R.drawable.tick_off);
		imgadvance.setImageResource(mode == 3 ? R.drawable.tick_on : R.drawable.tick_off);
	}
}
