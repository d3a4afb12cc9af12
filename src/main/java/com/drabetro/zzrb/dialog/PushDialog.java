/*
 * Shows a bottom-anchored, full-width dialog with an on/off choice for push notifications.
 * onCreate reads the switch from SPUtil under BaseConstant.PUSHSWITCH, defaulting to on, and
 * checks the matching button. Changing the choice saves the new value, calls PushUtil to start or
 * close push, and closes the dialog. The cancel view only closes it. Only the Activity constructor
 * sets context, which every step here uses.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.drabetro.zzrb.BaseConstant;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.tools.SPUtil;
import com.drabetro.zzrb.tools.ScreenUtil;
import com.drabetro.zzrb.util.PushUtil;

public class PushDialog extends Dialog implements View.OnClickListener {
    TextView cancel;
    RadioButton open, close;
    RadioGroup radioGroup;
    Context context;

    public PushDialog(Activity context) {
        this(context, R.style.publicDialog);
        this.context = context;

    }

    public PushDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onClick(View v) {
        cancel();
        if (v.getId() == R.id.cancel) {
            cancel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_push_dialog);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 1f;
        params.gravity = Gravity.BOTTOM;
        params.width = ScreenUtil.getScreenWidth(context);
        window.setAttributes(params);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        open = findViewById(R.id.open);
        close = findViewById(R.id.close);
        radioGroup = findViewById(R.id.radioGroup);
        // The default of true means open is checked when nothing is stored; the cast assumes a
        // Boolean was stored.
        boolean pushOn = (boolean) SPUtil.get(context, BaseConstant.PUSHSWITCH, true);

        if (pushOn) {
            open.setChecked(true);
        } else {
            close.setChecked(true);
        }
        // The listener is attached after the initial check, so opening the dialog never starts or
        // stops push by itself.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The preference is written before PushUtil is called, and each branch closes the
                // dialog itself; a checked id matching neither button leaves the dialog open.
                switch (checkedId) {
                    case R.id.open:
                        SPUtil.put(context, BaseConstant.PUSHSWITCH, true);
                        PushUtil.startPush(context);
                        cancel();
                        break;
                    case R.id.close:
                        SPUtil.put(context, BaseConstant.PUSHSWITCH, false);
                        PushUtil.closePush(context);
                        cancel();
                        break;
                }
            }
        });
        findViewById(R.id.cancel).setOnClickListener(this);

    }
}
