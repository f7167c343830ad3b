/*
 * Ends a list load on the handler's thread. Only messages with what 5, as posted by
 * RoadBookListCallback, dismiss the dialog, stop the pull-to-refresh animation and redraw the
 * adapter.
 */
package com.priterix.qiyu.fragment;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {
    final FragmentFound fragment;

    RefreshHandler(FragmentFound fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 5) {
            fragment.missDialog();
            fragment.refreshListView.onRefreshComplete();
            fragment.adapter.notifyDataSetChanged();
        }
        super.handleMessage(msg);
    }
}
