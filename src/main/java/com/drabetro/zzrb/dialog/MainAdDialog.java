/*
 * Ad popup that loads the ad image from rsp with Glide and hands taps on it to AdListener.
 * onCreate needs rsp and its imgurl to be non-null. The close control cancels the dialog, while
 * tapping the image does not close it.
 */
package com.drabetro.zzrb.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.responbean.GetAdListRsp;
import com.drabetro.zzrb.tools.AdListener;

public class MainAdDialog  extends Dialog {
    Activity context;
    GetAdListRsp rsp;
    private  ImageView ad;
    public MainAdDialog(Activity context,GetAdListRsp rsp) {
        this(context, R.style.MainAdDialogStyle);
        this.context = context;
        this.rsp=rsp;
    }

    public MainAdDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_main_ad);
        ad= (ImageView) findViewById(R.id.ad);
        findViewById(R.id.close).setOnClickListener(new close());
        ad.setOnClickListener(new adClick());
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Any URL containing .gif anywhere, even in a query string, is decoded as an animated GIF;
        // others load as a still image. Both paths cache the source and resized versions on disk.
        if(rsp.imgurl.contains(".gif")) {
            Glide.with(context).load(rsp.imgurl).asGif().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(ad);
        }else{
            Glide.with(context).load(rsp.imgurl).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(ad);
        }
    }
    class adClick implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            // Passes on the ad's target URL and its isshowhead flag, with a fixed false as the
            // last argument; the dialog stays open afterwards.
            AdListener.clickAd(rsp.url, context,rsp.isshowhead,false);
        }
    }
    class close implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            cancel();
        }
    }
}
