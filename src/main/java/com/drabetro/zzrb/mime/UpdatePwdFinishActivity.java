/*
 * Finishes a password change by collecting the new password twice and sending it with an old
 * password received through the OLDPWD intent extra. The submit checks run in order: new password
 * present, trimmed length 6 to 12, confirmation present, exact match. The first check that fails
 * shows its message and stops. On a successful reply, every activity tracked by ActivityManger is
 * finished and LoginActivity is started, so the user signs in again.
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
import com.drabetro.zzrb.requestbean.SetMemberModifypwdReq;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.SetMemberInformationRsp;
import com.drabetro.zzrb.tools.ActivityManger;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

public class UpdatePwdFinishActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key under which the caller passes the old password.
     */
    public static final String OLDPWD = "oldpwd";

    private TextView title,submit;
    private ImageView back;
    private EditText newPwd,sureNewPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        setContentView(R.layout.activity_update_pwd_finish);

        title = (TextView) findViewById(R.id.title);
        title.setText("修改密码");
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        newPwd = (EditText) findViewById(R.id.newPwd);
        sureNewPwd = (EditText) findViewById(R.id.sureNewPwd);
        submit = (TextView) findViewById(R.id.submit);

        submit.setOnClickListener(this);

        Intent intent = getIntent();
        // getStringExtra returns null when the extra is missing, and that null is passed on as
        // oldpwd.
        oldPwd = intent.getStringExtra(UpdatePwdFinishActivity.OLDPWD);


        ActivityManger.addActivity(this);

    }
    boolean noEmpty(EditText editText) {
        return !TextUtils.isEmpty(editText.getText());
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.submit:

                if (!noEmpty(newPwd)) {
                    Toast.makeText(UpdatePwdFinishActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                } else if (!noEmpty(newPwd) || newPwd.getText().toString().trim().length() < 6 || newPwd.getText().toString().trim().length() > 12) {
                    Toast.makeText(UpdatePwdFinishActivity.this, "密码长度必须在6~12位", Toast.LENGTH_SHORT).show();
                    return;
                } else if (!noEmpty(sureNewPwd)) {
                    Toast.makeText(UpdatePwdFinishActivity.this, "确认密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                } else if (!sureNewPwd.getText().toString().equals(newPwd.getText().toString())) {
                    Toast.makeText(UpdatePwdFinishActivity.this, "密码和确认密码不一致", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    //确定信息提交到服务器
                    changepwd();
                }


                break;
        }
    }
    private String oldPwd;
    void changepwd(){
        SetMemberModifypwdReq req = new SetMemberModifypwdReq();
        req.userid = App.getInstance().getCurrentUser().userid;
        // The new password is sent untrimmed, even though its length was checked on the trimmed
        // text.
        req.newpwd = newPwd.getText().toString();
        req.oldpwd = this.oldPwd;

        App.getInstance().requestJsonData(req,new datelistener(),null);
    }

    class datelistener implements Response.Listener<BaseBeanRsp<SetMemberInformationRsp>> {
        @Override
        public void onResponse(BaseBeanRsp<SetMemberInformationRsp> response) {
            ArrayList<SetMemberInformationRsp> datas = response.data;
            // Only the first data element's state is checked. The outer response state is ignored
            // here.
            if(datas != null && datas.size() > 0){
                SetMemberInformationRsp pwdRsp = response.data.get(0);

                if (pwdRsp.state == 1) {
                    Toast.makeText(UpdatePwdFinishActivity.this, pwdRsp.msg, Toast.LENGTH_SHORT).show();
                    //清楚所有activity
                    ActivityManger.finishAllActivity();
                    Intent intent = new Intent(UpdatePwdFinishActivity.this,LoginActivity.class);
                    startActivity(intent);
                    return;
                }
            }

            // Reached when data is null or empty, or when the first result's state is not 1.
            Toast.makeText(UpdatePwdFinishActivity.this, "修改密码失败", Toast.LENGTH_SHORT).show();
        }
    }

}
