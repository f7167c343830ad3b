/*
 * Start-ride button on the detail screen. When no ride is in progress, it records module use,
 * returns the track points as routeDatas with RESULT_OK and closes the screen; during a ride it
 * only shows a long toast.
 */
package com.priterix.qiyu.roadbook;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.com.shdb.android.util.ToastUtils;

import com.priterix.qiyu.CyclingApplication;
import com.priterix.qiyu.aboutapp.ModuleType;
import com.priterix.qiyu.aboutapp.ModuleUseRepository;

class StartRideClickListener implements View.OnClickListener {

	final RoadBookDetailActivity activity;

	StartRideClickListener(RoadBookDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// isCycling is read from the application-wide instance, so it reflects ride state shared
		// across screens.
		if (!CyclingApplication.instance.isCycling) {
			ModuleUseRepository.save(activity, ModuleType.lushushiyong);
			Intent mIntent = new Intent();
			mIntent.putExtra("routeDatas",
					activity.trackPoints);
			activity.setResult(Activity.RESULT_OK, mIntent);
			activity.finish();
		} else {
			ToastUtils.showLongToast(activity,"\u4e0d\u80fd\u91cd\u590d\u9a91\u884c\u6d3b\u52a8");
		}
	}

}
