/*
 * Waits about 600 ms off the UI thread, then sends empty message 100 to the riding screen's
 * handler. An interrupt only ends the wait early.
 */
package com.priterix.qiyu.activity.baidu;

/**
 * GPS没有打开时，延时一段时间后向界面发送消息
 */
class DelayedMessageThread extends Thread {
    final StartRidingActivity activity;

    DelayedMessageThread(StartRidingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {

        try {
            sleep(600);
        } catch (InterruptedException e) {
        }

        activity.handler.sendEmptyMessage(100);
    }
}
