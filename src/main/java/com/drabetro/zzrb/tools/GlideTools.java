/*
 * Static helpers that start Glide image loads into ImageViews, and every load caches with
 * DiskCacheStrategy.ALL. Glide, GlideGif and GlideRound first read a reading mode through SPUtil,
 * defaulting to 1. Mode 1 loads the given URL, mode 2 loads an empty string in its place, and mode
 * 3 loads the URL only while App reports Wi-Fi and the empty string otherwise. Any other mode
 * value starts no load. GlideGif hands non-gif URLs to Glide, which reads the mode a second time.
 * The remaining loaders skip the mode check, and glide2Square also replaces the ImageView's layout
 * params.
 */
package com.drabetro.zzrb.tools;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.drabetro.zzrb.App;
import com.drabetro.zzrb.BaseConstant;
import com.zhy.autolayout.AutoLinearLayout;

public class GlideTools {

	/**
	 * Loads imgurl with fitCenter and dfImg as the placeholder, following the mode rules.
	 * Glide.with(context) ties the request to the caller's context rather than to the application
	 * context used by most helpers below.
	 */
	public static void Glide(Context context,String imgurl, ImageView iv_img, int dfImg) {
		// 1 is the default passed to SPUtil.get when no mode is saved. A value outside 1 to 3
		// matches no case, so iv_img keeps whatever it showed before.
		int mode = (int) SPUtil.get(context, BaseConstant.READINGMODE, 1);
		switch (mode) {
			case 1 :
				Glide.with(context).load(imgurl).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(dfImg).fitCenter().into(iv_img);
				break;
			case 2 :
				// Mode 2 requests an empty string instead of imgurl, so the network image is not
				// fetched in this mode.
				Glide.with(context).load("").diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(dfImg).fitCenter().into(iv_img);
				break;
			case 3 :
				// The Wi-Fi check runs on every call, so two calls in a row can take different
				// branches if the connection changes between them.
				if (App.getInstance().isWifiConnected(context)){
					Glide.with(context).load(imgurl).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(dfImg).fitCenter().into(iv_img);
				}else {
					Glide.with(context).load("").diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(dfImg).fitCenter().into(iv_img);
				}
				break;
		}

	}

