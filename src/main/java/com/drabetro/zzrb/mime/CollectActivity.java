/*
 * Lists the current user's collections in a paged pull-to-refresh list. getData sends pageIndex
 * with a fixed page size of 20, and dataListener passes each page to the adapter with that index.
 * pageIndex is shared state: refresh and retry reset it to 1, and load-more increments it. Both
 * reply listeners read it to decide whether to close the refresh header or the load-more footer.
 * MultiStateView switches among loading, content, empty and error.
 */
package com.drabetro.zzrb.mime;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drabetro.zzrb.App;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.adapter.CollectListAdapter;
import com.drabetro.zzrb.base.BaseActivity;
import com.drabetro.zzrb.multiStateLayout.MultiStateView;
import com.drabetro.zzrb.requestbean.GetMemberCollectionReq;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetMemberCollectionRsp;
import com.drabetro.zzrb.view.SwipeMenuLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

/**
 * 我的收藏
 */
public class CollectActivity extends BaseActivity {

    private XRecyclerView recyclerview;
    private CollectListAdapter mAdapter;
    private ImageView back;
    private TextView title;
    private MultiStateView mMultiStateView;
    /**
     * Holds the 1-based page number of the latest request, which the listeners read when its reply
     * arrives.
     */
    int pageIndex = 1;
    ArrayList<GetMemberCollectionRsp> collectList = new ArrayList<>();

    void getData() {
        GetMemberCollectionReq req = new GetMemberCollectionReq();
        // The current user is dereferenced directly, so this screen expects a logged-in user.
        req.userid = App.getInstance().getCurrentUser().userid;
        req.pageindex = pageIndex;
        // The page size of 20 must match the modulus in onLoadMore, or the end of the list is
        // judged wrongly.
        req.pagesize = 20;
        App.getInstance().requestJsonData(req, new dataListener(), new errorListener());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        setContentView(R.layout.activity_my_collect);
        title = findViewById(R.id.title);
        title.setText("我的收藏");
        back = findViewById(R.id.back);
        back.setOnClickListener(new backListener());
        recyclerview = findViewById(R.id.recyclerview);
        mMultiStateView = findViewById(R.id.mMultiStateView);

        // The retry button lives inside the error state's view; it shows loading and restarts from
        // page 1.
        mMultiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener()

        {
            @Override
            public void onClick(View view) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                pageIndex = 1;
                getData();
            }
        });

        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setRefreshProgressStyle(21);
        recyclerview.setLoadingMoreProgressStyle(25);
        recyclerview.setArrowImageView(R.drawable.iconfont_downgrey);
        mAdapter = new CollectListAdapter();
        recyclerview.setAdapter(mAdapter);

        recyclerview.setLoadingListener(new XRecyclerViewLoadingListener());
        getData();

        // On finger lift anywhere in the list, any swipe menu cached in SwipeMenuLayout is closed.
        // Returning false lets the list still handle the touch for scrolling and refresh.
        recyclerview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        SwipeMenuLayout viewCache = SwipeMenuLayout.getViewCache();
                        if (null != viewCache) viewCache.smoothClose();
                        break;
                }
                return false;
            }
        });

    }

    class backListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            finish();
        }
    }

    class XRecyclerViewLoadingListener implements XRecyclerView.LoadingListener {

        @Override
        public void onRefresh() {
            pageIndex = 1;
            getData();
            // Clears the no-more flag, so load-more works again after an earlier end of list.
            recyclerview.setIsnomore(false);
        }

        @Override
        public void onLoadMore() {
            // A full last page suggests more may exist. With 40 items, 40 % 20 == 0, so page 3 is
            // requested. With 37 items the remainder is 17, so the list is marked as ended. An
            // empty adapter also gives 0 and requests the next page.
            if (mAdapter.getItemCount() % 20 == 0) {
                pageIndex++;
                getData();
            } else {
                //the end
                recyclerview.noMoreLoading();
            }
        }
    }

    class dataListener implements Response.Listener<BaseBeanRsp<GetMemberCollectionRsp>> {

        @Override
        public void onResponse(BaseBeanRsp<GetMemberCollectionRsp> rsp) {
            if (rsp.data != null) {
                // The empty state appears only when the first page is empty; an empty later page
                // keeps the existing content on screen.
                boolean isEmpty = rsp.data.size() == 0 && pageIndex == 1;
                mMultiStateView.setViewState(isEmpty ? MultiStateView.VIEW_STATE_EMPTY : MultiStateView.VIEW_STATE_CONTENT);
                mAdapter.notifyData(rsp.data, pageIndex);
                // Stops the refresh header for page 1 and the load-more footer for later pages, so
                // the right spinner ends.
                if (pageIndex == 1) recyclerview.refreshComplete();
                if (pageIndex != 1) recyclerview.loadMoreComplete();
            } else {
                // A reply whose data is null shows the error view, even when earlier pages are
                // already listed.
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
            }
        }
    }

    class errorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // After a network error, the error view appears only when nothing is listed. Otherwise
            // the content stays and only the indicator for the current page stops.
            mMultiStateView.setViewState(mAdapter.getItemCount() == 0 ? MultiStateView.VIEW_STATE_ERROR : MultiStateView.VIEW_STATE_CONTENT);
            if (pageIndex == 1) recyclerview.refreshComplete();
            if (pageIndex != 1) recyclerview.loadMoreComplete();
        }
    }
}
