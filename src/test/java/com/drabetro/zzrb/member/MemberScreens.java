package com.drabetro.zzrb.member;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drabetro.zzrb.App;
import com.drabetro.zzrb.ServiceTest;
import com.drabetro.zzrb.responbean.SetMemberLoginRsp;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the member tests: typing, clicking, following the screen a click opens. */
abstract class MemberScreens extends ServiceTest {
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks and waits for the next toast; returns its text. */
    static String toastAfter(Activity a, int id) {
        int n = ShadowToast.shownToastCount();
        a.findViewById(id).performClick();
        idleUntil(() -> ShadowToast.shownToastCount() > n);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Starts the activity the last click asked for. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        try {
            Class<T> c = (Class<T>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(c, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static <T extends Activity> T open(Activity from, int id) {
        from.findViewById(id).performClick();
        return follow(from);
    }

    /** Sends the SMS code from the screen and types the code the service issued. */
    static void sendCode(Activity a, String phone) {
        type(a, com.drabetro.zzrb.R.id.phone, phone);
        toastAfter(a, com.drabetro.zzrb.R.id.send_code);
        type(a, com.drabetro.zzrb.R.id.code, server.lastSmsCode(phone));
    }

    /** Logs in on the login screen; waits until it closes. */
    static void logInAs(Activity login, String phone, String password) {
        type(login, com.drabetro.zzrb.R.id.phoneNum, phone);
        type(login, com.drabetro.zzrb.R.id.pwd, password);
        login.findViewById(com.drabetro.zzrb.R.id.login).performClick();
        idleUntil(login::isFinishing);
    }

    static JSONObject stored(String userid) {
        for (JSONObject m : server.stored("members")) if (m.getString("userid").equals(userid)) return m;
        return null;
    }

    static void logIn(String userid) {
        App.getInstance().setUser(JSON.toJavaObject(stored(userid), SetMemberLoginRsp.class));
    }
}
