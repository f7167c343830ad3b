/*
 * Timer task that posts message 200 to the activity's geoHandler, then cancels the timer so it
 * fires no further tasks.
 */
package com.priterix.qiyu.activity.baidu;

import java.util.TimerTask;

class RouteTimeoutTask extends TimerTask{
    
    final RoutePlanActivity activity;
    
    RouteTimeoutTask(RoutePlanActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.geoHandler.sendEmptyMessage(200);
        activity.timeoutTimer.cancel();
    }

}
