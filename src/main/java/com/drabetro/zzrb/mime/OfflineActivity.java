/*
 * Lets the user pick news columns and download them for offline reading, then caches their lists
 * and the details behind each item. On start a background task reads saved columns from the local
 * database, and the columns are fetched from the server whenever a network is present. Confirming
 * a selection opens a progress dialog, and getNewsData sends one list request per chosen column.
 * Each list response fans out into detail requests, and each detail is saved to the database or to
 * CDUtil. The shared pending counter and the UI-thread handler decide when the run is over, then
 * close the dialog and show a single toast.
 */
package com.drabetro.zzrb.mime;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drabetro.zzrb.App;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.adapter.OfflineAdapter;
import com.drabetro.zzrb.base.BaseActivity;
import com.drabetro.zzrb.db.DataBaseHelper;
import com.drabetro.zzrb.multiStateLayout.MultiStateView;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.requestbean.GetAtlasDetialReq;
import com.drabetro.zzrb.requestbean.GetAtlasListReq;
import com.drabetro.zzrb.requestbean.GetNewsDetialReq;
import com.drabetro.zzrb.requestbean.GetNewsListReq;
import com.drabetro.zzrb.requestbean.GetNextcolumnListReq;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetAtlasDetialRsp;
import com.drabetro.zzrb.responbean.GetAtlasListRsp;
import com.drabetro.zzrb.responbean.GetNewsDetialRsp;
import com.drabetro.zzrb.responbean.GetNewsListRsp;
import com.drabetro.zzrb.responbean.GetNextcolumnListRsp;
import com.drabetro.zzrb.responbean.GetProjectDetialReq;
import com.drabetro.zzrb.responbean.GetProjectDetialRsp;
import com.drabetro.zzrb.tools.CDUtil;
import com.drabetro.zzrb.tools.ScreenUtil;
import com.drabetro.zzrb.view.RecycleViewDivider;
import com.j256.ormlite.dao.Dao;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.message.PushAgent;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the adapter's choice listener, so tempDatas always holds the columns currently ticked in
 * the list.
 */
public class OfflineActivity extends BaseActivity implements OfflineAdapter.choiceListener {
    private TextView title;
    private TextView other;
    private XRecyclerView recyclerview;
    OfflineAdapter mAdapter;
    Dialog dialog;
    TextView num;
    ProgressBar pb_progressbar;
    /**
     * Assigned inside readDataAsync on a background thread before the stored columns are queried.
     */
    Dao<GetNextcolumnListRsp, Integer> dao;
    private Dao<GetNewsDetialRsp, Integer> daoNewsDeatils;
    private Dao<GetAtlasDetialRsp, Integer> daoPicDetails;
    /**
     * The list shown by the adapter; onChoice and onUnChoice turn adapter positions into entries
     * of this list, so it must be replaced whenever the adapter gets new data.
     */
    List<GetNextcolumnListRsp> columnList = new ArrayList<>();//备份column栏目
    /**
     * Filled and emptied by onChoice and onUnChoice, and read by submit and getNewsData; its size
     * is also the divisor for the progress percentage.
     */
    private ArrayList<GetNextcolumnListRsp> tempDatas = new ArrayList<>();//暂时选出的栏目
    private MultiStateView mMultiStateView;
    /**
     * While true, news details are inserted with create, and afterwards they are written with
     * update.
     */
    boolean isFirst = true;
    /**
     * While true, atlas details are saved through CDUtil; once false they are skipped.
     */
    boolean isFirstPic = true;
    /**
     * Holds the position of the column last handled by the loop in getNewsData.
     */
    int index = 0;
    /** Requests of the download run that have not been answered yet. */
    int pending = 0;
    /**
     * Created on the UI thread, so messages posted from the network callbacks are handled there
     * and may touch views. 100 moves the progress bar to the column in arg1, 200 checks whether
     * the download has finished.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    // With 4 columns, index 0 to 3 give 25, 50, 75 and 100.
                    pb_progressbar.setProgress((msg.arg1 + 1) * 100 / tempDatas.size());
                    num.setText((msg.arg1 + 1) * 100 / tempDatas.size() + "%");
                    break;
                case 200:
                    // The dialog closes and the toast shows only once the label reads "100%",
                    // which is set by message 100 for the last column, and every request has
                    // been answered.
                    if (num.getText().toString().equals("100%") && pending <= 0) {
                        if (dialog != null) {
                            dialog.cancel();
                        }
                        if (isShow) {
                            Toast.makeText(OfflineActivity.this, "数据已下载完", Toast.LENGTH_SHORT).show();
                            isShow = false;
                        }
                    }

                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        setContentView(R.layout.activity_offline);
        title = (TextView) findViewById(R.id.title);
        other = (TextView) findViewById(R.id.other);
        title.setText("离线阅读");
        other.setVisibility(View.VISIBLE);
        other.setText("确定");
        other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
        recyclerview = (XRecyclerView) findViewById(R.id.recyclerview);
        mMultiStateView = (MultiStateView) findViewById(R.id.mMultiStateView);
        // The error view holds the retry button; it switches back to the loading view and asks
        // for the columns again.
        mMultiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                getData();
            }
        });
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        //设置RecyclerView 布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setRefreshProgressStyle(21);
        recyclerview.setLoadingMoreProgressStyle(25);
        recyclerview.setArrowImageView(R.drawable.iconfont_downgrey);
        recyclerview.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.line)));
        mAdapter = new OfflineAdapter(this);
        recyclerview.setAdapter(mAdapter);
        recyclerview.setLoadingListener(new XRecyclerViewLoadingListener());
        // The stored-column query runs off the UI thread, and the DAOs below are ready long before
        // any download, because a download needs a tap on the confirm button.
        new readDataAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        //初始化daobase
        try {
            daoNewsDeatils = DataBaseHelper.getInstance(this).getDao(GetNewsDetialRsp.class);
            daoPicDetails = DataBaseHelper.getInstance(this).getDao(GetAtlasDetialRsp.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    //异步线程获取本地数据
    private class readDataAsync extends AsyncTask<String, Integer, String> {
        /**
         * Written in doInBackground and read in onPostExecute; it stays null if the query throws.
         */
        List<GetNextcolumnListRsp> rsp = null;

