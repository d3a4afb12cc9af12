/*
 * Shows one question by its id: its title with a status icon, time, category, description, comment
 * count and the list of answers. A MultiStateView switches between loading, content, empty and
 * error. Opening the comment screen, returning from it, and a broadcast with action "3" each
 * request the detail again and redraw it. Other buttons open share, font-size and discussion
 * dialogs, and send a request to collect the question.
 */
package com.drabetro.zzrb.goverment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drabetro.zzrb.App;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.adapter.RequestDetailRecyclerAdapter;
import com.drabetro.zzrb.base.BaseActivity;
import com.drabetro.zzrb.dialog.DialogInstitu;
import com.drabetro.zzrb.dialog.FontDialog;
import com.drabetro.zzrb.dialog.ShareNewsDialog;
import com.drabetro.zzrb.mime.LoginActivity;
import com.drabetro.zzrb.multiStateLayout.MultiStateView;
import com.drabetro.zzrb.requestbean.GetInstitutionsQuestiondetailReq;
import com.drabetro.zzrb.requestbean.SetMemberCollectionReq;
import com.drabetro.zzrb.requestbean.UpdateMemberCollectionReq;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetInstitutionsQuestiondetailRsp;
import com.drabetro.zzrb.responbean.SetSmsSendcodeRsp;
import com.drabetro.zzrb.share.ShareData;
import com.drabetro.zzrb.tools.TimeType;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.Date;

public class RequestDetailsActivity extends BaseActivity implements View.OnClickListener {

  FrameLayout commentsLayout;
  TextView iTitle;
  TextView time;
  TextView state;
  TextView filename;
  TextView des;
  CheckedTextView comments;
  CheckedTextView collection;
  TextView discuss;
  CheckedTextView share;
  ListView recyclerview;

  GetInstitutionsQuestiondetailRsp bean;
  /**
   * Defaults to 1 when the Intent has no "questionid".
   */
  int questionid;

  RequestDetailRecyclerAdapter adapter;
  TextView other;
  TextView title;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    PushAgent.getInstance(this).onAppStart();
    setContentView(R.layout.activity_request_details);
    questionid = getIntent().getIntExtra("questionid",1);
    iTitle = (TextView) findViewById(R.id.iTitle);
    time = (TextView) findViewById(R.id.time);
    state = (TextView) findViewById(R.id.state);
    filename = (TextView) findViewById(R.id.filename);
    des = (TextView) findViewById(R.id.des);
    comments = (CheckedTextView) findViewById(R.id.comments);
    collection = (CheckedTextView) findViewById(R.id.collection);
    // The collect toggle is hidden, but its click handler and checked state are still set.
    collection.setVisibility(View.GONE);
    commentsLayout = (FrameLayout) findViewById(R.id.commentsLayout);
    discuss = (TextView) findViewById(R.id.discuss);
    share = (CheckedTextView) findViewById(R.id.share);
    title = (TextView) findViewById(R.id.title);
    other = (TextView) findViewById(R.id.other);

    mMultiStateView = (MultiStateView) findViewById(R.id.mMultiStateView);
    recyclerview = (ListView) findViewById(R.id.recyclerview);



    other.setBackgroundResource(R.drawable.news_zihao);
    other.setVisibility(View.VISIBLE);
    other.setOnClickListener(this);
    commentsLayout.setOnClickListener(this);
    collection.setOnClickListener(this);
    share.setOnClickListener(this);
    discuss.setOnClickListener(this);

