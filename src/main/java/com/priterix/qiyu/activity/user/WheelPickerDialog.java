/*
 * A DialogFragment that shows a cyclic wheel of strings for MyDeviceActivity. The activity builds
 * it with the items and may call setInitPostion before it is shown. ConfirmClickListener returns
 * the chosen index through onDialogDone, WheelChangedHandler tracks the index as the wheel moves,
 * and CancelClickListener closes the dialog without reporting.
 */
package com.priterix.qiyu.activity.user;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.priterix.qiyu.R;
import com.priterix.qiyu.activity.baidu.StringArrayAdapter;
import com.priterix.qiyu.custom.widget.WheelView;

import java.util.ArrayList;

/**
 * The lint check is suppressed because the fragment takes its activity and items through a
 * constructor with arguments.
 */
@SuppressLint("ValidFragment")
public class WheelPickerDialog extends DialogFragment {

	
	MyDeviceActivity activity;
	private ArrayList<String> items;
	/**
	 * Index shown first; it stays 0 unless setInitPostion is called.
	 */
	private int initPosition;
	
	/**
	 * This is the value reported on confirm. setInitPostion starts it at the shown item, and
	 * WheelChangedHandler follows the wheel.
	 */
	int selectedValue = 5;// as default value
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View view = inflater.inflate(R.layout.time_picker, null);

		final WheelView wheelView = (WheelView) view.findViewById(R.id.wv);
		// All items are visible at once, so the wheel's height grows with the item count.
		wheelView.setVisibleItems(items.size());
		wheelView.setCyclic(true);
		wheelView.setWheelBackground(R.drawable.wheel_bg);
		wheelView.setWheelForeground(R.drawable.wheel_val);
		wheelView.setShadowColor(0x0FFFFFFF, 0xAAFFFFFF, 0x00FFFFFF);
		StringArrayAdapter adapter = new StringArrayAdapter(getActivity(), items, R.layout.item_simple_weel);
		wheelView.setViewAdapter(adapter);
		wheelView.setCurrentItem(initPosition);

		wheelView.addChangingListener(new WheelChangedHandler(this));

		return new AlertDialog.Builder(getActivity()).setTitle("").setView(view)
				.setPositiveButton("确认", new ConfirmClickListener(this))
				.setNegativeButton("取消", new CancelClickListener(this)).create();
	}

	/**
	 * Call this before the dialog is created, since onCreateDialog reads initPosition. It also
	 * resets selectedValue, so confirming without moving the wheel reports this position.
	 */
	public void setInitPostion(int initPosition) {
		this.initPosition = initPosition;
		this.selectedValue = initPosition;
	}

	public WheelPickerDialog(MyDeviceActivity activity, ArrayList<String> items) {
		this.activity = activity;
		this.items = items;
	}
}
