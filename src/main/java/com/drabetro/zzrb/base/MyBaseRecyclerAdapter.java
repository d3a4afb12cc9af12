/*
 * Generic RecyclerView adapter base that holds a context, an inflater and a nullable item list for
 * subclasses to bind. A null list counts as zero items, and each mutator calls
 * notifyDataSetChanged so the view refreshes. Two static helpers sit alongside: one sizes a
 * ListView to the summed height of its rows, the other turns a past timestamp into a Chinese "time
 * ago" label.
 */
package com.drabetro.zzrb.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.List;

public abstract class MyBaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	protected Context mContext;
	protected LayoutInflater mInflater;
	protected List<T> mList;

	public MyBaseRecyclerAdapter(Context context)
	{
		mContext = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 计算listview的高度
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView)
	{
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null)
		{
			// pre-condition
			return;
		}

		int totalHeight = 0;
		// Each row is inflated fresh and measured with unspecified specs, so its natural height is
		// used; for example, three 100 px rows with a 2 px divider give 300 + 2 * 2 = 304 px.
		for (int i = 0; i < listAdapter.getCount(); i++)
		{
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
	}

	public static String time(long before)
	{
		String time = "";
		long now = System.currentTimeMillis();
		long elapsed = now - before;
		// Every unit is a truncated whole number taken from the elapsed milliseconds, counting
		// 30-day months and 12-month years.
		long min = elapsed / (1000 * 60);
		long h = elapsed / (1000 * 60 * 60);
		long d = elapsed / (1000 * 60 * 60 * 24);
		long m = d / 30;
		long y = m / 12;

		// The checks run from the largest unit down, and every threshold is strict. For example,
		// 90 minutes gives min = 90 > 60, so the label is "1小时前" (1 hour ago), while exactly 60
		// minutes still reads "60分钟前".
		if (m > 12)
		{
			time = y + "年前";
		} else if (d > 30)
		{
			time = m + "月前";
		} else if (h > 24)
		{
			time = d + "天前";
		} else if (min > 60)
		{
			time = h + "小时前";
		} else
		{
			time = min + "分钟前";
		}
		return time;
	}

	public void addAll(List<T> dataList)
	{

		if (mList == null)
		{
			// The first list is adopted by reference, so later addAll calls append into the
			// caller's own list.
			mList = dataList;
		} else
		{
			mList.addAll(dataList);
		}

		notifyDataSetChanged();
	}

	public void clear()
	{
		if (mList != null)
		{
			mList.clear();

			notifyDataSetChanged();
		}
	}

	@Override
	public int getItemCount()
	{
		if (mList == null)
		{
			return 0;
		}

		return mList.size();
	}

	public Object getItem(int position)
	{
		if (mList == null)
		{
			return null;
		}

		return mList.get(position);
	}


	public List<T> getList()
	{
		return mList;
	}

	public void setList(List<T> list)
	{
		// A null argument is ignored and the current items are kept.
		if (list != null)
		{
			mList = list;

			notifyDataSetChanged();
		}
	}
}
