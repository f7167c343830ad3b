// Stand-in for the maker's Android utility library: TextView helper.
package cn.com.shdb.android.util;

import android.widget.TextView;

public class TextViewUtils {
	/** Shows the text, or nothing for null. */
	public static void setText(TextView view, String text) {
		view.setText(text == null ? "" : text);
	}
}
