/*
 * Signs the user in through a third-party platform with ShareSDK and then with the app server.
 * onCreate reads the platform name from the Intent, maps it to a server type and shows a progress
 * dialog. A platform that is already valid logs in at once; otherwise authorize() starts with this
 * activity as the listener. ShareSDK callbacks post Messages to a Handler created on the main
 * thread: onComplete posts a status message plus a what=1 message that triggers handlePlatform and
 * login, while onCancel and onError close the screen and post status codes. The JSON helpers
 * convert between org.json trees and nested HashMap/ArrayList values.
 */
package com.priterix.qiyu.activity.user;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.alibaba.fastjson.JSON;
import com.priterix.qiyu.R;
import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.constant.ApiUrls;
import com.priterix.qiyu.dto.json.req.LoginRequestDto;
import cn.com.shdb.android.util.LogUtils;
import cn.com.shdb.android.util.ObjectUtil;
import cn.com.shdb.android.util.PreferenceUtils;
import cn.com.shdb.android.util.NetworkUtils;
import cn.com.shdb.android.util.SystemInfo;
import cn.com.shdb.android.util.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方登陆Activity
 * 
 */
public class ThirdPartyLoginActivity extends Activity implements Handler.Callback, PlatformActionListener {
	static final String TAG = ThirdPartyLoginActivity.class.getSimpleName();
	/** Intent 意图 */
	Intent intent;
	/** 第三方登陆成功用户id */
	private String userId;
	/** 第三方登陆令牌 */
	private String token;
	/** 第三方平台名称 */
	private String platformName;
	/** 第三方登陆方式 */
	private String loginWay;

	/** handler 消息传递器 */
	private Handler handler;

	/**
	 * 是否已授权
	 */
	public boolean authorized;
	/** 共通Http */
	private HttpUtils httpUtils;

	/** 加载进度 */
	public ProgressDialog progressDialog;

	/**
	 * 转变第三方平台名称
	 * 
	 * @param platName
	 *            平台名称
	 * @return loginType 第三方登陆类型字符串（用于服务端传值）
	 */
	private String platformTypeOf(String platName) {
		// Maps a ShareSDK platform name to the server's type string, for example QQ.NAME becomes
		// "QQ"; unknown or null names yield null.
		String loginType = null;
		if (QQ.NAME.equals(platName)) {
			loginType = "QQ";
		} else if (Wechat.NAME.equals(platName)) {
			loginType = "WEIXIN";
		} else if (SinaWeibo.NAME.equals(platName)) {
			loginType = "WEIBO";
		}
		return loginType;
	}

	// json格式到Java格式的转化(开始)

	@SuppressWarnings("unchecked")
	private static ArrayList<Object> toList(JSONArray a) {
		// Nested objects and arrays are converted recursively. Unlike toMap, this method keeps
		// JSONObject.NULL entries as they are.
		ArrayList<Object> list = new ArrayList<Object>();
		int len = a.length();
		for (int i = 0; i < len; i++) {
			Object itemto = a.opt(i);
			if (itemto instanceof JSONObject) {
				itemto = toMap((JSONObject) itemto);
			} else if (itemto instanceof JSONArray) {
				itemto = toList((JSONArray) itemto);
			}
			list.add(itemto);
		}
		return list;
	}

