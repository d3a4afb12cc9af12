package com.bumptech.glide.request.i;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.manager.h;
import com.bumptech.glide.request.b_2;
import com.bumptech.glide.request.h.c_2;

/**
 * A target that resources are loaded into and that is notified of the load's lifecycle events.
 *
 * @param <R> The type of resource that will be delivered to this target.
 */
public interface m<R> extends h {
  public static final int Y = Integer.MIN_VALUE;

  void onLoadStarted(Drawable placeholder);

  void onLoadFailed(Exception e, Drawable errorDrawable);

  /**
   * Called when the loaded resource is ready to be used.
   */
  void onResourceReady(R resource,
      c_2<? super R> transition);
  
  void onLoadCleared(Drawable placeholder);

  void getSize(k cb);

  void setRequest(b_2 request);

  b_2 getRequest();
}
