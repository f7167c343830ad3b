/*
 * Positive-button handler for the dialog that asks about adding an owner. It records one use of
 * the wodeshebei module, then opens MyDeviceActivity; the owning HomeFragment's activity serves as
 * the context for both steps.
 */
package com.priterix.qiyu.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.priterix.qiyu.aboutapp.ModuleType;
import com.priterix.qiyu.aboutapp.ModuleUseRepository;
import com.priterix.qiyu.activity.user.MyDeviceActivity;

	class AddDeviceClickListener implements DialogInterface.OnClickListener {
		final HomeFragment fragment;

		AddDeviceClickListener(HomeFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(DialogInterface paramDialogInterface, int paramInt) {
			ModuleUseRepository.save(this.fragment.getActivity(), ModuleType.wodeshebei);
			fragment.startActivity(new Intent(fragment.getActivity(), MyDeviceActivity.class));
		}
	}
