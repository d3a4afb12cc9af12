/*
 * Bundles the title, link, description text and thumbnail for one share, and builds them only once
 * READ_PHONE_STATE has been granted. Both factories lazily create one static PermissionsChecker
 * from the first Activity passed in. When the permission is missing, they start
 * PermissionsActivity and return null. Otherwise they use the given image URL or the launcher icon
 * as the thumbnail.
 */
package com.drabetro.zzrb.share;

import android.Manifest;
import android.app.Activity;

import com.drabetro.zzrb.R;
import com.drabetro.zzrb.permission.PermissionsActivity;
import com.drabetro.zzrb.permission.PermissionsChecker;
import com.umeng.socialize.media.UMImage;

public class ShareData {
	private static final int REQUEST_CODE = 8;
	static final String[] READ_PHONE_STATE_PERMISSION = { Manifest.permission.READ_PHONE_STATE }; //权限
	/**
	 * Created once from the first Activity that reaches a factory, then reused for all later
	 * calls, even from other activities.
	 */
	private static PermissionsChecker mPermissionsChecker;
	public String title;
	public String url;
	public String notes;
	public UMImage image;

	public ShareData(String title, String url, String bodytext, UMImage image) {
		this.title = title;
		this.url = url;
		this.notes = bodytext;
		this.image = image;
	}

	/**
	 * Returns null whenever the permission is lacking, so the caller must handle null; the
	 * permission result returns to the activity under REQUEST_CODE 8.
	 */
	public static ShareData initShareData(Activity activity, String title, String notes, String img, String url) {
		if (mPermissionsChecker == null) {
			mPermissionsChecker = new PermissionsChecker(activity);
		}
		if (mPermissionsChecker.lacksPermissions(READ_PHONE_STATE_PERMISSION)) {
			startPermissionsActivity(activity);
			return null;
		} else {
			// An image string longer than 11 characters becomes the thumbnail. Null or a shorter
			// string, for example one of 5 characters, falls back to the launcher icon. The url
			// first passes through getShareUrl.
			return new ShareData(title, getShareUrl(url), notes, img != null && img.length() > 11 ? new UMImage(activity, img) : new UMImage(activity, R.mipmap.ic_launcher));
		}
	}

	/**
	 * Same as initShareData, except that the url is stored as given instead of passing through
	 * getShareUrl.
	 */
	public static ShareData initShareDataShake(Activity activity, String title, String notes, String img, String url) {
		if (mPermissionsChecker == null) {
			mPermissionsChecker = new PermissionsChecker(activity);
		}
		if (mPermissionsChecker.lacksPermissions(READ_PHONE_STATE_PERMISSION)) {
			startPermissionsActivity(activity);
			return null;
		} else {
			return new ShareData(title, url, notes, img != null && img.length() > 11 ? new UMImage(
					activity, img) : new UMImage(activity, R.mipmap.ic_launcher));
		}
	}

	private static void startPermissionsActivity(Activity activity) {
		PermissionsActivity.startActivityForResult(activity, REQUEST_CODE, READ_PHONE_STATE_PERMISSION);
	}

	/**
	 * Returns url unchanged, so both factories end up storing the same url.
	 */
	private static String getShareUrl(String url) {
		return url;
	}
}
