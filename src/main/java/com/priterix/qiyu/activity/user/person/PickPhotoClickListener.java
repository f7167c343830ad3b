/*
 * Click handler for the pick-from-gallery button of the avatar popup.
 */
package com.priterix.qiyu.activity.user.person;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * 头像弹窗“从相册选择”
 */
class PickPhotoClickListener implements View.OnClickListener {
	final PersonActivity activity;

	PickPhotoClickListener(PersonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The popup closes first; the picked image comes back to the activity's onActivityResult
		// under pickPhotoRequestCode.
		activity.popupWindow.dismiss();
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		activity.startActivityForResult(intent, activity.pickPhotoRequestCode);
	}
}
