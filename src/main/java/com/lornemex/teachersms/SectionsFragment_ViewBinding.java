/*
 * Binds the date label, the student list and the submit button of SectionsFragment inside the
 * fragment's inflated view, and sets them to null on unbind. A missing view, or one of the wrong
 * type, fails the binding when it is constructed.
 */
package com.lornemex.teachersms;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SectionsFragment_ViewBinding implements Unbinder {
  private SectionsFragment target;

  /**
   * The source view is the one the fragment inflated, and all three ids are looked up inside it.
   */
  public SectionsFragment_ViewBinding(SectionsFragment target, View source) {
    this.target = target;

    target.selectedDateTextView = Utils.findRequiredViewAsType(source, R.id.selected_date_textview, "field 'selectedDateTextView'", TextView.class);
    target.firstSectionRecyclerView = Utils.findRequiredViewAsType(source, R.id.first_section_recyclerView, "field 'firstSectionRecyclerView'", RecyclerView.class);
    target.submitButton = Utils.findRequiredViewAsType(source, R.id.submitButton, "field 'submitButton'", Button.class);
  }

  @Override
  public void unbind() {
    SectionsFragment target = this.target;
    // Unbind works once. A second call throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectedDateTextView = null;
    target.firstSectionRecyclerView = null;
    target.submitButton = null;
  }
}
