/*
 * Binds DiaryDetailActivity's annotated view fields by looking up each id under a root view, and
 * nulls them again on unbind. The ButterKnife.bind(this) call in onCreate uses this binding, so it
 * must come after setContentView for the lookups to find the views.
 */
package com.lornemex.teachersms;

import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DiaryDetailActivity_ViewBinding implements Unbinder {
  private DiaryDetailActivity target;

  @UiThread
  public DiaryDetailActivity_ViewBinding(DiaryDetailActivity target) {
    // With no root given, the window's decor view is searched; it contains the content view set by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiaryDetailActivity_ViewBinding(DiaryDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type. The quoted text names
    // the field in that error message.
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_TextView, "field 'titleTextView'", TextView.class);
    target.chapterEditText = Utils.findRequiredViewAsType(source, R.id.chapter_EditText, "field 'chapterEditText'", EditText.class);
    target.lessonEditText = Utils.findRequiredViewAsType(source, R.id.lesson_EditText, "field 'lessonEditText'", EditText.class);
    target.pageEditText = Utils.findRequiredViewAsType(source, R.id.page_EditText, "field 'pageEditText'", EditText.class);
    target.exerciseEditText = Utils.findRequiredViewAsType(source, R.id.exercise_EditText, "field 'exerciseEditText'", EditText.class);
    target.postButton = Utils.findRequiredViewAsType(source, R.id.post_Button, "field 'postButton'", Button.class);
    target.editDiaryFAB = Utils.findRequiredViewAsType(source, R.id.edit_diary_FAB, "field 'editDiaryFAB'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    DiaryDetailActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the binding no longer refers to the activity.
    this.target = null;

    target.titleTextView = null;
    target.chapterEditText = null;
    target.lessonEditText = null;
    target.pageEditText = null;
    target.exerciseEditText = null;
    target.postButton = null;
    target.editDiaryFAB = null;
  }
}
