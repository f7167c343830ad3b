/*
 * Lazily created singleton that wraps one ICU Transliterator; android.icu exists only from API
 * level 24.
 */
package com.priterix.qiyu.arealistview;

import android.icu.text.Transliterator;

/**
 * Spells Chinese text in pinyin (lower case, no tones, no spaces), for sorting and searching
 * area names. Other characters pass through.
 */
public class PinyinUtil {

	private static PinyinUtil instance;

	/**
	 * The rule chain runs Han to Latin, folds accents to ASCII, then lower-cases.
	 */
	private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");

	public static synchronized PinyinUtil getInstance() {
		if (instance == null) {
			instance = new PinyinUtil();
		}
		return instance;
	}

	public String getSelling(String chs) {
		// Removes the spaces the transliterator puts between syllables.
		return transliterator.transliterate(chs).replace(" ", "");
	}
}
