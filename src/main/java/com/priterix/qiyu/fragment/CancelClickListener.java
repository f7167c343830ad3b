/*
 * Negative-button handler for the same dialog. It only cancels the dialog, and the stored fragment
 * is never read.
 */
package com.priterix.qiyu.fragment;

import android.content.DialogInterface;

	class CancelClickListener implements DialogInterface.OnClickListener {
		final HomeFragment fragment;

		CancelClickListener(HomeFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(DialogInterface dialog, int paramInt) {
			dialog.cancel();
		}
	}
