/*
 * Turns a list of appraisal DTOs into list rows that show the owner's avatar and display name, a
 * friendly creation time and the appraisal text. getView inflates item_listview_bookappraise only
 * when no row is offered for reuse. It keeps the four child views in a BookAppraiseViewHolder
 * stored as the view's tag, and on every call rewrites them from the DTO at that position. setData
 * only swaps the list reference, so the caller must call notifyDataSetChanged for the list to
 * redraw.
 */
package com.priterix.qiyu.roadbook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.shdb.android.util.CollectionUtils;
import cn.com.shdb.android.util.ObjectUtil;
import cn.com.shdb.android.util.RegexUtils;
import cn.com.shdb.android.util.TextViewUtils;

import com.priterix.qiyu.R;
import com.priterix.qiyu.common.DateUtils;
import com.priterix.qiyu.custom.RoundImageView;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class BookAppraiseAdapter extends BaseAdapter{

	/**
	 * May be null or empty; getCount then reports 0, so the list never asks getView for a row.
	 */
	private List<BookAppraiseResDto> appraises;
	private final LayoutInflater inflater;  
	BitmapUtils bitmapUtils;
	
	public BookAppraiseAdapter(Context context,List<BookAppraiseResDto> appraises){
		this.bitmapUtils=new BitmapUtils(context);
		this.appraises=appraises;
		inflater = LayoutInflater.from(context);  
		
	}
	
	@Override
	public int getCount() {
		return !CollectionUtils.isEmpty(appraises)?appraises.size():0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null or empty list; for a non-empty list, get throws when position is
		// outside 0..size-1.
		return !CollectionUtils.isEmpty(appraises)?appraises.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final BookAppraiseViewHolder holder;  
		
		// A null convertView means no row can be reused, so one is inflated and its views are
		// looked up once; otherwise the holder kept in the tag saves repeating findViewById.
		if(null==convertView){
			holder = new BookAppraiseViewHolder(this);  
	        convertView = inflater.inflate(R.layout.item_listview_bookappraise, null);  
	        holder.avatar = (RoundImageView) convertView.findViewById(R.id.itemshoebookappraisebookrview_image_headphoto);  
	        holder.nameText = (TextView) convertView.findViewById(R.id.itemshoebookappraisebookrview_text_name);  
	        holder.timeText = (TextView) convertView.findViewById(R.id.itemshoebookappraisebookrview_text_createdtime);  
	        holder.contentText = (TextView) convertView.findViewById(R.id.itemshoebookappraisebookrview_text_appraisedata);  
	        convertView.setTag(holder); 
			
		}else{
			holder = (BookAppraiseViewHolder)convertView.getTag();
		}
		
		BookAppraiseResDto appraise = appraises.get(position);
		
		
		if(ObjectUtil.isNotEmpty(appraise.getOwner())){
			//组装头像
			if (!RegexUtils.isBlank(appraise.getOwner().getHeadPortrait())) {
			      //url as parameter
				bitmapUtils.display(holder.avatar, appraise.getOwner().getHeadPortrait());
			}else{
			  // Set explicitly because a reused row would otherwise keep the previous row's
			  // avatar.
			  holder.avatar.setImageResource(R.drawable.d_img_avatar_default);	
			}
			
			
			// Name and avatar are set only when the appraise has an owner; otherwise they are reset.
			TextViewUtils.setText(holder.nameText, appraise.getOwner().getShowName());
		}else{
			// Both views are reset because a reused row may still show the previous owner's
			// picture and name.
			holder.avatar.setImageResource(R.drawable.d_img_avatar_default);
			holder.nameText.setText("");
		}
		TextViewUtils.setText(holder.timeText, DateUtils.friendly_time(appraise.getCreatedDate()));
		
		// A null appraisal text becomes an empty string, which still overwrites text left by an
		// earlier row.
		TextViewUtils.setText(holder.contentText, RegexUtils.nullStrToEmpty(appraise.getAppraiseData()));
		
		
		return convertView;
	}

	/**
	 * 刷新数据使用
	 * 
	 * @param appraises
	 */
	public void setData(List<BookAppraiseResDto> appraises) {
		// Only replaces the reference; getCount and getView read the field on each call, but the
		// ListView redraws only after the caller calls notifyDataSetChanged.
		this.appraises = appraises;

	}

}
