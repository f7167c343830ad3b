/*
 * Dialog button handler that only closes the dialog it belongs to and leaves the app running,
 * unlike ExitAppClickListener.
 */
package com.priterix.qiyu.activity;

class DismissClickListener implements android.content.DialogInterface.OnClickListener
{
    final MainActivity activity;
    
    DismissClickListener(final MainActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(android.content.DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
