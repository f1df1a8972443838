/*
 * Drives HelloCpp's device-facing calls on a game started by GameTest. It covers the web charge
 * page, the clipboard, avatar picking and saving, notifications and the alarms that post them, the
 * broadcast receiver, phone and network facts, other apps and SMS. Where the game answers its C++
 * side, the test checks the call strings recorded in ShadowHelloCpp.received.
 */
package cn.sharesdk.hellocpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.youkuss.buyupaidui.R;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowTelephonyManager;

public class DeviceTest extends GameTest {

	@Test
	public void webChargePageOpensAndBackClosesIt() {
		// BACK with no page open changes nothing: the GL view stays visible and nothing is
		// reported.
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.VISIBLE, game.mGlSurfaceView.getVisibility());
		game.openWebView("http://pay.example/charge");
		assertEquals(View.GONE, game.mGlSurfaceView.getVisibility());
		// The opened page is the first child of the layout at index 1 of the content layout.
		WebView page = (WebView) ((LinearLayout) game.mContentLayout.getChildAt(1)).getChildAt(0);
		assertEquals("http://pay.example/charge", shadowOf(page).getLastLoadedUrl());
		// BACK closes the page, leaving a single child, restores the GL view and reports
		// YeePayChargeResult(1).
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, game.mContentLayout.getChildCount());
		assertEquals(View.VISIBLE, game.mGlSurfaceView.getVisibility());
		assertEquals(Arrays.asList("YeePayChargeResult(1)"), ShadowHelloCpp.received);
	}

	@Test
	public void pasteGivesTheGameWhatWasCopied() {
		// A paste before any copy still reports, with an empty argument.
		game.paste();
		game.copy("room 42");
		game.paste();
		assertEquals(Arrays.asList("getPasteContent()", "getPasteContent(room 42)"), ShadowHelloCpp.received);
	}

	@Test
	public void avatarAndVersionFilesAreSavedAndFound() {
		// An empty string means the file was not found.
		assertEquals("", game.findFileExist("u1_v3.png"));
		assertEquals("", game.findTXTExist("u1"));
		// openPhotos starts an image picker; a picked URI is then handed to a crop request with
		// request code 4.
		game.openPhotos("v3", "u1");
		ShadowActivity.IntentForResult picker = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
		assertEquals("image/*", picker.intent.getType());
		Uri picked = Uri.parse("content://media/external/images/7");
		shadowOf(game).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
		ShadowActivity.IntentForResult crop = shadowOf(game).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(picked, crop.intent.getData());
		assertEquals(4, crop.requestCode);
		Bitmap avatar = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		// The "data" bitmap returned by the crop is what gets saved as the avatar.
		shadowOf(game).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", avatar));

		String path = game.findFileExist("u1_v3.png");
		// The avatar is stored under airmaintain/picture as user_version.png, and the version is
		// recorded as text per user.
		assertTrue(path, path.endsWith("/airmaintain/picture/u1_v3.png") && new File(path).length() > 0);
		assertEquals("v3", game.findTXTExist("u1"));
		// writeVersion overwrites the recorded version for that user.
		game.writeVersion("v4", "u1");
		assertEquals("v4", game.findTXTExist("u1"));
	}

	@Test
	public void notificationsAndAlarmsThatPostThem() throws Exception {
		NotificationManager notifications = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is posted with id 1 and the app icon.
		game.addNoticfy1("m", "t", 0, 0, 0);
		assertEquals(R.drawable.icon, shadowOf(notifications).getNotification(1).icon);

		ShadowAlarmManager alarms = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE));
		// None of these three calls schedules anything: openAlert with flag 0, openAlert1 with
		// flag 1, and openAlert1 with flag 0 at 00:00:00.
		game.openAlert("Energy", "Full again", 0, 5);
		game.openAlert1("Gift", "Daily gift", 1, 23, 59, 59);
		game.openAlert1("Gift", "Daily gift", 0, 0, 0, 0);
		assertNull(alarms.getNextScheduledAlarm());

		// HelloCpp's System.currentTimeMillis() is the host's clock.
		long now = ShadowSystem.currentTimeMillis();
		game.openAlert("Energy", "Full again", 1, 5);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		// The last argument is in seconds, so 5 becomes now + 5000 ms, with one second of
		// tolerance.
		assertEquals(now + 5000, alarm.getTriggerAtMs(), 1000);
		// Cancelling first ensures that a notification with id 1 can only come from the alarm.
		notifications.cancelAll();
		alarm.operation.send(game, 0, null);
		// The alarm's broadcast posts asynchronously, so the main thread is run until the
		// notification appears.
		idleUntil(() -> shadowOf(notifications).getNotification(1) != null);
		Notification posted = shadowOf(notifications).getNotification(1);
		assertEquals("Energy", shadowOf(posted).getContentTitle());
		assertEquals("Full again", shadowOf(posted).getContentText());

		Calendar today = Calendar.getInstance();
		game.openAlert1("Gift", "Daily gift", 0, 23, 59, 59);
		// Seconds left until 23:59:59 today; at 10:00:00 that is 86399 - 36000 = 50399 s.
		long secondsLeft = 23 * 3600 + 59 * 60 + 59 - today.get(Calendar.HOUR_OF_DAY) * 3600 - today.get(Calendar.MINUTE) * 60 - today.get(Calendar.SECOND);
		// 1.5 s of tolerance covers the time passing between reading the clock here and
		// scheduling.
		assertEquals(secondsLeft * 1000, alarms.getNextScheduledAlarm().getTriggerAtMs() - ShadowSystem.currentTimeMillis(), 1500);
	}

	@Test
	public void receiverPostsOnlyTheGameActions() {
		NotificationManager notifications = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
		// An action the receiver does not handle posts nothing.
		game.sendBroadcast(new Intent("game_receiver9").setClass(game, MyReceiver.class).putExtra("title", "x"));
		shadowOf(game.getMainLooper()).idle();
		assertEquals(0, shadowOf(notifications).size());
		// A handled action posts its title and text as notification 1.
		game.sendBroadcast(new Intent("game_receiver2").setClass(game, MyReceiver.class)
				.putExtra("title", "Gift").putExtra("text", "Daily gift"));
		shadowOf(game.getMainLooper()).idle();
		Notification posted = shadowOf(notifications).getNotification(1);
		assertEquals("Gift", shadowOf(posted).getContentTitle());
		assertEquals("Daily gift", shadowOf(posted).getContentText());
	}

	@Test
	public void deviceAndNetworkFacts() throws Exception {
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE));
		phone.setDeviceId("860000000000001");
		phone.setSubscriberId("460061234567890");
		phone.setSimSerialNumber("89860000000000000001");
		// getUIDevice returns the device id.
		assertEquals("860000000000001", game.getUIDevice());
		// getUIDevice1 picks one fact by index: 0 manufacturer, 1 product, 2 board, 4 build time,
		// 5 release, 6 subscriber id, 7 SIM serial.
		assertEquals(Build.MANUFACTURER, game.getUIDevice1(0));
		assertEquals(Build.PRODUCT, game.getUIDevice1(1));
		assertEquals(Build.BOARD, game.getUIDevice1(2));
		assertEquals(String.valueOf(Build.TIME), game.getUIDevice1(4));
		assertEquals(Build.VERSION.RELEASE, game.getUIDevice1(5));
		assertEquals("460061234567890", game.getUIDevice1(6));
		assertEquals("89860000000000000001", game.getUIDevice1(7));
		// Index 8 gives a non-loopback address of this machine, or an empty string.
		String ip = game.getUIDevice1(8);
		assertFalse(ip.startsWith("127."));
		assertTrue(ip.isEmpty() || NetworkInterface.getByInetAddress(InetAddress.getByName(ip)) != null);
		// Index 9 repeats the device id, and index 10 is empty.
		assertEquals("860000000000001", game.getUIDevice1(9));
		assertEquals("", game.getUIDevice1(10));
		// getICCID maps the subscriber id's prefix: 46006 gives 46001, 46005 gives 46003 and 46002
		// gives 46000.
		assertEquals("46001", game.getICCID());
		phone.setSubscriberId("460051234567890");
		assertEquals("46003", game.getICCID());
		phone.setSubscriberId("460021234567890");
		assertEquals("46000", game.getICCID());
		assertEquals("", HelloCpp.getMachine());
		assertEquals(System.currentTimeMillis(), game.getCurrentTime(), 1000);

		ConnectivityManager network = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// isConnectInterNet gives "0" on Wi-Fi, "1" on mobile data and "2" with no active network.
		assertEquals("0", game.isConnectInterNet());
		shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals("1", game.isConnectInterNet());
		shadowOf(network).setActiveNetworkInfo(null);
		assertEquals("2", game.isConnectInterNet());
	}

	@Test
	public void otherAppsAndSms() {
		game.openMoreGame("com.example.more");
		// openMoreGame starts HelloCpp's class inside the other package.
		assertEquals(new ComponentName("com.example.more", "cn.sharesdk.hellocpp.HelloCpp"), nextStartedActivity().getComponent());
		game.openGameLoad("http://games.example/load");
		Intent load = nextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, load.getAction());
		assertEquals(Uri.parse("http://games.example/load"), load.getData());
		assertFalse(game.isAvilible2("com.example.more"));
		// The installed name differs in case, yet isAvilible2 finds it, so package names are
		// compared case-insensitively.
		install("com.example.More");
		assertTrue(game.isAvilible2("com.example.more"));

		// send goes through the default SmsManager with the given number and text.
		game.send("10086", "hello");
		ShadowSmsManager.TextSmsParams sms = shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("10086", sms.getDestinationAddress());
		assertEquals("hello", sms.getText());
	}
}
