/*
 * Shows a scrolling list of recommended, reviewed questions beneath a header that holds a
 * recommended info list and a grid of hot institutions, all fetched through
 * App.getInstance().requestJsonData with Volley listeners. onCreateView builds the header, wires
 * the XRecyclerView and calls getData(1, true). getData sends the two header requests only for
 * page 1 and the question request for every page. Pull-to-refresh, load-more and the response and
 * error listeners share the pageIndex field, which tells them whether to replace or append rows
 * and which completion call to make. The tiwen view and the header's toAll link open their screens
 * only when a user is logged in, otherwise the login screen.
 */
package com.drabetro.zzrb.goverment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drabetro.zzrb.App;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.adapter.HallGridAdapter;
import com.drabetro.zzrb.adapter.HallInfoAdapter;
import com.drabetro.zzrb.adapter.HallRecyclerAdapter;
import com.drabetro.zzrb.base.BaseFragment;
import com.drabetro.zzrb.mime.LoginActivity;
import com.drabetro.zzrb.multiStateLayout.MultiStateView;
import com.drabetro.zzrb.requestbean.GetInstitutionsListReq;
import com.drabetro.zzrb.requestbean.GetInstitutionsQuestionlistReq;
import com.drabetro.zzrb.requestbean.GetinstitutionsInfolistReq;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetInstitutionsListRsp;
import com.drabetro.zzrb.responbean.GetInstitutionsQuestionlistRsp;
import com.drabetro.zzrb.responbean.GetinstitutionsInfolistRsp;
import com.drabetro.zzrb.tools.ListHeightUtils;
import com.drabetro.zzrb.view.RecycleViewDivider;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 政府大厅
 */

public class GovermentHallFragment extends BaseFragment implements View.OnClickListener {
    HallRecyclerAdapter adapter;
    HallGridAdapter gridAdapter;
    HallInfoAdapter infoAdapter;
    MultiStateView mMultiStateView;
    ListView topList;
    GridView gridView;
    LinearLayout girdLayout;
    XRecyclerView mRecyclerView;

    /**
     * pageSize is both the page size sent with each question request and the divisor load-more
     * uses to judge whether another page exists; pageIndex holds the last page requested and is
     * read by the listeners.
     */
    int pageSize = 20;
    int pageIndex = 1;

