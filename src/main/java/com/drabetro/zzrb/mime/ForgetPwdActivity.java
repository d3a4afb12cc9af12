/*
 * First step of a password reset: the user enters a phone number, requests an SMS code, then types
 * the code. send_code sends an SMS request of type 2. On success, smsCodeListener disables the
 * button and starts a 120-second myCount that shows the seconds left. next_step requires both
 * boxes and a started countdown, then stops the timer and passes the code and mobile to
 * ForgetPwdFinishActivity. The screen reuses the registration layout with its "other" view hidden
 * and registers with ActivityManger, whose finishAllActivity the finish screen calls on success.
 */
package com.drabetro.zzrb.mime;

import android.content.Intent;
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
import com.drabetro.zzrb.requestbean.SetSmsSendcodeReq;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.SetSmsSendcodeRsp;
import com.drabetro.zzrb.tools.ActivityManger;

/**
 * 忘记密码
 */
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {

    private EditText phone, code;
    private TextView next_step, other, title, sendCode;
    private ImageView back;
    /**
     * Null until the first successful SMS send; next_step treats a non-null value as proof that a
     * code was sent.
     */
    private myCount count;

    /**
     * Returns true when the box has any text; spaces alone count as non-empty even though the
     * values are trimmed later.
     */
    boolean noEmpty(EditText editText) {
        return !android.text.TextUtils.isEmpty(editText.getText());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.send_code:
                SetSmsSendcodeReq req = new SetSmsSendcodeReq();
                // The phone number is trimmed but not checked here; no error listener is passed
                // for this request.
                req.mobile = phone.getText().toString().trim();
                req.type = 2;
                App.getInstance().requestJsonData(req, new smsCodeListener(), null);
                break;
            case R.id.next_step:
                //必填性判断
                if (!noEmpty(phone) || !noEmpty(code)) {
                    Toast.makeText(this, "请输入正确的手机号和验证码", Toast.LENGTH_SHORT).show();
                } else {
                    // A non-null timer only shows that a code was sent while this screen was open,
                    // even if the countdown has already run out.
                    if (count != null) {
                        // onFinish is called by hand first to restore the button text, enabled
                        // state and red background, then cancel stops further ticks.
                        count.onFinish();
                        count.cancel();
                        // The service checks the code with the new password.
                        Intent intent = new Intent(this, ForgetPwdFinishActivity.class);
                        intent.putExtra(RegisterFinishActivity.CODE, code.getText().toString().trim());
                        intent.putExtra("mobile", phone.getText().toString().trim());
                        startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(this, "请发送验证码", Toast.LENGTH_SHORT).show();
                    }

                }
                break;
            case R.id.other:
                startActivity(new Intent(ForgetPwdActivity.this, LoginActivity.class));
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        title = findViewById(R.id.title);
        other = findViewById(R.id.other);
        back = findViewById(R.id.back);
        back.setOnClickListener(this);
        title.setText("忘记密码");
        other.setVisibility(View.GONE);
        phone = findViewById(R.id.phone);
        code = findViewById(R.id.code);
        sendCode = findViewById(R.id.send_code);
        next_step = findViewById(R.id.next_step);
        sendCode.setOnClickListener(this);
        next_step.setOnClickListener(this);
        //加入应用管理
        ActivityManger.addActivity(this);

    }

    //倒计时
    class myCount extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
         *                          until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public myCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 119500 ms left shows as 119 seconds.
            sendCode.setText(millisUntilFinished / 1000 + "s重新发送");
            sendCode.setBackground(getResources().getDrawable(R.drawable.shape_bg_gray));
        }

        @Override
        public void onFinish() {
            sendCode.setText("发送验证码");
            // Re-enables the button that smsCodeListener disabled when the send succeeded.
            sendCode.setEnabled(true);
            sendCode.setBackground(getResources().getDrawable(R.drawable.shape_bg_red));
        }
    }


    //短信验证码监听
    private class smsCodeListener implements Response.Listener<BaseBeanRsp<SetSmsSendcodeRsp>> {
        @Override
        public void onResponse(BaseBeanRsp<SetSmsSendcodeRsp> rsp) {

            // state is checked only when data is non-null; the server's msg is shown whether state
            // is 1 or not.
            if (rsp.data != null) {

                if (rsp.state == 1) {
                    //发送成功，倒计时开始
                    sendCode.setEnabled(false);
                    code.requestFocus();
                    // 120000 ms is a 120-second countdown, with a tick every 1000 ms.
                    count = new myCount(120000, 1000);
                    count.start();
                }
                Toast.makeText(ForgetPwdActivity.this, rsp.msg, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(ForgetPwdActivity.this, "获取验证码失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
