/*
 * Camera button handler of the avatar popup.
 */
package com.priterix.qiyu.activity.user.person;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

/**
 * 头像弹窗“拍照”：相机照片存到 directory + filename
 */
class TakePhotoClickListener implements View.OnClickListener {
	final PersonActivity activity;

	TakePhotoClickListener(PersonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.popupWindow.dismiss();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// directory and filename are joined as plain strings, so directory must end with a
		// separator; with EXTRA_OUTPUT set, the camera writes the full image to this file.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(activity.directory + activity.filename)));
		// The result comes back to the activity under takePhotoRequestCode.
		activity.startActivityForResult(intent, activity.takePhotoRequestCode);
	}
}
