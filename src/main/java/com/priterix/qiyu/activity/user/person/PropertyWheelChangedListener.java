/*
 * Wheel scroll handler for the property dialog; propertyType selects which field of the fragment's
 * userInfo the newly selected row sets.
 */
package com.priterix.qiyu.activity.user.person;

import com.priterix.qiyu.custom.widget.OnWheelChangedListener;
import com.priterix.qiyu.custom.widget.WheelView;

/**
 * 把滚轮选中行换算回属性值写入弹窗的 userInfo：年龄 = 行 + 10，身高 = 行 + 50，体重 = 行 + 20，性别行 0/1 = genderTypes
 */
class PropertyWheelChangedListener implements OnWheelChangedListener {
	final UserInfoDialogFragment fragment;
	final String[] genderTypes;

	PropertyWheelChangedListener(UserInfoDialogFragment fragment, String[] genderTypes) {
		this.fragment = fragment;
		this.genderTypes = genderTypes;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Read on every change, so one listener class serves all the property wheels.
		int type = fragment.propertyType;
		if (UserInfoDialogFragment.PropertyType.AGE.getValue() == type) {
			// For example, row 15 on the age wheel gives age 25, and row 0 gives 10.
			fragment.userInfo.setAge(newValue + 10);
		} else if (UserInfoDialogFragment.PropertyType.STATURE.getValue() == type) {
			fragment.userInfo.setStature(newValue + 50);
		} else if (UserInfoDialogFragment.PropertyType.WEIGHT.getValue() == type) {
			fragment.userInfo.setWeight(newValue + 20);
		} else if (UserInfoDialogFragment.PropertyType.SEX.getValue() == type) {
			// The row index goes straight into genderTypes, so the sex wheel must have no more
			// rows than that array. A type that matches none of the four leaves userInfo
			// unchanged.
			fragment.userInfo.setSex(genderTypes[newValue]);
		}
	}
}
