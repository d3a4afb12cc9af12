/*
 * Second registration step: takes the mobile and code that RegisterActivity passed in, collects a
 * password with confirmation and an optional referral code, and registers the member. submitData
 * checks the input locally and sends the register request. On state 1, datelistener calls login
 * with the same mobile and password. loginListener stores the returned user and, if that leaves
 * the app logged in, calls SetPush before closing the screen. Each request is sent from the
 * previous one's callback, so they always run in that order.
 */
package com.drabetro.zzrb.mime;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.drabetro.zzrb.App;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.base.BaseActivity;
import com.drabetro.zzrb.requestbean.SetMemberLoginReq;
import com.drabetro.zzrb.requestbean.SetMemberRegisterReq;
import com.drabetro.zzrb.requestbean.SetMobilePushuserReq;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.SetMemberLoginRsp;
import com.drabetro.zzrb.responbean.SetMobilePushuserRsp;
import com.drabetro.zzrb.util.PushUtil;
import com.umeng.message.PushAgent;

public class RegisterFinishActivity extends BaseActivity implements View.OnClickListener {


    private TextView title, other;
    private ImageView back;
    private EditText pwd, surePwd;
    private TextView submit;
    /**
     * Intent extra keys shared with RegisterActivity, which fills them before starting this
     * screen.
     */
    public static String MOBILE = "mobile", CODE = "code";
    private String mobile, code;
    private CheckedTextView tuijian;
    private EditText tuijianCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        setContentView(R.layout.activity_register_finish);


        title = (TextView) findViewById(R.id.title);
        other = (TextView) findViewById(R.id.other);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        title.setText("注册");

        other.setVisibility(View.VISIBLE);
        other.setText("登录");
        other.setOnClickListener(this);

        pwd = (EditText) findViewById(R.id.pwd);
        surePwd = (EditText) findViewById(R.id.surePwd);
        submit = (TextView) findViewById(R.id.submit);
        submit.setOnClickListener(this);

        mobile = getIntent().getStringExtra(MOBILE);
        code = getIntent().getStringExtra(CODE);


        tuijian = (CheckedTextView) findViewById(R.id.tuijian);
        tuijian.setOnClickListener(this);

        tuijianCode = (EditText) findViewById(R.id.tuijianCode);
        // The referral option starts checked, so the code field is shown, and submitData requires
        // it until the user unchecks the option.
        tuijian.setChecked(true);
        tuijianCode.setVisibility(tuijian.isChecked() ? View.VISIBLE : View.GONE);


    }

    /**
     * Links this device's push registration id and model to the user who has just logged in; type
     * 1 is sent as given. It needs getCurrentUser to be set, which loginListener does before
     * calling it.
     */
    private void SetPush() {
        SetMobilePushuserReq req = new SetMobilePushuserReq();
        req.type = 1;
        req.sn = PushUtil.getRegistrationId(this);
        req.model = Build.MODEL;
        req.uid = App.getInstance().getCurrentUser().userid;
        App.getInstance().requestJsonData(req
                , new pushlistener()
                , null);
    }

    boolean noEmpty(EditText editText) {
        if (TextUtils.isEmpty(editText.getText())) {
            return false;
        }
        return true;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back:
                finish();
                break;

            case R.id.other:
                startActivity(new Intent(this, LoginActivity.class));
                break;

            case R.id.submit:
                //完成，提交注册信息
                submitData();
                break;


            case R.id.tuijian:
                // Unchecking only hides the field; submitData still sends its text, so anything
                // typed before unchecking goes with the request.
                tuijian.setChecked(!tuijian.isChecked());
                tuijianCode.setVisibility(tuijian.isChecked() ? View.VISIBLE : View.GONE);
                break;
        }
    }

    void submitData() {
        // This message appears only when both fields are empty; if just one is empty, the mismatch
        // check below rejects it.
        if (!noEmpty(pwd) && !noEmpty(surePwd)) {
            Toast.makeText(this, "密码和确认密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!pwd.getText().toString().equals(surePwd.getText().toString())) {
            Toast.makeText(this, "密码和确认密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }
        if (tuijian.isChecked()) {
            if (!noEmpty(tuijianCode)) {
                Toast.makeText(this, "推荐码不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // An empty mobile extra ends the submit with no message. Length is measured on the trimmed
        // text and must be 6 to 12 characters inclusive, so 5 fails and 12 passes, but the
        // untrimmed text is what gets sent.
        if (!TextUtils.isEmpty(mobile) && noEmpty(pwd)) {
            if (pwd.getText().toString().trim().length() > 5 && pwd.getText().toString().trim().length() < 13) {
                SetMemberRegisterReq req = new SetMemberRegisterReq();
                req.mobile = mobile;
                req.password = pwd.getText().toString();
                req.code = code;
                req.referralcode = tuijianCode.getText().toString();
                App.getInstance().requestJsonData(req
                        , new datelistener()
                        , null);
            } else {
                Toast.makeText(this, "密码长度必须在6~12位", Toast.LENGTH_SHORT).show();
            }
        }
    }


    class datelistener implements Response.Listener<BaseBeanRsp<SetMemberLoginRsp>> {
        @Override
        public void onResponse(BaseBeanRsp<SetMemberLoginRsp> response) {
            // If the code extra is null or the response has no entries, the reply is dropped
            // without a toast.
            if (code == null || response.data.size() <= 0) {
                return;
            }
            // After a successful registration, this logs in at once with the same mobile and the
            // trimmed password.
            if (response.state == 1) {
                //注册成功
                login();
            }
            Toast.makeText(RegisterFinishActivity.this, response.msg, Toast.LENGTH_SHORT).show();
        }
    }


    void login() {
        SetMemberLoginReq req = new SetMemberLoginReq();
        req.username = mobile;
        req.password = pwd.getText().toString().trim();
        App.getInstance().requestJsonData(req
                , new loginListener()
                , null);
    }

    class loginListener implements Response.Listener<BaseBeanRsp<SetMemberLoginRsp>> {
        @Override
        public void onResponse(BaseBeanRsp<SetMemberLoginRsp> response) {
            if (response.state == 1) {
                // The first entry becomes the current user, and isLogin is checked only after it
                // is stored. Success closes the screen, while a failure keeps it open and only
                // shows the server's message.
                App.getInstance().setUser(response.data.get(0));
                if (App.getInstance().isLogin()) {
                    SetPush();
                }
                finish();
            }
            Toast.makeText(RegisterFinishActivity.this, response.msg, Toast.LENGTH_SHORT).show();
        }
    }

    class pushlistener implements Response.Listener<BaseBeanRsp<SetMobilePushuserRsp>> {
        @Override
        public void onResponse(BaseBeanRsp<SetMobilePushuserRsp> response) {
            // The push binding reply is only logged and changes nothing else.
            App.getInstance().log.d(response);
        }
    }


}
