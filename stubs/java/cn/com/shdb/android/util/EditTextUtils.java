// Stand-in for the maker's Android utility library: EditText helpers.
package cn.com.shdb.android.util;

import android.widget.EditText;

public class EditTextUtils {
	public static String getText(EditText edit) {
		return edit.getText().toString();
	}

	/** Puts the cursor into the field. */
	public static void setFocusable(EditText edit) {
		edit.setFocusable(true);
		edit.setFocusableInTouchMode(true);
		edit.requestFocus();
	}

	public static void setText(EditText edit, String text) {
		edit.setText(text == null ? "" : text);
		edit.setSelection(edit.getText().length());
	}
}