        @Override
        protected String doInBackground(String... params) {
            try {
                dao = DataBaseHelper.getInstance(OfflineActivity.this).getDao(GetNextcolumnListRsp.class);
                rsp = dao.queryForAll();

            } catch (SQLException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Saved columns are used only when nothing can be fetched. With five columns stored
            // and no network, those five are shown straight from the database; with a network, the
            // server list replaces them.
            if (rsp == null || rsp.size() == 0) {
                getData();
            } else {
                if (App.getInstance().isNetworkConnected(OfflineActivity.this)) {
                    getData();
                } else {
                    mAdapter.notifyData(rsp);
                    columnList = rsp;
                    mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                }
            }
        }
    }

    /**
     * Asks the server for the column list, with mobilecolumnid set to 0. The answer goes to
     * columndataListener, which fills the adapter, and any failure switches to the error view.
     */
    void getData() {
        GetNextcolumnListReq req = new GetNextcolumnListReq();
        req.mobilecolumnid = 0;
        App.getInstance().requestJsonData(req, new columndataListener(), new errorlistener());
    }

    class XRecyclerViewLoadingListener implements XRecyclerView.LoadingListener {
        @Override
        public void onRefresh() {
            //栏目刷新
            getData();
            recyclerview.setIsnomore(false);
        }

        @Override
        public void onLoadMore() {
            //加载更多
            recyclerview.noMoreLoading();
        }
    }

