/*
 * Adapter that turns a list of MyAlbumDto day groups into rows, building each row's thumbnail
 * strip as the row is bound. The list is never null: it starts empty, and setData swaps null for a
 * new empty list. Thumbnails are loaded through the activity's bitmapUtils from each album entry's
 * path.
 */
package com.priterix.qiyu.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priterix.qiyu.R;
import com.priterix.qiyu.activity.user.MyAlbumActivity;
import com.priterix.qiyu.db.MyAlbum;

import java.util.ArrayList;

/**
 * 相册列表：每行一天，显示日期、张数和当天照片的缩略图
 */
public class MyAlbumAdapter extends BaseAdapter {

	private final MyAlbumActivity activity;
	private ArrayList<MyAlbumDto> data = new ArrayList<MyAlbumDto>();

	public MyAlbumAdapter(MyAlbumActivity activity) {
		this.activity = activity;
	}

	public void setData(ArrayList<MyAlbumDto> data) {
		// Null becomes an empty list, so getCount never has to check.
		this.data = data != null ? data : new ArrayList<MyAlbumDto>();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_my_album, parent, false);
		}
		MyAlbumDto dto = data.get(position);
		((TextView) convertView.findViewById(R.id.album_item_date)).setText(dto.getCreateDate());
		((TextView) convertView.findViewById(R.id.album_item_count)).setText(
				activity.getString(R.string.album_photo_count, dto.getDayAlbum().size()));
		LinearLayout photos = (LinearLayout) convertView.findViewById(R.id.album_item_photos);
		// A recycled row still holds the previous day's thumbnails, so they are cleared before
		// this day's are added.
		photos.removeAllViews();
		// The thumbnail size is read from resources once per row; each image is a square of that
		// many pixels with fixed 4 px margins on every side.
		int size = activity.getResources().getDimensionPixelSize(R.dimen.album_thumb_size);
		for (MyAlbum album : dto.getDayAlbum()) {
			ImageView image = new ImageView(activity);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.setMargins(4, 4, 4, 4);
			photos.addView(image, params);
			// The image view is added to the strip before display is called, and the load uses
			// that album entry's path.
			activity.bitmapUtils.display(image, album.getPath());
		}
		return convertView;
	}
}
