/*
 * Shows one news article by id. A background task first looks for a cached copy in the local
 * database, then the article, related news and ads are fetched over the network. The article body
 * is rendered in an embedded web view, and a second web view loads an optional survey page. The
 * network listeners call setData, which stores the shown article in detialRsp; collecting, sharing
 * and cache writes all read that field, so they need setData to have run first. The survey page
 * can ask for a picture through a JavaScript bridge; after a permission check and a picture
 * choice, onActivityResult uploads the file and passes the server path back to the page's
 * callBackJS function.
 */
package com.drabetro.zzrb.news;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.VolleyError;
import com.drabetro.zzrb.App;
import com.drabetro.zzrb.BaseConstant;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.adapter.NewsDetailsAdAdapter;
import com.drabetro.zzrb.adapter.NewsListAdapter;
import com.drabetro.zzrb.base.BaseActivity;
import com.drabetro.zzrb.db.DataBaseHelper;
import com.drabetro.zzrb.dialog.ChoicePictureDialog;
import com.drabetro.zzrb.dialog.DialogDiscuss;
import com.drabetro.zzrb.dialog.FontDialog;
import com.drabetro.zzrb.dialog.ShareNewsDialog;
import com.drabetro.zzrb.htmlTools.HtmlParser;
import com.drabetro.zzrb.htmlTools.Js2JavaInterface;
import com.drabetro.zzrb.htmlTools.JsGoanywhere;
import com.drabetro.zzrb.htmlTools.TDownloadListener;
import com.drabetro.zzrb.htmlTools.TWebView;
import com.drabetro.zzrb.htmlTools.TWebViewClient;
import com.drabetro.zzrb.mime.LoginActivity;
import com.drabetro.zzrb.multiStateLayout.MultiStateView;
import com.drabetro.zzrb.network.Algorithm;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.permission.PermissionsActivity;
import com.drabetro.zzrb.permission.PermissionsChecker;
import com.drabetro.zzrb.requestbean.GetAboutNewsListlReq;
import com.drabetro.zzrb.requestbean.GetAdListReq;
import com.drabetro.zzrb.requestbean.GetNewsDetialReq;
import com.drabetro.zzrb.requestbean.GetVideoDetialReq;
import com.drabetro.zzrb.requestbean.SetMemberCollectionReq;
import com.drabetro.zzrb.requestbean.SetPictureAddBean;
import com.drabetro.zzrb.requestbean.SetPictureAddReq;
import com.drabetro.zzrb.requestbean.UpdateMemberCollectionReq;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetAdListRsp;
import com.drabetro.zzrb.responbean.GetNewsDetialRsp;
import com.drabetro.zzrb.responbean.GetNewsListRsp;
import com.drabetro.zzrb.responbean.GetVideoDetialRsp;
import com.drabetro.zzrb.responbean.SetSmsSendcodeRsp;
import com.drabetro.zzrb.share.Share;
import com.drabetro.zzrb.share.ShareData;
import com.drabetro.zzrb.tools.GlideTools;
import com.drabetro.zzrb.tools.SingleUtil;
import com.drabetro.zzrb.tools.TimeType;
import com.drabetro.zzrb.tools.Uri2Path;
import com.drabetro.zzrb.htmlTools.TWebChromeClient;
import com.headerfooter.songhang.library.SmartRecyclerAdapter;
import com.j256.ormlite.dao.Dao;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jude.rollviewpager.RollPagerView;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 新闻详情页面
 */
public class NewsDetailsActivity extends BaseActivity implements View.OnClickListener, ShareNewsDialog.ShareListener {

    /**
     * Top-bar button with the font-size background; clicking it opens FontDialog on the article
     * body view.
     */
    private TextView other;
    CheckedTextView collect;
    TextView discuss;
    CheckedTextView comments;
    CheckedTextView share;


    FrameLayout commentsLayout;

    private TextView title;
    private TextView state;
    private RollPagerView rollPagerView;
    private NewsDetailsAdAdapter adAdapter;
    private XRecyclerView recyclerview;
    private LinearLayout aboutNewsLayout;
    private int pageIndex = 1;