    class columndataListener implements Response.Listener<BaseBeanRsp<GetNextcolumnListRsp>> {
        @Override
        public void onResponse(BaseBeanRsp<GetNextcolumnListRsp> rsp) {
            // A null data field counts as a failure, just like a network error. A non-null list,
            // even an empty one, shows the content view.
            if (rsp.data != null) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                mAdapter.notifyData(rsp.data);
                columnList = rsp.data;
            } else {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
            }
        }
    }

    class errorlistener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
        }
    }

    /**
     * Needs at least one ticked column. On Wi-Fi the download starts at once; on any other
     * connection showdialog asks for confirmation first.
     */
    void submit() {
        if (tempDatas != null && tempDatas.size() > 0) {
            if (App.getInstance().isWifiConnected(this)) {
                offlineDialog();
                getNewsData();
                // isShow is re-armed here so the "downloaded" toast can show once for this run.
                isShow = true;
            } else {
                this.showdialog();
            }
        } else {
            Toast.makeText(this, "请选择要下载的栏目", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the confirmation dialog, centred and as wide as the screen. Its confirm button starts
     * the same download as submit does on Wi-Fi.
     */
    public void showdialog() {
        final Dialog dialog = new Dialog(this, R.style.publicDialog); //创建dialog对象
        dialog.setContentView(R.layout.layout_offline_download_dialog);//加载dialog 布局
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.alpha = 1f;
        lp.gravity = Gravity.CENTER;
        //dialog宽度
        lp.width = ScreenUtil.getScreenWidth(this);
        dialogWindow.setAttributes(lp);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);//设置点击空白取消dialog
        TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
        TextView sure = (TextView) dialog.findViewById(R.id.sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                offlineDialog();
                getNewsData();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    void offlineDialog() {
        // Kept in a field so that message 200 can close it when the run ends.
        dialog = new Dialog(OfflineActivity.this, R.style.offlineDialog); //创建dialog对象
        dialog.setContentView(R.layout.layout_offline_dialog);//加载dialog 布局
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.alpha = 1f;
        lp.gravity = Gravity.TOP;
        //dialog宽度
        lp.width = ScreenUtil.getScreenWidth(OfflineActivity.this);
        dialogWindow.setAttributes(lp);
        dialog.setCancelable(true);
        // A tap outside leaves the progress dialog open, but the back key still cancels it,
        // because it is cancelable.
        dialog.setCanceledOnTouchOutside(false);//点击空白不取消dialog
        // The handler writes to num and pb_progressbar, so this dialog must be built before
        // getNewsData posts its first message 100.
        num = (TextView) dialog.findViewById(R.id.num);
        pb_progressbar = (ProgressBar) dialog.findViewById(R.id.pb_progressbar);
        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                App.getInstance().requestCancle(this);
            }
        });
        dialog.show();
    }

    void getNewsData() {
        GetNewsListReq newsListReq = new GetNewsListReq();
        newsListReq.pagesize = 20;
        newsListReq.pageindex = 1;
        // The two request objects are built once and reused for every column. Atlas columns all
        // send the same page-1, 20-item atlas request.
        newsListReq.gallery = 2;

        //获取图集栏目 接口请求
        GetAtlasListReq request = new GetAtlasListReq();
        request.pagesize = 20;
        request.pageindex = 1;

        if(tempDatas!=null) {
            // Reset at the start of each run, then raised once for each column before its request
            // is sent, so pending never counts a response it has not counted up for.
            pending = 0;
            for (int i = 0; i < tempDatas.size(); i++) {
                index = i;
                // These messages are queued while the loop sends requests, so the bar follows the
                // requests sent, not the ones answered. With 3 columns, it reads 100% as soon as
                // the handler drains the queue, and only message 200 judges the end of the run.
                mHandler.obtainMessage(100, index, 0).sendToTarget();
                pending++;
                // An atlas column is recognised by its name and its list goes to
                // picListDataListener. Every other column takes the news-list branch.
                if (tempDatas.get(index).catename.equals("图集")) {//判断栏目是否图集栏目。

                    App.getInstance().requestJsonData(request, new picListDataListener(tempDatas.get(index).cateid), null);
                } else {
                    newsListReq.coulmntype = tempDatas.get(index).cateid;
                    // The request is shared by the columns, so no column keeps an earlier one's
                    // place or area.
                    newsListReq.place = null;
                    newsListReq.area = null;
                    if (tempDatas.get(index).catename.equals("头条")) {
                        newsListReq.place = "1";
                    } else if (tempDatas.get(index).cateid == -1) {
                        newsListReq.area = typeArea(tempDatas.get(index).catename);
                    } else {
                        newsListReq.coulmntype = tempDatas.get(index).cateid;
                    }
                    App.getInstance().requestJsonData(newsListReq, new newsListDataListener(newsListReq.coulmntype), null);
                }
            }
        }else{
            Toast.makeText(this,"数据下载失败",Toast.LENGTH_SHORT).show();
        }

    }

    /***
     * 按栏目缓存新闻列表数据
     */
    class newsListDataListener implements Response.Listener<BaseBeanRsp<GetNewsListRsp>> {
        int mobilecolumnid;

        public newsListDataListener(int mobilecolumnid) {
            this.mobilecolumnid = mobilecolumnid;
        }

        @Override
        public void onResponse(BaseBeanRsp<GetNewsListRsp> rsp) {
            if (rsp.data != null) {
                // The list is cached under GetData.GetNewsHomelist joined with the column id, the
                // same key scheme picListDataListener uses.
                CDUtil.saveObject(rsp.data, GetData.GetNewsHomelist + mobilecolumnid);
                for (int i = 0; i < rsp.data.size(); i++) {
                    // linktype 8 fetches a special-topic detail by connectid and linktype 6
                    // fetches an atlas detail by newsid; any other value fetches a news detail.
                    // Both ids are parsed as ints except the news detail id, which is passed as a
                    // string.
                    if (rsp.data.get(i).linktype == 8) {
                        getNewsSubjectData(Integer.parseInt(rsp.data.get(i).connectid));
                    } else if (rsp.data.get(i).linktype == 6) {
                        getDataPic(Integer.parseInt(rsp.data.get(i).newsid), i, rsp.data.size());
                    } else {
                        getNewdData(rsp.data.get(i).newsid, i, rsp.data.size());
                    }
                }
            }
            // Each detail call above has already raised pending, so this response is counted down
            // only afterwards. pending cannot reach zero while its children are still outstanding:
            // with pending at 1 and 3 items it goes to 4, then back to 3.
            pending--;
            mHandler.sendEmptyMessage(200);
        }
    }

    /**
     * 缓存新闻详情数据
     */
    class newsDataListener implements Response.Listener<BaseBeanRsp<GetNewsDetialRsp>> {
        String newsid;
        int index;
        int lenght;

        public newsDataListener(String newsid, int index, int lenght) {
            this.newsid = newsid;
            this.index = index;
            this.lenght = lenght;
        }

        @Override
        public void onResponse(BaseBeanRsp<GetNewsDetialRsp> rsp) {
            // A null or empty answer stores nothing but still counts down pending below.
            if (rsp.data != null && rsp.data.size() > 0) {
                try {
                    GetNewsDetialRsp newsDetial = rsp.data.get(0);
                    // The id the request was made with is written onto the record before it is
                    // stored.
                    newsDetial.newsid = newsid;
                    if (isFirst) {
                        daoNewsDeatils.create(newsDetial);
                    } else {
                        daoNewsDeatils.update(newsDetial);
                    }
                    if (index == lenght) {
                        isFirst = false;
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }

            }
            pending--;
            mHandler.sendEmptyMessage(200);
        }
    }

    /***
     * 按栏目缓存图集列表数据
     */
    class picListDataListener implements Response.Listener<BaseBeanRsp<GetAtlasListRsp>> {
        int mobilecolumnid;

        public picListDataListener(int mobilecolumnid) {
            this.mobilecolumnid = mobilecolumnid;
        }

        @Override
        public void onResponse(BaseBeanRsp<GetAtlasListRsp> rsp) {
            if (rsp.data != null) {
                CDUtil.saveObject(rsp.data, GetData.GetNewsHomelist + mobilecolumnid);
                for (int i = 0; i < rsp.data.size(); i++) {
                    // Each atlas in the list gets its own detail request, which pending counts.
                    getDataPic(Integer.parseInt(rsp.data.get(i).atlasid), i, rsp.data.size());
                }
            }
            pending--;
            mHandler.sendEmptyMessage(200);
        }
    }

    /**
     * 缓存图集详情数据
     */
    class picDetailsDataListener implements Response.Listener<BaseBeanRsp<GetAtlasDetialRsp>> {
        int newsid;
        int index;
        int lenght;

        public picDetailsDataListener(int newsid, int index, int lenght) {
            this.newsid = newsid;
            this.index = index;
            this.lenght = lenght;
        }

        @Override
        public void onResponse(BaseBeanRsp<GetAtlasDetialRsp> rsp) {
            if (rsp.data != null && rsp.data.size() > 0) {

                if (isFirstPic) {
                    // Saved under GetData.GetNewsPicture joined with the atlas id, and only while
                    // isFirstPic is set.
                    CDUtil.saveObject(rsp.data, GetData.GetNewsPicture + newsid);
                }
                if (index == lenght) {
                    isFirstPic = false;
                }
            }
            pending--;
            mHandler.sendEmptyMessage(200);
        }
    }

    /**
     * 缓存专题数据
     */
    private class newsSubjectDataListener implements Response.Listener<BaseBeanRsp<GetProjectDetialRsp>> {

        int connectid;

        public newsSubjectDataListener(int connectid) {
            this.connectid = connectid;
        }

        @Override
        public void onResponse(BaseBeanRsp<GetProjectDetialRsp> rsp) {
            // pending is counted down and message 200 sent whether or not the data below is saved.
            pending--;
            mHandler.sendEmptyMessage(200);
            if (rsp.data != null && rsp.data.size() > 0) {
                CDUtil.saveObject(rsp.data, GetData.GetProjectDetial + connectid);
            }
        }
    }

    @Override
    public void onChoice(int index) {
        // index is a position in columnList, the list the adapter shows.
        GetNextcolumnListRsp listRsp = columnList.get(index);
        tempDatas.add(listRsp);
    }

    @Override
    public void onUnChoice(int index) {
        GetNextcolumnListRsp listRsp = columnList.get(index);
        // Removes the first entry of tempDatas equal to this column; nothing happens if it was
        // never added.
        tempDatas.remove(listRsp);
    }

    public void topBack(View view) {
        finish();
    }

    /*获取图集详情*/
    void getDataPic(int newsid, int index, int lenght) {
        // The user id is sent only when someone is logged in. pending is raised before the request
        // so the matching count-down in picDetailsDataListener balances it.
        GetAtlasDetialReq request = new GetAtlasDetialReq();
        request.newsid = newsid;
        if (App.getInstance().isLogin()) {
            request.userid = App.getInstance().getCurrentUser().userid;
        }
        pending++;
        App.getInstance().requestJsonData(request, new picDetailsDataListener(newsid, index, lenght), null);
    }

    //获取新闻详情
    void getNewdData(String newsid, int index, int lenght) {
        // Works the same way as getDataPic, but the answer is handled by newsDataListener, which
        // stores it in the news detail table.
        GetNewsDetialReq netReq = new GetNewsDetialReq();
        netReq.newsid = newsid;
        if (App.getInstance().isLogin()) {
            netReq.userid = App.getInstance().getCurrentUser().userid;
        }
        pending++;
        App.getInstance().requestJsonData(netReq, new newsDataListener(newsid, index, lenght), null);
    }

    /**
     * 获取专题数据
     */
    private void getNewsSubjectData(int connectid) {
        // Sends a fixed picture size of 750 by 282 with the topic id; newsSubjectDataListener
        // caches the answer under GetData.GetProjectDetial and the id.
        GetProjectDetialReq projectDetialReq = new GetProjectDetialReq();
        projectDetialReq.id = connectid;
        projectDetialReq.picheight = 282;
        projectDetialReq.picwidth = 750;
        pending++;
        App.getInstance().requestJsonData(projectDetialReq, new newsSubjectDataListener(connectid), null);
    }

    /**
     * Maps a district column's name to the area code sent in newsListReq.area; for example, "金水区"
     * gives 5. Any name not listed gives -1.
     */
    int typeArea(String cityName) {
        switch (cityName) {
            case "中原区":
                return 2;
            case "惠济区":
                return 13;
            case "二七区":
                return 1;
            case "金水区":
                return 5;
            case "管城区":
                return 4;
            case "上街区":
                return 14;
            case "郑东新区":
                return 3;
            case "高新区":
                return 15;
            case "经开区":
                return 6;
            case "巩义市":
                return 8;
            case "荥阳市":
                return 9;
            case "新密市":
                return 11;
            case "新郑市":
                return 7;
            case "登封市":
                return 12;
            case "中牟县":
                return 10;

            default:
                return -1;
        }
    }

    /**
     * Makes sure the completion toast shows only once per run; message 200 clears it and submit
     * sets it again.
     */
    boolean isShow = true;
}
