/*
 * Shows one live broadcast's message stream: messages are paged from the server into an
 * XRecyclerView, and an optional pinned message is drawn in a header above them. setLiveId
 * supplies the live id, state and speak permission, and it must run before onCreateView, because
 * initView reads those values to build the adapter and request page 1. Every server call goes
 * through App.requestJsonData, and the listener classes write their results back into the shared
 * list, pageindex, footer flag and header views. A broadcast receiver registered in onResume
 * reloads page 1 on host or socket messages. A static player field lets the pinned message's voice
 * clip be stopped on pause, on hide, on destroy or from outside the class.
 */
package com.drabetro.zzrb.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.drabetro.zzrb.App;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.adapter.ZhiboAdapter;
import com.drabetro.zzrb.dialog.DialogLiveTalk;
import com.drabetro.zzrb.dialog.ZhiboChoiceDialog;
import com.drabetro.zzrb.requestbean.GetLiveSpeakReq;
import com.drabetro.zzrb.requestbean.SetLiveDelspeakReq;
import com.drabetro.zzrb.requestbean.SetLiveSpeaktopReq;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetLiveSpeakRsp;
import com.drabetro.zzrb.responbean.StateSuccessRsp;
import com.drabetro.zzrb.tools.GlideTools;
import com.drabetro.zzrb.tools.ScreenUtil;
import com.drabetro.zzrb.tools.TimeType;
import com.headerfooter.songhang.library.SmartRecyclerAdapter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 直播子Fragment
 */

public class ZhiboFragment extends Fragment {
    private FrameLayout zhibo_frameLayout;
    private XRecyclerView recyclerview;
    private LinearLayoutManager layoutManager;
    private ZhiboAdapter adapter;
    /**
     * Set after each list load to the speaktime of the adapter's first item, and left unchanged
     * when the adapter is empty.
     */
    String firstspeaktime;
    //底层刷新用的
    private SmartRecyclerAdapter smartRecyclerAdapter;
    View footerView;
    private View headView;
    private ImageView zhuchi;

    /**
     * pageindex is 1-based and counts pages loaded.
     */
    int pageSize = 10, pageindex = 1;
    /**
     * Starts at -1, and onLoadMore asks for page 1 only when this is 0.
     */
    int pageSizeAll = -1;
    /**
     * Set to false when the last-page footer is added, and back to true when a full page removes
     * it. This keeps the footer from being added or removed twice.
     */
    boolean isAddFooterView = true;//底部加载更多是否添加

    /**
     * Root view, inflated once and reused by onCreateView on later calls, so initView and the
     * first request run once per fragment instance.
     */
    View view;
    /**
     * Sent as a string in every request, and parsed to an int only for ZhuchiActivity.
     */
    String liveid;
    //前台用户可以发布消息
    int state,  iscanspeak;// 1可以发布
    /**
     * Loaded messages in display order. Page 1 replaces it with the response's own list, and later
     * pages append to it. Positions from the list's dialog index into it.
     */
    ArrayList<GetLiveSpeakRsp> list = new ArrayList<>();

