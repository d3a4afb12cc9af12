/*
 * Shows one news column as a paged, pull-to-refresh list. The column id comes from the launching
 * Intent, and each page of 20 items is fetched through the App request queue and handed to the
 * adapter with its page number. pageIndex is shared by the loading listener and the two response
 * listeners. The loading listener raises it for load-more and resets it to 1 for refresh or retry.
 * The response listeners use it to pick which spinner to stop, and they lower it again when a
 * later page fails. isNoData, set from the size of the last reply, stops further load-more
 * requests.
 */
package com.drabetro.zzrb.news;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drabetro.zzrb.App;
import com.drabetro.zzrb.BaseConstant;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.adapter.NewsListAdapter;
import com.drabetro.zzrb.base.BaseActivity;
import com.drabetro.zzrb.multiStateLayout.MultiStateView;
import com.drabetro.zzrb.requestbean.GetNewsListReq;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetNewsListRsp;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.message.PushAgent;

public class NewsListActivity extends BaseActivity {

    /**
     * Page to request next. Both response listeners treat page 1 as a refresh and any higher page
     * as a load-more.
     */
    int pageIndex = 1;
    /**
     * Column id read from the Intent extra. It is -1 when the extra is absent and is sent as-is in
     * the request's coulmntype.
     */
    int mobilecolumnid;
    /**
     * Set from the size of each successful reply. While true, onLoadMore sends no request.
     */
    private boolean isNoData;
    private XRecyclerView recyclerview;
    private NewsListAdapter mAdapter;
    private MultiStateView mMultiStateView;

    /**
     * 获取数据
     */
    void getData() {
        GetNewsListReq getNewsListReq = new GetNewsListReq();
        getNewsListReq.gallery = 2;
        // This page size has to match the "< 20" test in dataListener, which decides isNoData.
        getNewsListReq.pagesize = 20;
        getNewsListReq.pageindex = pageIndex;
        getNewsListReq.coulmntype = mobilecolumnid;
        // The call is asynchronous. dataListener or errorListener reads pageIndex as it stands
        // when the reply arrives, not as it was when the request was sent.
        App.getInstance().requestJsonData(getNewsListReq, new dataListener(), new errorListener());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        setContentView(R.layout.activity_news_list);

        mobilecolumnid = getIntent().getIntExtra(BaseConstant.NEWSLIST_ID, -1);
        recyclerview = (XRecyclerView) findViewById(R.id.recyclerview);
        mMultiStateView = (MultiStateView) findViewById(R.id.mMultiStateView);
        // The error and empty views each have a retry button. Both restart from page 1 with the
        // loading view shown.
        mMultiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                pageIndex = 1;
                getData();
            }
        });
        mMultiStateView.getView(MultiStateView.VIEW_STATE_EMPTY).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                pageIndex = 1;
                getData();
            }
        });
        // Loading is shown until the first reply sets the content, empty or error view.
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerview.setLayoutManager(mLayoutManager);
        recyclerview.setRefreshProgressStyle(21);
        recyclerview.setLoadingMoreProgressStyle(25);
        recyclerview.setArrowImageView(R.drawable.iconfont_downgrey);
        mAdapter = new NewsListAdapter();
        recyclerview.setAdapter(mAdapter);
        recyclerview.setLoadingListener(new XRecyclerViewLoadingListener());

        getData();
    }

    class dataListener implements Response.Listener<BaseBeanRsp<GetNewsListRsp>> {

        @Override
        public void onResponse(BaseBeanRsp<GetNewsListRsp> response) {

            if (null != response.data) {
                if (null == mMultiStateView) {
                    Toast.makeText(NewsListActivity.this, "null===========>", Toast.LENGTH_SHORT).show();
                } else {
                    // Empty only when page 1 comes back with no items. For example, page 3 with 0
                    // items keeps the content view and only sets isNoData.
                    mMultiStateView.setViewState(response.data.size() == 0 && pageIndex == 1 ? MultiStateView.VIEW_STATE_EMPTY : MultiStateView.VIEW_STATE_CONTENT);
                }
                mAdapter.notifyData(response.data, pageIndex);
                // Example: 20 items leaves isNoData false, while 7 items makes it true, so the
                // next pull-up calls noMoreLoading instead of getData.
                isNoData = response.data.size() < 20 ? true : false;
                if (pageIndex == 1) {
                    recyclerview.refreshComplete();
                }
                if (pageIndex != 1) {
                    recyclerview.loadMoreComplete();
                }

            } else {
                // The reply has no data: the error view shows only when nothing is listed yet,
                // otherwise the current items stay. The request's page is given back.
                mMultiStateView.setViewState(mAdapter.getItemCount() == 0 ? MultiStateView.VIEW_STATE_ERROR : MultiStateView.VIEW_STATE_CONTENT);
                if (pageIndex == 1) {
                    recyclerview.refreshComplete();
                }
                if (pageIndex != 1) {
                    recyclerview.loadMoreComplete();
                    pageIndex--;
                }
            }
        }
    }

    class errorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // A failed request is handled like a reply without data. The error view shows only
            // while the adapter is empty, and a failed later page lowers pageIndex so the next
            // load-more asks for the same page again.
            mMultiStateView.setViewState(mAdapter.getItemCount() == 0 ? MultiStateView.VIEW_STATE_ERROR : MultiStateView.VIEW_STATE_CONTENT);
            if (pageIndex == 1) {
                recyclerview.refreshComplete();
            }
            if (pageIndex != 1) {
                recyclerview.loadMoreComplete();
                pageIndex--;
            }
        }
    }

    class XRecyclerViewLoadingListener implements XRecyclerView.LoadingListener {
        @Override
        public void onRefresh() {
            pageIndex = 1;
            getData();
            // Clears the no-more footer so load-more works after a refresh. isNoData keeps its old
            // value until the refresh reply resets it.
            recyclerview.setIsnomore(false);
        }

        @Override
        public void onLoadMore() {
            // Example: after a 7-item page, pulling up only shows the no-more footer and leaves
            // pageIndex unchanged.
            if (isNoData) {
                recyclerview.noMoreLoading();
            } else {
                pageIndex++;
                getData();
            }
        }
    }

}
