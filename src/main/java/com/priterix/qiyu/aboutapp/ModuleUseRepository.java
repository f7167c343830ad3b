/*
 * Logs each visit to an app module as a row in the local Module_Use_Details table and reads back
 * the rows not yet sent to the server. save builds a ModuleUseDetails with a random UUID key, the
 * login id, the current time, the module's enum position and device details, flagged as not
 * uploaded. findUploadData selects the rows whose isUploadServer is still false.
 */
package com.priterix.qiyu.aboutapp;

import android.content.Context;

import cn.com.shdb.android.util.AppUtils;
import cn.com.shdb.android.util.LogUtils;
import cn.com.shdb.android.util.RegexUtils;
import cn.com.shdb.android.util.SystemInfo;

import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.common.DatabaseHelper;
import com.priterix.qiyu.constant.Constant;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.Date;
import java.util.List;
import java.util.UUID;

public class ModuleUseRepository
{

	private static final String TAG = ModuleUseRepository.class.getSimpleName();
	
	public static List<ModuleUseDetails> findUploadData(Context context)
	{
		DbUtils dbUtils = DatabaseHelper.getDbUtils(context);
		// A DbException is only logged, so the method returns null, not an empty list, when the
		// query fails.
		Selector selector = Selector.from(ModuleUseDetails.class).where("isUploadServer", "=", false);
		List<ModuleUseDetails> datas = null;
		try
		{
			datas = dbUtils.findAll(selector);
		}
		catch (DbException e)
		{
			LogUtils.e(TAG, e.getMessage(), e);
		}
		return datas;
	}
	
	public static void save(Context context, ModuleType module) {
		DbUtils dbUtils = DatabaseHelper.getDbUtils(context);
		
		ModuleUseDetails details = new ModuleUseDetails();
		details.setId(UUID.randomUUID().toString());
		details.setUserId(CommonUtils.getLoginId(context));
		details.setEnterTime(new Date());
		// The stored id is the enum position, so reordering ModuleType changes the meaning of
		// saved rows; for example qixingliebiao is stored as 6 and faxianliebiao as 8.
		details.setModuleId(module.ordinal());
		
		SystemInfo systemInfo = new SystemInfo(context);
		String sysName = systemInfo.getSysName();
		String sysType = systemInfo.getSysType();
		String uuid = systemInfo.getSysImei();
		//如果imei没有
		if (systemInfo.getSysImei() == null || systemInfo.getSysImei().length() < 1) {
			uuid = systemInfo.getSysWifiMac();
		}
		String imei = systemInfo.getSysImei();
		details.setPhoneType(Constant.PhoneType.Android.getDescription());
		details.setTerminalUuid(uuid);
		details.setTerminalImei(imei);
		details.setTerminalName(sysName);
		details.setTerminalType(sysType);
		details.setAppVersion(RegexUtils.valueOf(AppUtils.getAppVersionCode(context)));
		details.setUploadServer(false);
		try
		{
			dbUtils.save(details);
		}
		catch (DbException e)
		{
			LogUtils.e(TAG, e.getMessage(), e);
		}
	}
	
}
