/*
 * Sends a collection request for an article and shows the server's reply as a toast. The request
 * carries the logged-in user's id, or 0 with no login, plus the article id. A collectListener
 * built from the flag decides whether a successful reply is shown. A Handler field, when sent a
 * message, shows a GoldDialog with the message's text for 1.5 seconds.
 */
package com.drabetro.zzrb.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.android.volley.Response;
import com.drabetro.zzrb.App;
import com.drabetro.zzrb.dialog.GoldDialog;
import com.drabetro.zzrb.requestbean.SetMemberCollectionReq;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.SetSmsSendcodeRsp;

public class GiftShareUtils {
    Activity activity;

    public GiftShareUtils(Activity activity) {
        this.activity = activity;
    }

    public void SetCollect(int i, int comefrom, boolean flag, Object art_id, String title) {
        SetMemberCollectionReq setMemberCollectionReq = new SetMemberCollectionReq();
        // With no logged-in user the request is sent with userid 0 rather than skipped.
        setMemberCollectionReq.userid = App.getInstance().isLogin() ? App.getInstance().getCurrentUser().userid : 0;
        setMemberCollectionReq.newsid = art_id;
        // The flag only reaches the listener and does not change the request itself.
        App.getInstance().requestJsonData(setMemberCollectionReq, new collectListener(flag), null);

    }

    class collectListener implements Response.Listener<BaseBeanRsp<SetSmsSendcodeRsp>> {

        boolean isCollcect;

        public collectListener(boolean flag) {
            isCollcect = flag;
        }

        @Override
        public void onResponse(BaseBeanRsp<SetSmsSendcodeRsp> response) {
            // Only the first entry of data is read; a null data list shows nothing.
            if (response.data != null) {
                // State 1 shows the message only when the flag was false, so flag true and state 1
                // is silent; any other state always shows the message.
                if (response.data.get(0).state == 1) {
                    if (!isCollcect)
                        Toast.makeText(activity, response.data.get(0).msg, Toast.LENGTH_SHORT).show();
                } else
                    Toast.makeText(activity, response.data.get(0).msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private Handler goldHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj must be non-null, since its text becomes the dialog's content.
            String gold = msg.obj.toString();
            GoldDialog goldDialog = new GoldDialog(activity, gold);
            // The dialog is not shown once the activity is finishing, so no window is added to a
            // closing activity.
            if (!activity.isFinishing()) {
                goldDialog.show();
                // The dialog is cancelled 1500 ms after being shown on the same thread's looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goldDialog.cancel();
                    }
                }, 1500);
            }
        }
    };

}
