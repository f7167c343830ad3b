/*
 * Wheel adapter that gives one string per index from a list. The superclass inflates the item
 * layout, and the text view chosen through setItemTextResource shows getItemText for that index.
 * The three constructors differ only in which layout and text view ids they pass on.
 */
package com.priterix.qiyu.activity.baidu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.priterix.qiyu.R;
import com.priterix.qiyu.custom.widget.adapters.WheelTextAdapter;

import java.util.ArrayList;

/**
 * 字符串适配器
 *
 */
public class StringArrayAdapter extends WheelTextAdapter {
	
    // items
    private final ArrayList<String> items;

    /**
     * 构造方法
     * @param context 上下文
     * @param itemList  内容列表
     */
    public StringArrayAdapter(Context context,ArrayList<String> itemList) {
        // The default layout and text view ids; the other constructors take a caller's layout and,
        // in the last one, also its text view id.
        super(context, R.layout.maindepend_wheel_text_centered, 0);
        this.items = itemList;
        setItemTextResource(R.id.maindepend_text);
    }
    
    /**
     * 构造方法
     * @param context 上下文
     * @param itemList  内容列表
     * @param layoutId
     */
    public StringArrayAdapter(Context context,ArrayList<String> itemList,Integer layoutId) {
        super(context, layoutId, 0);
        this.items = itemList;
        setItemTextResource(R.id.maindepend_text);
    }
    
    /**
     * 构造方法
     * @param context 上下文
     * @param itemList  内容列表
     * @param layoutId
     * @param textId
     */
    public StringArrayAdapter(Context context,ArrayList<String> itemList,Integer layoutId,Integer textId) {
        super(context, layoutId, 0);
        this.items = itemList;
        setItemTextResource(textId);
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        return super.getItem(index, cachedView, parent);
    }

    @Override
    public int getItemsCount() {
        // A null list counts as zero items, so the wheel shows nothing.
        return items != null ? items.size() : 0;
    }

    @Override
    protected CharSequence getItemText(int index) {
        // index must be from 0 to size - 1; with a null list an empty string is returned.
        return items != null ? items.get(index) : "";
    }
}
