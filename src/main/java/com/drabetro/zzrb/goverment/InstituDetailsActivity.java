/*
 * Shows one institution, passed in as a serialized Bean extra, with its icon, name and subscriber
 * count above a two-tab ViewPager that holds an info fragment and a request fragment. setBg keeps
 * the tab text, the underline colors and the pager's page in step, and both the tab headers and
 * onPageSelected call it. The other method toggles the subscription on the server for a logged-in
 * user, and on success isorder and its label flip. Bean is static, so every instance of this
 * activity shares it, and each onCreate and institutionsListner overwrite it.
 */
package com.drabetro.zzrb.goverment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.drabetro.zzrb.App;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.base.BaseActivity;
import com.drabetro.zzrb.mime.LoginActivity;
import com.drabetro.zzrb.requestbean.SetInstitutionsMemberorderReq;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetInstitutionsListRsp;
import com.drabetro.zzrb.tools.DensityUtils;
import com.drabetro.zzrb.tools.GlideTools;
import com.drabetro.zzrb.tools.ScreenUtil;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class InstituDetailsActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    public static GetInstitutionsListRsp Bean;

    ImageView img;
    TextView name, orderNum, other, text1, text2, line_1, line_2;

    ViewPager viewpager;

    MyPagerAdapter mAdapter;

    LinearLayout layout1, layout2;

    /**
     * Must run after initView, which binds viewpager, text1 and the underline views used here.
     */
    void initData() {
        InfoFragment infoFragment = new InfoFragment();
        RequestFragment requestFragment = new RequestFragment();
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mAdapter.add(infoFragment);
        mAdapter.add(requestFragment);
        viewpager.setAdapter(mAdapter);
        viewpager.setOnPageChangeListener(this);
        // Measuring text1 with UNSPECIFIED specs gives its natural text width, which becomes the
        // width of both underlines; line_1 and line_2 share one LayoutParams object, so they get
        // the same width.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        text1.measure(w, h);
        ViewGroup.LayoutParams params = line_1.getLayoutParams();
        params.width = text1.getMeasuredWidth();
        line_1.setLayoutParams(params);
        line_2.setLayoutParams(params);
        // Starts on the first tab with its header highlighted.
        setBg(0);
    }

    /**
     * Reads the static Bean, so onCreate must set it from the intent first.
     */
    void initView() {
        img = (ImageView) findViewById(R.id.img);
        name = (TextView) findViewById(R.id.name);
        orderNum = (TextView) findViewById(R.id.ordernum);
        other = (TextView) findViewById(R.id.other);
        viewpager = (ViewPager) findViewById(R.id.pager);

        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        line_1 = (TextView) findViewById(R.id.line_1);
        line_2 = (TextView) findViewById(R.id.line_2);
        layout1 = (LinearLayout) findViewById(R.id.layout1);
        layout2 = (LinearLayout) findViewById(R.id.layout2);
        layout1.setOnClickListener(this);
        layout2.setOnClickListener(this);
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        img.setOnClickListener(this);
        name.setOnClickListener(this);

        // Shows the first label when isorder is 1 and the second otherwise; memberorderReqListener
        // uses the same rule after a toggle.
        other.setText(Bean.isorder == 1 ? "-退订" : "+订阅");

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) img.getLayoutParams();
        // Makes the icon square, with each side one sixth of the screen width less
        // DensityUtils.dip2px(this, 40): if that call gives 120 on a 1080-pixel-wide screen, each
        // side is (1080 - 120) / 6 = 160 pixels.
        params.width = params.height = (ScreenUtil.getScreenWidth(this) - DensityUtils.dip2px(this, 40)) / 6;

        GlideTools.Glide(this, Bean.icon, img, R.drawable.xinwen_moren);
        name.setText(Bean.ayname);
        orderNum.setText("订阅量： " + Bean.ordernum);
    }

    /**
     * Clears both tabs to black text and a white underline, then highlights only the chosen one in
     * red and moves the pager to it; positions other than 0 and 1 leave both tabs cleared and the
     * page unchanged.
     */
    void setBg(int position) {
        text1.setTextColor(Color.BLACK);
        text2.setTextColor(Color.BLACK);
        line_1.setBackgroundColor(getResources().getColor(android.R.color.white));
        line_2.setBackgroundColor(getResources().getColor(android.R.color.white));
        if (position == 0) {
            viewpager.setCurrentItem(0);
            text1.setTextColor(getResources().getColor(R.color.red));
            line_1.setBackgroundColor(getResources().getColor(R.color.red));
        } else if (position == 1) {
            viewpager.setCurrentItem(1);
            text2.setTextColor(getResources().getColor(R.color.red));
            line_2.setBackgroundColor(getResources().getColor(R.color.red));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        setContentView(R.layout.activity_institu_details);
        Bean = (GetInstitutionsListRsp) getIntent().getSerializableExtra("Bean");
        initView();
        initData();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Keeps the headers in step when the user swipes instead of tapping.
     */
    @Override
    public void onPageSelected(int position) {
        setBg(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The icon and the name open the introduction screen with the same Bean; each tab header and
     * its surrounding layout select that tab.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img:
            case R.id.name:
                Intent i = new Intent(this, InstituIntroduceActivity.class);
                i.putExtra("Bean", Bean);
                startActivity(i);
                break;
            case R.id.layout1:
                setBg(0);
                break;
            case R.id.layout2:
                setBg(1);
                break;
            case R.id.text1:
                setBg(0);
                break;
            case R.id.text2:
                setBg(1);
                break;
        }
    }

    /**
     * Pages are the fragments in the order they were added, here info as 0 and request as 1; null
     * fragments are skipped, so they never add to the page count.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {
        List<Fragment> mFragments = new ArrayList<Fragment>();

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void add(Fragment mFragment) {
            if (mFragment != null)
                mFragments.add(mFragment);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

    public void topBack(View view) {
        finish();
    }

    /**
     * Sends the current user's id and Bean.ayid. Bean.isorder stays unchanged until the response
     * arrives, so the label only flips once the server accepts the toggle.
     */
    void setMemberorder() {

        SetInstitutionsMemberorderReq mRequest = new SetInstitutionsMemberorderReq();
        mRequest.userid = App.getInstance().getCurrentUser().userid;
        mRequest.agid = Bean.ayid;
        App.getInstance().requestJsonData(mRequest, new memberorderReqListener(Bean.isorder == 0 ? 1 : 0), null);
    }

    class memberorderReqListener implements Response.Listener<BaseBeanRsp<String>> {
        int type;

        public memberorderReqListener(int type) {
            this.type = type;
        }

        /**
         * A state of 1 flips isorder between 0 and 1 and relabels the button; the server's msg is
         * shown in every case, so a refused toggle also reaches the user.
         */
        @Override
        public void onResponse(BaseBeanRsp<String> response) {
            if (response.state == 1) {
                Bean.isorder = Bean.isorder == 1 ? 0 : 1;
                other.setText(Bean.isorder == 1 ? "-退订" : "+订阅");
            }
            Toast.makeText(InstituDetailsActivity.this, response.msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 关注功能
     */
    public void other(View view) {
        // A user who is not logged in is sent to LoginActivity and nothing is requested; a later
        // tap after login sends the toggle.
        if (App.getInstance().isLogin()) {
            setMemberorder();
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    /**
     * Holds the latest custom toast so onDestroy can cancel it; each showToast run replaces it.
     */
    Toast toast = null;

    public void showToast(final String str) {
        // The Handler posts to the calling thread's looper, so the toast appears about 100 ms
        // later; the layout is inflated with no parent because it becomes the toast's own view.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                View toastRoot = LayoutInflater.from(InstituDetailsActivity.this).inflate(R.layout.layout_dingyue_dialog, null);
                TextView message = (TextView) toastRoot.findViewById(R.id.textToast);
                message.setText(str);
                toast = new Toast(InstituDetailsActivity.this);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(toastRoot);
                toast.show();
            }
        }, 100);

    }

    /**
     * Looks for the entry whose ayid matches Bean.ayid; a match replaces Bean with that fresh
     * entry, and with no match the old Bean stays. In both cases the button shows the first text
     * on a transparent background when isorder is 1, and otherwise empty text on the zw_tianjia
     * drawable; the icon, name and count are then redrawn from Bean.
     */
    class institutionsListner implements Response.Listener<BaseBeanRsp<GetInstitutionsListRsp>> {

        @Override
        public void onResponse(BaseBeanRsp<GetInstitutionsListRsp> response) {
            boolean isTure = true;
            for (GetInstitutionsListRsp temp : response.data) {
                if (Bean.ayid == temp.ayid) {
                    isTure = false;
                    Bean = temp;
                    other.setText(temp.isorder == 1 ? "取消订阅" : "");
                    other.setBackgroundResource(temp.isorder == 1 ? android.R.color.transparent : R.drawable.zw_tianjia);
                    Bean.isorder = temp.isorder;
                }
            }
            if (isTure) {
                other.setText(Bean.isorder == 1 ? "取消订阅" : "");
                other.setBackgroundResource(Bean.isorder == 1 ? android.R.color.transparent : R.drawable.zw_tianjia);
            }
            GlideTools.Glide(InstituDetailsActivity.this, Bean.icon, img, R.drawable.zhuenti_liebiao);
            name.setText(Bean.ayname);
            orderNum.setText("订阅量： " + Bean.ordernum);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (toast != null) {
            toast.cancel();
        }
    }
}
