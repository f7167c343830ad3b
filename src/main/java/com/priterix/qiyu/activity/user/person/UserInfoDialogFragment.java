/*
 * Wheel picker dialog for one of age, sex, stature or weight of the UserDto passed in the
 * arguments. onCreate turns the "type" ordinal into its PropertyType value. onCreateDialog builds
 * that property's list, sets the wheel to the user's current value and attaches
 * PropertyWheelChangedListener together with the confirm and cancel listeners, each given this
 * fragment. The screen is taken from getActivity, so the fragment works only inside
 * PersonActivity.
 */
package com.priterix.qiyu.activity.user.person;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.com.shdb.android.util.LogUtils;

import com.priterix.qiyu.R;
import com.priterix.qiyu.activity.baidu.StringArrayAdapter;
import com.priterix.qiyu.custom.widget.WheelView;
import com.priterix.qiyu.dto.json.receive.UserDto;

import java.util.ArrayList;
import java.util.List;

/**
 * Lint is suppressed for the two-argument constructor. Recreation uses the empty one, so onCreate
 * reloads from the arguments everything that constructor sets.
 */
@SuppressLint("ValidFragment")
public class UserInfoDialogFragment extends DialogFragment  {

	/**
	 * Holds a PropertyType value from 1 to 4, not an ordinal.
	 */
	int propertyType;
	static final String TAG = UserInfoDialogFragment.class.getSimpleName();
	
	public static enum PropertyType{
		
		/**
		 * Each value is the ordinal plus one; for example, STATURE has ordinal 2 and value 3. The
		 * branches in onCreateDialog compare values.
		 */
		AGE(1), SEX(2), STATURE(3), WEIGHT(4);
		
		private int value;
		
		PropertyType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

	}
	PersonActivity activity;
	
	/**
	 * The system recreates the showing dialog through this one; onCreate reads the screen and the type.
	 */
	public UserInfoDialogFragment() {
	}
	
	public UserInfoDialogFragment(PersonActivity activity, int propertyType) {
		this.activity = activity;
		this.propertyType = propertyType;
	}
	
	UserDto userInfo;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (PersonActivity) getActivity();
		// For example, a "type" of 1 is SEX, which gives value 2.
		propertyType = PropertyType.values()[getArguments().getInt("type")].getValue();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		userInfo = (UserDto) getArguments().getSerializable("user");

