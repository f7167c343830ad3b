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
    
    CyclingService cyclingService;
    
    /**
     * Stays 0 until it is set. Confirm refuses 0.
     */
    int selectedMileage = 0;
    
    @ViewInject(R.id.top_bar_title)
    private TextView titleView;
    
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
        // The three number wheels each show digits 0 to 9. The unit wheel shows only "km".
        ArrayList<String> hours = new ArrayList<String>();
        for (int hc = 0; hc < 10; hc++) {
            hours.add(String.valueOf(hc));
        }
        
        WheelView hv = (WheelView) findViewById(R.id.wheelHour);
        
        hv.setVisibleItems(hours.size());
        hv.setWheelBackground(R.drawable.wheel_bg_holo);
        hv.setWheelForeground(R.drawable.wheel_val_holo);
        hv.setShadowColor(0x0fffffff, 0xaaffffff, 0x00ffffff);
        hv.setViewAdapter(new StringArrayAdapter(this, hours, R.layout.wheel_text_centered, R.id.text));
        hv.setCurrentItem(0);
        // Cyclic, so scrolling past 9 wraps back to 0.
        hv.setCyclic(true);
        
        WheelView mv = (WheelView) findViewById(R.id.wheelMinute);
        mv.setVisibleItems(hours.size());
        mv.setCurrentItem(0);
        mv.setWheelBackground(R.drawable.wheel_bg_holo);
        mv.setWheelForeground(R.drawable.wheel_val_holo);
        mv.setShadowColor(0x0fffffff, 0xaaffffff, 0x00ffffff);
        mv.setViewAdapter(new StringArrayAdapter(this, hours, R.layout.wheel_text_centered, R.id.text));
        mv.setCyclic(true);
        
        WheelView mv1 = (WheelView) findViewById(R.id.wheelMinute1);
        mv1.setVisibleItems(hours.size());
        mv1.setCurrentItem(0);
        mv1.setWheelBackground(R.drawable.wheel_bg_holo);
        mv1.setWheelForeground(R.drawable.wheel_val_holo);
        mv1.setShadowColor(0x0fffffff, 0xaaffffff, 0x00ffffff);
        mv1.setViewAdapter(new StringArrayAdapter(this, hours, R.layout.wheel_text_centered, R.id.text));
        mv1.setCyclic(true);
        
        ArrayList<String> month = new ArrayList<String>();
        month.add("km");
        
        WheelView mvun = (WheelView) findViewById(R.id.wheelMileageUnit);
        // The visible count reuses the digit list size (10) even though this wheel has a single
        // entry.
        mvun.setVisibleItems(hours.size());
        mvun.setCurrentItem(0);
        mvun.setWheelBackground(R.drawable.wheel_bg_holo);
        mvun.setWheelForeground(R.drawable.wheel_val_holo);
        mvun.setShadowColor(0x0fffffff, 0xaaffffff, 0x00ffffff);
        mvun.setViewAdapter(new StringArrayAdapter(this, month));
        // Not cyclic, because it holds one fixed unit.
        mvun.setCyclic(false);
        
        // One listener is shared by the three digit wheels. The unit wheel has none, since its
        // value never changes.
        MileageWheelListener listener = new MileageWheelListener(this, hv, mv, mv1);
        hv.addScrollingListener(listener);
        mv.addScrollingListener(listener);
        mv1.addScrollingListener(listener);
        
        // The service is bound so confirm can check the Bluetooth connection. It is unbound in
        // onDestroy.
        Intent serviceConnectintent = new Intent(this, CyclingService.class);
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
        // Pairs with the bindService call in initValue.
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
            // Cancel and set-mileage both return to the picker. The clear button shows the info
            // layout instead.
            case R.id.btn_cancel_target:
                infoLayout.setVisibility(View.GONE);
                pickerLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_set_mileage:
                infoLayout.setVisibility(View.GONE);
                pickerLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_conform:
                // Zero mileage is refused with a prompt. A positive value is returned only while a
                // Bluetooth device is connected.
                if (selectedMileage > 0) {
                    if (cyclingService.getBlueDeviceState()) {
                        Intent data = new Intent();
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
