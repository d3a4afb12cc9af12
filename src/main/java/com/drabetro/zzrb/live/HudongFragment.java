/*
 * Shows a paged, pull-to-refresh list of a live stream's speak items and lets the user reply to,
 * report or delete them. setLiveId must be called before the view is built, since initView
 * requests the first page at once with liveid. Each page goes through getData to
 * App.requestJsonData and returns to getLiveSpeakListener, which reads the shared pageindex to
 * replace or append the list. A broadcast receiver, registered on first resume, either reloads
 * page one or fetches a page of size 0 whose result is rebroadcast as danmu data instead of being
 * shown.
 */
package com.drabetro.zzrb.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Response;
import com.drabetro.zzrb.App;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.adapter.HudongAdapter;
import com.drabetro.zzrb.dialog.DialogLiveTalk;
import com.drabetro.zzrb.dialog.ZhiboChoiceDialog;
import com.drabetro.zzrb.requestbean.GetLiveActivityListReq;
import com.drabetro.zzrb.requestbean.SetLiveDelspeakReq;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetLiveActivityListRsp;
import com.drabetro.zzrb.responbean.StateSuccessRsp;
import com.drabetro.zzrb.view.RecycleViewDivider;
import com.headerfooter.songhang.library.SmartRecyclerAdapter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

public class HudongFragment extends Fragment {
    private XRecyclerView recyclerview;
    private View view;
    private HudongAdapter adapter;
    /**
     * pageSize is the normal page length; pageindex is 1-based and shared by the loading listener,
     * the receiver and the response handler.
     */
    int pageSize = 10, pageindex = 1;
    private SmartRecyclerAdapter smartRecyclerAdapter;
    private View footerView;
    /**
     * True while no end-of-list footer is attached; it keeps the footer from being added twice and
     * marks when one must be removed.
     */
    boolean isAddFooterView = true;
    /**
     * Holds all pages shown so far and is handed to the adapter whole after each response.
     */
    ArrayList<GetLiveActivityListRsp> list = new ArrayList<>();
    ArrayList<GetLiveActivityListRsp> danmuList = new ArrayList<>();
    private LinearLayout noHudongLayout;
    String liveid;
    int iscanspeak;
    public static final String HudongAction = "HudongAction";
    boolean receiverRegistered;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept across calls; a reused view is removed from its old parent
        // first, because a View can have only one parent and adding it again would throw.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_hudong, container, false);
            initView();
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    View initFooterView() {
        // Inflated with a null parent because SmartRecyclerAdapter attaches it as the footer.
        footerView = LayoutInflater.from(getActivity()).inflate(
                R.layout.fragment_zhibo_footerview, null);
        return footerView;
    }

    void initView() {
        recyclerview = (XRecyclerView) view.findViewById(R.id.recyclerview);
        noHudongLayout = (LinearLayout) view.findViewById(R.id.noHudongLayout);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setRefreshProgressStyle(21);
        recyclerview.setLoadingMoreProgressStyle(25);

        recyclerview.addItemDecoration(new RecycleViewDivider(
                getActivity(), LinearLayoutManager.HORIZONTAL, 1, 0));
        recyclerview.setLoadingListener(new XRecyclerViewLoadingListener());
        adapter = new HudongAdapter(new zhiboChoiceOnrClick());
        smartRecyclerAdapter = new SmartRecyclerAdapter(adapter);
        recyclerview.setAdapter(smartRecyclerAdapter);
        // First load uses pageindex 1 and the full page size.
        getData(pageSize);
    }

    class zhiboChoiceOnrClick implements ZhiboChoiceDialog.ZhiboChoiceOnClick {

        @Override
        public void zhiding(int position) {

        }

        @Override
        public void huifu(int position) {
            // Both branches open the same reply dialog for the tapped item's speakid and locke;
            // only the last argument differs, true when iscanspeak is 1.
            if (iscanspeak == 1) {
                new DialogLiveTalk(getActivity(), liveid, adapter.getItem(position).speakid, HudongAction, adapter.getItem(position).locke, true).show();
            } else {
                new DialogLiveTalk(getActivity(), liveid, adapter.getItem(position).speakid, HudongAction, adapter.getItem(position).locke, false).show();
            }

        }

        @Override
        public void jubao(int position) {
            // The tapped position is not passed to the report screen.
            Intent intent = new Intent(getActivity(), ShowReportActivity.class);
            startActivity(intent);
        }

        @Override
        public void delete(int position) {
            deleteSpeak(position);
        }
    }


    void deleteSpeak(final int position) {
        SetLiveDelspeakReq req = new SetLiveDelspeakReq();
        req.liveid = liveid;
        req.speakid = adapter.getItem(position).speakid;
        // A user id of 0 is sent when nobody is logged in.
        req.userid=App.getInstance().isLogin()?App.getInstance().getCurrentUser().userid:0;
        // The listener keeps the position so the same item can be removed from list when the
        // server confirms.
        App.getInstance().requestJsonData(req, new setLiveDelspeakListener(position), null);
    }


    /**
     * A size of 0 marks a danmu request: the response is rebroadcast rather than shown in the
     * list.
     */
    void getData(int size) {
        GetLiveActivityListReq req = new GetLiveActivityListReq();
        req.liveid = liveid;
        req.pageindex = pageindex;
        req.pagesize = size;
        App.getInstance().requestJsonData(req, new getLiveSpeakListener(size), null);
    }

    /**
     * A first page replaces the list, later pages append to it. After each page lastspeaktime
     * takes the last adapter item's speaktime.
     */
    String lastspeaktime, firstspeaktime;

