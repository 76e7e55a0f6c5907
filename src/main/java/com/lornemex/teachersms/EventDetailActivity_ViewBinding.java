/*
 * Looks up five views of the event detail screen and assigns them to fields of an
 * EventDetailActivity, then clears those fields on request. The one-argument constructor hands the
 * window's decor view to the two-argument one as the search root. That constructor finds each id,
 * checks its type and fails if the view is absent. unbind nulls the same five fields and drops the
 * activity reference, so a second call throws IllegalStateException.
 */
package com.lornemex.teachersms;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;

public class EventDetailActivity_ViewBinding implements Unbinder {
  private EventDetailActivity target;

  public EventDetailActivity_ViewBinding(EventDetailActivity target) {
    // The decor view only holds the layout once setContentView has run, so the activity must set
    // its content before binding.
    this(target, target.getWindow().getDecorView());
  }

  public EventDetailActivity_ViewBinding(EventDetailActivity target, View source) {
    this.target = target;

    target.shimmerFrameLayout = Utils.findRequiredViewAsType(source, R.id.shimmer_layout, "field 'shimmerFrameLayout'", ShimmerFrameLayout.class);
    target.titleDescriptionCardview = Utils.findRequiredViewAsType(source, R.id.title_description_cardview, "field 'titleDescriptionCardview'", CardView.class);
    target.eventTitleTextView = Utils.findRequiredViewAsType(source, R.id.event_title_textview, "field 'eventTitleTextView'", TextView.class);
    target.eventDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.event_description_textview, "field 'eventDescriptionTextView'", TextView.class);
    target.emptyTextView = Utils.findRequiredViewAsType(source, R.id.empty_textview, "field 'emptyTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    EventDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shimmerFrameLayout = null;
    target.titleDescriptionCardview = null;
    target.eventTitleTextView = null;
    target.eventDescriptionTextView = null;
    target.emptyTextView = null;
  }
}
