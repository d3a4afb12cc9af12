/*
 * First registration step: collects a phone number, asks the server to text a verification code,
 * and passes the phone and code on to RegisterFinishActivity. Tapping send checks the number and
 * sends the request. On success, smsCodeListener disables the button, starts a two-minute myCount
 * countdown that relabels it every second, and sets isGoNext. The next-step handler needs both
 * fields filled and a countdown to exist, stops that countdown, and moves on only if the latest
 * code request succeeded. A clickable agreement line opens AgreementActivity with the link's type
 * parameter.
 */
package com.drabetro.zzrb.mime;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.drabetro.zzrb.tools.RegexUtil;
import com.umeng.message.PushAgent;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private TextView title, other;
    private ImageView back;
    private EditText phone, code;
    private TextView sendCode, next_step;
    /**
     * Created only when a code request succeeds, so null means no code has been sent successfully
     * from this screen.
     */
    private myCount count;

    SetSmsSendcodeRsp smsSendcodeRsp;
    /**
     * Holds whether the latest code request returned state 1; a later failed request sets it back
     * to false even though count still exists.
     */
    private boolean isGoNext = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        setContentView(R.layout.activity_register);


        title = (TextView) findViewById(R.id.title);
        other = (TextView) findViewById(R.id.other);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        title.setText("注册");

        other.setVisibility(View.VISIBLE);
        other.setText("登录");
        other.setOnClickListener(this);

        phone = (EditText) this.findViewById(R.id.phone);
        code = (EditText) this.findViewById(R.id.code);
        sendCode = (TextView) this.findViewById(R.id.send_code);
        next_step = (TextView) this.findViewById(R.id.next_step);


        sendCode.setOnClickListener(this);
        next_step.setOnClickListener(this);
        ActivityManger.addActivity(this);


        TextView mAgreementValue = (TextView) findViewById(R.id.mAgreementValue);
        // Each anchor carries a "type" query parameter, which setLinkClickable reads and forwards
        // to AgreementActivity as the "type" extra.
        String privacy = "注册即代表同意<a href=\"" + "exampleapp://app.example/user?type=10" + "\">《用户使用协议》</a>及<a href=\"" + "exampleapp://app.example/hide?type=11" + "\">《隐私协议》</a>";
        mAgreementValue.setText(getClickableHtml(privacy));
        mAgreementValue.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the default tint drawn over link text while it is pressed.
        mAgreementValue.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Parses the HTML, then replaces every URLSpan with a ClickableSpan so a tap opens an in-app
     * screen instead of the link's URI. The LinkMovementMethod set in onCreate is what makes these
     * spans respond to touches.
     */
    private CharSequence getClickableHtml(String html) {
        Spanned spannedHtml = Html.fromHtml(html);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        for (final URLSpan span : urls) {
            setLinkClickable(clickableHtmlBuilder, span);
        }
        return clickableHtmlBuilder;
    }

    /**
     * Copies the old span's start, end and flags so the new span covers exactly the same text. For
     * the first link, a tap passes the string "10" taken from its query string.
     */
    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), AgreementActivity.class);
                String toTypeUri = urlSpan.getURL();
                String typeValue = Uri.parse(toTypeUri).getQueryParameter("type");
                intent.putExtra("type", typeValue);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Draws the link text in the red button color, without an underline.
                ds.setColor(getResources().getColor(R.color.red_btn_bg_color));
                ds.setUnderlineText(false);
            }
        };
        // The URLSpan is removed first so that only the ClickableSpan reacts to the tap.
        clickableHtmlBuilder.removeSpan(urlSpan);
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }

    /**
     * Returns true for any non-empty text, including text made only of whitespace.
     */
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

            case R.id.send_code:
                //发送验证码
                if (RegexUtil.isCellphone(phone.getText().toString())) {
                    SetSmsSendcodeReq req = new SetSmsSendcodeReq();
                    req.mobile = phone.getText().toString().trim();
                    req.type = 0;
                    App.getInstance().requestJsonData(req
                            , new smsCodeListener()
                            , null);
                } else {
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.next_step:
                if (noEmpty(phone) && noEmpty(code)) {
                    // count exists only after a successful send. Calling onFinish directly
                    // restores the button's label, enabled state and red background, and cancel
                    // stops further ticks, whether or not the user goes on.
                    if (count != null) {
                        count.onFinish();
                        count.cancel();
                        // When isGoNext is false the latest request failed, and the screen stays
                        // as it is with no message.
                        if (isGoNext) {
                            Intent intent = new Intent(this, RegisterFinishActivity.class);
                            intent.putExtra(RegisterFinishActivity.CODE, code.getText().toString().trim());
                            intent.putExtra(RegisterFinishActivity.MOBILE, phone.getText().toString().trim());
                            startActivity(intent);
                            // Closing this step means pressing back on the next screen does not
                            // return here.
                            finish();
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
     * Countdown that keeps the send button showing the seconds left; smsCodeListener creates it
     * with 120000 ms in total and 1000 ms steps.
     */
    class myCount extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
         *                          until the countdown is done and {@link #onFinish()} is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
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
            // Integer division drops the fraction, so 45300 ms remaining shows as 45 seconds.
            sendCode.setText(millisUntilFinished / 1000 + "s重新发送");
            sendCode.setBackground(getResources().getDrawable(R.drawable.shape_bg_gray));

        }
    }

    private class smsCodeListener implements Response.Listener<BaseBeanRsp<SetSmsSendcodeRsp>> {
        @Override
        public void onResponse(BaseBeanRsp<SetSmsSendcodeRsp> response) {
            // State 1 means the server accepted the request; the button stays disabled until
            // myCount.onFinish enables it again. The server's msg is shown in both cases.
            if (response.state == 1) {
                sendCode.setEnabled(false);
                code.requestFocus();
                count = new myCount(60 * 2 * 1000, 1000);
                count.start();
                isGoNext = true;
            } else {
                isGoNext = false;
            }
            Toast.makeText(RegisterActivity.this, response.msg, Toast.LENGTH_SHORT).show();
        }
    }


}
