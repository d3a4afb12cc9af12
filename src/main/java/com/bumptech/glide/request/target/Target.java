package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;

/**
 * A target that resources are loaded into and that is notified of the load's lifecycle events.
 *
 * @param <R> The type of resource that will be delivered to this target.
 */
public interface Target<R> extends LifecycleListener {
  public static final int SIZE_ORIGINAL = Integer.MIN_VALUE;

  void onLoadStarted(Drawable placeholder);

  void onLoadFailed(Exception e, Drawable errorDrawable);

  /**
   * Called when the loaded resource is ready to be used.
   */
  void onResourceReady(R resource,
      GlideAnimation<? super R> glideAnimation);
  
  void onLoadCleared(Drawable placeholder);

  void getSize(SizeReadyCallback cb);

  void setRequest(Request request);

  Request getRequest();
}
