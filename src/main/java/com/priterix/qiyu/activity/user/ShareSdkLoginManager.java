/*
 * Drives third-party sign-in through ShareSDK, then logs into the app's server with the platform
 * identity. The three-argument constructor stores the callback, context and platform name and
 * starts authorization at once through initShareSDK. ShareActionListener posts the outcome to
 * handler. ShareHandlerCallback then calls handleAuthResult, initSysInfo and
 * requestThirdPartyLogin, and ThirdPartyLoginCallback reports the server result through callback.
 * userId, token and loginType are shared across these steps. The static helpers convert between
 * org.json trees and plain HashMap/ArrayList trees.
 */
package com.priterix.qiyu.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.priterix.qiyu.R;
import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.common.DoubleResultCallback;
import com.priterix.qiyu.constant.ApiUrls;
import com.priterix.qiyu.dto.json.req.LoginRequestDto;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.com.shdb.android.util.LogUtils;
import cn.com.shdb.android.util.NetworkUtils;
import cn.com.shdb.android.util.SystemInfo;
import cn.com.shdb.android.util.ToastUtils;

public class ShareSdkLoginManager {
    /**
     * Platform user id, read once when authorization starts and again from the platform database
     * in handleAuthResult.
     */
    String userId;
    private Intent intent;
    Context context;
    String platformName;
    private HttpUtils httpUtils;
    /**
     * Server type code derived from platformName: QQ, WEIXIN or WEIBO, and null for any other
     * name.
     */
    String loginType;
    /**
     * The log tag uses ThirdPartyLoginActivity's simple name, so these lines appear under that
     * screen's tag.
     */
    static final String TAG = ThirdPartyLoginActivity.class.getSimpleName();
    Handler handler;
    private boolean isAuthorized;
    DoubleResultCallback callback = null;
    private String token;
    /**
     * Device fields written by initSysInfo; being static, they are shared by every manager
     * instance and keep the last values written.
     */
    static String sysName;
    static String sysType;
    static String sysVersion;
    static String terminalId;
    static String sysImei;
    static String sysWifiMac;

    /**
     * For example, Wechat.NAME gives WEIXIN, while an unknown or null name falls through every
     * check and returns null.
     */
    private String getPlatformType(final String platname) {
        String platform = null;
        if (QQ.NAME.equals(platname)) {
            platform = "QQ";
        } else if (Wechat.NAME.equals(platname)) {
            platform = "WEIXIN";

        } else if (SinaWeibo.NAME.equals(platname)) {
            platform = "WEIBO";
        }
        return platform;
    }

    /**
     * Recurses into nested objects and arrays so the result holds only maps, lists and leaf
     * values; JSONObject.NULL entries are kept, so positions match the source array.
     */
    private static ArrayList<Object> toList(final JSONArray array) {
        final ArrayList<Object> list = new ArrayList<Object>();
        for (int i = 0, size = array.length(); i < size; i++) {
            Object value = array.opt(i);
            if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            } else if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            }

