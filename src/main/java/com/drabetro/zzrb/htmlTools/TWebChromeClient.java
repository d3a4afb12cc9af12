package com.drabetro.zzrb.htmlTools;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.drabetro.zzrb.news.NewsDetailsActivity;

/**
 * Chrome client of the web screens. A page's file input opens the image chooser with request
 * code 10000; the pending callback is kept in NewsDetailsActivity's uploadMessage /
 * uploadMessageAboveL (as AdTWebChromeClient does), where the screen's onActivityResult answers
 * it, directly or through the getters and setters here. Pages get the location they ask for, and
 * a link that opens a new window loads in the same view.
 */
public class TWebChromeClient extends WebChromeClient {
    private Activity context;

    public TWebChromeClient() {
    }

    public TWebChromeClient(Activity context) {
        this.context = context;
    }

    public ValueCallback<Uri> getUploadMessage() {
        return NewsDetailsActivity.uploadMessage;
    }

    public void setUploadMessage(ValueCallback<Uri> uploadMessage) {
        NewsDetailsActivity.uploadMessage = uploadMessage;
    }

    public ValueCallback<Uri[]> getUploadMessageAboveL() {
        return NewsDetailsActivity.uploadMessageAboveL;
    }

    public void setUploadMessageAboveL(ValueCallback<Uri[]> uploadMessageAboveL) {
        NewsDetailsActivity.uploadMessageAboveL = uploadMessageAboveL;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        NewsDetailsActivity.uploadMessageAboveL = filePathCallback;
        Activity activity = context != null ? context : (Activity) webView.getContext();
        openImageChooserActivity(activity);
        return true;
    }

    private void openImageChooserActivity(Activity activity) {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(i, "Image Chooser"), NewsDetailsActivity.FILE_CHOOSER_RESULT_CODE);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        WebView.HitTestResult result = view.getHitTestResult();
        if (result != null && result.getExtra() != null) {
            view.loadUrl(result.getExtra());
        }
        return false;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        callback.invoke(origin, true, false);
    }
}
