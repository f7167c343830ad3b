/*
 * Handles the download of the user's head portrait image. On success the file at filePath is
 * decoded and stored under a fixed image name. On failure the HTTP error is shown instead. In both
 * cases the main activity is then restarted.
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

final class HeadPortraitDownloadCallback extends RequestCallBack<File>
{
	/**
	 * Where the downloaded file is read from; it must be the download's target path.
	 */
	final String			filePath;
	final Context			context;

	HeadPortraitDownloadCallback(String filePath, Context context)
	{
		this.filePath = filePath;
		this.context = context;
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

		// The restart follows the save, so the image is stored before the main activity starts
		// again.
		CommonUtils.restartMainActivity(context);
		LogUtils.e(CommonUtils.TAG, "headportrait save onSuccess");
	}

	@Override
	public void onFailure(HttpException httpException, String s)
	{
		// Failure also ends in a restart, so the main activity comes back whether or not the image
		// arrived.
		CommonUtils.showHttpError(context, httpException);
		CommonUtils.restartMainActivity(context);
	}

}
