/*
 * Turns JPush broadcasts and the app's own broadcasts into status-bar notifications and screen
 * launches. onReceive dispatches on the intent action: custom messages and the offline-done action
 * go to notice, whose notification tap sends ACTION_SHOW_MSG back here; that broadcast and an
 * opened JPush notification both reach openPush, which reads newsid and type as JSON and starts
 * MainActivity.
 */
package com.drabetro.zzrb.jpush;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.drabetro.zzrb.App;
import com.drabetro.zzrb.MainActivity;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.util.PushUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";
	public static String OFFLINE_OK_MSG = "com.drabetro.zzrb.downok";

	private String ACTION_SHOW_MSG = "com.drabetro.zzrb.push";

	/**
	 * Used both as the notification id and as the PendingIntent request code, so incrementing it
	 * after each post keeps earlier notifications and their tap intents from being replaced.
	 */
	static int FLAG_NOTICE_ID = 1;

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();

		if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {

		} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent
				.getAction())) {
			String msg = bundle.getString("cn.jpush.android.MESSAGE");
			notice(msg, context);

		} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent
				.getAction())) {

		} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent
				.getAction())) {// 接收到通知点开推送事件
			// Here JPush's own extra string already holds the newsid/type JSON, so it is passed
			// straight through.
			String msg = bundle.getString("cn.jpush.android.ALERT");
			openPush(msg, context, intent.getStringExtra("cn.jpush.android.EXTRA"));
		} else if (ACTION_SHOW_MSG.equals(intent.getAction())) {
			// 通知栏点击跳转
			openPush(intent.getStringExtra("msg"), context);
		} else if (OFFLINE_OK_MSG.equals(intent.getAction())) {
			notice(intent.getStringExtra("msg"), context);
		} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK"
				.equals(intent.getAction())) {

		} else if ("cn.jpush.android.intent.CONNECTION".equals(intent
				.getAction())) {
		}
	}

	@TargetApi(16)
	void notice(String msg, Context context) {
		if (msg != null) {
			NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// text after the second '|' is shown in the notification
			String text = msg.substring(msg.indexOf("|", msg.indexOf("|") + 1) + 1);
			long when = System.currentTimeMillis();
			Notification.Builder builder = new Notification.Builder(context);
			// From Android O a notification without a channel is not shown.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
				builder.setChannelId(PushUtil.createNotificationChannel(context));
			builder.setSmallIcon(R.drawable.ic_launcher);
			builder.setContentTitle(text);
			builder.setContentText(text);
			builder.setWhen(when);
			builder.setDefaults(Notification.DEFAULT_ALL);
			builder.setAutoCancel(true);
			// The tap delivers this action to this app's package with the full msg, so openPush
			// can recover newsid and type.
			Intent intent = new Intent(ACTION_SHOW_MSG);
			intent.setPackage(context.getPackageName());
			intent.putExtra("msg", msg);
			builder.setContentIntent(PendingIntent.getBroadcast(context, FLAG_NOTICE_ID, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE));
			Notification notification = builder.build();
			mNotificationManager.notify(FLAG_NOTICE_ID, notification);

			FLAG_NOTICE_ID++;
		}

	}

	private void openPush(String msg, Context context) {
		// A notice's msg is "newsid|type|text", as a push list entry's "id|type|..."; its first two
		// fields give the extra JSON. Without them the empty string fails parsing and nid stays 0.
		String[] fields = msg == null ? new String[0] : msg.split("\\|");
		// For "12|3|Hello" this builds {"newsid":"12","type":"3"}, and getInt accepts those
		// numeric strings.
		openPush(msg, context, fields.length >= 2 ? "{\"newsid\":" + JSONObject.quote(fields[0]) + ",\"type\":" + JSONObject.quote(fields[1]) + "}" : "");
	}

	void openPush(String msg, Context context, String extra) {
		App.getInstance().log.d(msg);
		App.getInstance().log.d(extra);
		int type = 0;
		int nid = 0;
		if (msg != null && extra != null) {
			try {
				JSONObject jsonObject = new JSONObject(extra);
				type = jsonObject.getInt("type");
				nid = jsonObject.getInt("newsid");

			} catch (JSONException e) {
				type = 0;
				nid = 0;
			}
		} else {
			nid = 0;
		}
		// A null msg or extra, or unparsable JSON, leaves nid 0, so nothing opens.
		if (nid != 0) {
			Intent intent = new Intent(context, MainActivity.class);
			intent.putExtra("type", type);
			intent.putExtra("newsid", nid);

			// Needed because a receiver's context is not an activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}

	}
}
