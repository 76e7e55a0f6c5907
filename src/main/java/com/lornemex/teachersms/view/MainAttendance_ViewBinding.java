/*
 * Connects MainAttendance to its tab strip and pager. The constructor looks both views up by id
 * under the given root, which is the decor view by default, and unbind clears them.
 */
package com.lornemex.teachersms.view;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornemex.teachersms.R;

public class MainAttendance_ViewBinding implements Unbinder {
  private MainAttendance target;

  public MainAttendance_ViewBinding(MainAttendance target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainAttendance_ViewBinding(MainAttendance target, View source) {
    this.target = target;

    // Fails at once if the id is absent or the view has another type.
    target.sectionsTabLayout = Utils.findRequiredViewAsType(source, R.id.sectionsTabLayout, "field 'sectionsTabLayout'", TabLayout.class);
    target.sectionsViewPager = Utils.findRequiredViewAsType(source, R.id.sectionsViewPager, "field 'sectionsViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MainAttendance target = this.target;
    // Clearing target first makes a second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sectionsTabLayout = null;
    target.sectionsViewPager = null;
  }
}
