/*
 * Opens the screen that a push notification points to, then closes itself. The payload is a JSON
 * string with newsid and type. It comes either from the launching intent's data extra in onCreate
 * or from the custom field of a message body passed to onMessage. Both paths end in pushSkip,
 * which parses the payload into PushData and starts the subject, live or article screen. The
 * window is set fullscreen before super.onCreate runs.
 */
package com.drabetro.zzrb;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.drabetro.zzrb.live.LiveDetailsActivity;
import com.drabetro.zzrb.news.NewsDetailsActivity;
import com.drabetro.zzrb.news.NewsSubjectActivity;
import com.umeng.message.UmengNotifyClickActivity;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

public class PushActivity extends UmengNotifyClickActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(bundle);
        pushSkip(getIntent().getStringExtra("data"));
        // finish runs right after pushSkip has started its target, so this activity does not stay
        // on the back stack.
        finish();
    }

    /**
     * Target class for fastjson parsing. Fields missing from the JSON keep the int default 0, so a
     * payload without type opens an article.
     */
    public static class PushData {

        private int newsid;
        private int type;

        public int getNewsid() {
            return newsid;
        }

        public void setNewsid(int newsid) {
            this.newsid = newsid;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        // An empty body is ignored. Malformed JSON, or any other exception, is caught and only
        // logged.
        try {
            String body = intent.getStringExtra("body");
            if (TextUtils.isEmpty(body)) {
                return;
            }
            UMessage msg = new UMessage(new JSONObject(body));
            pushSkip(msg.custom);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same routing as MainActivity.getPushIntent: type 11 goes to subjects and type 5 to
     * live pages, both with the id as a String, and anything else goes to an article with the int
     * id. An empty data string does nothing. Only a NullPointerException is caught here, for
     * example when the payload parses to null.
     */
    private void pushSkip(String data) {
        if(!TextUtils.isEmpty(data)) {
            try {
                System.err.println(data);
                PushData pushData = JSON.parseObject(data, PushData.class);
                int type = pushData.getType();
                System.err.println(pushData.getNewsid() + type);
                switch (type) {
                    case 11:
                        Intent subjectIntent = new Intent(this, NewsSubjectActivity.class);
                        subjectIntent.putExtra(NewsSubjectActivity.CONNECTID, String.valueOf(pushData.getNewsid()));
                        startActivity(subjectIntent);
                        break;
                    case 5:
                        Intent liveIntent = new Intent(this, LiveDetailsActivity.class);
                        liveIntent.putExtra("LiveID", String.valueOf(pushData.getNewsid()));
                        startActivity(liveIntent);
                        break;
                    default:
                        Intent detailsIntent = new Intent(this, NewsDetailsActivity.class);
                        detailsIntent.putExtra(BaseConstant.NEWS_ID, pushData.getNewsid());
                        startActivity(detailsIntent);
                        break;
                }
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            }
        }


    }
}
