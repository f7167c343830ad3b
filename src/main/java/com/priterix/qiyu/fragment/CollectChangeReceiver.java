/*
 * Keeps the collection counts in FragmentFound's list in step with save or cancel broadcasts sent
 * elsewhere, then redraws the list.
 */
package com.priterix.qiyu.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.com.shdb.android.util.ObjectUtil;

import com.priterix.qiyu.dto.json.receive.RoadBookRspDto;

class CollectChangeReceiver extends BroadcastReceiver {
    final FragmentFound fragment;

    CollectChangeReceiver(FragmentFound fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if( intent.getAction().equals("broad_record_change_action")) {
            boolean saveOrCancel = intent.getBooleanExtra("saveOrCancel", false);
            // A missing index extra defaults to 0; an empty list or an out-of-range index is
            // ignored, so a stale index cannot throw.
            int listIndex = intent.getIntExtra("listIndex", 0);
            if (!ObjectUtil.isEmpty(fragment.roadBookList) && listIndex >= 0 && listIndex < fragment.roadBookList.size()) {
                RoadBookRspDto book = fragment.roadBookList.get(listIndex);
                int colCount = book.getCollectionCount();
                // true adds one and false subtracts one, so a count of 5 becomes 6 on save and 4
                // on cancel.
                book.setCollectionCount(saveOrCancel ? colCount + 1 : colCount - 1);
                fragment.roadBookList.set(listIndex, book);
                fragment.adapter.notifyDataSetChanged();
            }
        }
    }
}
