/*
 * Shows an about screen. onCreate binds the header, back button, logo, title, body and version
 * views, then getData asks the server for the about content. The reply goes to aboutguideListener,
 * which fills the views from the first returned item or shows a retry toast when the list is
 * empty. No error listener is passed, so a failed request leaves the views as the layout defines
 * them.
 */
package com.drabetro.zzrb.mime;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.drabetro.zzrb.App;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.requestbean.GetMnewAboutorguideReq;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetMnewAboutorguideRsp;
import com.drabetro.zzrb.tools.GlideTools;
import com.umeng.message.PushAgent;

/**
 * 关于我们
 */
public class AboutActivity extends Activity implements View.OnClickListener {

    private ImageView logo, back;
    private TextView aboutorguidetitle, aboutorguidetext, version, title;


    /**
     * Sends an about/guide request with atype set to 1 and routes the reply to aboutguideListener.
     */
    void getData() {
        GetMnewAboutorguideReq req = new GetMnewAboutorguideReq();

        req.atype = 1;
        App.getInstance().requestJsonData(req, new aboutguideListener(), null);
        super.onStart();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Only the first element of rsp.data is shown; any further items are ignored.
     */
    class aboutguideListener implements com.android.volley.Response.Listener<BaseBeanRsp<GetMnewAboutorguideRsp>> {

        @Override
        public void onResponse(BaseBeanRsp<GetMnewAboutorguideRsp> rsp) {

            if (rsp.data.size() > 0) {
                GlideTools.Glide(AboutActivity.this, "", logo, R.mipmap.ic_launcher);
                aboutorguidetitle.setText(rsp.data.get(0).title);
                // The version line comes from the installed app at display time, not from the
                // response.
                version.setText("当前版本：" + App.getVersionName(AboutActivity.this));
                // The body arrives as HTML and is rendered through Html.fromHtml, so its markup
                // becomes styled text.
                aboutorguidetext.setText(Html.fromHtml(rsp.data.get(0).bodys));
            } else {
                Toast.makeText(AboutActivity.this, "请重新获取数据！", Toast.LENGTH_SHORT).show();
            }


        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        setContentView(R.layout.activity_about);

        title = findViewById(R.id.title);
        title.setText("关于我们");
        back = findViewById(R.id.back);
        back.setOnClickListener(this);
        aboutorguidetitle = findViewById(R.id.aboutorguidetitle);
        aboutorguidetext = findViewById(R.id.aboutorguidetext);
        version = findViewById(R.id.version);
        logo = findViewById(R.id.logo);
        // The request is sent only after every view is found, because the listener writes into
        // those fields.
        getData();
    }
}
