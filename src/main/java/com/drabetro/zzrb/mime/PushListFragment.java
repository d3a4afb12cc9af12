/*
 * Shows the signed-in user's push messages as a paged, pull-to-refresh list and opens the matching
 * news screen when an item is tapped. getData sends a page request built from pageIndex and
 * pageSize, and dataListener or errorListener then update the list and stop the refresh or
 * load-more spinner. The loading listener, onResume and the first view setup each set pageIndex
 * before calling getData. The response handlers read that same field to choose between replacing
 * and appending, so a reply must arrive while pageIndex still holds the page it asked for.
 */
package com.drabetro.zzrb.mime;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drabetro.zzrb.App;
import com.drabetro.zzrb.BaseConstant;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.adapter.PushlistAdpter;
import com.drabetro.zzrb.base.BaseFragment;
import com.drabetro.zzrb.news.NewsDetailsActivity;
import com.drabetro.zzrb.news.NewsPictureActivity;
import com.drabetro.zzrb.news.NewsSubjectActivity;
import com.drabetro.zzrb.requestbean.GetPushListReq;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetPushListRsp;
import com.drabetro.zzrb.view.RecycleViewDivider;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class PushListFragment extends BaseFragment {

    XRecyclerView listView;
    /**
     * Rows per requested page; onLoadMore also divides by it to judge whether the last page came
     * back full.
     */
    int pageSize = 20;
    /**
     * 1-based number of the page most recently requested; both response handlers read it back.
     */
    int pageIndex = 1;
    /**
     * For page 1 this becomes the response list itself; later pages are appended to it and to the
     * adapter side by side.
     */
    List<GetPushListRsp> pushList = new ArrayList<>();

    PushlistAdpter adapter;
    TextView no_data;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_push_list, container, false);
        listView = (XRecyclerView) root.findViewById(R.id.listView);
        no_data = (TextView) root.findViewById(R.id.no_data);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 each time the fragment comes back to the foreground, but only for a
        // logged-in user; on first display this runs as well as the fetch in initDate.
        if (App.getInstance().isLogin()) {
            pageIndex = 1;
            getData();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initDate();
    }

    /**
     * Sets up the vertical layout, loading listener, tap handler and divider, then makes the first
     * request; onViewCreated calls it, so listView and no_data from onCreateView are already
     * bound.
     */
    void initDate() {
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(manager);
        listView.setRefreshProgressStyle(21);//设置刷新样式
        listView.setLoadingMoreProgressStyle(17);//设置加载更多样式
        listView.setArrowImageView(R.drawable.iconfont_downgrey);//箭头
        listView.setLoadingListener(new XRecyclerViewLoadingListener());

        adapter = new PushlistAdpter(activity, new PushlistAdpter.Listener() {
            @Override
            public void onClick(int position) {
                swichActivity(position);//点击事件
            }
        });

        listView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, 1, getActivity().getResources().getColor(R.color.line)));
        listView.setAdapter(adapter);
        getData();

    }


    /**
     * Routes a tapped item by its sendcontent, which must split on "|" into exactly four fields or
     * the tap is ignored. For example "123|10|a|b" gives id 123 and type 10, which opens the
     * picture screen with id 123 and the item's pid. Type 11 opens the subject screen, type 5 does
     * nothing, and any other type opens news details under the "newsId" key. A non-numeric id or
     * type field makes Integer.valueOf throw NumberFormatException.
     */
    void swichActivity(int position) {
        if (adapter.getList().get(position).sendcontent.split("\\|").length!=4){
            return;
        }
        int id = Integer.valueOf(adapter.getList().get(position).sendcontent.split("\\|")[0]);//0-id
        int type = Integer.valueOf(adapter.getList().get(position).sendcontent.split("\\|")[1]);//1-type
        if (type == 5) {
            return;
        }
        Intent intent;
        if (type == 11) {//专题
            intent = new Intent(getActivity(), NewsSubjectActivity.class);
            intent.putExtra(NewsSubjectActivity.CONNECTID, id);
            getActivity().startActivity(intent);
        } else if (type == 10) {
            intent = new Intent(getActivity(), NewsPictureActivity.class);
            intent.putExtra(BaseConstant.NEWS_ID, id);
            intent.putExtra(BaseConstant.CONNECT_ID, adapter.getList().get(position).pid);
            getActivity().startActivity(intent);
        } else {//新闻
            intent = new Intent(getActivity(), NewsDetailsActivity.class);
            intent.putExtra("newsId", id);
            getActivity().startActivity(intent);
        }
    }


    /**
     * Sends one page request; the reply comes later on dataListener or errorListener, which read
     * pageIndex as it stands at that moment.
     */
    void getData() {
        GetPushListReq req = new GetPushListReq();
        req.pageindex = pageIndex;
        req.pagesize = pageSize;
        App.getInstance().requestJsonData(req
                , new dataListener()
                , new errorListener());
    }


    class XRecyclerViewLoadingListener implements XRecyclerView.LoadingListener {

        @Override
        public void onRefresh() {
            // Pull-to-refresh restarts at page 1 so dataListener replaces the list instead of
            // appending to it.
            pageIndex = 1;
            getData();
        }

        @Override
        public void onLoadMore() {
            // A row count that is a whole multiple of pageSize suggests more pages exist: with 40
            // rows the next request is page 3, while 37 rows means the last page was short and
            // loading stops. An empty list of 0 rows also passes this test.
            if (adapter.getItemCount() % pageSize == 0) {
                pageIndex++;
                getData();
            } else {
                listView.noMoreLoading();
            }
        }
    }


    class dataListener implements Response.Listener<BaseBeanRsp<GetPushListRsp>> {
        @Override
        public void onResponse(BaseBeanRsp<GetPushListRsp> response) {
            // A null data field leaves the list and visibility unchanged, yet the spinner below is
            // still stopped.
            if (response.data != null) {
                if (pageIndex == 1) {
                    pushList = response.data;
                    adapter.setList(pushList);
                } else {
                    pushList.addAll(response.data);
                    adapter.addAll(response.data);
                }
                // Chooses between the empty-state text and the list from the adapter's total after
                // the merge.
                if (adapter.getItemCount() < 1) {
                    no_data.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    no_data.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }
            }

            // Stops the spinner that matches the kind of request: page 1 is a refresh and any
            // later page is a load-more.
            if (pageIndex == 1) {
                listView.refreshComplete();
            } else {
                listView.loadMoreComplete();
            }
        }

    }

    class errorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            // A failed page 1 only stops the refresh; the list keeps what it showed before.
            if (pageIndex == 1) {
                listView.refreshComplete();
            } else {
                listView.loadMoreComplete();
                // The failed page is asked for again by the next load-more.
                pageIndex--;
            }
        }
    }


}
