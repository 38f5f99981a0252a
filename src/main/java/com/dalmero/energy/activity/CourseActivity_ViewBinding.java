/*
 * Binds CourseActivity's four course-form XEditText fields to views found under a root view, and
 * sets them back to null on unbind; a second unbind throws.
 */
package com.dalmero.energy.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmero.energy.R;
import com.xw.repo.XEditText;

public class CourseActivity_ViewBinding implements Unbinder {
  private CourseActivity target;

  /**
   * Uses the window's decor view as the root, so it only works after setContentView has run.
   */
  public CourseActivity_ViewBinding(CourseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CourseActivity_ViewBinding(CourseActivity target, View source) {
    this.target = target;

    target.etCourse = Utils.findRequiredViewAsType(source, R.id.et_course, "field 'etCourse'", XEditText.class);
    target.etAssist = Utils.findRequiredViewAsType(source, R.id.et_assist, "field 'etAssist'", XEditText.class);
    target.etCategory = Utils.findRequiredViewAsType(source, R.id.et_category, "field 'etCategory'", XEditText.class);
    target.etDescribe = Utils.findRequiredViewAsType(source, R.id.et_describe, "field 'etDescribe'", XEditText.class);
  }

  @Override
  public void unbind() {
    CourseActivity target = this.target;
    // unbind may run once only. The target reference is dropped before the fields are cleared, so
    // a repeated call fails here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etCourse = null;
    target.etAssist = null;
    target.etCategory = null;
    target.etDescribe = null;
  }
}
