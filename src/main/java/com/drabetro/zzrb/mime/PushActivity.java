/*
 * Shows the user's push messages as a paged list. The first page loads on create and again on each
 * resume while the user is logged in, and pull-to-refresh also goes back to page 1. Load-more asks
 * for the next page only while the adapter holds a whole number of pages. Each response replaces
 * the list on page 1 and is appended on later pages; the refresh or load-more spinner matching the
 * page is then closed.
 */
package com.drabetro.zzrb.mime;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drabetro.zzrb.App;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.adapter.NewPushListAdapter;
import com.drabetro.zzrb.base.BaseActivity;
import com.drabetro.zzrb.multiStateLayout.MultiStateView;
import com.drabetro.zzrb.requestbean.GetPushListReq;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetPushListRsp;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class PushActivity extends BaseActivity {
    XRecyclerView listView;
    NewPushListAdapter adapter;
    private TextView title;
    private MultiStateView mMultiStateView;
    int pageSize = 20;
    /**
     * Pages are counted from 1; page 1 means replace the list, and any higher page means append to
     * it.
     */
    int pageIndex = 1;
    List<GetPushListRsp> pushList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        setContentView(R.layout.activity_push);
        listView= (XRecyclerView) findViewById(R.id.listView);
        title = (TextView)findViewById(R.id.title);
        title.setText("消息推送");
        mMultiStateView = (MultiStateView) findViewById(R.id.mMultiStateView);
        mMultiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                getData();
            }
        });
        // The loading view is shown while the first request runs; the error view, with its retry
        // button, on error or null data.
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        initDate();
    }
    void initDate() {
        //设置RecyclerView 布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        listView.setLayoutManager(layoutManager);
        listView.setRefreshProgressStyle(21);
        listView.setLoadingMoreProgressStyle(25);
        listView.setArrowImageView(R.drawable.iconfont_downgrey);
        listView.setLoadingListener(new XRecyclerViewLoadingListener());
         adapter=new NewPushListAdapter();
        listView.setAdapter(adapter);
        getData();
    }
    void getData(){
        GetPushListReq req = new GetPushListReq();
        req.pageindex = pageIndex;
        req.pagesize = pageSize;
        App.getInstance().requestJsonData(req, new dataListener(), new errorlistener());
    }
    class XRecyclerViewLoadingListener implements XRecyclerView.LoadingListener {
        @Override
        public void onRefresh() {
            //栏目刷新
            pageIndex=1;
            getData();
            listView.setIsnomore(false);
        }

        @Override
        public void onLoadMore() {
            //加载更多
            if(adapter.getItemCount()%pageSize==0){
                pageIndex++;
                getData();
            }else{
                listView.noMoreLoading();
            }
        }
    }
    class dataListener implements Response.Listener<BaseBeanRsp<GetPushListRsp>> {
        @Override
        public void onResponse(BaseBeanRsp<GetPushListRsp> rsp) {
            if (rsp.data != null) {
                // The empty view appears only when the first page comes back empty; later empty
                // pages keep the list shown.
                mMultiStateView.setViewState(rsp.data.size() == 0&&pageIndex==1 ? MultiStateView.VIEW_STATE_EMPTY : MultiStateView.VIEW_STATE_CONTENT);
                // On page 1 the old list is emptied and then replaced by the response's own list.
                // Later pages are added to that list.
                if(pageIndex==1){
                    pushList.clear();
                    pushList=rsp.data;
                }else{
                    pushList.addAll(rsp.data);
                }
                // The adapter is passed the page number along with the list.
                adapter.notifyData(pushList,pageIndex);
                // Page 1 comes from the initial load, a refresh or a resume, so only the refresh
                // spinner is closed; later pages close the load-more footer.
                if(pageIndex==1) {
                    listView.refreshComplete();
                }
                if(pageIndex!=1){
                    listView.loadMoreComplete();
                }
            } else {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so a logged-in user's first page is asked for
        // again when the screen opens, and always from page 1.
        if(App.getInstance().isLogin()){
            pageIndex=1;
            getData();
        }
    }
    class errorlistener implements Response.ErrorListener{
        @Override
        public void onErrorResponse(VolleyError error) {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
        }
    }
    public void topBack(View view) {
        finish();
    }
}
