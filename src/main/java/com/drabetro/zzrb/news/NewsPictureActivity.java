/*
 * Shows a picture set in a swipeable pager with caption, title, position and time, and lets the
 * user download the current image, collect the set, comment and share it. On create, pictureAsync
 * reads a cached list from CDUtil under GetData.GetNewsPicture + newsid off the main thread. With
 * a cache and a network it refetches, with a cache and no network it shows the cache, and with no
 * cache it fetches with isFirst set. dataListener passes the list to setData, which fills the
 * adapter and sets data, the record that sharing and setCollectData later read. Page swipes
 * refresh the caption fields through pagerChangerListener, and a REFRESHDATA broadcast moves num
 * by one.
 */
package com.drabetro.zzrb.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drabetro.zzrb.App;
import com.drabetro.zzrb.BaseConstant;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.adapter.PictureListDetailAdapter;
import com.drabetro.zzrb.base.BaseActivity;
import com.drabetro.zzrb.db.DataBaseHelper;
import com.drabetro.zzrb.dialog.DialogDiscuss;
import com.drabetro.zzrb.dialog.ShareNewsDialog;
import com.drabetro.zzrb.htmlTools.DownloadWebImgTask1;
import com.drabetro.zzrb.mime.LoginActivity;
import com.drabetro.zzrb.multiStateLayout.MultiStateView;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.requestbean.GetAtlasDetialReq;
import com.drabetro.zzrb.requestbean.SetMemberCollectionReq;
import com.drabetro.zzrb.requestbean.UpdateMemberCollectionReq;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetAtlasDetialRsp;
import com.drabetro.zzrb.responbean.SetSmsSendcodeRsp;
import com.drabetro.zzrb.share.ShareData;
import com.drabetro.zzrb.share.ShareType;
import com.drabetro.zzrb.tools.CDUtil;
import com.drabetro.zzrb.tools.TimeType;
import com.drabetro.zzrb.view.HackyViewPager;
import com.j256.ormlite.dao.Dao;
import com.umeng.message.PushAgent;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

public class NewsPictureActivity extends BaseActivity implements View.OnClickListener, ShareNewsDialog.ShareListener {
    private PictureListDetailAdapter adapter;
    private TextView index, indexAll;
    /**
     * newsid falls back to connectid in onCreate when the intent has no NEWS_ID. It also keys the
     * cache and is stamped on every saved record.
     */
    private String newsid = "", connectid;
    private MultiStateView mMultiStateView;
    /**
     * Set by pictureAsync: true when no cached list was found, so dataListener inserts rows
     * instead of updating them.
     */
    boolean isFirst;
    private TextView label, state;
    private TextView title;
    private LinearLayout otherLayout;
    private ScrollView scroll;
    CheckedTextView pinglun;

    /**
     * Starts at the current item's taxis in setData and then moves by one for each REFRESHDATA
     * broadcast.
     */
    public int num;

    private HackyViewPager pager;

