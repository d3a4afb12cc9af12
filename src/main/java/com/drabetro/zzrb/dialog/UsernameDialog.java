/*
 * A bottom, full-width dialog for changing the logged-in user's nickname. onCreate shows the
 * current locke value as a hint and opens the keyboard. Submit sends a SetMemberInformationReq
 * through App, and dataListener applies the new name locally when the reply reports success. Any
 * cancel closes the keyboard through the cancel listener.
 */
package com.drabetro.zzrb.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.drabetro.zzrb.App;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.mime.UserActivity;
import com.drabetro.zzrb.requestbean.SetMemberInformationReq;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.SetMemberInformationRsp;
import com.drabetro.zzrb.responbean.SetMemberLoginRsp;
import com.drabetro.zzrb.tools.KeyBoardUtils;
import com.drabetro.zzrb.tools.ScreenUtil;

public class UsernameDialog extends Dialog implements View.OnClickListener {
    Context context;
    TextView cancel, submit;
    EditText edtName;

    public UsernameDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Sets the context used by onCreate, the toasts and the keyboard helpers.
     */
    public UsernameDialog(Activity context) {
        this(context, R.style.publicDialog);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Every tap cancels first, which closes the keyboard through the cancel listener; the
        // branches below then run with the dialog already closed.
        cancel();
        switch (v.getId()) {
            case R.id.cancel:
                cancel();
                break;
            case R.id.submit:
                cancel();
                // An empty field shows a toast and sends nothing; whitespace-only text is not
                // empty and is sent as typed.
                if (TextUtils.isEmpty(edtName.getText())) {
                    Toast.makeText(context, "昵称不能为空！", Toast.LENGTH_SHORT).show();
                    return;
                }
                SetMemberInformationReq req = new SetMemberInformationReq();
                // Requires a logged-in user from getCurrentUser.
                req.userid = App.getInstance().getCurrentUser().userid;
                req.nickname = edtName.getText().toString();
                // The reply goes to dataListener; the error listener argument is null.
                App.getInstance().requestJsonData(req, new dataListener(), null);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_usrename_dialog);
        int width = ScreenUtil.getScreenWidth(context);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.alpha = 1f;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = width;
        dialogWindow.setAttributes(layoutParams);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        edtName = findViewById(R.id.edtName);
        // Falls back to an empty hint when the stored locke is null.
        edtName.setHint(App.getInstance().getCurrentUser().locke != null ? App.getInstance().getCurrentUser().locke : "");
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
        edtName.setFocusable(true);
        KeyBoardUtils.openKeybord(edtName, context);
        // Runs on every cancel, whether from a button, the back key or a touch outside.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                KeyBoardUtils.closeKeybord(edtName, context);

            }
        });
    }

    /**
     * Handles the server reply to the nickname request sent from onClick.
     */
    class dataListener implements Response.Listener<BaseBeanRsp<SetMemberInformationRsp>> {
        @Override
        public void onResponse(BaseBeanRsp<SetMemberInformationRsp> response) {
            // Only state 1 counts as success; any other reply changes nothing and shows nothing.
            if (response.state == 1) {
                Toast.makeText(context, response.msg, Toast.LENGTH_SHORT).show();
                SetMemberLoginRsp user = App.getInstance().getCurrentUser();
                // The name is read from the field again, so it reflects what the field holds when
                // the reply arrives.
                user.locke = edtName.getText().toString();
                // The broadcast is sent before updateUser stores the changed user object.
                Intent intent = new Intent(UserActivity.ACTION);
                context.sendBroadcast(intent);
                App.getInstance().updateUser(user);
                KeyBoardUtils.closeKeybord(edtName, context);
            }
        }
    }
}
