/*
 * Downloads the APK at UploadDialogActivity.apkUrl into a fixed file on external storage, on the
 * thread started by startDownload. It reaches the UI only through the activity's progress field
 * and handler: message 1 after each read redraws the bar, and message 2 at the end of the stream
 * triggers install. The loop also stops when the activity's cancelled flag is set. Any exception
 * is logged and ends the task without a message.
 */
package com.priterix.qiyu.activity.device;

import cn.com.shdb.android.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class UploadApkTask implements Runnable {

    final UploadDialogActivity activity;

    UploadApkTask(UploadDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        URL url;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            url = new URL(activity.apkUrl);

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.connect();
            // Total size reported by the server, used as the denominator for the percentage.
            int length = conn.getContentLength();
            is = conn.getInputStream();

            File file = new File("/sdcard/cycling/");
            if (!file.exists()) {
                file.mkdir();
            }
            File apkFile = new File("/sdcard/cycling/cycling.apk");
            fos = new FileOutputStream(apkFile);
            int count = 0;
            byte[] buf = new byte[1024];
            do {
                int numread = is.read(buf);
                count += numread;
                // Bytes read so far over the content length, scaled to a percentage; e.g. 512000
                // of 1024000 bytes gives 50.
                activity.progress = (int) (((float) count / length) * 100);
                activity.handler.sendEmptyMessage(1);
                // A read returning zero or less marks the end, so the handler is told to install
                // and the loop exits without writing.
                if (numread <= 0) {
                    activity.handler.sendEmptyMessage(2);
                    break;
                }
                fos.write(buf, 0, numread);
            } while (!activity.cancelled);
        } catch (Exception ex) {
            LogUtils.e(UploadDialogActivity.TAG, ex.getMessage(), ex);
        } finally {
            // Each stream is closed on every path, with its own try block, so a failure closing
            // one still lets the other close.
            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException e) {
                    LogUtils.e(UploadDialogActivity.TAG, e.getMessage(), e);
                }
            }
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    LogUtils.e(UploadDialogActivity.TAG, e.getMessage(), e);
                }
            }
        }
    }

}
