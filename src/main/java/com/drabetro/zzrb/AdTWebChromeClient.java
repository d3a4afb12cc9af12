/*
 * Makes a WebView open image pickers, load popup links in place, grant geolocation and show
 * JavaScript alert and confirm boxes as native dialogs. A file-chooser request stores the page's
 * callback in a static field on NewsDetailsActivity. It then starts a system image chooser under
 * NewsDetailsActivity.FILE_CHOOSER_RESULT_CODE, so the activity receiving that result must read
 * those fields to deliver the chosen files. The Activity passed to the constructor starts the
 * chooser. Without one, it falls back to the WebView's context or to the application context.
 */
package com.drabetro.zzrb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.drabetro.zzrb.news.NewsDetailsActivity;

public class AdTWebChromeClient extends WebChromeClient {
    private Activity context;

    public AdTWebChromeClient() {
    }


    public AdTWebChromeClient(Activity context) {
        this.context = context;
    }

    public void openFileChooser(ValueCallback<Uri> filePathCallback) {

    }

    public void openFileChooser(ValueCallback uploadMsg, String acceptType) {

    }

    //For Android 5.0+
    @Override
    public boolean onShowFileChooser(
            WebView webView, ValueCallback<Uri[]> filePathCallback,
            WebChromeClient.FileChooserParams fileChooserParams) {
        // Only one multi-file callback is held at a time; a new request overwrites the static
        // field.
        NewsDetailsActivity.uploadMessageAboveL = filePathCallback;
        Activity activity = context != null ? context : ((Activity) webView.getContext());
        openImageChooserActivity(activity);
        // Returning true tells WebView that the chosen files will be delivered later through the
        // callback.
        return true;
    }

    public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
        NewsDetailsActivity.uploadMessage = filePathCallback;
        Activity activity = context != null ? context : ((Activity) App.getInstance().getApplicationContext());
        openImageChooserActivity(activity);
    }

    // 打开图片选择器
    private void openImageChooserActivity(Activity activity) {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        // Limits the picker to image MIME types, and the chooser sheet lets the user pick the app
        // that serves them.
        i.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(i, "Image Chooser"), NewsDetailsActivity.FILE_CHOOSER_RESULT_CODE);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // Rather than opening a new window, loads the link under the last touch into this same
        // WebView; returning false reports that no new window was created.
        view.loadUrl(view.getHitTestResult().getExtra());
        return false;
    }

    // 授予定位权限
    @Override
    public void onGeolocationPermissionsShowPrompt(String origin,
                                                   GeolocationPermissions.Callback callback) {
        // Grants geolocation to every requesting origin without asking the user; false means the
        // grant is not retained.
        callback.invoke(origin, true, false);
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        //支持javascript的警告框
        new android.app.AlertDialog.Builder(view.getContext())
                .setTitle("来自应用的信息显示：").setMessage(message)
                .setNeutralButton("我知道了", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show(); result.cancel();
        // Returning true marks the alert as handled, so WebView shows no dialog of its own; the JS
        // result is cancelled right after the dialog appears, so the script does not wait for the
        // button.
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        //支持javascript的确认框
        new android.app.AlertDialog.Builder(view.getContext())
                .setTitle("来自应用的信息显示：").setMessage(message)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.cancel();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    // Dismissing the dialog with back or an outside touch also resolves the
                    // confirm as false, so the script is never left blocked.
                    public void onCancel(DialogInterface dialog) {
                        result.cancel();
                    }
                }).show(); return true;
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {

        // 当WebView接收到图标的时候调用

        super.onReceivedIcon(view, icon);

    }
}
