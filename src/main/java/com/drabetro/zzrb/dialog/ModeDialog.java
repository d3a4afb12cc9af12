/*
 * Shows a bottom-anchored, full-width dialog that lets the user pick one of three reading modes.
 * onCreate reads the stored mode from SPUtil under BaseConstant.READINGMODE and checks the
 * matching radio button. When the selection changes, the listener writes 1, 2 or 3 back,
 * broadcasts an intent with the READMODE action and closes the dialog. The cancel view sends the
 * same broadcast. Only the Activity constructor sets context, and onCreate and both handlers read
 * it.
 */
package com.drabetro.zzrb.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.drabetro.zzrb.BaseConstant;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.tools.SPUtil;
import com.drabetro.zzrb.tools.ScreenUtil;

public class ModeDialog extends Dialog implements View.OnClickListener {
    /**
     * Intent action string for every broadcast this dialog sends, whether it closes through a mode
     * change or through the cancel view.
     */
    public static final String READMODE = "readmode";
    TextView cancel;
    RadioButton mode1, mode2, mode3;
    RadioGroup radioGroup;
    Context context;

    /**
     * context is assigned after delegating, so the themed constructor runs while the field is
     * still null; this is the only constructor that fills it.
     */
    public ModeDialog(Activity context) {
        this(context, R.style.publicDialog);
        this.context = context;

    }

    public ModeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onClick(View v) {
        cancel();
        if (v.getId() == R.id.cancel) {
            Intent intent = new Intent(READMODE);
            context.sendBroadcast(intent);
            cancel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_mode_dialog);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 1f;
        params.gravity = Gravity.BOTTOM;
        params.width = ScreenUtil.getScreenWidth(context);
        window.setAttributes(params);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        mode1 = findViewById(R.id.mode1);
        mode2 = findViewById(R.id.mode2);
        mode3 = findViewById(R.id.mode3);
        radioGroup = findViewById(R.id.radioGroup);
        // A default of 1 applies when nothing is stored, and the cast assumes an Integer was
        // stored. Any value other than 1 or 2, for example 3 or 0, falls to the else branch and
        // checks mode3.
        int mode = (int) SPUtil.get(context, BaseConstant.READINGMODE, 1);

        if (mode == 1) {
            mode1.setChecked(true);
        } else if (mode == 2) {
            mode2.setChecked(true);
        } else {
            mode3.setChecked(true);
        }
        // The listener is attached after the initial setChecked, so pre-checking the saved mode
        // neither writes a value nor sends a broadcast.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A checked id outside the three cases writes nothing, but the broadcast and
                // cancel below still run.
                switch (checkedId) {
                    case R.id.mode1:
                        SPUtil.put(context, BaseConstant.READINGMODE, 1);
                        break;
                    case R.id.mode2:
                        SPUtil.put(context, BaseConstant.READINGMODE, 2);
                        break;
                    case R.id.mode3:
                        SPUtil.put(context, BaseConstant.READINGMODE, 3);
                        break;
                }
                context.sendBroadcast(new Intent(READMODE));
                cancel();
            }
        });
        findViewById(R.id.cancel).setOnClickListener(this);

    }
}
