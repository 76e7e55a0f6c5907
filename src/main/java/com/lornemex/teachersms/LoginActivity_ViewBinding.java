/*
 * Assigns the login form's three text fields and two buttons to LoginActivity fields, and clears
 * them on unbind. Construction with the activity alone searches the window's decor view, so
 * setContentView must run first; each lookup fails if its id is missing. The checkbox is not bound
 * here, which is why LoginActivity finds it itself. A second unbind throws IllegalStateException.
 */
package com.lornemex.teachersms;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.editName = Utils.findRequiredViewAsType(source, R.id.editName, "field 'editName'", EditText.class);
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.editPassword, "field 'editPassword'", EditText.class);
    target.editSchoolCode = Utils.findRequiredViewAsType(source, R.id.editSchoolCode, "field 'editSchoolCode'", EditText.class);
    target.btnSignIn = Utils.findRequiredViewAsType(source, R.id.btnSignIn2, "field 'btnSignIn'", Button.class);
    target.btnRecover = Utils.findRequiredViewAsType(source, R.id.btnForget2, "field 'btnRecover'", Button.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editName = null;
    target.editPassword = null;
    target.editSchoolCode = null;
    target.btnSignIn = null;
    target.btnRecover = null;
  }
}
