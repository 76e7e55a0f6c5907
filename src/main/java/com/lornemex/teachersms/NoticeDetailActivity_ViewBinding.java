/*
 * Fills NoticeDetailActivity's shimmer, card and three text-view fields from the layout by id, and
 * nulls them all in unbind. Lookups use the window's decor view unless a source view is passed to
 * the second constructor.
 */
package com.lornemex.teachersms;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;

public class NoticeDetailActivity_ViewBinding implements Unbinder {
    private NoticeDetailActivity target;

    public NoticeDetailActivity_ViewBinding(NoticeDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public NoticeDetailActivity_ViewBinding(NoticeDetailActivity target, View source) {
        this.target = target;

        // Each call throws when the id is absent or the view has a different type, naming the
        // quoted field in the message; the empty_textview and shimmer_view_container ids are the
        // same ones NewsDetailActivity_ViewBinding uses.
        target.shimmerFrameLayout = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container, "field 'shimmerFrameLayout'", ShimmerFrameLayout.class);
        target.noticeTitleDescriptionCardView = Utils.findRequiredViewAsType(source, R.id.notice_title_description_cardview, "field 'noticeTitleDescriptionCardView'", CardView.class);
        target.noticeTitleTextView = Utils.findRequiredViewAsType(source, R.id.notice_title_textview, "field 'noticeTitleTextView'", TextView.class);
        target.noticeDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.notice_description_textview, "field 'noticeDescriptionTextView'", TextView.class);
        target.emptyTextView = Utils.findRequiredViewAsType(source, R.id.empty_textview, "field 'emptyTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        NoticeDetailActivity target = this.target;
        // This guard makes unbind one-shot: the target is cleared before the fields, so a repeat
        // call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.shimmerFrameLayout = null;
        target.noticeTitleDescriptionCardView = null;
        target.noticeTitleTextView = null;
        target.noticeDescriptionTextView = null;
        target.emptyTextView = null;
    }
}
