/*
 * Each time the screen is created, it takes the other apps' running processes, asks the system to
 * kill the background processes of every package in them, and reports how many processes it
 * handled; the back button only finishes.
 */
package com.lanrorix.bestbatterysaver;

import android.app.Activity;
import android.app.ActivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Optimize: on opening, closes the background processes of the other running apps and says how
 * many it closed.
 */
public class BT_Optimize_screen extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bt_optimize_screen);
		ArrayList<ActivityManager.RunningAppProcessInfo> processes = BT_Task_Killer.other_apps(this);
		for (ActivityManager.RunningAppProcessInfo info : processes) {
			BT_Task_Killer.close_app(this, info);
		}
		TextView txtoptimizeresult = (TextView) findViewById(R.id.txtoptimizeresult);
		// The count is the size of the list that was found, not the number of processes that
		// actually ended.
		txtoptimizeresult.setText(getString(R.string.Optimized, processes.size()));
		Button btnoptimizeback = (Button) findViewById(R.id.btnoptimizeback);
		btnoptimizeback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
}
