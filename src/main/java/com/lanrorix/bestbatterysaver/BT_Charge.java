/*
 * Shows a battery charging screen: a fill bar and percentage sized from the battery level, a
 * plug-type icon, and three charging stages whose labels, icons, rotating rings and connector
 * colors follow the current percentage. While the screen is resumed, a receiver for the
 * battery-changed broadcast copies each update into the shared ConstantData.btInfo_Data holder and
 * calls baterrylevel, which redraws everything from that holder. onResume also redraws from the
 * holder first, so the last known state appears before the next broadcast. Touching a stage icon
 * calls pop_up_view, which shows one hint popup under it and dismisses it two seconds later
 * through a Timer and a main-thread Handler. Header tabs switch screens by starting the target
 * activity and finishing this one.
 */
package com.lanrorix.bestbatterysaver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.lanrorix.bestbatterysaver.data.ConstantData;

import java.util.Timer;
import java.util.TimerTask;

public class BT_Charge extends Activity {
    private LinearLayout llBattery, llMode, llTask_Killer, llbatttery_Details, llbetteryimage;
    private FrameLayout llfillrect;
    private LinearLayout llCharge;
    private LinearLayout imgfastcharge_line, imgfullcharge_line;
    private AdView mAdView;
    private ImageView imgbtnBattery, imgbtnMode, imgbtnbatttery_Details, imgbtnTask_Killer;
    private ImageView imgchargeicon, imgfastcharge_circle, imgfastcharge, imgfullcharge_circle, imgfullcharge, imgtricklecharge_circle, imgtricklecharge;
    private TextView txtbattery_text, txtimgchargeicon, txtfastcharge_title, txtfastcharge, txtfullcharge_title, txtfullcharge, txttricklecharge_title, txttricklecharge;
    private LinearLayout llbtcharge;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private Intent intentBatteryUsage;
    private Handler handler;
    private View popupView;
    private PopupWindow popupWindow;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * paramswidhtvaleu holds the fill bar's width as declared in the layout, captured once in
     * onCreate. baterrylevel overwrites the live layout width, so the bar is always scaled from
     * this saved value and never from its previous, already shrunken size. level starts at 0 until
     * a broadcast arrives.
     */
    private int paramswidhtvaleu, devicesize_flag, level = 0, scale;
    private int health,status;
    private String technology;
    private int temperature,plugged,icon_small;
    private boolean present;


    private int voltage;


    private Intent charge_serviceIntent;
    private Animation slideRight, fade_in_fade_out, rotate;


    /**
     * Written by both onReceive and baterrylevel. The stage selection in baterrylevel reads it, so
     * it must be set before that branch runs.
     */
    private int currentPercent;

    /**
     * Registered in onResume and unregistered in onPause, so it only updates the screen while it
     * is in the foreground. Because the battery-changed broadcast is sticky, registering delivers
     * the current state right away.
     */
    private BroadcastReceiver mBatchargeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing int extras fall back to 0; each raw value is logged.
            health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
            Log.e("health", "" + health);

            icon_small = intent.getIntExtra(BatteryManager.EXTRA_ICON_SMALL, 0);
            Log.e("icon_small", "" + icon_small);

            plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            Log.e("plugged", "" + plugged);

            // present and technology are read through the extras bundle rather than the typed
            // getters used for the other values.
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

            // Integer percentage, for example level 45 with scale 50 gives 4500 / 50 = 90.
            currentPercent = (level * 100) / scale;

            // Stored in the shared holder so onResume can redraw from it before the next broadcast
            // arrives.
            ConstantData.btInfo_Data.setHealth(health);
            ConstantData.btInfo_Data.setLevel(level);
            ConstantData.btInfo_Data.setPlugged(plugged);
            ConstantData.btInfo_Data.setScale(scale);
            ConstantData.btInfo_Data.setStatus(status);
            ConstantData.btInfo_Data.setTechnology(technology);
            ConstantData.btInfo_Data.setTemperature(temperature);
            ConstantData.btInfo_Data.setVoltage(voltage);

