/*
 * Builds the news tab strip and pager from a list of columns, loading it first from a local
 * ORMLite table and then from the server. onViewCreated starts readDataAsync, which opens the DAO
 * on a pool thread, shows any stored columns and, when the device is online, calls getData. A
 * non-null server list may gain a district column and is written back to the table by
 * saveDataAsync or updataDataAsync, chosen by isSave, before setFragment rebuilds the pager from
 * it. A popup grid lets the user drag and pick columns, and a NOTIFTCOLUMN broadcast pushes a
 * changed column list into the pager and the table.
 */
package com.drabetro.zzrb.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drabetro.zzrb.App;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.adapter.ChannelAdapter;
import com.drabetro.zzrb.adapter.MyViewPagerAdapter;
import com.drabetro.zzrb.base.BaseFragment;
import com.drabetro.zzrb.db.DataBaseHelper;
import com.drabetro.zzrb.helper.ItemDragHelperCallback;
import com.drabetro.zzrb.multiStateLayout.MultiStateView;
import com.drabetro.zzrb.requestbean.GetNextcolumnListReq;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetNextcolumnListRsp;
import com.flyco.tablayout.SlidingTabLayout;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends BaseFragment implements View.OnClickListener {
    private SlidingTabLayout tabLayout;
    private ImageView add;
    private ViewPager viewPager;
    private MyViewPagerAdapter fragmentAdapter;
    private AppBarLayout appBar;
    private Toolbar toolBar;
    private RecyclerView recyclerView;
    private MultiStateView mMultiStateView;
    private PopupWindow popupWindow = null;
    /**
     * Columns currently in the pager; null until setFragment first runs. Both request listeners
     * use null to choose between the error view and keeping the content.
     */
    List<GetNextcolumnListRsp> list = null;
    /**
     * Assigned only inside readDataAsync.doInBackground; the save and update tasks use it, and
     * getData's first call comes from that task's onPostExecute, after assignment.
     */
    Dao<GetNextcolumnListRsp, Integer> dao;
    private ImageView searchLayout;
    /**
     * True when the stored table was empty at startup, so the next server list is inserted with
     * create rather than written with update.
     */
    private boolean isSave;
    /**
     * COLUMNDATA is the intent extra key for a column list, and NOTIFTCOLUMN is the broadcast
     * action the receiver below listens for.
     */
    public static String COLUMNDATA = "columndata";
    public static String NOTIFTCOLUMN = "notiftcolumn";
    private List<Fragment> mFragments = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        mMultiStateView = (MultiStateView) view.findViewById(R.id.mMultiStateView);
        tabLayout = (SlidingTabLayout) view.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        // Keeps one page on each side of the current one alive in the pager.
        viewPager.setOffscreenPageLimit(1);
        add = (ImageView) view.findViewById(R.id.add);
        add.setOnClickListener(this);

        appBar = (AppBarLayout) view.findViewById(R.id.appBar);
        toolBar = (Toolbar) view.findViewById(R.id.toolBar);
        searchLayout = (ImageView) view.findViewById(R.id.searchLayout);
        searchLayout.setOnClickListener(this);
        mMultiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
        return view;
    }

    /**
     * Builds a new pager adapter each time instead of updating the old one. tabLayout.setViewPager
     * must come after setAdapter, because the tab strip builds its tabs from the pager's adapter.
     */
    private void setFragment(List<GetNextcolumnListRsp> list) {
        this.list = list;
        fragmentAdapter = new MyViewPagerAdapter(getChildFragmentManager(), list);
        viewPager.setAdapter(fragmentAdapter);
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolBar.setTitle("");
        activity.setSupportActionBar(toolBar);
        tabLayout.setTextsize(18);
        System.err.println(System.currentTimeMillis());
        // Running on THREAD_POOL_EXECUTOR lets the database read run alongside other AsyncTasks
        // instead of queuing on the default serial executor; the empty string argument is ignored.
        new readDataAsync()
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    /**
     * Inserts each column with dao.create on a pool thread; a failed row is logged and the loop
     * goes on with the rest.
     */
    private class saveDataAsync extends AsyncTask<String, Integer, String> {
        List<GetNextcolumnListRsp> list;

        saveDataAsync(List<GetNextcolumnListRsp> list) {
            this.list = list;
        }

        @Override
        protected String doInBackground(String... params) {
            for (GetNextcolumnListRsp rsp : list) {
                try {
                    dao.create(rsp);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }

    /**
     * Writes each column back with dao.update, which matches rows by their id field; a null list
     * does nothing and a failed row is logged and skipped.
     */
    private class updataDataAsync extends AsyncTask<String, Integer, String> {
        List<GetNextcolumnListRsp> list;

        updataDataAsync(List<GetNextcolumnListRsp> list) {
            this.list = list;
        }

        @Override
        protected String doInBackground(String... params) {
            if (list != null) {
                for (GetNextcolumnListRsp rsp : list) {
                    try {
                        dao.update(rsp);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }
    }

    private class readDataAsync extends AsyncTask<String, Integer, String> {
        List<GetNextcolumnListRsp> rsp = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            System.err.println(System.currentTimeMillis());
        }

        @Override
        protected String doInBackground(String... params) {
            System.err.println(System.currentTimeMillis());
            try {
                // The DAO is obtained on the background thread, so it is not ready until this task
                // finishes.
                dao = DataBaseHelper.getInstance(activity).getDao(GetNextcolumnListRsp.class);
                rsp = dao.queryForAll();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Stored columns go on screen before any network call, so the tabs appear even when
            // offline.
            if (rsp != null && rsp.size() != 0)
                setFragment(rsp);
            // When offline no request is sent, and with an empty table no columns are shown.
            if (App.getInstance().isNetworkConnected(getActivity())) {
                // nothing stored yet: new columns must be created instead of updated
                isSave = (rsp == null || rsp.size() == 0);
                getData();
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add:
                showPopupWindow(toolBar);
                break;
            case R.id.searchLayout:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
        }
    }

    private void showPopupWindow(View view) {
        // The popup and its adapter are built on the first tap and reused afterwards, so the
        // adapter keeps the list it received at that first opening.
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_news_column_pop, null);
            contentView.setFocusable(true);
            contentView.setFocusableInTouchMode(true);
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
            recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerview);
            // A four-column grid: the span lookup below gives some view types one cell, so four
            // fit per row, and makes every other type span all four.
            final GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 4);
            recyclerView.setLayoutManager(gridLayoutManager);
            ItemDragHelperCallback callback = new ItemDragHelperCallback();
            final ItemTouchHelper helper = new ItemTouchHelper(callback);
            helper.attachToRecyclerView(recyclerView);
            // The adapter receives the popup and the touch helper, and the helper's drag callback
            // is attached to this same RecyclerView.
            final ChannelAdapter adapter = new ChannelAdapter(activity, popupWindow, helper, list);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = adapter.getItemViewType(position);
                    // view types 1 and 3 take one cell, the rest the full row
                    return viewType == 1 || viewType == 3 ? 1 : 4;
                }
            });
            recyclerView.setAdapter(adapter);
            adapter.setOnMyChannelItemCliclListener(new myChannelItemCliclListener(adapter));
        }
        popupWindow.showAsDropDown(view);

    }

    class myChannelItemCliclListener implements ChannelAdapter.OnMyChannelItemCliclListener {
        ChannelAdapter channelAdapter;

        myChannelItemCliclListener(ChannelAdapter channelAdapter) {
            this.channelAdapter = channelAdapter;
        }

        @Override
        public void onitemClick(View view, int position) {
            // The clicked position is used directly as the pager index, so the adapter's positions
            // for my-column items must line up with the pager's pages.
            popupWindow.dismiss();
            viewPager.setCurrentItem(position);
        }
    }

    /**
     * The loading view is shown even when stored columns are already on screen. userid is 0 for a
     * logged-out user, and mobilecolumnid is always sent as 0.
     */
    void getData() {
        System.err.println(System.currentTimeMillis());
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        GetNextcolumnListReq req = new GetNextcolumnListReq();
        req.mobilecolumnid = 0;
        req.userid = App.getInstance().isLogin() ? App.getInstance().getCurrentUser().userid : 0;
        App.getInstance().requestJsonData(req, new dataListener(), new errorlistener());
    }

    class dataListener implements Response.Listener<BaseBeanRsp<GetNextcolumnListRsp>> {

        @Override
        public void onResponse(BaseBeanRsp<GetNextcolumnListRsp> response) {
            List<GetNextcolumnListRsp> rsp = response.data;
            // A null list keeps any columns already shown and shows the error view only if nothing
            // has been displayed yet.
            if (rsp != null) {
                // inside the city, insert a column for the user's district at position 1
                if (App.getInstance().city != null && App.getInstance().city.equals("郑州市"))
                    if (App.getInstance().district != null && !App.getInstance().district.equals("")) {
                        GetNextcolumnListRsp districtColumn = new GetNextcolumnListRsp();
                        if (App.getInstance().district.equals("郑东新区"))
                            App.getInstance().district = "东新区";
                        else if (App.getInstance().district.equals("管城回族区"))
                            App.getInstance().district = "管城区";
                        else if (App.getInstance().district.contains("高新"))
                            App.getInstance().district = "高新区";
                        else if (App.getInstance().district.contains("经济"))
                            App.getInstance().district = "经开区";
                        else if (App.getInstance().district.contains("航空港区"))
                            App.getInstance().district = "航空港区";
                        districtColumn.catename = App.getInstance().district;
                        districtColumn.cateid = -1;
                        rsp.add(1, districtColumn);
                    }
                // isSave was set from the table contents in readDataAsync, so the first sync
                // inserts rows and later syncs update them.
                if (isSave) {
                    new saveDataAsync(rsp)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                } else {
                    new updataDataAsync(rsp)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
                }
                // The pager is rebuilt right away, while the database write runs separately on the
                // pool.
                setFragment(rsp);
                System.err.println(System.currentTimeMillis());
            } else {
                if (list == null)
                    mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                else {
                    mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                }
            }
        }
    }

    /**
     * A failed request keeps stored columns on screen and shows the error view only when none were
     * shown.
     */
    class errorlistener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            if (list == null)
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
            else {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            }
        }
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;
            else {
                // The changed list updates the existing pager adapter and tab strip in place, then
                // is written to the table with update. fragmentAdapter must already exist, so this
                // relies on setFragment having run.
                List<GetNextcolumnListRsp> columns = (List<GetNextcolumnListRsp>) intent.getSerializableExtra(COLUMNDATA);
                fragmentAdapter.notifyData(columns);
                tabLayout.notifyDataSetChanged();
                new updataDataAsync(columns)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onStart, using the host activity as the registering
        // context both times.
        activity.unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction(NOTIFTCOLUMN);
        activity.registerReceiver(broadcastReceiver, filter);
    }

}
