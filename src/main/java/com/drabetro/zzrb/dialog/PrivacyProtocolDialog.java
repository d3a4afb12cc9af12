/*
 * Shows a modal privacy-consent DialogFragment that renders an HTML notice whose links open
 * AgreementActivity inside the app. getClickableHtml parses the HTML, and setLinkClickable swaps
 * each URLSpan for a ClickableSpan over the same range. onCreateView removes the title bar, and
 * onStart sizes the window and blocks the back key and outside touches. onViewCreated wires both
 * buttons and applies optional text colors from the arguments. The sure button forwards to a
 * listener set through setOnDialogSureClickListener and leaves dismissal to it, dismissing on its
 * own only when no listener is set.
 */
package com.drabetro.zzrb.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.drabetro.zzrb.App;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.mime.AgreementActivity;
import com.drabetro.zzrb.tools.DensityUtils;
import com.drabetro.zzrb.tools.ScreenUtil;

public class PrivacyProtocolDialog extends DialogFragment {

    private TextView mContent;
    private TextView mCancle;
    private TextView mSure;
    private OnDialogSureClickListener listener;

    /**
     * Returns the builder rather than the parsed Spanned, because spans can be replaced only on a
     * mutable copy; the notice below has two anchors, so two spans are replaced.
     */
    private CharSequence getClickableHtml(String html) {
        Spanned spannedHtml = Html.fromHtml(html);
        SpannableStringBuilder clickableHtmlBuilder = new SpannableStringBuilder(spannedHtml);
        // getSpans returns its own array, so the loop can remove and add spans on the builder
        // without disturbing its own iteration.
        URLSpan[] urls = clickableHtmlBuilder.getSpans(0, spannedHtml.length(), URLSpan.class);
        for (final URLSpan span : urls) {
            setLinkClickable(clickableHtmlBuilder, span);
        }

        return clickableHtmlBuilder;
    }


    /**
     * Captures the original start, end and flags so the new span covers exactly the same linked
     * text.
     */
    private void setLinkClickable(final SpannableStringBuilder clickableHtmlBuilder, final URLSpan urlSpan) {
        int start = clickableHtmlBuilder.getSpanStart(urlSpan);
        int end = clickableHtmlBuilder.getSpanEnd(urlSpan);
        int flags = clickableHtmlBuilder.getSpanFlags(urlSpan);
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), AgreementActivity.class);
                // Only the link's type query parameter is passed on. The first anchor in the
                // notice carries type=10, so AgreementActivity receives the extra "type" as the
                // string "10". A link without that parameter passes null.
                intent.putExtra("type", Uri.parse(urlSpan.getURL()).getQueryParameter("type"));
                startActivity(intent);
            }

            // Colors the link text and turns off the underline that ClickableSpan draws by
            // default.
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.red_btn_bg_color));
                ds.setUnderlineText(false);
            }
        };
        // Removing the URLSpan means a tap reaches only the new span and never tries to open the
        // raw URI.
        clickableHtmlBuilder.removeSpan(urlSpan);
        clickableHtmlBuilder.setSpan(clickableSpan, start, end, flags);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The title feature must be requested before the dialog gets its content, which is why
        // this happens here rather than after the view exists.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.dialog_privacy_protocol_layout, container, false);
    }


    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // The window is the screen width minus the pixel value dip2px returns for 120, and because
        // it is centered, that space is split evenly between both sides.
        layoutParams.width = ScreenUtil.getScreenWidth(App.getInstance()) - DensityUtils.dip2px(getActivity(), 120.0F);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        // Together with the key listener below, this means the user can leave the dialog only
        // through the two buttons.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener((DialogInterface dialog, int keyCode, KeyEvent event) -> {
            // Returning true consumes both the down and up events of the back key, so back never
            // closes the dialog; every other key falls through.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            } else {
                return false;
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContent = view.findViewById(R.id.mContent);
        mCancle = view.findViewById(R.id.mCancle);
        mCancle.setOnClickListener(v -> {
            dismiss();
        });
        mSure = view.findViewById(R.id.mSure);
        // With a listener set, the dialog stays open and the listener decides what happens next;
        // without one, sure simply closes the dialog.
        mSure.setOnClickListener(v -> {
            if (listener != null) {
                listener.OnDialogSureClick();
            }else{
                dismiss();
            }
        });
        // The notice text contains two anchors, and their hrefs become the ClickableSpans built by
        // getClickableHtml.
        String text = "请您务必审慎阅读，充分理解\u201C服务协议\u201D和\u201C隐私政策\u201D各条款内容，包括但不限于：为了向您提供即时讯息，内容分享等服务，我们需要收集您的设备信息，操作日志等个人信息。您可以在设置中查看、变更、删除个人信息并管理你的授权。<br>您可阅读<a href=\"" + "zzdgzzdaily://app/user?type=10" + "\">《用户协议》</a>和<a href=\"" + "zzdgzzdaily://app/hide?type=11" + "\">《隐私政策》</a>了解详细信息。如您同意，请点击“同意”开始接受我们的服务。";
        mContent.setText(getClickableHtml(text));
        // LinkMovementMethod routes taps to the ClickableSpans; without it, the links would render
        // but not respond.
        mContent.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the tint shown while a link is pressed.
        mContent.setHighlightColor(Color.TRANSPARENT);
        // The optional colors must be strings that Color.parseColor accepts, such as "#RRGGBB"; an
        // unparseable value makes it throw IllegalArgumentException.
        if (getArguments() != null && getArguments().containsKey("leftColor")) {
            mCancle.setTextColor(Color.parseColor(getArguments().getString("leftColor")));
        }
        if (getArguments() != null && getArguments().containsKey("rightColor")) {
            mSure.setTextColor(Color.parseColor(getArguments().getString("rightColor")));
        }
    }

    public interface OnDialogSureClickListener {
        void OnDialogSureClick();
    }

    public void setOnDialogSureClickListener(OnDialogSureClickListener listener) {
        this.listener = listener;
    }
}
