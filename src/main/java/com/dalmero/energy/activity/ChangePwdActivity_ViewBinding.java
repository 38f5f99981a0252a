/*
 * Binds ChangePwdActivity's three password XEditText fields to views found under a root view, and
 * sets them back to null on unbind; a second unbind throws.
 */
package com.dalmero.energy.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmero.energy.R;
import com.xw.repo.XEditText;

public class ChangePwdActivity_ViewBinding implements Unbinder {
  private ChangePwdActivity target;

  /**
   * Uses the window's decor view as the root, so it only works after the activity has set its
   * content view.
   */
  public ChangePwdActivity_ViewBinding(ChangePwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangePwdActivity_ViewBinding(ChangePwdActivity target, View source) {
    this.target = target;

    // Throws if the id is missing from the layout or the view found is not an XEditText.
    target.etOld = Utils.findRequiredViewAsType(source, R.id.et_old, "field 'etOld'", XEditText.class);
    target.etNew = Utils.findRequiredViewAsType(source, R.id.et_new, "field 'etNew'", XEditText.class);
    target.etDetermine = Utils.findRequiredViewAsType(source, R.id.et_determine, "field 'etDetermine'", XEditText.class);
  }

  @Override
  public void unbind() {
    ChangePwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etOld = null;
    target.etNew = null;
    target.etDetermine = null;
  }
}
