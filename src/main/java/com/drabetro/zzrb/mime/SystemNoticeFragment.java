/*
 * Shows the user's notifications as a paged list inside an XRecyclerView. It supports
 * pull-to-refresh and load-more. initViews builds one reusable request holding the page size and
 * the user id, and getData only updates its pageIndex before sending it. Pull-to-refresh resets
 * pageIndex to 1. Load-more increments it only while the item count is a whole multiple of the
 * page size. The response listener then either replaces the list (page 1) or appends to it, and
 * toggles the empty-data view.
 */
package com.drabetro.zzrb.mime;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.drabetro.zzrb.App;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.adapter.MyInformRecyclerAdapter;
import com.drabetro.zzrb.base.BaseFragment;
import com.drabetro.zzrb.requestbean.GetMemberNotifyReq;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetMemberNotifyRsp;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class SystemNoticeFragment extends BaseFragment
{


    XRecyclerView recyclerView;
    MyInformRecyclerAdapter mAdapter;
    TextView no_data;
    /**
     * Used both as the request page size and as the load-more test in onLoadMore. Changing one
     * without the other breaks paging.
     */
    private int pageSize = 10;
    /**
     * Shared state: getData copies it into the request, and dataListener uses it to choose between
     * refresh and load-more handling.
     */
    private int pageIndex = 1;

    private void initViews(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView. setArrowImageView(R.drawable.iconfont_downgrey);
        //加载更多的进度条样式
        recyclerView.setLoadingMoreProgressStyle(17);
        //下拉刷新的箭头图标
        recyclerView. setArrowImageView(R.drawable.iconfont_downgrey);
        recyclerView.setLoadingListener(new XRecyclerViewLoadingListener());
        mAdapter = new MyInformRecyclerAdapter(getActivity());
        recyclerView.setAdapter(mAdapter);

        // The request must exist before getData runs, which is why onViewCreated calls initViews
        // first.
        mRequest = new GetMemberNotifyReq();
        mRequest.pageSize = pageSize;
        mRequest.userid = App.getInstance().getCurrentUser().userid;
    }


    GetMemberNotifyReq mRequest;
    public void getData()
    {
        // The same request object is reused, so only pageIndex changes between calls.
        mRequest.pageIndex = pageIndex;
        App.getInstance().requestJsonData(mRequest,new dataListener(),null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_system_notice, container, false);
        no_data = view.findViewById(R.id.no_data);
        recyclerView = view.findViewById(R.id.mListview);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        getData();


    }
    class dataListener implements Response.Listener<BaseBeanRsp<GetMemberNotifyRsp>>
    {

        @Override
        public void onResponse(BaseBeanRsp<GetMemberNotifyRsp> response) {
            // Ends whichever loading indicator is active, based on the page that was requested.
            if(pageIndex == 1){
                recyclerView.refreshComplete();
            }else{
                recyclerView.loadMoreComplete();
            }
            // If data is null, the adapter and the empty-view state are left as they were.
            if(response.data!=null)
            {
                if(pageIndex > 1){
                    mAdapter.addAll(response.data);
                }else {
                    mAdapter.setList(response.data);
                }
                // The empty view is shown only when the adapter holds no items after merging this
                // page.
                if( mAdapter.getItemCount()<1){
                    no_data.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }else{
                    no_data.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }



            }
        }
    }


    class XRecyclerViewLoadingListener implements XRecyclerView.LoadingListener
    {
        @Override
        public void onRefresh() {
            pageIndex = 1;
            getData();
        }

        @Override
        public void onLoadMore() {
            // A full final page implies there may be more. For example, 20 items loads page 3,
            // while 15 items stops loading.
            if (mAdapter.getItemCount() % pageSize == 0) {
                pageIndex++;
                getData();
            } else {
                recyclerView.noMoreLoading();
            }
        }
    }
}
