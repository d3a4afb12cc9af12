package com.drabetro.zzrb.htmlTools;

import android.os.AsyncTask;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the pictures of a page parsed by HtmlParser into the app's cache (each address once;
 * a picture already there is reused) and, as each one arrives, points the page's img tags with
 * that src_link at the local file. Null addresses are skipped.
 */
public class DownloadWebImgTask extends AsyncTask<String, String, Void> {
    private final WebView webView;
    private final File cacheDir;

    public DownloadWebImgTask(WebView webView) {
        this.webView = webView;
        this.cacheDir = new File(webView.getContext().getCacheDir(), "webimg");
    }

    @Override
    protected Void doInBackground(String... urls) {
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        for (String url : urls) {
            if (url == null || url.length() == 0 || isCancelled()) {
                continue;
            }
            File file = new File(cacheDir, Integer.toHexString(url.hashCode()) + "_" + url.length());
            if (file.exists() || download(url, file)) {
                publishProgress(url, file.getAbsolutePath());
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(String... values) {
        String js = "javascript:(function(){var imgs=document.getElementsByTagName('img');"
                + "for(var i=0;i<imgs.length;i++){if(imgs[i].getAttribute('src_link')==" + JSON.toJSONString(values[0])
                + "){imgs[i].src=" + JSON.toJSONString("file://" + values[1]) + ";}}})()";
        webView.loadUrl(js);
    }

    /**
     * Saves the address's bytes to file; a partly written file is removed on failure.
     */
    static boolean download(String url, File file) {
        HttpURLConnection connection = null;
        File part = new File(file.getPath() + ".part");
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                in.close();
                out.close();
            }
            return part.renameTo(file);
        } catch (Exception e) {
            e.printStackTrace();
            part.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
