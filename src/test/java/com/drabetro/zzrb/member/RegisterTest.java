/*
 * Drives registration against the test service. The first test opens the agreement from a link in
 * the register text. It then sends an SMS code, sets a password and referral code on the finish
 * screen, and checks the new member is logged in and stored. The second test checks the refusals
 * on each screen and the countdown on the send button, using the main looper's clock. It builds
 * the finish screen straight from an intent, with a code the service never issued.
 */
package com.drabetro.zzrb.member;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.drabetro.zzrb.App;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.mime.AgreementActivity;
import com.drabetro.zzrb.mime.RegisterActivity;
import com.drabetro.zzrb.mime.RegisterFinishActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** M2: register with an SMS code, finish registration, the agreement page. */
public class RegisterTest extends MemberScreens {
    @Test
    public void registerWithSmsCodeThenLoggedIn() {
        App.getInstance().logout();
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        TextView links = a.findViewById(R.id.mAgreementValue);
        ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class)[0].onClick(links);
        AgreementActivity agreement = follow(a);
        idleUntil(() -> text(agreement, R.id.title).equals("User agreement"));

        sendCode(a, "13900000021");
        a.findViewById(R.id.next_step).performClick();
        RegisterFinishActivity f = follow(a);
        type(f, R.id.pwd, "pass21");
        type(f, R.id.surePwd, "pass21");
        type(f, R.id.tuijianCode, "R21");
        f.findViewById(R.id.submit).performClick();
        // A successful registration closes the finish screen and leaves the new member logged in.
        idleUntil(f::isFinishing);
        assertEquals("13900000021", App.getInstance().getCurrentUser().account);
        assertEquals("pass21", stored(App.getInstance().getCurrentUser().userid).getString("password"));
    }

    @Test
    public void codeCountDownAndFieldChecks() {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Ten digits, one short of a phone number, so sending is refused on the screen.
        type(a, R.id.phone, "1390000002");
        assertEquals("请输入正确的手机号", toastAfter(a, R.id.send_code));
        type(a, R.id.code, "123456");
        assertEquals("请发送验证码", toastAfter(a, R.id.next_step));

        sendCode(a, "13900000022");
        TextView send = a.findViewById(R.id.send_code);
        assertFalse(send.isEnabled());
        // Sending disables the button and counts down from 120 s. After 60 s it reads 60. After 61
        // more, 121 s in all, it is enabled again with its first text.
        assertEquals("120s重新发送", send.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("60s重新发送", send.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(send.isEnabled());
        assertEquals("发送验证码", send.getText().toString());

        // Code "1" was never issued, so once every check on the screen passes, the service refuses
        // it.
        Intent i = new Intent(a, RegisterFinishActivity.class).putExtra("mobile", "13900000022").putExtra("code", "1");
        RegisterFinishActivity f = Robolectric.buildActivity(RegisterFinishActivity.class, i).setup().get();
        type(f, R.id.pwd, "pass22");
        type(f, R.id.surePwd, "pass2");
        assertEquals("密码和确认密码不一致", toastAfter(f, R.id.submit));
        type(f, R.id.surePwd, "pass22");
        // An empty referral code is refused while the referral field is required.
        assertEquals("推荐码不能为空", toastAfter(f, R.id.submit));
        // Clicking tuijian lifts the referral requirement: below, an empty code no longer stops
        // the submit.
        f.findViewById(R.id.tuijian).performClick();
        type(f, R.id.pwd, "pass2");
        type(f, R.id.surePwd, "pass2");
        assertEquals("密码长度必须在6~12位", toastAfter(f, R.id.submit));
        type(f, R.id.pwd, "pass22");
        type(f, R.id.surePwd, "pass22");
        type(f, R.id.tuijianCode, "");
        // Every check on the screen now passes, so the request reaches the service and the made-up
        // code is refused.
        assertEquals("Wrong verification code", toastAfter(f, R.id.submit));
    }
}
