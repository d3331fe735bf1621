/*
 * Lists ConstantData.values in a simple list and returns the tapped item's position to the caller.
 * The position is stored in the launching intent's flags and sent back with RESULT_OK before the
 * activity finishes.
 */
package com.lanrorix.bestbatterysaver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lanrorix.bestbatterysaver.data.ConstantData;

public class BT_Stand_By_Time extends Activity {
	Intent intdata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.btry_standby_time);
		intdata = getIntent();
		ListView lstdata = (ListView) findViewById(R.id.lstdata);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, android.R.id.text1,
				ConstantData.values);
		lstdata.setAdapter(adapter);
		lstdata.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The position is zero-based and indexes into ConstantData.values, so tapping the
				// first entry returns flags 0.
				intdata.setFlags(position);
				setResult(RESULT_OK, intdata);
				finish();
			}
		});
	}
}
