/*
 * Shows an item's title, state and time from the intent above a pull-to-refresh list of comments
 * fetched 20 per page, and opens a dialog for posting a new one. Paging state lives in pageIndex:
 * onRefresh and the broadcast receiver reset it to 1, onLoadMore raises it, and the error listener
 * lowers it again after a failed later page. getCommentList reads that field to build the request,
 * and both response listeners read it to choose between ending a refresh and ending a load-more.
 * The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.drabetro.zzrb.goverment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drabetro.zzrb.App;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.adapter.CommentAdapter;
import com.drabetro.zzrb.base.BaseActivity;
import com.drabetro.zzrb.dialog.DialogInstitu;
import com.drabetro.zzrb.requestbean.GetInstitutionsComment1Req;
import com.drabetro.zzrb.requestbean.GetMediaCommentReq;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetDiscussList1Rsp;
import com.drabetro.zzrb.view.RecycleViewDivider;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.message.PushAgent;

public class InstituCommentActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Passed unchanged to the adapter's notifyData with every page.
     */
    int isInstituComment = 1;

    int pageIndex = 1;
    /**
     * 标题
     */
    TextView newTitle;
    /**
     * 状态
     */
    TextView state;
    /**
     * 创建事件
     */
    TextView timer;

    TextView num;

    TextView topTitle;
    /**
     * 加载列表
     */
    XRecyclerView instituList;
    //加载Adapter
    CommentAdapter adapterNew;

    /**
     * 发表评论
     */
    TextView discuss;

    int ismedia;

    int infoid;

    String titles, states, timers;

    /**
     * 评论数量
     */
    private int commentNum = 0;
    int infotype;
    /*
    访问详情还是提问详情
     */
    private int typeInfoOrQuestion;

    /**
     * 评论对话框
     */
    DialogInstitu dialogInstitu;

    /**
     * Only responses with a positive state reach the adapter, but the refresh or load-more spinner
     * is stopped in either case, so a rejected page does not leave the list spinning.
     */
    class instituListener implements Response.Listener<BaseBeanRsp<GetDiscussList1Rsp>> {

        @Override
        public void onResponse(BaseBeanRsp<GetDiscussList1Rsp> response) {
            if (response.state > 0) {
                adapterNew.notifyData(response.data, pageIndex, isInstituComment);
            }
            if (pageIndex == 1) {
                instituList.refreshComplete();
            } else {
                instituList.loadMoreComplete();
            }
        }
    }

    class errorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // The failed page was not loaded, so a later load-more asks for it again.
            if (pageIndex == 1) {
                instituList.refreshComplete();
            } else {
                pageIndex--;
                instituList.loadMoreComplete();
            }
            Toast.makeText(InstituCommentActivity.this, "加载失败，请重试！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Both requests take their page number from the pageIndex field, so callers set that field
     * before calling. Both requests are built and ismedia picks the one sent: 8 sends the media
     * request, which also carries infotype, and any other value sends the institution request.
     */
    private void getCommentList(int page) {
        GetInstitutionsComment1Req mRequest = new GetInstitutionsComment1Req();
        mRequest.infoid = infoid;
        mRequest.pageindex = pageIndex;
        mRequest.pagesize = 20;
        GetMediaCommentReq mRequestAll=new GetMediaCommentReq();
        mRequestAll.infoid=infoid;
        mRequestAll.infotype=infotype;
        mRequestAll.pageIndex=this.pageIndex;
        mRequestAll.pageSize=mRequest.pagesize;
        if (ismedia == 8) {
            System.out.println("自媒体");
            App.getInstance().requestJsonData(mRequestAll, new instituListener(), new errorListener());
        } else {
            App.getInstance().requestJsonData(mRequest, new instituListener(), new errorListener());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        setContentView(R.layout.activity_institu_comment);
        // Missing extras fall back to 1 for ismedia, infoid and infotype and to 0 for
        // typeInfoOrQuestion; a missing ismedia therefore selects the institution request.
        ismedia = getIntent().getIntExtra("ismedia", 1);
        infoid = getIntent().getIntExtra("infoid", 1);
        infotype = getIntent().getIntExtra("infotype", 1);
        titles = getIntent().getStringExtra("titles");
        states = getIntent().getStringExtra("states");
        timers = getIntent().getStringExtra("timers");
        typeInfoOrQuestion = getIntent().getIntExtra("typeInfoOrQuestion", 0);
        newTitle = (TextView) findViewById(R.id.newTitle);
        state = (TextView) findViewById(R.id.state);
        timer = (TextView) findViewById(R.id.timer);
        num = (TextView) findViewById(R.id.num);
        topTitle = (TextView) findViewById(R.id.title);
        instituList = (XRecyclerView) findViewById(R.id.instituList);
        discuss = (TextView) findViewById(R.id.discuss);
        discuss.setOnClickListener(this);
        // The receiver is registered after initData, so by the time it can fire, the adapter it
        // reloads into already exists.
        initData();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("3");
        registerReceiver(receiver, intentFilter);
    }

    void initData() {
        newTitle.setText(titles);
        state.setText(states);
        // The time line keeps its layout text when no timers extra was sent.
        if (timers != null)
            timer.setText(timers);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        instituList.setLayoutManager(linearLayoutManager);
        instituList.setRefreshProgressStyle(21);
        instituList.setLoadingMoreProgressStyle(25);
        instituList.setArrowImageView(R.drawable.iconfont_downgrey);
        instituList.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.line)));
        adapterNew = new CommentAdapter(this);
        instituList.setAdapter(adapterNew);
        instituList.setLoadingListener(new XRecyclerViewLoadingListener());
        getCommentList(1);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.discuss:
                // The "3" passed here is the same string the receiver is filtered on in onCreate.
                new DialogInstitu(this, infoid, infotype, null, "3", ismedia).show();
                break;
        }
    }

    /**
     * Any broadcast with the action "3" reloads from page 1 and counts one more comment in
     * commentNum.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                pageIndex = 1;
                getCommentList(1);
                commentNum++;
            }
        }
    };

    /**
     * Maps a status text to an ARGB color: each of the two listed statuses gets its own color and
     * any other text gets the third. A null text throws, because equals is called on it.
     */
    int color(String text) {
        if (text.equals("已提交")) {
            return 0xff8bc322;
        }
        if (text.equals("未受理")) {
            return 0xffac2b2f;
        }
        return 0xff00a0e6;
    }

    class XRecyclerViewLoadingListener implements XRecyclerView.LoadingListener {

        @Override
        public void onLoadMore() {
            // A full last page means more may exist. With pageIndex at 2 and 40 items, 40 is a
            // multiple of 20, so page 3 is requested; with 37 items the list stops offering more.
            // An empty list also counts as a multiple of 20 and asks for the next page.
            if (adapterNew.getItemCount() % 20 == 0) {
                pageIndex++;
                getCommentList(pageIndex);
            } else {
                instituList.noMoreLoading();
            }
        }

        @Override
        public void onRefresh() {
            // Resetting to 1 makes the response listener end the refresh and tells the adapter
            // this is page 1.
            pageIndex = 1;
            getCommentList(pageIndex);
        }
    }

    public void topBack(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