    private LinearLayout web;
    /**
     * Broadcast action that onStart registers the receiver for; it is also handed to the
     * discussion dialog, so a broadcast with this action refetches related news and ads.
     */
    String REFRESHDATA = "REFRESHDATA";

    /**
     * Set from the article's click count in setData, then moved by one for each REFRESHDATA
     * broadcast: down when the intent carries del=true, up otherwise.
     */
    private int num;
    /**
     * Plain text of the article body, made from the HTML in setData; this default text stays until
     * a detail has been set.
     */
    private String readStr = "网络错误";
    private JCVideoPlayerStandard videoPlayer;
    private TWebView bodys;
    private TWebViewClient bodysClient;
    private TextView clickNum;
    /**
     * Always held as text, even when the caller passed the id as an int extra.
     */
    private String newsid;

    /**
     * Decides whether the network detail is inserted into the cache (true, no cached row found) or
     * updates the existing row (false).
     */
    boolean isFirst = true;

    /**
     * Cache of article details, queried by the newsid column; it stays null if getDao throws.
     */
    private Dao<GetNewsDetialRsp, Integer> dao;
    private NewsListAdapter aboutNewsAdapter;
    private MultiStateView mMultiStateView;

    // 上传图片需要
    String aid;
    /**
     * Second web view for the survey page built from rsp.url; the picture upload callback also
     * reports its result to this view.
     */
    private WebView webSurvey;

    @Override
    public void setShare(String shareType) {
    }

