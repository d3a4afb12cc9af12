/*
 * Shows one subject screen: a header with image, title and summary, a grid of the subject's
 * columns, and an expandable list with one group per column. onCreate reads the subject id from
 * the intent, then initView builds the views and starts a background read of a cached list stored
 * under GetData.GetProjectDetial plus that id. onCreate also sends a network request right away,
 * and the cache task sends another if its read comes back empty. Cache hits and network answers
 * both end in setData, which keeps the first entry in projectDetialRsp. Sharing and the collection
 * request read that field, so neither works before data arrives.
 */
package com.drabetro.zzrb.news;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drabetro.zzrb.App;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.adapter.ProjectDetialAdapter;
import com.drabetro.zzrb.adapter.ProjectHeaderGridAdapter;
import com.drabetro.zzrb.base.BaseActivity;
import com.drabetro.zzrb.dialog.ShareNewsDialog;
import com.drabetro.zzrb.multiStateLayout.MultiStateView;
import com.drabetro.zzrb.network.GetData;
import com.drabetro.zzrb.requestbean.SetMemberCollectionReq;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetProjectDetialReq;
import com.drabetro.zzrb.responbean.GetProjectDetialRsp;
import com.drabetro.zzrb.responbean.SetSmsSendcodeRsp;
import com.drabetro.zzrb.share.ShareData;
import com.drabetro.zzrb.tools.CDUtil;
import com.drabetro.zzrb.tools.GlideTools;
import com.drabetro.zzrb.view.NoScrollGridView;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题界面
 */
public class NewsSubjectActivity extends BaseActivity implements ShareNewsDialog.ShareListener {

    /**
     * Intent extra key under which callers pass the subject id; onCreate reads it with this exact
     * string.
     */
    public static String CONNECTID = "connectid";
    private     MultiStateView          mMultiStateView;
    private     ExpandableListView      expandList;
    private     ProjectDetialAdapter    adapter;
    private     ProjectHeaderGridAdapter gridAdapter;
    private     String connectid;
    private     TextView    share;
    /**
     * Null until setData runs; initShare and errorListener test it, and SetCollect dereferences it
     * without a check.
     */
    GetProjectDetialRsp projectDetialRsp;

    //    -----------------------headerview-----------------------------------
    private TextView    title;
    private TextView    notes;
    private ImageView   img  ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        // getExtras() is used directly, so the starting intent must carry extras that include
        // CONNECTID.
        connectid = getIntent().getExtras().getString(CONNECTID);
        setContentView(R.layout.activity_news_subject);
        initView();
        getData();
    }


    /**
     * Success goes through dataListener to setData, and failure switches to the error state, which
     * holds the retry button, unless a subject is already shown.
     */
    private void getData() {
        GetProjectDetialReq req = new GetProjectDetialReq();
        req.id = connectid;
        req.picheight = 282;
        req.picwidth = 750;
        // The two listeners are new instances per call, so retries from the error view or the
        // cache task each get their own callbacks.
        App.getInstance().requestJsonData(req, new dataListener(), new errorListener());
    }


    private void initView() {
        mMultiStateView = (MultiStateView) findViewById(R.id.mMultiStateView);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The loading state stays on until the cache read or the network request answers. The error
        // state holds the retry button and is set by errorListener.
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        mMultiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
        expandList = (ExpandableListView) findViewById(R.id.expandList);

        // Returning true consumes every group click, so a tap never collapses a group and the
        // expanded state set in setData stays.
        expandList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        // Removes the default expand arrow, since groups cannot be toggled anyway.
        expandList.setGroupIndicator(null);
        ((TextView) findViewById(R.id.title)).setText("专题");
        share = (TextView) findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initShare();
            }
        });

        adapter = new ProjectDetialAdapter();
        // Inflated with no parent because ListView lays out header views itself.
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_project_detail_header, null);
        GridView gridview = (NoScrollGridView) headerView.findViewById(R.id.gridview);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The grid position is used as a group index, which only lines up because setData
            // gives both adapters the same column list.
            expandList.setSelectedGroup(position);
            }
        });
        gridAdapter = new ProjectHeaderGridAdapter();


        gridview.setAdapter(gridAdapter);

       title = (TextView) headerView.findViewById(R.id.title);
       notes = (TextView) headerView.findViewById(R.id.notes);
       img = (ImageView) headerView.findViewById(R.id.img);
        // The header is added before setAdapter, which older ListView versions require.
        expandList.addHeaderView(headerView);

        expandList.setAdapter(adapter);
        // The cache read runs off the main thread; onPostExecute then updates views on the main
        // thread.
        sqliteAsync sqliteAsync = new sqliteAsync();
        sqliteAsync.execute();
    }


