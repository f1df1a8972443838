/*
 * Runs the BDGameSingle plugin and its wrapper against scripted DKPlatform answers and a
 * LoginServer started on this machine. Before each test, the server is started at the login_server
 * URL from the game's meta-data. The test then waits until the game's own start has inited the
 * wrapper and the plugin has logged; after each test the server is stopped. init and login start a
 * new wrapper, queue the answers the platform should give, and return the first code and message
 * that reach callback. Each assertion thus pairs an SDK answer with what the game is told.
 */
package com.elravik.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import cn.sharesdk.hellocpp.GameTest;

import com.duoku.platform.single.DKPlatform;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class PluginTest extends GameTest {
	/**
	 * Filled by callback as the posted platform answers arrive; init and login clear it and then
	 * wait for its first entry.
	 */
	private final List<String> answers = new ArrayList<String>();
	/**
	 * Success and failure are recorded alike, as code, a space and the message, so a result such
	 * as "0 {...}" is told apart only by its code.
	 */
	private final ILoginCallback callback = new ILoginCallback() {
		@Override
		public void onSuccessed(int code, String msg) {
			answers.add(code + " " + msg);
		}

		@Override
		public void onFailed(int code, String msg) {
			answers.add(code + " " + msg);
		}
	};

	@Before
	public void startLoginServer() throws Exception {
		LoginServer.start(PluginHelper.getMetaData(game).getString("login_server"));
		// Tests start only once the game's own start-up init has finished and the plugin has
		// logged, so they begin from an inited wrapper.
		idleUntil(() -> BDGameSingleWrapper.getInstance().isInited() && ShadowLog.getLogsForTag("UserBDGameSingle").size() > 0);
	}

	@After
	public void restartLoginServer() {
		// stop also clears the static server, so the next test's start builds a new one instead of
		// returning early; it does nothing when the server is already stopped.
		LoginServer.stop();
	}

	@Test
	public void loginThroughThePluginThatTheGameLoaded() throws Exception {
		UserBDGameSingle plugin = (UserBDGameSingle) PluginWrapper.getPlugin("com.elravik.framework.UserBDGameSingle");
		plugin.login();
		BDGameSingleWrapper wrapper = BDGameSingleWrapper.getInstance();
		idleUntil(wrapper::isLogined);
		// The default login answer 7007 carries bd plus the device's ANDROID_ID as bd_uid. The
		// server answers with uid channel_userid, hence BDGameSingle_bd<ANDROID_ID>.
		String androidId = Settings.Secure.getString(game.getContentResolver(), Settings.Secure.ANDROID_ID);
		assertEquals("BDGameSingle_bd" + androidId, wrapper.getUserID());

		// The queued 7002 answer is taken by the next platform call that the account switch makes,
		// and the plugin reports it as onFailed with code 6.
		DKPlatform.getInstance().answerNext("{\"function_code\":7002,\"bd_uid\":\"\"}");
		plugin.accountSwitch();
		idleUntil(() -> ShadowLog.getLogsForTag("UserBDGameSingle").stream().anyMatch(log -> log.msg.startsWith("onFailed 6 ")));
	}

	@Test
	public void initAnswers() throws Exception {
		// Only 5001 inits the wrapper. 5000, 5002 and text that is not JSON all come back as code
		// 1 with the raw answer as message, and leave isInited false.
		assertEquals("0 {\"function_code\":5001}", init("true", "{\"function_code\":5001}"));
		assertTrue(BDGameSingleWrapper.getInstance().isInited());
		assertEquals("1 {\"function_code\":5000}", init("true", "{\"function_code\":5000}"));
		assertFalse(BDGameSingleWrapper.getInstance().isInited());
		assertEquals("1 {\"function_code\":5002}", init("true", "{\"function_code\":5002}"));
		assertEquals("1 not json", init("true", "not json"));
		assertFalse(BDGameSingleWrapper.getInstance().isInited());
	}

	@Test
	public void loginAnswersAndTheServersAnswers() throws Exception {
		// 7000 and 7007 with a bd_uid both log in with code 2 and an empty message. A 7001 answer
		// is followed by the second queued answer, 7002, which ends as code 6.
		assertEquals("2 ", login("true", "{\"function_code\":7000,\"bd_uid\":\"u7\"}"));
		assertEquals("BDGameSingle_u7", BDGameSingleWrapper.getInstance().getUserID());
		assertTrue(BDGameSingleWrapper.getInstance().isLogined());
		assertEquals("6 {\"function_code\":7002,\"bd_uid\":\"\"}",
				login("true", "{\"function_code\":7001,\"bd_uid\":\"\"}", "{\"function_code\":7002,\"bd_uid\":\"\"}"));
		assertEquals("2 ", login("true", "{\"function_code\":7007,\"bd_uid\":\"u9\"}"));
		assertEquals("BDGameSingle_u9", BDGameSingleWrapper.getInstance().getUserID());
		// The same 7007 answer fails with code 5 once dksdk_shiwan is false, instead of logging
		// in.
		assertEquals("5 not support",
				login("false", "{\"function_code\":7007,\"bd_uid\":\"u9\"}", "{\"function_code\":7007,\"bd_uid\":\"u9\"}"));
		// An answer with no bd_uid at all fails within the response handling, with code 5.
		assertEquals("5 invokeBDInit onResponse error", login("true", "{\"function_code\":7000}"));

		// An empty bd_uid reaches the login server, which answers fail with error_no 1. The
		// message joins error_no and error with no separator between them.
		assertEquals("5 error_no=1error=no user_id", login("true", "{\"function_code\":7000,\"bd_uid\":\"\"}"));
		assertFalse(BDGameSingleWrapper.getInstance().isLogined());
		// With the server stopped, the token request itself errors and the game is told
		// getAccessToken onError.
		LoginServer.stop();
		assertEquals("5 getAccessToken onError", login("true", "{\"function_code\":7000,\"bd_uid\":\"u7\"}"));
	}

	/** A new wrapper's init with these SDK answers; gives the callback's code and message. */
	private String init(String shiwan, String... sdkAnswers) throws Exception {
		// A new wrapper starts with isInited false, and the old answers are cleared so
		// answers.get(0) belongs to this call.
		resetWrapper();
		answers.clear();
		// Queued answers are taken in order by the platform calls that follow, ahead of any
		// default answer.
		DKPlatform.getInstance().answerNext(sdkAnswers);
		BDGameSingleWrapper.getInstance().initSDK(game, new Hashtable<String, String>(
				Collections.singletonMap("dksdk_shiwan", shiwan)), null, callback);
		// The answer is posted to the main looper, so the test idles until the callback has run;
		// any later answers are ignored.
		idleUntil(() -> !answers.isEmpty());
		return answers.get(0);
	}

	/** userLogin on a new wrapper with these SDK answers; gives the callback's code and message. */
	private String login(String shiwan, String... sdkAnswers) throws Exception {
		// Every login runs on a new wrapper first inited with success 5001 and the same
		// dksdk_shiwan flag.
		init(shiwan, "{\"function_code\":5001}");
		answers.clear();
		DKPlatform.getInstance().answerNext(sdkAnswers);
		BDGameSingleWrapper.getInstance().userLogin(callback);
		idleUntil(() -> !answers.isEmpty());
		return answers.get(0);
	}
}