    /**
     * Registered for REFRESHDATA in onStart and removed in onDestroy; each broadcast adjusts num
     * and reloads page 1 of the side data.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // A missing del extra defaults to false, so such intents count as an increment.
                if (intent.getBooleanExtra("del", false)) {
                    num--;
                } else {
                    num++;
                }
                // Resetting to page 1 makes aboutNewsListener call refreshComplete rather than
                // loadMoreComplete when the reply arrives.
                pageIndex = 1;
                getData();
            }
        }
    };

    private PermissionsChecker mPermissionsChecker; // 权限检测器
    /**
     * Request code 9 tells the permission screen's result apart from the picture codes 1 and 2 and
     * the file chooser code 10000 in onActivityResult.
     */
    private static final int REQUEST_CODE = 9; // 请求码
    // 所需的全部权限
    static final String[] CAMERA_PERMISSION = new String[]{
            Manifest.permission.CAMERA,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        setContentView(R.layout.activity_news_details);
        other = (TextView) findViewById(R.id.other);
        other.setBackgroundResource(R.drawable.news_zihao);
        other.setVisibility(View.VISIBLE);
        other.setOnClickListener(this);

        discuss = (TextView) findViewById(R.id.discuss);
        discuss.setOnClickListener(this);
        comments = (CheckedTextView) findViewById(R.id.comments);
        comments.setOnClickListener(this);
        collect = (CheckedTextView) findViewById(R.id.collection);
        collect.setOnClickListener(this);
        share = (CheckedTextView) findViewById(R.id.share);
        share.setOnClickListener(this);
        commentsLayout = (FrameLayout) findViewById(R.id.commentsLayout);
        commentsLayout.setOnClickListener(this);

        // getStringExtra returns null when the extra was stored as an int, so the int is read and
        // turned into text; with no extra at all this gives "0".
        newsid = getIntent().getStringExtra(BaseConstant.NEWS_ID);
        if (newsid == null) {
            newsid = String.valueOf(getIntent().getIntExtra(BaseConstant.NEWS_ID, 0));
        }
        try {
            dao = DataBaseHelper.getInstance(this).getDao(GetNewsDetialRsp.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Must run before the cache task starts, because onPostExecute sets mMultiStateView's
        // state and setData writes into header views made here.
        initView();

        // Runs the cache lookup off the main thread on the shared thread pool, so it does not
        // queue behind other AsyncTasks.
        new newsAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");

        if (mPermissionsChecker == null) {
            mPermissionsChecker = new PermissionsChecker(this);
        }
    }

    private class newsAsync extends AsyncTask<String, Integer, String> {

        /**
         * Stays null when the query throws; an empty list means there is no cached copy.
         */
        List<GetNewsDetialRsp> detialRsp = null;

        @Override
        protected String doInBackground(String... params) {

            try {
                detialRsp = dao.queryForEq("newsid", newsid);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Cached row found: isFirst becomes false so the fresh detail updates that row. When
            // online the cache is not shown and the network result is used; when offline the
            // cached copy is shown at once.
            if (detialRsp != null && detialRsp.size() > 0) {
                getData();
                isFirst = false;
                if (App.getInstance().isNetworkConnected(NewsDetailsActivity.this)) {
                    getNewdData();
                } else {
                    setData(detialRsp.get(0));
                }
            } else {
                // No cached copy: show the loading view, and the network result will be inserted
                // as a new row.
                isFirst = true;
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                getNewdData();
                getData();
            }
        }
    }

    /**
     * Builds the screen as a list whose header holds the title, source line, video player, both
     * web views, the ad pager and the related-news section; SmartRecyclerAdapter puts that header
     * above the related-news rows, so everything scrolls as one list.
     */
    void initView() {
        mMultiStateView = (MultiStateView) findViewById(R.id.mMultiStateView);
        // The retry button on the error view repeats the detail request and the side-data
        // requests.
        mMultiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNewdData();
                getData();
            }
        });
        recyclerview = (XRecyclerView) findViewById(R.id.recyclerview);

        recyclerview.setLayoutManager(new LinearLayoutManager(this));

        recyclerview.setRefreshProgressStyle(22);
        recyclerview.setLoadingMoreProgressStyle(7);
        recyclerview.setArrowImageView(R.drawable.iconfont_downgrey);

        findViewById(R.id.back).setOnClickListener(this);

        View view = LayoutInflater.from(NewsDetailsActivity.this).inflate(R.layout.layout_news_details_header, null, false);

        state = (TextView) view.findViewById(R.id.state);
        title = (TextView) view.findViewById(R.id.title);
        videoPlayer = (JCVideoPlayerStandard) view.findViewById(R.id.videoPlayer);

        web = (LinearLayout) view.findViewById(R.id.web);

        clickNum = (TextView) view.findViewById(R.id.clickNum);

        // Both web views are created in code and added to the header's container, body first and
        // survey below it, after the same setup is applied to each.
        bodys = new TWebView(this);
        webSurvey = new WebView(this);
        setupWebView(bodys);
        setupWebView(webSurvey);
        // The client is kept in bodysClient because setData hands the article HTML to it instead
        // of loading it into the view directly.
        bodys.setWebViewClient(bodysClient = new TWebViewClient(this, bodys, true));
        bodys.setWebChromeClient(new TWebChromeClient(this));
        webSurvey.setWebViewClient(new TWebViewClient(this, webSurvey));
        webSurvey.setWebChromeClient(new TWebChromeClient(this));
        web.addView(bodys);
        web.addView(webSurvey);

        rollPagerView = (RollPagerView) view.findViewById(R.id.newsDetailsRoll);

        rollPagerView.setHintView(null);

        adAdapter = new NewsDetailsAdAdapter();

        rollPagerView.setAdapter(adAdapter);
        recyclerview.setLoadingListener(new XRecyclerViewLoadingListener());

        // Pull-to-refresh is off, so list refreshes come only from the broadcast receiver and the
        // retry button.
        recyclerview.setPullRefreshEnabled(false);

        aboutNewsLayout = (LinearLayout) view.findViewById(R.id.aboutNewsLayout);

        aboutNewsAdapter = new NewsListAdapter();

        SmartRecyclerAdapter headerAdapter = new SmartRecyclerAdapter(aboutNewsAdapter);
        headerAdapter.setHeaderView(view);

        recyclerview.setAdapter(headerAdapter);
        webSurvey.requestFocus();
        view.requestFocus(); //将头部主动获取焦点 这样 webview 就不会主动获取焦点
    }

    class aboutNewsListener implements com.android.volley.Response.Listener<BaseBeanRsp<GetNewsListRsp>> {

