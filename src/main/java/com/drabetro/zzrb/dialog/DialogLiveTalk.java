/*
 * Collects a comment or reply for a live session in a bottom sheet and posts it to the server. The
 * constructor fixes the session, head id, broadcast action, reply name and speaker mode. onCreate
 * lays out the window and opens the keyboard. A submit click builds one of two request types,
 * chosen by isMasterSpeak, and pairs it with its own response listener. Each listener toasts the
 * server message, hides the keyboard, broadcasts the action on success and then closes the dialog.
 */
package com.drabetro.zzrb.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.drabetro.zzrb.App;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.requestbean.SetLiveMasterspeakReq;
import com.drabetro.zzrb.requestbean.SetLiveSpeakReq;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.StateSuccessRsp;
import com.drabetro.zzrb.tools.KeyBoardUtils;
import com.drabetro.zzrb.tools.ScreenUtil;

import java.util.ArrayList;

public class DialogLiveTalk extends Dialog implements View.OnClickListener{
    /**
     * The host activity. Toasts, keyboard calls, broadcasts and the screen width all go through
     * it, so it must be set before onCreate runs.
     */
    Activity context;
    Context contexts;
    EditText comment;
    String  LiveID;
    String headid;
    String action;
    String name;//回复的人的名字
    boolean isMasterSpeak; //是否是嘉宾说，ture  为嘉宾说
    // 显示金币对话框，1.5 秒后关闭
    private Handler goldHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            final GoldDialog dialog = new GoldDialog(context, msg.obj.toString());
            if (!context.isFinishing()) {
                dialog.show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.cancel();
                    }
                }, 1500);
            }
        }
    };
    /**
     * Handles replies to the guest-speak request. Its status sits in the first list item, so it
     * acts only when data has at least one entry; a null or empty list leaves the dialog open with
     * no feedback.
     */
    class liveListener implements Response.Listener<BaseBeanRsp<StateSuccessRsp>> {
        @Override
        public void onResponse(BaseBeanRsp<StateSuccessRsp> response) {
            if(response.data!=null&&response.data.size()>0) {
                Toast.makeText(context, response.data.get(0).msg, Toast.LENGTH_SHORT).show();
                KeyBoardUtils.closeKeybord(comment, context);
                if (response.data.get(0).state == 1) {
                    // Nothing is broadcast when action is null or empty, but the dialog still
                    // closes below.
                    if(!TextUtils.isEmpty(action)) {
                        Intent intent = new Intent();
                        intent.putExtra(action, action);
                        intent.setAction(action);
                        context.sendBroadcast(intent);
                    }
                }
                cancel();
            }
        }
    }

    /**
     * Chains to the themed constructor first, so these fields are filled only after Dialog itself
     * is built; onCreate reads them later.
     */
    public DialogLiveTalk(Activity context, String  LiveID,String headid,String action,String name,boolean isMasterSpeak) {
        this(context, R.style.signDialog);
        this.context = context;
        this.LiveID=LiveID;
        this.headid=headid;
        this.action=action;
        this.name=name;
        this.isMasterSpeak=isMasterSpeak;
    }

    public DialogLiveTalk(Context context, int themeResId) {
        super(context, themeResId);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.cancer:
                KeyBoardUtils.closeKeybord(comment,context);
                cancel();
                break;
            case R.id.submit:
                // Blank or whitespace-only input is ignored and the dialog stays open, but the
                // text that is sent is the untrimmed original.
                if(!TextUtils.isEmpty(comment.getText().toString().trim())){
                    if(isMasterSpeak) {
                        SetLiveMasterspeakReq liveMasterspeakReq = new SetLiveMasterspeakReq();
                        liveMasterspeakReq.liveid = LiveID;
                        // A user who is not logged in sends a null userid instead of being stopped
                        // here.
                        liveMasterspeakReq.userid = App.getInstance().isLogin() ? App.getInstance().getCurrentUser().userid : null;
                        liveMasterspeakReq.content = comment.getText().toString();
                        liveMasterspeakReq.headid=headid;
                        // Success replies go to liveListener, which reads its status from
                        // data.get(0).
                        App.getInstance().requestJsonData(liveMasterspeakReq, new DialogLiveTalk.liveListener(), null);
                    }else{
                        SetLiveSpeakReq req = new SetLiveSpeakReq();
                        req.liveid = LiveID;
                        req.userid = App.getInstance().isLogin() ? App.getInstance().getCurrentUser().userid : null;
                        req.headid=headid;
                        req.content = comment.getText().toString();
                        App.getInstance().requestJsonData(req, new speakListener(), null);
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_discuss);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 1.0f;
        params.gravity = Gravity.BOTTOM;
        params.width = ScreenUtil.getScreenWidth(context);
        window.setAttributes(params);
        setCancelable(true);
        // Touches outside are ignored, so a stray tap does not discard typed text, while Back
        // still cancels because setCancelable(true) is set.
        setCanceledOnTouchOutside(false);
        comment= (EditText) findViewById(R.id.comment);
        comment.setFocusable(true);
        KeyBoardUtils.openKeybord(comment,context);
        findViewById(R.id.submit).setOnClickListener(this);
        findViewById(R.id.cancer).setOnClickListener(this);
        // Any cancel, whether by Back, the cancel button or a listener, hides the soft keyboard
        // first.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                KeyBoardUtils.closeKeybord(comment,context);
                cancel();
            }
        });
        // With no reply target the hint invites a new comment; otherwise it names the person being
        // replied to, e.g. name "abc" gives "回复abc:".
        if(TextUtils.isEmpty(name)){
            comment.setHint("我来说两句...");
        }else {
            comment.setHint("回复"+name+":");
        }
    }


    /**
     * Handles plain-speak replies. Unlike liveListener it needs only a non-null data list and
     * takes msg and state from the top-level response, so an empty list still shows the message
     * and closes the dialog.
     */
    private class speakListener implements Response.Listener<BaseBeanRsp<StateSuccessRsp>> {
        @Override
        public void onResponse(BaseBeanRsp<StateSuccessRsp> response) {
            if(response.data!=null) {
                Toast.makeText(context, response.msg, Toast.LENGTH_SHORT).show();
                KeyBoardUtils.closeKeybord(comment,context);
                if (response.state == 1) {
                    if(!TextUtils.isEmpty(action)) {
                        Intent intent = new Intent();
                        intent.putExtra(action, action);
                        intent.setAction(action);
                        context.sendBroadcast(intent);
                    }
                }
                cancel();
            }
        }
    }
}
