/*
 * Feeds a ListView with SysAreaBean rows grouped by the first character of each row's sort
 * letters. getView inflates a row or reuses one, then asks getSectionForPosition for the row's
 * character code and getPositionForSection for the first row with that code; only that first row
 * shows the letter header. Rows sharing a letter must be adjacent for the headers to mark group
 * starts. updateListView swaps in a new list and refreshes.
 */
package com.priterix.qiyu.arealistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.priterix.qiyu.R;

import java.util.List;

public class AreaListAdapter extends BaseAdapter implements SectionIndexer {

	private Context context;//上下文
	/**
	 * Held by reference, not copied; getCount and every lookup read it directly, so it must not be
	 * null.
	 */
	private List<SysAreaBean> areaList = null;
	
	public AreaListAdapter(Context context, List<SysAreaBean> areaList) {
		this.context = context;
		this.areaList = areaList;
	}

	@Override
	public int getCount() {
		return this.areaList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.areaList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Scans linearly for the first row whose upper-cased first sort character equals the section
	 * code, or returns -1 if none does; for rows B, B, C and section 'C' (67) it returns 2.
	 */
	@Override
	public int getPositionForSection(int section) {
		for ( int i = 0; i < getCount(); i ++ ) {
			String sortStr = this.areaList.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns the raw first character code, not upper-cased; an empty sort string throws.
	 */
	@Override
	public int getSectionForPosition(int position) {
		return this.areaList.get(position).getSortLetters().charAt(0);
	}

	@Override
	public Object[] getSections() {
		return null;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SysAreaBean area = this.areaList.get(position);
		ViewHolder viewHolder = null;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(this.context);
			convertView = inflater.inflate(R.layout.arealist_item, null);
			viewHolder.name = (TextView)convertView.findViewById(R.id.title);
			viewHolder.letter = (TextView) convertView.findViewById(R.id.catalog);
			viewHolder.container = (LinearLayout) convertView.findViewById(R.id.ll_container);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		//根据position获取分类的首字母的char ascii值
		int section = getSectionForPosition(position);
		
		//如果当前位置等于该分类首字母的position
		if(position == getPositionForSection(section)){
			viewHolder.letter.setVisibility(View.VISIBLE);
			viewHolder.letter.setText(area.getSortLetters());
		}else{
			viewHolder.letter.setVisibility(View.GONE);
		}
		viewHolder.name.setText(this.areaList.get(position).getName());
		return convertView;
	}
	
	public void updateListView(List<SysAreaBean> list){
		this.areaList = list;
		notifyDataSetChanged();
	}

}