        @Override
        public void onResponse(BaseBeanRsp<GetNewsListRsp> response) {
            // A non-empty reply fills the related list and ends whichever loading state matches
            // pageIndex. An empty reply hides the section and turns off load-more.
            if (response.data != null && response.data.size() > 0) {
                aboutNewsAdapter.notifyData(response.data, 1);
                aboutNewsLayout.setVisibility(View.VISIBLE);
                if (pageIndex == 1)
                    recyclerview.refreshComplete();
                if (pageIndex != 1)
                    recyclerview.loadMoreComplete();
            } else {
                aboutNewsLayout.setVisibility(View.GONE);
                recyclerview.setLoadingMoreEnabled(false);
            }

        }
    }

    void getData() {
        GetAboutNewsListlReq req = new GetAboutNewsListlReq();
        req.newsid = newsid;
        req.rowsnumber = 3;
        App.getInstance().requestJsonData(req, new aboutNewsListener(), null);

        GetAdListReq adListReq = new GetAdListReq();
        adListReq.adtype = BaseConstant.DETAILSLEFT;
        // Logged-out users are sent as user 0.
        adListReq.userid = App.getInstance().isLogin() ? App.getInstance().getCurrentUser().userid : 0;
        App.getInstance().requestAdJsonData(adListReq, new newsAdListener(), null);
    }

    class XRecyclerViewLoadingListener implements XRecyclerView.LoadingListener {

        @Override
        public void onRefresh() {
            pageIndex = 1;
            getData();
        }

        @Override
        public void onLoadMore() {
            // More pages are asked for only when the item count is a whole multiple of 20: 20
            // items move to page 2, while 3 items stop loading. An empty list (0) also counts as a
            // multiple and triggers a request.
            if (aboutNewsAdapter.getItemCount() % 20 == 0) {
                // Leaves pageIndex one higher, for example 1 becomes 2.
                pageIndex = ++pageIndex;
                getData();
            } else {
                recyclerview.noMoreLoading();
            }
        }
    }

    class newsAdListener implements com.android.volley.Response.Listener<BaseBeanRsp<GetAdListRsp>> {

        @Override
        public void onResponse(BaseBeanRsp<GetAdListRsp> response) {
            // The ad pager is shown only when at least one ad comes back; otherwise it is removed
            // from the layout.
            if (response.data != null && response.data.size() > 0) {
                adAdapter.notifyData(response.data);
                rollPagerView.setVisibility(View.VISIBLE);
            } else {
                rollPagerView.setVisibility(View.GONE);
            }
        }
    }

    void getNewdData() {
        GetNewsDetialReq req = new GetNewsDetialReq();
        req.newsid = newsid;
        // The user id is sent only when logged in; setData shows the reply's iscollection on the
        // collect button.
        if (App.getInstance().isLogin())
            req.userid = App.getInstance().getCurrentUser().userid;
        App.getInstance().requestJsonData(req, new dataListener(), new errorListener());
    }

