/*
 * Shows a paged, pull-to-refresh list of a live stream's guests, fetched with mgrole 2 for the
 * liveid set through setLiveId, which must be called before the view is built. getData sends one
 * request per page, and the listener reads the pageIndex field to replace the list on page 1 or
 * append later pages, then hands the whole list to the adapter. The guest list from setGustList is
 * only stored and logged.
 */
package com.drabetro.zzrb.live;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Response;
import com.drabetro.zzrb.App;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.adapter.JiabinAdapter;
import com.drabetro.zzrb.requestbean.GetLiveMastersguestlistReq;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetLiveDetialRsp;
import com.drabetro.zzrb.responbean.GetLiveMastersguestlistRsq;
import com.headerfooter.songhang.library.SmartRecyclerAdapter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import io.vov.vitamio.utils.Log;

import java.util.ArrayList;

public class JiabinFragment extends Fragment {

    /**
     * Created once and reused across onCreateView calls.
     */
    View view;
    private XRecyclerView recyclerview;
    JiabinAdapter adapter;
    int pageSize = 10, pageIndex = 1;
    int liveid;
    ArrayList<GetLiveMastersguestlistRsq > list=new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A reused view is removed from its old parent first, since a View can have only one
        // parent.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_jiabin, container, false);
            initView();
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }


    private ArrayList<GetLiveDetialRsp.GuestlistBean> guestlist = new ArrayList<>();

    private void initView() {
        recyclerview = (XRecyclerView) view.findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setRefreshProgressStyle(21);
        recyclerview.setLoadingMoreProgressStyle(25);
        recyclerview.setArrowImageView(R.drawable.iconfont_downgrey);
        recyclerview.setLoadingListener(new XRecyclerViewLoadingListener());
        adapter=new JiabinAdapter();
        SmartRecyclerAdapter smartAdapter=new SmartRecyclerAdapter(adapter);
        recyclerview.setAdapter(smartAdapter);
        getData(pageIndex);
        Log.e("aaa", guestlist.toString());

    }

    private class XRecyclerViewLoadingListener implements XRecyclerView.LoadingListener {
        @Override
        public void onRefresh() {
            pageIndex = 1;
            getData(pageIndex);
            recyclerview.setIsnomore(false);
        }

        @Override
        public void onLoadMore() {
            // The next page is worked out from the item count: 20 items with pageSize 10 gives
            // page 3. A count that is not a multiple, such as 15, means the last page was short,
            // so a toast says all is loaded and no request is sent.
            if (adapter.getItemCount() % pageSize == 0) {
                pageIndex=adapter.getItemCount()/pageSize+1;
                getData(pageIndex);
            } else {
                Toast.makeText(getActivity(), "已经全部加载完", Toast.LENGTH_SHORT).show();
                recyclerview.loadMoreComplete();
            }
        }
    }

    /**
     * The parameter shadows the pageIndex field, and the response handler reads the field, so
     * callers set the field before calling, as onRefresh and onLoadMore do.
     */
    void getData(int pageIndex){
        GetLiveMastersguestlistReq req=new GetLiveMastersguestlistReq();
        req.liveid=liveid;
        req.mgrole=2;
        req.pageindex=pageIndex;
        req.pagesize=pageSize;
        App.getInstance().requestJsonData(req,new getLiveMastersguestlistListener(),null);
    }

    private class getLiveMastersguestlistListener implements Response.Listener<BaseBeanRsp<GetLiveMastersguestlistRsq>>{
        @Override
        public void onResponse(BaseBeanRsp<GetLiveMastersguestlistRsq> response) {
            // A response without data leaves the list, the adapter and the loading indicators
            // unchanged.
            if (response.data != null) {
                if (pageIndex == 1) {
                    // Page 1 replaces list with the response list itself, cast to ArrayList.
                    list= (ArrayList<GetLiveMastersguestlistRsq>) response.data;
                } else {
                    list.addAll(response.data);
                }
                adapter.addData(list);
                if (pageIndex == 1) {
                    recyclerview.refreshComplete();
                } else {
                    recyclerview.loadMoreComplete();
                }
            }
        }
    }

    /**
     * Stored only; initView logs it, and nothing else in this class reads it.
     */
    public void setGustList(ArrayList<GetLiveDetialRsp.GuestlistBean> guestlist) {
        this.guestlist = guestlist;
    }

    public void setLiveId(int liveid) {
        this.liveid = liveid;
    }


}
