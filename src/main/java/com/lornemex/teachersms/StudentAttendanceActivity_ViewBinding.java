/*
 * Looks up the three views used by StudentAttendanceActivity in a view tree, writes them into its
 * fields, and clears those fields again on unbind.
 */
package com.lornemex.teachersms;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class StudentAttendanceActivity_ViewBinding implements Unbinder {
  private StudentAttendanceActivity target;

  public StudentAttendanceActivity_ViewBinding(StudentAttendanceActivity target) {
    // Uses the window's decor view as the tree to search.
    this(target, target.getWindow().getDecorView());
  }

  public StudentAttendanceActivity_ViewBinding(StudentAttendanceActivity target, View source) {
    this.target = target;

    // A view that is missing or of the wrong type makes the lookup throw instead of leaving a null
    // field.
    target.submitButton = Utils.findRequiredViewAsType(source, R.id.submit_buttonxxx, "field 'submitButton'", Button.class);
    target.oneSectionRecyclerView = Utils.findRequiredViewAsType(source, R.id.one_section_recycler_view, "field 'oneSectionRecyclerView'", RecyclerView.class);
    target.selectedDateTextView = Utils.findRequiredViewAsType(source, R.id.selected_date_textview, "field 'selectedDateTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    StudentAttendanceActivity target = this.target;
    // A second unbind throws, because target is set to null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.submitButton = null;
    target.oneSectionRecyclerView = null;
    target.selectedDateTextView = null;
  }
}