    /**
     * First element of the loaded list. It stays null until setData runs, which is why initShare
     * checks it.
     */
    GetAtlasDetialRsp data;
    /**
     * URL of the image on the current page, refreshed in setData and on every page change. The
     * download button uses it.
     */
    String img;
    private CheckedTextView collect;
    private Dao<GetAtlasDetialRsp, Integer> dao;
    /**
     * One action name serves two purposes: the receiver's filter and the argument handed to
     * DialogDiscuss.
     */
    String REFRESHDATA = "REFRESHDATA";
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // A "del" extra of true decrements num. A missing or false extra increments it,
                // and a null intent changes nothing.
                if (intent.getBooleanExtra("del", false)) {
                    num--;
                } else {
                    num++;
                }
            }
        }
    };

    /**
     * Asks the server to remove connectid from the user's collection with connecttype 1. A
     * logged-out user is sent as userid 0, and deleteCollectListener handles the reply.
     */
    void DeleteCollect() {
        UpdateMemberCollectionReq req = new UpdateMemberCollectionReq();
        req.userid = App.getInstance().isLogin() ? App.getInstance().getCurrentUser().userid : 0;
        req.connectid = connectid;
        req.connecttype = 1;
        App.getInstance().requestJsonData(req, new deleteCollectListener(), null);
    }

    /**
     * Sends connectid as the album id. collectListener checks the box on state 1 and clears it on
     * state 2, so the reply decides the box rather than the tap.
     */
    void SetCollect() {
        SetMemberCollectionReq req = new SetMemberCollectionReq();
        req.userid = App.getInstance().isLogin() ? App.getInstance().getCurrentUser().userid : 0;
        req.albumid = connectid;
        App.getInstance().requestJsonData(req, new collectListener(), null);
    }

    /**
     * The response list is shown and cached only when it has at least one element. Otherwise the
     * view switches to the empty state.
     */
    class dataListener implements Response.Listener<BaseBeanRsp<GetAtlasDetialRsp>> {

        @Override
        public void onResponse(BaseBeanRsp<GetAtlasDetialRsp> response) {
            if (response.data != null && response.data.size() > 0) {
                setData(response.data);
                // Saved under the same key that pictureAsync reads, so the next opening can show
                // this list without a network.
                CDUtil.saveObject(response.data, GetData.GetNewsPicture + newsid);

                for (GetAtlasDetialRsp rsp : response.data) {
                    // Each row is tagged with newsid so the database rows can be tied back to this
                    // set.
                    rsp.newsid = "" + newsid;
                    try {
                        // isFirst picks insert over update. A SQLException on one row is printed
                        // and the loop goes on with the next row.
                        if (isFirst) {
                            dao.create(rsp);
                        } else {
                            dao.update(rsp);
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            }
        }
    }

    class errorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // The error state is the view holding the retry button, which calls getData again.
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
        }
    }

    /**
     * Switches to the loading state before the request is sent. A newsid of "0" is left out of the request,
     * and userid is added only for a logged-in user.
     */
    void getData() {
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        GetAtlasDetialReq req = new GetAtlasDetialReq();
        if (!newsid.equals("0")) {
            req.newsid = newsid;
        }
        // connectid is always sent as id, even when newsid is left out.
        req.id = connectid;
        if (App.getInstance().isLogin()) {
            req.userid = App.getInstance().getCurrentUser().userid;
        }
        App.getInstance().requestJsonData(req, new dataListener(), new errorListener());
    }

    /**
     * Adds the user id as suid, joining with "&" when shareurl already has a query. For example,
     * "a?b=1" with user 7 gives "a?b=1&suid=7", and "a" logged out gives "a?suid=0". It reads
     * data, so data must be loaded first.
     */
    public String getUrl() {
        String userId = App.getInstance().isLogin() ? App.getInstance().getCurrentUser().userid : "0";
        return data.shareurl + (data.shareurl.contains("?") ? "&suid=" : "?suid=") + userId;
    }

    void initShare() {
        // Before any load, data is null, so only a failure toast appears and no dialog is built.
        if (data == null) {
            Toast.makeText(NewsPictureActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // Title, explain and imgurl come from the image at the pager's current position, so the
        // shared content follows the page being viewed.
        ShareNewsDialog dialog = new ShareNewsDialog(NewsPictureActivity.this, ShareData.initShareData(
                NewsPictureActivity.this,
                data.imgslist.get(pager.getCurrentItem()).title,
                data.imgslist.get(pager.getCurrentItem()).explain,
                data.imgslist.get(pager.getCurrentItem()).imgurl,
                getUrl()),
                newsid, ShareType.TYPE_NEWS);
        // After a share, setShare sends a collect request for a logged-in user.
        dialog.setShareListener(this);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }


    void initView() {
        otherLayout = (LinearLayout) findViewById(R.id.otherLayout);
        scroll = (ScrollView) findViewById(R.id.scroll);
        label = (TextView) findViewById(R.id.label);
        state = (TextView) findViewById(R.id.state);

        title = (TextView) findViewById(R.id.title);
        index = (TextView) findViewById(R.id.index);
        indexAll = (TextView) findViewById(R.id.indexAll);
        pinglun = (CheckedTextView) findViewById(R.id.comments);
        pinglun.setOnClickListener(this);
        mMultiStateView = (MultiStateView) findViewById(R.id.mMultiStateView);
        pager = (HackyViewPager) findViewById(R.id.pager);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.xiazai:
               // Downloads img, which is null until setData or a page change has set it.
               new DownloadWebImgTask1().execute(img);
                Toast.makeText(NewsPictureActivity.this,"图片保存到示例图集",Toast.LENGTH_SHORT).show();
                break;
            case R.id.collection:
                // A logged-out user is sent to login and no collect request is made.
                if (!App.getInstance().isLogin()) {
                    startActivity(new Intent(NewsPictureActivity.this, LoginActivity.class));
                    return;
                }
                SetCollect();
                break;

            case R.id.discuss:
                // REFRESHDATA is the action the receiver listens for, so the dialog's broadcasts
                // reach num.
                new DialogDiscuss(NewsPictureActivity.this, newsid, connectid, "-1", REFRESHDATA).show();
                break;
            case R.id.share:
                initShare();
                break;
            case R.id.commentsLayout:
                // Opens the full comment list for this set by newsid.
                Intent intent = new Intent(NewsPictureActivity.this, DiscussActivity.class);
                intent.putExtra(BaseConstant.NEWS_ID, newsid);
                startActivity(intent);

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        setContentView(R.layout.activity_news_picture);
        newsid = getIntent().getStringExtra(BaseConstant.NEWS_ID);
        connectid = getIntent().getStringExtra(BaseConstant.CONNECT_ID);
        if (newsid == null) newsid = connectid; // a set opened from the picture list comes by its id alone
        try {
            // If the DAO cannot be obtained, the exception is printed and dao stays null.
            dao = DataBaseHelper.getInstance(NewsPictureActivity.this).getDao(GetAtlasDetialRsp.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        initView();
        // The retry button in the error view fetches again and goes back to the loading state.
        mMultiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
        // The adapter must be attached before pictureAsync starts, because setData fills it and
        // reads items from it.
        adapter = new PictureListDetailAdapter(new photoTapListener());
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(new pagerChangerListener());
        // Runs on the thread pool. The string argument is not read.
        new pictureAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.xiazai).setOnClickListener(this);
        collect = (CheckedTextView) findViewById(R.id.collection);
        collect.setOnClickListener(this);
        findViewById(R.id.discuss).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        findViewById(R.id.discuss).setOnClickListener(this);
        findViewById(R.id.commentsLayout).setOnClickListener(this);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction(REFRESHDATA);
        // The receiver is registered on each start and unregistered in onDestroy.
        registerReceiver(receiver, filter);
    }

    private class photoTapListener implements PhotoViewAttacher.OnPhotoTapListener {

        @Override
        public void onPhotoTap(View view, float x, float y) {
        }

    }

    class pagerChangerListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Each field reads the item at getCurrentItem rather than the position argument. Here
            // the caption goes through Html.fromHtml, unlike the plain text set in setData.
            img = adapter.getitem(pager.getCurrentItem()).imgurl;
            label.setText(Html.fromHtml(adapter.getitem(pager.getCurrentItem()).explain));
            title.setText(adapter.getitem(pager.getCurrentItem()).title);
            index.setText((pager.getCurrentItem() + 1) + "/");
            indexAll.setText(adapter.getCount() + "");

            // Converts addtime from "yyyy-MM-dd HH:mm:ss" to "yyyy/MM/dd  HH:mm". If parsing
            // fails, the stack trace is printed and the previous time text stays.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date;
            try {
                date = formatter.parse(adapter.getitem(pager.getCurrentItem()).addtime);
                SimpleDateFormat ft = new SimpleDateFormat("yyyy/MM/dd  HH:mm");
                state.setText(ft.format(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * The collection flag is written onto the displayed record itself before it is saved.
     */
    void setCollectData(boolean isCollection) {
        data.iscollection = isCollection ? 1 : 0;
        try {
            // createOrUpdate inserts the record if it is absent and updates it otherwise.
            dao.createOrUpdate(data);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    void setData(final List<GetAtlasDetialRsp> ret) {
        // Only the first element of the list is used. Its imgslist becomes the pager's pages.
        adapter.addPictureData(ret.get(0).imgslist);
        data = ret.get(0);
        // The box is checked only when iscollection is exactly 1.
        collect.setChecked(ret != null && ret.get(0).iscollection == 1 ? true : false);
        img = adapter.getitem(pager.getCurrentItem()).imgurl;

        // The caption is set as plain text here, while page changes render it through
        // Html.fromHtml.
        label.setText(adapter.getitem(pager.getCurrentItem()).explain);
        title.setText(adapter.getitem(pager.getCurrentItem()).title);
        index.setText((pager.getCurrentItem() + 1) + "/");
        indexAll.setText(adapter.getCount() + "");
        // num starts from the current image's taxis, and the comment count shows data.commentnum.
        num = adapter.getitem(pager.getCurrentItem()).taxis;
        pinglun.setText(String.valueOf(data.commentnum));

        // The first time text comes from TimeType.time, while later pages use the SimpleDateFormat
        // pattern in onPageSelected.
        state.setText(TimeType.time(adapter.getitem(pager.getCurrentItem()).addtime));

        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);

    }

    private class pictureAsync extends AsyncTask<String, Integer, String> {
        List<GetAtlasDetialRsp> detialRsp = null;

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Any read or cast failure is printed and leaves detialRsp null, which
                // onPostExecute treats as no cache.
                detialRsp = (List<GetAtlasDetialRsp>) CDUtil.readObject(GetData.GetNewsPicture + newsid);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // With a cache and a network, the data is refetched and existing rows are updated.
            // Offline, only the cached list is shown.
            if (detialRsp != null && detialRsp.size() > 0) {
                isFirst = false;
                if (App.getInstance().isNetworkConnected(NewsPictureActivity.this)) {
                    getData();
                } else {
                    setData(detialRsp);
                }

            } else {
                isFirst = true;
                getData();
            }
        }
    }

    class collectListener implements Response.Listener<BaseBeanRsp<SetSmsSendcodeRsp>> {

        @Override
        public void onResponse(BaseBeanRsp<SetSmsSendcodeRsp> response) {
            // State 1 checks the box, state 2 clears it, and any other state leaves it unchanged.
            // The server message is shown in every case.
            if (response.state == 1) {
                collect.setChecked(true);
                Toast.makeText(NewsPictureActivity.this, response.msg, Toast.LENGTH_SHORT).show();
            } else if (response.state == 2) {
                collect.setChecked(false);
                Toast.makeText(NewsPictureActivity.this, response.msg, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(NewsPictureActivity.this, response.msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    class deleteCollectListener implements Response.Listener<BaseBeanRsp<SetSmsSendcodeRsp>> {

        @Override
        public void onResponse(BaseBeanRsp<SetSmsSendcodeRsp> response) {

            // The box is cleared only on state 1, but the stored flag is reset to 0 whatever the
            // state.
            if (response.data.get(0).state == 1) {
                collect.setChecked(false);
            }
            setCollectData(false);
            Toast.makeText(NewsPictureActivity.this, response.data.get(0).msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setShare(String flag) {
        if (App.getInstance().isLogin()) {
            SetCollect();
        }

    }
}
