/*
 * Looks up the six status buttons by id inside a given view and assigns them into
 * AppliedTeacherActivity's package-visible fields; unbind clears them again and allows only one
 * unbind per binding.
 */
package com.dalmero.energy.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmero.energy.R;

public class AppliedTeacherActivity_ViewBinding implements Unbinder {
  private AppliedTeacherActivity target;

  public AppliedTeacherActivity_ViewBinding(AppliedTeacherActivity target) {
    // This variant searches the whole window's decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  public AppliedTeacherActivity_ViewBinding(AppliedTeacherActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not a Button; the quoted
    // field name is used in that error message.
    target.teacherYes = Utils.findRequiredViewAsType(source, R.id.teacher_yes, "field 'teacherYes'", Button.class);
    target.teacherProgress = Utils.findRequiredViewAsType(source, R.id.teacher_progress, "field 'teacherProgress'", Button.class);
    target.teacherNo = Utils.findRequiredViewAsType(source, R.id.teacher_no, "field 'teacherNo'", Button.class);
    target.courseYes = Utils.findRequiredViewAsType(source, R.id.course_yes, "field 'courseYes'", Button.class);
    target.courseProgress = Utils.findRequiredViewAsType(source, R.id.course_progress, "field 'courseProgress'", Button.class);
    target.courseNo = Utils.findRequiredViewAsType(source, R.id.course_no, "field 'courseNo'", Button.class);
  }

  @Override
  public void unbind() {
    AppliedTeacherActivity target = this.target;
    // The target is nulled below, so a second unbind call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.teacherYes = null;
    target.teacherProgress = null;
    target.teacherNo = null;
    target.courseYes = null;
    target.courseProgress = null;
    target.courseNo = null;
  }
}
