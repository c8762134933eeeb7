package com.android.KnowingLife;

import android.os.Looper;
import android.os.SystemClock;

import java.util.HashSet;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * For the tests of screens with a banner: its timer thread sleeps for real (the simulated clock would
 * let it post without pause) and ends with the test, as a device's would with the process
 * (AppRunner.fresh); left running, it would flood the tests that follow.
 */
@Implements(SystemClock.class)
public class TimerSleep extends ShadowPausedSystemClock {
	private static final Set<Thread> timers = new HashSet<Thread>();

	@Implementation
	protected static void sleep(long millis) {
		if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
			ShadowPausedSystemClock.sleep(millis);
			return;
		}
		synchronized (timers) {
			timers.add(Thread.currentThread());
		}
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new IllegalStateException("the test is over");
		}
	}

	public static void stopTimers() throws InterruptedException {
		synchronized (timers) {
			for (Thread timer : timers) {
				timer.interrupt();
				timer.join(5000);
			}
			timers.clear();
		}
	}
}
