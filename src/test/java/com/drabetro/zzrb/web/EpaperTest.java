/*
 * Checks the e-paper tab of MainActivity. Its web view loads the e-paper address with an encrypted
 * uid. The page's login request opens LoginActivity, and on resume the requested page reloads with
 * the new member's uid. A picture chosen for the page's upload goes through the service and back
 * into the page's JavaScript. The fragment's private okhttp callback is then built by reflection
 * to check the failure toast and an answer with no picture.
 */
package com.drabetro.zzrb.web;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.drabetro.zzrb.App;
import com.drabetro.zzrb.MainActivity;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.ServiceTest;
import com.drabetro.zzrb.htmlTools.JsGoanywhere;
import com.drabetro.zzrb.mime.LoginActivity;
import com.drabetro.zzrb.network.Algorithm;
import com.drabetro.zzrb.responbean.SetMemberLoginRsp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class EpaperTest extends ServiceTest {
    /**
     * Builds the uid expected in the e-paper address by encrypting the id with
     * Algorithm.DesEncrypt. The expected addresses match only if the e-paper encrypts with the
     * same key and charset.
     */
    static String uid(String id) throws Exception {
        return Algorithm.DesEncrypt(id, "YOUR_KEY", "UTF-8");
    }

    @Test
    public void epaperLoadsWithIdAndBridgeLogsInAndUploads() throws Exception {
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.CAMERA);
        // Signing out makes the first address carry the guest id -10000.
        App.getInstance().logout();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        a.findViewById(R.id.read).performClick();
        settle();
        // The read tab's fragment is tagged with its button id turned into a string.
        Fragment f = a.getSupportFragmentManager().findFragmentByTag(R.id.read + "");
        WebView web = f.getView().findViewById(R.id.web);
        assertEquals("http://epaper.example/enews/?uid=" + uid("-10000"), shadowOf(web).getLastLoadedUrl());

        // The page asks for a login; once logged in the e-paper loads that page with the member's id.
        ((JsGoanywhere) shadowOf(web).getJavascriptInterface("jsInterfaceGo")).goLogin("http://epaper.example/enews/p2");
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        SetMemberLoginRsp m = new SetMemberLoginRsp();
        m.userid = "1";
        m.account = "13800000001";
        App.getInstance().setUser(m);
        // Pausing and resuming the activity triggers the reload: p2 with ?uid= and the encrypted
        // "1".
        c.pause().resume();
        assertEquals("http://epaper.example/enews/p2?uid=" + uid("1"), shadowOf(web).getLastLoadedUrl());

        // The page's picture upload: the chooser, then the picked file goes to the service and back to the page.
        Object upload = shadowOf(web).getJavascriptInterface("uploadimg");
        // uRequest is reached by reflection, and setAccessible lets the call through even if the
        // bridge's class isn't public.
        java.lang.reflect.Method u = upload.getClass().getMethod("uRequest", String.class);
        u.setAccessible(true);
        // the page calls its bridge on its own thread
        java.util.concurrent.Executors.newSingleThreadExecutor().submit(() -> u.invoke(upload, "41")).get();
        // Running the main looper lets the bridge's posted work show the chooser dialog before it
        // is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        File pic = new File(a.getCacheDir(), "page.jpg");
        Files.write(pic.toPath(), new byte[]{1, 2, 3});
        // The chooser was started from the activity, which hands the result to the e-paper.
        java.lang.reflect.Method result = MainActivity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        result.invoke(a, 2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));
        // The upload runs off the main thread, so the test waits until the page receives a script
        // call. The expected call pairs id 41 from uRequest with the url of the newest stored
        // upload.
        idleUntil(() -> shadowOf(web).getLastEvaluatedJavascript() != null);
        java.util.List<com.alibaba.fastjson.JSONObject> uploads = server.stored("uploads");
        String url = uploads.get(uploads.size() - 1).getString("url");
        assertEquals("callBackJS({id:\"41\",url:\"" + url + "\"})", shadowOf(web).getLastEvaluatedJavascript());

        // A failed upload says so from the network thread; an answer without a picture leaves the page as it is.
        java.lang.reflect.Constructor<?> k = Class.forName(f.getClass().getName() + "$OkHttpcallback").getDeclaredConstructors()[0];
        k.setAccessible(true);
        okhttp3.Callback cb = (okhttp3.Callback) k.newInstance(f, new android.app.ProgressDialog(a));
        // onFailure runs on another thread, and the toast appears only after the main looper runs.
        java.util.concurrent.Executors.newSingleThreadExecutor().submit(() -> { cb.onFailure(null, new java.io.IOException()); return null; }).get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("上传图片失败!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // A state-1 answer with an empty data array. The only check is that handling it raises
        // nothing.
        cb.onResponse(null, new okhttp3.Response.Builder().request(new okhttp3.Request.Builder().url(server.url()).build())
                .protocol(okhttp3.Protocol.HTTP_1_1).code(200).message("OK").body(okhttp3.ResponseBody.create(null, "{\"state\":1,\"data\":[]}")).build());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
