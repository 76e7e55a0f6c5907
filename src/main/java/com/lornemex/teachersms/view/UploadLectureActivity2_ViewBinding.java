/*
 * Connects ten views from a layout to fields of an UploadLectureActivity2 and later releases them.
 * A constructor looks up each view by id under a root view and stores it in the activity's
 * matching field. Calling unbind sets every one of those fields back to null and marks the binding
 * as cleared.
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

public class UploadLectureActivity2_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and reset to null by unbind, which uses null to tell that the
     * bindings were already cleared.
     */
    private UploadLectureActivity2 target;

    public UploadLectureActivity2_ViewBinding(UploadLectureActivity2 target) {
        // Takes the window's decor view as the root, so the whole window is searched; the
        // activity's content view must already be set or the lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public UploadLectureActivity2_ViewBinding(UploadLectureActivity2 target, View source) {
        this.target = target;

        // Each lookup finds the view by id under source and casts it to the given class; a missing
        // view throws an error naming the field from the quoted string.
        target.classTextInputLayout = Utils.findRequiredViewAsType(source, R.id.class_TextInputLayout, "field 'classTextInputLayout'", TextInputLayout.class);
        target.sectionTextInputLayout = Utils.findRequiredViewAsType(source, R.id.section_TextInputLayout, "field 'sectionTextInputLayout'", TextInputLayout.class);
        target.subjectTextInputLayout = Utils.findRequiredViewAsType(source, R.id.subject_TextInputLayout, "field 'subjectTextInputLayout'", TextInputLayout.class);
        target.classEditSpinner = Utils.findRequiredViewAsType(source, R.id.class_editSpinner, "field 'classEditSpinner'", EditSpinner.class);
        target.sectionEditSpinner = Utils.findRequiredViewAsType(source, R.id.section_editSpinner, "field 'sectionEditSpinner'", EditSpinner.class);
        target.subjectEditSpinner = Utils.findRequiredViewAsType(source, R.id.subject_editSpinner, "field 'subjectEditSpinner'", EditSpinner.class);
        target.lectureTitleEditText = Utils.findRequiredViewAsType(source, R.id.lecture_title, "field 'lectureTitleEditText'", EditText.class);
        target.lectureNotesEditText = Utils.findRequiredViewAsType(source, R.id.lecture_notes, "field 'lectureNotesEditText'", EditText.class);
        target.uploadButton = Utils.findRequiredViewAsType(source, R.id.upload_button, "field 'uploadButton'", Button.class);
        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorlayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    }

    @Override
    public void unbind() {
        UploadLectureActivity2 target = this.target;
        // A second call to unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields stops the activity from keeping references to views it no longer
        // shows.
        target.classTextInputLayout = null;
        target.sectionTextInputLayout = null;
        target.subjectTextInputLayout = null;
        target.classEditSpinner = null;
        target.sectionEditSpinner = null;
        target.subjectEditSpinner = null;
        target.lectureTitleEditText = null;
        target.lectureNotesEditText = null;
        target.uploadButton = null;
        target.coordinatorLayout = null;
    }
}
