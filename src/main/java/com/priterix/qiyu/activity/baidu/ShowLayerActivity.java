/*
 * Shows a full-screen, title-less slider screen that touching outside cannot close. The
 * SliderRelativeLayout is given mainHandler, a SliderFinishHandler bound to this activity, and
 * each onResume posts hideRunnable on that handler 300 ms later.
 */
package com.priterix.qiyu.activity.baidu;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.priterix.qiyu.R;
import com.priterix.qiyu.custom.SliderRelativeLayout;

/**
 * 显示滑动页面
 * 
 */
public class ShowLayerActivity extends Activity {

	static String lockTag = "QINZDLOCK";
	private SliderRelativeLayout sliderLayout = null;
	

	Runnable hideRunnable = new DelayedPostRunnable(this);
	
	Handler mainHandler = new SliderFinishHandler(this);

	private void findViews() {
		sliderLayout = (SliderRelativeLayout) findViewById(R.id.slider_content);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setFinishOnTouchOutside(false);
		// requestWindowFeature has to run before setContentView; Android throws if it comes after.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_show_layer);

		
		findViews();

		sliderLayout.setMainHandler(mainHandler);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Neither branch calls super.onKeyDown: back returns false, and every other key returns
		// true, marking it as handled.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			return false;
		}
		return true;

	}
	
	

	@Override
	protected void onResume() {
		super.onResume();
		mainHandler.postDelayed(hideRunnable, 300);
	}

}
