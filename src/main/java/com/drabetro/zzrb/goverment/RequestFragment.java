/*
 * Shows, page by page, the checked questions of one institution through HallRecyclerAdapter, with
 * pull-to-refresh and load-more from XRecyclerView. getData builds each request from the static
 * InstituDetailsActivity.Bean and from pageIndex. questionListener replaces the list on page 1 or
 * appends to it, passes the whole list to the adapter, and closes whichever spinner pageIndex
 * selects.
 */
package com.drabetro.zzrb.goverment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drabetro.zzrb.App;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.adapter.HallRecyclerAdapter;
import com.drabetro.zzrb.base.BaseFragment;
import com.drabetro.zzrb.requestbean.GetInstitutionsQuestionlistReq;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetInstitutionsQuestionlistRsp;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 机构的问政列表 (second page of InstituDetailsActivity): the checked questions put to the
 * institution in InstituDetailsActivity.Bean, 20 a page.
 */
public class RequestFragment extends BaseFragment {
    int pageIndex = 1;
    int pageSize = 20;
    XRecyclerView mRecyclerView;
    HallRecyclerAdapter mAdapter;
    List<GetInstitutionsQuestionlistRsp> list = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_request, container, false);
        mRecyclerView = (XRecyclerView) view.findViewById(R.id.recyclerview);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new HallRecyclerAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLoadingListener(new XRecyclerViewLoadingListener());
        getData();
    }

    /**
     * The response handler reads the pageIndex field, so it must hold the page asked for.
     */
    void getData() {
        GetInstitutionsQuestionlistReq req = new GetInstitutionsQuestionlistReq();
        // The institution id is read from the static InstituDetailsActivity.Bean at each request,
        // so that field must be set before this fragment asks for data, or reading ayid fails.
        req.agid = InstituDetailsActivity.Bean.ayid;
        req.ischecked = 1;
        req.pageindex = pageIndex;
        req.pagesize = pageSize;
        App.getInstance().requestJsonData(req, new questionListener(), new errorListener());
    }

    class questionListener implements Response.Listener<BaseBeanRsp<GetInstitutionsQuestionlistRsp>> {
        @Override
        public void onResponse(BaseBeanRsp<GetInstitutionsQuestionlistRsp> response) {
            if (response.data != null) {
                // Page 1 makes the response's list the fragment's list, and later pages extend it.
                // The whole list then goes to the adapter through notifyData, the only place in
                // this file where the adapter receives it, before the redraw.
                if (pageIndex == 1) list = response.data;
                else list.addAll(response.data);
                mAdapter.notifyData(list);
                mAdapter.notifyDataSetChanged();
            }
            if (pageIndex == 1) mRecyclerView.refreshComplete();
            else mRecyclerView.loadMoreComplete();
        }
    }

    class errorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            // On error the list is kept, and only the active spinner is closed.
            if (pageIndex == 1) mRecyclerView.refreshComplete();
            else mRecyclerView.loadMoreComplete();
        }
    }

    class XRecyclerViewLoadingListener implements XRecyclerView.LoadingListener {
        @Override
        public void onRefresh() {
            // Set to 1 before getData so the request and its reply both treat this as a fresh
            // first page. The no-more flag is cleared so load-more can run again.
            pageIndex = 1;
            getData();
            mRecyclerView.setIsnomore(false);
        }

        @Override
        public void onLoadMore() {
            // only a full last page means more may follow
            if (mAdapter.getItemCount() % pageSize == 0) {
                // Uses the adapter's item count. With 60 items, 60 % 20 is 0, so the next page is
                // requested. With 45 items the remainder is 5, which means the last page was
                // short.
                pageIndex++;
                getData();
            } else mRecyclerView.noMoreLoading();
        }
    }
}
