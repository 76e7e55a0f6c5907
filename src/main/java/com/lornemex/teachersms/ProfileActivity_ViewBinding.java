/*
 * Looks up ProfileActivity's seven text views and its circular image view in the layout by id,
 * assigns each to its field, and nulls all eight fields in unbind. The one-argument constructor
 * uses the window's decor view as the root, so setContentView has to run before binding.
 */
package com.lornemex.teachersms;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileActivity_ViewBinding implements Unbinder {
    private ProfileActivity target;

    public ProfileActivity_ViewBinding(ProfileActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ProfileActivity_ViewBinding(ProfileActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or belongs to another view type; the quoted
        // string names the field in the error.
        target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
        target.txtEmail = Utils.findRequiredViewAsType(source, R.id.txtEmail, "field 'txtEmail'", TextView.class);
        target.txtAddress = Utils.findRequiredViewAsType(source, R.id.txtAddress, "field 'txtAddress'", TextView.class);
        target.txtPhone = Utils.findRequiredViewAsType(source, R.id.txtPhone, "field 'txtPhone'", TextView.class);
        // The layout id here is txtLandline and the image id is imgView, so ids and field names do
        // not always match and both sides must be checked when renaming.
        target.txtLandLine = Utils.findRequiredViewAsType(source, R.id.txtLandline, "field 'txtLandLine'", TextView.class);
        target.txtDesignation = Utils.findRequiredViewAsType(source, R.id.txtDesignation, "field 'txtDesignation'", TextView.class);
        target.txtLicenseNo = Utils.findRequiredViewAsType(source, R.id.txtLicenseNo, "field 'txtLicenseNo'", TextView.class);
        target.circleImageView = Utils.findRequiredViewAsType(source, R.id.imgView, "field 'circleImageView'", CircleImageView.class);
    }

    @Override
    public void unbind() {
        ProfileActivity target = this.target;
        // A second unbind call throws, since target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtName = null;
        target.txtEmail = null;
        target.txtAddress = null;
        target.txtPhone = null;
        target.txtLandLine = null;
        target.txtDesignation = null;
        target.txtLicenseNo = null;
        target.circleImageView = null;
    }
}
