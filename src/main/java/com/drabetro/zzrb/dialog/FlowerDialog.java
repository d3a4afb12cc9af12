/*
 * Plain centered dialog that shows the flower layout in the flowerDialog theme and closes on Back
 * or a touch outside.
 */
package com.drabetro.zzrb.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.drabetro.zzrb.R;

public class FlowerDialog extends Dialog{
    Activity context;

    public FlowerDialog(Activity context) {
        this(context, R.style.flowerDialog);
        this.context = context;
    }

    public FlowerDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flower_dialog);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Full opacity and centered; the width is left to the theme and layout.
        params.alpha = 1.0f;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }
}
