package com.drabetro.zzrb.view.web;

import java.io.Serializable;

/**
 * The page to open in WebPageActivity, passed as the "URL_MESSAGE" extra.
 */
public class WebMessage implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