	/**
	 * A URL containing ".gif" anywhere, including in a query string, takes the separate chain.
	 * Every other URL is handed to Glide(), which reads the mode again. In mode 1 a null imgurl
	 * starts no load; in modes 2 and 3 it goes to Glide() as a non-gif URL.
	 */
	public static void GlideGif(Context context,String imgurl, ImageView iv_img, int dfImg) {
		int mode = (int) SPUtil.get(context, BaseConstant.READINGMODE, 1);
		switch (mode) {
			case 1 :
				if (imgurl != null){
					if (imgurl.contains(".gif")) {
						// asGif keeps the result as an animated GIF, and dontAnimate drops Glide's
						// transition from the placeholder. Unlike Glide(), no fitCenter is
						// requested on this chain.
						Glide.with(context).load(imgurl).asGif().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(dfImg).dontAnimate().into(iv_img);
					} else {
						Glide(context,imgurl, iv_img, dfImg);
					}
				}
				break;
			case 2 :
				if (imgurl != null && imgurl.contains(".gif")) {
					Glide.with(context).load("").asGif().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(dfImg).dontAnimate().into(iv_img);
				} else {
					// Glide() reads the mode again and also loads the empty string in mode 2, so
					// passing "" here only keeps the two calls consistent.
					Glide(context,"", iv_img, dfImg);
				}
				break;
			case 3 :
				if (App.getInstance().isWifiConnected(context)){
					if (imgurl != null && imgurl.contains(".gif")) {
						Glide.with(context).load(imgurl).asGif().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(dfImg).dontAnimate().into(iv_img);
					} else {
						Glide(context,imgurl, iv_img, dfImg);
					}
				}else {
					// Off Wi-Fi, the gif test still runs on imgurl to pick the GIF or plain chain,
					// but either chain loads only an empty string.
					if (imgurl != null && imgurl.contains(".gif")) {
						Glide.with(context).load("").asGif().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(dfImg).dontAnimate().into(iv_img);
					} else {
						Glide(context,"", iv_img, dfImg);
					}
				}
				break;
		}

	}
	/**
	 * 公用的Glide图片加载方法，无默认图片加载图片，只判断.gif,其他的transform可以自行筛选
	 */
	public static void GlideNoId(String imgurl, ImageView iv_img) {
		// imgurl must be non-null, because contains is called on it directly. The application
		// context means the request is not tied to any Activity's lifecycle.
		if (imgurl.contains(".gif")) {
			Glide.with(App.getInstance().getApplicationContext()).load(imgurl).asGif().diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_img);
		} else {
			Glide.with(App.getInstance().getApplicationContext()).load(imgurl).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_img);
		}

	}

	/**
	 * Same split as GlideNoId, but with dfImg as the placeholder. Neither chain requests fitCenter
	 * or centerCrop explicitly.
	 */
	public static void GlideNofit(String imgurl, ImageView iv_img, int dfImg) {
		if (imgurl.contains(".gif")){
			Glide.with(App.getInstance().getApplicationContext()).load(imgurl).asGif().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(dfImg).into(iv_img);
		}else {
			Glide.with(App.getInstance().getApplicationContext()).load(imgurl).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(dfImg).into(iv_img);
		}

	}


	/**
	 * Each target makes the loaded bitmap a circular RoundedBitmapDrawable before setting it on
	 * the view.
	 */
	public static void GlideRound(String imgurl, final ImageView iv_img, int dfImg) {
		//将加载的Bitmap转为圆形Drawable显示
		// The same mode rules as in Glide() apply to each load below.
		int mode = (int) SPUtil.get(App.getInstance(), BaseConstant.READINGMODE, 1);
		switch (mode) {
			case 1 :
				// centerCrop is applied before setResource runs, so the circle is cut from a
				// bitmap already cropped to the view's bounds.
				Glide.with(App.getInstance().getApplicationContext()).load(imgurl).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(dfImg).centerCrop().into(new BitmapImageViewTarget(iv_img) {
					@Override
					protected void setResource(Bitmap resource) {
						// view is the ImageView held by BitmapImageViewTarget, that is iv_img. Its
						// Resources let RoundedBitmapDrawableFactory match the screen density.
						Resources res = view.getContext().getResources();
						RoundedBitmapDrawable circleDrawable = RoundedBitmapDrawableFactory.create(res, resource);
						circleDrawable.setCircular(true);
						view.setImageDrawable(circleDrawable);
					}
				});
				break;
			case 2 :
				Glide.with(App.getInstance().getApplicationContext()).load("").asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(dfImg).centerCrop().into(new BitmapImageViewTarget(iv_img) {
					@Override
					protected void setResource(Bitmap resource) {
						Resources res = view.getContext().getResources();
						RoundedBitmapDrawable circleDrawable = RoundedBitmapDrawableFactory.create(res, resource);
						circleDrawable.setCircular(true);
						view.setImageDrawable(circleDrawable);
					}
				});
				break;
			case 3 :
				// Unlike Glide(), the Wi-Fi check is given the App instance rather than a caller's
				// context.
				if (App.getInstance().isWifiConnected(App.getInstance())){
					Glide.with(App.getInstance().getApplicationContext()).load(imgurl).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(dfImg).centerCrop().into(new BitmapImageViewTarget(iv_img) {
						@Override
						protected void setResource(Bitmap resource) {
							Resources res = view.getContext().getResources();
							RoundedBitmapDrawable circleDrawable = RoundedBitmapDrawableFactory.create(res, resource);
							circleDrawable.setCircular(true);
							view.setImageDrawable(circleDrawable);
						}
					});
				}else {
					Glide.with(App.getInstance().getApplicationContext()).load("").asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(dfImg).centerCrop().into(new BitmapImageViewTarget(iv_img) {
						@Override
						protected void setResource(Bitmap resource) {
							Resources res = view.getContext().getResources();
							RoundedBitmapDrawable circleDrawable = RoundedBitmapDrawableFactory.create(res, resource);
							circleDrawable.setCircular(true);
							view.setImageDrawable(circleDrawable);
						}
					});
				}
				break;
		}

	}
	/**
	 * This method has no reading-mode check.
	 */
	public static void GlideRounded(String imgurl, final ImageView iv_img, int dfImg,final int roundingRadius) {
//将加载的Bitmap转为圆角Drawable显示
		Glide.with(App.getInstance().getApplicationContext()).load(imgurl).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(dfImg).centerCrop().into(new BitmapImageViewTarget(iv_img) {
			@Override
			protected void setResource(Bitmap resource) {
				Resources res = view.getContext().getResources();
				RoundedBitmapDrawable circleDrawable = RoundedBitmapDrawableFactory.create(res, resource);
				// The radius goes to setCornerRadius in pixels; for example 0 leaves square
				// corners, and 20 rounds each corner with a 20-pixel arc.
				circleDrawable.setCornerRadius(roundingRadius);
				// Anti-aliasing smooths the curved corner edges.
				circleDrawable.setAntiAlias(true);
				view.setImageDrawable(circleDrawable);
			}
		});

	}


	/**
	 * Picks the resize helper by the longer side. A 800×600 bitmap has width greater than height
	 * and goes to resizeImageWithW with 570. A 600×800 or 600×600 bitmap goes to resizeImageWithH.
	 * The result is whatever the chosen helper returns.
	 */
	public static Bitmap dynamicLoading(Bitmap bitmap) {
		if (bitmap.getWidth() > bitmap.getHeight()){
			bitmap  = BitmapUtil.resizeImageWithW(bitmap,570);
		}else {
			bitmap  = BitmapUtil.resizeImageWithH(bitmap,570);
		}
		return bitmap;
	}

	/**
	 * 加载网络图片转为正方形显示图片
	 */
	public static void glide2Square(String imgurl, final ImageView imageView, final int defaultImg, boolean isCrop) {
		// GIF URLs skip both the crop path and the layout-param changes, so the view keeps its
		// existing size.
		if (imgurl.contains(".gif")) {
			Glide.with(App.getInstance().getApplicationContext()).load(imgurl).asGif().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(defaultImg).into(imageView);
		} else {
			if (isCrop) {
				// Integer.MIN_VALUE is Glide's SIZE_ORIGINAL, so the bitmap arrives at full size
				// before dynamicLoading resizes it.
				Glide.with(App.getInstance().getApplicationContext()).load(imgurl).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(defaultImg).into(new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
					@Override
					public void onLoadStarted(Drawable placeholder) {
						// A SimpleTarget does not show the placeholder on any view, so
						// onLoadStarted sets defaultImg on imageView itself.
						imageView.setImageResource(defaultImg);
					}
					@Override
					public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
						resource = GlideTools.dynamicLoading(resource);
						// New layout params take the resized bitmap's pixel width and height,
						// replacing the view's earlier params, so the view takes the shape of the
						// image.
						ViewGroup.LayoutParams para = new AutoLinearLayout.LayoutParams(resource.getWidth(), resource.getHeight());
						imageView.setLayoutParams(para);
						imageView.setImageBitmap(resource);
					}
				});
			} else {
				// The non-crop path sets the view to 270 by 270 before the load starts, whatever
				// the image's aspect ratio.
				int width = 270;
				ViewGroup.LayoutParams para = new AutoLinearLayout.LayoutParams(width, width);
				imageView.setLayoutParams(para);
				Glide.with(App.getInstance().getApplicationContext()).load(imgurl).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(defaultImg).into(imageView);
			}
		}
	}




}
