/*
 * Shows a bottom-anchored, full-width dialog that inflates the offline layout, looks up a count
 * text view and a progress bar, and closes when the cancel view is tapped. The screen width comes
 * from the Activity passed to the one-argument constructor, so onCreate depends on that
 * constructor having been used.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabetro.zzrb.R;
import com.drabetro.zzrb.tools.ScreenUtil;

public class OfflineDialog extends Dialog {
    TextView num;
    /**
     * Set only by the Activity constructor; onCreate measures the screen width from it.
     */
    Activity activity;
    ProgressBar pb_progressbar;

    public OfflineDialog(Activity activity) {
        this(activity, R.style.publicDialog);
        this.activity = activity;

    }

    public OfflineDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_offline_dialog);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 1f;
        params.gravity = Gravity.BOTTOM;
        params.width = ScreenUtil.getScreenWidth(activity);
        window.setAttributes(params);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // These lookups must follow setContentView, because the dialog's findViewById searches
        // only the inflated content.
        num = findViewById(R.id.num);
        pb_progressbar = findViewById(R.id.pb_progressbar);
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

    }
}
