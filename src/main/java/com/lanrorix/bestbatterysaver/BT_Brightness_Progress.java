/*
 * Shows a seek bar whose value is mirrored as "N %" text, and on OK writes that value into the
 * flags of the intent that started this screen and returns that intent as the result, so the
 * caller reads the percent back with getFlags.
 */
package com.lanrorix.bestbatterysaver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Brightness picker for the advanced customized mode: OK returns the launching intent with the
 * chosen percent (0..100) in its flags. Leaving with back returns the default canceled result.
 */
public class BT_Brightness_Progress extends Activity {
	private Intent intdata;
	private SeekBar seekbrightness;
	private TextView txtbrightnessvalue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.btry_brightness_progress);
		intdata = getIntent();
		seekbrightness = (SeekBar) findViewById(R.id.seekbrightness);
		txtbrightnessvalue = (TextView) findViewById(R.id.txtbrightnessvalue);
		// Shows the starting progress from the layout before any drag, because the listener only
		// fires once the value changes.
		txtbrightnessvalue.setText(seekbrightness.getProgress() + " %");
		seekbrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				txtbrightnessvalue.setText(progress + " %");
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		Button btnbrightnessok = (Button) findViewById(R.id.btnbrightnessok);
		btnbrightnessok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// setFlags replaces every flag, so the result's flags hold the percent alone, for
				// example 40 for a bar left at 40.
				intdata.setFlags(seekbrightness.getProgress());
				setResult(RESULT_OK, intdata);
				finish();
			}
		});
	}
}
