package com.bumptech.glide.request.i;

import android.widget.ImageView;

import com.bumptech.glide.load.i.g.b_2;
import com.bumptech.glide.request.h.c_2;

/**
 * An ImageView target for {@link b_2} resources that starts them animating once they are ready.
 */
public class e_2 extends f<b_2> {
  /**
   * How far the aspect ratios of both the view and the resource may differ from 1 for them to be
   * treated as square, in which case the resource is wrapped to the view's width.
   */
  private static final float SQUARE_RATIO_MARGIN = 0.05f;
  private int maxLoopCount;
  private b_2 resource;
  
  public e_2(ImageView view) {
    this(view, -1);
  }

  /**
   * Constructor for this class.
   *
   * @param view An {@link ImageView} to wrap.
   * @param maxLoopCount The loop count handed to each resource that becomes ready.
   */
  public e_2(ImageView view, int maxLoopCount) {
    super(view);
    this.maxLoopCount = maxLoopCount;
  }

  @Override public void onResourceReady(b_2 resource,
      c_2<? super b_2> transition) {
    if (!resource.b()) {
      float viewRatio = view.getWidth() / (float) view.getHeight();
      float drawableRatio =
          resource.getIntrinsicWidth() / (float) resource.getIntrinsicHeight();
      if (Math.abs(viewRatio - 1f) <= SQUARE_RATIO_MARGIN
          && Math.abs(drawableRatio - 1f) <= SQUARE_RATIO_MARGIN) {
        resource = new l(resource, view.getWidth());
      }
    }
    super.onResourceReady(resource, transition);
    this.resource = resource;
    resource.b(maxLoopCount);
    resource.start();
  }

  @Override public void onStart() {
    if (resource != null) {
      resource.start();
    }
  }

  @Override public void onStop() {
    if (resource != null) {
      resource.stop();
    }
  }

  @Override protected void setResource(b_2 resource) {
    view.setImageDrawable(resource);
  }
}
