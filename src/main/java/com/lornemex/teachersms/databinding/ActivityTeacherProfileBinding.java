/*
 * Exposes typed references to every view in the teacher profile layout, plus static factories that
 * return them ready to use. The inflate overloads create the layout and the binding in one step.
 * The bind overloads wrap a view tree that was already inflated. Each path ends in a
 * ViewDataBinding static method that receives R.layout.activity_teacher_profile. The constructor
 * only stores the views it is given, so a subclass must find them in the hierarchy before calling
 * it.
 */
package com.lornemex.teachersms.databinding;

import android.support.constraint.Guideline;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.lornemex.teachersms.R;

public abstract class ActivityTeacherProfileBinding extends ViewDataBinding {
    @NonNull
    public final View dividerProfile;
    @NonNull
    public final Guideline guidelineBottom;
    @NonNull
    public final Guideline guidelineLeft;
    @NonNull
    public final Guideline guidelineRight;
    @NonNull
    public final Guideline guidelineTop;
    @NonNull
    public final AppCompatImageView ivProfile;
    @NonNull
    public final AppCompatTextView tvAddress;
    @NonNull
    public final AppCompatTextView tvEmail;
    @NonNull
    public final AppCompatTextView tvName;
    @NonNull
    public final AppCompatTextView tvPhone;

    /**
     * _localFieldCount goes straight to the base class. The ten views are assigned by position, so
     * a caller must pass them in this parameter order, not in the order of the fields above.
     */
    protected ActivityTeacherProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
     View dividerProfile, Guideline guidelineBottom, Guideline guidelineLeft, Guideline guidelineRight,
     Guideline guidelineTop, AppCompatImageView ivProfile, AppCompatTextView tvAddress,
     AppCompatTextView tvEmail, AppCompatTextView tvName, AppCompatTextView tvPhone) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dividerProfile = dividerProfile;
        this.guidelineBottom = guidelineBottom;
        this.guidelineLeft = guidelineLeft;
        this.guidelineRight = guidelineRight;
        this.guidelineTop = guidelineTop;
        this.ivProfile = ivProfile;
        this.tvAddress = tvAddress;
        this.tvEmail = tvEmail;
        this.tvName = tvName;
        this.tvPhone = tvPhone;
    }

    /**
     * Uses the default binding component. With attachToRoot true, the inflated layout is added to
     * root; otherwise root only supplies layout parameters and may be null.
     */
    @NonNull
    public static ActivityTeacherProfileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Returns whatever inflateInternal builds for the profile layout id, typed as this class. The
     * component argument is passed through unchanged.
     */
    @NonNull
    @Deprecated
    public static ActivityTeacherProfileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityTeacherProfileBinding>inflateInternal(inflater, R.layout.activity_teacher_profile, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent, since root is null and attachToRoot is false, so the caller must
     * attach the returned root view itself.
     */
    @NonNull
    public static ActivityTeacherProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Same as the four-argument form with no parent, for callers that supply their own component.
     */
    @NonNull
    @Deprecated
    public static ActivityTeacherProfileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<ActivityTeacherProfileBinding>inflateInternal(inflater, R.layout.activity_teacher_profile, null, false, component);
    }

    /**
     * Binds an existing view instead of inflating one. The view should be the root of an
     * activity_teacher_profile hierarchy, because that layout id is passed along with it.
     */
    public static ActivityTeacherProfileBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityTeacherProfileBinding bind(@NonNull View view, @Nullable Object component) {
        // The static ViewDataBinding.bind is declared to return the base type, so the cast narrows
        // it to this binding.
        return (ActivityTeacherProfileBinding)bind(component, view, R.layout.activity_teacher_profile);
    }
}
