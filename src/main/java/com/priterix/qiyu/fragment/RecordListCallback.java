/*
 * Handles the cycling-record response for RouteListFragment. On success it parses the page with
 * fastjson; when records are present it hands them, with the saved login id, to a RecordListTask
 * on a new thread. That task saves them through the fragment and then signals the handler.
 * Failures and empty pages only dismiss the fragment's dialog, and only when loadType is 1.
 */
package com.priterix.qiyu.fragment;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import cn.com.shdb.android.util.CollectionUtils;
import cn.com.shdb.android.util.LogUtils;
import cn.com.shdb.android.util.PreferenceUtils;

import com.alibaba.fastjson.JSON;
import com.priterix.qiyu.R;
import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.record.ActivityCyclingRecordDTO;
import com.priterix.qiyu.record.ActivityCyclingRecordPage;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

class RecordListCallback extends RequestCallBack<String> {
    final RouteListFragment fragment;
    final Context context;
    final int loadType;
    final Handler handler;

    RecordListCallback(RouteListFragment fragment, Context context, int loadType, Handler handler) {
        this.fragment = fragment;
        this.context = context;
        this.loadType = loadType;
        this.handler = handler;
    }

    @Override
    public void onFailure(HttpException e, String s) {

        if (loadType == 1) {
            fragment.missDialog();

            LogUtils.e(RouteListFragment.TAG, "requestDataList onFailure");

            // Errors recognised by CommonUtils are only logged; otherwise a 404 shows the
            // no-record toast, which is skipped when no context was given.
            boolean isCommon = CommonUtils.isCommonErr(e, context);
            if(isCommon){
                LogUtils.e(RouteListFragment.TAG, "server CommonErr==="+e.getExceptionCode());
            }else if(404 == e.getExceptionCode() && context != null){
                Toast.makeText(context, R.string.no_record, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {

        LogUtils.e(RouteListFragment.TAG, "requestDataList onSuccess");
        ActivityCyclingRecordPage page = JSON.parseObject(responseInfo.result, ActivityCyclingRecordPage.class);
        final List<ActivityCyclingRecordDTO> recordData = page.getContent();

        // This id is used only when there are records to save.
        int loginId  = PreferenceUtils.getInteger(context,"login_success_id");
        if (CollectionUtils.isEmpty(recordData)) {
            if(loadType  ==  1){
                fragment.missDialog();
            }
        } else {
            // 在子线程中保存数据
            new Thread(new RecordListTask(this,loginId, recordData)).start();
        }
    }

}
