/*
 * The start: the app launched as a phone launches it (Host.start: replacement server, settings,
 * phone, bike stand-in, location fix, LoadActivity), then the screen that opens is printed.
 * Run: mvn test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
package com.priterix.qiyu.host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		Host host = Host.start();
		System.out.println("Replacement server: " + Host.server().baseUrl());
		System.out.println("Screen: " + Host.describe(host.screen));
	}
}
