/*
 * Shows the photos of an album full-screen in a pager. initView turns the day-grouped MyAlbumDto
 * list from the launching intent into one flat static myAlbums list, picks the starting photo by
 * the "index" extra, and fills the date and address labels for that photo. The pager adapter,
 * page-change listener, handler and click listeners are separate classes, each given this activity
 * when it is created. The share button opens a menu popup wired in initPop, while the share popup
 * is built lazily in showSharePop.
 */
package com.priterix.qiyu.activity.user;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.shdb.android.util.RegexUtils;
import com.priterix.qiyu.R;
import com.priterix.qiyu.activity.BaseActivity;
import com.priterix.qiyu.adapter.MyAlbumDto;
import com.priterix.qiyu.db.MyAlbum;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 相册图片详情
 */
public class MyAlbumDetailActivity extends BaseActivity {
	@ViewInject(R.id.pager)
	ViewPager pager;
	/**
	 * 创建日期
	 */
	@ViewInject(R.id.albumDateText)
	TextView dateText;
	/**
	 * 创建地址
	 */
	@ViewInject(R.id.addressText)
	TextView addressText;
	@ViewInject(R.id.topBar)
	RelativeLayout topBar;

	@ViewInject(R.id.addressLayout)
	LinearLayout addressLayout;

	@ViewInject(R.id.shareButton)
	ImageButton shareButton;

	/** 相册信息 */
	private ArrayList<MyAlbumDto> albums;

	Date today;

	SimpleDateFormat dateFormat;

	/** 顶部标题 */
	String title = "";

	/** 当前索引 */
	int index = 0;

	PopupWindow morePop;
	PopupWindow sharePop;

	/**
	 * Static, so it outlives this instance and is shared by every instance; initView replaces it
	 * with a new list each time it runs.
	 */
	static ArrayList<MyAlbum> myAlbums;
	/** 图片路径 */
	String imagePath;

	/** 相册地址 */
	String address;

