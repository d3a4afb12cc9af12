/*
 * Centered, screen-wide dialog that shows the text given at construction in its gift view and is
 * dismissed by Back or a touch outside.
 */
package com.drabetro.zzrb.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.drabetro.zzrb.R;
import com.drabetro.zzrb.tools.ScreenUtil;

public class GoldDialog extends Dialog {
    Activity context;
    String gold;

    public GoldDialog(Activity context,String gold) {
        this(context, R.style.signDialog);
        this.context = context;
        // Kept for onCreate, which puts it on screen exactly as passed.
        this.gold=gold;

    }

    public GoldDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_gold_dialog);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 1.0f;
        params.gravity = Gravity.CENTER;
        // Full screen width; the gift text is filled in only after the layout has been set.
        params.width = ScreenUtil.getScreenWidth(context);
        window.setAttributes(params);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        ((TextView)findViewById(R.id.gift)).setText(gold);
    }
}
