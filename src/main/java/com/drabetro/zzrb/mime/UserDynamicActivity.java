/*
 * Shows a paged list of one user's activity entries, with pull-to-refresh, load-more and a retry
 * button. onCreate wires the views, shows the loading state and calls getData, which asks for the
 * user from the "userid" extra, or for the logged-in user when that extra is 0. Results arrive in
 * dataListener, which replaces the rows on page 1 and appends them on later pages; failures arrive
 * in errorListener. The mutable pageIndex is shared by the retry button, the loading listener and
 * both callbacks, and each callback reads it to decide whether a refresh or a load-more is ending.
 */
package com.drabetro.zzrb.mime;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drabetro.zzrb.App;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.adapter.UserDynamicAdapter;
import com.drabetro.zzrb.base.BaseActivity;
import com.drabetro.zzrb.multiStateLayout.MultiStateView;
import com.drabetro.zzrb.requestbean.GetActivestatesListReq;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetActivestatesListRsp;
import com.drabetro.zzrb.tools.GlideTools;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class UserDynamicActivity extends BaseActivity {
    ImageView headImg;
    TextView name;
    TextView dynamic;
    /**
     * Stays 0 when the intent carries no "userid" extra, and getData treats 0 as meaning the
     * logged-in user.
     */
    int userid;
    private XRecyclerView recyclerview;
    private MultiStateView mMultiStateView;
    private List<GetActivestatesListRsp> lists;
    UserDynamicAdapter mAdapter;
    int pageSize = 10;
    /**
     * One-based page number. The refresh and retry paths reset it to 1, and onLoadMore increments
     * it.
     */
    int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(UserDynamicActivity.this).onAppStart();
        setContentView(R.layout.activity_user_dynamic);
        lists = new ArrayList<>();
        userid = getIntent().getIntExtra("userid", 0);
        headImg = (ImageView) findViewById(R.id.headImg);
        name = (TextView) findViewById(R.id.name);
        dynamic = (TextView) findViewById(R.id.dynamic);
        recyclerview = (XRecyclerView) findViewById(R.id.recyclerview);
        mMultiStateView = (MultiStateView) findViewById(R.id.mMultiStateView);
        // The retry button lives inside the error view and always restarts from the first page.
        mMultiStateView.getView(MultiStateView.VIEW_STATE_ERROR)
                .findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                pageIndex = 1;
                getData();
            }
        });
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setRefreshProgressStyle(21);
        recyclerview.setLoadingMoreProgressStyle(25);
        recyclerview.setArrowImageView(R.drawable.iconfont_downgrey);
        mAdapter = new UserDynamicAdapter(this, new jiantouListener());
        recyclerview.setAdapter(mAdapter);
        recyclerview.setLoadingListener(new XRecyclerViewLoadingListener());
        // The header always shows the logged-in user's picture and name, whatever the userid extra
        // says.
        GlideTools.GlideRound(App.getInstance().getCurrentUser().headimg, headImg, R.drawable.photo_160);
        name.setText(App.getInstance().getCurrentUser().locke);
        getData();
    }

    /**
     * Reads pageIndex at call time, so callers must set the page before calling it.
     */
    void getData() {
        GetActivestatesListReq req = new GetActivestatesListReq();
        if (userid == 0) {
            req.userid = App.getInstance().getCurrentUser().userid;
        } else {
            req.userid = userid;
        }
        req.pagesize = pageSize;
        req.pageindex = pageIndex;
        App.getInstance().requestJsonData(req, new dataListener(), new errorListener());
    }

    public void topBack(View view) {
        finish();
    }

    class jiantouListener implements UserDynamicAdapter.JianTouListener {

        @Override
        public void execute(int position, int type) {

        }
    }

    class dataListener implements Response.Listener<BaseBeanRsp<GetActivestatesListRsp>> {

        @Override
        public void onResponse(BaseBeanRsp<GetActivestatesListRsp> response) {
            if (response.data != null) {
                // The count shown comes from response.state, not from the size of response.data.
                dynamic.setText("动态"+response.state+"条");
                // Clearing on page 1 makes a refresh or retry replace the rows instead of
                // appending to stale ones.
                if (pageIndex == 1) {
                    lists.clear();
                }
                lists.addAll(response.data);
                mAdapter.setList(lists);

                // The spinner to stop depends on pageIndex: page 1 came from a refresh, and later
                // pages came from load-more.
                if (pageIndex == 1) {
                    recyclerview.refreshComplete();
                } else {
                    recyclerview.loadMoreComplete();
                }
                // An empty later page keeps the rows already shown.
                mMultiStateView.setViewState(lists.size() == 0 ? MultiStateView.VIEW_STATE_EMPTY : MultiStateView.VIEW_STATE_CONTENT);
            }else {
                // With null data the empty view is shown, and neither refreshComplete nor
                // loadMoreComplete is called.
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            }
        }
    }

    class errorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            // The error view appears only when no rows are loaded; otherwise the rows stay
            // visible. For example, a failed page 3 over 20 loaded rows keeps the content state.
            mMultiStateView.setViewState(mAdapter.getItemCount() == 0 ? MultiStateView.VIEW_STATE_ERROR : MultiStateView.VIEW_STATE_CONTENT);
            if (pageIndex == 1)
                recyclerview.refreshComplete();
            if (pageIndex != 1) {
                recyclerview.loadMoreComplete();
                // The failed page is asked for again by the next load-more.
                pageIndex--;
            }
        }
    }

    class XRecyclerViewLoadingListener implements XRecyclerView.LoadingListener {

        @Override
        public void onRefresh() {
            // Resetting to page 1 makes dataListener clear the old rows when the response arrives.
            pageIndex = 1;
            getData();
            // Clears the no-more flag that noMoreLoading set, so that load-more can fire again
            // after a refresh.
            recyclerview.setIsnomore(false);
        }

        @Override
        public void onLoadMore() {
            // Treats a page as full when the item count is a multiple of pageSize, and only then
            // asks for the next page. For example, 20 items requests page 3, while 17 items marks
            // the end.
            if (mAdapter.getItemCount() % pageSize == 0) {
                pageIndex++;
                getData();
            } else {
                // Reached when the last page came back short, and it stops further load-more calls
                // until the next refresh.
                recyclerview.noMoreLoading();
            }
        }
    }
}
