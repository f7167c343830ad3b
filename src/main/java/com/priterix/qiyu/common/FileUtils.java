/*
 * Reads asset files as UTF-8 text and parses the city-centre list from one of them. Both methods
 * turn a read failure into an empty result instead of throwing. getCityLatLngs depends on
 * getAssetText returning "" for any IOException.
 */
package com.priterix.qiyu.common;

import android.content.Context;

import cn.com.shdb.android.util.LogUtils;

import com.alibaba.fastjson.JSON;
import com.priterix.qiyu.dto.city.CityLatLng;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Readers of the data files shipped in assets.
 */
public class FileUtils
{
	/**
	 * The city centres of a JSON asset; an empty list when it cannot be read.
	 */
	public static List<CityLatLng> getCityLatLngs(Context context, String fileName)
	{
		String text = getAssetText(context, fileName);
		// An unreadable or empty asset comes back as "", so callers always get a list here and
		// never null.
		if (text.length() == 0)
		{
			return new ArrayList<CityLatLng>();
		}
		return JSON.parseArray(text, CityLatLng.class);
	}

	/**
	 * The text (UTF-8) of an asset; "" when it cannot be read.
	 */
	public static String getAssetText(Context context, String fileName)
	{
		InputStream in = null;
		try
		{
			in = context.getAssets().open(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			// read returns -1 at the end of the stream, which ends the loop. The whole asset is
			// held in memory before it is decoded.
			while ((n = in.read(buffer)) > 0)
			{
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		}
		catch (IOException e)
		{
			LogUtils.e("FileUtils", e.getMessage(), e);
			return "";
		}
		finally
		{
			// Closes the stream on every path, including after an early return. A failure to close
			// is ignored because the text has already been read.
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (IOException e)
				{
				}
			}
		}
	}
}
