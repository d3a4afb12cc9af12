/*
 * Handles page and link events for one WebView. setData builds a CnbetaHtmlParser over the given
 * HTML and starts it. When a page finishes loading, the image URLs that parser collected go to a
 * DownloadWebImgTask for the same WebView, so setData must run before onPageFinished or no image
 * download starts. Link taps are routed by scheme: web links stay in the WebView or open in a new
 * WebActivity, while tel, sms, mailto, alipay and all other schemes are sent out as Android
 * intents.
 */
package com.drabetro.zzrb.htmlTools;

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

import com.drabetro.zzrb.BaseConstant;
import com.drabetro.zzrb.WebActivity;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TWebViewClient extends WebViewClient {
    /**
     * The view given at construction; onPageFinished hands this one, not its own view argument, to
     * the image task.
     */
    WebView webView;
	CnbetaHtmlParser parser;
    Context context;
    /**
     * When true, web links open in a new WebActivity instead of this view; the two-argument
     * constructor leaves it false.
     */
    boolean isReopenWindow;

	/**
	 * Leaves isReopenWindow false, so web links are handled inside the WebView.
	 */
	public TWebViewClient(Context con, WebView mWebView) {
		webView = mWebView;
        context = con;
	}



	@Override
	public void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
	}


    @Override
    public void onPageFinished(WebView view, String url) {
        // The task is built before the null check; without a parser from setData it is dropped
        // unstarted and doSomething is not called.
        AsyncTask<String, String, Void> asyncTask = new DownloadWebImgTask(
                webView);
        if (parser == null){
            return;
        }
        List<String> list = parser.getImgUrls();
        // The array is one slot longer than the list; toArray copies the URLs in order and sets
        // the slot right after them to null, so three URLs give {u1, u2, u3, null}.
        String strs[] = new String[list.size() + 1];
        list.toArray(strs);

        asyncTask.execute(strs);
        // Empty hook, run only after the download task has been started.
        doSomething();
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                   SslError error) {
        // Any certificate error cancels the load, so the page is not shown.
        handler.cancel();
    }

	public void setData(String data) {
		// Each call replaces the previous parser, so onPageFinished reads image URLs from the
		// latest data only.
		parser = new CnbetaHtmlParser(webView, data, context);

		parser.execute((Void)null);
	}

	public void doSomething() {
	
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true for an empty URL means the WebView loads nothing.
        if (TextUtils.isEmpty(url)) return true;
        WebView.HitTestResult hitTestResult = view.getHitTestResult();
        if (url.startsWith("http://") || url.startsWith("https://")
                || url.startsWith("ftp://")) {
            // isReopenWindow is checked before the hit-test result, so a reopening client never
            // loads web links in place.
            if(isReopenWindow){
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra(BaseConstant.WEBURL,url);
                context.startActivity(intent);
                return true;
            }else if (hitTestResult == null) {
                view.loadUrl(url);
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        } else if (url.startsWith("tel:")) {
            // ACTION_DIAL only fills the number into the dialer; it does not place the call.
            Intent dialer = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            context.startActivity(dialer);
            return true;
        } else if (url.startsWith("sms:")) {

            Pattern pattern = Pattern
                    .compile("sms:([\\d ]*?)(?:\\?body=([\\w\\W]*))?$");
            // The URL is decoded and the spaces are removed from the number only. For example,
            // "sms:123?body=hi%20there" matches with phone "123" and body "hi there", and "sms:123"
            // with phone "123" and no body.
            Matcher m = pattern.matcher(Uri.decode(url));
            if (m.find()) {
                final String phone = m.group(1).replace(" ", "");
                final String body = m.group(2);
                Uri smsUri = Uri.parse("smsto:" + phone);
                Intent intent = new Intent(Intent.ACTION_VIEW, smsUri);
                intent.putExtra("sms_body", body);
                context.startActivity(intent);
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        } else if (url.startsWith("mailto:")) {
            // Recipient, CC, body and subject come from the parsed mailto URL. The intent is
            // limited to one package, and if no activity takes it the exception is printed and the
            // link is still consumed.
            MailTo mailTo = MailTo.parse(url);
            Intent i = new Intent(Intent.ACTION_SEND);
            i.putExtra(Intent.EXTRA_EMAIL, new String[]{mailTo.getTo()});
            i.putExtra(Intent.EXTRA_CC, mailTo.getCc());
            i.putExtra(Intent.EXTRA_TEXT, mailTo.getBody());
            i.putExtra(Intent.EXTRA_SUBJECT, mailTo.getSubject());
            i.setPackage("com.android.email");
            i.setType("text/plain");
            i.addCategory("android.intent.category.BROWSABLE");
            try {
                context.startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(intent);
            } catch (Exception e) {
                new AlertDialog.Builder(context)
                        .setMessage( "未检测到支付宝客户端，请安装后重试。")
                        .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                context.startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                            }
                        })
                        .setNegativeButton("取消",null)
                        .show();
            }
            return true;
        }
        // Every scheme not matched above goes to ACTION_VIEW with failures only printed; returning
        // true means the WebView never tries these URLs itself.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Same as the two-argument constructor but also sets whether web links open in a new
     * WebActivity.
     */
    public TWebViewClient(Context context, WebView webView, boolean isReopenWindow) {
        this.webView = webView;
        this.context = context;
        this.isReopenWindow = isReopenWindow;
    }
}
