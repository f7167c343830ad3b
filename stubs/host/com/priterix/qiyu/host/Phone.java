/*
 * The host's part of the phone under Robolectric, which does not do it by itself: Bluetooth LE
 * with an enabled adapter and the permissions the app asks for, the services the app starts or
 * binds (CyclingService, com.csr.btsmart.BtSmartService) created and bindable, both listed in
 * ActivityManager's running services, and the bike stand-in in range.
 * Use: Phone phone = Phone.setUp(app); launch screens; phone.idle() to let the phone run.
 */
package com.priterix.qiyu.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.csr.btsmart.BtSmartService;
import com.priterix.qiyu.CyclingService;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInstrumentation;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class Phone {

	public final Application app;
	public final Bike bike;
	public final BluetoothAdapter adapter;
	private final List<ServiceController<? extends Service>> services = new ArrayList<ServiceController<? extends Service>>();
	private int startId;
	private static Phone last;

	private Phone(Application app, Bike bike) {
		this.app = app;
		this.bike = bike;
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
				Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.READ_PHONE_STATE);
		adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		shadowOf(adapter).setEnabled(true);
		bike.putInRange(adapter);
		onlyStartServiceStarts();
		freshProcess();
		// as on a phone: unbinding does not call the connection's onServiceDisconnected
		shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
		add(Robolectric.buildService(CyclingService.class));
		add(Robolectric.buildService(BtSmartService.class));
		List<ActivityManager.RunningServiceInfo> running = new ArrayList<ActivityManager.RunningServiceInfo>();
		for (ServiceController<? extends Service> c : services) {
			ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
			// Each service is marked as started because create() has run on it, even if the app
			// never called startService. On Android, RunningServiceInfo.started is true only for a
			// service that was started with startService.
			info.service = new ComponentName(app, c.get().getClass());
			info.process = app.getPackageName();
			info.started = true;
			running.add(info);
		}
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(running);
	}

	/** Sets up the phone with a bike in range that nobody owns yet. */
	public static Phone setUp(Application app) {
		return setUp(app, new Bike());
	}

	public static Phone setUp(Application app, Bike bike) {
		return new Phone(app, bike);
	}

	/**
	 * Robolectric lists each bindService intent among the started services too; on a phone a bind
	 * never runs onStartCommand, so only startService calls are kept there.
	 */
	@SuppressWarnings({ "unchecked", "serial" })
	private void onlyStartServiceStarts() {
		try {
			Field f = ShadowInstrumentation.class.getDeclaredField("startedServices");
			f.setAccessible(true);
			Object instrumentation = Shadow.extract(ShadowInstrumentation.getInstrumentation());
			List<Object> started = new ArrayList<Object>() {
				@Override
				public boolean add(Object intent) {
					for (StackTraceElement e : new Throwable().getStackTrace()) {
						if (e.getMethodName().equals("bindService")) {
							return false;
						}
					}
					return super.add(intent);
				}
			};
			started.addAll((List<Object>) f.get(instrumentation));
			f.set(instrumentation, started);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Each phone is a new run of the app: the previous run's services end (their timers stop) and
	 * CyclingService's statics start again from their initial values, as in a new process.
	 */
	private void freshProcess() {
		if (last != null) {
			for (ServiceController<? extends Service> c : last.services) {
				try {
					c.destroy();
				} catch (RuntimeException e) {
					// the previous run's context is gone; its timers are stopped by then
				}
			}
		}
		last = this;
		try {
			for (String name : new String[] { "connected", "serialReady", "cmd1Sent", "addOwnerPending" }) {
				Field f = CyclingService.class.getDeclaredField(name);
				f.setAccessible(true);
				f.set(null, false);
			}
			Field f = CyclingService.class.getDeclaredField("reconnectAllowed");
			f.setAccessible(true);
			f.set(null, true);
			f = CyclingService.class.getDeclaredField("lastCmd");
			f.setAccessible(true);
			f.set(null, 0);
			f = CyclingService.class.getDeclaredField("pendingOwnerDto");
			f.setAccessible(true);
			f.set(null, null);
			for (String name : new String[] { "scanResults", "seenAddresses" }) {
				f = CyclingService.class.getDeclaredField(name);
				f.setAccessible(true);
				((java.util.Collection<?>) f.get(null)).clear();
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Creates the service and lets bindService reach it. */
	private void add(ServiceController<? extends Service> c) {
		c.create();
		ComponentName name = new ComponentName(app, c.get().getClass());
		Intent intent = new Intent().setComponent(name);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, name, c.get().onBind(intent));
		services.add(c);
	}

	public CyclingService cyclingService() {
		return (CyclingService) services.get(0).get();
	}

	/** Hands each startService call the app made to its service (onStartCommand). */
	public void startServices() {
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			for (ServiceController<? extends Service> c : services) {
				if (c.get().getClass().getName().equals(intent.getComponent().getClassName())) {
					// startId is one counter shared by both services, and the flags are always 0.
					// Android numbers each service's start requests separately, starting at 1.
					c.withIntent(intent).startCommand(0, ++startId);
				}
			}
		}
	}

	/** Lets the phone run: started services, the bike's advert to running scans, the main looper. */
	public void idle() {
		startServices();
		bike.advertise(adapter);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
