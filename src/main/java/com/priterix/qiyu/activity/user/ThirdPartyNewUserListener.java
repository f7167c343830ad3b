/*
 * Dialog listener for the new-user choice on the third-party association screen.
 */
package com.priterix.qiyu.activity.user;

import android.content.DialogInterface;

/**
 * Hands every button code to the activity's updatePwdVisibility.
 */
class ThirdPartyNewUserListener implements DialogInterface.OnClickListener {
    final ThirdPartyAssociateActivity activity;
    ThirdPartyNewUserListener(final ThirdPartyAssociateActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // The dialog is not touched here; the result depends only on what updatePwdVisibility does
        // with the code.
        this.activity.updatePwdVisibility(which);
    }
}
