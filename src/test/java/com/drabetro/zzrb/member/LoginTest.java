/*
 * Drives the login screens under Robolectric and checks both what they show and the records kept
 * by the test service in server. The first test logs in by password and rebuilds App to show the
 * member is read back. It then logs out from the user screen and checks the main screen. The
 * second test binds a phone on a first third-party login and logs straight in on the next. The
 * third checks that an empty password is refused on the screen itself.
 */
package com.drabetro.zzrb.member;

import android.view.View;

import com.drabetro.zzrb.App;
import com.drabetro.zzrb.MainActivity;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.mime.LoginActivity;
import com.drabetro.zzrb.mime.UpdateTelActivity;
import com.drabetro.zzrb.mime.UserActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

/** M1: login by password and by a third-party account, the member kept, logout. */
public class LoginTest extends MemberScreens {
    @Test
    public void loginKeptAcrossRestartThenLogout() {
        // Starts logged out, so that a member left by an earlier step cannot turn the wrong
        // password into a pass.
        App.getInstance().logout();
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.phoneNum, "13800000002");
        type(a, R.id.pwd, "654321");
        // 654321 is not this member's password: the service refuses it, the toast says so and no
        // member is set.
        assertEquals("Wrong account or password", toastAfter(a, R.id.login));
        assertFalse(App.getInstance().isLogin());

        type(a, R.id.pwd, "123456");
        a.findViewById(R.id.login).performClick();
        // A successful login closes the login screen, so isFinishing is the sign that the member
        // is set.
        idleUntil(a::isFinishing);
        // a fresh App (a restart) reads the member back from the database
        assertEquals("Reader Two", new App().getCurrentUser().locke);
        settle();
        // Login also registers the device for push: the newest pushusers record carries the uid of
        // the member just logged in, "2".
        assertEquals("2", server.stored("pushusers").get(server.stored("pushusers").size() - 1).getString("uid"));

        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mc.get();
        main.findViewById(R.id.mine).performClick();
        settle();
        assertEquals("Reader Two", text(main, R.id.username));
        UserActivity user = open(main, R.id.myInformation);
        // Pausing main before the logout and resuming it after makes main refresh in onResume,
        // which is what shows noLoginLayout.
        mc.pause();
        user.findViewById(R.id.logout).performClick();
        assertNull(new App().getCurrentUser());
        mc.resume();
        assertEquals(View.VISIBLE, main.findViewById(R.id.noLoginLayout).getVisibility());
    }

    @Test
    public void thirdPartyLoginBindsAPhoneThenLogsInByOpenid() {
        App.getInstance().logout();
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The first QQ login has no bound phone yet, so the login screen closes and starts
        // UpdateTelActivity, which follow picks up.
        a.findViewById(R.id.qq).performClick();
        idleUntil(a::isFinishing);
        UpdateTelActivity bind = follow(a);
        sendCode(bind, "13900000011");
        bind.findViewById(R.id.next_step).performClick();
        idleUntil(bind::isFinishing);
        assertEquals("13900000011", App.getInstance().getCurrentUser().account);
        // The bound member keeps the name taken from the third-party account.
        assertEquals("QQ user", stored(App.getInstance().getCurrentUser().userid).getString("locke"));

        App.getInstance().logout();
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The same openid is now bound, so this login closes straight away, with no bind screen,
        // and comes back with the bound phone.
        again.findViewById(R.id.qq).performClick();
        idleUntil(again::isFinishing);
        assertEquals("13900000011", App.getInstance().getCurrentUser().account);
    }

    @Test
    public void loginNeedsBothFields() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.phoneNum, "13800000002");
        // Only the phone is typed, so the screen refuses the login with a toast and stays open.
        assertEquals("请确认登录信息", toastAfter(a, R.id.login));
        assertFalse(a.isFinishing());
    }
}
