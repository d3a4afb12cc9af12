/*
 * Updates the signed-in user's email address. The submit handler validates the address with
 * RegexUtil and sends a request carrying only the user id and the trimmed email. The listener
 * shows the server's message. When the first result also reports state 1, the listener stores the
 * new email in the cached user, broadcasts UserActivity.ACTION and closes the screen.
 */
package com.drabetro.zzrb.mime;

import android.content.Intent;
import android.os.Bundle;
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
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.SetMemberInformationRsp;
import com.drabetro.zzrb.responbean.SetMemberLoginRsp;
import com.drabetro.zzrb.tools.RegexUtil;
import com.umeng.message.PushAgent;

public class UpdateEmailActivity extends BaseActivity implements View.OnClickListener {


    private TextView title,submit;
    private ImageView back;
    private EditText email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        setContentView(R.layout.activity_update_email);

        title = (TextView) findViewById(R.id.title);
        title.setText("修改邮箱");
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);

        email = (EditText) findViewById(R.id.email);
        submit = (TextView) findViewById(R.id.submit);

        submit.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.submit:

                // The untrimmed text is validated, but the trimmed text is what gets sent and
                // cached.
                if (!RegexUtil.isEmail(email.getText().toString())) {
                    Toast.makeText(UpdateEmailActivity.this,"请输入正确的邮箱",Toast.LENGTH_SHORT).show();
                    return;
                }

                SetMemberInformationReq req = new SetMemberInformationReq();
                // Only userid and email are set, so the request carries nothing else about the
                // member.
                req.userid = App.getInstance().getCurrentUser().userid;
                req.email = email.getText().toString().trim();
                App.getInstance().requestJsonData(req,new dataListener(),null);

                break;
        }
    }

    private class dataListener implements Response.Listener<BaseBeanRsp<SetMemberInformationRsp>> {
        @Override
        public void onResponse(BaseBeanRsp<SetMemberInformationRsp> response) {

            if (response.state == 1) {
                // The outer message is shown whenever the outer state is 1, even if the inner
                // result then reports failure.
                Toast.makeText(UpdateEmailActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                SetMemberInformationRsp result = response.data.get(0);
                // A failed inner state leaves the cached user unchanged and the screen open, with
                // no extra message.
                if (result.state == 1) {
                    //「修改成功」

                    SetMemberLoginRsp user =App.getInstance().getCurrentUser();
                    user.email = email.getText().toString().trim();
                    App.getInstance().updateUser(user);

                    Intent intent = new Intent(UserActivity.ACTION);
                    sendBroadcast(intent);

                    // Only this activity closes here, unlike the phone-change flow, which finishes
                    // all tracked activities.
                    finish();
                }

            }else{
                // Shown only when the outer state is not 1.
                Toast.makeText(UpdateEmailActivity.this, "修改邮箱失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