	@SuppressWarnings("unchecked")
	private static HashMap<String, Object> toMap(JSONObject o) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		Iterator<String> keys = o.keys();
		while (keys.hasNext()) {
			String k = keys.next();
			Object itemto = o.opt(k);
			// JSON null values are dropped, so the map has no key for them rather than a null
			// value.
			if (itemto == JSONObject.NULL) {
				itemto = null;
			}
			if (itemto != null) {
				if (itemto instanceof JSONObject) {
					itemto = toMap((JSONObject) itemto);
				} else if (itemto instanceof JSONArray) {
					itemto = toList((JSONArray) itemto);
				}
				map.put(k, itemto);
			}
		}
		return map;
	}

	private static JSONArray toJsonArray(ArrayList<Object> arr) throws JSONException {
		JSONArray ja = new JSONArray();
		for (Object itemfrom : arr) {
			// Only HashMap and ArrayList are recursed into; any other value, including other Map
			// or List types, goes into the JSONArray unchanged.
			if (itemfrom instanceof HashMap<?, ?>) {
				itemfrom = toJsonObject((HashMap<String, Object>) itemfrom);
			} else if (itemfrom instanceof ArrayList<?>) {
				itemfrom = toJsonArray((ArrayList<Object>) itemfrom);
			}
			ja.put(itemfrom);
		}
		return ja;
	}

	private static JSONObject toJsonObject(HashMap<String, Object> map) throws JSONException {
		JSONObject jo = new JSONObject();
		Iterator<Map.Entry<String, Object>> itset = map.entrySet().iterator();
		while (itset.hasNext()) {
			Map.Entry<String, Object> itent = itset.next();
			Object itemfrom = itent.getValue();
			// Same recursion as toJsonArray. JSONObject.put with a null value removes the key, so
			// null entries are left out.
			if (itemfrom instanceof HashMap<?, ?>) {
				itemfrom = toJsonObject((HashMap<String, Object>) itemfrom);
			} else if (itemfrom instanceof ArrayList<?>) {
				itemfrom = toJsonArray((ArrayList<Object>) itemfrom);
			}
			jo.put(itent.getKey(), itemfrom);
		}
		return jo;
	}

	public static HashMap<String, Object> fromJson(String jsonStr) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject json;
			// A top-level array is wrapped so it parses as an object: "[1,2]" becomes
			// {"fakelist":[1,2]}, and the map then holds the key fakelist mapped to a list of 1
			// and 2.
			if (jsonStr.startsWith("[") && jsonStr.endsWith("]")) {
				jsonStr = "{\"fakelist\":" + jsonStr + "}";
			}
			json = new JSONObject(jsonStr);
			map = toMap(json);
		} catch (Throwable e) {
			// Any failure, including a null jsonStr, returns the empty map created above.
			e.printStackTrace();
		}
		return map;
	}

	public static String fromHashMap(HashMap<String, Object> hashMap) {
		// On failure the empty string is returned, never null, so onComplete always posts a
		// non-null obj.
		String json = "";
		try {
			JSONObject jo = toJsonObject(hashMap);
			json = jo.toString();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return json;
	}

	// json格式到Java格式的转化(结束)

	/**
	 * 处理第三方返回的数据
	 */
	private void handlePlatform(Object platObject) {
		if (platObject != null) {
			// Only prepares an Intent for ThirdPartyAssociateActivity in the intent field; nothing
			// here starts it. userId is reset first, so a non-Platform argument leaves it null.
			// The extras are added only when both userId and loginWay are known.
			intent = new Intent(ThirdPartyLoginActivity.this, ThirdPartyAssociateActivity.class);
			userId = null;
			if (platObject instanceof Platform) {
				Platform plat = (Platform) platObject;
				userId = plat.getDb().getUserId();
				token = plat.getDb().getToken();
				LogUtils.e(TAG, " 从shareSDK得到 id" + plat.getDb().getUserId());
			}
			if (userId != null && loginWay != null) {
				intent.putExtra("otherid", userId);
				intent.putExtra("type", loginWay);
			}
		}
	}

	/**
	 * 向服务端请求登陆
	 * 
	 */
	private void login(String id, String loginway) {
		// 判断网络连接是否存在
		if (!NetworkUtils.isNetworkAvailable(this)) {
			ToastUtils.showLongToast(getApplicationContext(), R.string.ERR_MSG_LINK_NETWORK_FAILURE);
			disMissDialog();
		} else {
			// The type is also saved under login_way as a number: WEIXIN "2", QQ "3", WEIBO "4",
			// anything else an empty string. loginway must not be null, because equals is called
			// on it.
			String loginWay = "";
			if (loginway.equals("WEIXIN")) {
				loginWay = "2";
			}
			if (loginway.equals("QQ")) {
				loginWay = "3";
			}
			if (loginway.equals("WEIBO")) {
				loginWay = "4";
			}
			PreferenceUtils.save(this, "login_way", loginWay);
			SystemInfo si = new SystemInfo(this);
			String terminalName = si.getSysName();
			String terminalType = si.getSysType();
			String terminalVer = si.getSysVersion();
			// The terminal UUID is the IMEI when it is non-empty; otherwise it is the WiFi MAC.
			String terminalUuid = si.getSysImei() != null && si.getSysImei().length() >= 1 ? si.getSysImei() : si.getSysWifiMac();
			String terminalImei = si.getSysImei();
			String terminalWifiMac = si.getSysWifiMac();
			LoginRequestDto loginRequestDto = new LoginRequestDto();
			loginRequestDto.setPhoneType("Android");
			loginRequestDto.setTerminalName(terminalName);
			loginRequestDto.setTerminalType(terminalType);
			loginRequestDto.setTerminalVer(terminalVer);
			loginRequestDto.setTerminalUuid(terminalUuid);
			loginRequestDto.setTerminalImei(terminalImei);
			loginRequestDto.setTerminalWifiMac(terminalWifiMac);
			loginRequestDto.setPhoneType("Android");
			loginRequestDto.setUid(id);
			loginRequestDto.setAccessToken(token);
			loginRequestDto.setType(loginway);
			loginRequestDto.setDeviceCode(CommonUtils.getSecurityCodeStr(this));
			String webApiJson = JSON.toJSONString(loginRequestDto);
			RequestParams rp = CommonUtils.getRequestParams(webApiJson);
			// The reply goes to ThirdPartyLoginHandler. On the network-failure branch above,
			// disMissDialog also finishes the activity.
			httpUtils.send(HttpRequest.HttpMethod.POST, ApiUrls.thirdPartyBind, rp,
					new ThirdPartyLoginHandler(ThirdPartyLoginActivity.this));
		}
	}

	public static String actionToString(int action) {
		// Maps ShareSDK action codes to names for the status messages; the values 3 and 4 and
		// anything else unlisted give "UNKNOWN".
		switch (action) {
			case 1:
				return "ACTION_AUTHORIZING";
			case 2:
				return "ACTION_GETTING_FRIEND_LIST";
			case 6:
				return "ACTION_FOLLOWING_USER";
			case 5:
				return "ACTION_SENDING_DIRECT_MESSAGE";
			case 7:
				return "ACTION_TIMELINE";
			case 8:
				return "ACTION_USER_INFOR";
			case 9:
				return "ACTION_SHARE";
			default: {
				return "UNKNOWN";
			}
		}
	}

	/**
	 * 获取当前platform信息
	 * 
	 * @param platformName
	 * @return
	 */
	private Platform getPlatform(String platformName) {
		String platName = platformName;
		if (platName == null) {
			return null;
		}
		Platform plat = ShareSDK.getPlatform(this, platName);
		return plat;
	}

	/**
	 * 初始化Handler，负责传递message
	 */
	private void initHandler() {
		handler = new Handler(this);
	}

	/**
	 * 空实现
	 */
	private void doNothing() {
	}

	/**
	 * 显示进度对话框
	 * 
	 * @param message
	 */
	public void showDialog(String message) {
		// Creates a new non-cancelable dialog on each call and keeps only the latest one in
		// progressDialog, which disMissDialog closes.
		progressDialog = new ProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	/**
	 * 第三方登陆交互，消息获取与处理
	 */
	@Override
	public boolean handleMessage(Message msg) {
		// Messages with what 1 carry the JSON string from onComplete and run the server login. All
		// others are status messages, with arg2 holding the action code and arg1 holding 1 for
		// complete, 2 for error, 3 for cancel, or 100 when the WeChat client is missing.
		switch (msg.what) {
			case 1:
				if (msg.obj != null) {
					// The platform is fetched again by name rather than taken from msg.obj, which
					// here holds the JSON string.
					handlePlatform(getPlatform(platformName));
					doNothing();
					login(userId, loginWay);
				}
				break;
			default: {
				Platform plat = (Platform) msg.obj;
				String action = actionToString(msg.arg2);
				switch (msg.arg1) {
					case 1: {
						String toastMsg = plat.getName() + " completed at " + action;
						break;
					}
					case 2: {
						String toastMsg = plat.getName() + " caught error at " + action;
						break;
					}
					case 3: {
						String toastMsg = plat.getName() + " canceled at " + action;
						break;
					}
					case 100: {// 如果没有安装微信客户端就显示
						ToastUtils.showShortToast(this, getResources().getString(R.string.weixin_not_install));
						break;
					}
				}
				break;
			}

		}
		// Returning false lets the Handler also run its own handleMessage, which does nothing
		// extra for a plain Handler.
		return false;
	}

	/**
	 * 隐藏进度框，关闭当前activity
	 */
	public void disMissDialog() {
		// Works when no dialog was ever created. It always ends with finish(), so every caller
		// closes this screen.
		if (ObjectUtil.isNotEmpty(progressDialog)) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
		finish();
	}

	@Override
	public void onCancel(Platform plat, int action) {
		// The screen is finished first; the message is still posted and handled by the Handler.
		disMissDialog();
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = plat;
		handler.sendMessage(msg);
	}

	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
		// 操作完成消息
		Message msg = new Message();
		// Two messages are posted: this one, with what 0, is handled as a completion status, and
		// the next, with what 1, starts the server login.
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		handler.sendMessage(msg);
		// 授权成功消息
		msg = new Message();
		msg.what = 1;
		String jsonRet = fromHashMap(res);
		LogUtils.e(TAG, " 第三方返回json" + jsonRet);
		msg.obj = jsonRet;
		handler.sendMessage(msg);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = this.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 1f; // 窗口不透明
		window.setAttributes(lp);
		ShareSDK.initSDK(this);
		httpUtils = new HttpUtils();
		/* 设置缓存过期时间为5秒 */
		httpUtils.configCurrentHttpCacheExpiry(5 * 1000);
		platformName = this.getIntent().getStringExtra("thirdpartyplatname");
		initHandler();
		loginWay = platformTypeOf(platformName);
		Platform plat = getPlatform(platformName);
		showDialog("正在验证账户，请稍等...");
		if (plat != null) {
			// The already-valid branch logs in immediately and sets authorized to true. Otherwise
			// authorization starts and this activity receives the result through onComplete,
			// onError or onCancel.
			plat.SSOSetting(true);// SSO授权
			if (plat.isValid()) { // 如果已经授权
				handlePlatform(plat);
				login(userId, loginWay);
				authorized = true;
			} else {
				plat.setPlatformActionListener(this);// 监听操作结果
				plat.authorize();
				// These reads run right after authorize() starts, so they hold whatever ShareSDK
				// had stored before. onComplete later reads them again through handlePlatform.
				userId = plat.getDb().getUserId();
				token = plat.getDb().getToken();
				authorized = false;
				LogUtils.e(TAG, " 未授权:从shareSDK得到id" + plat.getDb().getUserId());
			}
		} else {
			// An unknown platform name closes the screen at once.
			disMissDialog();
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with ShareSDK.initSDK in onCreate.
		ShareSDK.stopSDK(this);
		super.onDestroy();
	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		disMissDialog();
		Message msg = new Message();
		if (t instanceof WechatClientNotExistException) {
			// arg1 100 makes handleMessage show the not-installed toast instead of a generic
			// status.
			msg.arg1 = 100;
		} else {
			msg.arg1 = 2;
		}
		msg.arg2 = action;
		msg.obj = plat;
		handler.sendMessage(msg);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 异步获取用户信息
	 * 
	 */
	public void startGetAccountInfo(Context context, ProgressDialog dialog) {
		/* 判断网络连接是否存在 */
		if (!NetworkUtils.isNetworkAvailable(context)) {
			ToastUtils.showLongToast(context, R.string.ERR_MSG_LINK_NETWORK_FAILURE);
			disMissDialog();
		} else {
			Map<String, String> userParams = new HashMap<String, String>();
			// The current time in milliseconds is sent as a decimal string in the "tm" parameter.
			String nowTime = Long.toString(System.currentTimeMillis());
			userParams.put("tm", nowTime);
			LogUtils.e(TAG, " 共通取得账户信息请求nowTime" + nowTime);
			RequestParams rpp = CommonUtils.getGetHeadRequestParams(context, userParams);
			if (httpUtils != null) {
				/* 设置缓存过期时间为5秒 */
				httpUtils.configCurrentHttpCacheExpiry(5 * 1000);
			}
			// The reply goes to UserInfoRequestCallback, together with this activity, the context
			// and the dialog passed in.
			httpUtils.send(HttpRequest.HttpMethod.GET, ApiUrls.account, rpp, new UserInfoRequestCallback(this, context, dialog));
		}
	}
}
