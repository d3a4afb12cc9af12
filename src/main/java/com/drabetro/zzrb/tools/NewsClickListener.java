/*
 * Click listener that opens a page for one news item, using the fields stored at construction. A
 * non-empty veer wins and opens AdWebActivity with that URL. Otherwise linktype picks the
 * activity. For linktypes 0, 2, 5 and 10, an articletype of 14 opens WebActivity with connecturl
 * instead of news details. Every intent starts from the clicked view's context. A linktype with no
 * case does nothing.
 */
package com.drabetro.zzrb.tools;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.drabetro.zzrb.AdWebActivity;
import com.drabetro.zzrb.BaseConstant;
import com.drabetro.zzrb.WebActivity;
import com.drabetro.zzrb.goverment.InfoActivity;
import com.drabetro.zzrb.goverment.RequestDetailsActivity;
import com.drabetro.zzrb.live.LiveDetailsActivity;
import com.drabetro.zzrb.news.NewsDetailsActivity;
import com.drabetro.zzrb.news.NewsPictureActivity;
import com.drabetro.zzrb.news.NewsSubjectActivity;

/**
 * Opens a page for one news item when clicked. The IDs go out as int extras, while
 * NewsClickListenerString puts String values under the same keys (ints for "infoid" and "questionid").
 */
public class NewsClickListener implements View.OnClickListener {
    int newsid;
    int connectid;
    int linktype;
    String connecturl;
    int articletype;
    /**
     * Optional override URL; the five-argument constructor leaves it null.
     */
    String veer;
    public NewsClickListener(int newsid, int connectid, int linktype,int articletype,String connecturl) {
        this.newsid = newsid;
        this.connectid = connectid;
        this.linktype = linktype;
        this.articletype = articletype;
        this.connecturl = connecturl;
    }
    public NewsClickListener(int newsid, int connectid, int linktype,int articletype,String connecturl, String veer) {
        this.newsid = newsid;
        this.connectid = connectid;
        this.linktype = linktype;
        this.articletype = articletype;
        this.connecturl = connecturl;
        this.veer = veer;
    }
    @Override
    public void onClick(View view) {
        // Null and empty veer both fall through to the linktype routing.
        if (veer != null && !TextUtils.isEmpty(veer)) {
            Intent i = new Intent(view.getContext(), AdWebActivity.class);
            i.putExtra("url", veer);
            i.putExtra("topback",true);

            view.getContext().startActivity(i);
        }else {
            switch (linktype) {
                case 0:
                case 2:
                case 5:
                case 10:
                    // articletype is checked only inside these four linktypes. In that case newsid
                    // travels as "voteid" alongside the URL.
                    if (articletype == 14) {
                        Intent i = new Intent(view.getContext(), WebActivity.class);
                        i.putExtra("url", connecturl);
                        i.putExtra("voteid", newsid);

                        view.getContext().startActivity(i);
                        return;
                    }
                    Intent i = new Intent(view.getContext(), NewsDetailsActivity.class);
                    i.putExtra(BaseConstant.NEWS_ID, newsid);

                    view.getContext().startActivity(i);
                    return;
                case 6:
                    // The picture page gets only newsid here, while the other two routers also
                    // send a connect id.
                    Intent pictureIntent = new Intent(view.getContext(), NewsPictureActivity.class);
                    pictureIntent.putExtra(BaseConstant.NEWS_ID, newsid);

                    view.getContext().startActivity(pictureIntent);
                    return;
                case 8:
                    Intent subjectIntent = new Intent(view.getContext(), NewsSubjectActivity.class);
                    // The subject page gets connectid, not newsid.
                    subjectIntent.putExtra(NewsSubjectActivity.CONNECTID, connectid);
                    view.getContext().startActivity(subjectIntent);
                    return;
                case 1:
                    Intent intent = new Intent(view.getContext(), WebActivity.class);
                    intent.putExtra("url", connecturl);
                    view.getContext().startActivity(intent);
                    return;
                // The live, info and question pages each get connectid under their own key, and
                // newsid is not sent.
                case 4:
                    Intent liveIntent = new Intent(view.getContext(), LiveDetailsActivity.class);
                    liveIntent.putExtra("LiveID", connectid);
                    view.getContext().startActivity(liveIntent);
                    return;
                case 17:
                    Intent infoIntent = new Intent(view.getContext(), InfoActivity.class);
                    infoIntent.putExtra("infoid", connectid);
                    view.getContext().startActivity(infoIntent);
                    return;
                case 18:
                    Intent questionIntent = new Intent(view.getContext(), RequestDetailsActivity.class);
                    questionIntent.putExtra("questionid", connectid);
                    view.getContext().startActivity(questionIntent);
                    return;
            }
        }
    }
}
