/*
 * Searches news and pages the results into an XRecyclerView. On start, searchKey fetches the three
 * top keywords into a list, and picking one or pressing search on the keyboard runs getData(1)
 * with the edit box text. Results come 20 per page. Pull-to-refresh goes back to page 1, and
 * load-more asks for the next page only while the item count is a multiple of 20. dataListener and
 * errorListener read the shared pageIndex to decide whether to end a refresh or a load-more and to
 * roll the page back when a load fails.
 */
package com.drabetro.zzrb.news;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drabetro.zzrb.App;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.adapter.NewsListAdapter;
import com.drabetro.zzrb.adapter.SearchAdapter;
import com.drabetro.zzrb.base.BaseActivity;
import com.drabetro.zzrb.multiStateLayout.MultiStateView;
import com.drabetro.zzrb.requestbean.GetKeywordListReq;
import com.drabetro.zzrb.requestbean.GetNewsListReq;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetKeywordListRsp;
import com.drabetro.zzrb.responbean.GetNewsListRsp;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.message.PushAgent;

public class SearchActivity extends BaseActivity implements View.OnClickListener{

     /**
      * Last requested page, starting at 1; getData sets it to the page it asks for.
      * dataListener reads this field to decide whether the first page was loaded.
      */
     int pageIndex = 1;
    private XRecyclerView recyclerview;
    private EditText  searchEdit;
    private NewsListAdapter mAdapter;
    private MultiStateView mMultiStateView;
    private LinearLayout searchLayout;
    private ListView     keyLayout;
    private SearchAdapter adapter;
    private TextView exit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        setContentView(R.layout.activity_search);
        mMultiStateView = (MultiStateView) findViewById(R.id.mMultiStateView);
        recyclerview= (XRecyclerView) findViewById(R.id.recyclerview);
        // The loading view stays until the keyword answer arrives with data; a null keyword list
        // leaves it on.
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setRefreshProgressStyle(21);
        recyclerview.setLoadingMoreProgressStyle(25);
        recyclerview.setArrowImageView(R.drawable.iconfont_downgrey);
        exit = (TextView) findViewById(R.id.exit);
        searchEdit = (EditText) findViewById(R.id.searchEdit);
        searchLayout = (LinearLayout) findViewById(R.id.searchLayout);
        keyLayout = (ListView) findViewById(R.id.keyLayout);
        exit.setOnClickListener(this);
        adapter = new SearchAdapter();
        keyLayout.setAdapter(adapter);
        searchKey();  /*获取热门搜索词*/
        keyLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen keyword is put in the edit box first, because getData reads its
                // search text from there.
                searchEdit.setText(adapter.getItem(position).curxWord);
                getData(1);
            }
        });

        mAdapter = new NewsListAdapter();
        recyclerview.setAdapter(mAdapter);
        recyclerview.setLoadingListener(new XRecyclerViewLoadingListener());
        searchEdit.setOnEditorActionListener(new editorActionListener());
    }

    /**
     * 获取热门搜索词
     */
    void searchKey() {
        GetKeywordListReq req = new GetKeywordListReq();
        req.topnum = 3;
        App.getInstance().requestJsonData(req, new searchListener(), null);
    }

    class searchListener implements Response.Listener<BaseBeanRsp<GetKeywordListRsp>> {
        @Override
        public void onResponse(BaseBeanRsp<GetKeywordListRsp> response) {
        if (response.data != null) {
            adapter.notifyData(response.data);
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            // With no keywords, the keyword panel is hidden, but the content state is still shown.
            if(response.data.size()==0){
                searchLayout.setVisibility(View.GONE);
            }
        }
        }
    }

    /**
     * 列表刷新监听，上拉下拉回调接口
     */
    class XRecyclerViewLoadingListener implements XRecyclerView.LoadingListener {

        @Override
        public void onRefresh() {
         pageIndex = 1;
        getData(pageIndex);
        //设置可以加载更多
        recyclerview.setIsnomore(false);
        }

        @Override
        public void onLoadMore() {
        // A full last page means more may exist; for example 40 items asks for page 3, while 35
        // items stops loading. With 0 items the remainder is also 0, so page 2 is asked for.
        if (mAdapter.getItemCount() % 20 == 0) {
            ++pageIndex;
            getData(pageIndex);
        } else recyclerview.noMoreLoading();

        }
    }
    /**
     * The parameter shadows the field; the field takes the page asked for, so a new search (page 1)
     * replaces the results.
     */
    void getData(int pageIndex) {
        this.pageIndex = pageIndex;
        GetNewsListReq req = new GetNewsListReq();
        req.searchkey = searchEdit.getText().toString();
        req.gallery = 2;
        req.pagesize=20;
        req.pageindex=pageIndex;
        App.getInstance().requestJsonData(req, new dataListener(), new errorListener());
    }

    class dataListener implements Response.Listener<BaseBeanRsp<GetNewsListRsp>> {

        @Override
        public void onResponse(BaseBeanRsp<GetNewsListRsp> response) {

        if (response.data != null) {
            // Any answer with data hides the keyword panel so the results take its place.
            searchLayout.setVisibility(View.GONE);
            // The adapter gets the page index along with the rows so it can tell a first page from
            // a further one.
            mAdapter.notifyData(response.data,pageIndex);
            if(pageIndex==1) recyclerview.refreshComplete();
            if(pageIndex!=1) recyclerview.loadMoreComplete();
            // The empty view is shown only when page 1 has no results; an empty later page keeps
            // the content already shown.
            mMultiStateView.setViewState(response.data.size()==0&&pageIndex==1?MultiStateView.VIEW_STATE_EMPTY:MultiStateView.VIEW_STATE_CONTENT);
        } else {
            if(pageIndex==1) recyclerview.refreshComplete();
            // A failed later page gives the page number back so the next load-more asks for the
            // same page again.
            if(pageIndex!=1) { recyclerview.loadMoreComplete(); pageIndex--; }
        }
        }
    }

    class errorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Failures show a toast, end the spinner and give back a further page; the view state
            // stays as it was.
            Toast.makeText(SearchActivity.this, "加载失败，请重试！", Toast.LENGTH_SHORT).show();
            if(pageIndex==1) recyclerview.refreshComplete();
            if(pageIndex!=1) { recyclerview.loadMoreComplete(); pageIndex--; }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the exit button is registered with this listener, so other ids fall through.
        switch (v.getId()){
            case R.id.exit:
                finish();
                break;
        }
    }

    class editorActionListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The event is null for soft keyboard actions, so it is checked before reading a key code.
        if ((actionId == EditorInfo.IME_ACTION_SEARCH) || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            getData(1);
        }
            // Returning false lets the default editor handling continue after the search starts.
            return false;
        }
    }
}
