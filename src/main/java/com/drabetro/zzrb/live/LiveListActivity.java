/*
 * Shows a paged list of online live items: onCreate fills the list from a disk cache, then
 * requests page 1, and pull-to-refresh or load-more in the XRecyclerView request further pages of
 * 20. Every request goes through getData, and dataListener and errListener share pageIndex with
 * the loading listener to decide which spinner to stop and which page number the adapter receives.
 * MultiStateView switches between loading, content and error, and its retry button restarts from
 * page 1.
 */
package com.drabetro.zzrb.live;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drabetro.zzrb.App;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.adapter.LiveListAdapter;
import com.drabetro.zzrb.base.BaseActivity;
import com.drabetro.zzrb.multiStateLayout.MultiStateView;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.requestbean.GetLiveOnlineReq;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetLiveOnlineRsp;
import com.drabetro.zzrb.tools.CDUtil;
import com.headerfooter.songhang.library.HeaderFooterAdapter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

/**
 * Live直播列表
 */
public class LiveListActivity extends BaseActivity {

    private XRecyclerView recyclerview;
    private MultiStateView mMultiStateView;
    private LiveListAdapter mAdapter;
    /**
     * Page number sent with the next request; it is reset to 1 on refresh or retry and incremented
     * only by load-more.
     */
    int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        setContentView(R.layout.activity_live_list);
        mMultiStateView = (MultiStateView) findViewById(R.id.mMultiStateView);
        recyclerview = (XRecyclerView) findViewById(R.id.recyclerview);
        // This state is also restored by the retry button and is left once a response arrives
        // (content) or fails (error).
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        // The error state is the one errListener shows, so its retry button reloads from page 1.
        mMultiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                pageIndex = 1;
                getData();
            }
        });

        //init recycleview
        recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerview.setRefreshProgressStyle(21);
        recyclerview.setLoadingMoreProgressStyle(25);//设置更多刷新的动画
        recyclerview.setArrowImageView(R.drawable.iconfont_downgrey);
        recyclerview.setLoadingListener(new XRecyclerViewLoadingListener());
        mAdapter = new LiveListAdapter();
        HeaderFooterAdapter headerFootAdapter = new HeaderFooterAdapter(mAdapter);

        recyclerview.setAdapter(headerFootAdapter);

        // The cache key matches the one dataListener writes, so the last non-empty page received
        // is shown before the network answers; when nothing has been saved yet the read yields
        // null and the list stays empty.
        ArrayList<GetLiveOnlineRsp> mCacheBean = (ArrayList<GetLiveOnlineRsp>) CDUtil.readObject(GetData.GetLiveOnline + "Live");
        if (mCacheBean != null) {
            mAdapter.notifyData(mCacheBean,pageIndex);
        }

        getData();
    }

    private void getData() {
        GetLiveOnlineReq req = new GetLiveOnlineReq();
        req.pageIndex = pageIndex;
        // This page size of 20 is the same number onLoadMore divides the item count by.
        req.pageSize = 20;
        App.getInstance().requestJsonData(req, new dataListener(), new errListener());
    }

    //监听回调
    class XRecyclerViewLoadingListener implements XRecyclerView.LoadingListener {
        @Override
        public void onRefresh() {
            pageIndex = 1;
            getData();
            recyclerview.setIsnomore(false);
        }

        @Override
        public void onLoadMore() {

            // A full last page suggests more data. With 20 or 40 items the next page is requested,
            // while 35 leaves a remainder of 15 and loading ends.
            if (mAdapter.getItemCount() % 20 == 0) {
                pageIndex++;
                getData();
            } else {
                recyclerview.noMoreLoading();
            }
        }
    }

    private class dataListener implements Response.Listener<BaseBeanRsp<GetLiveOnlineRsp>> {
        @Override
        public void onResponse(BaseBeanRsp<GetLiveOnlineRsp> response) {
            // Which spinner to stop is inferred from pageIndex, so a refresh (page 1) and a
            // load-more (page 2 or later) each close their own indicator.
            if (pageIndex == 1)
                recyclerview.refreshComplete();
            if (pageIndex != 1)
                recyclerview.loadMoreComplete();
            // Only non-empty results overwrite the cache and reach the adapter; an empty or null
            // list keeps the current items but still leaves the loading or error view for the
            // content view.
            if (response.data != null && response.data.size() > 0) {
                CDUtil.saveObject(response.data, GetData.GetLiveOnline + "Live");
                mAdapter.notifyData(response.data,pageIndex);
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            } else {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            }
        }
    }

    private class errListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
        }
    }


}
