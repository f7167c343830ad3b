/*
 * Builds the "我的" tab and routes every tap on its header or rows through one onClick switch to the
 * matching personal screen. Some rows first record their use with ModuleUseRepository. The name
 * and head picture are read again on each resume, so changes made on another screen show when the
 * user comes back. Picking a collected road book returns through this fragment's onActivityResult
 * to MainActivity.startFragment. The settings screen is started from the host activity, so its
 * result goes to MainActivity instead of this fragment.
 */
package com.priterix.qiyu.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.shdb.android.roadbook.RoadBookDto;
import cn.com.shdb.android.util.FileUtil;
import cn.com.shdb.android.util.PreferenceUtils;

import com.priterix.qiyu.R;
import com.priterix.qiyu.aboutapp.ModuleType;
import com.priterix.qiyu.aboutapp.ModuleUseRepository;
import com.priterix.qiyu.activity.MainActivity;
import com.priterix.qiyu.activity.baidu.OfflineActivity;
import com.priterix.qiyu.activity.device.AboutActivity;
import com.priterix.qiyu.activity.user.MyAlbumActivity;
import com.priterix.qiyu.activity.user.MyDeviceActivity;
import com.priterix.qiyu.activity.user.person.PersonActivity;
import com.priterix.qiyu.alarmrecord.AlarmRecordActivity;
import com.priterix.qiyu.roadbook.RoadBookCollectedActivity;
import com.priterix.qiyu.roadbook.RoadBookMineActivity;
import com.priterix.qiyu.setting.PhoneRemindActivity;
import com.priterix.qiyu.setting.SettingActivity;
import com.priterix.qiyu.setting.SuggestionActivity;

import java.util.ArrayList;

/**
 * 第四个页签“我的”：头像和昵称，下面每行打开一个个人页面
 */
public class ProfileFragment extends Fragment implements View.OnClickListener {

	/** 收藏的路书选中骑行时带回 routeDatas */
	private static final int REQUEST_COLLECTED = 415;

	/**
	 * Kept as fields so onResume can refresh them every time the tab becomes visible again, not
	 * only when the view is first created.
	 */
	private ImageView headImage;
	private TextView nameText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_profile, container, false);
		headImage = (ImageView) view.findViewById(R.id.profile_head);
		nameText = (TextView) view.findViewById(R.id.profile_name);
		// Every id here must exist in fragment_profile, because the loop below calls
		// setOnClickListener on findViewById's result without a null check. A row also needs a
		// case in onClick, or tapping it does nothing.
		int[] rows = { R.id.profile_header, R.id.profile_row_person, R.id.profile_row_album, R.id.profile_row_device,
				R.id.profile_row_roadbook, R.id.profile_row_collected, R.id.profile_row_offline,
				R.id.profile_row_alarm, R.id.profile_row_phone_remind, R.id.profile_row_suggestion,
				R.id.profile_row_about, R.id.profile_row_setting };
		for (int id : rows) {
			view.findViewById(id).setOnClickListener(this);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// This runs on each resume rather than once in onCreateView, so a nickname edited in
		// PersonActivity appears when the user returns.
		nameText.setText(PreferenceUtils.getString(getActivity(), "login_success_showname"));
		// When no saved head picture can be loaded, the person_nop_login placeholder is shown
		// instead of an old or empty image.
		Bitmap bitmap = FileUtil.loadImage(getActivity(), "headPortrait_bike.png");
		if (bitmap != null) {
			headImage.setImageBitmap(bitmap);
		} else {
			headImage.setImageResource(R.drawable.person_nop_login);
		}
	}

	@Override
	public void onClick(View v) {
		Activity activity = getActivity();
		// The header and the person row share one case, so both open PersonActivity. An id with no
		// case is ignored.
		switch (v.getId()) {
		case R.id.profile_header:
		case R.id.profile_row_person:
			startActivity(new Intent(activity, PersonActivity.class));
			break;
		case R.id.profile_row_album:
			// Only the album, device, collected, offline map, suggestion and setting rows record
			// module use, each before its screen starts.
			ModuleUseRepository.save(activity, ModuleType.wodexiangce);
			startActivity(new Intent(activity, MyAlbumActivity.class));
			break;
		case R.id.profile_row_device:
			ModuleUseRepository.save(activity, ModuleType.wodeshebei);
			startActivity(new Intent(activity, MyDeviceActivity.class));
			break;
		case R.id.profile_row_roadbook:
			startActivity(new Intent(activity, RoadBookMineActivity.class));
			break;
		case R.id.profile_row_collected:
			ModuleUseRepository.save(activity, ModuleType.wodeshoucang);
			// This is started from the fragment, not the activity, so the result comes back to
			// this fragment's onActivityResult under REQUEST_COLLECTED.
			startActivityForResult(new Intent(activity, RoadBookCollectedActivity.class), REQUEST_COLLECTED);
			break;
		case R.id.profile_row_offline:
			ModuleUseRepository.save(activity, ModuleType.lixianditu);
			startActivity(new Intent(activity, OfflineActivity.class));
			break;
		case R.id.profile_row_alarm:
			startActivity(new Intent(activity, AlarmRecordActivity.class));
			break;
		case R.id.profile_row_phone_remind:
			startActivity(new Intent(activity, PhoneRemindActivity.class));
			break;
		case R.id.profile_row_suggestion:
			ModuleUseRepository.save(activity, ModuleType.yijianfankui);
			startActivity(new Intent(activity, SuggestionActivity.class));
			break;
		case R.id.profile_row_about:
			startActivity(new Intent(activity, AboutActivity.class));
			break;
		case R.id.profile_row_setting:
			// Unlike the collected row, this uses activity.startActivityForResult, so this
			// fragment's onActivityResult never receives request 330.
			ModuleUseRepository.save(activity, ModuleType.shezhi);
			// 退出登录时 SettingActivity 以 RESULT_OK 返回 330，由 MainActivity 处理
			activity.startActivityForResult(new Intent(activity, SettingActivity.class), 330);
			break;
		}
	}

	/**
	 * getSerializableExtra returns a plain Serializable, so the list cast is unchecked. The cast
	 * of getActivity() assumes the host is MainActivity and would throw ClassCastException in any
	 * other host.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// All four checks must pass. A cancelled pick, a missing intent or an absent routeDatas
		// extra leaves the tab as it is.
		if (requestCode == REQUEST_COLLECTED && resultCode == Activity.RESULT_OK && data != null
				&& data.getSerializableExtra("routeDatas") != null) {
			((MainActivity) getActivity()).startFragment((ArrayList<RoadBookDto>) data.getSerializableExtra("routeDatas"));
		}
	}
}
