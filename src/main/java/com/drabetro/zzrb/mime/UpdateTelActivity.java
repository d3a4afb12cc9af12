/*
 * Lets the user enter a phone number, request an SMS code for it, and then either bind that number
 * to a third-party login or move on to changing the account's phone. The send-code request has to
 * succeed first, because the countdown object is only created in smsCodeListener and the next-step
 * click refuses to continue while it is null. When the "other" extra is present, the next step
 * sends a registration request that combines the third-party profile with the typed mobile and
 * code. The reply stores the returned user, registers for push and closes the screen. Without that
 * extra, the code and mobile are passed on to SetNewPhoneActivity instead.
 */
package com.drabetro.zzrb.mime;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.drabetro.zzrb.App;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.base.BaseActivity;
import com.drabetro.zzrb.requestbean.SetMemberOtherRegisterReq;
import com.drabetro.zzrb.requestbean.SetMobilePushuserReq;
import com.drabetro.zzrb.requestbean.SetSmsSendcodeReq;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetOtherRegisterMessage;
import com.drabetro.zzrb.responbean.SetMemberLoginRsp;
import com.drabetro.zzrb.responbean.SetMobilePushuserRsp;
import com.drabetro.zzrb.responbean.SetSmsSendcodeRsp;
import com.drabetro.zzrb.tools.ActivityManger;
import com.drabetro.zzrb.tools.RegexUtil;
import com.umeng.message.PushAgent;

