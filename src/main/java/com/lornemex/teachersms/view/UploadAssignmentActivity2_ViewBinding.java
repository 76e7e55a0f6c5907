/*
 * Connects UploadAssignmentActivity2 to the views of its assignment upload form. These are a
 * coordinator layout and seven text input wrappers for class, section, subject, title, full marks,
 * pass marks and submission date. The form also has three EditSpinner pickers, five text fields
 * and the select and upload buttons. The constructor looks each view up by id under the given
 * root, which is the activity's decor view by default, and assigns it straight into the activity's
 * fields. unbind clears the same eighteen fields.
 */
package com.lornemex.teachersms.view;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornemex.teachersms.R;
import com.reginald.editspinner.EditSpinner;

public class UploadAssignmentActivity2_ViewBinding implements Unbinder {
  private UploadAssignmentActivity2 target;

  /**
   * The lookups search the whole window, so they only succeed after the activity has set its
   * content view.
   */
  public UploadAssignmentActivity2_ViewBinding(UploadAssignmentActivity2 target) {
    this(target, target.getWindow().getDecorView());
  }

  public UploadAssignmentActivity2_ViewBinding(UploadAssignmentActivity2 target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another type throws at once, naming the
    // field in the message.
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorlayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.classTextInputLayout = Utils.findRequiredViewAsType(source, R.id.class_TextInputLayout, "field 'classTextInputLayout'", TextInputLayout.class);
    target.sectionTextInputLayout = Utils.findRequiredViewAsType(source, R.id.section_TextInputLayout, "field 'sectionTextInputLayout'", TextInputLayout.class);
    target.subjectTextInputLayout = Utils.findRequiredViewAsType(source, R.id.subject_TextInputLayout, "field 'subjectTextInputLayout'", TextInputLayout.class);
    target.assignmentTitleTextInputLayout = Utils.findRequiredViewAsType(source, R.id.assignment_title_TextInputLayout, "field 'assignmentTitleTextInputLayout'", TextInputLayout.class);
    target.fullmarksTextInputLayout = Utils.findRequiredViewAsType(source, R.id.fullmarks_TextInputLayout, "field 'fullmarksTextInputLayout'", TextInputLayout.class);
    target.passmarksTextInputLayout = Utils.findRequiredViewAsType(source, R.id.passmarks_TextInputLayout, "field 'passmarksTextInputLayout'", TextInputLayout.class);
    target.submissiontDateTextInputLayout = Utils.findRequiredViewAsType(source, R.id.submission_date_TextInputLayout, "field 'submissiontDateTextInputLayout'", TextInputLayout.class);
    // These ids must hold EditSpinner views in the layout, not plain spinners or text fields, or
    // the typed lookup fails.
    target.classEditSpinner = Utils.findRequiredViewAsType(source, R.id.class_EditSpinner, "field 'classEditSpinner'", EditSpinner.class);
    target.sectionEditSpinner = Utils.findRequiredViewAsType(source, R.id.section_EditSpinner, "field 'sectionEditSpinner'", EditSpinner.class);
    target.subjectEditSpinner = Utils.findRequiredViewAsType(source, R.id.subject_EditSpinner, "field 'subjectEditSpinner'", EditSpinner.class);
    target.assignmentTitleEditText = Utils.findRequiredViewAsType(source, R.id.assignment_title_EditText, "field 'assignmentTitleEditText'", EditText.class);
    target.assignmentNotesEditText = Utils.findRequiredViewAsType(source, R.id.assignment_notes_EditText, "field 'assignmentNotesEditText'", EditText.class);
    target.fullmarksEditText = Utils.findRequiredViewAsType(source, R.id.fullmarks_EditText, "field 'fullmarksEditText'", EditText.class);
    target.passmarksEditText = Utils.findRequiredViewAsType(source, R.id.passmarks_EditText, "field 'passmarksEditText'", EditText.class);
    target.submissionDateEditText = Utils.findRequiredViewAsType(source, R.id.submission_date_EditText, "field 'submissionDateEditText'", EditText.class);
    target.selectFileButton = Utils.findRequiredViewAsType(source, R.id.selectFile_Button, "field 'selectFileButton'", Button.class);
    target.uploadFileButton = Utils.findRequiredViewAsType(source, R.id.uploadFile_Button, "field 'uploadFileButton'", Button.class);
  }

  @Override
  public void unbind() {
    UploadAssignmentActivity2 target = this.target;
    // Clearing target before the fields turns a second unbind into this exception rather than a
    // repeated clear.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, every form field in the activity is null, so any later use of these views there
    // meets null.
    target.coordinatorLayout = null;
    target.classTextInputLayout = null;
    target.sectionTextInputLayout = null;
    target.subjectTextInputLayout = null;
    target.assignmentTitleTextInputLayout = null;
    target.fullmarksTextInputLayout = null;
    target.passmarksTextInputLayout = null;
    target.submissiontDateTextInputLayout = null;
    target.classEditSpinner = null;
    target.sectionEditSpinner = null;
    target.subjectEditSpinner = null;
    target.assignmentTitleEditText = null;
    target.assignmentNotesEditText = null;
    target.fullmarksEditText = null;
    target.passmarksEditText = null;
    target.submissionDateEditText = null;
    target.selectFileButton = null;
    target.uploadFileButton = null;
  }
}
