/*
 * Binds MainActivity's coordinator layout and notification icon from the window's decor view and
 * nulls them on unbind. Each lookup fails if its id is absent, and unbind throws
 * IllegalStateException once the activity reference has already been cleared.
 */
package com.lornemex.teachersms;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorlayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.showNotifications = Utils.findRequiredViewAsType(source, R.id.show_notifications, "field 'showNotifications'", ImageView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coordinatorLayout = null;
    target.showNotifications = null;
  }
}
