/*
 * Connects NotificationsActivity to its recycler view, empty-state layout and progress bar. The
 * constructor looks each one up by id under the given root, which is the activity's decor view by
 * default, and unbind sets them back to null.
 */
package com.lornemex.teachersms.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornemex.teachersms.R;

public class NotificationsActivity_ViewBinding implements Unbinder {
  private NotificationsActivity target;

  public NotificationsActivity_ViewBinding(NotificationsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NotificationsActivity_ViewBinding(NotificationsActivity target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is absent from the layout or the view has another type.
    target.notificationsRecyclerView = Utils.findRequiredViewAsType(source, R.id.notifications_recyclerView, "field 'notificationsRecyclerView'", RecyclerView.class);
    target.noNewNotificationLinearyLayout = Utils.findRequiredViewAsType(source, R.id.no_new_notification_LinearLayout, "field 'noNewNotificationLinearyLayout'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    NotificationsActivity target = this.target;
    // Nulling target first means a second unbind reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notificationsRecyclerView = null;
    target.noNewNotificationLinearyLayout = null;
    target.progressBar = null;
  }
}
