/*
 * Collects feedback text and contact details and submits them. submitOnClickListener requires both
 * boxes to be non-empty before calling setData. setData shows a progress dialog and sends the
 * text, contact, user id, client version and OS release. Both reply listeners dismiss that dialog.
 * On state 1 the screen closes; any other outcome shows a failure toast and keeps the typed input.
 */
package com.drabetro.zzrb.mime;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Response;
import com.drabetro.zzrb.App;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.base.BaseActivity;
import com.drabetro.zzrb.requestbean.SetMemberFeedbackReq;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.SetMemberInformationRsp;
import com.drabetro.zzrb.tools.VersionName;
import com.umeng.message.PushAgent;

/**
 * 意见反馈
 */
public class FeedbackActivivty extends BaseActivity {
    private EditText feedback, message;
    private TextView title, submit;
    private ImageView back;

    /**
     * Created afresh on each submit and dismissed by whichever listener answers.
     */
    private SweetAlertDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        setContentView(R.layout.activity_feedback);
        title = findViewById(R.id.title);
        title.setText("意见反馈");
        back = findViewById(R.id.back);
        back.setOnClickListener(new backClick());
        feedback = findViewById(R.id.feedback);
        message = findViewById(R.id.message);
        submit = findViewById(R.id.submit);
        submit.setOnClickListener(new submitOnClickListener());


    }

    void setData() {
        pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.setTitleText("Loading");
        // Not cancelable, so the user cannot dismiss the dialog while the request is pending.
        pDialog.setCancelable(false);
        pDialog.show();
        SetMemberFeedbackReq req = new SetMemberFeedbackReq();
        // Guests send user id 0 instead of reading the current user.
        req.userid = App.getInstance().isLogin() ? App.getInstance().getCurrentUser().userid : 0;
        req.userfeedback = feedback.getText().toString();
        // The second input box is sent as useremail.
        req.useremail = message.getText().toString();
        req.clientver = VersionName.getVersionName(this);
        req.devive = android.os.Build.VERSION.RELEASE;
        App.getInstance().requestJsonData(req, new datelistener(), new errorListener());
    }

    class backClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            finish();
        }
    }

    class submitOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // TextUtils.isEmpty treats null and zero length as empty, so text made only of spaces
            // passes this check.
            if (TextUtils.isEmpty(feedback.getText()) || TextUtils.isEmpty(message.getText())) {
                Toast.makeText(FeedbackActivivty.this, "请输入反馈内容和信息！", Toast.LENGTH_SHORT).show();
            } else {
                setData();
            }
        }
    }

    class datelistener implements com.android.volley.Response.Listener<BaseBeanRsp<SetMemberInformationRsp>> {

        @Override
        public void onResponse(BaseBeanRsp<SetMemberInformationRsp> rsp) {
            // Only state 1 counts as success. The dialog is dismissed in both branches before the
            // toast.
            if (rsp.state == 1) {
                pDialog.dismissWithAnimation();
                Toast.makeText(FeedbackActivivty.this, "提交成功", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                pDialog.dismissWithAnimation();
                Toast.makeText(FeedbackActivivty.this, "提交失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    class errorListener implements com.android.volley.Response.ErrorListener {

        @Override
        public void onErrorResponse(com.android.volley.VolleyError error) {
            // A transport failure gets the same dismissal and failure toast as a rejected
            // submission.
            pDialog.dismissWithAnimation();
            Toast.makeText(FeedbackActivivty.this, "提交失败", Toast.LENGTH_SHORT).show();
        }
    }
}
