/*
 * Shows the mobile protocol text. onCreate binds the title and content views and the back button,
 * then sends one GetMobileProtocalReq through App.requestJsonData. The data listener fills the
 * views from the first entry of the response. An empty answer and a network error both show the
 * same retry toast.
 */
package com.drabetro.zzrb.goverment;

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
import com.drabetro.zzrb.requestbean.GetMobileProtocalReq;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetMobileProtocalRsp;

/**
 * 用户协议 of the question form: the service's protocol text, its title and HTML body.
 */
public class MoileProtocalActivity extends BaseActivity {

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
        // The request is sent once for each creation and nothing here retries it, so after a
        // failure the user has to open the screen again.
        App.getInstance().requestJsonData(new GetMobileProtocalReq(), new dataListener(), new errorListener());
    }

    class dataListener implements Response.Listener<BaseBeanRsp<GetMobileProtocalRsp>> {
        @Override
        public void onResponse(BaseBeanRsp<GetMobileProtocalRsp> rsp) {
            // Only the first entry is used, and a null or empty data list counts as no data. The
            // body is HTML, so Html.fromHtml turns its markup into styled text.
            if (rsp.data != null && rsp.data.size() > 0) {
                title.setText(rsp.data.get(0).title);
                content.setText(Html.fromHtml(rsp.data.get(0).bodys));
            } else {
                Toast.makeText(MoileProtocalActivity.this, "请重新获取数据！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    class errorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(MoileProtocalActivity.this, "请重新获取数据！", Toast.LENGTH_SHORT).show();
        }
    }
}
