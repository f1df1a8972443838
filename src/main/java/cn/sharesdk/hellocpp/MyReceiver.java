/*
 * Turns two custom broadcast actions into a status-bar notification whose title and text come from
 * the intent's "title" and "text" extras. Tapping the notification opens HelloCpp. The two
 * branches build the same notification and differ only in ticker text. Both post under id 1, so a
 * new one replaces whichever is already showing.
 */
package cn.sharesdk.hellocpp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.youkuss.buyupaidui.R;

public class MyReceiver extends BroadcastReceiver {
	private NotificationManager manager;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only the two action strings checked here are handled; a broadcast with any other action
		// does nothing.
		if (intent.getAction().equals("game_receiver1")) {
			Bundle bundle = intent.getExtras();
			String title = bundle.getString("title");
			String msg = bundle.getString("text");
			NotificationManager manager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			long time = System.currentTimeMillis();
			System.out.println(time);
			System.out
					.println("55555555555555555555555555555555555555555555555");

			// The constructor takes the small icon, the ticker text shown when the notification
			// arrives, and the current time as its timestamp.
			Notification notification = new Notification(R.drawable.icon,
					"\u5a06\ue76d\u7bb0\u93b9\u66e2\u5954", time);
			// The defaults bits are OR-ed together, so vibration, sound and lights all use the
			// system defaults.
			notification.defaults |= Notification.DEFAULT_VIBRATE;
			notification.defaults |= Notification.DEFAULT_SOUND;
			notification.defaults |= Notification.DEFAULT_LIGHTS;
			// Assigned rather than OR-ed, so auto-cancel is the only flag set and the notification
			// is removed once tapped.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			System.out.println(msg);
			// Request code 0 and flags 0, so an existing matching PendingIntent for HelloCpp is
			// reused rather than a new one being created.
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
					new Intent(context, HelloCpp.class), 0);
			notification.setLatestEventInfo(context, title, msg, contentIntent);
			// Both branches post with the same id, so a later broadcast overwrites the earlier
			// notification instead of adding another.
			manager.notify(1, notification);
		} else if (intent.getAction().equals("game_receiver2")) {
			Bundle bundle = intent.getExtras();
			String title = bundle.getString("title");
			String msg = bundle.getString("text");
			NotificationManager manager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			long time = System.currentTimeMillis();
			System.out.println(time);
			System.out
					.println("55555555555555555555555555555555555555555555555");

			Notification notification = new Notification(R.drawable.icon,
					"\u93b9\u66e2\u5954\u6fb6\u0443\u6305", time);
			notification.defaults |= Notification.DEFAULT_VIBRATE;
			notification.defaults |= Notification.DEFAULT_SOUND;
			notification.defaults |= Notification.DEFAULT_LIGHTS;
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			System.out.println(msg);
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
					new Intent(context, HelloCpp.class), 0);
			notification.setLatestEventInfo(context, title, msg, contentIntent);

			manager.notify(1, notification);
		}

	}
}
