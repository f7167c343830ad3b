/*
 * Click listener for the phone-already-registered dialog. A click dismisses the dialog; the parent
 * callback is only stored.
 */
package com.priterix.qiyu.common;

import android.content.DialogInterface;

class PhoneExistDismissListener implements DialogInterface.OnClickListener
{
	final PhoneExistCallback	parent;

	PhoneExistDismissListener(PhoneExistCallback parent)
	{
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
