/*
 * Lists the current user's album entries grouped by creation day. initView adds an empty-view text
 * next to the list and calls loadAlbumsInBackground. That method shows a dialog and runs
 * LoadAlbumTask on a new thread, with 0 on the first load and 1 when request 326 returns
 * RESULT_OK. The handler is created with the activity on the main thread, so messages to
 * AlbumMessageCallback run on the UI thread. queryAlbumsGroupedByDate does the database read and
 * builds one MyAlbumDto per day.
 */
package com.priterix.qiyu.activity.user;

import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.shdb.android.util.PreferenceUtils;

import com.priterix.qiyu.R;
import com.priterix.qiyu.activity.BaseActivity;
import com.priterix.qiyu.adapter.MyAlbumAdapter;
import com.priterix.qiyu.adapter.MyAlbumDto;
import com.priterix.qiyu.db.MyAlbum;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 相册主页面
 * 
 */
public class MyAlbumActivity extends BaseActivity {
	private static final String TAG = MyAlbumActivity.class.getSimpleName();
	@ViewInject(R.id.GENERAL_TITLE)
	private TextView titleView;
	/**
	 * Assigned by findViewById in initView, unlike the injected title.
	 */
	ListView listView;
	MyAlbumAdapter albumAdapter;
	ArrayList<MyAlbumDto> albumDtos;

	@Override
	public int setMyContentView() {
		return R.layout.activity_my_album;
	}

	@Override
	public void initValue() {
	}

	@Override
	public void initView() {
		titleView.setText(getString(R.string.myAlbum_title));
		albumAdapter = new MyAlbumAdapter(this);
		listView = (ListView) findViewById(R.id.album_listview);
		// 设置无数据的情况下显示的view
		TextView textView = new TextView(this);
		textView.setText(getString(R.string.album_nodate));
		textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		textView.setGravity(Gravity.CENTER);
		textView.setVisibility(View.GONE);

		textView.setTextColor(getResources().getColor(R.color.gray_6));

		ViewGroup vg = (ViewGroup) listView.getParent();

		vg.addView(textView);

		listView.setEmptyView(textView);

		loadAlbumsInBackground(0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 326:
			if (resultCode == RESULT_OK) {
				// Only a RESULT_OK return reloads; any other result keeps the current list.
				loadAlbumsInBackground(1);
			}
			break;
		default:
			break;
		}
	}

	private void loadAlbumsInBackground(int loadFrom) {
		showDialog();
		new Thread(new LoadAlbumTask(this, loadFrom)).start();
	}

	@Override
	@OnClick({R.id.GENERAL_BUTTON_LEFT})
	public void setViewOnClickListen(View v) {
		switch (v.getId()) {
		case R.id.GENERAL_BUTTON_LEFT:
			finish();
			break;
		default:
			break;
		}
	}
	
	final AdapterView.OnItemClickListener itemClickListener = new AlbumItemClickListener (this);
	/**
	 * Built with the activity on the main thread, so it delivers to AlbumMessageCallback there
	 * even when messages come from the loader thread.
	 */
	final Handler handler = new Handler (new AlbumMessageCallback(this));

	/**
	 * 按日期（yyyy-MM-dd）分组查询当前用户的相册
	 */
	final ArrayList<MyAlbumDto> queryAlbumsGroupedByDate() {
		ArrayList<MyAlbumDto> result = null;
		int size = 0;
		// Selects only rows whose userId equals the login_success_id preference, ordered by
		// createDate with the descending flag set.
		Selector selector = Selector.from(
				MyAlbum.class).where("userId", "=",
						Integer.valueOf(PreferenceUtils.getInteger(this, "login_success_id"))).orderBy("createDate",true);
        SimpleDateFormat formater = null;
        formater=new SimpleDateFormat ("yyyy-MM-dd");
        try {
			List<MyAlbum> albums = this.dbUtils.findAll(selector);
			
			if(albums != null){
				// Keys are yyyy-MM-dd strings, which sort like dates, and ReverseOrderComparator
				// fixes the order in which the day groups come out.
				Map<String,ArrayList<MyAlbum>> groupedAlbums = new TreeMap<String,ArrayList<MyAlbum>>(new ReverseOrderComparator(this));
				for(MyAlbum album : albums){
					String createDate = formater.format(album.getCreateDate());
					// Albums keep their query order inside each day's list.
					if(groupedAlbums.containsKey(createDate)){
  					  ArrayList<MyAlbum> list = groupedAlbums.get(createDate);
  					  list.add(album);
  					  groupedAlbums.put(createDate, list);
					}else{
					  ArrayList<MyAlbum> dayAlbums = new ArrayList<MyAlbum>();
					  dayAlbums.add(album);
					  groupedAlbums.put(createDate, dayAlbums);
					}
				}
				Iterator<String>  it = groupedAlbums.keySet().iterator();  
				result = new ArrayList<MyAlbumDto>();
				while(it.hasNext()){
					MyAlbumDto dto = new MyAlbumDto ();
					String createDate = it.next();
					dto.setCreateDate(createDate);
					ArrayList<MyAlbum> dayAlbums = groupedAlbums.get(createDate);
					dto.setDayAlbum(dayAlbums);
					// listIndex is the number of albums in all earlier groups: days holding 3 and
					// 2 albums get 0 and 3, and a third day would get 5.
					dto.setListIndex(size);
					size += dayAlbums.size ();
					result.add(dto);
				}
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
        
		// A database error or a null query result returns null, while an empty query returns an
		// empty list.
		return result;
	}

}
