/*
 * Bridges the DbUtils upgrade hook to DatabaseHelper.upgradeDB, passing the database and both
 * version numbers unchanged.
 */
package com.priterix.qiyu.common;

import com.lidroid.xutils.DbUtils;

final class DatabaseUpgradeListener implements DbUtils.DbUpgradeListener
{
	@Override
	public void onUpgrade(DbUtils db, int oldVersion, int newVersion)
	{
		DatabaseHelper.upgradeDB(db, oldVersion, newVersion);
	}
}
