/*
 * Connects NewsDetailActivity's five view fields to the views in its layout and clears them again
 * in unbind. The constructor looks up each view by id and casts it to the field's type, and unbind
 * can run only once.
 */
package com.lornemex.teachersms;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;

public class NewsDetailActivity_ViewBinding implements Unbinder {
    private NewsDetailActivity target;

    /**
     * Uses the window's decor view as the lookup root, so setContentView must already have run.
     */
    public NewsDetailActivity_ViewBinding(NewsDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public NewsDetailActivity_ViewBinding(NewsDetailActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has a different type; the quoted
        // string names the field in that error message.
        target.shimmerFrameLayout = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container, "field 'shimmerFrameLayout'", ShimmerFrameLayout.class);
        target.newsTitleDescriptionCardView = Utils.findRequiredViewAsType(source, R.id.news_title_description_cardview, "field 'newsTitleDescriptionCardView'", CardView.class);
        target.newsTitleTextView = Utils.findRequiredViewAsType(source, R.id.news_title_textview, "field 'newsTitleTextView'", TextView.class);
        target.newsDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.news_description_textview, "field 'newsDescriptionTextView'", TextView.class);
        target.emptyTextView = Utils.findRequiredViewAsType(source, R.id.empty_textview, "field 'emptyTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        NewsDetailActivity target = this.target;
        // A second unbind throws because target was already cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.shimmerFrameLayout = null;
        target.newsTitleDescriptionCardView = null;
        target.newsTitleTextView = null;
        target.newsDescriptionTextView = null;
        target.emptyTextView = null;
    }
}
