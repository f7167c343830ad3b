/*
 * The host's start of the app under Robolectric, as a phone starts it: the replacement server on a
 * free 127.0.0.1 port (one for the whole run), the app's settings pointed at it, the phone set up
 * (Phone: BLE, services, the bike stand-in in range), a location fix, LoadActivity launched, and
 * each screen the app opens followed. Used by the start class and the tests.
 */
package com.priterix.qiyu.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.shdb.android.util.PreferenceUtils;

import com.alibaba.fastjson.JSON;
import com.baidu.location.LocationClient;
import com.lidroid.xutils.HttpUtils;
import com.priterix.qiyu.activity.LoadActivity;
import com.priterix.qiyu.common.CommonUtils;
import com.priterix.qiyu.common.LocationConfig;
import com.priterix.qiyu.dto.json.receive.UserDto;
import com.priterix.qiyu.server.ReplacementServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

public class Host {

	private static ReplacementServer server;
	/** The screens launched in this test and not ended yet, ended when the next test starts (their timers stop). */
	private static final List<ActivityController<? extends Activity>> launched = new ArrayList<ActivityController<? extends Activity>>();
	/** Those of them that are paused, and those also stopped. */
	private static final Set<ActivityController<? extends Activity>> paused = new HashSet<ActivityController<? extends Activity>>(),
			stopped = new HashSet<ActivityController<? extends Activity>>();
	private static Application launchedIn;

	public final Application app;
	public final Phone phone;
	public Activity screen;
	/** The screens open on this phone, the top one last. */
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	/** The intents the app started for a result (a request code of 0 or more), as Robolectric recorded them. */
	private final Set<Intent> forResult = Collections.newSetFromMap(new IdentityHashMap<Intent, Boolean>());
	/** For each screen opened for a result, the screen that asked for it, until that one gets the result. */
	private final Map<ActivityController<? extends Activity>, ActivityController<? extends Activity>> askers = new LinkedHashMap<ActivityController<? extends Activity>, ActivityController<? extends Activity>>();