            list.add(value);
        }
        return list;
    }

    /**
     * JSONObject转换为HashMap
     */
    private static HashMap<String, Object> toMap(final JSONObject object) {
        final HashMap<String, Object> map = new HashMap<String, Object>();

        // Keys whose value is null or JSONObject.NULL are dropped rather than stored as null, so a
        // null field and an absent field look the same to callers.
        final Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            final String key = keys.next();
            Object value = object.opt(key);
            if (JSONObject.NULL.equals(value)) {
                value = null;
            }

            if (value != null) {
                if (value instanceof JSONObject) {
                    value = toMap((JSONObject) value);
                } else if (value instanceof JSONArray) {
                    value = toList((JSONArray) value);
                }

                map.put(key, value);
            }
        }

        return map;
    }

    /**
     * Inverse of toList: nested HashMap values become JSONObject and nested ArrayList values
     * become JSONArray; everything else is put as it is.
     */
    private static JSONArray toJsonArray(final ArrayList<Object> list)
        throws JSONException {
        final JSONArray array = new JSONArray();
        for (Object value : list) {
            if (value instanceof HashMap<?, ?>) {
                @SuppressWarnings("unchecked")
                final HashMap<String, Object> map = (HashMap<String, Object>) value;
                value = toJsonObject(map);
            } else if (value instanceof ArrayList<?>) {
                @SuppressWarnings("unchecked")
                final ArrayList<Object> nestedList = (ArrayList<Object>) value;
                value = toJsonArray(nestedList);
            }
            array.put(value);
        }
        return array;
    }

    /**
     * 将HashMap转换为JSONObject
     */
    private static JSONObject toJsonObject(final HashMap<String, Object> map)
        throws JSONException {
        // Only HashMap and ArrayList values, including subclasses, are converted; other Map or
        // List types are handed to put unchanged.
        final JSONObject obj = new JSONObject();
        for (final Map.Entry<String, Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof HashMap) {
                @SuppressWarnings("unchecked")
                final HashMap<String, Object> nestedMap = (HashMap<String, Object>) value;
                value = toJsonObject(nestedMap);
            } else if (value instanceof ArrayList<?>) {
                @SuppressWarnings("unchecked")
                final ArrayList<Object> list = (ArrayList<Object>) value;
                value = toJsonArray(list);
            }

            obj.put(entry.getKey(), value);
        }

        return obj;
    }

    /**
     * This constructor creates no handler and no httpUtils and does not start authorization.
     */
    public ShareSdkLoginManager() {

    }

    /**
     * Authorization starts inside the constructor, and initShareSDK builds a Handler, so this must
     * run on a thread with a Looper.
     */
    public ShareSdkLoginManager(final DoubleResultCallback callback,
        final Context context, final String platformName) {
        this.callback = callback;
        this.context = context;
        this.platformName = platformName;
        initShareSDK();
    }

    // 包内入口：处理授权结果
    static void deliverAuthResult(final ShareSdkLoginManager manager,
        final Object result) {
        manager.handleAuthResult(result);
    }

    /**
     * For a Platform result, userId and token are refreshed from its database; any other non-null
     * result clears userId and leaves token unchanged.
     */
    private void handleAuthResult(final Object result) {
        if (result != null) {
            this.intent = new Intent(this.context,
                ThirdPartyAssociateActivity.class);
            this.userId = null;
            if (result instanceof Platform) {
                final Platform platform = (Platform) result;
                this.userId = platform.getDb().getUserId();
                this.token = platform.getDb().getToken();
                LogUtils.e(TAG,
                    " 从shareSDK得到 id" + platform.getDb().getUserId());
            }

            // The intent gets its extras only when both id and type are known; it is kept in a
            // field and not started here.
            if (this.userId != null && this.loginType != null) {
                this.intent.putExtra("otherid", this.userId);
                this.intent.putExtra("type", this.loginType);
            }
        }
    }

    // openid 第三方唯一标识，type 平台类型：QQ、WEIXIN、WEIBO
    final void requestThirdPartyLogin(final String openid, final String type) {
        // With no network a toast is shown, no request is sent and the manager's callback is never
        // called.
        if (!NetworkUtils.isNetworkAvailable(this.context)) {
            ToastUtils.showLongToast(this.context, R.string.network_disconect);
            return;
        }
        final SystemInfo sysInfo = new SystemInfo(this.context);
        final String terminalName = sysInfo.getSysName();
        final String terminalType = sysInfo.getSysType();
        final String terminalVer = sysInfo.getSysVersion();
        // The UUID prefers the IMEI and falls back to the Wi-Fi MAC when the IMEI is null or
        // empty; both raw values are also sent in their own fields.
        String strterminalUuid = sysInfo.getSysImei();
        if (strterminalUuid == null || strterminalUuid.length() < 1) {
            strterminalUuid = sysInfo.getSysWifiMac();
        }
        final String sysimei = sysInfo.getSysImei();
        final String syswimac = sysInfo.getSysWifiMac();
        final LoginRequestDto loginrequestDto = new LoginRequestDto();
        loginrequestDto.setPhoneType("Android");
        loginrequestDto.setTerminalName(terminalName);
        loginrequestDto.setTerminalType(terminalType);
        loginrequestDto.setTerminalVer(terminalVer);
        loginrequestDto.setTerminalUuid(strterminalUuid);
        loginrequestDto.setTerminalImei(sysimei);
        loginrequestDto.setTerminalWifiMac(syswimac);
        loginrequestDto.setPhoneType("Android");
        loginrequestDto.setUid(openid);
        // token is whichever value initShareSDK or handleAuthResult read last.
        loginrequestDto.setAccessToken(this.token);
        loginrequestDto.setType(type);
        loginrequestDto.setDeviceCode(CommonUtils
            .getSecurityCodeStr(this.context));
        final String requestJson = JSON.toJSONString(loginrequestDto);
        // httpUtils exists only after initShareSDK(Context) has run; ThirdPartyLoginCallback
        // stores the session and reports through callback.
        this.httpUtils.send(HttpRequest.HttpMethod.POST, ApiUrls.thirdPartyBind,
            CommonUtils.getRequestParams(requestJson),
            new ThirdPartyLoginCallback(this));
    }

    /**
     * Gives readable names for the action codes carried in status messages; 3, 4 and any other
     * unlisted value give UNKNOWN.
     */
    public static String actionToString(final int action) {
        switch (action) {
        case 1:
            return "ACTION_AUTHORIZING";
        case 2:
            return "ACTION_GETTING_FRIEND_LIST";
        case 5:
            return "ACTION_SENDING_DIRECT_MESSAGE";
        case 6:
            return "ACTION_FOLLOWING_USER";
        case 7:
            return "ACTION_TIMELINE";
        case 8:
            return "ACTION_USER_INFOR";
        case 9:
            return "ACTION_SHARE";
        default:
            return "UNKNOWN";
        }
    }

    /**
     * A null name returns null without calling ShareSDK.
     */
    final Platform getPlatform(final String platname) {
        if (platname == null) {
            return null;
        }
        return ShareSDK.getPlatform(this.context, platname);
    }

    /**
     * Same device lookup and IMEI-to-MAC fallback as requestThirdPartyLogin, but the results are
     * stored in the static fields.
     */
    final void initSysInfo() {
        final SystemInfo sysInfo = new SystemInfo(this.context);

        sysName = sysInfo.getSysName();
        sysType = sysInfo.getSysType();
        sysVersion = sysInfo.getSysVersion();
        terminalId = sysInfo.getSysImei();
        if (terminalId == null || terminalId.length() < 1) {
            terminalId = sysInfo.getSysWifiMac();
        }
        sysImei = sysInfo.getSysImei();
        sysWifiMac = sysInfo.getSysWifiMac();
    }

    /**
     * 使用json生成HashMap
     */
    public static HashMap<String, Object> fromJson(final String res) {
        HashMap<String, Object> ret = null;
        try {
            // Any failure, including null input that throws on startsWith, yields an empty map
            // rather than null; for example "[1,2]" becomes a map whose fakelist key holds the
            // list 1, 2.
            String nres = res;
            // 平台直接返回列表数据时，外面加上一层，以fakelist为key
            if (nres.startsWith("[") && nres.endsWith("]")) {
                nres = "{\"fakelist\":" + nres + "}";
            }
            final JSONObject jsonObj = new JSONObject(nres);
            ret = toMap(jsonObj);
        } catch (final Throwable t) {
            t.printStackTrace();
            ret = new HashMap<String, Object>();
        }

        return ret;
    }

    /**
     * 使用HashMap生成json字串
     */
    public static String fromHashMap(final HashMap<String, Object> hashmap) {
        // A conversion failure returns an empty string, never null; a null map also ends here
        // because entrySet throws inside toJsonObject.
        String ret = "";
        try {
            final JSONObject jsonObj = toJsonObject(hashmap);
            ret = jsonObj.toString();
        } catch (final Throwable t) {
            t.printStackTrace();
            ret = "";
        }

        return ret;
    }

    public void initShareSDK() {
        // The handler must exist before authorization starts, because the listener set in
        // initShareSDK posts to it.
        this.handler = new Handler(new ShareHandlerCallback(this));
        this.initShareSDK(this.context);
    }

    /** 初始化ShareSDK进行第三方登陆 */
    public void initShareSDK(final Context context) {
        ShareSDK.initSDK(context);
        this.httpUtils = new HttpUtils();
        // Responses from this HttpUtils instance are cached for at most 5000 ms.
        this.httpUtils.configCurrentHttpCacheExpiry(5000L);
        // loginType is fixed here from platformName and later sent as the server's type field.
        this.loginType = this.getPlatformType(this.platformName);
        final Platform platform = this.getPlatform(this.platformName);
        if (platform != null) {
            platform.SSOSetting(true);
            // 设置回调监听
            platform.setPlatformActionListener(new ShareActionListener(this));
            // 进行授权
            platform.authorize();
            // The id and token are read right after authorize is called; handleAuthResult reads
            // them again when the completion message arrives.
            this.userId = platform.getDb().getUserId();
            this.token = platform.getDb().getToken();
            this.isAuthorized = false;
            LogUtils.e(TAG, " 未授权:从shareSDK得到id" + platform.getDb().getUserId());
        }

    }
}
