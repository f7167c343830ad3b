/*
 * Handles the reply to VersionInfoActivity.uploadNewVersion. A failure goes to the shared error
 * helper with the activity. A successful body is shown as a toast and parsed into a
 * VersionResponse; when that yields an object, its path is joined to the APK host to set apkUrl,
 * and the download starts.
 */
package com.priterix.qiyu.activity.device;

import cn.com.shdb.android.util.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.dto.json.receive.VersionResponse;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * version update
 *
 */
class VersionResponseCallback extends RequestCallBack<String> {

    final VersionInfoActivity activity;

    VersionResponseCallback(VersionInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        CommonUtils.isCommonErr(error, activity);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {

        String json = responseInfo.result;
        ToastUtils.showShortToast(activity,json);
        VersionResponse apiRes = JSON.parseObject(
                json,
                VersionResponse.class);
        // 正确数据返回

        if (apiRes != null) {

            String path = apiRes.getPath();

            // The qiyu.apkHost system property overrides the built-in host, and the path is
            // appended unchanged, e.g. "/app.apk" gives host + "/app.apk".
            activity.apkUrl = System.getProperty("qiyu.apkHost", "http://203.0.113.35:9090/bikeapp-api") + path;
            activity.startDownload();

        }
    }

}
