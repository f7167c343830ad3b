// Replacement for the app's backend (the server behind constant/ApiUrls), for runs and tests on
// 127.0.0.1: the JDK's HTTP server and fastjson, state kept in memory while it runs. Paths, bodies
// and answers are those that the app's callers send and parse. Run alone: main(port).
package com.priterix.qiyu.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ReplacementServer {

	/** The salt and 3DES key the app derives passwords with (CommonUtils.getPasswordMD5, RegisterActivity). */
	static final String SALT = "privatefinalLoggerlog";
	static final String KEY = "3DES_KEY_PLACEHOLDER";
	static final long TOKEN_LIFE = 30L * 24 * 60 * 60 * 1000;

	/** A request refused with a status and a message. */
	static class Refused extends RuntimeException {
		final int status;

		Refused(int status, String message) {
			super(message);
			this.status = status;
		}
	}

	/** One request: method, path below the API root, query and body parameters, files, JSON body. */
	static class Req {
		String method, path, token;
		final Map<String, String> params = new HashMap<String, String>();
		final Map<String, byte[]> files = new HashMap<String, byte[]>();
		JSONObject json;

		String param(String name) {
			String v = params.get(name);
			return v != null ? v : json != null ? json.getString(name) : null;
		}
	}

	private HttpServer http;
	private final Random random = new Random();
	private int nextId = 1;
	public final Map<String, JSONObject> accounts = new ConcurrentHashMap<String, JSONObject>();
	final Map<String, String> passwords = new ConcurrentHashMap<String, String>();
	final Map<String, Object[]> tokens = new ConcurrentHashMap<String, Object[]>();
	final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	final Map<String, String> thirdParty = new ConcurrentHashMap<String, String>();
	final Map<String, JSONObject> roadbooks = new LinkedHashMap<String, JSONObject>();
	public final Map<String, JSONObject> records = new LinkedHashMap<String, JSONObject>();
	final Map<String, byte[]> served = new ConcurrentHashMap<String, byte[]>();
	final List<JSONObject> received = new ArrayList<JSONObject>();
	/** The files the app downloaded, in order. */
	public final List<String> downloads = new java.util.concurrent.CopyOnWriteArrayList<String>();
	private JSONObject weather;

	public static void main(String[] args) throws IOException {
		ReplacementServer server = new ReplacementServer();
		server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("replacement server at " + server.baseUrl());
	}

	/** Starts on 127.0.0.1 at the port (0: a free one) and returns the port. */
	public int start(int port) throws IOException {
		InputStream in = ReplacementServer.class.getResourceAsStream("weather.json");
		weather = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
		served.put("/bikeapp-api/files/app.apk", "PK-replacement-apk".getBytes(StandardCharsets.UTF_8));
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public String root() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public String baseUrl() {
		return root() + "/api/";
	}

	public String apkHost() {
		return root() + "/bikeapp-api";
	}

	/** The verification code last "texted" to a phone (as written to the log). */
	public String lastCode(String phone) {
		return codes.get(phone);
	}

	/** What the app sent to the endpoints that only take data (module use, feedback, speeds). */
	public synchronized List<JSONObject> received(String path) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject o : received) {
			if (path.equals(o.getString("path"))) {
				out.add(o.getJSONObject("body"));
			}
		}
		return out;
	}

	private void handle(HttpExchange ex) throws IOException {
		int status = 200;
		byte[] out;
		String type = "application/json;charset=UTF-8";
		try {
			String raw = ex.getRequestURI().getRawPath().replaceAll("/+", "/");
			if (served.containsKey(raw)) {
				downloads.add(raw);
				out = served.get(raw);
				type = "application/octet-stream";
			} else if (!raw.startsWith("/api/")) {
				throw new Refused(404, "not found");
			} else {
				Req req = read(ex, raw.substring("/api/".length()));
				Object answer;
				synchronized (this) {
					answer = route(req);
				}
				out = (answer instanceof String ? (String) answer : JSON.toJSONString(answer))
						.getBytes(StandardCharsets.UTF_8);
			}
		} catch (Refused r) {
			status = r.status;
			JSONObject body = new JSONObject();
			body.put("message", r.getMessage());
			out = body.toJSONString().getBytes(StandardCharsets.UTF_8);
		} catch (RuntimeException e) {
			status = 500;
			out = ("{\"message\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	private Req read(HttpExchange ex, String path) throws IOException {
		Req req = new Req();
		req.method = ex.getRequestMethod();
		req.path = path;
		req.token = ex.getRequestHeaders().getFirst("x-auth-token");
		form(req.params, ex.getRequestURI().getRawQuery());
		byte[] body = readAll(ex.getRequestBody());
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (type.startsWith("multipart/form-data")) {
			multipart(req, body, type.substring(type.indexOf("boundary=") + 9));
		} else if (type.startsWith("application/x-www-form-urlencoded")) {
			form(req.params, new String(body, StandardCharsets.UTF_8));
		} else if (body.length > 0) {
			String text = new String(body, StandardCharsets.UTF_8).trim();
			if (text.startsWith("{")) {
				req.json = JSON.parseObject(text);
			}
		}
		return req;
	}

	private static void form(Map<String, String> into, String query) {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	private static void multipart(Req req, byte[] body, String boundary) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + boundary.replace("\"", ""))) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) {
				continue;
			}
			String head = part.substring(0, split);
			String value = part.substring(split + 4);
			if (value.endsWith("\r\n")) {
				value = value.substring(0, value.length() - 2);
			}
			String name = between(head, "name=\"", "\"");
			byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
			if (head.contains("filename=")) {
				req.files.put(name, bytes);
			} else {
				req.params.put(name, new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}

	private static String between(String s, String from, String to) {
		int a = s.indexOf(from) + from.length();
		return s.substring(a, s.indexOf(to, a));
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0;) {
			buf.write(b, 0, n);
		}
		return buf.toByteArray();
	}

	// ---------------------------------------------------------------- routes

	private Object route(Req r) {
		String p = r.path, m = r.method;
		if (p.equals("v1/authenticate")) {
			return authenticate(r);
		} else if (p.equals("v1/register")) {
			return register(r);
		} else if (p.equals("v1/account/exsistence")) {
			return String.valueOf(accounts.containsKey(String.valueOf(r.param("loginName"))));
		} else if (p.equals("v1/account/verificationCode.json")) {
			String phone = r.param("loginName");
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(phone, code);
			System.out.println("verification code for " + phone + ": " + code);
			return new JSONObject();
		} else if (p.equals("v1/account/reset_password")) {
			return resetPassword(r);
		} else if (p.equals("v1/account/thirdPartyBind")) {
			return m.equals("PUT") ? associate(r) : thirdPartyLogin(r);
		} else if (p.equals("v1/info/weather")) {
			return weather(r);
		}
		JSONObject user = user(r);
		if (p.equals("v1/account")) {
			if (!m.equals("GET") && r.json != null) {
				for (String k : new String[] { "showName", "name", "email", "sex", "age", "stature", "weight", "area" }) {
					if (r.json.containsKey(k)) {
						user.put(k, r.json.get(k));
					}
				}
			}
			return user;
		} else if (p.equals("v1/token_lease")) {
			tokens.remove(r.token);
			return login(user);
		} else if (p.equals("v1/account/change_password")) {
			String login = user.getString("loginName");
			if (!md5(login + SALT + md5(passwords.get(login))).equals(r.param("orgPassword"))) {
				throw new Refused(400, "原密码错误");
			}
			passwords.put(login, decrypt(KEY, r.param("newPassword")));
			return login(user);
		} else if (p.equals("v1/pair")) {
			return pair(r, user);
		} else if (p.equals("v1/info/trie_size")) {
			return JSON.parseArray("[{\"index\":0,\"etrto\":\"47-305\",\"length\":1272},"
					+ "{\"index\":1,\"etrto\":\"47-406\",\"length\":1590},"
					+ "{\"index\":2,\"etrto\":\"37-590\",\"length\":2068},"
					+ "{\"index\":3,\"etrto\":\"23-622\",\"length\":2096},"
					+ "{\"index\":4,\"etrto\":\"50-559\",\"length\":2026}]");
		} else if (p.startsWith("v1/roadbooks")) {
			return roadbooks(r, user);
		} else if (p.startsWith("v1/records")) {
			return records(r, user);
		} else if (p.equals("v1/module_use") || p.equals("v1/info/feedback")) {
			JSONObject o = new JSONObject();
			o.put("path", p);
			o.put("body", r.json);
			received.add(o);
			return new JSONObject();
		} else if (p.equals("v1/app/check") || p.equals("v1/scm/check") || p.equals("v1/bluetooth/check")) {
			JSONObject v = new JSONObject();
			int asked = Integer.parseInt(r.params.containsKey("version") ? r.params.get("version") : "0");
			// isNew "true": the asking version is the newest (CheckVersionCallback, VersionCallback)
			v.put("isNew", String.valueOf(asked >= 2));
			v.put("newVersion", "2.0");
			v.put("newVersionCode", 2);
			// the app check's answer is downloaded as is (UploadDialogActivity), the others through app download
			v.put("path", p.equals("v1/app/check") ? apkHost() + "/files/app.apk" : "/files/app.apk");
			v.put("memo", "新版本");
			return v;
		} else if (p.matches("v1/app/[^/]+/download")) {
			JSONObject v = new JSONObject();
			v.put("path", "/files/app.apk");
			return v;
		}
		throw new Refused(404, "not found: " + p);
	}

	private JSONObject user(Req r) {
		Object[] t = r.token == null ? null : tokens.get(r.token);
		if (t == null || (Long) t[1] <= System.currentTimeMillis()) {
			throw new Refused(401, "unauthorized");
		}
		return accounts.get((String) t[0]);
	}

	private JSONObject login(JSONObject user) {
		String token = UUID.randomUUID().toString();
		long expires = System.currentTimeMillis() + TOKEN_LIFE;
		tokens.put(token, new Object[] { user.getString("loginName"), expires });
		JSONObject o = new JSONObject();
		o.put("id", user.getInteger("id"));
		o.put("token", token);
		o.put("expires", String.valueOf(expires));
		return o;
	}

	/** Hands out a token that runs out at the given time (for a stored login close to expiry). */
	public synchronized String tokenFor(String loginName, long expires) {
		String token = UUID.randomUUID().toString();
		tokens.put(token, new Object[] { loginName, expires });
		return token;
	}

	private JSONObject createAccount(String loginName, String password) {
		JSONObject u = new JSONObject();
		u.put("id", nextId++);
		u.put("loginName", loginName);
		u.put("phone", loginName);
		u.put("showName", loginName);
		u.put("name", loginName);
		u.put("totalMileage", 0);
		u.put("totalTime", 0);
		u.put("deviceInfo", new JSONArray());
		accounts.put(loginName, u);
		passwords.put(loginName, password);
		return u;
	}

	/** Creates an account directly (for tries and tests); returns the user. */
	public synchronized JSONObject addAccount(String loginName, String password) {
		return createAccount(loginName, password);
	}

	private Object authenticate(Req r) {
		String login = r.param("loginName");
		String pw = login == null ? null : passwords.get(login);
		if (pw == null || !md5(login + SALT + md5(pw)).equals(r.param("password"))) {
			throw new Refused(401, "用户名或密码错误");
		}
		return login(accounts.get(login));
	}

	private Object register(Req r) {
		String login = r.param("loginName");
		if (login == null || login.isEmpty()) {
			throw new Refused(400, "手机号不能为空");
		}
		if (accounts.containsKey(login)) {
			throw new Refused(400, "该手机号已注册");
		}
		JSONObject u = createAccount(login, decrypt(KEY, r.param("password")));
		if (r.param("email") != null) {
			u.put("email", r.param("email"));
		}
		return u;
	}

	private void checkCode(String phone, String sent) {
		String code = codes.get(phone);
		if (code == null || !md5(code + phone).equals(sent)) {
			throw new Refused(400, "验证码错误");
		}
		codes.remove(phone);
	}

	private Object resetPassword(Req r) {
		String phone = r.param("loginName");
		if (!accounts.containsKey(phone)) {
			throw new Refused(400, "该手机号未注册");
		}
		checkCode(phone, r.param("code"));
		passwords.put(phone, decrypt(KEY, r.param("password")));
		return login(accounts.get(phone));
	}

	private static String platform(String type) {
		String t = String.valueOf(type).toUpperCase();
		return t.equals("1") || t.contains("WEIBO") ? "WEIBO" : t.equals("2") || t.equals("QQ") ? "QQ" : "WEIXIN";
	}

	private Object thirdPartyLogin(Req r) {
		String login = thirdParty.get(platform(r.param("type")) + ":" + r.param("uid"));
		if (login == null) {
			throw new Refused(401, "未关联账号");
		}
		return login(accounts.get(login));
	}

	private Object associate(Req r) {
		String phone = r.param("phone");
		String code = codes.get(phone);
		checkCode(phone, r.param("code"));
		String pw = decrypt(code, r.param("password"));
		JSONObject u = accounts.get(phone);
		if (u == null) {
			u = createAccount(phone, pw);
		} else if (!pw.isEmpty() && !pw.equals(passwords.get(phone))) { // an old user links with the code alone
			throw new Refused(400, "密码错误");
		}
		thirdParty.put(platform(r.param("type")) + ":" + r.param("typeUuid"), phone);
		return u;
	}

	private Object pair(Req r, JSONObject user) {
		String code = r.param("securityCode");
		if (r.method.equals("GET")) {
			for (JSONObject u : accounts.values()) {
				for (Object d : u.getJSONArray("deviceInfo")) {
					if (code != null && code.equals(((JSONObject) d).getString("securityCode"))) {
						JSONObject o = new JSONObject((JSONObject) d);
						o.put("loginName", u.getString("loginName"));
						o.put("showName", u.getString("showName"));
						return o;
					}
				}
			}
			throw new Refused(404, "未绑定");
		}
		JSONArray devices = user.getJSONArray("deviceInfo");
		for (int i = devices.size() - 1; i >= 0; i--) {
			if (String.valueOf(code).equals(devices.getJSONObject(i).getString("securityCode"))) {
				devices.remove(i);
			}
		}
		if (r.method.equals("PUT") || r.method.equals("POST")) {
			devices.add(r.json);
		}
		return new JSONObject();
	}

	private Object weather(Req r) {
		for (String k : new String[] { "districtName", "cityName", "provinceName" }) {
			String name = r.param(k);
			if (name != null && weather.containsKey(name.replaceAll("[市区县省]$", ""))) {
				return weather.get(name.replaceAll("[市区县省]$", ""));
			}
		}
		throw new Refused(400, "没有该城市的天气");
	}

	// ---------------------------------------------------------------- road books and records

	private static JSONObject owner(JSONObject user) {
		JSONObject o = new JSONObject();
		o.put("id", user.get("id"));
		o.put("showName", user.get("showName"));
		o.put("headPortrait", user.get("headPortrait"));
		return o;
	}

	private static JSONObject page(List<JSONObject> all, Req r) {
		int size = r.param("pageSize") == null ? 10 : Integer.parseInt(r.param("pageSize"));
		int number = r.param("pageNumber") == null ? 1 : Integer.parseInt(r.param("pageNumber"));
		JSONObject page = new JSONObject();
		int from = Math.min(all.size(), Math.max(0, (number - 1) * size));
		page.put("content", new ArrayList<JSONObject>(all.subList(from, Math.min(all.size(), from + size))));
		page.put("totalElements", all.size());
		return page;
	}

	private Object roadbooks(Req r, JSONObject user) {
		String[] parts = r.path.split("/");
		String me = user.getString("id");
		if (parts.length == 2) {
			if (r.method.equals("POST")) {
				JSONObject b = new JSONObject(new LinkedHashMap<String, Object>(r.params));
				String id = String.valueOf(nextId++);
				b.put("id", id);
				b.put("owner", owner(user));
				b.put("data", new String(r.files.getOrDefault("data", new byte[0]), StandardCharsets.UTF_8));
				b.put("appraiseCount", 0);
				b.put("collectionCount", 0);
				// The app uploads a book only when sharing it (RoadBookUploadCallback marks it shared).
				b.put("shareMark", "1");
				for (String k : new String[] { "startAt", "endAt" }) {
					String v = b.getString(k);
					b.put(k, v == null || v.isEmpty() ? null : time(v));
				}
				b.put("comments", new JSONArray());
				b.put("collectors", new JSONArray());
				if (r.files.containsKey("image")) {
					served.put("/files/roadbook_" + id + ".png", r.files.get("image"));
					b.put("detailImgPath", root() + "/files/roadbook_" + id + ".png");
				}
				roadbooks.put(id, b);
				return book(b, me);
			}
			String flag = String.valueOf(r.param("listFlag"));
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject b : roadbooks.values()) {
				boolean mine = me.equals(b.getJSONObject("owner").getString("id"));
				if (flag.equals("Mine") ? mine
						: flag.equals("Collected") ? b.getJSONArray("collectors").contains(me)
								: "1".equals(b.getString("shareMark")) && (r.param("cityCode") == null
										|| r.param("cityCode").equals(b.getString("areaCode")))) {
					list.add(book(b, me));
				}
			}
			return page(list, r);
		}
		String action = parts[2];
		if (action.equals("collections") || action.equals("share") || action.equals("unshare")) {
			JSONObject b = found(r.param("bookId"));
			if (action.equals("collections")) {
				b.getJSONArray("collectors").remove(me);
				if (r.method.equals("POST")) {
					b.getJSONArray("collectors").add(me);
				}
				b.put("collectionCount", b.getJSONArray("collectors").size());
			} else {
				b.put("shareMark", action.equals("share") ? "1" : "0");
			}
			return new JSONObject();
		}
		JSONObject b = found(action);
		if (parts.length == 4) {
			if (r.method.equals("POST")) {
				JSONObject c = new JSONObject();
				c.put("owner", owner(user));
				c.put("bookId", action);
				c.put("appraiseData", r.param("appraiseData"));
				c.put("createdDate", System.currentTimeMillis());
				b.getJSONArray("comments").add(0, c);
				b.put("appraiseCount", b.getJSONArray("comments").size());
				return new JSONObject();
			}
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (Object c : b.getJSONArray("comments")) {
				list.add((JSONObject) c);
			}
			return page(list, r);
		}
		JSONObject detail = book(b, me);
		detail.put("appraiseList", b.getJSONArray("comments"));
		return detail;
	}

	/** The name the server holds for the record with the app's id, or null when it has none. */
	public synchronized String recordName(String id) {
		JSONObject rec = records.get(id);
		return rec == null ? null : rec.getString("name");
	}

	/** Posts a road book of the account as its app's share does (multipart roadbooks), shared if asked. */
	public synchronized JSONObject postRoadbook(String loginName, Map<String, String> fields, String gpx, boolean shared) {
		Req r = new Req();
		r.method = "POST";
		r.path = "v1/roadbooks";
		r.token = tokenFor(loginName, System.currentTimeMillis() + TOKEN_LIFE);
		r.params.putAll(fields);
		r.files.put("data", gpx.getBytes(StandardCharsets.UTF_8));
		JSONObject b = (JSONObject) route(r);
		roadbooks.get(b.getString("id")).put("shareMark", shared ? "1" : "0");
		return b;
	}

	/** The book as the server holds it (with its comments and collectors), or null. */
	public synchronized JSONObject roadbook(String id) {
		return roadbooks.get(id);
	}

	/** The form's times (RoadBookMineDetialActivity: yyyy/MM/dd HH:mm[:ss]) as epoch ms. */
	private static long time(String v) {
		try {
			return new java.text.SimpleDateFormat(v.length() > 16 ? "yyyy/MM/dd HH:mm:ss" : "yyyy/MM/dd HH:mm").parse(v).getTime();
		} catch (java.text.ParseException e) {
			throw new Refused(400, "时间格式错误");
		}
	}

	private JSONObject found(String id) {
		JSONObject b = id == null ? null : roadbooks.get(id);
		if (b == null) {
			throw new Refused(400, "路书不存在");
		}
		return b;
	}

	private static JSONObject book(JSONObject b, String me) {
		JSONObject o = new JSONObject(new LinkedHashMap<String, Object>(b));
		o.remove("comments");
		o.remove("collectors");
		o.put("collected", b.getJSONArray("collectors").contains(me));
		return o;
	}

	private Object records(Req r, JSONObject user) {
		String[] parts = r.path.split("/");
		String me = user.getString("id");
		if (parts.length == 2) {
			if (r.method.equals("POST")) {
				JSONObject rec = new JSONObject(new LinkedHashMap<String, Object>(r.params));
				// Kept under the app's id: UploadActivityRecordCallback and recordDetail find it by that.
				String id = r.params.containsKey("id") ? r.params.get("id") : String.valueOf(nextId++);
				rec.put("id", id);
				rec.put("acrId", r.params.get("id"));
				rec.put("userId", me);
				byte[] data = r.files.get("dataFile");
				if (data != null) {
					served.put("/files/record_" + id + ".json", data);
					rec.put("dataPath", root() + "/files/record_" + id + ".json");
				}
				records.put(id, rec);
				JSONObject idDto = new JSONObject();
				idDto.put("id", id);
				return idDto;
			}
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject rec : records.values()) {
				if (me.equals(rec.getString("userId"))) {
					list.add(rec);
				}
			}
			if (list.isEmpty()) {
				throw new Refused(404, "没有记录");
			}
			return page(list, r);
		}
		if (parts[2].equals("speeds")) {
			JSONObject o = new JSONObject();
			o.put("path", r.path);
			o.put("body", r.json);
			received.add(o);
			return new JSONObject();
		}
		JSONObject rec = records.get(parts[2]);
		if (rec == null || !me.equals(rec.getString("userId"))) {
			throw new Refused(400, "记录不存在");
		}
		if (r.method.equals("DELETE")) {
			records.remove(parts[2]);
		} else if (r.method.equals("PUT")) {
			// The app leaves a blank name out of the request (CommonUtils.getGetHeadRequestParams).
			if (r.param("name") == null || r.param("name").trim().isEmpty()) {
				throw new Refused(400, "名称不能为空");
			}
			rec.put("name", r.param("name"));
		}
		return rec;
	}

	// ---------------------------------------------------------------- the app's password transforms

	static String md5(String text) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Reverses DesUtils.get3DES of the library replacement: DESede/ECB/PKCS5, key MD5(key)+its first 8 bytes, Base64. */
	static String decrypt(String key, String text) {
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
			byte[] k = new byte[24];
			System.arraycopy(md5, 0, k, 0, 16);
			System.arraycopy(md5, 0, k, 16, 8);
			Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "DESede"));
			return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new Refused(400, "密码格式错误");
		}
	}
}