    /**
     * Accumulated question rows: replaced on page 1, appended to on later pages, then passed whole
     * to adapter.notifyData.
     */
    List<GetInstitutionsQuestionlistRsp> list = new ArrayList<GetInstitutionsQuestionlistRsp>();

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_goverment_hall, container, false);
        mMultiStateView = (MultiStateView) root.findViewById(R.id.mMultiStateView);
        mRecyclerView = (XRecyclerView) root.findViewById(R.id.recyclerview);

        // The error state holds the retry button; the question error listener switches to it.
        // Retry reloads page 1 and shows the loading state while it loads.
        mMultiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageIndex = 1;
                getData(1, true);
            }
        });
        root.findViewById(R.id.tiwen).setOnClickListener(this);
        adapter = new HallRecyclerAdapter();
        // The header is inflated with no parent because XRecyclerView attaches it itself through
        // addHeaderView below.
        View head = LayoutInflater.from(getActivity()).inflate(R.layout.layout_hall_head, null, false);
        head.findViewById(R.id.toAll).setOnClickListener(this);
        topList = (ListView) head.findViewById(R.id.topList);
        infoAdapter = new HallInfoAdapter();
        topList.setAdapter(infoAdapter);
        topList.setFocusable(true);
        topList.setFocusableInTouchMode(true);
        this.girdLayout = (LinearLayout) head.findViewById(R.id.girdLayout);
        gridAdapter = new HallGridAdapter();
        gridView = (GridView) head.findViewById(R.id.gridView);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new click());
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);//这里用线性显示 类似于listview
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(21);
        mRecyclerView.setLoadingMoreProgressStyle(17);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);

        mRecyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, 2, activity.getResources().getColor(R.color.line)));
        mRecyclerView.addHeaderView(head);

        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadingListener(new XRecyclerViewLoadingListener());
        // The first load shows the loading state; refresh and load-more pass false so only the
        // recycler's own indicators show.
        getData(1, true);
        return root;
    }


    class XRecyclerViewLoadingListener implements XRecyclerView.LoadingListener {

        @Override
        public void onLoadMore() {
            // A count that is a whole multiple of pageSize means the last page came back full, so
            // the next page is requested; for example 40 items with pageSize 20 asks for page 3,
            // while 37 items ends paging.
            if (adapter.getItemCount() % pageSize == 0) {
                pageIndex++;
                getData(pageIndex, false);
            } else {
                mRecyclerView.noMoreLoading();
            }
        }

        @Override
        public void onRefresh() {
            // setIsnomore(false) re-enables load-more after an earlier noMoreLoading call, since a
            // refresh may bring back full pages again.
            pageIndex = 1;
            getData(pageIndex, false);
            mRecyclerView.setIsnomore(false);
        }
    }


    /**
     * The parameter shadows the field, and the listeners read the field, so callers must set
     * pageIndex before calling.
     */
    void getData(int pageIndex, boolean loadding) {
        if (loadding) {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        }
        // Only a first-page load refreshes the header; the info request always asks for the first
        // 10 recommended entries.
        if (pageIndex == 1) {
            GetinstitutionsInfolistReq infoReq = new GetinstitutionsInfolistReq();
            infoReq.pageindex = 1;
            infoReq.pagesize = 10;
            infoReq.isrecommend = 1;
            App.getInstance().requestJsonData(infoReq, new infolistListener(), new infoListener());

            GetInstitutionsListReq req = new GetInstitutionsListReq();
            // userid is attached only for a logged-in user; otherwise the request is sent without
            // it.
            if (App.getInstance().isLogin())
                req.userid = App.getInstance().getCurrentUser().userid;
            req.ishot = 1;
            App.getInstance().requestJsonData(req, new institutionsListner(), new institutionsistener());
        }
        GetInstitutionsQuestionlistReq questionReq = new GetInstitutionsQuestionlistReq();
        questionReq.pageindex = pageIndex;
        questionReq.pagesize = pageSize;
        questionReq.ischecked = 1;//是否审核
        questionReq.isrecommend = 1;//是否精选
        App.getInstance().requestJsonData(questionReq, new questionListener(), new errorListener());
    }


    class questionListener implements Response.Listener<BaseBeanRsp<GetInstitutionsQuestionlistRsp>> {

        @Override
        public void onResponse(BaseBeanRsp<GetInstitutionsQuestionlistRsp> response) {
            // Null or empty data leaves the current rows untouched, but the completion call and
            // the content state below still run.
            ArrayList<GetInstitutionsQuestionlistRsp> list = response.data;
            if (list != null && list.size() > 0) {
                if (pageIndex == 1)
                    GovermentHallFragment.this.list = response.data;
                else
                    GovermentHallFragment.this.list.addAll(response.data);
                adapter.notifyData(GovermentHallFragment.this.list);
            }
            // Page 1 comes from the initial load, retry or refresh, so it ends the refresh
            // indicator; any other page ends load-more.
            if (pageIndex == 1) {
                mRecyclerView.refreshComplete();
            } else {
                mRecyclerView.loadMoreComplete();
            }
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        }
    }

    class infoListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            // A failed info request hides the info list; the rest of the screen stays usable.
            topList.setVisibility(View.GONE);

        }
    }

    class institutionsistener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            girdLayout.setVisibility(View.GONE);

        }
    }

    class errorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            // A failed later page steps pageIndex back so the next load-more asks for the same
            // page again; for example, a failure on page 3 resets it to 2. The error state
            // replaces the content even when earlier pages are already loaded.
            if (pageIndex == 1) {
                mRecyclerView.refreshComplete();
            } else {
                pageIndex--;
                mRecyclerView.loadMoreComplete();
            }
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
        }
    }

    class infolistListener implements Response.Listener<BaseBeanRsp<GetinstitutionsInfolistRsp>> {

        @Override
        public void onResponse(BaseBeanRsp<GetinstitutionsInfolistRsp> response) {
            ArrayList<GetinstitutionsInfolistRsp> list = response.data;
            if (list != null) {
                // An empty result hides the list; a null result leaves visibility and adapter
                // unchanged.
                topList.setVisibility(list.size() == 0 ? View.GONE : View.VISIBLE);
                infoAdapter.addData(response.data);
                // topList's height is recomputed after new rows arrive, since it sits inside the
                // recycler's header.
                ListHeightUtils.setListViewHeightBasedOnChildren(topList);
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            }

        }
    }

    class institutionsListner implements Response.Listener<BaseBeanRsp<GetInstitutionsListRsp>> {

        @Override
        public void onResponse(BaseBeanRsp<GetInstitutionsListRsp> response) {

            // Only an empty list hides the grid; null data keeps it visible and is still passed to
            // addData.
            girdLayout.setVisibility(response.data != null && response.data.size() == 0 ? View.GONE : View.VISIBLE);
            gridAdapter.addData(response.data);
        }
    }


    class click implements android.widget.AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(android.widget.AdapterView<?> adapterView, View view, int i, long l) {
            Intent detail = new Intent(getActivity(), InstituDetailsActivity.class);
            // The grid is a plain GridView with its own adapter, so position i indexes gridAdapter
            // directly; the item travels under the key "Bean".
            detail.putExtra("Bean", gridAdapter.getItem(i));
            startActivity(detail);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both actions check the login state on every click, so a user who logs in later
            // reaches the target screen on the next tap.
            case R.id.tiwen:
                if (App.getInstance().isLogin())
                    startActivity(new Intent(activity, QuestionActivity.class));
                else
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            case R.id.toAll:
                if (App.getInstance().isLogin())
                    startActivity(new Intent(getActivity(), AllInstituActivity.class));
                else
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            default:
                break;
        }
    }

}
