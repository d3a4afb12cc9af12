/*
 * Loads one agreement text when the screen opens and shows it. onCreate binds the title and body
 * views and wires the back button to close the screen. It then calls getData with the intent's
 * type, which becomes the request's atype, and one of the two listeners answers once the request
 * completes. Only the first entry of the response list is shown. An empty or missing list and a
 * failed request end in the same retry toast, and the screen never fetches again by itself.
 */
package com.drabetro.zzrb.mime;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drabetro.zzrb.App;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.base.BaseActivity;
import com.drabetro.zzrb.requestbean.GetMnewAboutorguideReq;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetMnewAboutorguideRsp;

/**
 * 协议页面: shows the agreement named by the String extra "type" ("10" 用户使用协议, "11" 隐私协议),
 * fetched from the service as its title and HTML body.
 */
public class AgreementActivity extends BaseActivity {

    private TextView title, content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        title = (TextView) findViewById(R.id.title);
        content = (TextView) findViewById(R.id.content);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A missing extra sends null as atype.
        getData(getIntent().getStringExtra("type"));
    }

    void getData(String type) {
        GetMnewAboutorguideReq req = new GetMnewAboutorguideReq();
        req.atype = type;
        // The listeners are inner classes, so they reach this screen's views and context directly
        // from the response callbacks.
        App.getInstance().requestJsonData(req, new dataListener(), new errorListener());
    }

    class dataListener implements Response.Listener<BaseBeanRsp<GetMnewAboutorguideRsp>> {
        @Override
        public void onResponse(BaseBeanRsp<GetMnewAboutorguideRsp> rsp) {
            if (rsp.data != null && rsp.data.size() > 0) {
                title.setText(rsp.data.get(0).title);
                // bodys holds HTML, so Html.fromHtml turns its tags into styled text instead of
                // letting the TextView show them as raw markup.
                content.setText(Html.fromHtml(rsp.data.get(0).bodys));
            } else {
                Toast.makeText(AgreementActivity.this, "请重新获取数据！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    class errorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(AgreementActivity.this, "请重新获取数据！", Toast.LENGTH_SHORT).show();
        }
    }
}
