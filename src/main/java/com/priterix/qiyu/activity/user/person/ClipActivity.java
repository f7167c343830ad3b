/*
 * Shows the image at the "path" intent extra in a crop layout and lets the user save or cancel the
 * crop. onCreate checks the path, decodes the file and hands the bitmap to the layout. The save
 * button is wired only when decoding succeeds, while the back text is always wired to close the
 * screen. The package-private fields let ClipSaveTask, which the save button starts on its own
 * thread, reach the layout and the progress dialog.
 */
package com.priterix.qiyu.activity.user.person;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.shdb.android.util.BitmapUtils;

import com.priterix.qiyu.R;
import com.priterix.qiyu.clip.ClipImageLayout;

import java.io.File;

/**
 * 头像裁剪界面
 */
public class ClipActivity extends Activity {

	ClipImageLayout clipLayout;
	ProgressDialog progressDialog;

	private String imagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, because Android rejects window features once the content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simple_layout);

		TextView backView = (TextView) findViewById(R.id.title_left_txt);
		backView.setOnClickListener(new ClipCancelListener(this));

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(getString(R.string.clip_def_title));

		Intent intent = getIntent();
		imagePath = intent.getStringExtra("path");

		// When the path is empty or the file is missing, the screen stays open and only the back
		// text works.
		if (TextUtils.isEmpty(imagePath) || !(new File(imagePath).exists())) {
			Toast.makeText(this, this.getString(R.string.open_image_error),
					Toast.LENGTH_SHORT).show();
			return;
		}

		Bitmap bitmap = BitmapUtils.convertToBitmap(imagePath, 600, 600);

		if (bitmap == null) {
			Toast.makeText(this, this.getString(R.string.open_image_error),
					Toast.LENGTH_SHORT).show();
		} else {
			clipLayout = (ClipImageLayout) findViewById(R.id.clipimagelayout);
			clipLayout.setBitmap(bitmap);

			Button button = (Button) findViewById(R.id.save);
			button.setOnClickListener(new ClipConfirmListener(this));
		}
	}
}
