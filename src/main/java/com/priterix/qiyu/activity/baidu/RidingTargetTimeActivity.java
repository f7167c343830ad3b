/*
 * Picker screen for a riding duration target: a cyclic hour wheel (0 to 23) and a cyclic minute
 * wheel (0 to 59), each next to a single-entry unit wheel. One TimeWheelListener is given both
 * value wheels. initValue builds the wheels and binds CyclingService through a
 * TimeServiceConnection given this activity; onDestroy unbinds it. Confirm returns
 * selectedDuration under "data" with RESULT_OK only when it is above zero and getBlueDeviceState
 * is true; otherwise a toast says why and the screen stays open. The other buttons switch between
 * the info and picker layouts.
 */
package com.priterix.qiyu.activity.baidu;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.shdb.android.util.ToastUtils;

import com.priterix.qiyu.CyclingService;
import com.priterix.qiyu.R;
import com.priterix.qiyu.activity.BaseActivity;
import com.priterix.qiyu.custom.widget.WheelView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

/**
 * 骑行目标界面 .
 */

public class RidingTargetTimeActivity extends BaseActivity
{
    private static String TAG = RidingTargetTimeActivity.class.getSimpleName();
    
    private final boolean enabledFlag = false;
    
    private final boolean debugFlag = false;
    
    /**
     * This class only reads this field, on confirm, where it is called without a null check.
     */
    CyclingService cyclingService;
    
    /**
     * Zero makes confirm show the select-target prompt instead of returning.
     */
    int selectedDuration = 0;
    
    @ViewInject(R.id.top_bar_title)
    private TextView titleView;
    
    /**
     * This view is also the btn_clear_time_target click target handled below.
     */
    @ViewInject(R.id.btn_clear_time_target)
    TextView durationValue;
    
    @ViewInject(R.id.time_picker_layout)
    private RelativeLayout pickerLayout;
    
    @ViewInject(R.id.time_info_layout)
    private LinearLayout infoLayout;
    
    private final ServiceConnection serviceConnection = new TimeServiceConnection(this);
    
