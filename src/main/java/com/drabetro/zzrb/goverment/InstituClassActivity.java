/*
 * Loads the question categories from the server into a list and returns the one the user taps to
 * the calling screen as the activity result. onCreate binds the views and calls initData, which
 * wires the retry button and the adapter before the first getData. getData moves a MultiStateView
 * to loading, and the two listener classes then show the content or error state. The adapter keeps
 * the loaded categories, and each row's click listener reads its category from there by position
 * when tapped.
 */
package com.drabetro.zzrb.goverment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drabetro.zzrb.App;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.base.BaseActivity;
import com.drabetro.zzrb.multiStateLayout.MultiStateView;
import com.drabetro.zzrb.requestbean.GetInstitutionsQuestionclassReq;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetInstitutionsQuestionclassRsp;
import com.drabetro.zzrb.tools.VHUtil;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

public class InstituClassActivity extends BaseActivity {

    ListView list;
    MultiStateView mMultiStateView;

    ThisAdapter adapter;

    TextView topTitle;

    /**
     * Shows the loading state while the request runs. The listener switches to the content state
     * on success, and the error listener to the error state, whose retry button calls this again.
     */
    void getData() {
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        GetInstitutionsQuestionclassReq mRequest = new GetInstitutionsQuestionclassReq();
        App.getInstance().requestJsonData(mRequest, new listener(), new classError());
    }

    void initData() {
        topTitle.setText("选择分类");
        topTitle.setTextColor(Color.BLACK);
        // The retry button lives inside the view for the error state, which the error listener
        // shows.
        mMultiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.retry)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getData();
                    }
                });
        adapter = new ThisAdapter();
        list.setAdapter(adapter);
        getData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        setContentView(R.layout.activity_institu_class);
        list = (ListView) findViewById(R.id.list);
        mMultiStateView = (MultiStateView) findViewById(R.id.mMultiStateView);
        topTitle = (TextView) findViewById(R.id.title);
        initData();
    }

    public void topBack(View view) {
        finish();
    }

    /**
     * Success callback: gives the response list to the adapter before switching to the content
     * state, so the content view shows populated rows.
     */
    class listener implements Response.Listener<BaseBeanRsp<GetInstitutionsQuestionclassRsp>> {

        @Override
        public void onResponse(BaseBeanRsp<GetInstitutionsQuestionclassRsp> response) {
            adapter.addData(response.data);
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        }
    }

    /**
     * Any Volley failure lands here; categories from an earlier successful load stay in the
     * adapter.
     */
    class classError implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
        }
    }

    /**
     * Backs the ListView with one row per category, showing its classname.
     */
    class ThisAdapter extends BaseAdapter {

        List<GetInstitutionsQuestionclassRsp> list = new ArrayList<GetInstitutionsQuestionclassRsp>();


        /**
         * Replaces the list reference rather than appending, so a retry after an earlier success
         * shows only the newest response instead of duplicated rows.
         */
        void addData(List<GetInstitutionsQuestionclassRsp> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public GetInstitutionsQuestionclassRsp getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0; rows are told apart by position only.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            // Inflates layout_text_item only when the ListView has no recycled row to reuse.
            if (view == null) {
                LayoutInflater mInflater = LayoutInflater.from(viewGroup.getContext());
                view = mInflater.inflate(R.layout.layout_text_item, viewGroup,
                        false);

            }
            // A fresh listener is set on every bind because a recycled row moves to a new
            // position; keeping the old listener would return the wrong category.
            view.setOnClickListener(new click(i));
            ((TextView) VHUtil.ViewHolder.get(view, R.id.text_title)).setText(getItem(i).classname);
            return view;
        }

        /**
         * Remembers the row position at bind time and turns it into the item only when tapped.
         */
        class click implements View.OnClickListener {
            int position;

            public click(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View view) {
                Intent i = new Intent(view.getContext(), QuestionActivity.class);
                i.putExtra("Bean", getItem(position));
                // Result code 333 with the tapped category in the Bean extra reaches the caller's
                // onActivityResult; setResult does not start the intent's target class, so the
                // intent only carries the extra.
                setResult(333, i);
                finish();
            }
        }

    }
}
