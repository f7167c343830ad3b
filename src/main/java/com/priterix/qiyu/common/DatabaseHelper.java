/*
 * Opens the local database through DbUtils and migrates its schema. DbUtils is created with a
 * fixed name and version plus an upgrade listener. That listener calls upgradeDB, which applies
 * each step from the old version up to the new one in ascending order.
 */
package com.priterix.qiyu.common;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

public class DatabaseHelper
{
	private static final String DB_NAME = "qiyu.db";
	/**
	 * Must equal the highest version handled in upgradeDB, or newer migration steps never run.
	 */
	private static final int DB_VERSION = 4;

	/**
	 * 获取DbUtils实例
	 *
	 * @param context 上下文
	 * @return DbUtils实例
	 */
	public static DbUtils getDbUtils(Context context)
	{
		return DbUtils.create(context, DB_NAME, DB_VERSION, new DatabaseUpgradeListener());
	}

	public static void upgradeDB(DbUtils db, int oldVersion, int newVersion)
	{
		// Runs every step above oldVersion up to newVersion; for example, 2 to 4 runs step 3 then
		// step 4. Versions without a case are skipped.
		for (int version = oldVersion + 1; version <= newVersion; version++)
		{
			switch (version)
			{
				case 2:
					upgradeToVersion2(db);
					break;
				case 3:
					upgradeToVersion3(db);
					break;
				case 4:
					upgradeToVersion4(db);
					break;
				default:
					break;
			}
		}
	}

	// 版本2：相册加入地址
	public static void upgradeToVersion2(DbUtils db)
	{
		// Each ALTER catches its own DbException, so a failing step, such as one adding a column
		// that already exists, is logged and the later steps still run.
		try
		{
			db.execNonQuery("ALTER TABLE app_my_album ADD COLUMN address VARCHAR" );
		}
		catch (DbException e)
		{
			e.printStackTrace();
		}
	}

	// 版本3：骑行记录
	public static void upgradeToVersion3(DbUtils db)
	{
		try
		{
			db.execNonQuery("ALTER TABLE cycling_record ADD COLUMN data VARCHAR");
		}
		catch (DbException e)
		{
			e.printStackTrace();
		}
		try
		{
			db.execNonQuery("ALTER TABLE activity_cycling_record ADD COLUMN userId INTEGER");
		}
		catch (DbException e)
		{
			e.printStackTrace();
		}
	}

	// 版本4：记录是否已上传服务器
	public static void upgradeToVersion4(DbUtils db) {
		try {
			db.execNonQuery("ALTER TABLE record_speed ADD COLUMN isUploadServer INTEGER");
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