    /**
     * Attached to newMsgLayout, the bar the socket broadcast shows while the list is scrolled away
     * from the top.
     */
    class onClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Scrolls to the top and reloads the first page, as a pull to refresh does.
            newMsgLayout.setVisibility(View.GONE);
            recyclerview.scrollToPosition(0);
            pageindex = 1;
            getData(0, 1, pageSize);
        }
    }

    //TODO 旧UI上的
    FrameLayout zhibo_item1, zhibo_item2, zhibo_item3, zhibo_item4, zhibo_item5, zhibo_item6;
    /**
     * Six image slots, filled in initHeadView: index 0 is the single-image slot, 1 and 2 the
     * two-image row, and 3 to 5 the three-image row. itemImg uses the same indices.
     */
    TextView[] itemTag;
    ImageView[] itemImg;
    LinearLayout layout2, layout3;
    LinearLayout parent_zhibo_layout;
    ImageView parent_zhiboTag;
    TextView parentName, parent_content;
    TextView zhibo_name, zhibo_time, zhibo_content;
    ImageView headImg;
    FrameLayout videoPlaylayout;
    ImageView imgVideoPlayBg;
    ImageView videoPlay;
    FrameLayout layouts;//置顶部分的layout
    View view1;//置顶部分的layout下的view
    private LinearLayout newMsgLayout;
    /**
     * Last pinned message received. Every action taken from the pinned header's dialog reads its
     * speakid, author and role from here, not from a list position.
     */
    GetLiveSpeakRsp zhidingSpeak;
    //列表是否已离开第一条
    boolean isFirstVisibleItem = false;
    //点击发送消息，删除消息的广播回调
    BroadcastReceiver zhiboReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A host's post reloads while state is 2, a socket message while the live is on (state
            // 1, the only state the socket is opened in). The extra must be present, since equals
            // is called on it directly.
            if (intent != null && intent.getStringExtra("zhibo_receiveraction").equals("ActivityZhuchi")) {
                if (state == 2) {
                    pageindex = 1;
                    getData(0, 1, pageSize);
                }
            }
            if (intent != null && intent.getStringExtra("zhibo_receiveraction").equals("SocketClient")) {
                if (state == 1) {
                    // When scrolled away from the top, only the new-message bar is shown, so the
                    // list does not jump. At the top the first page is reloaded at once.
                    if (isFirstVisibleItem){
                        newMsgLayout.setVisibility(View.VISIBLE);
                    }else {
                        pageindex = 1;
                        getData(0, 1, pageSize);
                    }
                }
            }
        }
    };

    public ZhiboFragment() {
        // Required empty public constructor
    }

    /**
     * initHeadView must run before layouts and headView are hidden below, because it is what
     * assigns those fields. The adapter captures iscanspeak at this point, so later calls to
     * setLiveId do not change it.
     */
    private void initView() {
        zhuchi = view.findViewById(R.id.zhuchi);
        zhibo_frameLayout = (FrameLayout) view.findViewById(R.id.zhibo_frameLayout);
        newMsgLayout = (LinearLayout) view.findViewById(R.id.newMsgLayout);
        newMsgLayout.setOnClickListener(new onClick());
        recyclerview = (XRecyclerView) view.findViewById(R.id.recyclerview);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setRefreshProgressStyle(21);
        recyclerview.setLoadingMoreProgressStyle(25);
        recyclerview.setArrowImageView(R.drawable.iconfont_downgrey);
        recyclerview.setLoadingListener(new XRecyclerViewLoadingListener());
        // Index 1 makes the list's dialog actions resolve their position against list or the
        // adapter, not against the pinned message.
        adapter = new ZhiboAdapter(iscanspeak, new zhiboChoiceOnrClick(1));
        smartRecyclerAdapter = new SmartRecyclerAdapter(adapter);
        // The pinned-message header stays hidden until a pinned message is loaded.
        smartRecyclerAdapter.setHeaderView(initHeadView());
        layouts.setVisibility(View.GONE);
        headView.setVisibility(View.GONE);
        recyclerview.setAdapter(smartRecyclerAdapter);
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Checked only when scrolling stops. True means the first visible position is
                    // past 0, so the socket broadcast shows the new-message bar instead of
                    // reloading.
                    isFirstVisibleItem = layoutManager.findFirstVisibleItemPosition() != 0;
                }
            }
        });
        // The host button is made visible only for users who may post (iscanspeak 1).
        if (iscanspeak == 1) {
            zhuchi.setVisibility(View.VISIBLE);
        }
        zhuchi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ZhuchiActivity.class);
                // ZhuchiActivity gets the live id as an int, so a liveid that is not numeric
                // throws NumberFormatException here.
                intent.putExtra("liveid", Integer.parseInt(liveid));
                startActivity(intent);
            }
        });
        getData(0, 1, pageSize);
    }

    /**
     * index 1 deletes list.get(position), and any other index deletes the pinned message. A user
     * who is not logged in is sent as userid 0. setLiveDelspeakListener updates the screen only
     * after the server confirms.
     */
    void deleteSpeak(final int index, final int position, final Object speakid, final Object usertype) {
        SetLiveDelspeakReq req = new SetLiveDelspeakReq();
        req.liveid = liveid;
        req.speakid = speakid;
        req.userid = App.getInstance().isLogin() ? App.getInstance().getCurrentUser().userid : 0;
        req.usertype = usertype;
        App.getInstance().requestJsonData(req, new setLiveDelspeakListener(index, position), null);
    }

    /**
     * The server's message is shown as a toast whenever the outer state is 1 and data is not
     * empty, even when the inner state reports failure.
     */
    class setLiveDelspeakListener implements Response.Listener<BaseBeanRsp<StateSuccessRsp>> {
        int index, position;

        public setLiveDelspeakListener(int index, int position) {
            this.index = index;
            this.position = position;
        }

        @Override
        public void onResponse(BaseBeanRsp<StateSuccessRsp> response) {
            if (response.state == 1) {
                if (response.data != null && response.data.size() > 0) {
                    Toast.makeText(getContext(), response.data.get(0).msg, Toast.LENGTH_SHORT).show();
                    if (response.data.get(0).state == 1) {
                        if (index == 1) {
                            // The item is removed locally instead of reloading. The adapter gets
                            // the whole list again, with a new-item count of 0.
                            list.remove(position);
                            adapter.addData(list, pageSize, 0);
                        } else {
                            // Deleting the pinned message only hides the header. zhidingSpeak
                            // keeps the old message.
                            layouts.setVisibility(View.GONE);
                            headView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    /**
     * hot 1 asks for the pinned message, and 0 asks for a page of the list. A pagesize of 0 also
     * sets orderby 1. The listener decides between replacing and appending from the field
     * pageindex, not from pageIndex, so callers set the field first, as onRefresh does.
     */
    void getData(int hot, int pageIndex, int pagesize) {
        GetLiveSpeakReq req = new GetLiveSpeakReq();
        req.liveid = liveid;
        req.ishot = hot;
        req.pageindex = pageIndex;
        req.pagesize = pagesize;
        if (pagesize == 0) {
            req.orderby = 1;
        }
        App.getInstance().requestJsonData(req, new getLiveSpeakListener(hot, pagesize), null);
    }

    /**
     * Handles both pinned-message and list responses, chosen by type: 1 (ishot) is the pinned
     * message.
     */
    private class getLiveSpeakListener implements Response.Listener<BaseBeanRsp<GetLiveSpeakRsp>> {
        /**
         * Copy of getData's hot argument, which decides how the response is treated.
         */
        int type;
        /**
         * Shadows the fragment's pageSize with the size this request asked for. It is 0 for an
         * orderby request.
         */
        int pageSize;

        public getLiveSpeakListener(int type, int pageSize) {
            this.type = type;
            this.pageSize = pageSize;
        }

        @Override
        public void onResponse(BaseBeanRsp<GetLiveSpeakRsp> response) {
            // Any positive state counts as success. Otherwise both spinners are stopped, because
            // this branch cannot tell whether a refresh or a load-more was running.
            if (response.state > 0) {
                //置顶消息
                if (type == 1) {
                    if (response.data != null && response.data.size() > 0) {
                        headView.setVisibility(View.VISIBLE);
                        layouts.setVisibility(View.VISIBLE);
                        setZhidingData(response.data.get(0));
                        zhidingSpeak = response.data.get(0);
                    } else {
                        layouts.setVisibility(View.GONE);
                        headView.setVisibility(View.GONE);
                    }
                } else {
                    //获取消息列表数据
                    if (pageindex==1){
                        // Load-more is enabled again here because an earlier last page may have
                        // disabled it.
                        list=response.data;
                        recyclerview.setLoadingMoreEnabled(true);
                    }else {
                        list.addAll(response.data);
                    }
                    // Requests sent with pagesize 0 skip all footer handling.
                    if (pageSize!=0){
                        // A page of 1 to pageSize - 1 items is taken as the last one. An empty
                        // page changes neither the footer nor load-more.
                        if (response.data.size()>0 && response.data.size()<pageSize){
                            if (isAddFooterView){
                                //Adapter中添加底部布局
                                smartRecyclerAdapter.setFooterView(initFooterView());
                                recyclerview.setLoadingMoreEnabled(false);
                                //标记已添加底部布局
                                isAddFooterView = false;
                                recyclerview.loadMoreComplete();
                            }
                        }
                        // A full page undoes the last-page state so loading more works again.
                        if (response.data.size() == pageSize) {
                            if (isAddFooterView == false) {
                                smartRecyclerAdapter.removeFooterView();
                                isAddFooterView = true;
                                recyclerview.loadMoreComplete();
                            }
                        }
                    }
                    // Which spinner to stop is chosen from the field pageindex, so the caller's
                    // page setting must be correct before the reply arrives.
                    if (pageindex == 1)
                        recyclerview.refreshComplete();
                    else
                        recyclerview.loadMoreComplete();
                    // The adapter receives the whole accumulated list, the page size and the
                    // number of items in this reply.
                    adapter.addData(list, pageSize, response.data.size());
                    if (adapter.getItemCount() != 0) {
                        firstspeaktime = adapter.getitem(0).speaktime;
                    }
                }
            } else {
                recyclerview.refreshComplete();
                recyclerview.loadMoreComplete();
            }
            // Runs for every reply: pinned, list or failed.
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Inflated without a parent and stored in footerView, and the new view is returned on each
     * call.
     */
    View initFooterView() {
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_zhibo_footerview, null);
        return footerView;
    }

    //TODO 旧UI上的 头部
    View initHeadView() {
        players = new HashMap<>();
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_zhibo, null);
        layouts = (FrameLayout) headView.findViewById(R.id.layouts);
        layout2 = (LinearLayout) headView.findViewById(R.id.layout2);
        layout3 = (LinearLayout) headView.findViewById(R.id.layout3);
        zhibo_item1 = (FrameLayout) headView.findViewById(R.id.zhibo_item1);
        zhibo_item2 = (FrameLayout) headView.findViewById(R.id.zhibo_item2);
        zhibo_item3 = (FrameLayout) headView.findViewById(R.id.zhibo_item3);
        zhibo_item4 = (FrameLayout) headView.findViewById(R.id.zhibo_item4);
        zhibo_item5 = (FrameLayout) headView.findViewById(R.id.zhibo_item5);
        zhibo_item6 = (FrameLayout) headView.findViewById(R.id.zhibo_item6);

        // zhibo_voice is static, so the header built most recently is the one that
        // setZhidingVoiceStop unchecks.
        zhibo_voice = (CheckedTextView) headView.findViewById(R.id.zhibo_voice);
        zhiboVoice_Layout = (LinearLayout) headView.findViewById(R.id.zhiboVoice_Layout);
        zhibo_voice_timer = (TextView) headView.findViewById(R.id.zhibo_voice_timer);

        FrameLayout[] layouts = {zhibo_item1, zhibo_item2, zhibo_item3, zhibo_item4, zhibo_item5, zhibo_item6};
        itemTag = new TextView[layouts.length];
        itemImg = new ImageView[layouts.length];
        for (int i = 0; i < layouts.length; i++) {
            itemTag[i] = layouts[i].findViewById(R.id.itemTag);
            itemImg[i] = layouts[i].findViewById(R.id.itemImg);
            FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) itemImg[i].getLayoutParams();
            param.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Slot heights come from screen width: on a 1080 px screen, slot 0 gets 490 (1080 /
            // 2.2 truncated), slots 1 and 2 get 360, and slots 3 to 5 get 337 (1080 / 3.2
            // truncated).
            if (i == 0) {
                param.height = (int) (ScreenUtil.getScreenWidth(getContext()) / 2.2);
            } else if (i > 0 && i < 3) {
                param.height = ScreenUtil.getScreenWidth(getContext()) / 3;
            } else {
                param.height = (int) (ScreenUtil.getScreenWidth(getContext()) / 3.2);
            }
        }

        parent_zhibo_layout = (LinearLayout) headView.findViewById(R.id.parent_zhibo_layout);
        parent_zhiboTag = (ImageView) headView.findViewById(R.id.parent_zhiboTag);
        parentName = (TextView) headView.findViewById(R.id.parentName);
        parent_content = (TextView) headView.findViewById(R.id.parent_content);
        zhibo_name = (TextView) headView.findViewById(R.id.zhibo_name);
        zhibo_time = (TextView) headView.findViewById(R.id.zhibo_time);
        zhibo_content = (TextView) headView.findViewById(R.id.zhibo_content);

        headImg = (ImageView) headView.findViewById(R.id.headImg);
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) headImg.getLayoutParams();
        // The avatar is sized to a square as wide as the photo_70 drawable, which is also the
        // placeholder GlideRound loads into it.
        params1.width = getResources().getDrawable(R.drawable.photo_70).getIntrinsicWidth();
        params1.height = params1.width;

        view1 = headView.findViewById(R.id.view1);
        view1.setVisibility(View.VISIBLE);

        videoPlay = (ImageView) headView.findViewById(R.id.videoPlay);
        videoPlaylayout = (FrameLayout) headView.findViewById(R.id.videoPlaylayout);
        imgVideoPlayBg = (ImageView) headView.findViewById(R.id.imgVideoPlayBg);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imgVideoPlayBg.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The video thumbnail is half the screen width tall, for example 540 px on a 1080 px
        // screen.
        params.height = ScreenUtil.getScreenWidth(getContext()) / 2;

        return headView;
    }

    /**
     * Clicking the pinned header opens the reply dialog only for users who cannot post. For users
     * with iscanspeak 1 the click does nothing.
     */
    class zhidingOnClickListener implements View.OnClickListener {
        Context context;
        ZhiboChoiceDialog.ZhiboChoiceOnClick choiceOnClick;

        public zhidingOnClickListener(Context context, ZhiboChoiceDialog.ZhiboChoiceOnClick choiceOnClick) {
            this.context = context;
            this.choiceOnClick = choiceOnClick;
        }

        @Override
        public void onClick(View v) {
            if (iscanspeak != 1) {
                new ZhiboChoiceDialog(context, "回复", null, choiceOnClick, 0).show();
            }
        }
    }


    /**
     * Fills the header from one message. Each group of views is set to shown or hidden explicitly,
     * so the views do not keep state from the previous pinned message.
     */
    void setZhidingData(GetLiveSpeakRsp speakRsp) {
        //角色类型，2嘉宾；1主持人；
        switch (speakRsp.mroletype) {
            case 1:
                zhibo_name.setText("【"+"主持人"+"】" + speakRsp.locke);
                break;
            case 2:
                zhibo_name.setText("【"+"嘉宾"+"】" + speakRsp.locke);
                break;
            case 3:
                zhibo_name.setText(speakRsp.locke);
                break;
            case 4:
                zhibo_name.setText(speakRsp.locke);
                break;
        }
        zhibo_time.setText(TimeType.time(speakRsp.speaktime));
        zhibo_content.setText(speakRsp.getLivespeak());
        if (TextUtils.isEmpty(zhibo_content.getText()))
            zhibo_content.setVisibility(View.GONE);
        else
            zhibo_content.setVisibility(View.VISIBLE);
        GlideTools.GlideRound(speakRsp.headimg, headImg, R.drawable.photo_70);
        //有GIF出现
        zhibo_item1.setVisibility(View.GONE);
        layout2.setVisibility(View.GONE);
        layout3.setVisibility(View.GONE);
        if (speakRsp.imgs.size() == 0) {
            zhibo_item1.setVisibility(View.GONE);
            layout2.setVisibility(View.GONE);
            layout3.setVisibility(View.GONE);
        } else if (speakRsp.imgs.size() == 1) {
            zhibo_item1.setVisibility(View.VISIBLE);
            GlideTools.GlideGif(getActivity(), speakRsp.imgs.get(0), itemImg[0], R.drawable.xinwen_moren);
            itemImg[0].setOnClickListener(new imgOnClickListener(getActivity(), 0, speakRsp));
        } else if (speakRsp.imgs.size() == 2) {
            layout2.setVisibility(View.VISIBLE);
            GlideTools.GlideGif(getActivity(), speakRsp.imgs.get(0), itemImg[1], R.drawable.zhuenti_liebiao);
            GlideTools.GlideGif(getActivity(), speakRsp.imgs.get(1), itemImg[2], R.drawable.zhuenti_liebiao);
            itemImg[1].setOnClickListener(new imgOnClickListener(getActivity(), 0, speakRsp));
            itemImg[2].setOnClickListener(new imgOnClickListener(getActivity(), 1, speakRsp));
        } else if (speakRsp.imgs.size() == 3) {
            layout3.setVisibility(View.VISIBLE);
            GlideTools.GlideGif(getActivity(), speakRsp.imgs.get(0), itemImg[3], R.drawable.zhuenti_liebiao);
            GlideTools.GlideGif(getActivity(), speakRsp.imgs.get(1), itemImg[4], R.drawable.zhuenti_liebiao);
            GlideTools.GlideGif(getActivity(), speakRsp.imgs.get(2), itemImg[5], R.drawable.zhuenti_liebiao);
            itemImg[3].setOnClickListener(new imgOnClickListener(getActivity(), 0, speakRsp));
            itemImg[4].setOnClickListener(new imgOnClickListener(getActivity(), 1, speakRsp));
            itemImg[5].setOnClickListener(new imgOnClickListener(getActivity(), 2, speakRsp));
        } else {
            // With more than three images, the first three are loaded into the three-image row and
            // itemTag[5] is made visible on the last slot. Each click still passes the full image
            // list to the viewer.
            layout3.setVisibility(View.VISIBLE);
            itemTag[5].setVisibility(View.VISIBLE);
            GlideTools.GlideGif(getActivity(), speakRsp.imgs.get(0), itemImg[3], R.drawable.zhuenti_liebiao);
            GlideTools.GlideGif(getActivity(), speakRsp.imgs.get(1), itemImg[4], R.drawable.zhuenti_liebiao);
            GlideTools.GlideGif(getActivity(), speakRsp.imgs.get(2), itemImg[5], R.drawable.zhuenti_liebiao);
            itemImg[3].setOnClickListener(new imgOnClickListener(getActivity(), 0, speakRsp));
            itemImg[4].setOnClickListener(new imgOnClickListener(getActivity(), 1, speakRsp));
            itemImg[5].setOnClickListener(new imgOnClickListener(getActivity(), 2, speakRsp));
        }
        // Only the first entry of nextreply is shown as the quoted reply.
        if (speakRsp.nextreply != null && speakRsp.nextreply.size() > 0) {
            parent_zhibo_layout.setVisibility(View.VISIBLE);
            parentName.setText(speakRsp.nextreply.get(0).username);
            parent_content.setText(speakRsp.nextreply.get(0).livespeak);
        } else
            parent_zhibo_layout.setVisibility(View.GONE);
        parent_zhiboTag.setBackgroundResource(R.drawable.zhiding);
        parent_zhiboTag.setVisibility(View.VISIBLE);

        //置顶消息的回复
        layouts.setOnClickListener(new zhidingOnClickListener(getActivity(), new zhiboChoiceOnrClick(0)));
        //TODO 视频播放
        if (speakRsp.getVideo() != null && speakRsp.getVideo().length() != 0) {
            videoPlaylayout.setVisibility(View.VISIBLE);
            videoPlaylayout.setOnClickListener(new onImgVideoPlayClick(getActivity(), speakRsp.getVideo()));
        } else {
            videoPlaylayout.setVisibility(View.GONE);
        }
        //TODO 录音播放
        if (speakRsp.getVoice() != null && speakRsp.getVoice().size() != 0) {
            zhiboVoice_Layout.setVisibility(View.VISIBLE);
        } else {
            zhiboVoice_Layout.setVisibility(View.GONE);
        }
        //当前的声音播放暂停和数据绑定
        if (speakRsp.getVoice() != null && speakRsp.getVoice().size() > 0) {
            // The check box shows whether the player last stored for this URL is playing. A
            // released player throws IllegalStateException from isPlaying, and that case is shown
            // as not playing.
            MediaPlayer mp = players.get(speakRsp.getVoice().get(0)[0]);
            System.out.println("4=" + mp);
            if (mp != null) {
                boolean playing;
                try {
                    playing = mp.isPlaying();
                } catch (IllegalStateException e) {
                    new MediaPlayer();
                    playing = false;
                }
                System.out.println("5=" + playing);
                if (playing) {
                    zhibo_voice.setChecked(true);
                } else {
                    zhibo_voice.setChecked(false);
                }
            } else {
                zhibo_voice.setChecked(false);
            }
            //和其他view的监听同步
            zhiboVoice_Layout.setOnClickListener(new voiceListener(zhibo_voice, speakRsp.getVoice().get(0)[0]));
            zhibo_voice.setOnClickListener(new voiceListener(zhibo_voice, speakRsp.getVoice().get(0)[0]));
        }
    }

    /**
     * Opens DanVideoActivity with the pinned message's video path in the videoPath extra.
     */
    class onImgVideoPlayClick implements View.OnClickListener {
        String path;
        Context context;

        public onImgVideoPlayClick(Context context, String path) {
            this.path = path;
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, DanVideoActivity.class);
            intent.putExtra("videoPath", path);
            context.startActivity(intent);
        }
    }

    //置顶发言
    void zhidingSpeakTop(final int position, final Object speakid, final Object liveid) {
        SetLiveSpeaktopReq req = new SetLiveSpeaktopReq();
        req.speakid = speakid;
        req.liveid = liveid;
        App.getInstance().requestJsonData(req, new setLiveTopListener(), null);
    }

    /**
     * After a confirmed pin, the pinned message is fetched again and page 1 of the list is
     * reloaded. pageindex is reset only before the list request, because the pinned request never
     * reads it.
     */
    class setLiveTopListener implements Response.Listener<BaseBeanRsp<StateSuccessRsp>> {

        @Override
        public void onResponse(BaseBeanRsp<StateSuccessRsp> response) {
            if (response.state == 1) {
                if (response.data != null && response.data.size() > 0) {
                    Toast.makeText(getContext(), response.data.get(0).msg, Toast.LENGTH_SHORT).show();
                    if (response.data.get(0).state == 1) {
                        getData(1, 1, pageSize);//置顶
                        pageindex = 1;
                        getData(0, 1, pageSize);//消息列表
                    }
                }
            }
        }
    }

    //发表的是一张或者多张
    class imgOnClickListener implements View.OnClickListener {
        Context context;
        int clickPosition;
        GetLiveSpeakRsp speak;

        public imgOnClickListener(Context context, int clickPosition, GetLiveSpeakRsp speak) {
            this.context = context;
            this.clickPosition = clickPosition;
            this.speak = speak;
        }

        @Override
        public void onClick(View v) {
            // The images are copied into a new ArrayList because putStringArrayListExtra accepts
            // only that type.
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < speak.imgs.size(); i++) {
                list.add(speak.imgs.get(i));
            }
            Intent intent = new Intent(v.getContext(), ShowPicDetailActivity.class);
            intent.putStringArrayListExtra("showpics", list);
            intent.putExtra("clickPosition", clickPosition);
            startActivity(intent);
        }
    }

    /**
     * Static so that the static setZhidingVoiceStop can reach it. Every instance of this fragment
     * shares it.
     */
    static CheckedTextView zhibo_voice;//正在播放的
    /**
     * Player started or paused most recently by voiceListener. It is released by
     * setZhidingVoiceStop and onDestroy, and shared across instances.
     */
    static MediaPlayer current_player;
    /**
     * URL to the last player created for it. setZhidingData reads it to restore the check box
     * state.
     */
    HashMap<String, MediaPlayer> players;
    LinearLayout zhiboVoice_Layout;
    TextView zhibo_voice_timer;

    //当前页面播放声音的暂停
    public static void setZhidingVoiceStop() {
        if (current_player != null)
            current_player.release();
        if (zhibo_voice != null) {
            zhibo_voice.setChecked(false);
        }
    }

    //TODO 声音播放
    class voiceListener implements View.OnClickListener {
        String voiceUrl;
        CheckedTextView textView;

        public voiceListener(CheckedTextView textView, String voiceUrl) {
            this.voiceUrl = voiceUrl;
            this.textView = textView;
        }

        @Override
        public void onClick(View v) {
            if (adapter != null)
                adapter.setStopVoice();//停止播放
            if (current_player != null) {
                boolean playing = false;
                try {
                    playing = current_player.isPlaying();
                } catch (IllegalStateException e) {
                    // A released player is replaced by a new, unprepared MediaPlayer, and playing
                    // stays false, so the stop below is skipped.
                    current_player = null;
                    current_player = new MediaPlayer();
                }
                System.out.println("6=" + playing);
                if (playing) {
                    current_player.stop();
                    current_player.release();
                    current_player = null;
                }
            }
            textView.toggle();
            MediaPlayer mp = players.get(voiceUrl);
            System.out.println("2=" + mp);
            System.out.println("3=" + current_player);
            if (textView.isChecked()) {
                // After these two checks mp is null in every case, so each check of the box builds
                // a new player instead of reusing the one in players.
                if (current_player != mp && current_player != null) {
                    mp = null;
                    current_player = null;
                }
                //每次播放都重新创建播放器
                if (mp != null) {
                    mp = null;
                }
                if (mp == null) {
                    Uri uri = Uri.parse(voiceUrl);
                    // MediaPlayer.create prepares the player synchronously from the URI and uses
                    // the application context, so the player is not tied to the activity.
                    mp = MediaPlayer.create(App.getInstance(), uri);
                    players.put(voiceUrl, mp);
                    current_player = mp;
                }
                mp.seekTo(0);
                mp.start();
            } else {
                Uri uri = Uri.parse(voiceUrl);
                mp = MediaPlayer.create(App.getInstance(), uri);
                players.put(voiceUrl, mp);
                current_player = mp;
                mp.pause();
            }
            // On completion the same check box is unchecked and the player is released.
            if (mp != null)
                mp.setOnCompletionListener(new mpOnCompletionListener(textView));
        }
    }

    /**
     * The player is released, but players and current_player still refer to it, which is why the
     * isPlaying calls elsewhere catch IllegalStateException.
     */
    class mpOnCompletionListener implements MediaPlayer.OnCompletionListener {
        CheckedTextView textView;

        public mpOnCompletionListener(CheckedTextView textView) {
            this.textView = textView;
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            textView.setChecked(false);
            if (mp != null) {
                mp.stop();
                mp.release();
            }
        }
    }


    /**
     * Zero-pads any value below 10, negatives included: 7 gives "07", 12 gives "12" and -3 gives
     * "0-3".
     */
    private static String getTwoLength(int data) {
        if (data < 10) {
            return "0" + data;
        } else {
            return "" + data;
        }
    }

    //PopUp点击事件
    class zhiboChoiceOnrClick implements ZhiboChoiceDialog.ZhiboChoiceOnClick {
        //0表示置顶，
        int index;

        public zhiboChoiceOnrClick(int index) {
            this.index = index;
        }

        @Override
        public void zhiding(int position) {
            // index 0 acts on the pinned message in zhidingSpeak, whatever position is. Otherwise
            // position indexes list.
            if (index == 0) {
                zhidingSpeakTop(position, zhidingSpeak.speakid, liveid);
            } else {
                zhidingSpeakTop(position, list.get(position).speakid, liveid);
            }
        }

        @Override
        public void huifu(int position) {
            // A reply to a list item reads the message through adapter.getitem, while pinning and
            // deleting read list.get. Both must hold the same order for a given position.
            if (index == 0) {
                new DialogLiveTalk(getActivity(), liveid, zhidingSpeak.speakid, "HudongAction", zhidingSpeak.locke, false).show();
            } else {
                new DialogLiveTalk(getActivity(), liveid, adapter.getitem(position).speakid, "HudongAction", adapter.getitem(position).locke, false).show();
            }
        }

        @Override
        public void delete(int position) {
            if (index == 0) {
                // The author's mroletype is sent as the usertype of the delete request.
                deleteSpeak(index, position, zhidingSpeak.speakid, zhidingSpeak.mroletype);
            } else {
                deleteSpeak(index, position, list.get(position).speakid, list.get(position).mroletype);
            }
        }

        @Override
        public void jubao(int position) {

        }
    }

    /**
     * Refresh and load-more both set pageindex before calling getData, because the reply listener
     * reads that field.
     */
    private class XRecyclerViewLoadingListener implements XRecyclerView.LoadingListener {

        @Override
        public void onRefresh() {
            pageindex = 1;
            getData(0, 1, pageSize);
        }

        @Override
        public void onLoadMore() {
            // Incremented before the request. After page 1, the first load-more asks for page 2
            // and its reply is appended.
            pageindex++;
            // pageSizeAll starts at -1 and nothing in this class sets it to 0 (the new-message
            // click and the socket broadcast reload page 1 themselves), so load-more asks for the
            // next page.
            if (pageSizeAll == 0) {
                //说明，点击了新消息，需要返回到第一页
                getData(0, 1, pageSize);
            } else {
                getData(0, pageindex, pageSize);
            }
        }
    }

    /**
     * Used both as the IntentFilter action and as the extra key that zhiboReceiver reads to tell
     * the senders apart.
     */
    public static final String ZHIBO_RECEIVER_ACTION = "zhibo_receiveraction";
    /**
     * Keeps onResume from registering the receiver again on every resume.
     */
    boolean receiverRegistered;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_zhibo, container, false);
            initView();
        } else {
            // A cached view still attached to an old container is detached first. Returning a view
            // that already has a parent would make the framework throw IllegalStateException.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (zhiboReceiver != null)
            getActivity().unregisterReceiver(zhiboReceiver);
        if (current_player != null) {
            current_player.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //停止播放语音
        if (adapter != null)
            adapter.setStopVoice();
        setZhidingVoiceStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ZHIBO_RECEIVER_ACTION);
        // Needs an attached activity. Registered on the first resume only; onDestroy unregisters it.
        if (!receiverRegistered) {
            getActivity().registerReceiver(zhiboReceiver, filter);
            receiverRegistered = true;
        }
    }

    /**
     * Must be called before onCreateView. state decides which broadcasts reload the list: 2 for a
     * host post, 1 for socket messages.
     */
    public void setLiveId(String liveId, int state, int iscanspeak) {
        this.liveid = liveId;
        this.state = state;
        this.iscanspeak = iscanspeak;
    }

    //fragment不可见时停止语音播放
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The adapter is null until the view has been created, which is why it is checked before
        // voice playback is stopped when the page is hidden.
        if (getUserVisibleHint() == false) {
            if (adapter != null)
                adapter.setStopVoice();
            setZhidingVoiceStop();
        }
    }
}
