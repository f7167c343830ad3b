/*
 * Refreshes the home fragment's bottom area when the cycling-record request reports what 0 and the
 * fragment exists; returning false lets the Handler still handle the message.
 */
package com.priterix.qiyu.activity;

import android.os.Handler;
import android.os.Message;

class MainHandlerCallback implements Handler.Callback {
    final MainActivity activity;

    MainHandlerCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message message) {
        if ((message.what == 0) && (this.activity.homeFragment != null)) {
            this.activity.homeFragment.initBottom();
        }
        return false;
    }
}
