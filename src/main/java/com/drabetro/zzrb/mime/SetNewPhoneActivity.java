/*
 * Lets the signed-in user move their account to a new phone number in two steps: request an SMS
 * code for the new number, then submit the number together with that code. A successful code
 * request creates and starts a 120-second countdown that disables the send button and shows the
 * seconds left. The submit branch sends nothing until that countdown object exists. When the
 * server accepts the change, the cached user's account is set to the new number, a
 * UserActivity.ACTION broadcast is sent, and every activity tracked by ActivityManger is finished,
 * including this one.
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
import com.drabetro.zzrb.requestbean.SetMemberInformationReq;
import com.drabetro.zzrb.requestbean.SetSmsSendcodeReq;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.SetMemberInformationRsp;
import com.drabetro.zzrb.responbean.SetMemberLoginRsp;
import com.drabetro.zzrb.responbean.SetSmsSendcodeRsp;
import com.drabetro.zzrb.tools.ActivityManger;
import com.drabetro.zzrb.tools.RegexUtil;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

public class SetNewPhoneActivity extends BaseActivity implements View.OnClickListener {


    private TextView title,sendCode,submit;
    private ImageView back;
    private EditText phone, code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        setContentView(R.layout.activity_set_new_phone);

        title = (TextView) findViewById(R.id.title);
        title.setText("修改手机");
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        phone = (EditText) findViewById(R.id.phone);
        code = (EditText) findViewById(R.id.code);
        sendCode = (TextView) findViewById(R.id.send_code);
        submit = (TextView) findViewById(R.id.submit);

        sendCode.setOnClickListener(this);
        submit.setOnClickListener(this);


        // Registering here means the finishAllActivity call after a successful change also closes
        // this screen.
        ActivityManger.addActivity(this);
    }

    /**
     * Checks only the text length, so a field holding just spaces still counts as filled.
     */
    boolean noEmpty(EditText editText) {
        return !TextUtils.isEmpty(editText.getText());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send_code:
                // The untrimmed input is compared with the cached user's account. With no current
                // user, the comparison is against an empty string instead.
                if (phone.getText().toString().equals(App.getInstance().getCurrentUser() != null?App.getInstance().getCurrentUser().account:"")) {
                    Toast.makeText(SetNewPhoneActivity.this,"该手机号码已存在！",Toast.LENGTH_SHORT).show();
                    return;
                }

                //发送验证码
                if (RegexUtil.isCellphone(phone.getText().toString())) {

                    SetSmsSendcodeReq sendcodeReq = new SetSmsSendcodeReq();
                    // The number is trimmed before sending, while the regex check and the
                    // duplicate check above use the raw text.
                    sendcodeReq.mobile = phone.getText().toString().trim();
                    sendcodeReq.type = 0;
                    // The reply goes to smsCodeListener, which starts the countdown only on state
                    // 1.
                    App.getInstance().requestJsonData(sendcodeReq, new smsCodeListener(), null);

                } else {
                    Toast.makeText(SetNewPhoneActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.back:
                finish();
                break;

            case R.id.submit:
                //进行手机修改操作
                if (RegexUtil.isCellphone(this.phone.getText().toString()) == false) {
                    Toast.makeText(SetNewPhoneActivity.this,"请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    return ;
                }

                if( noEmpty(phone) && noEmpty(code)) {
                    // mCount is assigned only after a code was sent successfully, so it works as
                    // the marker that a code was requested in this activity.
                    if (mCount != null) {
                        // CountDownTimer.cancel does not call onFinish, so calling onFinish first
                        // puts the button text, enabled state and red background back at once.
                        mCount.onFinish();
                        mCount.cancel();
                        // The service checks the code against the phone it is sent with.
                        SetMemberInformationReq req = new SetMemberInformationReq();
                        req.userid = App.getInstance().getCurrentUser().userid;
                        req.phone = phone.getText().toString().trim();
                        req.code = code.getText().toString().trim();
                        App.getInstance().requestJsonData(req, new dataListener(), null);
                    } else {
                        Toast.makeText(SetNewPhoneActivity.this,"请发送验证码",Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(SetNewPhoneActivity.this,"请输入正确的手机号和验证码",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    /**
     * Stays null until the first successful code request. Each later success replaces it with a
     * fresh timer.
     */
    private myCount mCount ;
    /**
     * 验证码倒计时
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

        @Override
        public void onTick(long millisUntilFinished) {
            // The integer division truncates, so 45,600 ms left shows "45s重新发送". The gray
            // background is set again on every tick.
            sendCode.setText(millisUntilFinished / 1000 + "s重新发送");
            sendCode.setBackground(getResources().getDrawable(R.drawable.shape_bg_gray));
        }
    }
    private class smsCodeListener implements Response.Listener<BaseBeanRsp<SetSmsSendcodeRsp>>{

        @Override
        public void onResponse(BaseBeanRsp<SetSmsSendcodeRsp> response) {
            // On state 1 the server's own message is shown and the send button stays disabled
            // until the timer's onFinish runs.
            if(response.state == 1){
                Toast.makeText(SetNewPhoneActivity.this,response.msg,Toast.LENGTH_SHORT).show();
                sendCode.setEnabled(false);
                code.requestFocus();
                // 120000 ms with a 1000 ms interval gives about 120 ticks, one per second.
                mCount = new myCount(120000,1000);
                mCount.start();

            }else {
                Toast.makeText(SetNewPhoneActivity.this,"获取验证码失败",Toast.LENGTH_SHORT).show();
            }
        }
    }
    private class dataListener implements Response.Listener<BaseBeanRsp<SetMemberInformationRsp>> {
        @Override
        public void onResponse(BaseBeanRsp<SetMemberInformationRsp> response) {

            if (response.state == 1) {
               ArrayList<SetMemberInformationRsp> datas = response.data;
                // Only the first element of data is read. A null or empty list falls through to
                // the generic failure toast below.
                if(datas != null &&datas.size() > 0){
                    SetMemberInformationRsp result = response.data.get(0);
                    Toast.makeText(SetNewPhoneActivity.this, result.msg, Toast.LENGTH_SHORT).show();
                    // If the inner state is not 1, the server message has already been shown, and
                    // the return below skips the generic failure toast.
                    if (result.state == 1) {
                        //「修改成功」
                        SetMemberLoginRsp userRsp = App.getInstance().getCurrentUser();
                        // The account is updated from the field's current text, so edits made
                        // while the request was in flight end up in the cache.
                        userRsp.account = SetNewPhoneActivity.this.phone.getText().toString().trim();
                        App.getInstance().updateUser(userRsp);
                        //刷新个人主页
                        Intent intent = new Intent(UserActivity.ACTION);
                        sendBroadcast(intent);
                        ActivityManger.finishAllActivity();
                    }
                    return;
                }

            }
            // Reached when the outer state is not 1, or when it is 1 but data is null or empty.
            Toast.makeText(SetNewPhoneActivity.this, "修改新手机号码失败", Toast.LENGTH_SHORT).show();


        }
    }
}
