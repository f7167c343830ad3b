/*
 * Central table of the service's REST endpoint URLs, each built by appending a versioned path to
 * one base URL. The base comes from the system property qiyu.baseUrl, falling back to the built-in
 * default, and every other field is concatenated from it once when the class initializes. Entries
 * containing %s are templates to fill with String.format before use.
 */
package com.priterix.qiyu.constant;

public class ApiUrls {

	/**
	 * Read once at class initialization; because the final URLs below are computed from it at that
	 * moment, assigning baseUrl later changes none of them.
	 */
	public static String baseUrl = System.getProperty("qiyu.baseUrl", "https://www.cycling-service.example/api/");

	public static final String authenticate = baseUrl + "v1/authenticate";
	public static final String account = baseUrl + "v1/account";
	public static final String register = baseUrl + "v1/register";
	public static final String resetPassword = baseUrl + "v1/account/reset_password";
	public static final String verificationCode = baseUrl + "v1/account/verificationCode.json";
	public static final String tokenLease = baseUrl + "v1/token_lease";
	public static final String changePassword = baseUrl + "v1/account/change_password";
	/**
	 * Resolves to exactly the same URL as register.
	 */
	public static final String registerAlias = baseUrl + "v1/register";

	public static final String roadbooks = baseUrl + "v1/roadbooks";
	/**
	 * Template: String.format(roadbookComments, "42") yields baseUrl + "v1/roadbooks/42/comments".
	 */
	public static final String roadbookComments = baseUrl + "v1/roadbooks/%s/comments";

	public static final String thirdPartyBind = baseUrl + "v1/account/thirdPartyBind";
	public static final String accountExistence = baseUrl + "v1/account/exsistence";
	public static final String cityAreas = baseUrl + "v1/info/areas/citys";

	public static final String roadbookCollections = baseUrl + "v1/roadbooks/collections";
	public static final String recordDetail = baseUrl + "v1/records/%s";

	public static final String appCheck = baseUrl + "v1/app/check";
	public static final String bluetoothCheck = baseUrl + "v1/bluetooth/check";
	public static final String scmCheck = baseUrl + "v1/scm/check";
	public static final String appDownload = baseUrl + "v1/app/%s/download";

	public static final String trieSize = baseUrl + "v1/info/trie_size";

	public static final String roadbooksAlias = baseUrl + "v1/roadbooks";

	public static final String records = baseUrl + "v1/records";

	public static final String recordsDownload = baseUrl + "v1/records/download";
	public static final String weather = baseUrl + "v1/info/weather";
	public static final String unshareRoadbook = baseUrl + "v1/roadbooks/unshare";
	public static final String shareRoadbook = baseUrl + "v1/roadbooks/share";
	public static final String moduleUse = baseUrl + "v1/module_use";

	public static final String feedback = baseUrl + "v1/info/feedback";

	public static final String pair = baseUrl + "v1/pair";

	public static final String recordSpeeds = baseUrl + "v1/records/speeds";

}
