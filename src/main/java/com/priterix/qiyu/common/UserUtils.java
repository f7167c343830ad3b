/*
 * Compares two user profiles field by field and sends a profile to the backend. updateUserInfo
 * fills in a missing HttpUtils or callback so one call site can fire and forget. The other call
 * site can pass its own client and its own handling.
 */
package com.priterix.qiyu.common;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.priterix.qiyu.constant.ApiUrls;
import com.priterix.qiyu.dto.json.receive.UserDto;

import org.apache.commons.lang.ObjectUtils;

public class UserUtils
{
	/**
	 * True when both hold the same profile (the fields PersonActivity edits and snapshots), or
	 * both are null.
	 */
	public static boolean userIsEquesOlderUser(UserDto older, UserDto user)
	{
		// With one side null the result is false. With both null it is true, because they are the
		// same reference.
		if (older == null || user == null)
		{
			return older == user;
		}
		// ObjectUtils.equals counts two nulls as equal and calls equals otherwise, so an unset
		// field on both sides does not spoil a match. A field not listed here is never compared.
		return ObjectUtils.equals(older.getPhone(), user.getPhone())
				&& ObjectUtils.equals(older.getShowName(), user.getShowName())
				&& ObjectUtils.equals(older.getLoginName(), user.getLoginName())
				&& ObjectUtils.equals(older.getName(), user.getName())
				&& ObjectUtils.equals(older.getEmail(), user.getEmail())
				&& ObjectUtils.equals(older.getSex(), user.getSex())
				&& ObjectUtils.equals(older.getAge(), user.getAge())
				&& ObjectUtils.equals(older.getId(), user.getId())
				&& ObjectUtils.equals(older.getHeadPortrait(), user.getHeadPortrait())
				&& ObjectUtils.equals(older.getTotalMileage(), user.getTotalMileage())
				&& ObjectUtils.equals(older.getWeight(), user.getWeight())
				&& ObjectUtils.equals(older.getStature(), user.getStature())
				&& ObjectUtils.equals(older.getArea(), user.getArea());
	}

	/**
	 * Sends the user to the backend (PUT account, JSON, with the token). A null HttpUtils or
	 * callback is allowed: the request is then sent on its own and its answer ignored.
	 */
	public static void updateUserInfo(Context context, UserDto user, HttpUtils httpUtils, RequestCallBack<String> callBack)
	{
		if (httpUtils == null)
		{
			httpUtils = new HttpUtils();
		}
		// A do-nothing callback is put in so send always gets one; the answer, even an error, is
		// then dropped.
		if (callBack == null)
		{
			callBack = new RequestCallBack<String>()
			{
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo)
				{
				}

				@Override
				public void onFailure(HttpException error, String msg)
				{
				}
			};
		}
		// The user is serialized with fastjson and handed to CommonUtils.getHeadRequestParams,
		// which builds the request parameters.
		httpUtils.send(HttpRequest.HttpMethod.PUT, ApiUrls.account,
				CommonUtils.getHeadRequestParams(JSON.toJSONString(user), context), callBack);
	}
}
