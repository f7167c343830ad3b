// Stand-in for the maker's Android utility library: the check of user text for banned words.
package cn.com.shdb.android.util;

import android.content.Context;

public class KeywordUtils {
	/** Words that user text (comments, feedback) may not contain. */
	static final String[] KEYWORDS = { "赌博", "色情", "毒品", "枪支", "诈骗", "代开发票" };

	/** True when the text contains a banned word. */
	public static boolean isContentKeyWords(Context context, String text) {
		if (text != null) {
			for (String word : KEYWORDS) {
				if (text.contains(word)) {
					return true;
				}
			}
		}
		return false;
	}
}
