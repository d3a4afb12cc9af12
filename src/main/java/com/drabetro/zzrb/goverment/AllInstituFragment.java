/*
 * A fragment that shows categories and a paged list of institutions for the selected category,
 * without loading or error states. Once the view exists, initDate wires both lists and getData
 * requests categories. The first category's page 1 follows from classListener. Category clicks
 * look up cid in classes, the list from the last category response. Institutions gather in
 * institutionsListBean: page 1 replaces it and later pages extend it. Then the whole list is
 * passed to the adapter, which is wrapped in SmartRecyclerAdapter with a footer. Guests are sent
 * user id 0. Toasts from the adapter are shown by showToast, and the last one is kept so onDestroy
 * can cancel it.
 */
package com.drabetro.zzrb.goverment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drabetro.zzrb.App;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.adapter.InstituClassRecyclerAdapter;
import com.drabetro.zzrb.adapter.InstitutionRecyclerAdapter;
import com.drabetro.zzrb.base.BaseFragment;
import com.drabetro.zzrb.requestbean.GetInstitutionsClasslistReq;
import com.drabetro.zzrb.requestbean.GetInstitutionsListReq;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetInstitutionsClasslistRsp;
import com.drabetro.zzrb.responbean.GetInstitutionsListRsp;
import com.drabetro.zzrb.view.RecycleViewDivider;
import com.headerfooter.songhang.library.SmartRecyclerAdapter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部机构
 */
