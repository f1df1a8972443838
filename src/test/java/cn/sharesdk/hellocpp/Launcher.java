/*
 * Starts the app as the device would, through its launcher intent, and is shared by the other
 * tests through start. Its own run test prints the title, the view tree and the calls that reached
 * ShadowHelloCpp.
 */
package cn.sharesdk.hellocpp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The host's part of starting the game (Robolectric is this app's host): run with
 * mvn -B test -Dtest=Launcher. The game is not destroyed, as its onDestroy ends the process.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	/** With an SD card mounted, starts the app's launch activity through resume. */
	@SuppressWarnings("unchecked")
	public static ActivityController<? extends Activity> start() throws ClassNotFoundException {
		// The game stores files on external storage, so a mounted SD card is needed before it
		// starts.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The activity class comes from the manifest's launcher entry, not from a fixed class.
		Class<? extends Activity> activity = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		// setup takes the activity through create, start and resume.
		ActivityController<? extends Activity> started = Robolectric.buildActivity(activity, launch).setup();
		// Drains work the game posted while starting, so tests begin from a settled state.
		shadowOf(Looper.getMainLooper()).idle();
		return started;
	}

	@Test
	public void run() throws Exception {
		Activity game = start().get();
		System.out.println("title: " + game.getTitle());
		print(game.getWindow().getDecorView().findViewById(android.R.id.content), "");
		System.out.println("the game's C++ half received: " + ShadowHelloCpp.received);
	}

	private static void print(View view, String indent) {
		// Each level indents by two more spaces, and views that are not visible are marked hidden.
		System.out.println(indent + view.getClass().getName() + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
		}
	}
}
