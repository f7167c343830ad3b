/*
 * Holds the views of one row in the record list, i.e. text, image, divider and layouts, as public
 * fields for the adapter to fill; the adapter reference is fixed at construction.
 */
package com.priterix.qiyu.record;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class RecordItemHolder {
    public TextView nameText;
    // 日期
    public TextView dateText;
    // 图片
    public ImageView iconView;
    // 里程
    public TextView mileageText;
    // 骑行总用时
    public TextView timeText;
    
    //分割线 
    public View divider;
    public RelativeLayout actionLayout;
    public RelativeLayout itemLayout;
    
    final RecordListAdapter adapter;

	public RecordItemHolder(RecordListAdapter adapter) {
		this.adapter = adapter;
	}
}
