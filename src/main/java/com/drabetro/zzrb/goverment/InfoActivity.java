/*
 * Shows one institution article and related institutions. onCreate reads the "infoid" extra and
 * binds the views, and initData builds the WebView and starts getData. dataListener stores the
 * first detail item in mResult, fills the header, body, counters and favourite state, and then
 * chains getInstitutions, whose listener feeds the adapter and keeps the first icon as shareImg.
 * mResult is shared state: sharing, getUrl and the adapter's subscribe callback all read it. A
 * broadcast with action "3" bumps the shown comment count, and onDestroy unregisters it, cancels
 * the last toast and destroys the WebView.
 */
package com.drabetro.zzrb.goverment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drabetro.zzrb.App;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.adapter.InstitutionRecyclerAdapter;
import com.drabetro.zzrb.base.BaseActivity;
import com.drabetro.zzrb.dialog.DialogInstitu;
import com.drabetro.zzrb.dialog.FontDialog;
import com.drabetro.zzrb.dialog.ShareNewsDialog;
import com.drabetro.zzrb.htmlTools.HtmlParser;
import com.drabetro.zzrb.htmlTools.Js2JavaInterface;
import com.drabetro.zzrb.htmlTools.JsGoanywhere;
import com.drabetro.zzrb.htmlTools.TDownloadListener;
import com.drabetro.zzrb.htmlTools.TWebChromeClient;
import com.drabetro.zzrb.htmlTools.TWebView;
import com.drabetro.zzrb.htmlTools.TWebViewClient;
import com.drabetro.zzrb.mime.LoginActivity;
import com.drabetro.zzrb.multiStateLayout.MultiStateView;
import com.drabetro.zzrb.requestbean.GetInstitutionsInfodetailReq;
import com.drabetro.zzrb.requestbean.GetInstitutionsListReq;
import com.drabetro.zzrb.requestbean.SetMemberCollectionReq;
import com.drabetro.zzrb.requestbean.UpdateMemberCollectionReq;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetInstitutionsInfodetailRsp;
import com.drabetro.zzrb.responbean.GetInstitutionsListRsp;
import com.drabetro.zzrb.responbean.SetSmsSendcodeRsp;
import com.drabetro.zzrb.share.ShareData;
import com.drabetro.zzrb.tools.TimeType;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.message.PushAgent;

