/*
 * Binds EventActivity's shimmer and swipe-refresh fields from a root view and nulls them on
 * unbind. The one-argument constructor searches the window's decor view. A lookup throws if an id
 * is missing or the view has the wrong type, and unbinding twice throws.
 */
package com.lornemex.teachersms;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;

public class EventActivity_ViewBinding implements Unbinder {
  private EventActivity target;

  @UiThread
  public EventActivity_ViewBinding(EventActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EventActivity_ViewBinding(EventActivity target, View source) {
    this.target = target;

    // The quoted field name is used only in the error message if this lookup fails.
    target.shimmerFrameLayout = Utils.findRequiredViewAsType(source, R.id.shimerframeLayout, "field 'shimmerFrameLayout'", ShimmerFrameLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_to_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    EventActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shimmerFrameLayout = null;
    target.swipeRefreshLayout = null;
  }
}