public class AllInstituFragment extends BaseFragment {
    /**
     * Last custom toast made by showToast. It is null until the first one is shown, and is kept so
     * onDestroy can cancel it.
     */
    Toast toast;
    XRecyclerView classList;
    XRecyclerView instituList;
    InstituClassRecyclerAdapter adapter;
    InstitutionRecyclerAdapter adapter2;
    int cid;
    /**
     * Page of the latest institutions request. Both handlers read it to pick replace or append and
     * which indicator to end.
     */
    int pageIndex = 1;
    /**
     * Categories from the last response. Click positions index into this list, so it must stay in
     * the same order as the adapter's list.
     */
    List<GetInstitutionsClasslistRsp> classes = new ArrayList<>();
    List<GetInstitutionsListRsp> institutionsListBean = new ArrayList<>();
    /**
     * Footer for the institutions list. It is inflated with the container's layout params but not
     * attached, so the wrapping adapter can attach it.
     */
    View mNullView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflation and view lookups happen here; the rest of the setup waits for
        // onViewCreated.
        View view = inflater.inflate(R.layout.fragment_all_institu, container, false);
        classList = view.findViewById(R.id.classList);
        instituList = view.findViewById(R.id.instituList);
        mNullView = inflater.inflate(R.layout.layout_null,container,false);
        return view;
    }

    /**
     * Starts loading with categories only; institutions follow once classListener has a first
     * category.
     */
    void getData() {
        GetInstitutionsClasslistReq req = new GetInstitutionsClasslistReq();
        App.getInstance().requestJsonData(req, new classListener(), null);
    }

    /**
     * Requests one page of ten institutions for the current cid. The response handler reads
     * pageIndex, not this argument, to decide between replacing and appending.
     */
    public void getInstitutions(int pageindex) {
        GetInstitutionsListReq req = new GetInstitutionsListReq();
        // When no user is logged in, user id 0 is sent instead of reading getCurrentUser.
        if (App.getInstance().isLogin()) {
            req.userid = App.getInstance().getCurrentUser().userid;
        } else {
            req.userid = 0;
        }
        req.pageindex = pageindex;
        req.pagesize = 10;
        req.cid = cid;
        App.getInstance().requestJsonData(req, new institutionsListner(), new institutionsistener());
    }

    void initDate() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        classList.setLayoutManager(linearLayoutManager);
        classList.setArrowImageView(R.drawable.iconfont_downgrey);
        // Unlike the two activities, the click reads cid from classes rather than from the
        // adapter's list. Both hold the same response list.
        adapter = new InstituClassRecyclerAdapter(activity, new InstituClassRecyclerAdapter.Listener() {
            @Override
            public void onClick(int position) {
                cid = classes.get(position).cid;
                adapter.check(cid);
                pageIndex = 1;
                getInstitutions(pageIndex);
            }
        });
        classList.setAdapter(adapter);

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(activity);
        linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        instituList.setLayoutManager(linearLayoutManager2);
        instituList.setRefreshProgressStyle(21);
        instituList.setLoadingMoreProgressStyle(17);
        instituList.setArrowImageView(R.drawable.iconfont_downgrey);
        instituList.setLoadingListener(new XRecyclerViewLoadingListener());

        adapter2 = new InstitutionRecyclerAdapter(new InstitutionRecyclerAdapter.RefreshList() {
            @Override
            public void onClickDingyue() {
              // This requests page 1 again, which replaces the list.
              pageIndex = 1;
              getInstitutions(1);
            }

            @Override
            public void showDingyue(String text) { //显示定阅信息
                showToast(text);
            }

        });
        instituList.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL, 1,
                getActivity().getResources().getColor(R.color.line)));
        // wraps the list adapter and attaches the empty view
        SmartRecyclerAdapter footerAdapter = new SmartRecyclerAdapter(adapter2);
        footerAdapter.setFooterView(mNullView);
        instituList.setAdapter(footerAdapter);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initDate runs before getData, so the adapters exist when the category response arrives.
        initDate();
        getData();
    }

    class XRecyclerViewLoadingListener implements XRecyclerView.LoadingListener {

        @Override
        public void onRefresh() {
            // Restarts at page 1 and clears the no-more flag, so load-more is possible again after
            // a refresh.
            pageIndex = 1;
            getInstitutions(pageIndex);
            instituList.setIsnomore(false);
        }

        @Override
        public void onLoadMore() {
            // Loads the next page only while the count is a multiple of 10. For example, 10 items
            // asks for page 2, and 14 items shows no-more.
            if (adapter2.getItemCount() % 10 == 0) {
                pageIndex++;
                getInstitutions(pageIndex);
            } else {
                instituList.noMoreLoading();
            }
        }
    }

    class classListener implements Response.Listener<BaseBeanRsp<GetInstitutionsClasslistRsp>> {

        @Override
        public void onResponse(final BaseBeanRsp<GetInstitutionsClasslistRsp> rsp) {
            // Kept alongside the adapter's list so that category clicks can find the cid by
            // position.
            classes = rsp.data;
            adapter.setList(rsp.data);
            if (rsp.data.size() > 0) {
                adapter.check(rsp.data.get(0).cid);
                cid = rsp.data.get(0).cid;
                getInstitutions(1);
            }
        }
    }

    class institutionsListner implements Response.Listener<BaseBeanRsp<GetInstitutionsListRsp>> {

        @Override
        public void onResponse(final BaseBeanRsp<GetInstitutionsListRsp> rsp) {
            if (pageIndex == 1) {
                // The response list becomes the field on page 1, and later pages append into it.
                // The adapter then always gets every row for the current category.
                institutionsListBean = rsp.data;
            } else {
                institutionsListBean.addAll(rsp.data);
            }
            adapter2.addData(institutionsListBean, 0);
            if (pageIndex == 1) {
                instituList.refreshComplete();
            } else {
                instituList.loadMoreComplete();
            }
        }

    }

    class institutionsistener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            // The failed page was not loaded, so a later load-more asks for it again.
            if (pageIndex == 1) {
                instituList.refreshComplete();
            } else {
                pageIndex--;
                instituList.loadMoreComplete();
            }
            Toast.makeText(activity, "加载失败，请重试！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the last shown custom toast, so it does not stay on screen after the fragment is
        // gone.
        super.onDestroy();
        if (toast != null) {
            toast.cancel();
        }
    }

    public void showToast(final String str) {
        // The toast is built 100 ms later on the calling thread's looper, and the field is set at
        // that point, so onDestroy can only cancel a toast that has already been shown.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                LayoutInflater inflater = LayoutInflater.from(AllInstituFragment.this.getContext());
                View layout = inflater.inflate(R.layout.layout_dingyue_dialog, null);
                TextView textToast = layout.findViewById(R.id.textToast);
                textToast.setText(str);
                toast = new Toast(AllInstituFragment.this.getContext());
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setView(layout);
                toast.show();
            }
        }, 100);
    }

}
