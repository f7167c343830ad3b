/*
 * Drives one ride per fragment instance. onStart opens the ride screen for a result once and marks
 * the app as cycling. The result only sets rideDone; onResume then calls exitFragment, which
 * clears the cycling flag and asks MainActivity to end the fragment. The setters must be called
 * before the fragment starts, because onStart reads their values.
 */
package com.priterix.qiyu.activity.baidu;

import android.content.Intent;
import android.support.v4.app.Fragment;

import cn.com.shdb.android.roadbook.RoadBookDto;

import com.priterix.qiyu.CyclingApplication;
import com.priterix.qiyu.activity.MainActivity;

import java.util.ArrayList;

/**
 * The ride inside MainActivity: opens the ride screen (StartRidingActivity for a free or route
 * ride, RidingTargetEndActivity for a target ride) and ends the ride flow when it comes back.
 */
public class ActivityFragment extends Fragment {

	/**
	 * Distinguishes the ride screen's result from other results delivered to this fragment.
	 */
	static final int REQUEST_RIDE = 201;

	private ArrayList<RoadBookDto> routeDatas;
	private String type;
	private int targetValue;
	/**
	 * Chooses the target-ride screen. type and targetValue are sent only in that case, and
	 * routeDatas only in the other.
	 */
	private boolean isfTarget;
	private boolean started = false;
	private boolean rideDone = false;

	public void setRouteDatas(ArrayList<RoadBookDto> routeDatas) {
		this.routeDatas = routeDatas;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setTargetValue(int targetValue) {
		this.targetValue = targetValue;
	}

	public void setIsfTarget(boolean isfTarget) {
		this.isfTarget = isfTarget;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The ride screen is opened once; coming back to this fragment does not start another ride.
		if (!started) {
			started = true;
			CyclingApplication.instance.isCycling = true;
			Intent intent;
			if (isfTarget) {
				intent = new Intent(getActivity(), RidingTargetEndActivity.class);
				intent.putExtra("type", type);
				// targetValue travels as an int extra named "data".
				intent.putExtra("data", targetValue);
			} else {
				intent = new Intent(getActivity(), StartRidingActivity.class);
				intent.putExtra("routeDatas", routeDatas);
			}
			startActivityForResult(intent, REQUEST_RIDE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result code counts, including a cancel, so backing out of the ride screen also ends
		// the flow.
		super.onActivityResult(requestCode, resultCode, data);
		// The flow ends once MainActivity is resumed again, when fragments may be changed.
		if (requestCode == REQUEST_RIDE) {
			rideDone = true;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (rideDone) {
			exitFragment();
		}
	}

	/** Ends the ride flow and goes back to the home tab. */
	public void exitFragment() {
		// Cleared first so a later onResume does not run the exit again.
		rideDone = false;
		CyclingApplication.instance.isCycling = false;
		// The isRemoving check prevents a second end request while the fragment is already being
		// removed.
		if (getActivity() instanceof MainActivity && !isRemoving()) {
			((MainActivity) getActivity()).endFragment();
		}
	}
}
