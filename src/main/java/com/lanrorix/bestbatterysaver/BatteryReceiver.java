/*
 * Every broadcast this receiver gets is forwarded to ConstantData.connectToBatteryService with the
 * receiving context.
 */
package com.lanrorix.bestbatterysaver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanrorix.bestbatterysaver.data.ConstantData;

public class BatteryReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConstantData.connectToBatteryService(context);
    }
}
