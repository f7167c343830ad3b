/*
 * Replaces LoadActivity's own screen with the guide layout. Nothing moves on until guide_start is
 * tapped, and then the tap runs the inherited checked().
 */
package com.priterix.qiyu.guide;

import android.view.View;

import com.priterix.qiyu.R;
import com.priterix.qiyu.activity.LoadActivity;

/**
 * 首次使用引导页：点“开始使用”后按欢迎页的登录检查继续（LoadActivity.checked）
 */
public class GuideActivity extends LoadActivity {

	@Override
	public void initView() {
		setContentView(R.layout.activity_guide);
		findViewById(R.id.guide_start).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checked();
			}
		});
	}
}
