/*
 * Signs a user in either with phone number and password or through WeChat, QQ or Sina
 * authorization via UMShareAPI, then finishes. A platform click records the platform in
 * whereOauth, umAuthListener then asks for the platform profile, and umGetUserInfoListener turns
 * that profile into a BeanSetMemberOtherlogin for otherLogin. Both paths end in loginListener,
 * which stores the user and registers the device for push, or sends the user to UpdateTelActivity
 * when the returned account field is empty or a third-party login fails. The agreement line under
 * the form is built from HTML whose links open AgreementActivity in the app.
 */
package com.drabetro.zzrb.mime;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.Response;
import com.drabetro.zzrb.App;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.base.BaseActivity;
import com.drabetro.zzrb.requestbean.BeanSetMemberOtherlogin;
import com.drabetro.zzrb.requestbean.SetMemberLoginReq;
import com.drabetro.zzrb.requestbean.SetMobilePushuserReq;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetOtherRegisterMessage;
import com.drabetro.zzrb.responbean.SetMemberLoginRsp;
import com.drabetro.zzrb.responbean.SetMobilePushuserRsp;
import com.drabetro.zzrb.tools.CDUtil;
import com.drabetro.zzrb.util.PushUtil;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Platform chosen by the last third-party click; umGetUserInfoListener switches on it to set
     * the request's app field.
     */
    String whereOauth;
    private TextView title;
    private EditText phoneNum, pwd;
    private TextView register, forget, login;
    private TextView wechat, qq, sina;
    private UMShareAPI mShareAPI = null;
    /**
     * Progress dialog shown during a password login and dismissed by loginListener when a response
     * arrives.
     */
    private SweetAlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        setContentView(R.layout.activity_login);
        mShareAPI = UMShareAPI.get(this);

        phoneNum = findViewById(R.id.phoneNum);
        pwd = findViewById(R.id.pwd);
        register = findViewById(R.id.register);
        forget = findViewById(R.id.forget);
        login = findViewById(R.id.login);
        wechat = findViewById(R.id.wechat);
        qq = findViewById(R.id.qq);
        sina = findViewById(R.id.sina);
        register.setOnClickListener(this);
        forget.setOnClickListener(this);
        wechat.setOnClickListener(this);
        qq.setOnClickListener(this);
        sina.setOnClickListener(this);
        login.setOnClickListener(this);
        title = findViewById(R.id.title);
        title.setText("登录");
        TextView mAgreementValue = findViewById(R.id.mAgreementValue);
        // Each link carries a type query parameter that is later handed to AgreementActivity as
        // the type extra.
        String agreement = "<a href=\"" + "exampleapp://app.example/user?type=10" + "\">《用户使用协议》</a>及<a href=\"" + "exampleapp://app.example/hide?type=11" + "\">《隐私协议》</a>";
        mAgreementValue.setText(getClickableHtml("登录即代表同意" + agreement));
        // LinkMovementMethod makes the spans respond to taps, and the transparent highlight hides
        // the background that would flash on a tap.
        mAgreementValue.setMovementMethod(LinkMovementMethod.getInstance());
        mAgreementValue.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Html.fromHtml turns each anchor into a URLSpan; every one is swapped for a clickable span by
     * setLinkClickable before the styled text is returned.
     */
    private CharSequence getClickableHtml(String html) {
        Spanned htmlStr = Html.fromHtml(html);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(htmlStr);
        URLSpan[] urls = spannableStringBuilder.getSpans(0, htmlStr.length(), URLSpan.class);
        for (final URLSpan span : urls) setLinkClickable(spannableStringBuilder, span);
        return spannableStringBuilder;
    }

    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder,
                                  final URLSpan urlSpan) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        // The URLSpan is removed so only the ClickableSpan set below handles the tap, over the
        // same range and with the same flags.
        clickableHtmlBuilder.removeSpan(urlSpan);
        clickableHtmlBuilder.setSpan(new ClickableSpan() {
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), AgreementActivity.class);
                // Only the type query parameter is read; a link without it gives a null extra.
                Uri uri = Uri.parse(urlSpan.getURL());
                String type = uri.getQueryParameter("type");
                intent.putExtra("type", type);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Links are drawn in the red button color and without underline.
                ds.setColor(getResources().getColor(R.color.red_btn_bg_color));
                ds.setUnderlineText(false);
            }
        }, start, end, flags);
    }

    public void topBack(View view) {
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.forget:
                startActivity(new Intent(this, ForgetPwdActivity.class));
                break;
            case R.id.wechat:
                // whereOauth has to be set before authorization starts, because the profile
                // callback switches on it.
                whereOauth = "wechat";
                mShareAPI.doOauthVerify(this, SHARE_MEDIA.WEIXIN, umAuthListener);
                break;
            case R.id.qq:
                whereOauth = "qq";
                mShareAPI.doOauthVerify(this, SHARE_MEDIA.QQ, umAuthListener);

                break;
            case R.id.sina:
                whereOauth = "sina";
                mShareAPI.doOauthVerify(this, SHARE_MEDIA.SINA, umAuthListener);
                break;
            case R.id.login:
                // Both fields must be non-empty; the dialog cannot be cancelled and is dismissed
                // only when loginListener receives a response.
                if (!TextUtils.isEmpty(phoneNum.getText()) && !TextUtils.isEmpty(pwd.getText())) {
                    dialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
                    dialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                    dialog.setTitleText("Loading");
                    dialog.setCancelable(false);
                    dialog.show();
                    login();
                } else {
                    Toast.makeText(this, "请确认登录信息", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the activity result on to UMShareAPI so the platform authorization can report
        // back to umAuthListener.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    void login() {
        SetMemberLoginReq req = new SetMemberLoginReq();
        req.username = phoneNum.getText().toString();
        req.password = pwd.getText().toString();
        // No third-party bean and isOther false, so loginListener neither copies nor saves profile
        // data.
        App.getInstance().requestJsonData(req, new loginListener(null, false), null);
    }

    void otherLogin(BeanSetMemberOtherlogin beanSetMemberOtherlogin) {
        // isOther true makes loginListener save the bean and, on failure, continue to
        // UpdateTelActivity instead of toasting.
        App.getInstance().requestJsonData(beanSetMemberOtherlogin, new loginListener(beanSetMemberOtherlogin,true), null);

    }

    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //授权开始的回调
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Authorization alone gives no profile; getPlatformInfo fetches it and reports to
            // umGetUserInfoListener.
            mShareAPI.getPlatformInfo(LoginActivity.this, platform, umGetUserInfoListener);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "取消授权", Toast.LENGTH_SHORT).show();
        }
    };

    private UMAuthListener umGetUserInfoListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //授权开始的回调
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, final Map<String, String> data) {
            final BeanSetMemberOtherlogin bean = new BeanSetMemberOtherlogin();
            // The platform label sent to the server is "weixin" for WeChat and the platform's own
            // name for QQ and Sina.
            switch (whereOauth) {
                case "wechat":
                    bean.app = "weixin";
                    break;
                case "sina":
                    bean.app = "sina";
                    break;
                case "qq":
                    bean.app = "qq";
                    break;
            }

            // Platforms name the same fields differently, so each pair of keys fills one field; if
            // both keys of a pair are present, the one iterated last wins. Every key is logged.
            for (String key : data.keySet()) {
                App.getInstance().log.e(key);
                switch (key) {
                    case "id":
                    case "openid":
                        bean.openid = data.get(key);
                        break;
                    case "name":
                    case "screen_name":
                        bean.realname = data.get(key);
                        break;
                    case "iconurl":
                    case "profile_image_url":
                        bean.icon = data.get(key);
                        break;
                }
            }
            otherLogin(bean);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "取消授权", Toast.LENGTH_SHORT).show();
        }
    };

    class loginListener implements Response.Listener<BaseBeanRsp<SetMemberLoginRsp>> {

        private boolean isOther;
        /**
         * Profile forwarded to UpdateTelActivity when a third-party login fails; it stays null for
         * password logins.
         */
        private GetOtherRegisterMessage message;

        /**
         * beanSetMemberOtherlogin is read only when isOther is true, so password logins may pass
         * null; for third-party logins the bean is also saved under the key "otherlogin".
         */
        public loginListener(BeanSetMemberOtherlogin beanSetMemberOtherlogin, boolean isOther) {
            if (isOther) {
                message = new GetOtherRegisterMessage();
                message.app = beanSetMemberOtherlogin.app;
                message.icon = beanSetMemberOtherlogin.icon;
                message.openid = beanSetMemberOtherlogin.openid;
                message.realname = beanSetMemberOtherlogin.realname;
                CDUtil.saveObject(beanSetMemberOtherlogin,"otherlogin");
            }
            this.isOther = isOther;
        }

        @Override
        public void onResponse(BaseBeanRsp<SetMemberLoginRsp> response) {
            if (dialog != null) {
                dialog.dismiss();
            }
            // State 1 means success, and data must then hold at least one user, whose id sets the
            // push alias before the account check.
            if (response.state == 1) {
                SetMemberLoginRsp user = response.data.get(0);
                PushUtil.setAlias(App.getInstance(), user.userid);
                // An empty account sends the login data to UpdateTelActivity without storing the
                // user here.
                if (TextUtils.isEmpty(response.data.get(0).account)) {
                    Intent intent = new Intent(LoginActivity.this, UpdateTelActivity.class);
                    intent.putExtra("loginData", response.data.get(0));
                    LoginActivity.this.startActivity(intent);
                    LoginActivity.this.finish();
                } else {
                    App.getInstance().setUser(response.data.get(0));
                    // Push registration runs only if setUser left the app in a logged-in state.
                    if (App.getInstance().isLogin()){
                        setPush();
                    }
                    // Saves whether this session came from a third-party login.
                    if (isOther) {
                        CDUtil.saveObject(true,"isOther");
                    } else {
                        CDUtil.saveObject(false,"isOther");
                    }
                    LoginActivity.this.finish();
                }
            } else {
                // A failed third-party login goes on to UpdateTelActivity with the platform
                // profile; a failed password login only toasts the server message.
                if (isOther){
                    Intent intent = new Intent(LoginActivity.this, UpdateTelActivity.class);
                    intent.putExtra("other",message);
                    LoginActivity.this.startActivity(intent);
                    LoginActivity.this.finish();
                }else {
                    Toast.makeText(LoginActivity.this, response.msg, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Registers this device for push with type 1, the push registration id, the device model and
     * the current user's id; the response is only logged.
     */
    private void setPush() {
        SetMobilePushuserReq req = new SetMobilePushuserReq();
        req.type = 1;
        req.sn = PushUtil.getRegistrationId(LoginActivity.this);
        req.model = Build.MODEL;
        req.uid = App.getInstance().getCurrentUser().userid;
        App.getInstance().requestJsonData(req,new pushlistener(),null);
    }
    class pushlistener implements Response.Listener<BaseBeanRsp<SetMobilePushuserRsp>>{

        @Override
        public void onResponse(
                BaseBeanRsp<SetMobilePushuserRsp> response) {
            App.getInstance().log.d(response);
        }
    }
}
