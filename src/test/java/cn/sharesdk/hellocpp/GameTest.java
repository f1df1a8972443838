/*
 * Base for the game tests. Before each test it clears static plugin state and the recorded C++
 * calls, starts the game through Launcher and keeps it as game. It also offers helpers to install
 * packages, read started activities and wait for answers posted to the main thread.
 */
package cn.sharesdk.hellocpp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.elravik.framework.BDGameSingleWrapper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the game as the host does, with a fresh plugin state, and lets a test wait for answers
 * that come back to the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	protected ActivityController<? extends Activity> controller;
	protected HelloCpp game;

	@Before
	public void startGame() throws Exception {
		resetWrapper();
		ShadowHelloCpp.received.clear();
		controller = Launcher.start();
		game = (HelloCpp) HelloCpp.getInstance();
	}

	/** One JVM runs every test; the device would start a new process with a new plugin state. */
	protected static void resetWrapper() throws ReflectiveOperationException {
		// Clearing the static mInstance makes the next test build a new BDGameSingleWrapper.
		Field wrapper = BDGameSingleWrapper.class.getDeclaredField("mInstance");
		wrapper.setAccessible(true);
		wrapper.set(null, null);
	}

	/** Installs an app with this package on the device. */
	protected void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(game.getPackageManager()).installPackage(info);
	}

	protected Intent nextStartedActivity() {
		return shadowOf(game).getNextStartedActivity();
	}

	/** Runs the main thread's messages until done, for at most ten seconds. */
	protected static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// Gives up after 10000 ms with an AssertionError.
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("no answer in time");
			// Background threads post their answers to the main looper, so the test sleeps briefly
			// and then drains it before checking again.
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
