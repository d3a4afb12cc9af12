/*
 * Exercises the app's web screens under Robolectric. WebActivity, ActiveWebActivity,
 * WebPageActivity and AdWebActivity each load their address, three of them with an encrypted uid
 * appended. Their JavaScript bridges open app pages, request a login, pick files and close the
 * screen. A second test shares an ad page through the share dialog and reads what ShareAction last
 * recorded. A third checks how TWebViewClient and AdTWebViewClient route tel, sms, mailto,
 * app-scheme and web links, and how AdListener.clickAd routes a plain address or a JSON one. The
 * static helpers read started intents, build expected uids, sign in a fixed member and find a
 * screen's web view.
 */
package com.drabetro.zzrb.web;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drabetro.zzrb.ActiveWebActivity;
import com.drabetro.zzrb.AdTWebViewClient;
import com.drabetro.zzrb.AdWebActivity;
import com.drabetro.zzrb.App;
import com.drabetro.zzrb.BaseConstant;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.ServiceTest;
import com.drabetro.zzrb.WebActivity;
import com.drabetro.zzrb.WebPageActivity;
import com.drabetro.zzrb.view.web.WebMessage;
import com.drabetro.zzrb.htmlTools.JsGoanywhere;
import com.drabetro.zzrb.htmlTools.TWebViewClient;
import com.drabetro.zzrb.live.LiveDetailsActivity;
import com.drabetro.zzrb.mime.LoginActivity;
import com.drabetro.zzrb.network.Algorithm;
import com.drabetro.zzrb.news.NewsDetailsActivity;
import com.drabetro.zzrb.news.NewsListActivity;
import com.drabetro.zzrb.responbean.SetMemberLoginRsp;
import com.drabetro.zzrb.tools.AdListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class WebPagesTest extends ServiceTest {
    static Intent next() {
        return shadowOf(App.getInstance()).getNextStartedActivity();
    }

    /**
     * The key is a parameter because WebActivity's address is checked against one key and the
     * other screens' addresses against another.
     */
    static String uid(String id, String key) throws Exception {
        return Algorithm.DesEncrypt(id, key, "UTF-8");
    }

    /**
     * Signs in member 1 by setting the user directly, without the login screen. The user stays
     * set, so later screens in the same test carry uid 1.
     */
    static void login() {
        SetMemberLoginRsp m = new SetMemberLoginRsp();
        m.userid = "1";
        m.account = "13800000001";
        App.getInstance().setUser(m);
    }

    static WebView web(Activity a) {
        return a.findViewById(R.id.web);
    }

    @Test
    public void webPagesLoadWithIdAndBridgesWork() throws Exception {
        // Signing out makes the uids carry the guest id -10000.
        App.getInstance().logout();
        WebActivity w = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra(BaseConstant.WEBURL, "http://pages.example/vote?id=3")).setup().get();
        // The uid is joined with & because this address already has a query. The survey address
        // below has none and gets ?.
        assertEquals("http://pages.example/vote?id=3&uid=" + uid("-10000", "DES_KEY_PLACEHOLDER"), shadowOf(web(w)).getLastLoadedUrl());
        ((JsGoanywhere) shadowOf(web(w)).getJavascriptInterface("jsInterfaceGo")).goWhere("7", "0", 0, "");
        shadowOf(Looper.getMainLooper()).idle();
        Intent news = next();
        assertEquals(NewsDetailsActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("7", news.getStringExtra(BaseConstant.NEWS_ID));
        // info and question pages read their ids as ints
        ((JsGoanywhere) shadowOf(web(w)).getJavascriptInterface("jsInterfaceGo")).goWhere("0", "42", 17, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(42, next().getIntExtra("infoid", 1));
        ((JsGoanywhere) shadowOf(web(w)).getJavascriptInterface("jsInterfaceGo")).goWhere("0", "701", 18, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(701, next().getIntExtra("questionid", 1));
        // A download starts an intent whose data is the file's address.
        shadowOf(web(w)).getDownloadListener().onDownloadStart("http://pages.example/form.pdf", "", "", "application/pdf", 10);
        assertEquals("http://pages.example/form.pdf", next().getDataString());
        ((WebActivity) shadowOf(web(w)).getJavascriptInterface("jsInterfaceName")).goback();
        assertTrue(w.isFinishing());

        ActivityController<ActiveWebActivity> c = Robolectric.buildActivity(ActiveWebActivity.class,
                new Intent().putExtra("url", "http://pages.example/survey")).setup();
        WebView aw = web(c.get());
        assertEquals("http://pages.example/survey?uid=" + uid("-10000", "YOUR_DES_KEY"), shadowOf(aw).getLastLoadedUrl());
        ((JsGoanywhere) shadowOf(aw).getJavascriptInterface("jsInterfaceGo")).goLogin("http://pages.example/survey");
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertNull(JsGoanywhere.loginurl); // kept for the e-paper only
        login();
        // The full stop-restart-resume cycle reloads the survey with the member's uid, now "1".
        c.pause().stop().restart().start().resume();
        assertEquals("http://pages.example/survey?uid=" + uid("1", "YOUR_DES_KEY"), shadowOf(aw).getLastLoadedUrl());
        // The page's file input: the chooser's answer goes back to the page.
        Uri[][] picked = new Uri[1][];
        // Opening the file chooser starts an activity for result. The lambda stores the uris
        // handed back in picked[0].
        shadowOf(aw).getWebChromeClient().onShowFileChooser(aw, uris -> picked[0] = uris, null);
        Intent chooser = shadowOf(c.get()).getNextStartedActivityForResult().intent;
        aw.loadUrl("http://pages.example/survey/2"); // the page the user filled in
        // Returning from the chooser goes through restart. After resume the last load must still
        // be survey/2, not the original address, and the picked uri must have reached the
        // callback.
        c.pause().stop().restart().start();
        shadowOf(c.get()).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/7")));
        c.resume();
        assertEquals("http://pages.example/survey/2", shadowOf(aw).getLastLoadedUrl());
        assertEquals("content://media/7", picked[0][0].toString());
        ((JsGoanywhere) shadowOf(aw).getJavascriptInterface("jsInterfaceName")).goback();
        // The looper runs before the check so that any close posted to the main thread has
        // happened.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(c.get().isFinishing());

        WebMessage m = new WebMessage();
        m.setUrl("http://pages.example/w");
        // WebPageActivity takes its address from a WebMessage extra and loads it unchanged, with
        // no uid.
        WebPageActivity p = Robolectric.buildActivity(WebPageActivity.class, new Intent().putExtra("URL_MESSAGE", m)).setup().get();
        assertEquals("http://pages.example/w", shadowOf(web(p)).getLastLoadedUrl());

        AdWebActivity ad = Robolectric.buildActivity(AdWebActivity.class,
                new Intent().putExtra(BaseConstant.WEBURL, "http://ads.example/a")).setup().get();
        // The ad screen appends the uid of member 1, still signed in from login() above, followed
        // by isapp=1.
        assertEquals("http://ads.example/a?uid=" + uid("1", "YOUR_DES_KEY") + "&isapp=1", shadowOf(web(ad)).getLastLoadedUrl());
        // A page's confirm closed with back answers the page; a volume key leaves the page open.
        JsResult confirm = new JsResult(null);
        shadowOf(web(ad)).getWebChromeClient().onJsConfirm(web(ad), "http://ads.example/a", "Sure?", confirm);
        // Closing the confirm dialog with back must cancel the JsResult, which the shadow records.
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(confirm).wasCancelled());
        // A volume key leaves the ad screen open, while back finishes it.
        ad.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(ad.isFinishing());
        ad.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ad.isFinishing());
    }

    @Test
    public void pageSharedThroughShareDialog() {
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // ADTITLE and ADNOTES become the shared title and description, and the notes also become
        // the share text.
        AdWebActivity ad = Robolectric.buildActivity(AdWebActivity.class, new Intent()
                .putExtra(BaseConstant.WEBURL, "http://ads.example/fair").putExtra("topback", true).putExtra("ADTYPE", 1)
                .putExtra("ADTITLE", "Book fair").putExtra("ADNOTES", "Ten days of books")).setup().get();
        String page = shadowOf(web(ad)).getLastLoadedUrl();
        // The other button opens the share dialog, and its friends button shares to WEIXIN_CIRCLE.
        ad.findViewById(R.id.other).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.friends).performClick();
        ShareAction shared = ShareAction.lastShared;
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, shared.platform);
        assertEquals("Book fair", shared.media.getTitle());
        assertEquals("Ten days of books", shared.media.getDescription());
        assertEquals("Ten days of books", shared.text);
        // The shared link is the address the ad screen loaded.
        assertEquals(page, shared.media.toUrl());
        assertNotNull(shared.media.getThumbImage());
        assertEquals("分享成功啦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void webClientUrlRulesAndAdLinks() {
        // A plain Activity hosts the clients, so only their own routing is exercised.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        WebView v = new WebView(a);
        TWebViewClient client = new TWebViewClient(a, v);
        // An empty address counts as handled and starts nothing.
        assertTrue(client.shouldOverrideUrlLoading(v, ""));
        assertNull(next());
        assertTrue(client.shouldOverrideUrlLoading(v, "tel:12345"));
        assertEquals(Intent.ACTION_DIAL, next().getAction());
        for (WebViewClient c : new WebViewClient[]{client, new AdTWebViewClient(a, v)}) {
            // sms:12345?body=see%20you becomes an smsto:12345 intent with the decoded "see you" in
            // sms_body. Without a query only the address is kept.
            assertTrue(c.shouldOverrideUrlLoading(v, "sms:12345?body=see%20you"));
            Intent sms = next();
            assertEquals("smsto:12345", sms.getDataString());
            assertEquals("see you", sms.getStringExtra("sms_body"));
            assertTrue(c.shouldOverrideUrlLoading(v, "sms:12345"));
            assertEquals("smsto:12345", next().getDataString());
            // No mail app of that package here: the link is handled, nothing opens.
            shadowOf(App.getInstance()).checkActivities(true);
            try {
                assertTrue(c.shouldOverrideUrlLoading(v, "mailto:desk@news.example"));
            } finally {
                shadowOf(App.getInstance()).checkActivities(false);
            }
            assertNull(next());
        }
        // With checking off, a mailto link with a subject opens ACTION_SEND and carries the
        // subject as EXTRA_SUBJECT.
        assertTrue(client.shouldOverrideUrlLoading(v, "mailto:desk@news.example?subject=Tip"));
        Intent mail = next();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("Tip", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // A non-web scheme is handed on as an intent whose data is the raw address.
        assertTrue(client.shouldOverrideUrlLoading(v, "weixin://dl/business"));
        assertEquals("weixin://dl/business", next().getDataString());
        // A plain web address returns false and starts nothing, so the web view loads it itself.
        assertFalse(client.shouldOverrideUrlLoading(v, "http://pages.example/b"));
        assertNull(next());
        // With the third constructor argument true, a web address is reopened in a new screen
        // instead: WebActivity for TWebViewClient, AdWebActivity for AdTWebViewClient.
        assertTrue(new TWebViewClient(a, v, true).shouldOverrideUrlLoading(v, "https://pages.example/c"));
        Intent reopened = next();
        assertEquals(WebActivity.class.getName(), reopened.getComponent().getClassName());
        assertEquals("https://pages.example/c", reopened.getStringExtra(BaseConstant.WEBURL));
        assertTrue(new AdTWebViewClient(a, v, true).shouldOverrideUrlLoading(v, "https://ads.example/d"));
        assertEquals(AdWebActivity.class.getName(), next().getComponent().getClassName());

        // A plain address opens AdWebActivity with topback true.
        AdListener.clickAd("http://ads.example/e", a, 1, false);
        Intent web = next();
        assertEquals(AdWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://ads.example/e", web.getStringExtra(BaseConstant.WEBURL));
        assertTrue(web.getBooleanExtra("topback", false));
        // A JSON address routes by its type. newsdetail passes a String news id, livedetail a
        // String LiveID, and newslist an int NEWSLIST_ID.
        AdListener.clickAd("{\"type\":\"newsdetail\",\"id\":9}", a, 0, false);
        assertEquals("9", next().getStringExtra(BaseConstant.NEWS_ID));
        AdListener.clickAd("{\"type\":\"livedetail\",\"id\":501}", a, 0, false);
        Intent live = next();
        assertEquals(LiveDetailsActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("501", live.getStringExtra("LiveID"));
        AdListener.clickAd("{\"type\":\"newslist\",\"id\":4}", a, 0, false);
        Intent list = next();
        assertEquals(NewsListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(4, list.getIntExtra(BaseConstant.NEWSLIST_ID, 0));
    }
}
