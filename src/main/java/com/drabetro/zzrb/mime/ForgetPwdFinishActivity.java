/*
 * Second step of a password reset. It reads the code and mobile from the starting intent, checks
 * the new password, and sends mobile, code and new password in one request. submitData checks in
 * order: password not empty, length 6 to 12 after trimming, confirmation not empty, exact match.
 * Each failed check shows its own toast and stops. dateListener shows the first result's message.
 * On state 1 it closes every activity registered with ActivityManger and opens the login screen.
 */
package com.drabetro.zzrb.mime;

import android.content.Intent;
import android.os.Bundle;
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
import com.drabetro.zzrb.requestbean.SetMemberRepwdReq;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.SetMemberRepwdRsp;
import com.drabetro.zzrb.tools.ActivityManger;
import com.umeng.message.PushAgent;

/**
 * 忘记密码完成
 */
public class ForgetPwdFinishActivity extends BaseActivity implements View.OnClickListener {

    private EditText pwd, surePwd;
    private TextView submit, title;
    private ImageView back;
    String code;
    String mobile;

    /**
     * Returns true for any text, including spaces only.
     */
    boolean noEmpty(EditText editText) {
        return !TextUtils.isEmpty(editText.getText());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit:
                submitData();
                break;
            case R.id.back:
                finish();
                break;

        }
    }

    //忘记密码修改密码
    void submitData() {
        if (!noEmpty(pwd)) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
        } else if (noEmpty(pwd) && pwd.getText().toString().trim().length() >= 6 && pwd.getText().toString().trim().length() <= 12) {
            if (!noEmpty(surePwd)) {
                Toast.makeText(this, "确认密码不能为空", Toast.LENGTH_SHORT).show();
            } else if (!pwd.getText().toString().equals(surePwd.getText().toString())) {
                Toast.makeText(this, "密码和确认密码不一致", Toast.LENGTH_SHORT).show();
            } else {
                SetMemberRepwdReq req = new SetMemberRepwdReq();
                // mobile and code are sent exactly as they arrived in the intent; they may be null
                // if the extras were absent.
                req.mobile = mobile;
                req.code = code;
                req.newpwd = pwd.getText().toString();
                App.getInstance().requestJsonData(req, new dateListener(), null);
            }
        } else {
            Toast.makeText(this, "密码长度必须在6~12位", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        setContentView(R.layout.activity_forget_pwd);
        title = findViewById(R.id.title);
        title.setText("忘记密码");
        back = findViewById(R.id.back);
        back.setOnClickListener(this);
        pwd = findViewById(R.id.pwd);
        surePwd = findViewById(R.id.surePwd);
        submit = findViewById(R.id.submit);
        submit.setOnClickListener(this);
        // The extra keys must match what the starting activity put in; here CODE holds "code".
        code = getIntent().getStringExtra(CODE);
        mobile = getIntent().getStringExtra("mobile");
        //加入应用管理
        ActivityManger.addActivity(this);
    }

    /**
     * Public static key name for the verification-code extra, read in onCreate.
     */
    public static String CODE = "code";

    class dateListener implements Response.Listener<BaseBeanRsp<SetMemberRepwdRsp>> {

        @Override
        public void onResponse(BaseBeanRsp<SetMemberRepwdRsp> rsp) {
            // A reply with null or empty data is ignored with no message.
            if (rsp.data != null && rsp.data.size() > 0) {

                Toast.makeText(ForgetPwdFinishActivity.this, rsp.data.get(0).msg, Toast.LENGTH_SHORT).show();
                // Only state 1 on the first item leads to closing the registered screens and
                // opening login.
                if (rsp.data.get(0).state == 1) {
                    ActivityManger.finishAllActivity();
                    startActivity(new Intent(ForgetPwdFinishActivity.this, LoginActivity.class));

                }
            }
        }
    }


}
