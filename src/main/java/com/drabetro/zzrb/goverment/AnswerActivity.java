package com.drabetro.zzrb.goverment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drabetro.zzrb.App;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.adapter.AnswerRecyclerAdapter;
import com.drabetro.zzrb.base.BaseActivity;
import com.drabetro.zzrb.multiStateLayout.MultiStateView;
import com.drabetro.zzrb.requestbean.GetInstitutionsQuestionlistReq;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetInstitutionsQuestionlistRsp;
import com.drabetro.zzrb.view.RecycleViewDivider;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class AnswerActivity extends BaseActivity {


    /**
     * The pagesize sent in getData. onLoadMore checks the item count against this value.
     */
    int pageSize = 20;

    int pageIndex = 1;

    TextView title;

    TextView other;

    XRecyclerView recyclerview;

    AnswerRecyclerAdapter mAdapter;

    MultiStateView mMultiStateView;

    List<GetInstitutionsQuestionlistRsp> list = new ArrayList<>();


    /**
     * Requests one page for the current user, whose userid is read, so call this only while
     * logged in; onResume checks isLogin first. When isShow is true, the loading state is shown
     * before the request goes out.
     */
    void getData(int index,boolean isShow){
        if(isShow) mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        GetInstitutionsQuestionlistReq request = new GetInstitutionsQuestionlistReq();
        request.userid = App.getInstance().getCurrentUser().userid;
        // The response handler chooses between replacing and appending from the pageIndex field,
        // so the field takes the page being requested.
        request.pageindex = pageIndex = index;
        request.pagesize = pageSize;
        App.getInstance().requestJsonData(request, new questionListener(),new errorListener());
    }

    void initData(){
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        this.recyclerview.setLayoutManager(manager);
        this.recyclerview.setRefreshProgressStyle(21);
        this.recyclerview.setLoadingMoreProgressStyle(25);
        this.recyclerview.setArrowImageView(R.drawable.iconfont_downgrey);
        this.mAdapter = new AnswerRecyclerAdapter();
        this.recyclerview.setAdapter(mAdapter);
        this.recyclerview.setLoadingListener(new XRecyclerViewLoadingListener());
        this.recyclerview.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 15, getResources().getColor(R.color.line)));
        this.title.setText("回复进度");
        // The error state's retry button reloads page 1 and shows the loading state.
        this.mMultiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.retry).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getData(1,true);
                    }
                }
        );
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        setContentView(R.layout.activity_answer);
        this.title =  (TextView) findViewById(R.id.title);
        this.other =  (TextView) findViewById(R.id.other);
        this.recyclerview = (XRecyclerView) findViewById(R.id.recyclerview);
        this.mMultiStateView = (MultiStateView) findViewById(R.id.mMultiStateView);
        initData();
    }

    public void topBack(View v){
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 on every return to the foreground. Without a login, the empty state is
        // shown and no request is sent.
        if(App.getInstance().isLogin())getData(1,true);
        else mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
    }

    class XRecyclerViewLoadingListener implements XRecyclerView.LoadingListener  {
        @Override
        public void onRefresh() {
            // Reset before the request so the response replaces the list instead of appending to
            // it. setIsnomore(false) lets load-more fire again after an earlier end.
            pageIndex = 1;
            getData(pageIndex,false);
            recyclerview.setIsnomore(false);
        }
        @Override
        public void onLoadMore() {
            // only a full last page means more items may follow
            if(mAdapter.getItemCount()%pageSize == 0) getData(++pageIndex,false);
            else recyclerview.noMoreLoading();
        }
    }


    class errorListener implements Response.ErrorListener{

        @Override
        public void onErrorResponse(VolleyError error) {
            // A failed load-more keeps the list, and the next load-more asks for the same page again.
            if(pageIndex == 1){
                recyclerview.refreshComplete();
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
            } else {
                pageIndex--;
                recyclerview.loadMoreComplete();
            }
        }
    }


    class questionListener implements Response.Listener<BaseBeanRsp<GetInstitutionsQuestionlistRsp>>{

        @Override
        public void onResponse(BaseBeanRsp<GetInstitutionsQuestionlistRsp> response) {
            if(response.data != null && response.data.size() > 0){
                // Page 1 takes the response list itself as the backing list, and later pages
                // append into that same list.
                if(pageIndex == 1) list = response.data;
                else list.addAll(response.data);
                mAdapter.notifyData(list);
                if(pageIndex == 1) recyclerview.refreshComplete();
                else recyclerview.loadMoreComplete();
                mMultiStateView.setViewState(response.data.size()==0?MultiStateView.VIEW_STATE_EMPTY:MultiStateView.VIEW_STATE_CONTENT);
            } else if(pageIndex == 1){
                recyclerview.refreshComplete();
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            } else {
                recyclerview.loadMoreComplete();
            }
        }
    }


}