public class InfoActivity extends BaseActivity implements ShareNewsDialog.ShareListener,View.OnClickListener {
    //咨询 id
    int infoid;
    //网页内容
    private TWebView bodys;
    TextView other;
    //标题
    TextView newTitle;
    //状态
    TextView state;
    //评论 收藏 分享
    CheckedTextView comments,collection,share;
    //评论布局
    FrameLayout commentsLayout;
    //时间
    TextView timer;
    MultiStateView mMultiStateView;
    LinearLayout web;
    XRecyclerView listView;
    TextView topTitle;
    //回复、阅读量
    TextView discuss,clickNum;
    InstitutionRecyclerAdapter adapter;
    /**
     * Stays null until the institution list answers, so a share made before then carries no image.
     */
    String shareImg=null;
    /**
     * Holds the last custom toast from showToast so onDestroy can cancel it.
     */
    Toast toast=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        setContentView(R.layout.activity_info);
        // Falls back to id 1 when the launching intent carries no "infoid" extra.
        infoid = getIntent().getIntExtra("infoid", 1);
        // Binds the views first, because initView ends in initData, which configures them and
        // starts the detail request.
        initView();
        //评论回复广播
        IntentFilter filter = new IntentFilter();
        // Same action string that onClick passes to DialogInstitu when the user replies; each
        // matching broadcast adds one to the comment counter.
        filter.addAction("3");
        registerReceiver(receiver, filter);
    }
    void initView(){
        other=(TextView) findViewById(R.id.other);
        newTitle=(TextView) findViewById(R.id.newTitle);
        state=(TextView) findViewById(R.id.state);
        comments=(CheckedTextView) findViewById(R.id.comments);
        collection=(CheckedTextView) findViewById(R.id.collection);
        share=(CheckedTextView) findViewById(R.id.share);
        commentsLayout=(FrameLayout) findViewById(R.id.commentsLayout);
        timer=(TextView) findViewById(R.id.timer);
        mMultiStateView=(MultiStateView) findViewById(R.id.mMultiStateView);
        web=(LinearLayout) findViewById(R.id.web);
        listView=(XRecyclerView) findViewById(R.id.listView);
        topTitle=(TextView) findViewById(R.id.title);
        discuss=(TextView) findViewById(R.id.discuss);
        clickNum=(TextView) findViewById(R.id.clickNum);
        discuss.setOnClickListener(this);
        commentsLayout.setOnClickListener(this);
        collection.setOnClickListener(this);
        share.setOnClickListener(this);
        initData();
    }

    void initData(){
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        // The error view's retry only reruns getData; the WebView and adapter built below are not
        // rebuilt.
        mMultiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
        // The WebView is created in code and added to the web container; setWebView gives it the
        // JavaScript bridges, font size and zoom settings.
        bodys = new TWebView(this);
        setWebView(bodys);
        bodys.setWebViewClient(new TWebViewClient(this,bodys));
        bodys.setWebChromeClient(new TWebChromeClient());
        web.addView(bodys);
        getData();

        adapter = new InstitutionRecyclerAdapter(true,new InstitutionRecyclerAdapter.RefreshList() {
            @Override
            public void onClickDingyue() {
                // Reloads the institution list for the current article; before the detail arrives,
                // mResult is still the empty initial object.
                getInstitutions(mResult.agencyid,mResult.name);
            }

            @Override
            public void showDingyue(String msg) {
                showToast(msg);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);
        listView.setRefreshProgressStyle(21);
        listView.setLoadingMoreProgressStyle(25);
        listView.setArrowImageView(R.drawable.iconfont_downgrey);
        listView.setAdapter(adapter);
        other.setVisibility(View.VISIBLE);
        // Reuses the top-bar "other" view as the font-size button, which onClick maps to
        // FontDialog.
        other.setBackground(getResources().getDrawable(R.drawable.news_zihao));
        other.setOnClickListener(this);
    }

    void initShare(){
        if(mResult==null) {
            Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
            return;
        }
        String title=mResult.title;
        // The article title serves as both share title and description, and the link comes from
        // getUrl, that is mResult.shareurl.
        ShareData shareData=ShareData.initShareData(this,title,title,shareImg,getUrl());
        final ShareNewsDialog dialog = new ShareNewsDialog(this,shareData);
        dialog.setShareListener(this);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
    @Override
    public void setShare(String share) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share:
                initShare();
                break;
            // 回复
            case R.id.discuss:
                // Opens the reply dialog for this article with action "3", the same string the
                // receiver registered in onCreate listens for.
                new DialogInstitu(this,infoid,1,null,"3",0).show();
                break;
            // 调整正文字号
            case R.id.other:
                new FontDialog(this,bodys).show();
                break;
            // 收藏
            case R.id.collection:
                // Logged-out users go to login. The checkbox is not toggled here; only the collect
                // listeners change it once the server reports state 1.
                if(App.getInstance().isLogin()){
                    if(collection.isChecked()){
                        DeleteCollect();
                    } else setCollect();
                } else startActivity(new Intent(this, LoginActivity.class));
                break;
            // 跳转评论页面
            case R.id.commentsLayout:
                // The comment page gets the header text copied from the views as currently shown,
                // so it reflects whatever the detail response put there.
                Intent intent = new Intent(this, InstituCommentActivity.class);
                intent.putExtra("titles", newTitle.getText().toString());
                intent.putExtra("states", state.getText().toString());
                intent.putExtra("timers", timer.getText().toString());
                intent.putExtra("infoid", infoid);
                intent.putExtra("infotype", 1);
                intent.putExtra("typeInfoOrQuestion", 0);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Adds two JavaScript bridges, applies the app's saved font size, picks a layout algorithm by
     * API level, and enables JavaScript and zoom.
     */
    private void setWebView(WebView mWeb) {
        mWeb.setWebViewClient(new TWebViewClient(this, mWeb));
        mWeb.setWebChromeClient(new TWebChromeClient());
        mWeb.addJavascriptInterface(new Js2JavaInterface(this), HtmlParser.Js2JavaInterfaceName);
        mWeb.addJavascriptInterface(new JsGoanywhere(this, mWeb), "jsInterfaceGo");
        //字体设置
        mWeb.getSettings().setDefaultFontSize(App.getInstance().getSize());
        mWeb.setDownloadListener(new TDownloadListener());
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
            // TEXT_AUTOSIZING exists only from API 19 (KITKAT), so older devices fall back to
            // NORMAL.
            mWeb.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);  //调用页面放大
        }else {
            mWeb.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0
            // setMixedContentMode exists only from API 21, so the check keeps older devices from
            // calling it.
            mWeb.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Without JavaScript enabled, page scripts could not call the bridges registered above.
        mWeb.getSettings().setJavaScriptEnabled(true);//设置支持js
        mWeb.getSettings().setBlockNetworkImage(false);//允许网络图片
        mWeb.getSettings().setBuiltInZoomControls(true);//启用webview内置缩放
        mWeb.getSettings().setSupportZoom(true);//支持缩放
        mWeb.getSettings().setLoadWithOverviewMode(true);//设置WebView是否使用预览模式加载界面
    }

    /**
     * Wraps a body fragment in a page whose style caps image width at the screen and tightens
     * letter spacing; for example "<p>x</p>" becomes head + "<p>x</p>" + end.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style>img{max-width: 100%; width:auto; height:auto;}body{font color:#262727;background-color:#ffffff;}.letter p{letter-spacing:-3px !important;}</style></head><body><div class='letter'>";
        String end = "<div></body></html>";
        return head + bodyHTML + end;

    }
    //收藏请求
    void setCollect(){
        SetMemberCollectionReq req=new SetMemberCollectionReq();
        // Sends user id 0 when logged out, although onClick only reaches this method after a login
        // check.
        req.userid= App.getInstance().isLogin()? App.getInstance().getCurrentUser().userid :0;
        req.newsid=infoid;
        App.getInstance().requestJsonData(req,new collectListener(),null);
    }
    //取消收藏
    void DeleteCollect(){
        UpdateMemberCollectionReq req=new UpdateMemberCollectionReq();
        req.userid= App.getInstance().isLogin()? App.getInstance().getCurrentUser().userid :0;
        req.connectid=infoid;
        req.connecttype=15;
        App.getInstance().requestJsonData(req,new deleteCollectListener(),null);
    }
    //取消收藏回调
    class deleteCollectListener implements Response.Listener<BaseBeanRsp<SetSmsSendcodeRsp>>{
        @Override
        public void onResponse(BaseBeanRsp<SetSmsSendcodeRsp> response) {
            // Reads only the first item. State 1 unchecks the favourite box, and the server
            // message is toasted whatever the state.
            if(response.data!=null&&response.data.size()>0){
                if(response.data.get(0).state==1){
                    collection.setChecked(false);
                }
                Toast.makeText(InfoActivity.this, response.data.get(0).msg, Toast.LENGTH_SHORT).show();
            }
        }
    }
    //收藏回调
    class collectListener implements Response.Listener<BaseBeanRsp<SetSmsSendcodeRsp>>{
        @Override
        public void onResponse(BaseBeanRsp<SetSmsSendcodeRsp> response) {
            // State 1 marks the box as favourited; as with removal, the server's message is shown
            // in every case.
            if(response.data!=null&&response.data.size()>0){
                if(response.data.get(0).state==1){
                    collection.setChecked(true);
                }
                Toast.makeText(InfoActivity.this, response.data.get(0).msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public String getUrl() {
        // Returns the share link of the loaded detail; before the first response it returns the
        // empty initial object's field.
        return mResult.shareurl;
    }


    /**
     * Starts as an empty object rather than null, so reads like mResult.agencyid or
     * mResult.shareurl made before loading don't throw.
     */
    GetInstitutionsInfodetailRsp mResult=new GetInstitutionsInfodetailRsp();
    //机构详情请求
    void getData(){
        GetInstitutionsInfodetailReq req=new GetInstitutionsInfodetailReq();
        req.infoid=infoid;
        // User id goes out as null when logged out, unlike the 0 that setCollect sends.
        req.userid=App.getInstance().isLogin()? App.getInstance().getCurrentUser().userid :null;
        App.getInstance().requestJsonData(req, new dataListener(), new errorListener());
    }
    //机构详情回调
    class dataListener implements Response.Listener<BaseBeanRsp<GetInstitutionsInfodetailRsp>>{
        @Override
        public void onResponse(BaseBeanRsp<GetInstitutionsInfodetailRsp> response) {
            if(response.data!=null){
                if(response.data.size()>0){
                    // Only the first item is used; it replaces mResult for sharing and the
                    // subscribe callback.
                    mResult=response.data.get(0);
                    newTitle.setText(response.data.get(0).title);
                    state.setText(response.data.get(0).name);
                    // Source name and time are hidden when the server leaves them empty.
                    state.setVisibility(TextUtils.isEmpty(response.data.get(0).name)?View.GONE:View.VISIBLE);
                    timer.setVisibility(TextUtils.isEmpty(response.data.get(0).createtime)?View.GONE:View.VISIBLE);
                    timer.setText(TimeType.getDate(mResult.createtime,"yyyy-MM-dd HH:mm"));
                    // The raw body HTML is loaded without a base URL and without the getHtmlData
                    // wrapper.
                    bodys.loadDataWithBaseURL(null, response.data.get(0).bodys, "text/html", "UTF-8", null);
                    // Stored as a bare integer because the receiver parses this text back to add
                    // replies.
                    comments.setText(""+response.data.get(0).commentnum);
                    clickNum.setText(response.data.get(0).visitcount+"阅读量");
                    collection.setChecked(response.data.get(0).isorder==1);
                    mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                    // Institution list is requested only after a successful detail load, using the
                    // source name as the search key.
                    getInstitutions(response.data.get(0).agencyid,response.data.get(0).name);
                }else  mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            }else  mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }
    }
    //空白页面重试按钮点击事件
    public void retry(View v) {
        getData();
    }
    //机构详情网络请求返回错误回调
    class errorListener implements Response.ErrorListener{
        @Override
        public void onErrorResponse(VolleyError error) {
            // Any request failure shows the error view, whose retry reruns getData.
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
        }
    }
    //机构请求
    void getInstitutions(int id,String policyname){
        GetInstitutionsListReq req=new GetInstitutionsListReq();
        req.userid=App.getInstance().isLogin()? App.getInstance().getCurrentUser().userid :null;
        // The list search uses only the name; the id argument is not put into the request.
        req.searchkey=policyname;
        App.getInstance().requestJsonData(req,new institutionsListner(),null);
    }
    //机构回调
    class institutionsListner implements Response.Listener<BaseBeanRsp<GetInstitutionsListRsp>>{
        @Override
        public void onResponse(BaseBeanRsp<GetInstitutionsListRsp> response) {
            adapter.addData(response.data,0);
            // The first institution's icon becomes the share image; an empty or null list leaves
            // shareImg unchanged.
            if(response.data!=null&&response.data.size()>0) shareImg=response.data.get(0).icon;
        }
    }

    //机构详情 评论自定义广播
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent!=null){
                // Parses the shown count and adds one; for example "12" becomes "13".
                comments.setText(String.valueOf(Integer.valueOf(comments.getText().toString())+1));
            }
        }
    };

    public void showToast(final String msg){
        // Builds the custom toast 100 ms later on a Handler bound to the calling thread's looper,
        // centred, with the text placed in layout_dingyue_dialog.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                View view= LayoutInflater.from(InfoActivity.this).inflate(R.layout.layout_dingyue_dialog,null);
                TextView textToast=(TextView)view.findViewById(R.id.textToast);
                textToast.setText(msg);
                toast=new Toast(InfoActivity.this);
                toast.setGravity(Gravity.CENTER,0,0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(view);
                toast.show();
            }
        },100);
    }

    public void topBack(View v){
        finish();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; skipping it would leak the receiver past this
        // activity.
        unregisterReceiver(receiver);
        if(toast!=null) toast.cancel();
        // Child views are removed before destroy so the WebView is torn down empty.
        bodys.removeAllViews();
        bodys.destroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