    private class getLiveSpeakListener implements Response.Listener<BaseBeanRsp<GetLiveActivityListRsp>> {
        int pageSize;

        public getLiveSpeakListener(int pageSize) {
            this.pageSize = pageSize;
        }

        @Override
        public void onResponse(BaseBeanRsp<GetLiveActivityListRsp> response) {
            if (response.state > 0) {
                // Set on every successful response, danmu or list, and empty when the page has no
                // items.
                firstspeaktime = (response.data != null && response.data.size() > 0) ? response.data.get(0).speaktime : "";
                if (pageSize == 0) {
                    // The danmu data goes out under the "danmu_receiver_action" action with the
                    // HudongAction extra; neither list nor the adapter changes.
                    danmuList = response.data;
                    Intent intent = new Intent("danmu_receiver_action");
                    intent.putExtra(HudongAction, danmuList);
                    getActivity().sendBroadcast(intent);//发送广播告诉详情我拿到数据了
                } else {
                    // A success without a data list counts as an empty page.
                    if (response.data == null) {
                        response.data = new ArrayList<>();
                    }
                    if (response.data != null && response.data.size() > 0) {
                        noHudongLayout.setVisibility(View.GONE);
                        recyclerview.setVisibility(View.VISIBLE);
                    } else {
                        noHudongLayout.setVisibility(View.VISIBLE);
                        recyclerview.setVisibility(View.GONE);
                    }
                    if (pageindex == 1) {
                        list = response.data;
                    } else {
                        list.addAll(response.data);
                    }
                    // Fewer than pageSize items means the last page. The footer is added only
                    // once, guarded by isAddFooterView.
                    if (response.data.size() < pageSize) {
                        if (isAddFooterView) {
                            isAddFooterView = false;
                            smartRecyclerAdapter.setFooterView(initFooterView());
                            recyclerview.loadMoreComplete();
                        }

                    }
                    // A full first page after a refresh removes an end footer left from an earlier
                    // short load, for example 7 items and then a refresh returning 10.
                    if (response.data.size() == pageSize) {
                        if (pageindex == 1 && !isAddFooterView) {
                            smartRecyclerAdapter.removeFooterView();
                            isAddFooterView = true;
                        }

                    }
                    if (pageindex == 1) {
                        recyclerview.refreshComplete();
                    } else {
                        recyclerview.loadMoreComplete();
                    }
                    // The adapter always receives the whole accumulated list, not only the new
                    // page.
                    adapter.addData(list);
                    if(adapter.getItemCount()!=0){
                        GetLiveActivityListRsp item=adapter.getItem(adapter.getItemCount()-1);
                        lastspeaktime = item.speaktime;
                    }

                }
            }
        }
    }

    private class XRecyclerViewLoadingListener implements XRecyclerView.LoadingListener {
        @Override
        public void onRefresh() {
            // Refresh resets to page 1 and clears the no-more state on the view.
            pageindex = 1;
            getData(pageSize);
            recyclerview.setIsnomore(false);
        }

        @Override
        public void onLoadMore() {
            // pageindex is raised before the check. A further page is asked for only when the item
            // count is a multiple of pageSize: after two full pages, 20 items with pageSize 10
            // fetch page 3, while 17 items means the last page was short and loading just stops.
            pageindex += 1;
            if (adapter.getItemCount() % pageSize == 0) {
                getData(pageSize);
            } else {
                recyclerview.loadMoreComplete();
            }
        }
    }


    /**
     * Call before the view is created, since initView sends the first request with these values.
     */
    public void setLiveId(String liveid, int iscanspeak) {
        this.liveid = liveid;
        this.iscanspeak = iscanspeak;
    }

    BroadcastReceiver HudongReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An intent whose HudongAction extra equals HudongAction reloads page 1 after 500 ms;
            // any other intent on this action triggers the size-0 danmu request at once.
            if (intent != null && intent.getStringExtra(HudongAction).equals(HudongAction)) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageindex = 1;
                        getData(pageSize);
                    }
                }, 500);
            } else {
                getData(0);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (HudongReceiver != null) {
            getActivity().unregisterReceiver(HudongReceiver);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Voice playback in the adapter stops when the fragment leaves the foreground.
        adapter.setStopVoice();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("HudongFragment", "onResume");
        IntentFilter filter = new IntentFilter();
        filter.addAction(HudongAction);
        // Registered on the first resume only. onDestroy is where it is unregistered.
        if (!receiverRegistered) {
            getActivity().registerReceiver(HudongReceiver, filter);
            receiverRegistered = true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before onCreateView has built the adapter, hence the null check;
        // becoming hidden stops voice playback.
        if (!getUserVisibleHint()) {
            if (adapter != null) {
                adapter.setStopVoice();
            }
        }
    }

    private class setLiveDelspeakListener implements Response.Listener<BaseBeanRsp<StateSuccessRsp>> {
        int position;

        public setLiveDelspeakListener(int position) {
            this.position = position;
        }

        @Override
        public void onResponse(BaseBeanRsp<StateSuccessRsp> response) {
            // Only an outer state of 1 with at least one result shows the server message; the item
            // is dropped only when that result's own state is also 1.
            if (response.state == 1) {
                if (response.data != null && response.data.size() > 0) {
                    Toast.makeText(getContext(), response.msg, Toast.LENGTH_SHORT).show();
                    if (response.data.get(0).state == 1) {
                        // position is the adapter index taken when delete was tapped and is used
                        // here as an index into list, so list and the adapter must hold the same
                        // items in the same order.
                        list.remove(position);
                        adapter.addData(list);
                    }
                }
            }

        }
    }

}
