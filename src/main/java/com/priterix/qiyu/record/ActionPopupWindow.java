/*
 * Builds the share popup from share_popup_window and gives every share item the caller's listener.
 * The listener tells the targets apart by view id, so this class makes no share decision itself.
 */
package com.priterix.qiyu.record;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.baidu.mapapi.map.BaiduMap;
import com.priterix.qiyu.R;

/**
 * 分享弹出框: each share item hands its click (and so its view id) to the given listener.
 */
public class ActionPopupWindow extends PopupWindow {

	/**
	 * Every id must exist in share_popup_window, because the constructor sets a listener on
	 * findViewById's result without a null check.
	 */
	private static final int[] ITEMS = { R.id.share_popup_item_wechat_friend, R.id.share_popup_item_wechat_pengyouquan,
			R.id.share_popup_item_qq_friend, R.id.share_popup_item_qq_space, R.id.share_popup_item_weibo };

	/**
	 * The record and the map are taken by the callers' contract; the listener does the sharing.
	 * type 1 is the record detail screen, 2 the ride result screen.
	 */
	public ActionPopupWindow(Activity activity, OnClickListener listener, RecordDetailDto recordDetail, BaiduMap baiduMap, int type) {
		super(activity);
		// The layout is inflated with no parent, since it becomes the popup's own content view.
		View view = LayoutInflater.from(activity).inflate(R.layout.share_popup_window, null);
		for (int id : ITEMS) {
			view.findViewById(id).setOnClickListener(listener);
		}
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable lets the popup take key input, so the back key closes it.
		setFocusable(true);
		// A non-null background, here fully transparent (colour 0), lets the popup close on a
		// touch outside it on older Android versions.
		setBackgroundDrawable(new ColorDrawable(0));
	}
}
