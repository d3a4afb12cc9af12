/*
 * Routes navigation inside a WebView and starts image downloads once a page finishes. setData
 * builds a CnbetaHtmlParser over HTML, and onPageFinished hands that parser's image URLs to a
 * DownloadWebImgTask; until setData has run, no download starts. shouldOverrideUrlLoading sends
 * non-web schemes (dial, SMS, mail, payment-app links, any other scheme) to system activities
 * through intents. Web links either open a new AdWebActivity, load in place, or fall back to
 * default handling. Any SSL error cancels the load.
 */
package com.drabetro.zzrb;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drabetro.zzrb.htmlTools.CnbetaHtmlParser;
import com.drabetro.zzrb.htmlTools.DownloadWebImgTask;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The two constructors differ only in isReopenWindow; the two-argument one leaves it false, so web
 * links stay in this WebView.
 */
public class AdTWebViewClient extends WebViewClient {

    WebView webView;
    Context context;
    /**
     * When true, every http, https or ftp link starts a new AdWebActivity instead of loading here.
     */
    boolean isReopenWindow;

    public AdTWebViewClient(Context context, WebView webView) {
        this.webView = webView;
        this.context = context;
    }

    /**
     * Null until setData is called; onPageFinished returns early while it is null, so no images
     * are fetched.
     */
    CnbetaHtmlParser parser;

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        AsyncTask<String, String, Void> downLoadTask = new DownloadWebImgTask(webView);
        if (parser == null) {
            return;
        }
        List<String> imgUrls = parser.getImgUrls();

        String[] strings = new String[imgUrls.size() + 1];
        imgUrls.toArray(strings);
        // The image URLs are passed as the task's varargs; the task works on the stored webView
        // field, not the view argument.
        downLoadTask.execute(strings);
        doSomething();
    }

    public void doSomething() {

    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                   SslError error) {
        // Cancelling on every SSL error means pages with certificate problems are never shown.
        handler.cancel();
    }

    public void setData(String data) {
        parser = new CnbetaHtmlParser(webView, data, context);
        // Runs the parser as an AsyncTask with a single null argument.
        parser.execute(new Void[]{null});
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A null or empty url is reported as handled, so nothing loads.
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        // Only the web-scheme path reads this; there, a null result is treated as script-driven
        // navigation and loaded directly.
        WebView.HitTestResult result = view.getHitTestResult();
        // Any scheme other than these three is handed to an activity and returns true. The only
        // exception is an sms: url the pattern cannot parse, which goes to default handling.
        if (!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("ftp://")) {
            Intent intent;
            //tel:123211
            if (url.startsWith("tel:")) {
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                context.startActivity(intent);
                return true;
            } else if (url.startsWith("sms:")) {
                //sms:号码?body=短信内容
                Matcher matcher = Pattern.compile("sms:([\\d ]*?)(?:\\?body=([\\w\\W]*))?$").matcher(Uri.decode(url));
                if (matcher.find()) {
                    String phoneNum = matcher.group(1).replace(" ", "");
                    String content = matcher.group(2);

                    Uri smsToUri = Uri.parse("smsto:" + phoneNum);
                    Intent smsIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
                    smsIntent.putExtra("sms_body", content);
                    context.startActivity(smsIntent);
                    return true;
                }
                // Reached when the text after "sms:" is not digits, spaces and an optional body,
                // e.g. "sms:abc".
                return super.shouldOverrideUrlLoading(view, url);
            } else {
                //如果是mail则调用发送Email的系统方法
                if (url.startsWith("mailto:")) {
                    // MailTo.parse splits the url into to, cc, subject and body, which are copied
                    // into the send intent.
                    MailTo mailTo = MailTo.parse(url);
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.putExtra(Intent.EXTRA_EMAIL, new String[]{mailTo.getTo()});
                    i.putExtra(Intent.EXTRA_CC, mailTo.getCc());
                    i.putExtra(Intent.EXTRA_TEXT, mailTo.getBody());
                    i.putExtra(Intent.EXTRA_SUBJECT, mailTo.getSubject());
                    i.setPackage("com.android.email");//限制只使用邮件发送
                    i.setType("text/plain");
                    i.addCategory(Intent.CATEGORY_BROWSABLE);
                    // If no activity in the named package takes the intent, the exception is
                    // printed and the link is still consumed.
                    try {
                        context.startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                } else {
                    // These prefixes go to the payment app. If starting it fails, a dialog offers
                    // a button that opens its download page over https, or cancel.
                    if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (Exception e) {

                            new AlertDialog.Builder(context).setMessage("未检测到支付宝客户端，请安装后重试。").setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                    context.startActivity(new Intent(Intent.ACTION_VIEW, alipayUrl));
                                }
                            }).setNegativeButton("取消", null).show();
                        }
                        return true;
                    }
                    // Any other scheme is offered to whatever app handles it; failures are printed
                    // and the link is still consumed.
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            }
        }

        //处理http和https开头的url
        if (isReopenWindow) {
            // The new activity receives the url under BaseConstant.WEBURL and builds its own
            // client with the two-argument constructor, so links there stay inside it.
            Intent intent = new Intent(context, AdWebActivity.class);
            intent.putExtra(BaseConstant.WEBURL, url);
            view.getContext().startActivity(intent);
            return true;
        }

        if (result == null) {
            //兼容javascript的情形
            view.loadUrl(url);
            return true;
        }
        // The default returns false, letting the WebView load the url itself.
        return super.shouldOverrideUrlLoading(view, url);
    }

    public AdTWebViewClient(Context context, WebView webView, boolean isReopenWindow) {
        this.webView = webView;
        this.context = context;
        this.isReopenWindow = isReopenWindow;
    }
}
