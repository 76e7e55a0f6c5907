/*
 * Binds NoticeActivity's shimmer container and notice list from the layout, and nulls both fields
 * in unbind, which throws if called a second time.
 */
package com.lornemex.teachersms;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;

public class NoticeActivity_ViewBinding implements Unbinder {
    private NoticeActivity target;

    public NoticeActivity_ViewBinding(NoticeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public NoticeActivity_ViewBinding(NoticeActivity target, View source) {
        this.target = target;

        target.shimmerFrameLayout = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container, "field 'shimmerFrameLayout'", ShimmerFrameLayout.class);
        // The list's layout id is notices_list, which differs from the field name; a missing view,
        // or one that is not a RecyclerView, fails here.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.notices_list, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        NoticeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.shimmerFrameLayout = null;
        target.recyclerView = null;
    }
}
