/*
 * Builds a target riding duration from the hour and minute wheels when scrolling stops, storing
 * seconds in the activity and showing HH:MM.
 */
package com.priterix.qiyu.activity.baidu;

import com.priterix.qiyu.custom.widget.OnWheelScrollListener;
import com.priterix.qiyu.custom.widget.WheelView;

class TimeWheelListener implements OnWheelScrollListener {
    
    final RidingTargetTimeActivity activity;
    final WheelView hourWheel;
    final WheelView minuteWheel;
    
    TimeWheelListener(RidingTargetTimeActivity activity, WheelView hourWheel, WheelView minuteWheel){
        this.activity = activity;
        this.hourWheel = hourWheel;
        this.minuteWheel = minuteWheel;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {}
    
    @Override
    public void onScrollingFinished(WheelView wheel) {
        // Both wheels are read whichever one stopped. Each part is zero-padded below 10, e.g. hour
        // 1, minute 5 displays "01:05" and stores (1*60+5)*60 = 3900 seconds.
        String time = (hourWheel.getCurrentItem() < 10 ? "0" + hourWheel.getCurrentItem() : "" + hourWheel.getCurrentItem())+ ":"+
                (minuteWheel.getCurrentItem() < 10 ? "0" + minuteWheel.getCurrentItem() : "" + minuteWheel.getCurrentItem());
        activity.selectedDuration = (hourWheel.getCurrentItem() * 60 + minuteWheel.getCurrentItem()) * 60;
        activity.durationValue.setText(time);
    }

}
