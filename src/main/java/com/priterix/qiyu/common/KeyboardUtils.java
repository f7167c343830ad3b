/*
 * Hides the soft keyboard.
 */
package com.priterix.qiyu.common;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils {

    /**
     * 把键盘隐藏
     *
     * @param editText 输入的editText
     * @param activity
     */
    public static void hideInputMethodManager(EditText editText, Activity activity) {
        // The service comes from the EditText's context, but the window token comes from the
        // activity's focused view, so the activity must have some view in focus.
        InputMethodManager inputmanger = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves the keyboard open if the user opened it explicitly.
        inputmanger.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