            // Redraws from the holder's values that were just stored, not from the local fields.
            baterrylevel(ConstantData.btInfo_Data.getLevel(),ConstantData.btInfo_Data.getScale());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bt_charge);
        llbtcharge = (LinearLayout) findViewById(R.id.llbtcharge);

        // Loaded once; the single rotate instance is attached to whichever stage ring is ongoing
        // in baterrylevel.
        slideRight = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);

        rotate = AnimationUtils.loadAnimation(this, R.anim.rotate);

        llbtcharge.startAnimation(slideRight);

        // Created on the main thread, so runnables posted to it from the timer thread in
        // pop_up_view run where views may be changed.
        handler = new Handler();

        preferences = PreferenceManager.getDefaultSharedPreferences(BT_Charge.this);
        editor = preferences.edit();
        // Read once with a default of 0; pop_up_view uses it to choose the arrow margin.
        devicesize_flag = preferences.getInt("devicesize_flag", 0);


        txtbattery_text = (TextView) findViewById(R.id.txtbattery_text);
        txtimgchargeicon = (TextView) findViewById(R.id.txtimgchargeicon);
        imgchargeicon = (ImageView) findViewById(R.id.imgchargeicon);
        imgbtnBattery = (ImageView) findViewById(R.id.imgbtnBattery);
        imgbtnMode = (ImageView) findViewById(R.id.imgbtnMode);
        imgbtnbatttery_Details = (ImageView) findViewById(R.id.imgbtnbatttery_Details);
        imgbtnTask_Killer = (ImageView) findViewById(R.id.imgbtnTask_Killer);
        llCharge = (LinearLayout) findViewById(R.id.llCharge);
        llBattery = (LinearLayout) findViewById(R.id.llBattery);
        llMode = (LinearLayout) findViewById(R.id.llMode);
        llbatttery_Details = (LinearLayout) findViewById(R.id.llbatttery_Details);
        llTask_Killer = (LinearLayout) findViewById(R.id.llTask_Killer);

        // Highlights the charge tab as the active one; the other four tabs get the plain
        // background.
        llCharge
                .setBackgroundResource(R.drawable.gradient_header_tab_click);
        llBattery.setBackgroundResource(R.drawable.gradient_header_tab);
        llMode.setBackgroundResource(R.drawable.gradient_header_tab);
        llbatttery_Details.setBackgroundResource(R.drawable.gradient_header_tab);
        llTask_Killer.setBackgroundResource(R.drawable.gradient_header_tab);

        imgfastcharge_circle = (ImageView) findViewById(R.id.imgfastcharge_circle);
        imgfastcharge = (ImageView) findViewById(R.id.imgfastcharge);
        imgfastcharge_line = (LinearLayout) findViewById(R.id.imgfastcharge_line);
        imgfullcharge_circle = (ImageView) findViewById(R.id.imgfullcharge_circle);
        imgfullcharge = (ImageView) findViewById(R.id.imgfullcharge);
        imgfullcharge_line = (LinearLayout) findViewById(R.id.imgfullcharge_line);
        imgtricklecharge_circle = (ImageView) findViewById(R.id.imgtricklecharge_circle);
        imgtricklecharge = (ImageView) findViewById(R.id.imgtricklecharge);

        txtfastcharge_title = (TextView) findViewById(R.id.txtfastcharge_title);
        txtfastcharge = (TextView) findViewById(R.id.txtfastcharge);
        txtfullcharge_title = (TextView) findViewById(R.id.txtfullcharge_title);
        txtfullcharge = (TextView) findViewById(R.id.txtfullcharge);
        txttricklecharge_title = (TextView) findViewById(R.id.txttricklecharge_title);
        txttricklecharge = (TextView) findViewById(R.id.txttricklecharge);

        // Returns false so the touch is not consumed. The listener runs for every touch event of a
        // gesture, and each call replaces the popup and restarts its timer, so the hint disappears
        // two seconds after the last event.
        imgfastcharge
                .setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        Rect imgbound1 = imgfastcharge.getDrawable().getBounds();
                        // drawable bounds are used as the popup offset
                        int int2Loc_X1 = imgbound1.left;
                        int int2Loc_Y1 = imgbound1.top;

                        // The key selects the hint text and the arrow position inside pop_up_view.
                        pop_up_view(imgfastcharge, int2Loc_X1,
                                int2Loc_Y1, "fastcharge");

                        return false;
                    }
                });

        // Same handling as the fast stage, with the key that centers the arrow.
        imgfullcharge
                .setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        Rect imgbound1 = imgfullcharge.getDrawable().getBounds();
                        // drawable bounds are used as the popup offset
                        int int2Loc_X1 = imgbound1.left;
                        int int2Loc_Y1 = imgbound1.top;

                        pop_up_view(imgfullcharge, int2Loc_X1,
                                int2Loc_Y1, "fullcharge");

                        return false;
                    }
                });

        // Same handling, with the key that puts the arrow at the right.
        imgtricklecharge
                .setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        Rect imgbound1 = imgtricklecharge.getDrawable().getBounds();
                        // drawable bounds are used as the popup offset
                        int int2Loc_X1 = imgbound1.left;
                        int int2Loc_Y1 = imgbound1.top;

                        pop_up_view(imgtricklecharge, int2Loc_X1,
                                int2Loc_Y1, "tricklecharge");

                        return false;
                    }
                });

        // Each tab starts its screen and finishes this one so it is not kept on the back stack;
        // overridePendingTransition(0, 0) suppresses the switch animation.
        llBattery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BT_Charge.this,
                        MainActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(0, 0);
            }
        });

        llbatttery_Details.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BT_Charge.this,
                        BT_Details.class);
                startActivity(intent);
                finish();
                overridePendingTransition(0, 0);
            }
        });

        llTask_Killer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BT_Charge.this,
                        BT_Task_Killer.class);
                startActivity(intent);
                finish();
                overridePendingTransition(0, 0);
            }
        });

        llMode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BT_Charge.this,
                        BT_Mode_Setting_List.class);
                startActivity(intent);
                finish();
                overridePendingTransition(0, 0);
            }
        });

        llfillrect = (FrameLayout) findViewById(R.id.llfillrect);
        llbetteryimage = (LinearLayout)findViewById(R.id.llbetteryimage);

        // Read in onCreate, before baterrylevel first runs in onResume; reading it after a redraw
        // would pick up a scaled width.
        paramswidhtvaleu = llfillrect.getLayoutParams().width;

        loadAds();
    }

    /**
     * Initializes the Mobile Ads SDK, then requests a banner for the adView in the layout; the
     * listener callbacks do nothing.
     */
    private void loadAds() {

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(BT_Charge.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips the redraw until a broadcast has stored a nonzero level and scale, which also
        // keeps the width calculation from dividing by zero.
        if (ConstantData.btInfo_Data.getLevel() != 0 && ConstantData.btInfo_Data.getScale() != 0) {
            baterrylevel(ConstantData.btInfo_Data.getLevel(), ConstantData.btInfo_Data.getScale());
        }
        // Intent for the system battery usage screen. The click handler below checks that it
        // resolves on each click, so the click does nothing on devices without such a screen.
        intentBatteryUsage = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
        getPackageManager().resolveActivity(intentBatteryUsage, 0);
        llbetteryimage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getPackageManager().resolveActivity(intentBatteryUsage, 0) != null) {
                    BT_Charge.this.startActivity(intentBatteryUsage);
                }
            }
        });
        // Paired with the unregister in onPause, so each resume registers the receiver exactly
        // once.
        registerReceiver(mBatchargeReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mBatchargeReceiver);
    }

    @Override
    protected void onDestroy() {
        // A stage hint still showing, and its pending dismissal, go with the activity.
        if (timer != null)
            timer.cancel();
        if (popupWindow != null)
            popupWindow.dismiss();

        // Stops the charge service only if its intent was set; any failure is logged and ignored.
        try {
            if (charge_serviceIntent != null)
                BT_Charge.this.stopService(charge_serviceIntent);
        } catch (Exception e) {
            Log.e("batteryInfoReceiver unregisterReceiver Exception", e.toString());
        }
        // onPause has already unregistered the battery receiver registered by this activity.
        try {
            if (mBatchargeReceiver != null)
                unregisterReceiver(mBatchargeReceiver);
        } catch (Exception e) {
            Log.e("batteryInfoReceiver unregisterReceiver Exception", e.toString());
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        finish();
    }

    /**
     * Scales the fill bar to the level and sets the percentage text, then sets the plug icon and
     * the three stage indicators from the plugged value in ConstantData.btInfo_Data. For example,
     * a saved width of 200 with level 45 of scale 100 gives a bar 90 wide and the text "45%".
     */
    private void baterrylevel(int levelval, int scaleval) {
        Log.e("level", "" + levelval);
        Log.e("scale2", "" + scaleval);
        ViewGroup.LayoutParams params = llfillrect.getLayoutParams();
        Log.e("params width", "" + paramswidhtvaleu);
        // Multiplying before dividing keeps precision in integer math: 200 * 45 / 100 = 90,
        // whereas dividing 45 / 100 first would give 0.
        params.width = paramswidhtvaleu * levelval / scaleval;
        Log.e("params width", "" + params.width);
        llfillrect.setLayoutParams(params);
        // The text and currentPercent change only for nonzero inputs; otherwise the earlier
        // percentage stays.
        if (levelval != 0 && scaleval != 0) {
            int per = (levelval * 100) / scaleval;
            currentPercent = per;
            txtbattery_text.setText(per + "%");
        }

        // Both shared objects must exist. Otherwise only the plug icon and its label are hidden,
        // and the stages keep their previous state.
        if (ConstantData.btInfo_Data != null && ConstantData.bat_plugged_hashTable != null) {
            // Plugged values 0 and 3 are both treated as not charging and take the else branch.
            if (ConstantData.btInfo_Data.getPlugged() != 0 && ConstantData.btInfo_Data.getPlugged() != 3) {
                txtimgchargeicon.setVisibility(View.VISIBLE);
                imgchargeicon.setVisibility(View.VISIBLE);
                int value = ConstantData.btInfo_Data.getPlugged();
                // The holder maps the plugged number, as a string key, to the label shown beside
                // the icon. The labels AC, USB and Wireless each pick an icon; any other label
                // leaves the previous image.
                String plugged = ConstantData.bat_plugged_hashTable.get("" + value);
                txtimgchargeicon.setText(plugged);
                if (plugged.equalsIgnoreCase("AC")) {
                    imgchargeicon.setImageResource(R.drawable.plug_32);
                } else if (plugged.equalsIgnoreCase("USB")) {
                    imgchargeicon.setImageResource(R.drawable.usb_32);
                } else if (plugged.equalsIgnoreCase("Wireless")) {
                    imgchargeicon.setImageResource(R.drawable.wifi36);
                }
                // Reloaded on every update and started on the plug icon, which restarts the fade
                // each time.
                fade_in_fade_out = AnimationUtils.loadAnimation(BT_Charge.this, R.anim.fade_in_fade_out);

                imgchargeicon.startAnimation(fade_in_fade_out);
                // The stage is chosen by percentage. Up to 80 only the fast stage is ongoing. From
                // 81 to 99 the fast stage is finished and the full stage is ongoing. At 100 or
                // more both are finished and trickle is ongoing. For example, 90% takes the middle
                // branch.
                if(currentPercent <= 80){
                    txtfastcharge.setText(getString(R.string.Ongoing));
                    imgfastcharge_circle.setImageResource(R.drawable.circle_32);
                    imgfastcharge_circle.setAnimation(rotate);
                    imgfastcharge.setImageResource(R.drawable.fast_charge_32);
                }else if ((currentPercent < 100) && (currentPercent > 80)){
                    txtfastcharge.setText(getString(R.string.Finished));
                    txtfullcharge.setText(getString(R.string.Ongoing));
                    imgfastcharge_circle.setImageResource(R.drawable.circle_32);
                    imgfullcharge_circle.setImageResource(R.drawable.circle_32);
                    imgfullcharge_circle.setAnimation(rotate);
                    imgfastcharge.setImageResource(R.drawable.fast_charge_32);
                    imgfullcharge.setImageResource(R.drawable.full_charge_32);
                    // The connector line after a finished stage switches to the second color.
                    imgfastcharge_line.setBackgroundColor(getResources().getColor(R.color.charge_line_second_color));
                }else {
                    txtfastcharge.setText(getString(R.string.Finished));
                    txtfullcharge.setText(getString(R.string.Finished));
                    txttricklecharge.setText(getString(R.string.Ongoing));
                    imgfastcharge_circle.setImageResource(R.drawable.circle_32);
                    imgfullcharge_circle.setImageResource(R.drawable.circle_32);
                    imgtricklecharge_circle.setImageResource(R.drawable.circle_32);
                    imgtricklecharge_circle.setAnimation(rotate);
                    imgfastcharge.setImageResource(R.drawable.fast_charge_32);
                    imgfullcharge.setImageResource(R.drawable.full_charge_32);
                    imgtricklecharge.setImageResource(R.drawable.trickle_32);
                    imgfastcharge_line.setBackgroundColor(getResources().getColor(R.color.charge_line_second_color));
                    imgfullcharge_line.setBackgroundColor(getResources().getColor(R.color.charge_line_second_color));
                }
            } else {
                // Not charging: the plug icon is hidden, every stage reads waiting, both lines
                // return to the first color, and all ring animations are removed.
                txtimgchargeicon.setVisibility(View.GONE);
                imgchargeicon.setVisibility(View.GONE);
                txtfastcharge.setText(getString(R.string.Waiting));
                txtfullcharge.setText(getString(R.string.Waiting));
                txttricklecharge.setText(getString(R.string.Waiting));
                imgfastcharge_circle.setImageResource(R.drawable.circle_32);
                imgfullcharge_circle.setImageResource(R.drawable.circle_32);
                imgtricklecharge_circle.setImageResource(R.drawable.circle_32);
                imgfastcharge.setImageResource(R.drawable.fast_charge_32);
                imgfullcharge.setImageResource(R.drawable.full_charge_32);
                imgtricklecharge.setImageResource(R.drawable.trickle_32);
                imgfastcharge_line.setBackgroundColor(getResources().getColor(R.color.charge_line_first_color));
                imgfullcharge_line.setBackgroundColor(getResources().getColor(R.color.charge_line_first_color));
                imgfastcharge_circle.setAnimation(null);
                imgfullcharge_circle.setAnimation(null);
                imgtricklecharge_circle.setAnimation(null);
            }
        } else {
            txtimgchargeicon.setVisibility(View.GONE);
            imgchargeicon.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the hint layout and sets its text and arrow placement from button_click. It then
     * replaces any open popup with a new full-width one shown below view, offset by x and y, and
     * schedules its dismissal. An unrecognized key leaves the layout's default text and arrow
     * position.
     */
    public void pop_up_view(final View view, int x, int y, String button_click) {

        LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent; the PopupWindow supplies the window that holds it.
        popupView = layoutInflater.inflate(R.layout.pop_up_text, null);

        LinearLayout ll_Main_Layout = (LinearLayout) popupView
                .findViewById(R.id.custom_toast_main_layout);
        TextView text = (TextView) popupView
                .findViewById(R.id.custom_toast_message);

        ImageView img_arrow = (ImageView) popupView
                .findViewById(R.id.imageView_up_arrow);

        // Wrap-content params on the arrow, so gravity and margins move it under the touched icon:
        // left for fast, center for full, right for trickle.
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        if (button_click.equalsIgnoreCase("fastcharge")) {
            text.setText(getString(R.string.Use_Constant));
            layout.gravity = Gravity.LEFT;
            // Margin of 55 when devicesize_flag is 3 or more, otherwise 30; the trickle branch
            // uses the same values on the right side.
            if (devicesize_flag >= 3) {
                layout.setMargins(55, 0, 0, 0);
            } else {
                layout.setMargins(30, 0, 0, 0);

            }
        } else if (button_click.equalsIgnoreCase("fullcharge")) {
            text.setText(getString(R.string.Reduce_charge));
            layout.gravity = Gravity.CENTER;
        } else if (button_click.equalsIgnoreCase("tricklecharge")) {
            text.setText(getString(R.string.Use_Trickle));
            layout.gravity = Gravity.RIGHT;
            if (devicesize_flag >= 3) {
                layout.setMargins(0, 0, 55, 0);
            } else {
                layout.setMargins(0, 0, 30, 0);
            }
        }
        img_arrow.setLayoutParams(layout);

        // Only one popup exists at a time; the previous one is closed before the new one is built.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        popupWindow = new PopupWindow(popupView,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        if (popupWindow != null) {
            popupWindow.showAsDropDown(view, x, y);
            // Cancelling the old timer stops its pending dismissal, which reads the popupWindow
            // field, from closing the new popup early.
            if (timer != null) {
                timer.cancel();
            }

            // dismiss the popup after two seconds
            timerTask = new TimerTask() {
                // Runs on the timer thread. It cancels its own timer on the first run, so the 100
                // ms repeat never fires, and it posts the dismissal to the main thread through
                // handler.
                @Override
                public void run() {
                    if (timer != null)
                        timer.cancel();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (popupWindow != null) {
                                if (popupWindow.isShowing()) {
                                    popupWindow.dismiss();
                                }
                                // Clearing the field lets onDestroy and the next pop_up_view call
                                // skip a popup that is already gone.
                                popupWindow = null;
                            }
                        }
                    });
                }
            };
            // A fresh Timer for each popup, because a cancelled Timer cannot schedule tasks again.
            timer = new Timer();
            timer.schedule(timerTask, 2000, 100);
        }
    }

}
