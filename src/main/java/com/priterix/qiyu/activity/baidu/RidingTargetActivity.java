/*
 * Lets the user pick either a time target or a mileage target for a ride. Each choice records the
 * module use and opens the matching picker for a result, with request code 102 for time and 103
 * for mileage. onActivityResult passes the picker's integer on to this screen's caller, tagged
 * with the target type, and finishes. Any other outcome, cancel included, also finishes this
 * screen but sets no result.
 */
package com.priterix.qiyu.activity.baidu;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.priterix.qiyu.R;
import com.priterix.qiyu.aboutapp.ModuleType;
import com.priterix.qiyu.aboutapp.ModuleUseRepository;
import com.priterix.qiyu.activity.BaseActivity;
import com.priterix.qiyu.constant.TargetType;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 骑行管理界面 .
 */

public class RidingTargetActivity extends BaseActivity
{
    @ViewInject(R.id.top_bar_title)
    private TextView titleView;
    
    /*
     * (non-Javadoc)
     * 
     * @see com.priterix.qiyu.activity.BaseActivity#initValue()
     */
    @Override
    public void initValue()
    {
        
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
    
    /*
     * (non-Javadoc)
     * 
     * @see com.priterix.qiyu.activity.BaseActivity#setMyContentView()
     */
    @Override
    public int setMyContentView()
    {
        return R.layout.activity_riding_target;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed picker closes this screen too, with no result set.
        switch (resultCode) {
            case RESULT_OK:
                // 102 and 103 are the request codes used below for the time and mileage pickers.
                if (requestCode == 102) {
                    // The picker sends its value under "data", and 0 is used if that extra is
                    // missing. Example: a time picker result of 90 is returned as targetValue=90
                    // with TargetType.time as targetType.
                    int targetValue = data.getIntExtra("data", 0);
                    Intent bkData = new Intent();
                    bkData.putExtra("targetValue", targetValue);
                    bkData.putExtra("targetType", TargetType.time.toString());
                    setResult(RESULT_OK, bkData);
                    finish();
                }
                else if (requestCode == 103) {
                    // Same forwarding as the time branch, but tagged with TargetType.mileage.
                    int targetValue = data.getIntExtra("data", 0);
                    Intent bkData = new Intent();
                    bkData.putExtra("targetValue", targetValue);
                    bkData.putExtra("targetType", TargetType.mileage.toString());
                    setResult(RESULT_OK, bkData);
                    finish();
                }
                else {
                    // An OK result for any other request code still closes the screen without a
                    // result.
                    finish();
                }
                break;
            default:
                finish();
                break;
        }
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.priterix.qiyu.activity.BaseActivity#setViewOnClickListen(android.view.View)
     */
    @Override
    @OnClick({R.id.top_left_image, R.id.set_by_time, R.id.set_by_mileage})
    public void setViewOnClickListen(View v)
    {
        switch (v.getId()) {
            case R.id.top_left_image:
                this.finish();
                break;
            
            case R.id.set_by_time:
                // The module use is saved before the picker opens, whether or not a target is
                // later confirmed.
                ModuleUseRepository.save(this, ModuleType.shijianduanlian);
                startActivityForResult(new Intent(this, RidingTargetTimeActivity.class),
                    102);
                break;
            case R.id.set_by_mileage:
                ModuleUseRepository.save(this, ModuleType.lichengduanlian);
                startActivityForResult(new Intent(this, RidingTargetMileageActivity.class),
                    103);
                break;
            default:
                break;
        }
    }
    
}
