package com.drabetro.zzrb.htmlTools;

import android.content.Context;
import android.os.AsyncTask;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Prepares article HTML for a WebView off the main thread: every img tag's address is collected
 * (getImgUrls) and moved to a src_link attribute, the src is left empty for DownloadWebImgTask to
 * fill with the downloaded file, and a tap on the picture calls the Js2JavaInterface bridge
 * (registered under Js2JavaInterfaceName). The page around the body comes from the subclass.
 */
public abstract class HtmlParser extends AsyncTask<Void, Void, String> {
    public static final String Js2JavaInterfaceName = "Js2JavaInterface";

    private static final Pattern IMG_TAG = Pattern.compile("<img\\b[^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern SRC_ATTR = Pattern.compile("\\ssrc\\s*=\\s*([\"'])(.*?)\\1", Pattern.CASE_INSENSITIVE);

    protected WebView webView;
    protected String data;
    protected Context context;
    private final List<String> imgUrls = new ArrayList<String>();

    public HtmlParser(WebView webView, String data, Context context) {
        this.webView = webView;
        this.data = data;
        this.context = context;
    }

    /**
     * The whole page to show, built around the rewritten body.
     */
    protected abstract String getPageHtml(String body);

    /**
     * The image addresses in the order they appear, each once.
     */
    public List<String> getImgUrls() {
        return imgUrls;
    }

    @Override
    protected String doInBackground(Void... params) {
        return getPageHtml(handleImages(data == null ? "" : data));
    }

    @Override
    protected void onPostExecute(String page) {
        webView.loadDataWithBaseURL("file:///", page, "text/html", "utf-8", null);
    }

    private String handleImages(String html) {
        Matcher tags = IMG_TAG.matcher(html);
        StringBuffer out = new StringBuffer();
        while (tags.find()) {
            String tag = tags.group();
            Matcher src = SRC_ATTR.matcher(tag);
            if (src.find()) {
                String url = src.group(2);
                if (!imgUrls.contains(url)) {
                    imgUrls.add(url);
                }
                // <img src="http://a/b.jpg"> becomes <img src_link="http://a/b.jpg" src="" onclick=...>
                String rewritten = tag.substring(0, src.start())
                        + " src_link=\"" + url + "\" src=\"\""
                        + " onclick=\"window." + Js2JavaInterfaceName
                        + ".setImgSrc(this.getAttribute('src') ? this.src : this.getAttribute('src_link'))\""
                        + tag.substring(src.end());
                tags.appendReplacement(out, Matcher.quoteReplacement(rewritten));
            } else {
                tags.appendReplacement(out, Matcher.quoteReplacement(tag));
            }
        }
        tags.appendTail(out);
        return out.toString();
    }
}
