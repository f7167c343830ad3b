/*
 * Dialog button handler that exits the whole app through AppManager, passing the stored
 * MainActivity's application context rather than the dialog's.
 */
package com.priterix.qiyu.activity;

import cn.com.shdb.android.util.AppManager;

class ExitAppClickListener implements android.content.DialogInterface.OnClickListener
{
    final MainActivity activity;
    
    ExitAppClickListener(final MainActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onClick(android.content.DialogInterface dialog, int which)
    {
        // 关闭程序界面
        AppManager.getInstance().exitApp(this.activity.getApplicationContext());
    }
}
