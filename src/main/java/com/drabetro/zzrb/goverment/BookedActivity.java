/*
 * Shows the logged-in user's subscribed institutions in a list, fetched in a single request that
 * carries no page index. onCreate binds the views and calls initData, which sets the title and
 * hands off to initView; initView wires the error state's retry button, sets up the list and sends
 * the first request. getData optionally shows the loading state, sends the current user's id with
 * a topnum of 50, and passes the success and error listeners to App.requestJsonData. On success
 * the adapter is refilled and the content or empty state is chosen; on error the error state is
 * shown.
 */
package com.drabetro.zzrb.goverment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drabetro.zzrb.App;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.adapter.InstitutionsBookAdapter;
import com.drabetro.zzrb.base.BaseActivity;
import com.drabetro.zzrb.multiStateLayout.MultiStateView;
import com.drabetro.zzrb.requestbean.GetInstitutionsSubscribeReq;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetInstitutionsSubscribeRsp;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.message.PushAgent;

public class BookedActivity extends BaseActivity {


    MultiStateView mMultiStateView;

    XRecyclerView mRecyclerView;

    TextView topTitle;

    InstitutionsBookAdapter mAdapter;

    private void initView() {

        this.mMultiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.retry).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getData(true);
                    }
                }
        );
        // The adapter is created and attached before getData runs, so the success listener's
        // notifyData always has an adapter to fill.
        this.mAdapter = new InstitutionsBookAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        this.mRecyclerView.setLayoutManager(manager);
        this.mRecyclerView.setRefreshProgressStyle(21);
        this.mRecyclerView.setLoadingMoreProgressStyle(25);
        this.mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        this.mRecyclerView.setAdapter(mAdapter);
        getData(true);
    }

    /**
     * Reads getCurrentUser().userid, so a current user must exist whenever this runs, whether it
     * is called from initView, onResume or the retry button.
     */
    void getData(boolean isShow){
        if(isShow) mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        GetInstitutionsSubscribeReq request = new GetInstitutionsSubscribeReq();
        request.userid = App.getInstance().getCurrentUser().userid;
        request.topnum = 50;
        App.getInstance().requestJsonData(request,new institutionsListner(),new institutionsistener());
    }

    void initData(){
        this.topTitle.setText("已订政务");
        initView();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        setContentView(R.layout.activity_booked);
        this.mMultiStateView = (MultiStateView) findViewById(R.id.mMultiStateView);
        this.mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        this.topTitle = (TextView) findViewById(R.id.title);
        this.initData();
    }

    public void topBack(View v){
        finish();
    }

    /**
     * initView already requested the list in onCreate, so on a first launch while logged in two
     * requests go out, and each one shows the loading state.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground. Without a login, only the empty state is shown.
        if(App.getInstance().isLogin()) getData(true);
        else mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
    }

    /**
     * Sets only the view state and leaves the adapter's items as they were; the retry button bound
     * in initView calls getData(true) again.
     */
    class institutionsistener implements Response.ErrorListener{
        @Override
        public void onErrorResponse(VolleyError error) {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
        }
    }

    class institutionsListner implements Response.Listener<BaseBeanRsp<GetInstitutionsSubscribeRsp>>{
        @Override
        public void onResponse(BaseBeanRsp<GetInstitutionsSubscribeRsp> response) {
            // response.data must be non-null here because its size() is read. A non-empty list
            // shows the content state, and an empty one the empty state.
            mAdapter.notifyData(response.data,1);
            mMultiStateView.setViewState(response.data.size() > 0 ?MultiStateView.VIEW_STATE_CONTENT:MultiStateView.VIEW_STATE_EMPTY);
        }
    }
}
