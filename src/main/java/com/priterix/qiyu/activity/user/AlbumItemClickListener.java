/*
 * Opens the album detail screen for a tapped list row, passing the whole album list and that row's
 * index, and waits for a result under request code 326.
 */
package com.priterix.qiyu.activity.user;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.priterix.qiyu.adapter.MyAlbumDto;

class AlbumItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final MyAlbumActivity activity;

	AlbumItemClickListener(MyAlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(activity, MyAlbumDetailActivity.class);
		intent.putExtra("obj", activity.albumDtos);
		// The index extra comes from the tapped item's own getListIndex value, not from the raw
		// row position.
		intent.putExtra("index", ((MyAlbumDto) activity.albumDtos.get(position)).getListIndex());
		activity.startActivityForResult(intent, 326);
	}
}