	/** The replacement server, started once, with the app's settings pointed at it. */
	public static synchronized ReplacementServer server() {
		if (server == null) {
			server = new ReplacementServer();
			try {
				server.start(0);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			System.setProperty("qiyu.baseUrl", server.baseUrl());
			System.setProperty("qiyu.apkHost", server.apkHost());
		}
		return server;
	}

	private Host(Bike bike) {
		server();
		freshProcess();
		endActivities();
		app = RuntimeEnvironment.getApplication();
		phone = Phone.setUp(app, bike);
		fix(31.2304, 121.4737, "上海市", "上海市", "黄浦区");
	}

	/** A new app process starts with the HTTP library's answer cache (static, keyed by URL) empty. */
	private static void endActivities() {
		if (launchedIn == RuntimeEnvironment.getApplication()) {
			return; // a restart within one test: the earlier screens are left as they were
		}
		launchedIn = RuntimeEnvironment.getApplication();
		for (ActivityController<? extends Activity> c : launched) {
			try {
				if (!paused.contains(c)) {
					c.pause();
				}
				if (!stopped.contains(c)) {
					c.stop();
				}
				c.destroy();
			} catch (RuntimeException e) {
				// the previous run's context is gone
			}
		}
		launched.clear();
		paused.clear();
		stopped.clear();
	}

	private static void freshProcess() {
		try {
			Field cache = HttpUtils.class.getDeclaredField("CACHE");
			cache.setAccessible(true);
			Map<?, ?> answers = (Map<?, ?>) cache.get(null);
			synchronized (answers) {
				answers.clear();
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Sets up the phone (a bike nobody owns in range) without launching anything. */
	public static Host phone() {
		return new Host(new Bike());
	}

	/** Sets up the phone and launches the app's launcher, LoadActivity, following where it goes. */
	public static Host start() {
		return start(new Bike());
	}

	public static Host start(Bike bike) {
		Host host = new Host(bike);
		host.launch(new Intent(host.app, LoadActivity.class));
		return host;
	}

	/** A new phone number that no account on the server has yet. */
	public static String newPhone() {
		return "139" + (10000000 + (System.nanoTime() / 1000) % 90000000);
	}

	/**
	 * A login kept from an earlier run of the app: the account on the server, and the flag, token,
	 * expiry, login name and user that the app's login stores (LoginCallback, CommonUtils.saveUserInfo).
	 */
	public static String storeLogin(String phone, String password, long expires) {
		ReplacementServer s = server();
		if (!s.accounts.containsKey(phone)) {
			s.addAccount(phone, password);
		}
		Context app = RuntimeEnvironment.getApplication();
		PreferenceUtils.save(app, "is_first_instant", true);
		PreferenceUtils.save(app, "login_way", "1");
		PreferenceUtils.save(app, "login_success_token", s.tokenFor(phone, expires));
		PreferenceUtils.save(app, "login_success_expires", String.valueOf(expires));
		PreferenceUtils.save(app, "user_name", phone);
		CommonUtils.saveUserInfo(app, JSON.parseObject(s.accounts.get(phone).toJSONString(), UserDto.class), true);
		return phone;
	}

	/** Starts the app with a valid login of a new account (password "secret1") stored: MainActivity opens. */
	public static Host startLoggedIn() {
		storeLogin(newPhone(), "secret1", System.currentTimeMillis() + 20L * 24 * 60 * 60 * 1000);
		return start();
	}

	/** Feeds a GPS fix (and the address the geocoder gives for it). */
	public void fix(double latitude, double longitude, String province, String city, String district) {
		Address address = new Address(Locale.CHINA);
		address.setAdminArea(province);
		address.setLocality(city);
		address.setSubLocality(district);
		address.setLatitude(latitude);
		address.setLongitude(longitude);
		address.setAddressLine(0, city + district);
		// the geocoder of the location service (Baidu stand-in)
		shadowOf(LocationClient.geocoder(app)).setFromLocation(Collections.singletonList(address));
		// the geocoder the app asks (LocationConfig)
		shadowOf(LocationConfig.geocoder(app)).setFromLocation(Collections.singletonList(address));
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setAccuracy(5);
		location.setTime(System.currentTimeMillis());
		// the phone's clock at the fix: a listener's minimum interval counts from it
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(lm).simulateLocation(location);
	}

	/**
	 * Opens a screen the way the system does for an intent: the one on top pauses, the new one starts
	 * and resumes, and those it hides stop (a dialog or translucent screen hides none). Then follows
	 * the screens it opens.
	 */
	public Activity launch(Intent intent) {
		return launch(intent, null);
	}

	/** Opens a screen; one opened for a result remembers the screen that asked for it. */
	private Activity launch(Intent intent, ActivityController<? extends Activity> asker) {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) classOf(intent);
		if (!stack.isEmpty() && paused.add(stack.get(stack.size() - 1))) {
			stack.get(stack.size() - 1).pause();
		}
		// Every intent builds a new screen on top of the stack, and launch modes and intent flags
		// such as FLAG_ACTIVITY_CLEAR_TOP are ignored. Android applies them when it decides
		// whether to create a new activity or reuse an existing one.
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
		if (!seeThrough(c.get())) {
			for (ActivityController<? extends Activity> under : stack) {
				if (stopped.add(under)) {
					under.stop();
				}
			}
		}
		stack.add(c);
		launched.add(c);
		if (asker != null) {
			askers.put(c, asker);
		}
		screen = c.get();
		return follow();
	}

	/** Lets the phone run, opens each screen the app has started meanwhile and ends those that finished. */
	public Activity follow() {
		do {
			phone.idle();
			IntentForResult started;
			while (screen != null && (started = shadowOf(screen).getNextStartedActivityForResult()) != null) {
				if (started.requestCode >= 0) {
					forResult.add(started.intent);
				}
			}
			Intent next;
			while ((next = shadowOf(app).getNextStartedActivity()) != null) {
				if (classOf(next) != null && Activity.class.isAssignableFrom(classOf(next))) {
					launch(next, forResult.remove(next) ? topNotFinishing() : null);
				}
			}
		} while (endFinished());
		return screen;
	}

	/** Who asked for a result (Robolectric records only the request code): the top screen that is not finishing. */
	private ActivityController<? extends Activity> topNotFinishing() {
		for (int i = stack.size() - 1; i >= 0; i--) {
			if (!stack.get(i).get().isFinishing()) {
				return stack.get(i);
			}
		}
		return null;
	}

	/**
	 * As the system ends finished screens: a finished top one pauses, the screen it uncovers gets the
	 * results of the finished screens it asked for, starts again and resumes; then the finished ones
	 * stop and are destroyed. True if any ended.
	 */
	private boolean endFinished() {
		List<ActivityController<? extends Activity>> finished = new ArrayList<ActivityController<? extends Activity>>();
		for (ActivityController<? extends Activity> c : stack) {
			if (c.get().isFinishing()) {
				finished.add(c);
			}
		}
		if (finished.isEmpty()) {
			return false;
		}
		ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
		stack.removeAll(finished);
		if (finished.contains(top)) {
			if (paused.add(top)) {
				top.pause();
			}
			ActivityController<? extends Activity> uncovered = stack.isEmpty() ? null : stack.get(stack.size() - 1);
			handResults(uncovered);
			if (stopped.remove(uncovered)) {
				uncovered.restart();
			}
			if (paused.remove(uncovered)) {
				uncovered.resume();
			}
		}
		for (ActivityController<? extends Activity> c : finished) {
			if (!stopped.remove(c)) {
				c.stop();
			}
			c.destroy();
			paused.remove(c);
			launched.remove(c);
			askers.values().removeAll(Collections.singleton(c)); // results for a screen that is gone are dropped
		}
		return true;
	}

	/** Hands the screen the result code and data of each finished screen it asked for, in the order they were opened. */
	private void handResults(ActivityController<? extends Activity> asker) {
		for (ActivityController<? extends Activity> c : new ArrayList<ActivityController<? extends Activity>>(askers.keySet())) {
			if (askers.get(c) == asker && !stack.contains(c)) {
				askers.remove(c);
				Activity done = c.get();
				shadowOf(asker.get()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
			}
		}
	}

	/** A dialog or translucent screen leaves the one beneath it in sight. */
	private static boolean seeThrough(Activity activity) {
		TypedArray a = activity.getTheme().obtainStyledAttributes(
				new int[] { android.R.attr.windowIsTranslucent, android.R.attr.windowIsFloating });
		try {
			return a.getBoolean(0, false) || a.getBoolean(1, false);
		} finally {
			a.recycle();
		}
	}

	/** Runs the phone until the condition holds (network answers come on other threads). */
	public void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting on " + screen);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
			phone.idle();
		}
	}

	/** Waits until the app opens another screen, and follows it. */
	public Activity waitForScreen(Class<? extends Activity> cls) {
		waitFor(() -> {
			follow();
			return cls.isInstance(screen);
		});
		return screen;
	}

	private Class<?> classOf(Intent intent) {
		try {
			return intent.getComponent() == null ? null : Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	/** The screen's class and the texts it shows. */
	public static String describe(Activity activity) {
		StringBuilder sb = new StringBuilder(activity.getClass().getName());
		texts(activity.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void texts(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append("\n  ").append(((TextView) v).getText());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}
}
