/*
 * Shows a bottom-anchored dialog for choosing the current user's sex between two radio buttons and
 * saving the choice to the server. onCreate pre-checks open when the cached user's sex is 1 and
 * close otherwise, then routes taps on either button and on the cancel view to onClick. A tap on a
 * radio button calls updateMsg, which sends a SetMemberInformationReq through App.requestJsonData.
 * On success, updateMsgListener shows the server message, copies the choice into the cached user,
 * saves it and broadcasts UserActivity.ACTION. The request and the response handler each read the
 * checked button when they run, so both depend on radioGroup still holding the chosen id.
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
import android.widget.Toast;

import com.android.volley.Response;
import com.drabetro.zzrb.App;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.mime.UserActivity;
import com.drabetro.zzrb.requestbean.SetMemberInformationReq;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.SetMemberInformationRsp;
import com.drabetro.zzrb.responbean.SetMemberLoginRsp;
import com.drabetro.zzrb.tools.ScreenUtil;

public class SexDialog extends Dialog implements View.OnClickListener {
    TextView cancel;
    RadioButton open, close;
    RadioGroup radioGroup;
    Context context;

    public SexDialog(Activity context) {
        this(context, R.style.publicDialog);
        this.context = context;

    }

    public SexDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * A radio button's click listener runs after the button has been checked, so updateMsg reads
     * the new choice; tapping the button that is already checked still sends a request.
     */
    @Override
    public void onClick(View v) {
        cancel();
        int id = v.getId();
        if (id == R.id.cancel) {
            cancel();
        } else if (id == R.id.close || id == R.id.open) {
            updateMsg();
            cancel();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sex_dialog);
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
        // Saving is driven by the click listeners set below rather than by this callback, so the
        // setChecked calls during setup send no request.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

            }
        });
        findViewById(R.id.cancel).setOnClickListener(this);
        // getCurrentUser must return a user here, because sex is read directly. Any value other than 1
        // checks close.
        SetMemberLoginRsp user = App.getInstance().getCurrentUser();
        if (user.sex == 1) {
            open.setChecked(true);
        } else {
            close.setChecked(true);
        }
        open.setOnClickListener(this);
        close.setOnClickListener(this);
    }

    void updateMsg() {
        SetMemberInformationReq req = new SetMemberInformationReq();
        req.userid = App.getInstance().getCurrentUser().userid;
        // Maps open to 1 and anything else to 0, matching the check against 1 in onCreate; for
        // example, with close checked, usersex is 0.
        req.usersex = radioGroup.getCheckedRadioButtonId() == R.id.open ? 1 : 0;

        // onClick has already called cancel before this runs, so the response is handled after the
        // dialog is gone, through the context and radioGroup the dialog still holds.
        App.getInstance().requestJsonData(req, new updateMsgListener(), null);

    }

    /**
     * An inner, non-static class, so it can read the dialog's context and radioGroup.
     */
    class updateMsgListener implements Response.Listener<BaseBeanRsp<SetMemberInformationRsp>> {

        @Override
        public void onResponse(BaseBeanRsp<SetMemberInformationRsp> response) {
            // Only state 1 counts as success; any other state shows a fixed failure message and
            // leaves the cached user unchanged.
            if (response.state == 1) {
                Toast.makeText(context, response.msg, Toast.LENGTH_SHORT).show();
                SetMemberLoginRsp user = App.getInstance().getCurrentUser();
                // Sex is recomputed from the group rather than taken from the request, and the two
                // agree as long as the checked button has not changed since updateMsg.
                user.sex = radioGroup.getCheckedRadioButtonId() == R.id.open ? 1 : 0;
                // The user is stored before the broadcast, so a receiver of UserActivity.ACTION
                // that rereads the current user sees the new sex.
                App.getInstance().updateUser(user);
                Intent intent = new Intent(UserActivity.ACTION);
                context.sendBroadcast(intent);

            } else {
                Toast.makeText(context, "修改个人信息失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
