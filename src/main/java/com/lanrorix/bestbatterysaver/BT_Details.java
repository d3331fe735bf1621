package com.lanrorix.bestbatterysaver;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.lanrorix.bestbatterysaver.data.BtInfo_Data;
import com.lanrorix.bestbatterysaver.data.ConstantData;

/**
 * Details tab: the last battery broadcast stored in ConstantData.btInfo_Data, and this phone's
 * capacity and usage times that MainActivity.modeltesting found (blank when it isn't listed).
 */
public class BT_Details extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bt_details);
		BtInfo_Data info = ConstantData.btInfo_Data;

		if (info.getScale() != 0) {
			((TextView) findViewById(R.id.txtlevel)).setText(info.getLevel() * 100 / info.getScale() + "%");
		}
		// The hashtables are keyed by the BatteryManager code written as a string.
		((TextView) findViewById(R.id.txthealth)).setText(ConstantData.bat_health_hashTable.get("" + info.getHealth()));
		((TextView) findViewById(R.id.txtstatus)).setText(ConstantData.bat_status_hashTable.get("" + info.getStatus()));
		((TextView) findViewById(R.id.txtplugged)).setText(ConstantData.bat_plugged_hashTable.get("" + info.getPlugged()));
		((TextView) findViewById(R.id.txttechnology)).setText(info.getTechnology());
		// Tenths of a degree Celsius: 312 is 31.2 °C.
		((TextView) findViewById(R.id.txttemperature)).setText(info.getTemperature() / 10f + " °C");
		((TextView) findViewById(R.id.txtvoltage)).setText(info.getVoltage() + " mV");

		((TextView) findViewById(R.id.txtcapacity)).setText(ConstantData.batterymAH);
		((TextView) findViewById(R.id.txtstandby)).setText(ConstantData.standbytime);
		((TextView) findViewById(R.id.txttalk)).setText(ConstantData.talktime);
		((TextView) findViewById(R.id.txtinternet)).setText(ConstantData.internet);
		((TextView) findViewById(R.id.txtmusic)).setText(ConstantData.music);
		((TextView) findViewById(R.id.txtvideo)).setText(ConstantData.video);
	}
}
