/*
 * Shows the current user's reading history as a pull-to-refresh, load-more list, fetched from the
 * server 20 records per page. The shared pageIndex field drives every request: it starts at 1, the
 * retry button and onRefresh reset it to 1, onLoadMore raises it, and errorListener lowers it
 * again when a later page fails. dataListener replaces the held records on page 1 and appends on
 * later pages, then hands the whole list to NewHistoryAdapter. MultiStateView switches between
 * loading, error, empty and content depending on the response and on whether rows are already
 * shown.
 */
package com.drabetro.zzrb.mime;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drabetro.zzrb.App;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.adapter.NewHistoryAdapter;
import com.drabetro.zzrb.base.BaseActivity;
import com.drabetro.zzrb.multiStateLayout.MultiStateView;
import com.drabetro.zzrb.requestbean.GetMemberReadrecordReq;
import com.drabetro.zzrb.requestbean.SetMemberReadrecordReq;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetMemberReadrecordRsp;
import com.drabetro.zzrb.responbean.SetSmsSendcodeRsp;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends BaseActivity {
    private XRecyclerView recyclerview;
    private TextView title;
    private ImageView back;
    private TextView other;
    private NewHistoryAdapter mAdapter;
    /**
     * Page number of the request in flight or last made, counted from 1; getData, both response
     * listeners and the loading listener all read or change it.
     */
    int pageIndex = 1;
    /**
     * Records shown so far; on page 1 it becomes the response's own list, and later pages are
     * appended to that list.
     */
    ArrayList<GetMemberReadrecordRsp> readrecordRsps = new ArrayList<>();
    List<String> list = new ArrayList<>();
    private MultiStateView mMultiStateView;

    /**
     * Asks for page pageIndex of 20 records for the current user; the answer arrives at
     * dataListener and a failure at errorListener, so callers set pageIndex before calling.
     */
    void getData() {
        GetMemberReadrecordReq req = new GetMemberReadrecordReq();
        req.pageindex = pageIndex;
        req.pagesize = 20;
        req.userid = App.getInstance().getCurrentUser().userid;
        App.getInstance().requestJsonData(req, new dataListener(), new errorListener());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        setContentView(R.layout.activity_history);
        title = findViewById(R.id.title);
        title.setText("历史记录");
        back = findViewById(R.id.back);
        back.setOnClickListener(new backListener());
        other = findViewById(R.id.other);
        other.setText("清除");
        // The clear button starts hidden; its click handler below still asks the server to clear
        // the history.
        other.setVisibility(View.GONE);
        other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SetMemberReadrecordReq req = new SetMemberReadrecordReq();
                // A user who is not logged in is sent as user id 0.
                req.userid = App.getInstance().isLogin() ? App.getInstance().getCurrentUser().userid : 0;
                App.getInstance().requestJsonData(req,new delDataListener(),null);
            }
        });
        recyclerview = findViewById(R.id.recyclerview);
        mMultiStateView = findViewById(R.id.mMultiStateView);
        // Retry in the error view restarts from page 1 and shows the spinner again.
        mMultiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                pageIndex = 1;
                getData();
            }
        });
        // The loading state stays until the first response or error replaces it.
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setRefreshProgressStyle(21);
        recyclerview.setLoadingMoreProgressStyle(25);
        recyclerview.setArrowImageView(R.drawable.iconfont_downgrey);
        recyclerview.setLoadingListener(new XRecyclerViewLoadingListener());
        mAdapter = new NewHistoryAdapter();
        recyclerview.setAdapter(mAdapter);
        getData();
    }
    /**
     * Handles the clear response: the first message from the server is toasted, and a positive
     * state reloads the list with the current pageIndex.
     */
    class delDataListener implements Response.Listener<BaseBeanRsp<SetSmsSendcodeRsp>> {

        @Override
        public void onResponse(BaseBeanRsp<SetSmsSendcodeRsp> response) {
            if (response.data != null && response.data.size() > 0) {
                Toast.makeText(HistoryActivity.this, response.data.get(0).msg, Toast.LENGTH_SHORT).show();
                if (response.data.get(0).state > 0) {
                    getData();
                }
            } else {
                Toast.makeText(HistoryActivity.this,"清除历史记录失败",Toast.LENGTH_SHORT).show();
            }
        }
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
            list.clear();
            getData();
            // Re-enables load-more, which onLoadMore may have switched off with noMoreLoading.
            recyclerview.setIsnomore(false);
        }

        @Override
        public void onLoadMore() {
            // Another page is requested only when the item count minus list.size() is a multiple
            // of the page size 20. For example, 40 items with an empty list gives 40 % 20 == 0, so
            // the next page is fetched, while 30 items does not.
            if ((mAdapter.getItemCount() - list.size()) % 20 == 0) {
                pageIndex += 1;
                getData();
            } else {
                recyclerview.noMoreLoading();
            }
        }
    }

    class errorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // The error screen only replaces an empty list; rows already shown stay visible.
            mMultiStateView.setViewState(mAdapter.getItemCount() == 0 ? MultiStateView.VIEW_STATE_ERROR : MultiStateView.VIEW_STATE_CONTENT);
            if (pageIndex == 1) {
                recyclerview.refreshComplete();
            }
            if (pageIndex != 1) {
                recyclerview.loadMoreComplete();
                // The failed page is asked for again by the next load-more.
                pageIndex -= 1;
            }
        }
    }

    class dataListener implements Response.Listener<BaseBeanRsp<GetMemberReadrecordRsp>> {

        @Override
        public void onResponse(BaseBeanRsp<GetMemberReadrecordRsp> response) {
            // Null data is treated as an error. Empty data on page 1 is treated as the empty state.
            if (response.data != null) {
                if (response.data != null) {
                    mMultiStateView.setViewState(response.data.size() == 0 && pageIndex == 1 ?
                            MultiStateView.VIEW_STATE_EMPTY : MultiStateView.VIEW_STATE_CONTENT);
                    // Page 1 drops earlier records and keeps the response's list itself; later
                    // pages append, so with 20 rows shown, page 2 with 20 rows grows the list to
                    // 40.
                    if (pageIndex == 1) {
                        readrecordRsps.clear();
                        readrecordRsps = response.data;
                    } else {
                        readrecordRsps.addAll(response.data);
                    }
                    // The adapter receives the whole accumulated list together with the page
                    // number.
                    mAdapter.notifyData(readrecordRsps, pageIndex);
                    // Stops whichever indicator started the request: refresh for page 1, load-more
                    // otherwise.
                    if (pageIndex == 1) {
                        recyclerview.refreshComplete();
                    }
                    if (pageIndex != 1) {
                        recyclerview.loadMoreComplete();
                    }
                } else {
                    mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                }
            } else {
                // As a failed request: rows already shown stay and the spinner stops.
                new errorListener().onErrorResponse(null);
            }
        }
    }
}
