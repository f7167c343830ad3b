/*
 * Screen for fetching and installing a new app version, built on BaseActivity's layout and click
 * hooks. The download button sends a version request; VersionResponseCallback turns the reply into
 * apkUrl and calls startDownload. startDownload runs VersionApkTask on a new thread and opens a
 * progress dialog. The task reports through progress and VersionProgressHandler, which moves the
 * bar and calls installApk when done. The cancel button, the handler and the download loop all
 * share the cancelled flag.
 */
package com.priterix.qiyu.activity.device;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.priterix.qiyu.R;
import com.priterix.qiyu.activity.BaseActivity;
import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.constant.ApiUrls;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Version information activity
 *
 */

public class VersionInfoActivity extends BaseActivity {
    /**
     * Set by VersionResponseCallback before startDownload; the download thread reads it.
     */
    public String apkUrl = "";

    /**
     * Set on the UI thread and checked by the download loop after each chunk; true ends it.
     */
    public boolean cancelled = false;

    /**
     * Created on the thread that builds the activity, so messages posted by the download thread
     * run on the UI thread.
     */
    final Handler handler = new VersionProgressHandler(this);

    private final RequestCallBack<String> callback = new VersionResponseCallback(this);

    Dialog downloadDialog;

    ProgressBar progressBar;

    int progress;

    static final String TAG = VersionInfoActivity.class.getSimpleName();

    /**
     * start apk download
     *
     */
    final void startDownload() {
        // When called on the UI thread, the progress dialog and bar are created before any queued
        // progress message is handled.
        new Thread(downloadTask).start();
        showProgressDialog();
    }

    private final Runnable downloadTask = new VersionApkTask(this);

    private void showProgressDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("更新");
        final LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.downloadapk, null);
        progressBar = (ProgressBar) v.findViewById(R.id.progress);
        builder.setView(v);
        builder.setCancelable(false);
        builder.setNegativeButton("取消", new VersionCancelListener(this));
        downloadDialog = builder.create();
        downloadDialog.show();
        // Clears a flag left true by an earlier cancel or finished download, so the new loop keeps
        // running.
        cancelled = false;
    }

    final void installApk() {
        File apkfile = new File("/sdcard/cycling/cycling.apk");
        // A missing file, e.g. after a failed download, returns without starting the installer.
        if (!apkfile.exists()) {
            return;
        }

        // 通过Intent安装APK文件
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
                "application/vnd.android.package-archive");
        // Unlike UploadDialogActivity, this screen stays open after handing the APK to the
        // installer.
        startActivity(i);
    }

    @Override
    public int setMyContentView() {
        return R.layout.setting_version;
    }

    @Override
    public void initValue() {
        String version_id = getIntent().getStringExtra("version_id");
        String version_info = getIntent().getStringExtra("version_info");
        String version_path = getIntent().getStringExtra("version_path");
        String version_memo = getIntent().getStringExtra("version_memo");
    }


    @Override
    @OnClick({R.id.general_back, R.id.downloadBtn})
    public void setViewOnClickListen(View v) {
        switch (v.getId()) {
            case R.id.general_back:
                this.finish();
                break;
            case R.id.downloadBtn:
                uploadNewVersion();
                break;
            default:
                break;
        }
    }

    @Override
    public void initView() {

    }

    /**
     * update new version
     *
     */
    public void uploadNewVersion() {
        // The app id is formatted into the endpoint and also sent as the id parameter.
        String url = String.format(ApiUrls.appDownload, "YOUR_APP_ID");
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", "YOUR_APP_ID");

        // 请求头
        RequestParams rp = CommonUtils.getGetHeadRequestParams(this, params);

        // httpUtils is inherited from BaseActivity; the reply arrives in VersionResponseCallback.
        httpUtils.send(HttpRequest.HttpMethod.GET, url, rp, callback);
    }
}