private class sqliteAsync extends AsyncTask<String, Integer, String> {


    List<GetProjectDetialRsp> listRsps = null;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... paprms) {
        // The stored object is cast unchecked to a list of responses; the key is the request name
        // joined with the subject id.
        listRsps = (List<GetProjectDetialRsp>) CDUtil.readObject(GetData.GetProjectDetial + connectid);
        return null;
    }

    @Override
    protected void onPostExecute(String result) {

        // An empty or missing cache falls back to the network, with the loading view shown until
        // it answers.
        if (listRsps != null && listRsps.size() != 0) {
            setData(listRsps);
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        } else {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
            getData();
        }

    }
}




    /**
     * Only the first entry is used, so callers must pass a non-empty list; both callers check this
     * first.
     */
    void setData(List<GetProjectDetialRsp> datas) {
        projectDetialRsp = datas.get(0);
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        GlideTools.Glide(this,datas.get(0).projectimage,img,R.drawable.news_zhuanti_mr);
        title.setText(datas.get(0).projectname);
        // An empty summary hides the view, but the text is still set below, so the view holds the
        // bold red label alone.
        if (TextUtils.isEmpty(datas.get(0).notes)) {
       notes.setVisibility(View.GONE);
        }else {
           notes.setVisibility(View.VISIBLE);
        }

        notes.setText(Html.fromHtml("<font color='#ee0c00'><B>摘要：</B></font>" + datas.get(0).notes));


        // The grid and the list get the same column list, which the grid click handler relies on
        // to map positions to groups.
        gridAdapter.notifyData(datas.get(0).column);

        adapter.notifyData(datas.get(0).column);
        // Runs after notifyData because the group count comes from the new columns; for example
        // three columns expand groups 0, 1 and 2.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
        expandList.expandGroup(i);
        }

    }


    /**
     * Builds the request from the current user's id and the subject id, so a logged-in user and
     * loaded data are both needed. No error listener is given.
     */
    void SetCollect(int state, boolean hasImg) {
        SetMemberCollectionReq req = new SetMemberCollectionReq();
        req.userid = App.getInstance().getCurrentUser().userid;
        req.newsid = projectDetialRsp.projectid;
        App.getInstance().requestJsonData(req, new collectListener(hasImg), null);

    }

    void initShare() {
        // Before any data loads there is nothing to share, so a failure toast is shown instead of
        // the dialog.
        if (projectDetialRsp == null) {
            Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
            return;
        }
        ShareNewsDialog dialog = new ShareNewsDialog(NewsSubjectActivity.this, ShareData.initShareData(this, projectDetialRsp.projectname, projectDetialRsp.notes, projectDetialRsp.projectimage, projectDetialRsp.shareurl));
        dialog.setShareListener(this);
        if (!dialog.isShowing()) dialog.show();
    }

    @Override
    public void setShare(String state) {
        // The collection request is sent only for logged-in users, because SetCollect reads the
        // current user's id.
        if (App.getInstance().isLogin()) SetCollect(1, false);
    }


    class collectListener implements Response.Listener<BaseBeanRsp<SetSmsSendcodeRsp>> {

        boolean isCollcect = false;

        public collectListener(boolean isCollcect) {
            this.isCollcect = isCollcect;
        }

        @Override
        public void onResponse(BaseBeanRsp<SetSmsSendcodeRsp> response) {
            ArrayList<SetSmsSendcodeRsp> data = response.data;
            // An empty answer is ignored; a toast with the server message appears only when the
            // first entry's state is 1.
            if (data == null || data.size() == 0) {
                return;
            } else {
                if (data.get(0).state == 1) Toast.makeText(NewsSubjectActivity.this, response.data.get(0).msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private class dataListener implements Response.Listener<BaseBeanRsp<GetProjectDetialRsp>> {

        @Override
        public void onResponse(BaseBeanRsp<GetProjectDetialRsp> response) {
            ArrayList<GetProjectDetialRsp> data = response.data;
            if (data != null && data.size() > 0) {
                setData(response.data);
            } else {
                // The request succeeded but returned no subject, so the empty state is shown
                // rather than the retry state.
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            }
        }
    }


    private class errorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            // A subject already shown (for example from the cache) stays; the retry view is for none.
            mMultiStateView.setViewState(projectDetialRsp == null ? MultiStateView.VIEW_STATE_ERROR : MultiStateView.VIEW_STATE_CONTENT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the share SDK so it can finish share flows started from
        // the dialog.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


}
