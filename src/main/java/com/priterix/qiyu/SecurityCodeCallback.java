/*
 * Writes the outcome into a one-element array owned by the caller instead of returning it, so the
 * CyclingService code that handles a refused owner-in can read it later. Every path then resends
 * owner-in with the static pendingOwnerDto, which must be set before the request is made.
 */
package com.priterix.qiyu;

import cn.com.shdb.android.util.LogUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * Answer of the pairing check (GET pair?securityCode=) after the bike said it belongs to another
 * account. The outcome goes into pairCheckResult[0]: 0 the code is paired with this account, -1 no
 * answer, -2 unknown code (404), -3 the code is paired with another account (403), -4 any other
 * error. Then owner-in is tried with the stored request; if the bike refuses, the outcome picks
 * the prompt (CyclingMessageHandler, case 4).
 */
class SecurityCodeCallback extends RequestCallBack<String> {

	final CyclingService service;
	/**
	 * Shared with the caller; only index 0 is ever written.
	 */
	final int[] pairCheckResult;

	SecurityCodeCallback(CyclingService service, int[] pairCheckResult) {
		this.service = service;
		this.pairCheckResult = pairCheckResult;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		pairCheckResult[0] = 0;
		service.sendAddOwner(CyclingService.pendingOwnerDto);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		LogUtils.e("CyclingService", "pair check failed: " + error.getExceptionCode() + " " + msg);
		// Example: a server answer of 403 stores -3. A code of 0 carries no HTTP status and is
		// stored as -1.
		switch (error.getExceptionCode()) {
		case 0:
			pairCheckResult[0] = -1;
			break;
		case 404:
			pairCheckResult[0] = -2;
			break;
		case 403:
			pairCheckResult[0] = -3;
			break;
		default:
			pairCheckResult[0] = -4;
			break;
		}
		// Failure branches also resend owner-in, so the bike's own reply still decides the result;
		// the stored code only selects the message shown afterwards.
		service.sendAddOwner(CyclingService.pendingOwnerDto);
	}
}
