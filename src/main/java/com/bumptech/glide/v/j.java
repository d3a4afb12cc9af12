package com.bumptech.glide.v;

import android.view.View;

import com.bumptech.glide.n;
import com.bumptech.glide.request.h.c_2;
import com.bumptech.glide.request.i.k;

import java.util.Arrays;

/**
 * Determines the dimensions of a View once it has been laid out and provides them as the size of
 * preload requests.
 *
 * <p> The View dimensions are only determined a single time, and not updated afterwards. </p>
 *
 * @param <T> The type of data being loaded.
 */
public class j<T> implements n.d_2<T>, k {
  private int[] a;
  private a_2 b;
  
  public j() { }

  /**
   * Constructor which initializes and starts loading the View dimensions immediately.
   *
   * @param view The view whose dimensions we want to determine to size image requests.
   */
  public j(View view) {
    a(view);
  }

  @Override
  public int[] a(T item, int adapterPosition, int itemPosition) {
    if (a == null) {
      return null;
    }

    return Arrays.copyOf(a, a.length);
  }

  @Override public void a(int width, int height) {
    a = new int[] { width, height };
    b = null;
  }

  /**
   * Sets the view to wrap and starts calculating its dimensions, unless a size is already known
   * or being determined.
   *
   * @param view The View whose size is used for preload requests.
   */
  public void a(View view) {
    if (a != null || b != null) {
      return;
    }
    
    b = new a_2(view, this);
  }

  private static final class a_2 extends com.bumptech.glide.request.i.n<View, Object> {
    public a_2(View view, k callback) {
      super(view);
      getSize(callback);
    }

    @Override 
    public void onResourceReady(Object resource,
        c_2<? super Object> glideAnimation) { }
  }
}
