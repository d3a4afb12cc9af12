package com.bumptech.glide.request.target;

import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;

/**
 * An ImageView target for {@link GlideDrawable} resources that starts them animating once they are ready.
 */
public class GlideDrawableImageViewTarget extends ImageViewTarget<GlideDrawable> {
  /**
   * How far the aspect ratios of both the view and the resource may differ from 1 for them to be
   * treated as square, in which case the resource is wrapped to the view's width.
   */
  private static final float SQUARE_RATIO_MARGIN = 0.05f;
  private int maxLoopCount;
  private GlideDrawable resource;
  
  public GlideDrawableImageViewTarget(ImageView view) {
    this(view, GlideDrawable.LOOP_FOREVER);
  }

  /**
   * Constructor for this class.
   *
   * @param view An {@link ImageView} to wrap.
   * @param maxLoopCount The loop count handed to each resource that becomes ready.
   */
  public GlideDrawableImageViewTarget(ImageView view, int maxLoopCount) {
    super(view);
    this.maxLoopCount = maxLoopCount;
  }

  @Override public void onResourceReady(GlideDrawable resource,
      GlideAnimation<? super GlideDrawable> animation) {
    if (!resource.isAnimated()) {
      float viewRatio = view.getWidth() / (float) view.getHeight();
      float drawableRatio =
          resource.getIntrinsicWidth() / (float) resource.getIntrinsicHeight();
      if (Math.abs(viewRatio - 1f) <= SQUARE_RATIO_MARGIN
          && Math.abs(drawableRatio - 1f) <= SQUARE_RATIO_MARGIN) {
        resource = new SquaringDrawable(resource, view.getWidth());
      }
    }
    super.onResourceReady(resource, animation);
    this.resource = resource;
    resource.setLoopCount(maxLoopCount);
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

  @Override protected void setResource(GlideDrawable resource) {
    view.setImageDrawable(resource);
  }
}
