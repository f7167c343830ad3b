/*
 * Turns three digit wheels into a target mileage when scrolling stops, storing the number times
 * 1000 in the activity and showing the digits.
 */
package com.priterix.qiyu.activity.baidu;

import com.priterix.qiyu.custom.widget.OnWheelScrollListener;
import com.priterix.qiyu.custom.widget.WheelView;

class MileageWheelListener implements OnWheelScrollListener {
    
    final RidingTargetMileageActivity activity;
    final WheelView hundredsWheel;
    final WheelView tensWheel;
    final WheelView onesWheel;
    
    MileageWheelListener(RidingTargetMileageActivity activity, WheelView hundredsWheel, WheelView tensWheel, WheelView onesWheel){
        this.activity = activity;
        this.hundredsWheel = hundredsWheel;
        this.tensWheel = tensWheel;
        this.onesWheel = onesWheel;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {}
    
    @Override
    public void onScrollingFinished(WheelView wheel) {
        // Wheel indexes are joined as text, not added: hundreds 1, tens 2, ones 5 give "125",
        // stored as 125000. "005" parses to 5 and is stored as 5000, while the label still shows
        // "005".
        String mileageValue = "" + hundredsWheel.getCurrentItem() + tensWheel.getCurrentItem() + onesWheel.getCurrentItem();
        activity.selectedMileage = Integer.parseInt(mileageValue) * 1000;
        activity.selectedValue.setText(mileageValue);
    }

}
