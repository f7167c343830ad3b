/*
 * Broadcast receiver held by AboutActivity that closes its dialog when an intent with the action
 * "action_check_finish" arrives; any other action is ignored.
 */
package com.priterix.qiyu.activity.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * close the dialog when the version check finishes
 *
 */
class CheckFinishReceiver extends BroadcastReceiver {

    final AboutActivity activity;

    CheckFinishReceiver(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("action_check_finish")) {
            activity.disMissDialog();
        }
    }
}
