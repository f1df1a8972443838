/*
 * Checks the state of the inherited game activity right after start, and how it changes when the
 * inherited controller pauses and resumes it. After start, the GL view must be the first child of
 * the content layout and visible. The title must be the sole-agency SDK's version, a wake lock
 * must be held, and the UserBDGameSingle plugin must be loaded and inited. The second test follows
 * the wake lock and DKPlatform's statistics list through controller.pause and controller.resume.
 */
package cn.sharesdk.hellocpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baidu.soleagencysdk.api.SoleAgencySDK;
import com.duoku.platform.single.DKPlatform;
import com.elravik.framework.BDGameSingleWrapper;
import com.elravik.framework.PluginWrapper;
import com.elravik.framework.UserBDGameSingle;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;

public class StartTest extends GameTest {

	@Test
	public void startShowsTheGameHoldsTheScreenAndLoadsThePlugin() throws Exception {
		ViewGroup content = game.findViewById(android.R.id.content);
		LinearLayout layout = (LinearLayout) content.getChildAt(0);
		assertSame(game.mGlSurfaceView, layout.getChildAt(0));
		assertEquals(View.VISIBLE, game.mGlSurfaceView.getVisibility());
		assertEquals(SoleAgencySDK.version(), game.getTitle().toString());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

		assertTrue(PluginWrapper.getPlugin("com.elravik.framework.UserBDGameSingle") instanceof UserBDGameSingle);
		// Platform answers reach the plugin through a Runnable posted to the main looper, so the
		// test idles until the plugin has logged success code 0 before it reads isInited.
		idleUntil(() -> ShadowLog.getLogsForTag("UserBDGameSingle").stream()
				.anyMatch(log -> log.msg.startsWith("onSuccessed 0 ")));
		assertTrue(BDGameSingleWrapper.getInstance().isInited());
	}

	@Test
	public void pauseLetsTheScreenSleepAndResumeHoldsItAgain() {
		// Kept so the test can tell, after resume, that a new wake lock was taken rather than this
		// one held again.
		PowerManager.WakeLock started = ShadowPowerManager.getLatestWakeLock();
		List<String> statistics = DKPlatform.getInstance().statistics;
		// DKPlatform is a singleton whose list may already hold calls from the game's start, so it
		// is cleared to make the exact-list checks below hold.
		statistics.clear();
		controller.pause();
		assertFalse(started.isHeld());
		assertEquals(Arrays.asList("pause"), statistics);
		controller.resume();
		assertNotSame(started, ShadowPowerManager.getLatestWakeLock());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertEquals(Arrays.asList("pause", "resume"), statistics);
	}
}
