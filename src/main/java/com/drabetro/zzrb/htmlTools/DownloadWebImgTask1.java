package com.drabetro.zzrb.htmlTools;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;

/**
 * Saves the picture at each given address into the picture folder on external storage, named by
 * the time of saving.
 */
public class DownloadWebImgTask1 extends AsyncTask<String, Void, Void> {

    @Override
    protected Void doInBackground(String... urls) {
        File dir = new File(Environment.getExternalStorageDirectory(), "示例新闻图片");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        for (String url : urls) {
            if (url == null || url.length() == 0) {
                continue;
            }
            DownloadWebImgTask.download(url, new File(dir, System.currentTimeMillis() + ".jpg"));
        }
        return null;
    }
}
