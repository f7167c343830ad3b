/*
 * Crops the layout's bitmap and writes it as headPortrait_bike.png in the FileUtil.getPath folder.
 * It then dismisses the progress dialog and finishes the crop screen with RESULT_OK and the file
 * path under "path", which PersonActivity reads for request code 2. Because the name is fixed,
 * each save replaces the previous crop.
 */
package com.priterix.qiyu.activity.user.person;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import cn.com.shdb.android.util.BitmapUtils;
import cn.com.shdb.android.util.FileUtil;

/**
 * 保存裁剪后的头像，并把保存路径返回给调用界面
 */
class ClipSaveTask implements Runnable {
	final ClipConfirmListener listener;

	ClipSaveTask(ClipConfirmListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		Bitmap bitmap = listener.activity.clipLayout.clip();
		String path = FileUtil.getPath(listener.activity)
				+ "/headPortrait_bike.png";
		BitmapUtils.savePhotoToSDCard(bitmap, path);

		listener.activity.progressDialog.dismiss();
		Intent data = new Intent();
		data.putExtra("path", path);
		listener.activity.setResult(Activity.RESULT_OK, data);
		listener.activity.finish();
	}
}
