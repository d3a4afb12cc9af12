/*
 * Shows a paged list of comments for one news item and lets the user open a dialog to write a new
 * comment. onCreate reads the item id from the launching intent and wires the XRecyclerView,
 * adapter and multi-state view, then calls getData. getData requests one page of 20 using the
 * shared pageIndex. Pull-to-refresh resets pageIndex to 1 and load-more advances it, and both
 * listeners read pageIndex to decide whether to end a refresh or a load-more. A broadcast carrying
 * the REFRESHDATA action, registered in onStart, reloads page 1, and the same action string is
 * handed to the comment dialog.
 */
package com.drabetro.zzrb.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drabetro.zzrb.App;
import com.drabetro.zzrb.BaseConstant;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.adapter.DiscussAdapter;
import com.drabetro.zzrb.base.BaseActivity;
import com.drabetro.zzrb.dialog.DialogDiscuss;
import com.drabetro.zzrb.multiStateLayout.MultiStateView;
import com.drabetro.zzrb.requestbean.GetDiscussListReq;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetDiscussListRsp;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class DiscussActivity extends BaseActivity implements View.OnClickListener {
    private XRecyclerView recyclerview;
    private DiscussAdapter adapter;
    private String newsid;
    private String albumid;
    /**
     * One-based index of the page requested next; the response and error listeners read it to tell
     * a refresh (1) from a load-more (above 1).
     */
    private int pageIndex = 1;
    private MultiStateView mMultiStateView;
    /**
     * Used both as the broadcast action this activity listens for and as the value passed to the
     * comment dialog.
     */
    String REFRESHDATA = "REFRESHDATA";
    /**
     * Holds every comment received so far: page 1 replaces it with a new list, and later pages are
     * appended to it.
     */
    List<GetDiscussListRsp> discussListRsps = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        setContentView(R.layout.activity_discuss);
        // Only one of newsid and albumid is set. newsid comes from NEWS_ID when that extra is
        // present; otherwise albumid comes from CONNECT_ID, and the other field stays null.
        if (getIntent().hasExtra(BaseConstant.NEWS_ID))
            newsid = getIntent().getStringExtra(BaseConstant.NEWS_ID);
        else
            albumid = getIntent().getStringExtra(BaseConstant.CONNECT_ID);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("评论");
        findViewById(R.id.back).setOnClickListener(this);
        recyclerview = (XRecyclerView) findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setRefreshProgressStyle(22);
        recyclerview.setLoadingMoreProgressStyle(7);
        // The adapter gets newsid, which is null when the activity was opened with CONNECT_ID.
        adapter = new DiscussAdapter(DiscussActivity.this, newsid, "");
        recyclerview.setAdapter(adapter);
        recyclerview.setLoadingListener(new XRecyclerViewLoadingListener());
        findViewById(R.id.discuss).setOnClickListener(this);

        mMultiStateView = (MultiStateView) findViewById(R.id.mMultiStateView);
        // Retry on both the error and the empty view re-sends the current pageIndex without
        // changing the view state first.
        mMultiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
        mMultiStateView.getView(MultiStateView.VIEW_STATE_EMPTY).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });

        // The loading view stays up until the first response or error switches the state.
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        getData();
    }

    /**
     * Only newsid is sent. The page size of 20 must match the modulo check in onLoadMore, and the
     * result arrives later through dataListener or errorListener.
     */
    void getData() {
        GetDiscussListReq req = new GetDiscussListReq();
        req.newsid = newsid;
        req.pageindex = pageIndex;
        req.pagesize = 20;
        App.getInstance().requestJsonData(req, new dataListener(), new errorListener());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.discuss:
                // Both ids go to the dialog, along with REFRESHDATA, the action this activity's
                // receiver reloads on.
                DialogDiscuss dialogDiscuss = new DialogDiscuss(this, newsid, albumid, "-1", REFRESHDATA);
                dialogDiscuss.show();
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    class dataListener implements Response.Listener<BaseBeanRsp<GetDiscussListRsp>> {

        @Override
        public void onResponse(BaseBeanRsp<GetDiscussListRsp> response) {
            ArrayList<GetDiscussListRsp> rsps = response.data;
            // A null or empty page on the first request shows the empty view; on a later page it
            // only stops the load-more spinner and leaves the shown rows alone.
            if (rsps == null || rsps.size() <= 0) {
                if (pageIndex == 1) mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                else recyclerview.loadMoreComplete();
                return;
            }

            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            // Copying response.data keeps later appends from changing the response object's list.
            if (pageIndex == 1)
                discussListRsps = new ArrayList<>(response.data);
            else
                discussListRsps.addAll(response.data);
            // Only the newly received page and its index go to the adapter, not the accumulated
            // list.
            adapter.notifyData(response.data, pageIndex);

            // Ends whichever spinner matches the request kind, so a refresh never leaves the
            // load-more footer spinning or the reverse.
            if (pageIndex == 1)
                recyclerview.refreshComplete();
            if (pageIndex != 1)
                recyclerview.loadMoreComplete();

        }
    }

    class errorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            if (pageIndex == 1)
                recyclerview.refreshComplete();
            if (pageIndex != 1)
                recyclerview.loadMoreComplete();
            // The error view replaces the list even when earlier pages were already showing.
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
        }
    }

    class XRecyclerViewLoadingListener implements XRecyclerView.LoadingListener {

        @Override
        public void onRefresh() {
            pageIndex = 1;
            getData();
        }

        @Override
        public void onLoadMore() {
            // a full page of 20 means more may follow
            if (adapter.getItemCount() % 20 == 0) {
                pageIndex++;
                getData();
            } else {
                recyclerview.noMoreLoading();
            }
        }
    }

    /**
     * Any non-null intent with the REFRESHDATA action reloads page 1 without showing the
     * pull-to-refresh spinner.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;
            else {
                pageIndex = 1;
                getData();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering a receiver that is not registered throws IllegalArgumentException; the
        // catch keeps onDestroy from failing in that case.
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        // Registering in onStart means the list reloads only for broadcasts that arrive after the
        // activity becomes visible.
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction(REFRESHDATA);
        registerReceiver(receiver, filter);
    }
}
