/*
 * Shows an institution's introduction: the icon, name and formatted subscriber count come at once
 * from the Bean extra, and the note text is then fetched by the institution's ayid and rendered as
 * HTML. initData builds the request that getData sends, so onCreate calls it first.
 */
package com.drabetro.zzrb.goverment;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.drabetro.zzrb.App;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.base.BaseActivity;
import com.drabetro.zzrb.requestbean.GetInstituDetailsReq;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetInstituDetailsRsp;
import com.drabetro.zzrb.responbean.GetInstitutionsListRsp;
import com.drabetro.zzrb.tools.GlideTools;
import com.umeng.message.PushAgent;

import java.text.DecimalFormat;

public class InstituIntroduceActivity extends BaseActivity {

    public GetInstitutionsListRsp Bean;
    ImageView img;
    TextView iTitle, iMsg, details;

    GetInstituDetailsReq mRequest;

    void getData() {
        App.getInstance().requestJsonData(mRequest, new dataListener(), null);
    }

    void initData() {
        GlideTools.GlideGif(this, Bean.icon, img, R.drawable.zhuenti_liebiao);
        iTitle.setText(Bean.ayname);
        iMsg.setText("订阅量： " + setOrderNum(Bean.ordernum));
        mRequest = new GetInstituDetailsReq();
        mRequest.id=Bean.ayid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        setContentView(R.layout.activity_institu_introduce);
        Bean = (GetInstitutionsListRsp) getIntent().getSerializableExtra("Bean");
        img = (ImageView) findViewById(R.id.img);
        iTitle = (TextView) findViewById(R.id.iTitle);
        iMsg = (TextView) findViewById(R.id.iMsg);
        details = (TextView) findViewById(R.id.details);
        initData();
        getData();
    }

    /**
     * Counts above 10000 are shown in units of ten thousand with at most two decimals and no unit
     * text: 12345 gives 1.2345, formatted as "1.23", and 25000 gives "2.5". A count of 10000 or
     * less is printed as the plain number.
     */
    public String setOrderNum(int num) {
        if (num > 10000) {
            double temp = num / 10000.0;
            DecimalFormat df = new DecimalFormat(".##");
            return df.format(temp);
        } else {
            return String.valueOf(num);
        }

    }

    public void topBack(View view) {
        finish();
    }

    class dataListener implements Response.Listener<BaseBeanRsp<GetInstituDetailsRsp>> {

        @Override
        public void onResponse(BaseBeanRsp<GetInstituDetailsRsp> response) {
            // Only the first entry's note is used; a null or empty list, or a null first entry,
            // leaves the details text as it was.
            if (response.data != null && response.data.size() > 0) {
                if (response.data.get(0) != null) {
                    details.setText(Html.fromHtml(response.data.get(0).note.toString()));
                }
            }
        }
    }

}
