/*
 * Dialog listener for the existing-user choice on the third-party association screen.
 */
package com.priterix.qiyu.activity.user;

import android.content.DialogInterface;

/**
 * Hands every button code to the activity's updatePwdVisibility.
 */
class ThirdPartyOldUserListener
    implements DialogInterface.OnClickListener {
    final ThirdPartyAssociateActivity activity;
    ThirdPartyOldUserListener(final ThirdPartyAssociateActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Same call as the new-user listener; the dialog is not touched, so updatePwdVisibility
        // alone decides the outcome.
        this.activity.updatePwdVisibility(which);
    }
}