	/**
	 * 显示更多选项
	 * 
	 * @param parent
	 */
	private void showMorePop(View parent) {
		// The popup is built on the first call and then reused, so later calls only show it again.
		if (morePop == null) {
			View menuLayout = LayoutInflater.from(this).inflate(
					R.layout.dialog_photo_menu, null);
			morePop = new PopupWindow(menuLayout, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, true);
			// 加载菜单
			initPop(menuLayout);
			// 设置动画对象
			morePop.setAnimationStyle(android.R.style.Animation_InputMethod);
			// 设置弹窗的Focusable属性
			morePop.setFocusable(true);
			morePop.setOutsideTouchable(true);
			// A non-null background, together with outside-touchable, lets a tap outside the popup
			// dismiss it.
			morePop.setBackgroundDrawable(new BitmapDrawable());
			morePop.setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
		morePop.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	/**
	 * 分享点击事件
	 */
	View.OnClickListener shareClickListener = new ShareClickListener(this);

	/**
	 * 显示分享弹出窗口
	 * 
	 * @param parent
	 */
	final void showSharePop(View parent) {
		// Built lazily like morePop, and kept for later calls.
		if (sharePop == null) {
			View menuLayout = LayoutInflater.from(this).inflate(
					R.layout.dialog_share, null);
			sharePop = new PopupWindow(menuLayout, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, true);
			// 加载菜单
			initSharePop(menuLayout);
			// 设置动画对象
			sharePop.setAnimationStyle(android.R.style.Animation_InputMethod);
			// 设置弹窗的Focusable属性
			sharePop.setFocusable(true);
			sharePop.setOutsideTouchable(true);
			sharePop.setBackgroundDrawable(new BitmapDrawable());
			sharePop.setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
		sharePop.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	Handler handler = new AlbumDetailHandler(this);

	@Override
	@OnClick({ R.id.shareButton, R.id.backwardButton })
	public void setViewOnClickListen(View v) {
		switch (v.getId()) {
		case R.id.shareButton:
			// The share button opens the menu popup with the delete and cancel items, not the
			// share popup.
			showMorePop(shareButton);
			break;
		case R.id.backwardButton:
			// Tells the caller that nothing was chosen before closing.
			setResult(RESULT_CANCELED);
			finish();
			break;
		}
	}

	@Override
	public int setMyContentView() {
		return R.layout.activity_my_album_detail;
	}

	@Override
	public void initView() {
		// The "obj" extra must be an ArrayList of MyAlbumDto. The cast is unchecked, so a wrong
		// element type only fails later, when elements are read.
		albums = (ArrayList<MyAlbumDto>) getIntent().getExtras().get("obj");
		index = getIntent().getIntExtra("index", 0);

		myAlbums = new ArrayList<MyAlbum>();
		// Photos are appended day by day, in list order, so index counts across days. For example,
		// with 3 photos on the first day and 2 on the second, index 4 is the second photo of the
		// second day.
		for (MyAlbumDto album : albums) {
			for (int i = 0; i < album.getDayAlbum().size(); i++) {
				myAlbums.add(album.getDayAlbum().get(i));
			}
		}
		// index must be below the flattened size, or get throws.
		imagePath = RegexUtils.valueOf(myAlbums.get(index).getPath());
		// 初始化日期显示
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		today = new Date();
		// Formatted day strings are compared rather than Date values, so a photo taken at any time
		// on the current calendar day shows the "today" text.
		if (dateFormat.format(myAlbums.get(index).getCreateDate()).equals(
				dateFormat.format(today))) {
			this.dateText.setText(getString(R.string.todayString));
		} else {
			this.dateText.setText(dateFormat.format(myAlbums.get(index)
					.getCreateDate()));
		}
		// 初始化地址显示
		address = myAlbums.get(index).getAddress();
		// An empty address hides the whole address row, not just the text.
		if (RegexUtils.isEmpty(address)) {
			addressLayout.setVisibility(View.GONE);
		} else {
			addressLayout.setVisibility(View.VISIBLE);
			addressText.setText(address);
		}
		// Runs in both branches, so the text is set even when the row is hidden.
		addressText.setText(address);
		pager.setAdapter(new AlbumPagerAdapter(this));
		// Set after the adapter, so the pager opens on the chosen photo.
		pager.setCurrentItem(index);
		pager.setOnPageChangeListener(new AlbumPageChangeListener(this));

	}

	@Override
	public void initValue() {
		hiedNavigation();
	}

	@Override
	protected void onResume() {
		super.onResume();
		hiedNavigation();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs again whenever the window regains focus, for example after a popup closes.
		if (hasFocus) {
			hiedNavigation();
		}
	}

	public void hiedNavigation() {
		// Intentionally does nothing.
	}

	public void initPop(View menuLayout) {
		TextView cancelText = (TextView) menuLayout.findViewById(R.id.cancelDo);

		// The item with id cancelDoMenuItem is held in reNameLayout and gets
		// CancelDialogClickListener, while the cancelDo text gets DialogActionClickListener.
		cancelText.setOnClickListener(new DialogActionClickListener(this));
		LinearLayout deleteLayout = (LinearLayout) menuLayout
				.findViewById(R.id.deleteMenuItem);

		deleteLayout.setOnClickListener(new DeleteAlbumClickListener(this));
		final LinearLayout reNameLayout = (LinearLayout) menuLayout
				.findViewById(R.id.cancelDoMenuItem);

		reNameLayout.setOnClickListener(new CancelDialogClickListener(this));
	}

	public void initSharePop(View menuLayout) {
		ImageButton qqFriends = (ImageButton) menuLayout
				.findViewById(R.id.share_share_qq);
		ImageButton weixinFriends = (ImageButton) menuLayout
				.findViewById(R.id.share_share_wx);
		ImageButton weichatFriends = (ImageButton) menuLayout
				.findViewById(R.id.share_share_friends);
		ImageButton weiboFriends = (ImageButton) menuLayout
				.findViewById(R.id.share_share_weibo);
		ImageButton moreFriends = (ImageButton) menuLayout
				.findViewById(R.id.share_share_zone);

		// All five share buttons get the same listener instance, which is created together with
		// the activity.
		qqFriends.setOnClickListener(shareClickListener);
		weixinFriends.setOnClickListener(shareClickListener);
		weichatFriends.setOnClickListener(shareClickListener);
		weiboFriends.setOnClickListener(shareClickListener);
		moreFriends.setOnClickListener(shareClickListener);
	}
}
