/*
 * Lists the running processes not named after this app's package and, on a tap, kills the
 * background processes of that entry's packages. The processes and names lists stay index-aligned,
 * so one position removes the same entry from both, while the adapter shows names.
 * BT_Optimize_screen also uses the static helpers.
 */
package com.lanrorix.bestbatterysaver;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Task killer tab: the other running apps; a tap closes that app's background processes and
 * drops it from the list.
 */
public class BT_Task_Killer extends Activity {
	private ArrayList<ActivityManager.RunningAppProcessInfo> processes;
	/**
	 * Backs the adapter directly, so a removal here shows once notifyDataSetChanged runs.
	 */
	private ArrayList<String> names = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bt_task_killer);
		processes = other_apps(this);
		for (ActivityManager.RunningAppProcessInfo info : processes) {
			names.add(info.processName);
		}
		ListView lstprocess = (ListView) findViewById(R.id.lstprocess);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				android.R.id.text1, names);
		lstprocess.setAdapter(adapter);
		lstprocess.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Removing at the tapped position from both lists keeps them aligned: tapping row
				// 2 of 5 leaves 4 rows, and the old row 3 moves up to 2.
				close_app(BT_Task_Killer.this, processes.remove(position));
				names.remove(position);
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * The running app processes other than this app's own.
	 */
	public static ArrayList<ActivityManager.RunningAppProcessInfo> other_apps(Context context) {
		ArrayList<ActivityManager.RunningAppProcessInfo> others = new ArrayList<ActivityManager.RunningAppProcessInfo>();
		List<ActivityManager.RunningAppProcessInfo> running = ((ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
		// A null result leaves the returned list empty.
		if (running != null) {
			for (ActivityManager.RunningAppProcessInfo info : running) {
				// Only a process named exactly as the package is skipped; one such as
				// "<package>:service" is kept.
				if (!info.processName.equals(context.getPackageName())) {
					others.add(info);
				}
			}
		}
		return others;
	}

	/**
	 * Kills the background processes of every package running in the process.
	 */
	public static void close_app(Context context, ActivityManager.RunningAppProcessInfo info) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Several packages can share one process, so each listed package is killed in turn.
		for (String pkg : info.pkgList) {
			activityManager.killBackgroundProcesses(pkg);
		}
	}
}
