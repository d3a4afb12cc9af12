package com.bumptech.glide.util;

import android.view.View;

import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.ViewTarget;

import java.util.Arrays;

/**
 * Determines the dimensions of a View once it has been laid out and provides them as the size of
 * preload requests.
 *
 * <p> The View dimensions are only determined a single time, and not updated afterwards. </p>
 *
 * @param <T> The type of data being loaded.
 */
public class ViewPreloadSizeProvider<T> implements ListPreloader.PreloadSizeProvider<T>, SizeReadyCallback {
  private int[] size;
  private SizeViewTarget viewTarget;
  
  public ViewPreloadSizeProvider() { }

  /**
   * Constructor which initializes and starts loading the View dimensions immediately.
   *
   * @param view The view whose dimensions we want to determine to size image requests.
   */
  public ViewPreloadSizeProvider(View view) {
    setView(view);
  }

  @Override
  public int[] getPreloadSize(T item, int adapterPosition, int itemPosition) {
    if (size == null) {
      return null;
    }

    return Arrays.copyOf(size, size.length);
  }

  @Override public void onSizeReady(int width, int height) {
    size = new int[] { width, height };
    viewTarget = null;
  }

  /**
   * Sets the view to wrap and starts calculating its dimensions, unless a size is already known
   * or being determined.
   *
   * @param view The View whose size is used for preload requests.
   */
  public void setView(View view) {
    if (size != null || viewTarget != null) {
      return;
    }
    
    viewTarget = new SizeViewTarget(view, this);
  }

  private static final class SizeViewTarget extends ViewTarget<View, Object> {
    public SizeViewTarget(View view, SizeReadyCallback callback) {
      super(view);
      getSize(callback);
    }

    @Override 
    public void onResourceReady(Object resource,
        GlideAnimation<? super Object> glideAnimation) { }
  }
}
