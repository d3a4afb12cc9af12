/*
 * Checks push handling under Robolectric. A phone login registers the device token with the user
 * id on the test server. The Umeng message handler posts a notification whose click goes through
 * PushActivity to the news page. The test then feeds PushActivity its data and body extras, sends
 * JPush-style opened broadcasts, and passes MyReceiver offline messages, checking the page or
 * MainActivity intent each yields by type and news id. Started activities are read one at a time
 * from the application's queue with next(), so each assertion takes what the step before it
 * started.
 */
package com.drabetro.zzrb.web;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.drabetro.zzrb.App;
import com.drabetro.zzrb.BaseConstant;
import com.drabetro.zzrb.MainActivity;
import com.drabetro.zzrb.PushActivity;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.ServiceTest;
import com.drabetro.zzrb.jpush.MyReceiver;
import com.drabetro.zzrb.live.LiveDetailsActivity;
import com.drabetro.zzrb.mime.LoginActivity;
import com.drabetro.zzrb.news.NewsDetailsActivity;
import com.drabetro.zzrb.news.NewsSubjectActivity;
import com.drabetro.zzrb.util.PushUtil;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends ServiceTest {
    /**
     * Builds a Umeng message with a fixed title and text and the given custom string. That string
     * carries the newsid and type the click handler routes by.
     */
    static UMessage message(String custom) throws Exception {
        return new UMessage(new org.json.JSONObject().put("body", new org.json.JSONObject()
                .put("title", "Road closed").put("text", "Main street is closed").put("custom", custom)));
    }

    /**
     * Pops the next intent started through the application, or null when none is queued. Each call
     * consumes one.
     */
    static Intent next() {
        return shadowOf(App.getInstance()).getNextStartedActivity();
    }

    @Test
    public void loginSendsDeviceTokenAndMessageOpensItsNews() throws Exception {
        LoginActivity l = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) l.findViewById(R.id.phoneNum)).setText("13800000001");
        ((EditText) l.findViewById(R.id.pwd)).setText("123456");
        l.findViewById(R.id.login).performClick();
        String token = PushUtil.getRegistrationId(l);
        // Login is asynchronous, so the test waits until some stored pushusers record has this
        // token as sn and uid "1".
        idleUntil(() -> server.stored("pushusers").stream().anyMatch(p -> token.equals(p.getString("sn")) && "1".equals(p.getString("uid"))));
        JSONObject device = server.stored("pushusers").stream().filter(p -> token.equals(p.getString("sn"))).findFirst().get();
        assertEquals("1", device.getString("uid"));

        App app = App.getInstance();
        UMessage msg = message("{\"newsid\":101,\"type\":1}");
        PushAgent.getInstance(app).getMessageHandler().dealWithNotificationMessage(app, msg);
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Road closed", shadowOf(n).getContentTitle());
        // Drops the intents started so far, so the next one read is the click's.
        shadowOf(app).clearNextStartedActivities();
        PushAgent.getInstance(app).getNotificationClickHandler().dealWithCustomAction(app, msg);
        Intent push = next();
        assertEquals(PushActivity.class.getName(), push.getComponent().getClassName());
        // Starting PushActivity with the click's intent makes it open the news page. For type 1 it
        // passes newsid 101 as an int extra.
        Robolectric.buildActivity(PushActivity.class, push).setup();
        Intent page = next();
        assertEquals(NewsDetailsActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(101, page.getIntExtra(BaseConstant.NEWS_ID, 0));
    }

    @Test
    public void pushRoutesByType() throws Exception {
        // A clicked message's custom data, a vendor channel's message (the "body" extra) and a receiver's.
        Robolectric.buildActivity(PushActivity.class, new Intent().putExtra("data", "{\"newsid\":31,\"type\":11}")).setup();
        Intent topic = next();
        assertEquals(NewsSubjectActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("31", topic.getStringExtra(NewsSubjectActivity.CONNECTID));
        // A vendor message nests the custom JSON inside body, and type 5 opens the live page with
        // LiveID "501" as a String.
        String body = new org.json.JSONObject().put("body", new org.json.JSONObject().put("custom", "{\"newsid\":501,\"type\":5}")).toString();
        Robolectric.buildActivity(PushActivity.class, new Intent().putExtra("body", body)).setup();
        Intent live = next();
        assertEquals(LiveDetailsActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("501", live.getStringExtra("LiveID"));

        App app = App.getInstance();
        // An opened broadcast doesn't open the page directly. It starts MainActivity with type and
        // newsid as int extras parsed from the EXTRA JSON.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.ALERT", "Road closed").putExtra("cn.jpush.android.EXTRA", "{\"type\":5,\"newsid\":501}"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent main = next();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(5, main.getIntExtra("type", 0));
        assertEquals(501, main.getIntExtra("newsid", 0));
        // A message's notice: each keeps its own notification, and a tap opens its news.
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (String msg : new String[]{"101|1|Road closed", "501|5|Live now"}) { // a receiver for each, as the system makes
            // Each msg is newsid|type|title: tapping "Road closed" later yields type 1 and newsid
            // 101.
            new MyReceiver().onReceive(app, new Intent(MyReceiver.OFFLINE_OK_MSG).putExtra("msg", msg));
        }
        // Both notifications remain, so the second message doesn't replace the first.
        assertEquals(2, shadowOf(nm).getAllNotifications().size());
        shadowOf(nm).getAllNotifications().stream().filter(n -> "Road closed".equals(shadowOf(n).getContentTitle()))
                .findFirst().get().contentIntent.send();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main = next();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(1, main.getIntExtra("type", 0));
        assertEquals(101, main.getIntExtra("newsid", 0));
        // Without a news id nothing opens.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.ALERT", "Hello").putExtra("cn.jpush.android.EXTRA", "{}"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(next());
    }
}
