/*
 * Base of the wheel's item adapters. A subclass gives the count and the text, and getItem makes or
 * reuses a row view and puts the text in it. WheelView relies on getItem returning the convertView
 * it passed in, so that it can keep its rows.
 */
package com.priterix.qiyu.custom.widget.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 滚轮文字适配器：每项由 itemResource 布局（0 时为一个 TextView）显示 getItemText 的文字
 */
public abstract class WheelTextAdapter {

	protected Context context;
	private int itemResource;
	private int itemTextResource;

	protected WheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.itemResource = itemResource;
		this.itemTextResource = itemTextResource;
	}

	public void setItemTextResource(int itemTextResource) {
		this.itemTextResource = itemTextResource;
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	public View getItem(int index, View convertView, ViewGroup parent) {
		// Null for an index out of range. WheelView only passes indexes inside the count.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		View view = convertView;
		// A reused view is only given new text; its layout is kept as it was.
		if (view == null) {
			if (itemResource != 0) {
				view = LayoutInflater.from(context).inflate(itemResource, parent, false);
			} else {
				TextView text = new TextView(context);
				text.setGravity(android.view.Gravity.CENTER);
				text.setTextSize(20);
				text.setPadding(0, 8, 0, 8);
				view = text;
			}
		}
		// The text goes to the view with id itemTextResource, or else to the row itself if it is a
		// TextView. In any other case the row shows no text.
		View textView = itemTextResource != 0 ? view.findViewById(itemTextResource) : null;
		if (textView == null && view instanceof TextView) {
			textView = view;
		}
		if (textView instanceof TextView) {
			((TextView) textView).setText(getItemText(index));
		}
		return view;
	}
}
