/*
 * Routes an ad click to a screen. Text containing "{" is read as JSON with a type and an id, and
 * opens a live, news, list or web screen. Any other text, or an unknown type, opens AdWebActivity
 * with the raw text. Null or empty text does nothing.
 */
package com.drabetro.zzrb.tools;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.drabetro.zzrb.AdWebActivity;
import com.drabetro.zzrb.BaseConstant;
import com.drabetro.zzrb.WebActivity;
import com.drabetro.zzrb.live.LiveDetailsActivity;
import com.drabetro.zzrb.live.LiveListActivity;
import com.drabetro.zzrb.news.NewsDetailsActivity;
import com.drabetro.zzrb.news.NewsListActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class AdListener {

	/**
	 * topicBack equal to 1 adds the "topback" flag, but only on the two AdWebActivity paths;
	 * isCollect is not read here.
	 */
	public static void clickAd(String url, Context mContext, int topicBack,
			boolean isCollect) {
		Intent intent;
		if (!TextUtils.isEmpty(url)) {
			Log.d("CD", "3");
			// Only the presence of "{" selects JSON handling; for example
			// {"type":"newsdetail","id":5} opens NewsDetailsActivity with NEWS_ID "5".
			if (url.contains("{")) {
				String type = null;
				int id = 0;
				try {
					JSONObject jsonObject = new JSONObject(url);
					type = jsonObject.getString("type");
					id = jsonObject.getInt("id");
				} catch (JSONException e) {
					e.printStackTrace();
					// Text that is not JSON with both keys opens as a web link, as the default case does.
					type = "";
				}
				// Any parse failure, including a missing id after type was read, resets type to
				// "", so the switch never receives null.
				switch (type) {
				case "livedetail":
					intent = new Intent(mContext, LiveDetailsActivity.class);
					// Detail screens receive the id as a string built from the int.
					intent.putExtra("LiveID", id + "");
					mContext.startActivity(intent);
					break;
				case "enrolldetail":
					intent = new Intent(mContext, NewsDetailsActivity.class);
					intent.putExtra(BaseConstant.NEWS_ID, id + "");
					mContext.startActivity(intent);
					break;
				case "votedetail":
					intent = new Intent(mContext, WebActivity.class);
					intent.putExtra("url", id + "");
					mContext.startActivity(intent);
					break;
				case "surveydetail":
					intent = new Intent(mContext, WebActivity.class);
					intent.putExtra("url", id + "");
					mContext.startActivity(intent);
					break;
				case "newsdetail":
					intent = new Intent(mContext, NewsDetailsActivity.class);
					intent.putExtra(BaseConstant.NEWS_ID, id + "");
					mContext.startActivity(intent);
					break;
				case "newslist":
					intent = new Intent(mContext, NewsListActivity.class);
					// Unlike the detail cases, the list id is passed as an int extra.
					intent.putExtra(BaseConstant.NEWSLIST_ID, id);
					mContext.startActivity(intent);
					break;
				case "livelist":
					// The id is not passed for the live list.
					mContext.startActivity(new Intent(mContext,LiveListActivity.class));
					break;
				default:
					// The whole JSON text, not the id, goes in as the url.
					intent = new Intent(mContext, AdWebActivity.class);
					intent.putExtra("url", url);
					if (topicBack == 1) {
						intent.putExtra("topback", true);
					}
					mContext.startActivity(intent);
					break;
				}
			} else {
				intent = new Intent(mContext, AdWebActivity.class);
				intent.putExtra("url", url);
				if (topicBack == 1) {
					intent.putExtra("topback", true);
				}
				mContext.startActivity(intent);
			}
		}
	}
}
