/*
 * Shows one news category as a paged list with a banner header, built from a category bean passed
 * in the fragment arguments. When the view is created, it requests the ad list and reads the
 * cached first page on a background task. With no cache it requests page 1; otherwise it shows the
 * cached items and puts the list into its refreshing state. getData sends the list request for
 * pageIndex and, on page 1, may also send a banner request chosen by cateid. Each page-1 reply is
 * written back to the cache. pageIndex and isNoData are shared by the loading listener and the
 * response listeners, and a "readmode" broadcast makes the adapter rebind its items.
 */
package com.drabetro.zzrb.news;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drabetro.zzrb.App;
import com.drabetro.zzrb.BaseConstant;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.adapter.NewsListAdapter;
import com.drabetro.zzrb.base.BaseFragment;
import com.drabetro.zzrb.mime.LoginActivity;
import com.drabetro.zzrb.multiStateLayout.MultiStateView;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.requestbean.GetNewsListReq;
import com.drabetro.zzrb.requestbean.GetNewsPictureReq;
import com.drabetro.zzrb.requestbean.GetNewsadListReq;
import com.drabetro.zzrb.requestbean.GetTopNewsReq;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetNewsListRsp;
import com.drabetro.zzrb.responbean.GetNewsPictureRsp;
import com.drabetro.zzrb.responbean.GetNewsadListRsp;
import com.drabetro.zzrb.responbean.GetNextcolumnListRsp;
import com.drabetro.zzrb.tools.CDUtil;
import com.drabetro.zzrb.tools.NewsClickListenerString;
import com.drabetro.zzrb.view.banner.Banner;
import com.headerfooter.songhang.library.SmartRecyclerAdapter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻列表
 */

public class NewsListFragment extends BaseFragment implements View.OnClickListener {

