/*
 * Translucent activity that shows version details from its launch intent in a confirmation dialog
 * and, once confirmed, downloads and installs an APK. startDownload runs UploadApkTask on a new
 * thread and opens a progress dialog. The task reports through the progress field and
 * UploadProgressHandler, which moves the bar and calls installApk when the download ends. The
 * cancelled flag is shared by the cancel listener, the handler and the download loop.
 * uploadNewVersion first asks the server for the path, then starts the same download through
 * UploadResponseCallback.
 */
package com.priterix.qiyu.activity.device;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.shdb.android.util.LogUtils;
import cn.com.shdb.android.util.NetworkUtils;
import cn.com.shdb.android.util.ToastUtils;

import com.priterix.qiyu.R;
import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.constant.ApiUrls;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UploadDialogActivity extends Activity {
    /**
     * Download source, set from the intent in onCreate or rebuilt from the server path by
     * UploadResponseCallback before startDownload.
     */
    public String apkUrl = "";

    /**
     * Set on the UI thread and read by the download thread after each chunk; true ends the loop.
     */
    public boolean cancelled = false;

    private final HttpUtils httpUtils = new HttpUtils();

    /**
     * Created on the thread that builds the activity, so messages from the download thread are
     * handled on the UI thread.
     */
    final Handler handler = new UploadProgressHandler(this);

    private final RequestCallBack<String> callback = new UploadResponseCallback(this);

    Dialog progressDialog;

    ProgressBar progressBar;

    /**
     * Percentage written by the download thread before each message 1 and read by the handler.
     */
    int progress;

    static final String TAG = UploadDialogActivity.class.getSimpleName();

    /**
     * 提示版本更新
     */
    private void showConfirmDialog(final View view) {
        // The dialog cannot be dismissed with Back, so it closes only through one of its two
        // buttons.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.tv_title))
                .setView(view)
                .setPositiveButton(getString(R.string.tv_title), new DownloadConfirmListener(this))
                .setNegativeButton(getString(R.string.btn_cancel), new UploadDialogCloseListener(this))
                .setCancelable(false)
                .create();
        dialog.show();

        // After show(), the window height is set to a fixed 600 pixels.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.height = 600;
        dialog.getWindow().setAttributes(params);
    }

    /**
     * start apk download
     *
     */
    final void startDownload() {
        // When called on the UI thread, showProgressDialog finishes before any queued handler
        // message runs, so the bar and dialog exist by the time progress arrives.
        new Thread(downloadTask).start();
        showProgressDialog();
    }

    /**
     * One task instance is reused by every startDownload call.
     */
    private final Runnable downloadTask = new UploadApkTask(this);

    private void showProgressDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("下载中");
        final LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.downloadapk, null);
        progressBar = (ProgressBar) v.findViewById(R.id.progress);
        builder.setView(v);
        builder.setCancelable(false);
        builder.setNegativeButton("取消", new UploadCancelListener(this));
        progressDialog = builder.create();
        progressDialog.show();
        // Clears the flag left true by an earlier cancel or completion, so a new download is not
        // stopped after its first chunk.
        cancelled = false;
    }

    /**
     * A missing file returns quietly, e.g. when the download failed before the file was created.
     */
    final void installApk() {
        File apkfile = new File("/sdcard/cycling/cycling.apk");
        if (!apkfile.exists()) {
            return;
        }
        // 通过Intent安装APK文件
        Intent i = new Intent(Intent.ACTION_VIEW);
        // A file URI with the package-archive MIME type hands the APK to the system installer.
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
                "application/vnd.android.package-archive");
        startActivity(i);
        finish();
    }

    /**
     * create activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // An alpha of 0.6 makes the activity window partly transparent behind the dialog.
        layoutParams.alpha = 0.6F;
        window.setAttributes(layoutParams);

        // If an extra is missing, getStringExtra returns null and the matching TextView shows
        // nothing.
        apkUrl = getIntent().getStringExtra("apkUrl");
        String versionInfo = getIntent().getStringExtra("version_info");
        String versionMemo = getIntent().getStringExtra("version_memo");
        LogUtils.i(TAG, "apkUrl is " + apkUrl);

        LayoutInflater inflater = LayoutInflater.from(this);

        View view = inflater.inflate(R.layout.setting_version_view, null);

        // version信息
        TextView tvVersionInfo = (TextView) view.findViewById(R.id.version_info);
        tvVersionInfo.setText(versionInfo);
        // 服务器版本信息
        TextView tvServerVersionMemo = (TextView) view.findViewById(R.id.version_memo);
        tvServerVersionMemo.setText(versionMemo);

        showConfirmDialog(view);
    }

    /**
     * request the latest version info
     *
     */
    public void uploadNewVersion() {
        // The app id is formatted into the endpoint and also sent as the id parameter.
        String url = String.format(ApiUrls.appDownload, "YOUR_APP_ID");
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", "YOUR_APP_ID");

        // 请求头
        RequestParams rp = CommonUtils.getGetHeadRequestParams(this, params);
        // When offline this only shows a toast; the request is still sent, and its failure reaches
        // UploadResponseCallback.onFailure.
        if(!NetworkUtils.isNetworkAvailable(this))
            ToastUtils.showShortToast(this,getString(R.string.network_unavailable));

        httpUtils.send(HttpRequest.HttpMethod.GET, url, rp, callback);
    }
}
