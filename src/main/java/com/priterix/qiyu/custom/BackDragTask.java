/*
 * Steps the layout's drag position back toward its start, one animation frame per run: it moves
 * lastMoveX left by BACK_DURATION * BACK_VELOCITY, redraws, and reposts itself after BACK_DURATION
 * until within 8 pixels of startView's right edge, then calls onBackDragEnd.
 */
package com.priterix.qiyu.custom;

import cn.com.shdb.android.util.LogUtils;

class BackDragTask implements Runnable {

	final SliderRelativeLayout layout;

	BackDragTask(SliderRelativeLayout sliderRelativeLayout) {
		layout = sliderRelativeLayout;
	}

	@Override
	public void run() {
		layout.lastMoveX -= (int) ((SliderRelativeLayout.BACK_DURATION * SliderRelativeLayout.BACK_VELOCITY));
		LogUtils.e(SliderRelativeLayout.TAG, "BackDragImgTask ############# mLastMoveX " + layout.lastMoveX);
		layout.invalidate();
		// 回到起点附近时结束回退
		boolean isEnd = Math.abs(layout.lastMoveX - layout.startView.getRight()) <= 8;
		if (!isEnd) {
			layout.handler.postDelayed(layout.backDragTask, SliderRelativeLayout.BACK_DURATION);
		} else {
			layout.onBackDragEnd();
		}
	}
}
