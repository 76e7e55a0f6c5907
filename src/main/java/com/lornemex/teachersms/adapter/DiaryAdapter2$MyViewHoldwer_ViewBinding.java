/*
 * Fills the seven view fields of a DiaryAdapter2 row holder from the row view by id, and clears
 * them again on unbind. A binding is built once per holder, in the holder's constructor through
 * ButterKnife. unbind may be called at most once per binding.
 */
package com.lornemex.teachersms.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornemex.teachersms.R;

public class DiaryAdapter2$MyViewHoldwer_ViewBinding implements Unbinder {
    /**
     * The holder whose fields are filled; it is set to null on unbind so a second unbind can be
     * detected.
     */
    private DiaryAdapter2.MyViewHoldwer target;

    @UiThread
    public DiaryAdapter2$MyViewHoldwer_ViewBinding(DiaryAdapter2.MyViewHoldwer target, View source) {
        this.target = target;

        // Each lookup is a required binding, which fails instead of leaving the field null when
        // the id is missing from the layout or has a different view type. The text in quotes names
        // the field in that failure message.
        target.periodText = Utils.findRequiredViewAsType(source, R.id.txtPeriod, "field 'periodText'", TextView.class);
        target.classText = Utils.findRequiredViewAsType(source, R.id.txtClass, "field 'classText'", TextView.class);
        target.subjectText = Utils.findRequiredViewAsType(source, R.id.txtSubject, "field 'subjectText'", TextView.class);
        target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", TextView.class);
        target.sectionText = Utils.findRequiredViewAsType(source, R.id.txtSection, "field 'sectionText'", TextView.class);
        target.actionImageView = Utils.findRequiredViewAsType(source, R.id.action_ImageView, "field 'actionImageView'", ImageView.class);
        target.showHomeworkLinearLayout = Utils.findRequiredViewAsType(source, R.id.show_homework_LinearLayout, "field 'showHomeworkLinearLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DiaryAdapter2.MyViewHoldwer target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so the binding no longer holds
        // the holder.
        this.target = null;

        target.periodText = null;
        target.classText = null;
        target.subjectText = null;
        target.editText = null;
        target.sectionText = null;
        target.actionImageView = null;
        target.showHomeworkLinearLayout = null;
    }
}
