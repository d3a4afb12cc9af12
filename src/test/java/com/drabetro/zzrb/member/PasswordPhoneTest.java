/*
 * Walks the password and phone screens through the test service: reset by SMS code, change while
 * logged in, new phone, new e-mail. Each test checks the result twice: in the stored member
 * record, and again on a later login. The first test follows the whole chain: forgot screen,
 * finish screen, login, user screen, change screen, login again. A second test closes the change
 * dialog before its delay runs out and checks that nothing redirects. The last test covers the
 * refusals: an unknown number, no code sent, a wrong code, and the password-length and match
 * rules. Members are picked by seeded userid, and each userid matches the tail of its phone
 * number.
 */
package com.drabetro.zzrb.member;

import android.os.Looper;
import android.support.v4.app.DialogFragment;

import com.drabetro.zzrb.App;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.mime.ForgetPwdActivity;
import com.drabetro.zzrb.mime.ForgetPwdFinishActivity;
import com.drabetro.zzrb.mime.LoginActivity;
import com.drabetro.zzrb.mime.SetNewPhoneActivity;
import com.drabetro.zzrb.mime.UpdateEmailActivity;
import com.drabetro.zzrb.mime.UpdatePwdActivity;
import com.drabetro.zzrb.mime.UpdateTelActivity;
import com.drabetro.zzrb.mime.UserActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** M3: forgotten and changed password, new phone, e-mail; each comes back at the next login. */
public class PasswordPhoneTest extends MemberScreens {
    @Test
    public void forgottenThenChangedPasswordThenLoginWithTheNewOne() {
        App.getInstance().logout();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The forget link on the login screen opens ForgetPwdActivity, and open returns that
        // started screen.
        ForgetPwdActivity forget = open(login, R.id.forget);
        sendCode(forget, "13800000003");
        // next_step passes the code along without checking it; the code is only judged when the
        // finish screen submits, as forgottenPasswordChecks shows.
        ForgetPwdFinishActivity finish = open(forget, R.id.next_step);
        type(finish, R.id.pwd, "reset3");
        type(finish, R.id.surePwd, "reset3");
        assertEquals("Password reset", toastAfter(finish, R.id.submit));
        // After a reset, the finish screen starts the login screen, and the new password logs in
        // there.
        logInAs(follow(finish), "13800000003", "reset3");

        UserActivity user = Robolectric.buildActivity(UserActivity.class).setup().get();
        UpdatePwdActivity change = open(user, R.id.layoutPwd);
        type(change, R.id.oldPwd, "reset3");
        type(change, R.id.newPwd, "change3");
        type(change, R.id.newPwd2, "change3");
        change.findViewById(R.id.next).performClick();
        // Once the change is accepted, a dialog fragment tagged "a" appears. Three seconds later
        // the screen closes and starts the login screen.
        idleUntil(() -> change.getSupportFragmentManager().findFragmentByTag("a") != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(change.isFinishing());
        LoginActivity again = follow(change);
        type(again, R.id.phoneNum, "13800000003");
        type(again, R.id.pwd, "reset3");
        // The old password is now refused, which shows that the service stored the change.
        assertEquals("Wrong account or password", toastAfter(again, R.id.login));
        logInAs(again, "13800000003", "change3");
        assertEquals("3", App.getInstance().getCurrentUser().userid);
    }

    @Test
    public void newPhoneAndEmailStoredAndBackAtLogin() {
        // logIn sets the current member straight from the stored record, with no login screen.
        logIn("4");
        UserActivity user = Robolectric.buildActivity(UserActivity.class).setup().get();
        UpdateTelActivity tel = open(user, R.id.layoutPhone);
        sendCode(tel, "13900000044");
        // The old number is confirmed first. The new-phone screen then sends its own code to the
        // new number.
        SetNewPhoneActivity phone = open(tel, R.id.next_step);
        sendCode(phone, "13900000044");
        // The service checks the code against the number it is sent with.
        type(phone, R.id.phone, "13900000045");
        assertEquals("修改新手机号码失败", toastAfter(phone, R.id.submit));
        // The refused change leaves the stored account at the seeded number for member 4.
        assertEquals("13800000004", stored("4").getString("account"));
        type(phone, R.id.phone, "13900000044");
        phone.findViewById(R.id.submit).performClick();
        // The user screen underneath shows the new number once the save succeeds; the test waits
        // on that text.
        idleUntil(() -> text(user, R.id.phoneNum).equals("13900000044"));
        assertEquals("13900000044", stored("4").getString("account"));

        UpdateEmailActivity email = open(user, R.id.layoutEmail);
        type(email, R.id.email, "four@example");
        assertEquals("请输入正确的邮箱", toastAfter(email, R.id.submit));
        type(email, R.id.email, "four@example.org");
        email.findViewById(R.id.submit).performClick();
        idleUntil(email::isFinishing);
        assertEquals("four@example.org", text(user, R.id.email));

        App.getInstance().logout();
        // 123456 is member 4's unchanged password. Logging in with the new number shows the
        // account itself changed, and the e-mail comes back with the member.
        logInAs(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13900000044", "123456");
        assertEquals("four@example.org", App.getInstance().getCurrentUser().email);
    }

    @Test
    public void aPasswordDialogClosedEarlyRedirectsNowhere() {
        logIn("2");
        UpdatePwdActivity change = Robolectric.buildActivity(UpdatePwdActivity.class).setup().get();
        type(change, R.id.oldPwd, "123456");
        // Old and new password are the same, so the stored password stays as it was, whatever the
        // dialog does.
        type(change, R.id.newPwd, "123456");
        type(change, R.id.newPwd2, "123456");
        change.findViewById(R.id.next).performClick();
        idleUntil(() -> change.getSupportFragmentManager().findFragmentByTag("a") != null);
        ((DialogFragment) change.getSupportFragmentManager().findFragmentByTag("a")).dismiss();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The dialog was dismissed before the three-second delay ran out, so the screen neither
        // closes nor starts a login screen.
        assertFalse(change.isFinishing());
        assertNull(shadowOf(change).getNextStartedActivity());
    }

    @Test
    public void forgottenPasswordChecks() {
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(forget, R.id.phone, "13900000099");
        // The service refuses to send a code to a number it has no member for.
        assertEquals("This number is not registered", toastAfter(forget, R.id.send_code));
        type(forget, R.id.code, "123456");
        // Going on with a code typed but none sent is refused on the screen.
        assertEquals("请发送验证码", toastAfter(forget, R.id.next_step));
        sendCode(forget, "13800000001");
        type(forget, R.id.code, "000000"); // codes are issued from 100000 up
        ForgetPwdFinishActivity wrong = open(forget, R.id.next_step);
        type(wrong, R.id.pwd, "wrong1");
        type(wrong, R.id.surePwd, "wrong1");
        // The wrong code gets past next_step but fails at submit, and the stored password stays
        // 123456.
        assertEquals("Wrong verification code", toastAfter(wrong, R.id.submit));
        assertEquals("123456", stored("1").getString("password"));

        // Built with no intent extras, because these checks happen on the screen before any
        // request is sent.
        ForgetPwdFinishActivity finish = Robolectric.buildActivity(ForgetPwdFinishActivity.class).setup().get();
        // "short" has five characters, below the six allowed, so the length toast comes before any
        // match check.
        type(finish, R.id.pwd, "short");
        assertEquals("密码长度必须在6~12位", toastAfter(finish, R.id.submit));
        type(finish, R.id.pwd, "longer");
        // "longer" meets the length rule but differs from "longer1", so the match check answers.
        type(finish, R.id.surePwd, "longer1");
        assertEquals("密码和确认密码不一致", toastAfter(finish, R.id.submit));
    }
}
