/*
 * Shows a paged list of picture sets in an XRecyclerView with pull-to-refresh and load-more,
 * asking for 20 items per page. The first page is cached under a key built from the category id in
 * the fragment arguments. On view creation, sqliteAsync shows that cache and starts refreshing, or
 * fetches page 1 when nothing is cached. pageIndex is shared by both listeners: they use it to
 * choose between refresh completion and load-more completion, and they roll it back when a later
 * page fails.
 */
package com.drabetro.zzrb.news;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drabetro.zzrb.App;
import com.drabetro.zzrb.BaseConstant;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.adapter.NewsPictureListAdapter;
import com.drabetro.zzrb.base.BaseFragment;
import com.drabetro.zzrb.multiStateLayout.MultiStateView;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.requestbean.GetAtlasListReq;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetAtlasListRsp;
import com.drabetro.zzrb.responbean.GetNextcolumnListRsp;
import com.drabetro.zzrb.tools.CDUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

/**
 * 新闻图集列表
 */
public class NewsPictureListFragment extends BaseFragment {

    private MultiStateView mMultiStateView;
    private XRecyclerView recyclerview;
    NewsPictureListAdapter adapter;
    /**
     * The page number starts at 1. It goes up before each load-more request and is reset to 1 on
     * refresh and retry.
     */
    int pageIndex = 1;
    /**
     * Argument bean whose cateid builds the cache key.
     */
    GetNextcolumnListRsp rsp;

    void getData() {
        GetAtlasListReq req = new GetAtlasListReq();
        // The page size of 20 must match the modulus used in onLoadMore.
        req.pagesize = 20;
        req.pageindex = pageIndex;
        App.getInstance().requestJsonData(req, new dataListener(), new errorListener());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rsp = (GetNextcolumnListRsp) getArguments().getSerializable(BaseConstant.BEAN);
        // Replaces the default cache key with a per-category one. This runs in onCreate, before
        // onViewCreated starts sqliteAsync reading it.
        ATLASLIST_DATA = GetData.GetNewsHomelist + rsp.cateid;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_picture_list, container, false);
        mMultiStateView = (MultiStateView) view.findViewById(R.id.mMultiStateView);
        mMultiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                // Retry always starts again from the first page.
                pageIndex = 1;
                getData();
            }
        });
        recyclerview = (XRecyclerView) view.findViewById(R.id.recyclerview);
        return view;
    }


    @Override
    @TargetApi(23)
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(linearLayoutManager);

        recyclerview.setRefreshProgressStyle(21);
        recyclerview.setLoadingMoreProgressStyle(17);
        recyclerview.setArrowImageView(R.drawable.iconfont_downgrey);

        adapter = new NewsPictureListAdapter();
        recyclerview.setAdapter(adapter);
        recyclerview.setLoadingListener(new XRecyclerViewLoadingListener());
        new sqliteAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    class XRecyclerViewLoadingListener implements XRecyclerView.LoadingListener {
        @Override
        public void onRefresh() {
            pageIndex = 1;
            getData();
            // Refresh clears the no-more flag so load-more can run again.
            recyclerview.setIsnomore(false);
        }


        @Override
        public void onLoadMore() {
            // a full page means more items may follow
            if (adapter.getItemCount() % 20 == 0) {
                pageIndex++;
                getData();

            } else {
                recyclerview.noMoreLoading();
            }

        }
    }

    /**
     * Default key, replaced in onCreate by GetNewsHomelist plus the category id.
     */
    private String ATLASLIST_DATA = "atlaslist";

    private class saveDataAsync extends AsyncTask<String, Integer, String> {
        List<GetAtlasListRsp> list;

        saveDataAsync(List<GetAtlasListRsp> list) {
            this.list = list;
        }

        @Override
        protected String doInBackground(String... strings) {
            // Only page 1 is passed in by dataListener, so the cache holds just the first page.
            CDUtil.saveObject(list, ATLASLIST_DATA);
            return null;
        }
    }

    private class sqliteAsync extends AsyncTask<String, Integer, String> {
        List<GetAtlasListRsp> listRsps = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Read on a background thread, and the result is applied in onPostExecute on the main
            // thread.
            listRsps = (List<GetAtlasListRsp>) CDUtil.readObject(ATLASLIST_DATA);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            if (listRsps != null && listRsps.size() != 0) {
                // Cached items are shown at once before the refresh begins.
                adapter.notifyData(listRsps, 1);
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                recyclerview.setRefreshing(true);
            } else {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                pageIndex = 1;
                getData();
            }

        }
    }

    class errorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // The error view is shown only when nothing is listed. Otherwise the existing content
            // stays visible.
            mMultiStateView.setViewState(adapter.getItemCount() == 0 ? MultiStateView.VIEW_STATE_ERROR : MultiStateView.VIEW_STATE_CONTENT);
            if (pageIndex == 1) {
                recyclerview.refreshComplete();
            }
            // A failed later page rolls pageIndex back. For example, a failed page 3 leaves it at
            // 2, so the next load-more asks for page 3 again.
            if (pageIndex != 1) {
                recyclerview.loadMoreComplete();
                pageIndex--;
            }
        }
    }

    class dataListener implements Response.Listener<BaseBeanRsp<GetAtlasListRsp>> {

        @Override
        public void onResponse(BaseBeanRsp<GetAtlasListRsp> response) {
            if (response.data != null) {
                if (pageIndex == 1) {
                    // Page 1 is written to the cache in the background, replacing the previous
                    // first page.
                    new saveDataAsync(response.data).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                }
                if (mMultiStateView == null) {
                    Toast.makeText(activity, "null===========>", Toast.LENGTH_SHORT).show();
                } else {
                    // The empty state is used only for an empty first page. An empty later page
                    // keeps the existing content.
                    mMultiStateView.setViewState(response.data.size() == 0 && pageIndex == 1 ? MultiStateView.VIEW_STATE_EMPTY : MultiStateView.VIEW_STATE_CONTENT);
                }

                // The adapter receives pageIndex along with the items.
                adapter.notifyData(response.data, pageIndex);
                if (pageIndex == 1) {
                    recyclerview.refreshComplete();
                }
                if (pageIndex != 1) {
                    recyclerview.loadMoreComplete();
                }
            } else {
                // A reply with null data is handled like a network error, with the same rollback
                // for later pages.
                mMultiStateView.setViewState(adapter.getItemCount() == 0 ? MultiStateView.VIEW_STATE_ERROR : MultiStateView.VIEW_STATE_CONTENT);
                if (pageIndex == 1) {
                    recyclerview.refreshComplete();
                }
                if (pageIndex != 1) {
                    recyclerview.loadMoreComplete();
                    pageIndex--;
                }
            }


        }
    }
}
