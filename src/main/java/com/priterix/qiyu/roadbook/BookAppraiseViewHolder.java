/*
 * Caches the child views of one appraisal row, so BookAppraiseAdapter.getView looks them up once
 * and finds them again through the view's tag.
 */
package com.priterix.qiyu.roadbook;

import android.widget.TextView;

import com.priterix.qiyu.custom.RoundImageView;

public final class BookAppraiseViewHolder {
	public BookAppraiseViewHolder(BookAppraiseAdapter adapter) {
		super();
		this.adapter = adapter;
	}
	
	final BookAppraiseAdapter adapter;
	public RoundImageView avatar;//头像
	public TextView nameText;//姓名
	public TextView timeText;//时间
	public TextView contentText;//内容
}