    private NewsListAdapter mAdapter;
    private MultiStateView mMultiStateView;
    private XRecyclerView recyclerview;
    private LinearLayout layout;
    private TextView login;
    /**
     * Becomes true when a reply holds fewer than 20 items. onLoadMore then only shows the no-more
     * footer.
     */
    private boolean isNoData;
    /**
     * Page to request next. Page 1 counts as a refresh and any higher page as a load-more, both in
     * the listeners and in getData's banner request.
     */
    int pageIndex = 1;
    int position;
    /**
     * Cache key made of GetData.GetNewsHomelist followed by the category id, so each category
     * reads and writes its own first page.
     */
    private String NEWSLIST_DATA;
    /**
     * Category bean from the arguments. Its cateid picks the request filter: -1 means an area
     * category looked up by name, 1 uses place, and any other id is sent as coulmntype.
     */
    GetNextcolumnListRsp rsp;
    Banner TopBanner;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must hold a GetNextcolumnListRsp under BaseConstant.BEAN. If that entry is
        // missing, rsp is null and rsp.cateid two lines below throws NullPointerException.
        rsp = (GetNextcolumnListRsp) getArguments().getSerializable(BaseConstant.BEAN);
        position = getArguments().getInt("position");
        NEWSLIST_DATA = GetData.GetNewsHomelist + rsp.cateid;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_list, container, false);
        recyclerview = (XRecyclerView) view.findViewById(R.id.recyclerview);
        mMultiStateView = (MultiStateView) view.findViewById(R.id.mMultiStateView);
        layout = (LinearLayout) view.findViewById(R.id.layout);
        login = (TextView) view.findViewById(R.id.login);

        // The error and empty views each have a retry button. Both show loading and restart from
        // page 1.
        mMultiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                pageIndex = 1;
                getData();
            }
        });
        mMultiStateView.getView(MultiStateView.VIEW_STATE_EMPTY).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                pageIndex = 1;
                getData();
            }
        });
        return view;
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // notifyDataSetChanged rebinds the visible rows, so they are drawn again after a
                // "readmode" broadcast.
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("readmode");
        // The receiver is registered on the host activity each time the fragment resumes.
        getActivity().registerReceiver(receiver, mFilter);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Loading stays shown until the cache read or a reply picks the content, empty or error
        // view.
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        mLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerview.setLayoutManager(mLayoutManager);
        recyclerview.setRefreshProgressStyle(21);
        recyclerview.setLoadingMoreProgressStyle(25);
        recyclerview.setArrowImageView(R.drawable.iconfont_downgrey);

        if (rsp.catename.equals("头条")) {
            // Only the category whose name equals "头条" gets this initial scroll of 88 pixels.
            recyclerview.smoothScrollBy(0, 88);
        }
        mAdapter = new NewsListAdapter();
        // The banner is part of a header view. SmartRecyclerAdapter wraps NewsListAdapter so that
        // header sits above the news rows, while mAdapter still receives all the data.
        View header = LayoutInflater.from(activity).inflate(R.layout.layout_recyclerview_header, (ViewGroup) view, false);
        TopBanner = (Banner) header.findViewById(R.id.banner);
        TopBanner.setIndicatorGravity(7);
        TopBanner.setBannerStyle(4);
        TopBanner.setmScaleType(ImageView.ScaleType.FIT_XY);

        SmartRecyclerAdapter recyclerViewHeader = new SmartRecyclerAdapter(mAdapter);
        recyclerViewHeader.setHeaderView(header);
        recyclerview.setAdapter(recyclerViewHeader);

        recyclerview.setLoadingListener(new XRecyclerViewLoadingListener());

        // The ad request passes null for its error callback. Ads reach the adapter only when
        // newsAdListener gets a non-empty list.
        getAdList();

        // The cache read decides whether page 1 is requested at once or the cached items are shown
        // first.
        new sqliteAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    /**
     * 获取广告的数据列表
     */
    void getAdList() {
        GetNewsadListReq req = new GetNewsadListReq();
        req.adcolumnid = rsp.cateid;
        //通过本地换成判断是否有,是否登陆过。
        req.userid = App.getInstance().isLogin() ? App.getInstance().getCurrentUser().userid : 0;

        // The user id is 0 when App reports no login.
        App.getInstance().requestAdJsonData(req, new newsAdListener(), null);
    }

    /**
     * 获取数据
     */
    void getData() {
        GetNewsListReq getNewsListReq = new GetNewsListReq();
        // Page size 20 matches the "< 20" test that sets isNoData in dataListener.
        getNewsListReq.pagesize = 20;
        getNewsListReq.pageindex = pageIndex;
        // Example: catename 金水区 with cateid -1 sends area 5, cateid 1 sends place 103, and cateid
        // 8 sends coulmntype 8.
        if (rsp.cateid == -1) {
            getNewsListReq.area = typeArea(rsp.catename);
        } else {
            if (rsp.cateid == 1) {
                getNewsListReq.place = 103;
            } else {
                getNewsListReq.coulmntype = rsp.cateid;
            }
        }
        App.getInstance().requestJsonData(getNewsListReq, new dataListener(), new errorListener());

        // Banners are requested only for page 1. cateid 1 uses GetTopNewsReq, and other ids except
        // -1 use GetNewsPictureReq with the id. Area categories get no banner request. Both
        // requests go to newsPictureListener.
        if (pageIndex == 1) {
            if (rsp.cateid == 1) {
                GetTopNewsReq getTopNewsReq = new GetTopNewsReq();
                App.getInstance().requestJsonData(getTopNewsReq, new newsPictureListener(), new errorListener());
            } else {
                if (rsp.cateid != -1) {
                    GetNewsPictureReq req = new GetNewsPictureReq();
                    req.cateid = rsp.cateid;
                    App.getInstance().requestJsonData(req, new newsPictureListener(), new errorListener());
                }
            }
        }
    }

    /**
     * Maps an area category name to the area number sent in the list request. Names must match
     * exactly, and any other name falls through to -1.
     */
    int typeArea(String catename) {
        switch (catename) {
            //辖区郑州
            case "二七区":
                return 1;
            case "中原区":
                return 2;
            case "东新区":
                return 3;
            case "管城区":
                return 4;
            case "金水区":
                return 5;
            case "经开区":
                return 6;
            case "新郑市":
                return 7;
            case "巩义市":
                return 8;
            case "荥阳市":
                return 9;
            case "中牟县":
                return 10;
            case "新密市":
                return 11;
            case "登封市":
                return 12;
            case "惠济区":
                return 13;
            case "上街区":
                return 14;
            case "高新区":
                return 15;
            case "航空港区":
                return 16;
        }
        return -1;
    }

    @Override
    public void onClick(View v) {
        // Only the login view's id is handled. Clicks on any other view do nothing.
        if (v.getId() == R.id.login) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

    class newsAdListener implements Response.Listener<BaseBeanRsp<GetNewsadListRsp>> {

        @Override
        public void onResponse(BaseBeanRsp<GetNewsadListRsp> response) {
            // notifyAd is called only when the reply holds at least one ad. A null or empty list
            // does not touch the adapter.
            if (null != response.data && response.data.size() > 0) {
                mAdapter.notifyAd(response.data);
            }
        }
    }

    class newsPictureListener implements Response.Listener<BaseBeanRsp<List<GetNewsPictureRsp>>> {
        @Override
        public void onResponse(BaseBeanRsp<List<GetNewsPictureRsp>> response) {

            // The reply data is a list of lists, and only the first inner list feeds the banner. A
            // null data field, an empty outer list or an empty first inner list hides the banner.
            if (null != response.data && response.data.size() > 0 && response.data.get(0).size() > 0) {
                //初始化轮播图数据
                TopBanner.setVisibility(View.VISIBLE);
                List<String> imgUrl = new ArrayList<>();
                List<String> pictureTitle = new ArrayList<>();
                List<GetNewsPictureRsp> pictureRsps = response.data.get(0);
                // Images and titles are collected in the same order. Example: data [[a, b, c]]
                // gives three images with their three titles at matching positions.
                for (GetNewsPictureRsp pictureRsp : pictureRsps) {
                    imgUrl.add(pictureRsp.breviaryimges);
                    pictureTitle.add(pictureRsp.title);
                }
                TopBanner.setImages(imgUrl);
                TopBanner.setBannerTitleList(pictureTitle);
                // The click listener keeps this same list so a clicked banner position can be
                // looked up in it.
                TopBanner.setOnBannerClickListener(new BannerClickListener(pictureRsps));
            } else {
                TopBanner.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 添加点击事件
     */
    private class BannerClickListener implements Banner.OnBannerClickListener {
        List<GetNewsPictureRsp> pictureRsps;

        public BannerClickListener(List<GetNewsPictureRsp> list) {
            this.pictureRsps = list;
        }

        @Override
        public void OnBannerClick(View view, int position) {
            // Example: position 0 and position 1 both index item 0, and position 3 indexes item 2.
            if (position > 0)
                position -= 1;

            // The chosen item's newsid, connectid, linktype, connecturl and veer are passed on,
            // and goWhere is called with the clicked view's context.
            new NewsClickListenerString(pictureRsps.get(position).newsid, pictureRsps.get(position).connectid, pictureRsps.get(position).linktype, pictureRsps.get(position).connecturl, pictureRsps.get(position).veer).goWhere(view.getContext());
        }
    }

    class dataListener implements Response.Listener<BaseBeanRsp<GetNewsListRsp>> {

        @Override
        public void onResponse(BaseBeanRsp<GetNewsListRsp> response) {

            if (null != response.data) {
                // 缓存第一页数据
                if (pageIndex == 1) {
                    // The save runs on the thread pool with response.data, the same object handed
                    // to notifyData below. A later sqliteAsync reads it back under NEWSLIST_DATA.
                    new saveDataAsync(response.data).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                }
                if (null == mMultiStateView) {
                    Toast.makeText(activity, "null===========>", Toast.LENGTH_SHORT).show();
                } else {
                    // Example: page 1 with 0 items shows the empty view, while page 2 with 0 items
                    // keeps the content view and sets isNoData.
                    mMultiStateView.setViewState(response.data.size() == 0 && pageIndex == 1 ? MultiStateView.VIEW_STATE_EMPTY : MultiStateView.VIEW_STATE_CONTENT);
                }
                mAdapter.notifyData(response.data, pageIndex);
                // Example: 20 items leaves isNoData false, so the next pull-up requests pageIndex
                // + 1. With 12 items, noMoreLoading is shown instead.
                isNoData = response.data.size() < 20 ? true : false;
                if (pageIndex == 1) {
                    recyclerview.refreshComplete();
                }
                if (pageIndex != 1) {
                    recyclerview.loadMoreComplete();
                }

            } else {
                // There is no data: the error view shows only when nothing is listed yet,
                // otherwise the current items stay. The request's page is given back.
                mMultiStateView.setViewState(mAdapter.getItemCount() == 0 ? MultiStateView.VIEW_STATE_ERROR : MultiStateView.VIEW_STATE_CONTENT);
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

    class errorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // Every failure is logged here, whether it came from the list request or from a banner
            // request.
            Log.e("aaaaaa", volleyError.toString());
            // The error view shows only while the adapter holds nothing. A failure on a later page
            // lowers pageIndex so that page is requested again on the next load-more.
            mMultiStateView.setViewState(mAdapter.getItemCount() == 0 ? MultiStateView.VIEW_STATE_ERROR : MultiStateView.VIEW_STATE_CONTENT);
            if (pageIndex == 1) {
                recyclerview.refreshComplete();
            }
            if (pageIndex != 1) {
                recyclerview.loadMoreComplete();
                pageIndex--;
            }
        }
    }

    class XRecyclerViewLoadingListener implements XRecyclerView.LoadingListener {
        @Override
        public void onRefresh() {
            pageIndex = 1;
            getData();
            // Clears the no-more footer after a refresh. isNoData keeps its value until the
            // refresh reply sets it.
            recyclerview.setIsnomore(false);
        }

        @Override
        public void onLoadMore() {
            if (isNoData) {
                recyclerview.noMoreLoading();
            } else {
                pageIndex++;
                getData();
            }
        }
    }

    /**
     * 读取缓存的列表数据
     */
    private class sqliteAsync extends AsyncTask<String, Integer, String> {
        List<GetNewsListRsp> listRsps = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // The stored object is cast unchecked to a list of GetNewsListRsp. A null result is
            // handled in onPostExecute.
            listRsps = (List<GetNewsListRsp>) CDUtil.readObject(NEWSLIST_DATA);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {

            // With no cache or an empty one, loading stays shown and page 1 is fetched at once.
            if (null == listRsps || listRsps.size() == 0) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                pageIndex = 1;
                getData();
            } else {
                // Cached items are shown as page 1 straight away. setRefreshing(true) then puts
                // the list into its refreshing state.
                mAdapter.notifyData(listRsps, 1);
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                recyclerview.setRefreshing(true);
            }
        }
    }

    /**
     * Writes one page-1 list to this category's cache key on the thread pool. Each page-1 reply in
     * dataListener starts one of these.
     */
    private class saveDataAsync extends AsyncTask<String, Integer, String> {
        List<GetNewsListRsp> list;

        saveDataAsync(List<GetNewsListRsp> list) {
            this.list = list;
        }

        @Override
        protected String doInBackground(String... params) {
            CDUtil.saveObject(list, NEWSLIST_DATA);
            return null;
        }
    }
}
