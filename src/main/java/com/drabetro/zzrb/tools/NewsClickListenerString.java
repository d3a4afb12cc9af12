/*
 * Routes a news item like NewsClickListener, but with String IDs. goWhere can be called directly
 * with any Context, and onClick calls it too. A non-empty veer is wrapped in a WebMessage and
 * opens WebPageActivity. Otherwise linktype picks the page and sends newsid or liveID. There is no
 * articletype check, so no linktype here opens a web page from connecturl.
 */
package com.drabetro.zzrb.tools;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.drabetro.zzrb.BaseConstant;
import com.drabetro.zzrb.WebPageActivity;
import com.drabetro.zzrb.goverment.InfoActivity;
import com.drabetro.zzrb.goverment.RequestDetailsActivity;
import com.drabetro.zzrb.live.LiveDetailsActivity;
import com.drabetro.zzrb.news.NewsDetailsActivity;
import com.drabetro.zzrb.news.NewsPictureActivity;
import com.drabetro.zzrb.news.NewsSubjectActivity;
import com.drabetro.zzrb.view.web.WebMessage;

public class NewsClickListenerString implements View.OnClickListener {
    String newsid;
    String liveID;
    int linktype;
    String connecturl;
    String veer;
    public NewsClickListenerString(String newsid, String liveID, int linktype, String connecturl) {
        this.newsid = newsid;
        this.liveID = liveID;
        this.linktype = linktype;
        this.connecturl = connecturl;
    }

    public NewsClickListenerString(String newsid, String liveID, int linktype, String connecturl, String veer) {
        this.newsid = newsid;
        this.liveID = liveID;
        this.linktype = linktype;
        this.connecturl = connecturl;
        this.veer = veer;
    }

    public void goWhere(Context context) {
        if (veer != null && !TextUtils.isEmpty(veer)) {
            // The URL travels inside a Serializable WebMessage under "URL_MESSAGE" rather than as
            // a plain string extra.
            Bundle b = new Bundle();
            WebMessage webMessage = new WebMessage();
            webMessage.setUrl(veer);
            b.putSerializable("URL_MESSAGE",webMessage);
            Intent intent = new Intent(context, WebPageActivity.class);
            intent.putExtras(b);
            context.startActivity(intent);
        }else {
            switch (linktype) {
                case 0:
                case 2:
                case 5:
                case 7:
                case 10:
                case 9:
                case 15:
                    // With no articletype field, these seven linktypes always open news details
                    // with the String newsid.
                    Intent i = new Intent(context, NewsDetailsActivity.class);
                    i.putExtra(BaseConstant.NEWS_ID, newsid);

                    context.startActivity(i);
                    return;
                case 6:
                    Intent intent = new Intent(context, NewsPictureActivity.class);
                    intent.putExtra(BaseConstant.NEWS_ID, newsid);
                    // The picture page also gets liveID, as a String, under CONNECT_ID.
                    intent.putExtra(BaseConstant.CONNECT_ID, liveID);

                    context.startActivity(intent);

                    return;
                case 8:
                    Intent subjectIntent = new Intent(context, NewsSubjectActivity.class);
                    // liveID carries the subject, live, info and question IDs alike; the info and
                    // question pages read theirs as an int.
                    subjectIntent.putExtra(NewsSubjectActivity.CONNECTID, liveID);
                    context.startActivity(subjectIntent);
                    return;
                // Linktype 1 opens news details with newsid here, not a web page.
                case 1:
                    Intent detailsIntent = new Intent(context, NewsDetailsActivity.class);
                    detailsIntent.putExtra(BaseConstant.NEWS_ID, newsid);
                    context.startActivity(detailsIntent);
                    return;
                case 4:
                    Intent liveIntent = new Intent(context, LiveDetailsActivity.class);
                    liveIntent.putExtra("LiveID", liveID);
                    context.startActivity(liveIntent);
                    return;
                case 17:
                    Intent infoIntent = new Intent(context, InfoActivity.class);
                    // Integer.parseInt needs liveID to be a decimal integer. For example, "12"
                    // becomes 12, while null or "12a" throws NumberFormatException before the
                    // activity starts. The same applies in case 18.
                    infoIntent.putExtra("infoid", Integer.parseInt(liveID));
                    context.startActivity(infoIntent);
                    return;
                case 18:
                    Intent questionIntent = new Intent(context, RequestDetailsActivity.class);
                    questionIntent.putExtra("questionid", Integer.parseInt(liveID));
                    context.startActivity(questionIntent);
                    return;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // onClick delegates to goWhere with the clicked view's context.
        goWhere(view.getContext());
    }
}
