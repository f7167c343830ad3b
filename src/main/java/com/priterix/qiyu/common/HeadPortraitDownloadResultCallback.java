/*
 * Downloads the head portrait like the restarting variant, but reports to a SingleResultCallback
 * instead of restarting the main activity. On success the downloaded file is decoded and saved
 * under a fixed name; on failure an HTTP error is shown. Either way the callback receives 1, so
 * callers learn that the download finished, not whether it worked.
 */
package com.priterix.qiyu.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.com.shdb.android.util.FileUtil;
import cn.com.shdb.android.util.LogUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

final class HeadPortraitDownloadResultCallback extends RequestCallBack<File>
{
	final String			filePath;
	final Context			context;
	final SingleResultCallback callback;

	HeadPortraitDownloadResultCallback(String filePath, Context context,SingleResultCallback callback)
	{
		this.filePath = filePath;
		this.context = context;
		this.callback = callback;
	}

	@Override
	public void onStart()
	{
		LogUtils.e(CommonUtils.TAG, "onStartonStartonStartonStartonStartonStart");
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading)
	{
		LogUtils.e(CommonUtils.TAG, "onLoadingonLoadingonLoadingonLoadingonLoading");
	}

	@Override
	public void onSuccess(ResponseInfo<File> fileResponseInfo)
	{
		Bitmap bitmap = BitmapFactory.decodeFile(filePath);
		FileUtil.saveImage(context, "headPortrait_bike.png", bitmap);
		// Called after saving, so the image is in place when the caller continues.
		callback.retResult(1);
		LogUtils.e(CommonUtils.TAG, "headportrait save onSuccess");
	}

	@Override
	public void onFailure(HttpException httpException, String s)
	{
		CommonUtils.showHttpError(context, httpException);
		// Same value as on success, so the caller cannot tell failure apart here.
		callback.retResult(1);
	}

}
