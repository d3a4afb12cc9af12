/*
 * Shows a paged list of live items, first from a locally cached copy and then from the network.
 * onCreateView sets up the list and wraps LiveListAdapter in SmartRecyclerAdapter. It then shows
 * any list CDUtil has stored under a key built from GetData.GetLiveOnline plus "Live", and calls
 * getData for page pageIndex in pages of 20. The response listener writes each non-empty page to
 * that same key and passes it to the adapter. The error listener steps pageIndex back after a
 * failed load-more, so the next attempt asks for the same page again.
 */
package com.drabetro.zzrb.news;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drabetro.zzrb.App;
import com.drabetro.zzrb.BaseConstant;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.adapter.LiveListAdapter;
import com.drabetro.zzrb.base.BaseFragment;
import com.drabetro.zzrb.multiStateLayout.MultiStateView;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.requestbean.GetLiveOnlineReq;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetLiveOnlineRsp;
import com.drabetro.zzrb.responbean.GetNextcolumnListRsp;
import com.drabetro.zzrb.tools.CDUtil;
import com.headerfooter.songhang.library.SmartRecyclerAdapter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

public class LiveListFragment extends BaseFragment {
    private XRecyclerView recyclerview;
    private LiveListAdapter mAdapter;
    private MultiStateView mMultiStateView;
    /**
     * One-based page number; refresh and retry reset it to 1, load-more increments it, and a
     * failed load-more decrements it.
     */
    int pageIndex = 1;
    GetNextcolumnListRsp rsp;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, so the fragment has to be created with an
        // arguments bundle holding this serializable under BaseConstant.BEAN.
        rsp = (GetNextcolumnListRsp) getArguments().getSerializable(BaseConstant.BEAN);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_list, container, false);
        mMultiStateView = (MultiStateView) view.findViewById(R.id.mMultiStateView);
        recyclerview = (XRecyclerView) view.findViewById(R.id.recyclerview);
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        // Unlike a pull-to-refresh, retry switches back to the loading view and restarts at page
        // 1.
        mMultiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                pageIndex = 1;
                getData();
            }
        });
        recyclerview.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        recyclerview.setRefreshProgressStyle(21);
        recyclerview.setLoadingMoreProgressStyle(25);
        recyclerview.setArrowImageView(R.drawable.iconfont_downgrey);
        recyclerview.setLoadingListener(new XRecyclerViewLoadingListener());
        mAdapter = new LiveListAdapter();
        // The wrapper is what the RecyclerView shows, while data updates still go to mAdapter
        // directly.
        SmartRecyclerAdapter wrapperAdapter = new SmartRecyclerAdapter(mAdapter);
        recyclerview.setAdapter(wrapperAdapter);

        // show cached list until the request returns
        ArrayList< GetLiveOnlineRsp > cached = (ArrayList< GetLiveOnlineRsp >) CDUtil.readObject(GetData.GetLiveOnline+"Live");
        // The cached rows are passed with the current pageIndex (1 on a fresh fragment), so they
        // fill the list as the first page until the network response replaces them.
        if (cached != null) {
            mAdapter.notifyData(cached, pageIndex);
        }



        // The request goes out on every view creation, even when a cached list is already shown.
        getData();
        return view;
    }

    /**
     * Only paging values are sent; the column bean read in onCreate is not part of the request.
     */
    private void getData() {
        GetLiveOnlineReq req = new GetLiveOnlineReq();
        req.pageIndex=pageIndex;
        req.pageSize=20;
        App.getInstance().requestJsonData(req, new dataListener(), new errListener());
    }

    @TargetApi(23)
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    private class dataListener implements Response.Listener<BaseBeanRsp<GetLiveOnlineRsp>> {
        @Override
        public void onResponse(BaseBeanRsp<GetLiveOnlineRsp> response) {
            // Spinners are stopped before the data check, so an empty page still ends the refresh
            // or load-more.
            if (pageIndex == 1)
                recyclerview.refreshComplete();
            if (pageIndex != 1)
                recyclerview.loadMoreComplete();
            if (response.data != null && response.data.size() > 0) {
                // Every non-empty page overwrites the cache under one key, so the cache holds
                // whichever page arrived last.
                CDUtil.saveObject(response.data, GetData.GetLiveOnline+"Live");
                mAdapter.notifyData(response.data, pageIndex);
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            } else {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            }
        }
    }

    private class errListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            if (pageIndex == 1)
                recyclerview.refreshComplete();
            // Example: if loading page 3 fails, pageIndex drops back to 2, and the next load-more
            // increments it to 3 again. A failure on page 1 leaves pageIndex at 1.
            if (pageIndex != 1) {
                recyclerview.loadMoreComplete();
                pageIndex--;
            }
            // The error view covers the list even if rows were already shown.
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
        }
    }

    class XRecyclerViewLoadingListener implements XRecyclerView.LoadingListener {

        @Override
        public void onRefresh() {
            pageIndex = 1;
            getData();
            // Clears the no-more state set by noMoreLoading, so load-more works again after a
            // refresh.
            recyclerview.setIsnomore(false);
        }

        @Override
        public void onLoadMore() {
            // a full page of 20 means more may follow
            if (mAdapter.getItemCount() % 20 == 0) {
                pageIndex++;
                getData();
            } else {
                recyclerview.noMoreLoading();
            }
        }
    }
}
