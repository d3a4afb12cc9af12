/*
 * Shows one web page in a WebView, with a back button and the page title in a top bar. onCreate
 * wires the views, enables JavaScript and installs a client that copies each finished page's title
 * into the bar. Only then does it load the address taken from the intent's WebMessage. The back
 * key steps through the page history before it leaves the activity, and the WebView is destroyed
 * together with the activity.
 */
package com.drabetro.zzrb;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.drabetro.zzrb.base.BaseActivity;
import com.drabetro.zzrb.view.web.WebMessage;

/**
 * Plain web page for a news item's outside link: the address comes in the serializable
 * WebMessage under "URL_MESSAGE"; the page's title is shown in the top bar.
 */
public class WebPageActivity extends BaseActivity {

    private WebView web;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_page);
        title = (TextView) findViewById(R.id.title);
        web = (WebView) findViewById(R.id.web);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        web.getSettings().setJavaScriptEnabled(true);
        // Links open inside this page.
        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every finished load, including links followed inside the view, so the
                // bar follows the title of the page currently shown.
                title.setText(view.getTitle());
            }
        });
        // The extra must hold a WebMessage, and the address from its getUrl() is loaded as it is.
        WebMessage webMessage = (WebMessage) getIntent().getSerializableExtra("URL_MESSAGE");
        web.loadUrl(webMessage.getUrl());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves the activity only when the WebView has no earlier page. Otherwise the key is
        // consumed and the view goes back one page.
        if (keyCode == KeyEvent.KEYCODE_BACK && web.canGoBack()) {
            web.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView's resources after the activity's own teardown has run.
        web.destroy();
    }
}
