/*
 * When run, schedules the layer screen's hide task on that screen's main handler 300 ms later.
 */
package com.priterix.qiyu.activity.baidu;

/**
 * 延时300毫秒后执行界面中的任务.
 *
 */
class DelayedPostRunnable implements Runnable {

    final ShowLayerActivity activity;

    DelayedPostRunnable(ShowLayerActivity activity) {

        this.activity = activity;

    }

    @Override
    public void run() {
        activity.mainHandler.postDelayed(activity.hideRunnable, 300);
    }
}