    // The description starts at the app's saved text size; the font dialog on the "other" button
    // is given this view.
    des.setTextSize(App.getInstance().getSize());
    initData();
    // Listens for action "3", the same string handed to DialogInstitu; onDestroy unregisters it.
    IntentFilter filter=new IntentFilter();
    filter.addAction("3");
    registerReceiver(receiver,filter);
  }

  MultiStateView mMultiStateView;

  /**
   * Shows the loading state before the first request; the retry button in the error view sends the
   * same request again.
   */
  void initData() {
    adapter=new RequestDetailRecyclerAdapter();
    recyclerview.setAdapter(adapter);
    mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
    mMultiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getData();
      }
    });
    getData();
  }

  /**
   * The same detail request is also built in onActivityResult and in the receiver, and all of them
   * redraw through detailListener.
   */
  void getData(){
    GetInstitutionsQuestiondetailReq req = new GetInstitutionsQuestiondetailReq();
    req.qid = questionid;
    App.getInstance().requestJsonData(req, new detailListener(), new errorListener());
  }
  @Override
  protected void onDestroy() {
    // The receiver is registered in onCreate.
    unregisterReceiver(receiver);
    super.onDestroy();
  }

  /**
   * Fills the screen from the first entry of the reply and switches the view state.
   */
  class detailListener implements Response.Listener<BaseBeanRsp<GetInstitutionsQuestiondetailRsp>> {

    private Date data;
    @Override
    public void onResponse(BaseBeanRsp<GetInstitutionsQuestiondetailRsp> response) {
        // A null data field shows the error view. An empty list shows the empty view.
        if (response.data!=null){
          if (response.data != null && response.data.size() > 0) {
            bean = response.data.get(0);
            iTitle.setText(bean.title);
            String realnames = "";
            if (bean.realname != null && bean.realname.length() > 0) {
              realnames= bean.realname.substring(0, 1) + "**";
            }
            String createtime = response.data.get(0).createtime;
            time.setText(TimeType.time(createtime));
            state.setText(bean.stateinfo);
            Drawable nav_up_succss = null;
            switch (bean.state) {//状态1.提交,2.未受理3.已回复
              case 1:
                state.setTextColor(getResources().getColor(R.color.blue));
                state.setBackground(getResources().getDrawable(R.drawable.shape_round_blue_bg));
                nav_up_succss = getResources().getDrawable(R.drawable.zw_jianyi3);
                break;
              case 2:
                state.setTextColor(getResources().getColor(R.color.red));
                state.setBackground(getResources().getDrawable(R.drawable.shape_round_red_bg));
                nav_up_succss = getResources().getDrawable(R.drawable.zw_jianyi1);
                break;
              case 3:
                state.setTextColor(getResources().getColor(R.color.green));
                state.setBackground(getResources().getDrawable(R.drawable.shape_round_green_bg));
                nav_up_succss = getResources().getDrawable(R.drawable.zw_jianyi2);
                break;
              default:
                state.setTextColor(getResources().getColor(R.color.blue));
                state.setBackground(getResources().getDrawable(R.drawable.shape_round_blue_bg));
                nav_up_succss = getResources().getDrawable(R.drawable.zw_jianyi3);
                break;
            }
            // The four characters of "easy" are covered by an ImageSpan from 0 to 4, so only the
            // status icon shows after the title.
            SpannableString spanText = new SpannableString("easy");
            // The bounds shift the icon 10 px right and 15 px down at its natural size.
            nav_up_succss.setBounds(10, 15, 10 + nav_up_succss.getIntrinsicWidth(), 15 + nav_up_succss.getIntrinsicHeight());
            spanText.setSpan(new ImageSpan(nav_up_succss, DynamicDrawableSpan.ALIGN_BASELINE), 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            iTitle.append(spanText);
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            filename.setText(bean.fieldname + "·" + bean.classname);
            des.setText(bean.description);
            comments.setText(bean.commentnum + "");
            collection.setChecked(bean.state == 1);

            adapter.notifyData(bean.answerdata);

            // Hides the answer list when the question has no answers.
            recyclerview.setVisibility(bean.answerdata.size() == 0 ? View.GONE : View.VISIBLE);
          } else {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
          }
        }else{
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
        }
    }
  }

  class errorListener implements Response.ErrorListener {
    public void onErrorResponse(VolleyError volleyError) {
      // Any network or parse error shows the error view, where retry calls getData.
      mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
    }
  }

  public void topBack(View v) {
    finish();
  }

  int color(String s) {
    if (s.equals("已提交")) {
      return 0xff8BC322;
    } else if (s.equals("未受理")) {
      return 0xffAC2B2F;
    } else {
      return 0xff00A0E6;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Request code 1 is the comment screen; its result code 3, with data, reloads the detail.
    if (requestCode==1&&resultCode==3&&data!=null){
      GetInstitutionsQuestiondetailReq req = new GetInstitutionsQuestiondetailReq();
      req.qid = questionid;
      App.getInstance().requestJsonData(req, new detailListener(), new errorListener());
    }
  }

  /**
   * 收藏
   */
  void setCollect(){
    SetMemberCollectionReq req = new SetMemberCollectionReq();
    // Sends user id 0 when logged out; onClick only calls this when logged in.
    req.userid = (App.getInstance().isLogin()) ? App.getInstance().getCurrentUser().userid : 0;
    req.newsid = questionid;//获取id(新闻、问政的id)
    // With no error listener, a failed request leaves the screen unchanged.
    App.getInstance().requestJsonData(req, new collectListener(), null);
  }

  /**
   * 取消收藏
   */
  void DeleteCollect(){
    UpdateMemberCollectionReq req = new UpdateMemberCollectionReq();
    req.userid = (App.getInstance().isLogin()) ? App.getInstance().getCurrentUser().userid : 0;
    req.connectid =bean.qid;//获取id(新闻、问政的id)
    req.connecttype=20;//20问政


  }

  class collectListener implements Response.Listener<BaseBeanRsp<SetSmsSendcodeRsp>> {

    @Override
    public void onResponse(BaseBeanRsp<SetSmsSendcodeRsp> response) {
      int state=response.state;
      // State 1 checks the toggle and state 2 unchecks it; all three cases show the server
      // message.
      if (state==1){
        collection.setChecked(true);
        Toast.makeText(RequestDetailsActivity.this,response.msg,Toast.LENGTH_SHORT).show();
      }else if (state==2){
        collection.setChecked(false);
        Toast.makeText(RequestDetailsActivity.this,response.msg,Toast.LENGTH_SHORT).show();
      }else{
        Toast.makeText(RequestDetailsActivity.this,response.msg,Toast.LENGTH_SHORT).show();
      }
    }
  }


  @Override
  public void onClick(View view) {
      switch (view.getId()){
        case R.id.discuss:
          new DialogInstitu(this,questionid,2,null,"3",0).show();
          break;
        case R.id.share:
          initShare();
          break;
        case R.id.commentsLayout:
          Intent intent = new Intent(this, InstituCommentActivity.class);
          // The comment screen gets the title, status and time text as shown, plus the id; request
          // code 1 is matched in onActivityResult.
          intent.putExtra("titles", bean.title);
          intent.putExtra("states", state.getText().toString());
          intent.putExtra("timers", time.getText().toString());
          intent.putExtra("infoid", questionid);
          intent.putExtra("infotype", 2);//1.信息 2.问政
          intent.putExtra("typeInfoOrQuestion", 1);
          startActivityForResult(intent, 1);
          break;
        case R.id.collection:
          // Logged-out users go to login instead of collecting, and must tap again afterwards.
          if (!App.getInstance().isLogin()){
            startActivity(new Intent(this, LoginActivity.class));
          }else{
            setCollect();
          }
          break;
        case R.id.other:
          new FontDialog(this, des).show();
          break;
        default:
          break;
      }
  }
  void initShare() {
    // Before the detail has loaded there is nothing to share, so only a toast is shown.
    if (bean == null) {
      Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
      return;
    }
    Dialog mDialog = new ShareNewsDialog(this, ShareData.
        initShareData(this, bean.title, bean.description, "", "http://wap.news.example/Affairs/govreply.aspx?qid=" + bean.qid));
    // The dialog is newly created, so it is always shown here.
    if (!mDialog.isShowing()) {
      mDialog.show();
    }
  }
  BroadcastReceiver receiver=new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent!=null){
        // Adds one to the shown count, e.g. "5" becomes "6", before the reload brings the server
        // count; the text must parse as an integer.
        comments.setText(String.valueOf(Integer.valueOf(comments.getText().toString()) + 1));
        GetInstitutionsQuestiondetailReq req = new GetInstitutionsQuestiondetailReq();
        req.qid = questionid;
        App.getInstance().requestJsonData(req, new detailListener(), new errorListener());
      }
    }
  };

}
