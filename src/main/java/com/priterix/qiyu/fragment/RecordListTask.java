/*
 * Background job for RecordListCallback: it saves the records for the user through the fragment,
 * then, if a handler was supplied, sends it an empty message with what 0 so it can react after the
 * save.
 */
package com.priterix.qiyu.fragment;

import java.util.List;

class RecordListTask implements Runnable {
    final RecordListCallback callback;
    final int userId;
    final List records;

    RecordListTask(RecordListCallback callback, int userId, List records) {
        this.callback = callback;
        this.userId = userId;
        this.records = records;
    }


    @Override
    public void run() {
        callback.fragment.saveRecords(userId,records, callback.loadType);
        if (callback.handler != null) {
            callback.handler.sendEmptyMessage(0);
        }
    }
}
