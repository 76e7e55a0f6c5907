/*
 * Binds the two spinners, the tab layout and the view pager of RoutineInDetail from its layout,
 * and sets those fields to null on unbind. Each binding fails at construction if its view is
 * missing or has the wrong type.
 */
package com.lornemex.teachersms;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.reginald.editspinner.EditSpinner;

public class RoutineInDetail_ViewBinding implements Unbinder {
  private RoutineInDetail target;

  public RoutineInDetail_ViewBinding(RoutineInDetail target) {
    // With no view given, the window's decor view is the root searched for the four ids.
    this(target, target.getWindow().getDecorView());
  }

  public RoutineInDetail_ViewBinding(RoutineInDetail target, View source) {
    this.target = target;

    target.classEditSpinner = Utils.findRequiredViewAsType(source, R.id.class_EditSpinner, "field 'classEditSpinner'", EditSpinner.class);
    target.sectionEditSpinner2 = Utils.findRequiredViewAsType(source, R.id.section_EditSpinner, "field 'sectionEditSpinner2'", EditSpinner.class);
    target.dayTabLayout = Utils.findRequiredViewAsType(source, R.id.dayTabLayout, "field 'dayTabLayout'", TabLayout.class);
    target.dayViewPager = Utils.findRequiredViewAsType(source, R.id.dayViewPager, "field 'dayViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    RoutineInDetail target = this.target;
    // Bindings can be cleared only once. A second unbind throws, because target has already been
    // set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.classEditSpinner = null;
    target.sectionEditSpinner2 = null;
    target.dayTabLayout = null;
    target.dayViewPager = null;
  }
}
