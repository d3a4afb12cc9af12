/*
 * Shows a category list and a paged list of institutions for the selected category, with a
 * subscription action on each institution. getData shows the loading state and requests
 * categories. On success the first category is checked and page 1 of its institutions is
 * requested; on failure the error state is shown, and its retry button runs getData again.
 * Institutions gather in institutionsListRsps, which page 1 replaces and later pages extend. The
 * whole list is then passed to the adapter. The adapter calls back after a subscription click, to
 * reload page 1, and with message text, which showToast shows as a centered custom toast after 100
 * ms.
 */
package com.drabetro.zzrb.goverment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drabetro.zzrb.App;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.adapter.InstituClassRecyclerAdapter;
import com.drabetro.zzrb.adapter.InstitutionRecyclerAdapter;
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
public class AllInstituActivity extends BaseActivity {
    ImageView back;
    TextView topTitle;
    MultiStateView mMultiStateView;
    XRecyclerView classList;
    XRecyclerView instituList;
    InstituClassRecyclerAdapter adapter;
    InstitutionRecyclerAdapter adapter2;
    /**
     * Page of the latest institutions request. The handlers use it to choose replace or append,
     * and the error handler steps it back when a later page fails.
     */
    int pageIndex = 1;
    /**
     * Category id sent with each institutions request, taken from the first category on load or
     * from a clicked category.
     */
    int cid;
    /**
     * All institutions loaded so far for the current category. Page 1 makes the response's own
     * list this field, and later pages add to that same list.
     */
    List<GetInstitutionsListRsp> institutionsListRsps = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        setContentView(R.layout.activity_all_institu);
        mMultiStateView = (MultiStateView) findViewById(R.id.mMultiStateView);
        topTitle = (TextView) findViewById(R.id.title);
        classList = (XRecyclerView) findViewById(R.id.classList);
        instituList = (XRecyclerView) findViewById(R.id.instituList);
        mMultiStateView = (MultiStateView) findViewById(R.id.mMultiStateView);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initData();
    }


    /**
     * Entry point of loading, also run by retry. The institutions request follows from
     * classListener only when at least one category exists.
     */
    void getData() {
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        GetInstitutionsClasslistReq req = new GetInstitutionsClasslistReq();
        App.getInstance().requestJsonData(req, new classListener(), new classError());
    }

    /**
     * Asks for 10 institutions on the given page for the current cid and the current user's id.
     * The handlers read pageIndex, so it is set before this call.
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
        topTitle.setText("\u5168\u90e8\u673a\u6784");
        // Each list has its own LinearLayoutManager, since one layout manager cannot serve two
        // RecyclerViews.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        classList.setLayoutManager(linearLayoutManager);
        classList.setRefreshProgressStyle(21);
        classList.setLoadingMoreProgressStyle(17);
        classList.setArrowImageView(R.drawable.iconfont_downgrey);

        instituList.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 1, getResources().getColor(R.color.menu_line)));
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        instituList.setLayoutManager(linearLayoutManager2);
        instituList.setRefreshProgressStyle(21);
        instituList.setLoadingMoreProgressStyle(17);
        instituList.setArrowImageView(R.drawable.iconfont_downgrey);

        adapter = new InstituClassRecyclerAdapter(this, new InstituClassRecyclerAdapter.Listener() {
            @Override
            public void onClick(int position) {
                // A click stores and checks the category's cid, then restarts at page 1, so its
                // institutions replace those of the previous category.
                cid = adapter.getList().get(position).cid;
                adapter.check(cid);
                pageIndex = 1;
                getInstitutions(pageIndex);
            }
        });
        classList.setAdapter(adapter);

        // A subscription click requests page 1 again, which replaces the list.
        adapter2 = new InstitutionRecyclerAdapter(new InstitutionRecyclerAdapter.RefreshList() {
            @Override
            public void onClickDingyue() {
                pageIndex = 1;
                getInstitutions(1);
            }

            @Override
            public void showDingyue(String text) { //显示定阅信息
                // Messages from the adapter go to the centered custom toast in showToast, not to a
                // plain Toast.
                showToast(text);
            }
        });
        instituList.setAdapter(adapter2);

        // Only the institutions list can refresh and load more; the category list has no loading
        // listener.
        instituList.setLoadingListener(new XRecyclerViewLoadingListener());

        // error state view holds the retry button
        mMultiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });

        // Loading starts only after both adapters and all listeners are in place.
        getData();
    }

    class XRecyclerViewLoadingListener implements XRecyclerView.LoadingListener {

        @Override
        public void onRefresh() {
            // Resets paging to 1 and clears the no-more flag, so load-more works again after a
            // refresh.
            pageIndex = 1;
            getInstitutions(pageIndex);
            instituList.setIsnomore(false);
        }

        @Override
        public void onLoadMore() {
            // More pages are requested only while the item count is a multiple of the page size
            // of 10. For example, 20 items asks for page 3 and 23 items stops. An empty list also
            // passes this test.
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
            // The adapter gets the list before the size check, so an empty result clears the
            // categories. With no categories, no institutions request is made and the content
            // state is still shown.
            adapter.setList(rsp.data);
            if(rsp.data.size()>0){
                adapter.check(rsp.data.get(0).cid);
                cid = rsp.data.get(0).cid;
                getInstitutions(1);
            }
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
            if (pageIndex == 1) {
                // On page 1 the response list itself becomes the field, so the rows of the
                // previous category or refresh are dropped and later pages append into this list.
                institutionsListRsps = rsp.data;
            } else {
                institutionsListRsps.addAll(rsp.data);
            }
            // The full gathered list goes to the adapter after each page, with 0 as the second
            // argument.
            adapter2.addData(institutionsListRsps, 0);
            // Ends the indicator that matches the request: refresh for page 1, load-more for later
            // pages.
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
            Toast.makeText(AllInstituActivity.this, "加载失败，请重试！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows str in a centered toast built from layout_dingyue_dialog, posted 100 ms later. The
     * no-argument Handler binds to the calling thread's looper, so this must be called on a thread
     * that has one, such as the main thread.
     */
    public void showToast(final String str){
        new Handler().postDelayed(new Runnable() {
            public void run() {
                LayoutInflater inflater = LayoutInflater.from(AllInstituActivity.this);
                View layout = inflater.inflate(R.layout.layout_dingyue_dialog, null);
                TextView textToast = layout.findViewById(R.id.textToast);
                textToast.setText(str);
                Toast toast = new Toast(AllInstituActivity.this);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(layout);
                toast.show();
            }
        }, 100);
    }
}
