/*
 * Lets the reader choose one of four text sizes, 14, 16, 18 or 20, for either a WebView or a
 * TextView. Each size has a label and a dot view, and both route through onChageTxtStyleListener
 * to chengetxtstyle. That method greys all choices, highlights the chosen one, stores the size in
 * App and applies it to whichever target was given. onCreate replays the stored size so the dialog
 * opens with the current choice marked.
 */
package com.drabetro.zzrb.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.drabetro.zzrb.App;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.tools.ScreenUtil;

public class FontDialog extends Dialog {
    Activity activity;
    WebView webView;
    TextView txtView;
    /**
     * Paired controls: small, middle, big and supbig are the labels, and the fields ending in View
     * are the matching dots; both members of a pair trigger the same size.
     */
    TextView small, middle, big, supbig, smallView, middleView, bigView, supbigView;


    public FontDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    /**
     * Carries the size a control stands for; progress is a font size, not a bar position.
     */
    class onChageTxtStyleListener implements View.OnClickListener {
        int progress;

        public onChageTxtStyleListener(int progress) {
            this.progress = progress;
        }

        @Override
        public void onClick(View view) {
            chengetxtstyle(progress);
        }
    }

    /**
     * The grey reset always runs first, so for a listed size exactly one pair ends up red. Any
     * other size leaves every pair grey and neither stores nor applies anything.
     */
    private void chengetxtstyle(int progress) {
        small.setTextColor(activity.getResources().getColor(R.color.gray));
        middle.setTextColor(activity.getResources().getColor(R.color.gray));
        big.setTextColor(activity.getResources().getColor(R.color.gray));
        supbig.setTextColor(activity.getResources().getColor(R.color.gray));
        smallView.setBackgroundResource(R.drawable.shape_round_gray1_bg);
        middleView.setBackgroundResource(R.drawable.shape_round_gray1_bg);
        bigView.setBackgroundResource(R.drawable.shape_round_gray1_bg);
        supbigView.setBackgroundResource(R.drawable.shape_round_gray1_bg);
        switch (progress) {
            case 14:
                small.setTextColor(activity.getResources().getColor(R.color.red));
                smallView.setBackgroundResource(R.drawable.shape_round_red_dian);
                // Storing comes before applying, so the choice reaches App even when neither
                // target is set.
                App.getInstance().setSize(progress);
                if (webView != null) {
                    webView.getSettings().setDefaultFontSize(progress);
                }
                if(txtView!=null){
                    // setTextSize(float) reads the value in scaled pixels, so 18 means 18sp.
                    txtView.setTextSize(progress);
                }
                break;
            case 16:
                middle.setTextColor(activity.getResources().getColor(R.color.red));
                middleView.setBackgroundResource(R.drawable.shape_round_red_dian);
                App.getInstance().setSize(progress);
                if (webView != null) {
                    webView.getSettings().setDefaultFontSize(progress);
                }
                if(txtView!=null){
                    txtView.setTextSize(progress);
                }
                break;
            case 18:
                big.setTextColor(activity.getResources().getColor(R.color.red));
                bigView.setBackgroundResource(R.drawable.shape_round_red_dian);
                App.getInstance().setSize(progress);
                if (webView != null) {
                    webView.getSettings().setDefaultFontSize(progress);
                }
                if(txtView!=null){
                    txtView.setTextSize(progress);
                }
                break;
            case 20:
                supbig.setTextColor(activity.getResources().getColor(R.color.red));
                supbigView.setBackgroundResource(R.drawable.shape_round_red_dian);
                App.getInstance().setSize(progress);
                if (webView != null) {
                    webView.getSettings().setDefaultFontSize(progress);
                }
                if(txtView!=null){
                    txtView.setTextSize(progress);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_font_dialog);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 1.0f;
        params.gravity = Gravity.BOTTOM;
        // activity must already be set here, so only the Activity-taking constructors give a
        // dialog that can be shown.
        params.width = ScreenUtil.getScreenWidth(activity);
        window.setAttributes(params);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        small = (TextView) findViewById(R.id.small);
        middle = (TextView) findViewById(R.id.middle);
        big = (TextView) findViewById(R.id.big);
        supbig = (TextView) findViewById(R.id.supbig);
        // The numbers passed here are the sizes stored and applied, e.g. tapping big stores 18.
        small.setOnClickListener(new onChageTxtStyleListener(14));
        middle.setOnClickListener(new onChageTxtStyleListener(16));
        big.setOnClickListener(new onChageTxtStyleListener(18));
        supbig.setOnClickListener(new onChageTxtStyleListener(20));
        smallView = (TextView) findViewById(R.id.smallView);
        middleView = (TextView) findViewById(R.id.middleView);
        bigView = (TextView) findViewById(R.id.bigView);
        supbigView = (TextView) findViewById(R.id.supbigView);
        smallView.setOnClickListener(new onChageTxtStyleListener(14));
        middleView.setOnClickListener(new onChageTxtStyleListener(16));
        bigView.setOnClickListener(new onChageTxtStyleListener(18));
        supbigView.setOnClickListener(new onChageTxtStyleListener(20));
        // Cancel only closes the dialog; a size already chosen stays applied.
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        // Replaying the stored size also applies it to the target again and stores it again. A
        // stored value outside the four leaves all controls in their layout colours.
        int size = App.getInstance().getSize();
        switch (size) {
            case 14:
                chengetxtstyle(14);
                break;
            case 16:
                chengetxtstyle(16);
                break;
            case 18:
                chengetxtstyle(18);
                break;
            case 20:
                chengetxtstyle(20);
                break;
        }
    }

    /**
     * Each public constructor sets exactly one target and leaves the other null, so chengetxtstyle
     * skips the missing one.
     */
    public FontDialog(Activity context, WebView webView) {
        this(context, R.style.publicDialog);
        this.activity = context;
        this.webView = webView;
    }

    public FontDialog(Activity context, TextView txtView) {
        this(context, R.style.publicDialog);
        this.activity = context;
        this.txtView = txtView;
    }
}