    /*
     * (non-Javadoc)
     * 
     * @see com.priterix.qiyu.activity.BaseActivity#initValue()
     */
    @Override
    public void initValue()
    {
        // Hour strings 0 to 23, so a wheel index equals its hour.
        ArrayList<String> hours = new ArrayList<String>();
        for (int hc = 0; hc < 24; hc++) {
            hours.add(String.valueOf(hc));
        }
        
        WheelView hv = (WheelView) findViewById(R.id.wheelTimeHour);
        
        // All four wheels in this screen use the hour list's size, 24, as their visible item
        // count.
        hv.setVisibleItems(hours.size());
        hv.setWheelBackground(R.drawable.wheel_bg_holo);
        hv.setWheelForeground(R.drawable.wheel_val_holo);
        hv.setShadowColor(0x0fffffff, 0xaaffffff, 0x00ffffff);
        hv.setViewAdapter(new StringArrayAdapter(this, hours, R.layout.wheel_text_centered, R.id.text));
        hv.setCurrentItem(0);
        // Cyclic, so scrolling past 23 wraps to 0.
        hv.setCyclic(true);
        
        ArrayList<String> hoursUnit = new ArrayList<String>();
        hoursUnit.add("h");
        
        // The unit wheels hold one entry each, are not cyclic and get no scrolling listener, so
        // only the hour and minute wheels reach the listener.
        WheelView hvu = (WheelView) findViewById(R.id.wheelHourUnit);
        
        hvu.setVisibleItems(hours.size());
        hvu.setCurrentItem(0);
        hvu.setWheelBackground(R.drawable.wheel_bg_holo);
        hvu.setWheelForeground(R.drawable.wheel_val_holo);
        hvu.setShadowColor(0x0fffffff, 0xaaffffff, 0x00ffffff);
        hvu.setViewAdapter(new StringArrayAdapter(this, hoursUnit));
        hvu.setCyclic(false);
        
        ArrayList<String> minutes = new ArrayList<String>();
        // Minute strings 0 to 59, again with index equal to value.
        for (int hc = 0; hc < 60; hc++) {
            minutes.add(String.valueOf(hc));
        }
        
        WheelView mv = (WheelView) findViewById(R.id.wheelTimeMinute);
        mv.setVisibleItems(hours.size());
        // The minute wheel starts at 0 like the hour wheel, matching selectedDuration.
        mv.setCurrentItem(0);
        mv.setWheelBackground(R.drawable.wheel_bg_holo);
        mv.setWheelForeground(R.drawable.wheel_val_holo);
        mv.setShadowColor(0x0fffffff, 0xaaffffff, 0x00ffffff);
        mv.setViewAdapter(new StringArrayAdapter(this, minutes, R.layout.wheel_text_centered, R.id.text));
        mv.setCyclic(true);
        
        ArrayList<String> minutesUnit = new ArrayList<String>();
        minutesUnit.add("min");
        
        WheelView mvu = (WheelView) findViewById(R.id.wheelMinuteUnit);
        mvu.setVisibleItems(hours.size());
        mvu.setCurrentItem(1);
        mvu.setWheelBackground(R.drawable.wheel_bg_holo);
        mvu.setWheelForeground(R.drawable.wheel_val_holo);
        mvu.setShadowColor(0x0fffffff, 0xaaffffff, 0x00ffffff);
        mvu.setViewAdapter(new StringArrayAdapter(this, minutesUnit));
        mvu.setCyclic(false);
        // The listener is given both value wheels, so it holds the hour and the minute whichever
        // wheel scrolled.
        TimeWheelListener listener = new TimeWheelListener(this, hv, mv);
        hv.addScrollingListener(listener);
        mv.addScrollingListener(listener);
        
        Intent serviceConnectintent = new Intent(this, CyclingService.class);
        // BIND_AUTO_CREATE creates the service if needed; onDestroy holds the matching unbind.
        bindService(serviceConnectintent, serviceConnection, Context.BIND_AUTO_CREATE);
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.priterix.qiyu.activity.BaseActivity#initView()
     */
    @Override
    public void initView()
    {
        titleView.setText(getString(R.string.ridingtarget));
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // unbindService throws for a connection that was never bound, so this relies on initValue
        // having bound it.
        unbindService(serviceConnection);
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.priterix.qiyu.activity.BaseActivity#setMyContentView()
     */
    @Override
    public int setMyContentView()
    {
        return R.layout.activity_riding_target_time;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.priterix.qiyu.activity.BaseActivity#setViewOnClickListen(android.view.View)
     */
    @Override
    @OnClick({R.id.top_left_image, R.id.btn_set_time, R.id.btn_time_conform, R.id.btn_clear_time_target,
        R.id.btn_cancel_time_target})
    public void setViewOnClickListen(View v)
    {
        switch (v.getId()) {
            case R.id.top_left_image:
                this.finish();
                break;
            // Set and cancel both open the picker and hide the info panel; clear returns to the
            // info panel.
            case R.id.btn_set_time:
                infoLayout.setVisibility(View.GONE);
                pickerLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_clear_time_target:
                infoLayout.setVisibility(View.VISIBLE);
                pickerLayout.setVisibility(View.GONE);
                break;
            case R.id.btn_cancel_time_target:
                infoLayout.setVisibility(View.GONE);
                pickerLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_time_conform:
                // Zero shows the select-target prompt; a positive value is returned only while a
                // Bluetooth device is connected, otherwise the disconnected message is shown and
                // the screen stays open.
                if (selectedDuration > 0) {
                    if (cyclingService.getBlueDeviceState()) {
                        Intent data = new Intent();
                        // RidingTargetActivity reads this "data" extra for request code 102 and
                        // reports it as a time target.
                        data.putExtra("data", selectedDuration);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                    else {
                        ToastUtils.showLongToast(RidingTargetTimeActivity.this, getString(R.string.bt_is_disconnected));
                    }
                }
                else {
                    ToastUtils.showLongToast(RidingTargetTimeActivity.this, getString(R.string.select_target));
                }
                break;
            default:
                break;
        }
    }
}
