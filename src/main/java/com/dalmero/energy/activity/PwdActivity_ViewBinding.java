/*
 * Butter Knife binding for PwdActivity that fills its title bar, user and email inputs and button
 * by id, and clears them on unbind.
 */
package com.dalmero.energy.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmero.energy.R;
import com.dalmero.energy.widget.TitleBar;

public class PwdActivity_ViewBinding implements Unbinder {
  private PwdActivity target;

  public PwdActivity_ViewBinding(PwdActivity target) {
    // The root is the decor view, so bind only after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public PwdActivity_ViewBinding(PwdActivity target, View source) {
    this.target = target;

    // Throws, naming the field, if an id is missing or has another view type.
    target.barTitle2 = Utils.findRequiredViewAsType(source, R.id.bar_title2, "field 'barTitle2'", TitleBar.class);
    target.etUser = Utils.findRequiredViewAsType(source, R.id.et_user, "field 'etUser'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    target.btnPwd = Utils.findRequiredViewAsType(source, R.id.btn_pwd, "field 'btnPwd'", Button.class);
  }

  @Override
  public void unbind() {
    PwdActivity target = this.target;
    // Only one unbind is allowed; a repeat throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.barTitle2 = null;
    target.etUser = null;
    target.etEmail = null;
    target.btnPwd = null;
  }
}