    /**
     * Only the detail request has an error listener; a failure switches to the error view, whose
     * retry button reruns both fetches.
     */
    class errorListener implements com.android.volley.Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
        }
    }

    class dataListener implements com.android.volley.Response.Listener<BaseBeanRsp<GetNewsDetialRsp>> {

        @Override
        public void onResponse(BaseBeanRsp<GetNewsDetialRsp> response) {
            // The detail is shown before it is cached, so a database error only skips the cache
            // write. An empty reply shows the empty view.
            if (response.data != null && response.data.size() > 0) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                setData(response.data.get(0));
                try {
                    GetNewsDetialRsp rsp = response.data.get(0);
                    // Stamping the id makes the row findable by the queryForEq("newsid", newsid)
                    // lookup the next time the article opens.
                    rsp.newsid = newsid;
                    if (isFirst) {
                        dao.create(rsp);
                    } else {
                        dao.update(rsp);
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }

            } else {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            }

        }
    }

    /**
     * The article currently shown; it is null until setData runs. initShare and shareOne check for
     * null, while the collection writes and getUrl use it directly.
     */
    private GetNewsDetialRsp detialRsp;

    /**
     * 设置新闻详情数据
     *
     * @param rsp
     */
    private void setData(final GetNewsDetialRsp rsp) {
        readStr = SingleUtil.HtmlToText(rsp.bodys);
        detialRsp = rsp;
        // Link types 9 and 15 start a video lookup; videoDetailUrl shows the player only for type
        // 9.
        if (rsp.linktype == 9 || rsp.linktype == 15) { // 解析视频
            getVideoUrl(rsp.connectid, rsp.linktype);
        }
        title.setText(rsp.title);
        state.setText(rsp.newsorigin + "\t" + TimeType.time(rsp.releasetime));
        // The credits block is appended after the body, for example body + "<div
        // ...><p>来源：X</div>".
        String html = rsp.bodys + getEditorStyleString(rsp);
        bodysClient.setData(html);

        comments.setText(rsp.commentnum + "");
        num = rsp.clicknum;

        collect.setChecked(rsp.iscollection == 1 ? true : false);

        clickNum.setText(rsp != null ? rsp.clicknum + "阅读量" : "0阅读量");
        // The uid parameter is always joined with "&": a url "…?id=5" becomes "…?id=5&uid=12" for
        // user 12, or "&uid=0" when logged out. With no url the survey view is hidden.
        if (!TextUtils.isEmpty(detialRsp.url)) {
            webSurvey.loadUrl(App.getInstance().isLogin() ? (rsp.url + "&uid=" + App.getInstance().getCurrentUser().userid) : (rsp.url + "&uid=0"));
        } else {
            webSurvey.setVisibility(View.GONE);
        }

    }

    /**
     * 设置详情新闻的 作者，编辑，统筹
     *
     * @param data
     * @return
     */
    private String getEditorStyleString(GetNewsDetialRsp data) {
        // Adds one paragraph for each non-empty value among author, planer and editor, in that
        // order. With author "A" and editor "B" the result is the div holding "<p>来源：A<p>编辑：B";
        // when all three are empty only the empty styled div remains.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<div style=\"color: #727272;font-size:15px;\">");
        if (data.author != null && data.author.length() > 0) {
            stringBuilder.append("<p>来源：" + data.author);
        }
        if (data.planer != null && data.planer.length() > 0) {
            stringBuilder.append("<p>统筹：" + data.planer);
        }
        if (data.editor != null && data.editor.length() > 0) {
            stringBuilder.append("<p>编辑：" + data.editor);
        }
        stringBuilder.append("</div>");
        return stringBuilder.toString();
    }

    void getVideoUrl(String videoid, int type) {
        GetVideoDetialReq req = new GetVideoDetialReq();
        req.videoid = videoid;
        // The link type goes into the listener so it can decide whether to show the player.
        App.getInstance().requestJsonData(req, new videoDetailUrl(type), null);
    }

    private class videoDetailUrl implements com.android.volley.Response.Listener<BaseBeanRsp<GetVideoDetialRsp>> {
        int linktype;

        public videoDetailUrl(int linktype) {
            this.linktype = linktype;
        }

        @Override
        public void onResponse(BaseBeanRsp<GetVideoDetialRsp> response) {
            // Uses the first video only. Its url, title and thumbnail go into the player, and the
            // fullscreen button is hidden. An empty list shows a failure toast.
            if (response.data.size() > 0) {
                if (linktype != 15) {
                    videoPlayer.setVisibility(View.VISIBLE);
                    videoPlayer.fullscreenButton.setVisibility(View.GONE);
                    videoPlayer.setUp(response.data.get(0).videourl, 1, response.data.get(0).title);
                    GlideTools.GlideGif(NewsDetailsActivity.this, response.data.get(0).thumbnail, videoPlayer.thumbImageView, R.drawable.xinwen_moren);
                }

            } else {
                Toast.makeText(NewsDetailsActivity.this, "获取视频失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Gives both web views the same setup: three JavaScript bridges, the app's saved font size,
     * the download listener and the zoom and layout options. The "uploadimg" bridge is how a page
     * reaches upload.uRequest.
     */
    private void setupWebView(WebView webView) {
        webView.addJavascriptInterface(new Js2JavaInterface(this), HtmlParser.Js2JavaInterfaceName);
        webView.addJavascriptInterface(new JsGoanywhere(this, webView), "jsInterfaceGo");
        webView.addJavascriptInterface(new upload(), "uploadimg");
        //设置WebSetting
        WebSettings settings = webView.getSettings();
        // Both views start at the font size saved app-wide.
        settings.setDefaultFontSize(App.getInstance().getSize());
        webView.setDownloadListener(new TDownloadListener());
        // TEXT_AUTOSIZING exists from API 19 (KITKAT), so older devices use NORMAL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);//文字跟随布局自适应
        } else {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }

        // From API 21, compatibility mode lets an https page load some http content, such as
        // images.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // 支持js调用native的方法
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);

        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);//将图片调整到适合WebView的大小
        settings.setMediaPlaybackRequiresUserGesture(false);//允许自动播放
    }

    /**
     * Bridge object exposed to pages as "uploadimg". uRequest keeps the page's aid so the upload
     * result can later be sent back to the same element.
     */
    private class upload {
        @JavascriptInterface
        public void uRequest(String aid) {
            // Stored before any dialog opens, because the upload callback reads aid only after the
            // picture has been picked and sent.
            NewsDetailsActivity.this.aid = aid;
            // 桥接方法运行在后台线程, 对话框和页面需切换到主线程
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 缺少权限时, 进入权限配置页面
                    if (mPermissionsChecker.lacksPermissions(CAMERA_PERMISSION)) {
                        startPermissionsActivity();
                    } else {
                        ChoicePictureDialog dialog = new ChoicePictureDialog(NewsDetailsActivity.this);
                        dialog.show();
                    }
                }
            });
        }
    }

    private void startPermissionsActivity() {
        // The permission screen's result comes back to onActivityResult with REQUEST_CODE.
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, CAMERA_PERMISSION);
    }


    @Override
    public void onClick(View v) {
        // Dispatches by view id; ids that match no case are ignored.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.other:
                FontDialog fontDialog = new FontDialog(NewsDetailsActivity.this, bodys);
                fontDialog.show();
                break;
            case R.id.discuss:
                // The dialog gets REFRESHDATA, which matches the action the receiver listens for.
                DialogDiscuss dialogDiscuss = new DialogDiscuss(NewsDetailsActivity.this, newsid, "", "-1", REFRESHDATA, true);
                dialogDiscuss.show();
                break;
            case R.id.share:
                initShare();
                break;
            case R.id.collection:
                // Logged-out users are sent to login, and the collect state is not touched.
                if (!App.getInstance().isLogin()) {
                    startActivity(new Intent(NewsDetailsActivity.this, LoginActivity.class));
                    return;
                }
                setCollect();
                break;

            case R.id.commentsLayout:
                Intent intent = new Intent(NewsDetailsActivity.this, DiscussActivity.class);
                intent.putExtra(BaseConstant.NEWS_ID, newsid);
                startActivity(intent);
                break;
        }
    }

    /**
     * Sends a removal for this article with connecttype 1, for the current user or user 0 when
     * logged out.
     */
    void DeleteCollect() {
        UpdateMemberCollectionReq req = new UpdateMemberCollectionReq();
        req.userid = App.getInstance().isLogin() ? App.getInstance().getCurrentUser().userid : 0;
        req.connectid = newsid;
        req.connecttype = 1;
        App.getInstance().requestJsonData(req, new deleteCollectListener(), null);
    }

    class deleteCollectListener implements com.android.volley.Response.Listener<BaseBeanRsp<SetSmsSendcodeRsp>> {

        @Override
        public void onResponse(BaseBeanRsp<SetSmsSendcodeRsp> response) {
            // The checkbox is cleared only when the first item reports state 1, but the cached
            // copy is set to not collected in both cases and the server message is always shown.
            if (response.data.get(0).state == 1) {
                collect.setChecked(false);
            }
            setCollectData(false);
            Toast.makeText(NewsDetailsActivity.this, response.data.get(0).msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The same request can come back as collected (state 1) or removed (state 2); collectListener
     * sets the checkbox and the cache from whichever it gets.
     */
    void setCollect() {

        SetMemberCollectionReq req = new SetMemberCollectionReq();
        req.userid = App.getInstance().isLogin() ? App.getInstance().getCurrentUser().userid : 0;
        req.newsid = newsid;
        App.getInstance().requestJsonData(req, new collectListener(), null);
    }

    class collectListener implements com.android.volley.Response.Listener<BaseBeanRsp<SetSmsSendcodeRsp>> {

        @Override
        public void onResponse(BaseBeanRsp<SetSmsSendcodeRsp> response) {
            // State 1 stores iscollection 1 and checks the box; state 2 stores 0 and clears it.
            // Any other state only shows the message and changes nothing.
            if (response.state == 1) {
                updateData(1);
                collect.setChecked(true);
                Toast.makeText(NewsDetailsActivity.this, response.msg, Toast.LENGTH_SHORT).show();
            } else if (response.state == 2) {
                updateData(0);
                collect.setChecked(false);
                Toast.makeText(NewsDetailsActivity.this, response.msg, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(NewsDetailsActivity.this, response.msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    void setCollectData(boolean isCollect) {

        // Writing into the cached row makes an offline reopen show the right collect state,
        // because setData reads iscollection.
        detialRsp.iscollection = isCollect ? 1 : 0;
        try {
            dao.createOrUpdate(detialRsp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void updateData(int i) {
        // Same cache write as setCollectData, but takes the flag as 1 or 0 directly.
        detialRsp.iscollection = i;
        try {
            dao.createOrUpdate(detialRsp);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    void initShare() {

        // Sharing needs a loaded article; until setData has run only a failure toast appears.
        if (detialRsp == null) {
            Toast.makeText(NewsDetailsActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
            return;
        }
        ShareNewsDialog dialog = new ShareNewsDialog(this,
                ShareData.initShareData(NewsDetailsActivity.this, detialRsp.title, detialRsp.notes, detialRsp.breviaryimges, getUrl()));
        dialog.setShareListener(this);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    // webview url
    public String getUrl() {
        // Logged-out users encode as 0. The encrypted id is joined with "?" or "&" depending on
        // whether the url already has a query, for example "…/a?id=3" gets "&suid=", and "…/a"
        // gets "?suid=". If building this throws, the response's shareurl is returned.
        int userId = App.getInstance().isLogin()?Integer.parseInt(App.getInstance().getCurrentUser().userid) : 0;
        String share = detialRsp.shareurl;
        try {
            share = detialRsp.url + (detialRsp.url.contains("?") ?"&suid=":"?suid=" ) + Algorithm.DesEncrypt(String.valueOf(userId), "YOUR_KEY", "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return share;
    }

    @Override
    public void onBackPressed() {
        // Back is first offered to the video player; when it consumes the press, the activity
        // stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);

    }


    @Override
    protected void onStart() {
        super.onStart();
        // Listens for REFRESHDATA broadcasts; unregisterReceiver in onDestroy removes the
        // receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction(REFRESHDATA);
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        // The body view's children are removed before it is destroyed.
        bodys.removeAllViews();
        bodys.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any playing video when the screen is left.
        JCVideoPlayer.releaseAllVideos();
    }

    void shareOne(SHARE_MEDIA platform) {
        if (detialRsp == null) {
            Toast.makeText(NewsDetailsActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // The notes are used as the share text when present; otherwise the title is used. The link
        // here is the response's shareurl.
        String content = (detialRsp.notes != null && !TextUtils.isEmpty(detialRsp.notes)) ? detialRsp.notes : detialRsp.title;
        Share.goShare(this, ShareData.initShareData(NewsDetailsActivity.this, detialRsp.title, content, detialRsp.breviaryimges, detialRsp.shareurl), platform);
    }

    /**
     * Handles the picture upload reply. OkHttp calls it off the main thread, so UI work is moved
     * to the main thread before it runs.
     */
    class OkHttpcallback implements okhttp3.Callback {
        ProgressDialog dialog;
        BaseBeanRsp<SetPictureAddBean> baseBean;

        public OkHttpcallback(ProgressDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // 回调不在主线程, Toast 需切换到主线程
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(NewsDetailsActivity.this, "上传图片失败!", Toast.LENGTH_SHORT).show();
                }
            });
            dialog.dismiss();
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            dialog.dismiss();
            // The whole body is read as text and parsed into the response type; a failed upload
            // state or an empty data list shows nothing to the user.
            baseBean = JSON.parseObject(response.body().string(), new TypeReference<BaseBeanRsp<SetPictureAddBean>>() {
            });
            if (baseBean.state == 1 && baseBean.data != null && baseBean.data.size() > 0) {
                // loadUrl must run on the view's thread. With aid "7" and path "/p/x.jpg" the page
                // runs callBackJS({id:"7",url:"/p/x.jpg"}).
                webSurvey.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(NewsDetailsActivity.this, "上传图片成功!", Toast.LENGTH_SHORT).show();
                        webSurvey.loadUrl("javascript:callBackJS({id:\"" + aid + "\",url:\"" + baseBean.data.get(0).path + "\"})");
                    }
                });
            }
        }
    }

    //5.0以上
    @TargetApi(21)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {

        // Several picked files arrive as clip data, one Uri each, so 3 items give an array of 3. A
        // data string, when present, replaces that array with a single Uri. Cancelling passes
        // null. The callback is cleared so the next chooser starts fresh.
        if (requestCode == FILE_CHOOSER_RESULT_CODE && uploadMessageAboveL != null) {
            Uri[] results = null;
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String dataString = data.getDataString();
                    ClipData clipData = data.getClipData();
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }
                    if (dataString != null)
                        results = new Uri[]{Uri.parse(dataString)};
                }
            }
            uploadMessageAboveL.onReceiveValue(results);
            uploadMessageAboveL = null;
        }
    }

    /**
     * Pending file chooser callbacks. onActivityResult answers whichever one is non-null and then
     * clears it.
     */
    public static ValueCallback<Uri> uploadMessage;
    public static ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Request code for the web page file chooser.
     */
    public static final int FILE_CHOOSER_RESULT_CODE = 10000;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The share SDK gets every result first, so its share flows can finish. The activity's own
        // request codes are handled after that.
        super.onActivityResult(requestCode, resultCode, data);
        /**umeng 集成start*/
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        /**umeng 集成end*/

        String path = null;
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // A chooser result with no pending callback is ignored.
            if (null == uploadMessage && null == uploadMessageAboveL) return;
            // Null when the user cancelled or the intent carries no data.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }

        // Permission denied shows a hint. Permission granted opens the picture choice that the
        // page asked for.
        if (requestCode == REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_DENIED) { // 权限提示界面
            Toast.makeText(this, "请开启相机权限", Toast.LENGTH_SHORT).show();
        } else if (requestCode == REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_GRANTED) { // 获取到权限
            ChoicePictureDialog dialog = new ChoicePictureDialog(NewsDetailsActivity.this);
            dialog.show();
        } else if (requestCode == 1) {
            // Request 1 reads the picture from the file in ChoicePictureDialog.mCurrentFile,
            // because the intent does not carry it; request 2 uses the Uri returned in the intent.
            if (resultCode == RESULT_OK) {
                path = Uri2Path.getPath(this, Uri.fromFile(ChoicePictureDialog.mCurrentFile));
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK && data != null) {
                Uri selectedImg = data.getData();
                path = Uri2Path.getPath(this, selectedImg);
            }
        }
        // Only a resolved path starts an upload.
        if (!TextUtils.isEmpty(path)) {
            SetPictureAddReq req = new SetPictureAddReq();
            // The name is the text after the last slash, so "/sdcard/DCIM/a.jpg" gives "a.jpg"; a
            // path with no slash gives the whole path.
            req.picturename = path.substring(path.lastIndexOf("/") + 1, path.length());
            req.img = path;
            final ProgressDialog dialog = new ProgressDialog(NewsDetailsActivity.this);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setTitle("正在上传...");
            dialog.show();
            // The file is posted asynchronously; OkHttpcallback dismisses the progress dialog
            // whether the upload succeeds or fails.
            App.getInstance().doPostAsync(GetData.requestUrl(GetData.SetPictureAdd, req), new File(path), new OkHttpcallback(dialog));
        }
    }
}