public class UpdateTelActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Third-party account details from the "other" extra; when non-null, the next step registers
     * through this account instead of opening SetNewPhoneActivity.
     */
    GetOtherRegisterMessage other;
    /**
     * Login response from the "loginData" extra; in this class it only changes the title to the
     * binding text.
     */
    SetMemberLoginRsp loginData;
    private TextView title, sendCode, next_step;
    private ImageView back;
    private EditText phone, code;
    /**
     * Resend countdown; it stays null until a send-code reply with state 1 arrives, and onClick
     * treats null as "no code sent yet".
     */
    private myCount count;

    /**
     * Registers this device model for push under the current user's id, or under uid 0 when no
     * user is set; pushListener ignores the reply.
     */
    private void setPush() {
        SetMobilePushuserReq req = new SetMobilePushuserReq();
        req.type = 1;
        req.model = Build.MODEL;
        req.uid = App.getInstance().getCurrentUser() != null ? App.getInstance().getCurrentUser().userid : 0;
        App.getInstance().requestJsonData(req, new pushListener(), null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        setContentView(R.layout.activity_update_tel);
        loginData = (SetMemberLoginRsp) getIntent().getSerializableExtra("loginData");
        other = (GetOtherRegisterMessage) getIntent().getSerializableExtra("other");
        title = (TextView) findViewById(R.id.title);
        // The title shows the binding text whenever "other" or "loginData" is present, and the
        // change-phone text otherwise; the loginData check runs second, so it wins.
        if (other == null) {
            title.setText("修改手机");
        } else {
            title.setText("绑定手机号");
        }

        if (loginData != null) {
            title.setText("绑定手机号");
        }
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);

        phone = (EditText) findViewById(R.id.phone);
        code = (EditText) findViewById(R.id.code);
        sendCode = (TextView) findViewById(R.id.send_code);
        next_step = (TextView) findViewById(R.id.next_step);
        sendCode.setOnClickListener(this);
        next_step.setOnClickListener(this);

        ActivityManger.addActivity(this);
    }

    /**
     * True when the field holds at least one character; nothing is trimmed, so a field of only
     * spaces counts as filled.
     */
    boolean noEmpty(EditText editText) {
        return !TextUtils.isEmpty(editText.getText());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.send_code:
                // The untrimmed text is validated but the trimmed text is sent, so surrounding
                // spaces must already pass RegexUtil.isCellphone before any request goes out.
                if (RegexUtil.isCellphone(phone.getText().toString())) {
                    SetSmsSendcodeReq request = new SetSmsSendcodeReq();
                    request.mobile = phone.getText().toString().trim();
                    request.type = 0;
                    App.getInstance().requestJsonData(request, new smsCodeListener(), null);
                } else {
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.next_step:
                if (noEmpty(phone) && noEmpty(code)) {
                    if (count != null) {
                        // Calling onFinish by hand restores the send button (its text, enabled
                        // state and red background) before cancel stops any further ticks.
                        count.onFinish();
                        count.cancel();
                        // The service checks the code when the phone is bound or changed.
                        if (other != null) {
                            otherRegister(phone.getText().toString());
                        } else {
                            Intent intent = new Intent(this, SetNewPhoneActivity.class);
                            intent.putExtra(RegisterFinishActivity.CODE, code.getText().toString().trim());
                            intent.putExtra(RegisterFinishActivity.MOBILE, phone.getText().toString().trim());
                            startActivity(intent);
                        }
                    } else {
                        Toast.makeText(this, "请发送验证码", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "请输入正确的手机号和验证码", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Copies the app, icon, openid and realname from "other" and adds the typed mobile and trimmed
     * code; the mobile is also handed to the listener so it can fill a blank account.
     */
    private void otherRegister(String mobile) {
        SetMemberOtherRegisterReq req = new SetMemberOtherRegisterReq();
        req.app = other.app;
        req.icon = other.icon;
        req.openid = other.openid;
        req.realname = other.realname;
        req.usermobile = mobile;
        req.code =code.getText().toString().trim();
        App.getInstance().requestJsonData(req, new otherRegisterListenner(mobile), null);
    }

    /**
     * Countdown that rewrites the send button's text each second and resets the button when it
     * ends or when onClick calls onFinish directly.
     */
    class myCount extends CountDownTimer {

        public myCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            sendCode.setText("发送验证码");
            sendCode.setEnabled(true);
            sendCode.setBackground(getResources().getDrawable(R.drawable.shape_bg_red));
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long l) {
            // Integer division floors the remaining time, so l = 119500 shows as "119s重新发送"; the
            // gray background is set again on every tick.
            sendCode.setText(l / 1000 + "s重新发送");
            sendCode.setBackground(getResources().getDrawable(R.drawable.shape_bg_gray));

        }
    }

    class otherRegisterListenner implements Response.Listener<BaseBeanRsp<SetMemberLoginRsp>> {
        String mobile;

        public otherRegisterListenner(String mobile) {
            this.mobile = mobile;
        }

        @Override
        public void onResponse(BaseBeanRsp<SetMemberLoginRsp> response) {
            // Only state 1 with data present is handled; any other state leaves the screen open
            // and shows no message.
            if (response.state == 1) {
                if (response.data != null) {
                    // Only the first user in the reply is used; a blank account is replaced by the
                    // typed mobile before the user is stored.
                    if (TextUtils.isEmpty(response.data.get(0).account)) {
                        response.data.get(0).account = mobile;
                    }
                    App.getInstance().setUser(response.data.get(0));
                    // The screen closes only when the stored user has a userid; push registration
                    // happens first, and only if App reports a login.
                    if (response.data.get(0).userid != null) {
                        if (App.getInstance().isLogin()) {
                            setPush();
                        }
                        finish();
                    }
                }

            }
        }
    }

    private class pushListener implements Response.Listener<BaseBeanRsp<SetMobilePushuserRsp>> {
        @Override
        public void onResponse(BaseBeanRsp<SetMobilePushuserRsp> response) {

        }
    }

    private class smsCodeListener implements Response.Listener<BaseBeanRsp<SetSmsSendcodeRsp>> {
        @Override
        public void onResponse(BaseBeanRsp<SetSmsSendcodeRsp> response) {
            if (response.state == 1) {
                // The button stays disabled for the whole countdown; onFinish is what turns it
                // back on.
                sendCode.setEnabled(false);
                code.requestFocus();
                // 120000 ms counted in 1000 ms steps gives about two minutes before the user can
                // ask for another code.
                count = new myCount(120000, 1000);
                count.start();
                Toast.makeText(UpdateTelActivity.this, response.msg, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(UpdateTelActivity.this, "获取验证码失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
