/*
 * Shows a paged news list for one institution, 20 items per request, with the agency id taken from
 * InstituDetailsActivity.Bean.ayid. pageIndex is the last requested page, shared by getData's
 * callers and both listeners: refresh and retry reset it to 1, load-more raises it only when the
 * item count is a multiple of 20, and a failed later page lowers it again. On success, page 1
 * replaces infolistRsp and later pages append to it, and the whole list goes to the adapter each
 * time.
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
import com.drabetro.zzrb.adapter.InfoRecyclerAdapter;
import com.drabetro.zzrb.base.BaseFragment;
import com.drabetro.zzrb.multiStateLayout.MultiStateView;
import com.drabetro.zzrb.requestbean.GetinstitutionsInfolistReq;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetinstitutionsInfolistRsp;
import com.drabetro.zzrb.view.RecycleViewDivider;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class InfoFragment extends BaseFragment {
    //当前页
    int pageIndex=1;
    XRecyclerView mRecyclerView;
    InfoRecyclerAdapter mAdapter;

    MultiStateView mMultiStateView;
    GetinstitutionsInfolistReq mRequest;
    List<GetinstitutionsInfolistRsp> infolistRsp=new ArrayList<GetinstitutionsInfolistRsp>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_info, container, false);
        mRecyclerView=(XRecyclerView) view.findViewById(R.id.recyclerview);
        mMultiStateView=(MultiStateView) view.findViewById(R.id.mMultiStateView);
        mMultiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry starts over from page 1 and shows the loading view.
                pageIndex=1;
                getData(1,true);
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initDate();
    }

    void initDate(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(21);
        mRecyclerView.setLoadingMoreProgressStyle(17);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);

        mAdapter=new InfoRecyclerAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLoadingListener(new XRecyclerViewLoadingListener());
        mRecyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL,1, getActivity().getResources().getColor(R.color.background)));
        // Only the first load and retry show the full loading view; refresh and load-more use the
        // list's own indicators.
        getData(1,true);
    }

    void getData(int pageIndex,boolean isShow){
        if(isShow) mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        mRequest=new GetinstitutionsInfolistReq();
        mRequest.pagesize=20;
        mRequest.pageindex=pageIndex;
        // Reads a static field of InstituDetailsActivity, so it must be set before this fragment
        // loads.
        mRequest.agid= InstituDetailsActivity.Bean.ayid;
        App.getInstance().requestJsonData(mRequest, new infolistListener(),new infoListener());
    }

    class infoListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            // A failed later page steps pageIndex back, so the next load-more asks for the same
            // page again; for example, page 3 fails, pageIndex drops to 2, and the next load-more
            // requests page 3 once more.
            if(pageIndex==1) mRecyclerView.refreshComplete();
            else {
                pageIndex--;
                mRecyclerView.loadMoreComplete();
            }
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
        }
    }

    class infolistListener implements Response.Listener<BaseBeanRsp<GetinstitutionsInfolistRsp>>{
        @Override
        public void onResponse(BaseBeanRsp<GetinstitutionsInfolistRsp> response) {
            // Page 1 replaces the list with the response's own list; later pages append to the
            // accumulated one.
            if(pageIndex==1) infolistRsp=response.data;
            else infolistRsp.addAll(response.data);
            // The full accumulated list is handed over on every page, not just the new items.
            mAdapter.addData(infolistRsp,0);

            if(pageIndex==1) mRecyclerView.refreshComplete();
            else mRecyclerView.loadMoreComplete();
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        }
    }

    class XRecyclerViewLoadingListener implements XRecyclerView.LoadingListener{
        @Override
        public void onRefresh() {
            pageIndex=1;
            getData(pageIndex,false);
            // Clears the no-more flag so load-more works again after a refresh.
            mRecyclerView.setIsnomore(false);
        }

        @Override
        public void onLoadMore() {
            // 上一页满 20 条时才继续加载
            if(mAdapter.getItemCount()%20==0){
                pageIndex++;
                getData(pageIndex,false);
            } else mRecyclerView.noMoreLoading();
        }
    }
}
