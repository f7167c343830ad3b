/*
 * Picker screen for a riding distance target, made of three cyclic digit wheels plus a fixed "km"
 * unit wheel. The three digit wheels share one MileageWheelListener built with this activity.
 * initValue sets up the wheels and binds CyclingService through a MileageServiceConnection given
 * this activity; onDestroy unbinds it. Confirm returns selectedMileage under "data" with RESULT_OK
 * only when the value is above zero and getBlueDeviceState is true; otherwise a toast says why and
 * the screen stays open. The other buttons switch between the info and picker layouts.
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
 * 骑行管理界面 .
 */
public class RidingTargetMileageActivity extends BaseActivity
{
    
    /**
     * This class only reads this field, on confirm, where it is called without a null check.
     */
    CyclingService cyclingService;
    
    /**
     * Starts at 0, and 0 makes confirm show the select-target prompt.
     */
    int selectedMileage = 0;
    
    @ViewInject(R.id.top_bar_title)
    private TextView titleView;
    
    /**
     * This view is also the btn_clear_target click target handled below.
     */
    @ViewInject(R.id.btn_clear_target)
    TextView selectedValue;
    
    @ViewInject(R.id.picker_layout)
    private RelativeLayout pickerLayout;
    
    @ViewInject(R.id.info_layout)
    private LinearLayout infoLayout;
    
    private final ServiceConnection serviceConnection = new MileageServiceConnection(this);
    
    /*
     * (non-Javadoc)
     * 
     * @see com.priterix.qiyu.activity.BaseActivity#initValue()
     */
    @Override
    public void initValue()
    {
        // One list of the digits 0 to 9 feeds all three digit wheels, each through its own
        // adapter; index equals digit.
        ArrayList<String> digits = new ArrayList<String>();
        for (int digit = 0; digit < 10; digit++) {
            digits.add(String.valueOf(digit));
        }
        
        WheelView hundredsWheel = (WheelView) findViewById(R.id.wheelHour);
        
        // The visible item count is the list size, 10.
        hundredsWheel.setVisibleItems(digits.size());
        hundredsWheel.setWheelBackground(R.drawable.wheel_bg_holo);
        hundredsWheel.setWheelForeground(R.drawable.wheel_val_holo);
        hundredsWheel.setShadowColor(0x0fffffff, 0xaaffffff, 0x00ffffff);
        hundredsWheel.setViewAdapter(new StringArrayAdapter(this, digits, R.layout.wheel_text_centered, R.id.text));
        hundredsWheel.setCurrentItem(0);
        // Cyclic, so scrolling past 9 wraps to 0.
        hundredsWheel.setCyclic(true);
        
        WheelView tensWheel = (WheelView) findViewById(R.id.wheelMinute);
        tensWheel.setVisibleItems(digits.size());
        tensWheel.setCurrentItem(0);
        tensWheel.setWheelBackground(R.drawable.wheel_bg_holo);
        tensWheel.setWheelForeground(R.drawable.wheel_val_holo);
        tensWheel.setShadowColor(0x0fffffff, 0xaaffffff, 0x00ffffff);
        tensWheel.setViewAdapter(new StringArrayAdapter(this, digits, R.layout.wheel_text_centered, R.id.text));
        tensWheel.setCyclic(true);
        
        WheelView onesWheel = (WheelView) findViewById(R.id.wheelMinute1);
        onesWheel.setVisibleItems(digits.size());
        onesWheel.setCurrentItem(0);
        onesWheel.setWheelBackground(R.drawable.wheel_bg_holo);
        onesWheel.setWheelForeground(R.drawable.wheel_val_holo);
        onesWheel.setShadowColor(0x0fffffff, 0xaaffffff, 0x00ffffff);
        onesWheel.setViewAdapter(new StringArrayAdapter(this, digits, R.layout.wheel_text_centered, R.id.text));
        onesWheel.setCyclic(true);
        
        ArrayList<String> units = new ArrayList<String>();
        units.add("km");
        
        // The unit wheel holds the single entry "km", is not cyclic and gets no scrolling
        // listener, so only the three digit wheels reach the listener.
        WheelView unitWheel = (WheelView) findViewById(R.id.wheelMileageUnit);
        unitWheel.setVisibleItems(digits.size());
        unitWheel.setCurrentItem(0);
        unitWheel.setWheelBackground(R.drawable.wheel_bg_holo);
        unitWheel.setWheelForeground(R.drawable.wheel_val_holo);
        unitWheel.setShadowColor(0x0fffffff, 0xaaffffff, 0x00ffffff);
        // This adapter uses the two-argument constructor, without the centred text layout the
        // digit wheels use.
        unitWheel.setViewAdapter(new StringArrayAdapter(this, units));
        unitWheel.setCyclic(false);
        
        // The shared listener is given all three digit wheels, so it holds each of them whichever
        // one scrolled.
        MileageWheelListener listener = new MileageWheelListener(this, hundredsWheel, tensWheel, onesWheel);
        hundredsWheel.addScrollingListener(listener);
        tensWheel.addScrollingListener(listener);
        onesWheel.addScrollingListener(listener);
        
        Intent serviceConnectintent = new Intent(this, CyclingService.class);
        // BIND_AUTO_CREATE creates the service if it is not running; binding comes after wheel
        // setup, and onDestroy holds the matching unbind.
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
        return R.layout.activity_riding_target_mileage;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.priterix.qiyu.activity.BaseActivity#setViewOnClickListen(android.view.View)
     */
    @Override
    @OnClick({R.id.top_left_image, R.id.btn_conform, R.id.btn_set_mileage, R.id.btn_clear_target,
        R.id.btn_cancel_target})
    public void setViewOnClickListen(View v)
    {
        switch (v.getId()) {
            case R.id.top_left_image:
                this.finish();
                break;
            // Cancel and set both open the picker and hide the info panel; the clear target does
            // the reverse.
            case R.id.btn_cancel_target:
                infoLayout.setVisibility(View.GONE);
                pickerLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_set_mileage:
                infoLayout.setVisibility(View.GONE);
                pickerLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_conform:
                // Zero shows the select-target prompt; a positive value is returned only while a
                // Bluetooth device is connected, otherwise the disconnected message is shown and
                // the screen stays open.
                if (selectedMileage > 0) {
                    if (cyclingService.getBlueDeviceState()) {
                        Intent data = new Intent();
                        // RidingTargetActivity reads this "data" extra for request code 103 and
                        // reports it as a mileage target.
                        data.putExtra("data", selectedMileage);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                    else {
                        ToastUtils.showLongToast(RidingTargetMileageActivity.this, getString(R.string.bt_is_disconnected));
                    }
                }
                else {
                    ToastUtils.showLongToast(RidingTargetMileageActivity.this, getString(R.string.select_target));
                }
                break;
            case R.id.btn_clear_target:
                infoLayout.setVisibility(View.VISIBLE);
                pickerLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
    
}
