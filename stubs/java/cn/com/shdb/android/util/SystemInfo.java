// Stand-in for the maker's Android utility library: the phone's identity for sign-in requests.
package cn.com.shdb.android.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

public class SystemInfo {
	private final Context context;

	public SystemInfo(Context context) {
		this.context = context;
	}

	/** The IMEI, or null when the phone has none or does not give it. */
	public String getSysImei() {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return tm == null ? null : tm.getDeviceId();
		} catch (SecurityException e) {
			return null;
		}
	}

	/** The Wi-Fi MAC address, or null. */
	public String getSysWifiMac() {
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wm == null ? null : wm.getConnectionInfo();
		return info == null ? null : info.getMacAddress();
	}

	/** The phone model, e.g. "Pixel 7". */
	public String getSysName() {
		return Build.MODEL;
	}

	/** The maker, e.g. "Google". */
	public String getSysType() {
		return Build.MANUFACTURER;
	}

	/** The Android version, e.g. "15". */
	public String getSysVersion() {
		return Build.VERSION.RELEASE;
	}

	public static boolean isMobileNum(String str) {
		return RegexUtils.isMobile(str);
	}
}
