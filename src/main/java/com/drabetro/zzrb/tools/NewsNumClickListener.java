/*
 * Navigates as soon as it is constructed. Every constructor stores its arguments and then calls
 * intentData, which starts an activity from the stored Context. It implements no listener
 * interface, so creating an instance is itself the navigation. A non-empty veer, linktype 1, and
 * articletype 14 under linktypes 0, 2, 5 or 10 all open AdWebActivity with a route-specific ADTYPE
 * plus title and notes. The other routes match NewsClickListener, except that the picture page
 * also gets connectid.
 */
package com.drabetro.zzrb.tools;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.drabetro.zzrb.AdWebActivity;
import com.drabetro.zzrb.BaseConstant;
import com.drabetro.zzrb.goverment.InfoActivity;
import com.drabetro.zzrb.goverment.RequestDetailsActivity;
import com.drabetro.zzrb.live.LiveDetailsActivity;
import com.drabetro.zzrb.news.NewsDetailsActivity;
import com.drabetro.zzrb.news.NewsPictureActivity;
import com.drabetro.zzrb.news.NewsSubjectActivity;

/**
 * 创建时即按链接类型跳转到对应页面
 */
public class NewsNumClickListener {
    int newsid;
    int connectid;
    int linktype;
    String connecturl;
    int articletype;
    String veer;
    Context context;
    /**
     * title and notes stay null unless the nine-argument constructor is used, so AdWebActivity
     * then receives null ADTITLE and ADNOTES.
     */
    String title, notes;

    public NewsNumClickListener(Context context,int newsid, int connectid, int linktype,int articletype,String connecturl) {
        this.newsid = newsid;
        this.connectid = connectid;
        this.linktype = linktype;
        this.articletype = articletype;
        this.connecturl = connecturl;
        this.context = context;
        // intentData must run last, after every field it reads has been assigned; the same order
        // holds in each constructor.
        intentData();
    }

    public NewsNumClickListener(Context context,int newsid, int connectid, int linktype,int articletype,String connecturl, String veer) {
        this.newsid = newsid;
        this.connectid = connectid;
        this.linktype = linktype;
        this.articletype = articletype;
        this.connecturl = connecturl;
        this.veer = veer;
        this.context = context;
        intentData();
    }

    public NewsNumClickListener(Context context,int newsid, int connectid, int linktype,int articletype,String connecturl,
        String veer, String title, String notes) {
        this.newsid = newsid;
        this.connectid = connectid;
        this.linktype = linktype;
        this.articletype = articletype;
        this.connecturl = connecturl;
        this.veer = veer;
        this.context = context;
        this.title = title;
        this.notes = notes;
        intentData();
    }

    /**
     * 根据链接类型跳转到对应页面
     */
    void intentData() {
        // Null and empty veer both fall through to the linktype switch.
        if (veer != null && !TextUtils.isEmpty(veer)) {
            Intent i = new Intent(context, AdWebActivity.class);
            i.putExtra("url", veer);
            i.putExtra("topback",true);
            // ADTYPE differs per route: 0 here, 10 for articletype 14, and 1 for linktype 1.
            i.putExtra("ADTYPE",0);
            i.putExtra("ADTITLE", title);
            i.putExtra("ADNOTES", notes);
            context.startActivity(i);
        }else {
            // A linktype with no case starts nothing, so the constructor then only stores fields.
            switch (linktype) {
                case 0:
                case 2:
                case 5:
                case 10:
                    // Unlike NewsClickListener, articletype 14 goes to AdWebActivity instead of
                    // WebActivity, and newsid is not sent.
                    if (articletype == 14) {
                        Intent i = new Intent(context, AdWebActivity.class);
                        i.putExtra("url", connecturl);
                        i.putExtra("topback",true);
                        i.putExtra("ADTYPE",10);
                        i.putExtra("ADTITLE", title);
                        i.putExtra("ADNOTES", notes);
                        context.startActivity(i);
                        return;
                    }
                    Intent i = new Intent(context, NewsDetailsActivity.class);
                    i.putExtra(BaseConstant.NEWS_ID, newsid);
                    context.startActivity(i);
                    return;
                case 6:
                    Intent pictureIntent = new Intent(context, NewsPictureActivity.class);
                    pictureIntent.putExtra(BaseConstant.NEWS_ID, newsid);
                    // Unlike NewsClickListener, the picture page also gets connectid under
                    // CONNECT_ID as an int.
                    pictureIntent.putExtra(BaseConstant.CONNECT_ID, connectid);
                    context.startActivity(pictureIntent);
                    return;
                case 8:
                    Intent subjectIntent = new Intent(context, NewsSubjectActivity.class);
                    subjectIntent.putExtra(NewsSubjectActivity.CONNECTID, connectid);
                    context.startActivity(subjectIntent);
                    return;
                case 1:
                    // Linktype 1 opens connecturl in AdWebActivity with ADTYPE 1, rather than in
                    // WebActivity.
                    Intent intent = new Intent(context, AdWebActivity.class);
                    intent.putExtra("url", connecturl);
                    intent.putExtra("topback",true);
                    intent.putExtra("ADTYPE", 1);
                    intent.putExtra("ADTITLE", title);
                    intent.putExtra("ADNOTES", notes);
                    context.startActivity(intent);
                    return;
                case 4:
                    Intent liveIntent = new Intent(context, LiveDetailsActivity.class);
                    liveIntent.putExtra("LiveID", connectid);
                    context.startActivity(liveIntent);
                    return;
                case 17:
                    Intent infoIntent = new Intent(context, InfoActivity.class);
                    infoIntent.putExtra("infoid", connectid);
                    context.startActivity(infoIntent);
                    return;
                case 18:
                    Intent questionIntent = new Intent(context, RequestDetailsActivity.class);
                    questionIntent.putExtra("questionid", connectid);
                    context.startActivity(questionIntent);
                    return;
            }
        }
    }
}
