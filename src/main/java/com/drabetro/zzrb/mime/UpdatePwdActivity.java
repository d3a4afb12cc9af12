/*
 * Changes the password from the old password, a new one and a repeat of the new one. next()
 * requires the old and new fields to be non-blank and the repeat to match exactly, then sends the
 * untrimmed values with the user id. A state-1 reply shows a DialogPwdReset whose success callback
 * closes this activity. Any other state shows the server's message.
 */
package com.drabetro.zzrb.mime;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.drabetro.zzrb.App;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.base.BaseActivity;
import com.drabetro.zzrb.dialog.DialogPwdReset;
import com.drabetro.zzrb.requestbean.BeanUpdateMemberModifypwd;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.SetMemberInformationRsp;
import com.drabetro.zzrb.tools.ActivityManger;
import com.drabetro.zzrb.view.ClearEditText;
import com.umeng.message.PushAgent;

public class UpdatePwdActivity extends BaseActivity implements View.OnClickListener {



    /**
     * Takes a View so that it can serve directly as a click handler.
     */
    public void back(View view){
        finish();
    }

    void next(){


        // Both checks trim first, so whitespace-only input counts as empty. In that case nothing
        // happens and no message is shown.
        if(TextUtils.isEmpty(oldPwd.getText().toString().trim())== false
                &&TextUtils.isEmpty(newPwd.getText().toString().trim())== false)
        {
            // The comparison is exact and untrimmed, so "abc " and "abc" count as different.
            if(newPwd2.getText().toString().equals(newPwd.getText().toString())==false){
                Toast.makeText(UpdatePwdActivity.this,"两次新密码输入不一致",Toast.LENGTH_SHORT).show();
            }else{
                BeanUpdateMemberModifypwd req = new BeanUpdateMemberModifypwd();
                req.userid = App.getInstance().getCurrentUser().userid;
                // The raw, untrimmed text is sent for both passwords.
                req.newpwd = newPwd.getText().toString();
                req.oldpwd = oldPwd.getText().toString();
                App.getInstance().requestJsonData(req, new updatemodifypwdListener(), null);
            }
        }


    }


    ClearEditText newPwd,oldPwd,newPwd2;
    TextView title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        setContentView(R.layout.activity_update_pwd);

        title = findViewById(R.id.title);
        oldPwd = findViewById(R.id.oldPwd);
        newPwd = findViewById(R.id.newPwd);
        newPwd2 = findViewById(R.id.newPwd2);

        title.setText("修改密码");

        ActivityManger.addActivity(this);
        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });

    }

    @Override
    public void onClick(View view) {

    }

    /**
     * 修改密码
     */
    class updatemodifypwdListener implements Response.Listener<BaseBeanRsp<SetMemberInformationRsp>> {
        @Override
        public void onResponse(BaseBeanRsp<SetMemberInformationRsp> response) {

            if (response.state == 1) {
                // The dialog is shown with the tag "a". The activity closes only when the dialog
                // reports success.
                new DialogPwdReset(UpdatePwdActivity.this,new DialogPwdReset.DialogSureOnSuccess() {
                    @Override
                    public void onSuccess() {
                        finish();
                    }
                }).show(getSupportFragmentManager(),"a");
            }else{
                // Failures show the server-supplied message rather than fixed text.
                Toast.makeText(UpdatePwdActivity.this, response.msg, Toast.LENGTH_SHORT).show();

            }
        }
    }
}