		View customView = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_view, null);

		// The enum names in wheel order, with MALE at index 0 and FEMALE at index 1. The sex
		// branch compares them with the user's sex, and the change listener maps an index back to
		// a name.
		String[] genderTypes = { ReqUserDto.GenderType.MALE.toString(),
				ReqUserDto.GenderType.FEMALE.toString() };

		WheelView wheelView = (WheelView) customView
				.findViewById(R.id.dialog_wvInfo);
		
		TextView tfTitle = (TextView)customView.findViewById(R.id.title_txt);

		// 年龄 身高 体重 性别 初始化
		if (PropertyType.AGE.getValue() == propertyType) {
			tfTitle.setText(R.string.age);
			
			ArrayList<String> list = new ArrayList<String>();
			// Ages run from 10 to 121 (112 entries), so the index is age - 10; age 30 sits at
			// index 20. An unset age of 0 starts at index 10, which is age 20.
			for (int i = 10; i < 122; i++) {
				list.add(String.valueOf(i));
			}

			wheelView.setVisibleItems(list.size());
			wheelView.setCyclic(true);
			wheelView.setWheelBackground(R.drawable.wheel_bg);
			wheelView.setWheelForeground(R.drawable.wheel_val);

			// ARGB shadow colors for the wheel, shared by all four branches.
			wheelView.setShadowColor(0x0FFFFFFF, 0xAAFFFFFF, 0x00FFFFFF);
			StringArrayAdapter adapter = new StringArrayAdapter(getActivity(),
					list, R.layout.item_view);
			wheelView.setViewAdapter(adapter);

			if (userInfo.getAge() == 0) {
				wheelView.setCurrentItem(10);
			} else {
				wheelView.setCurrentItem(userInfo.getAge() - 10);
			}

		} else if (PropertyType.STATURE.getValue() == propertyType) {
			tfTitle.setText(R.string.stature);
			ArrayList<String> list = new ArrayList<String>();
			// Statures run from 50 to 260 (211 entries), so the index is stature - 50; 0 starts at
			// index 120, which is 170.
			for (int i = 50; i < 261; i++) {
				list.add(String.valueOf(i));
			}

			wheelView.setCyclic(true);
			wheelView.setVisibleItems(list.size());
			wheelView.setWheelBackground(R.drawable.wheel_bg);
			wheelView.setWheelForeground(R.drawable.wheel_val);

			wheelView.setShadowColor(0x0FFFFFFF, 0xAAFFFFFF, 0x00FFFFFF);
			StringArrayAdapter adapter = new StringArrayAdapter(getActivity(),
					list, R.layout.item_view);
			wheelView.setViewAdapter(adapter);

			if (userInfo.getStature() == 0) {
				wheelView.setCurrentItem(120);
			} else {
				wheelView.setCurrentItem(userInfo.getStature() - 50);
			}
		} else if (PropertyType.WEIGHT.getValue() == propertyType) {
			tfTitle.setText(R.string.weight);
			ArrayList<String> list = new ArrayList<String>();
			// Weights run from 20 to 290 (271 entries), and the index uses the whole part: 65.7
			// becomes 65, which is index 45. A weight of 0 starts at index 40, which is 60.
			for (int i = 20; i < 291; i++) {
				list.add(String.valueOf(i));
			}

			wheelView.setCyclic(true);
			wheelView.setVisibleItems(list.size());
			wheelView.setWheelBackground(R.drawable.wheel_bg);
			wheelView.setWheelForeground(R.drawable.wheel_val);

			wheelView.setShadowColor(0x0FFFFFFF, 0xAAFFFFFF, 0x00FFFFFF);
			StringArrayAdapter adapter = new StringArrayAdapter(getActivity(),
					list, R.layout.item_view);
			wheelView.setViewAdapter(adapter);

			if (userInfo.getWeight().intValue() == 0) {
				wheelView.setCurrentItem(40);
			} else {
				wheelView.setCurrentItem(userInfo.getWeight().intValue() - 20);
			}
		} else if (PropertyType.SEX.getValue() == propertyType) {
			tfTitle.setText(R.string.sex);
			// The labels come from resources in male, female order to match genderTypes, and this
			// wheel does not wrap.
			ArrayList<String> list = new ArrayList<String>();
			list.add(activity.getString(R.string.male));
			list.add(activity.getString(R.string.female));

			wheelView.setCyclic(false);
			wheelView.setVisibleItems(list.size());
			wheelView.setWheelBackground(R.drawable.wheel_bg);
			wheelView.setWheelForeground(R.drawable.wheel_val);

			wheelView.setShadowColor(0x0FFFFFFF, 0xAAFFFFFF, 0x00FFFFFF);
			StringArrayAdapter adapter = new StringArrayAdapter(getActivity(),
					list, R.layout.item_view);
			wheelView.setViewAdapter(adapter);

			
			String gender = userInfo.getSex();
			// Any stored sex other than "MALE" selects index 1, female.
			if (gender.equals(genderTypes[0])) {
				LogUtils.e(TAG, "user Sex is MALE");
				wheelView.setCurrentItem(0);
			} else {
				LogUtils.e(TAG, "user Sex is FEMALE");
				wheelView.setCurrentItem(1);
			}

		}

		// The listener receives the fragment and the name array, so a wheel index can be turned
		// back into MALE or FEMALE.
		wheelView.addChangingListener(new PropertyWheelChangedListener(this, genderTypes));


		Dialog dialog = null;
		// The title is left empty because the custom view carries its own title text.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle("")
				.setView(customView)
				.setPositiveButton("确认", new PropertyDialogConfirmListener(this))
				.setNegativeButton("取消", new PropertyDialogCancelListener(this));

		dialog = builder.create();
		return dialog;

	}

}
