/*
 * Binds TeacherActivity's five XEditText fields from the activity's view tree and clears them
 * again on unbind. The one-argument constructor searches from the window's decor view. Each lookup
 * goes through Utils.findRequiredViewAsType by id and type, with the field name used in the
 * failure message.
 */
package com.dalmero.energy.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmero.energy.R;
import com.xw.repo.XEditText;

public class TeacherActivity_ViewBinding implements Unbinder {
  private TeacherActivity target;

  public TeacherActivity_ViewBinding(TeacherActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TeacherActivity_ViewBinding(TeacherActivity target, View source) {
    this.target = target;

    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", XEditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", XEditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", XEditText.class);
    target.etSpecialty = Utils.findRequiredViewAsType(source, R.id.et_specialty, "field 'etSpecialty'", XEditText.class);
    target.etIntroduce = Utils.findRequiredViewAsType(source, R.id.et_introduce, "field 'etIntroduce'", XEditText.class);
  }

  @Override
  public void unbind() {
    TeacherActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.etPhone = null;
    target.etEmail = null;
    target.etSpecialty = null;
    target.etIntroduce = null;
  }
}
