/*
 * Shows a category list and, beside it, a paged list of institutions in the selected category.
 * getData puts the view into its loading state and requests the categories. When they arrive, the
 * first one is checked, its cid is stored, page 1 of its institutions is requested and the view
 * switches to content. If that request fails, the error state is shown, and its retry button runs
 * getData again. Category clicks, pull-to-refresh and load-more all set cid and pageIndex before
 * calling getInstitutions, and the response handlers read pageIndex to choose between replacing
 * and appending and to pick which indicator to end.
 */
package com.drabetro.zzrb.goverment;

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
import com.drabetro.zzrb.adapter.InstituClassRecyclerAdapter;
import com.drabetro.zzrb.adapter.InstitutionRecyclerAdapter2;
import com.drabetro.zzrb.base.BaseActivity;
import com.drabetro.zzrb.multiStateLayout.MultiStateView;
import com.drabetro.zzrb.requestbean.GetInstitutionsClasslistReq;
import com.drabetro.zzrb.requestbean.GetInstitutionsListReq;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetInstitutionsClasslistRsp;
import com.drabetro.zzrb.responbean.GetInstitutionsListRsp;
import com.drabetro.zzrb.view.RecycleViewDivider;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部机构
 */
public class AllInstitu2Activity extends BaseActivity {
    ImageView back;
    TextView topTitle;
    MultiStateView mMultiStateView;
    XRecyclerView classList;
    XRecyclerView instituList;
    InstituClassRecyclerAdapter adapter;
    InstitutionRecyclerAdapter2 adapter2;
    /**
     * Page number of the latest institutions request, starting at 1. Both handlers read it when a
     * response comes back, so it must be set before getInstitutions is called.
     */
    int pageIndex = 1;
    /**
     * Category id sent with every institutions request. It is set from the first category on load
     * and from each category click.
     */
    int cid;
    List<GetInstitutionsListRsp> institutionsListBean = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        setContentView(R.layout.activity_all_institu2);
        mMultiStateView = (MultiStateView) findViewById(R.id.mMultiStateView);
        topTitle = (TextView) findViewById(R.id.title);
        classList = (XRecyclerView) findViewById(R.id.classList);
        instituList = (XRecyclerView) findViewById(R.id.instituList);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mMultiStateView = (MultiStateView) findViewById(R.id.mMultiStateView);
        initData();
    }

    /**
     * Starts the whole load. Only categories are requested here; the first institutions request
     * comes from classListener, once a category exists.
     */
    void getData() {
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        GetInstitutionsClasslistReq req = new GetInstitutionsClasslistReq();
        App.getInstance().requestJsonData(req, new classListener(), new classError());
    }

    /**
     * Requests one page of 10 institutions for the current cid and the current user's id. The
     * handlers read pageIndex rather than this argument, so callers update pageIndex first.
     */
    void getInstitutions(int pageindex) {
        GetInstitutionsListReq req = new GetInstitutionsListReq();
        req.userid = App.getInstance().getCurrentUser().userid;
        req.pageindex = pageindex;
        req.pagesize = 10;
        req.cid = cid;
        App.getInstance().requestJsonData(req, new institutionsListner(), new institutionsistener());
    }

    void initData() {
        topTitle.setText("\u9009\u62e9\u90e8\u95e8");
        // Each list gets its own LinearLayoutManager, because a layout manager can be attached to
        // only one RecyclerView.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        classList.setLayoutManager(linearLayoutManager);
        classList.setRefreshProgressStyle(21);
        classList.setLoadingMoreProgressStyle(17);
        classList.setArrowImageView(R.drawable.iconfont_downgrey);

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        instituList.setLayoutManager(linearLayoutManager2);
        instituList.setRefreshProgressStyle(21);
        instituList.setLoadingMoreProgressStyle(17);
        instituList.setArrowImageView(R.drawable.iconfont_downgrey);

        adapter = new InstituClassRecyclerAdapter(this, new InstituClassRecyclerAdapter.Listener() {
            @Override
            public void onClick(int position) {
                // The clicked category's cid is stored and checked, and paging restarts at 1, so
                // its first page replaces the previous category's institutions.
                cid = adapter.getList().get(position).cid;
                adapter.check(cid);
                pageIndex = 1;
                getInstitutions(pageIndex);
            }
        });
        classList.setAdapter(adapter);

        adapter2 = new InstitutionRecyclerAdapter2(this);
        instituList.setAdapter(adapter2);

        // Only the institutions list gets a loading listener, so only it refreshes and pages.
        instituList.setLoadingListener(new XRecyclerViewLoadingListener());
        instituList.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.line)));

        // error state view holds the retry button
        mMultiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });

        // The first request is made after both adapters exist, so the response callbacks always
        // find them set.
        getData();
    }

    class XRecyclerViewLoadingListener implements XRecyclerView.LoadingListener {

        @Override
        public void onRefresh() {
            // Refresh restarts at page 1 and clears the no-more flag, so load-more works again
            // after the list had reached its end.
            pageIndex = 1;
            getInstitutions(pageIndex);
            instituList.setIsnomore(false);
        }

        @Override
        public void onLoadMore() {
            // A count that is a multiple of the page size of 10 means the last page came back
            // full, so more may exist. For example, 30 items asks for page 4, while 27 items shows
            // no-more.
            if (adapter2.getItemCount() % 10 == 0) {
                pageIndex++;
                getInstitutions(pageIndex);
            } else {
                instituList.noMoreLoading();
            }
        }
    }

    class classListener implements Response.Listener<BaseBeanRsp<GetInstitutionsClasslistRsp>>{

        @Override
        public void onResponse(final BaseBeanRsp<GetInstitutionsClasslistRsp> rsp) {
            // The list reaches the adapter before the size check, so an empty response still
            // clears the categories. In that case no institutions request is made and cid keeps
            // its previous value.
            adapter.setList(rsp.data);
            if(rsp.data.size()>0){
                adapter.check(rsp.data.get(0).cid);
                cid = rsp.data.get(0).cid;
                getInstitutions(1);
            }
            // The content state is shown whether or not any category came back.
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        }
    }
    class classError implements Response.ErrorListener{

        @Override
        public void onErrorResponse(VolleyError error) {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
        }
    }

    class institutionsListner implements Response.Listener<BaseBeanRsp<GetInstitutionsListRsp>>{

        @Override
        public void onResponse(final BaseBeanRsp<GetInstitutionsListRsp> rsp) {
            // Page 1 replaces the adapter's list and later pages append to it, so a refresh or
            // category change drops the earlier rows.
            if (pageIndex == 1) {
                adapter2.setList(rsp.data);
            } else {
                adapter2.addAll(rsp.data);
            }
            adapter2.addData(institutionsListBean, cid);
            // The same pageIndex test ends the matching indicator: refresh for page 1, load-more
            // for later pages.
            if (pageIndex == 1) {
                instituList.refreshComplete();
            } else {
                instituList.loadMoreComplete();
            }
        }
    }
    class institutionsistener implements Response.ErrorListener{

        @Override
        public void onErrorResponse(VolleyError error) {
            // The failed page was not loaded, so a later load-more asks for it again.
            if (pageIndex == 1) {
                instituList.refreshComplete();
            } else {
                pageIndex--;
                instituList.loadMoreComplete();
            }
            Toast.makeText(AllInstitu2Activity.this, "加载失败，请重试！", Toast.LENGTH_SHORT).show();
        }
    }
}
