/*
 * Shows a paged, pull-to-refresh list of governors in an XRecyclerView. getData asks for page
 * pageIndex with pageSize entries. governorListener replaces the list on page 1 and appends to it
 * on later pages, and both listeners close whichever spinner pageIndex points to: refresh or
 * load-more. XRecyclerViewLoadingListener sets pageIndex before each request. The inner
 * PersonnelAdapter reads the fragment's list field directly, so replacing that field and notifying
 * is enough to redraw.
 */
package com.drabetro.zzrb.goverment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.drabetro.zzrb.App;
import com.drabetro.zzrb.R;
import com.drabetro.zzrb.base.BaseFragment;
import com.drabetro.zzrb.requestbean.GetInstitutionsGovernorListReq;
import com.drabetro.zzrb.responbean.BaseBeanRsp;
import com.drabetro.zzrb.responbean.GetInstitutionsGovernorListRsp;
import com.drabetro.zzrb.tools.GlideTools;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 人事 (first page of GovermentFragment): the governors, each with picture, name, introduction
 * and the titles of his infos; an info title opens its InfoActivity. 20 a page.
 */
public class PersonnelFragment extends BaseFragment {
    int pageIndex = 1;
    int pageSize = 20;
    XRecyclerView mRecyclerView;
    PersonnelAdapter mAdapter;
    List<GetInstitutionsGovernorListRsp> list = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personnel, container, false);
        mRecyclerView = (XRecyclerView) view.findViewById(R.id.recyclerview);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new PersonnelAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLoadingListener(new XRecyclerViewLoadingListener());
        // The first page is requested only after the adapter and the loading listener are set, so
        // the response always has an adapter to notify.
        getData();
    }

    /**
     * The response handler reads the pageIndex field, so it must hold the page asked for.
     */
    void getData() {
        GetInstitutionsGovernorListReq req = new GetInstitutionsGovernorListReq();
        req.pageindex = pageIndex;
        req.pagesize = pageSize;
        App.getInstance().requestJsonData(req, new governorListener(), new errorListener());
    }

    class governorListener implements Response.Listener<BaseBeanRsp<GetInstitutionsGovernorListRsp>> {
        @Override
        public void onResponse(BaseBeanRsp<GetInstitutionsGovernorListRsp> response) {
            if (response.data != null) {
                // Page 1 takes the response's list as the new list; later pages append to whatever
                // the list already holds. A null data field leaves the list unchanged but still
                // ends the spinner below.
                if (pageIndex == 1) list = response.data;
                else list.addAll(response.data);
                mAdapter.notifyDataSetChanged();
            }
            if (pageIndex == 1) mRecyclerView.refreshComplete();
            else mRecyclerView.loadMoreComplete();
        }
    }

    class errorListener implements Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            // On error the list stays as it was, and only the active spinner is closed, chosen by
            // pageIndex as in the success case.
            if (pageIndex == 1) mRecyclerView.refreshComplete();
            else mRecyclerView.loadMoreComplete();
        }
    }

    class XRecyclerViewLoadingListener implements XRecyclerView.LoadingListener {
        @Override
        public void onRefresh() {
            // Reset before getData so that page 1 is requested and its reply replaces the list
            // instead of appending to it. The no-more flag is cleared so load-more works again.
            pageIndex = 1;
            getData();
            mRecyclerView.setIsnomore(false);
        }

        @Override
        public void onLoadMore() {
            // only a full last page means more may follow
            if (mAdapter.getItemCount() % pageSize == 0) {
                // With 40 items, 40 % 20 is 0, so pageIndex moves on to 3. With 35 items the
                // remainder is 15, and noMoreLoading ends paging. An empty list also gives 0, so
                // the next page is requested.
                pageIndex++;
                getData();
            } else mRecyclerView.noMoreLoading();
        }
    }

    class PersonnelAdapter extends RecyclerView.Adapter<PersonnelAdapter.ViewHolder> {

        @Override
        public int getItemCount() {
            // Reads the fragment's list field at call time, so it follows the list swapped in on
            // page 1.
            return list.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_personnel_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            GetInstitutionsGovernorListRsp rsp = list.get(position);
            GlideTools.Glide(holder.itemView.getContext(), rsp.hdimg, holder.img, R.drawable.photo_70);
            holder.name.setText(rsp.realname);
            holder.intro.setText(rsp.intro);
            // A recycled holder still holds the previous governor's info rows, so they are cleared
            // before this governor's rows are added. A null infolist leaves the block empty.
            holder.infos.removeAllViews();
            if (rsp.infolist != null) {
                for (final GetInstitutionsGovernorListRsp.InfolistBean info : rsp.infolist) {
                    // Inflated with the container as parent but not attached, so its layout params
                    // suit the LinearLayout; addView attaches it below.
                    View item = LayoutInflater.from(holder.itemView.getContext()).inflate(R.layout.layout_personnel_info_item, holder.infos, false);
                    ((TextView) item.findViewById(R.id.title)).setText(info.title);
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(v.getContext(), InfoActivity.class);
                            // InfoActivity reads an int extra; infoid comes as a numeric string.
                            intent.putExtra("infoid", Integer.parseInt(info.infoid));
                            v.getContext().startActivity(intent);
                        }
                    });
                    holder.infos.addView(item);
                }
            }
        }

        /**
         * Holds the four views found once per row: the picture, the name, the introduction and the
         * container for info titles.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView img;
            TextView name, intro;
            LinearLayout infos;

            ViewHolder(View itemView) {
                super(itemView);
                img = (ImageView) itemView.findViewById(R.id.img);
                name = (TextView) itemView.findViewById(R.id.name);
                intro = (TextView) itemView.findViewById(R.id.intro);
                infos = (LinearLayout) itemView.findViewById(R.id.infos);
            }
        }
    }
}
