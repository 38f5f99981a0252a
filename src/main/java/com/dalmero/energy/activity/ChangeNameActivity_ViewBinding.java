/*
 * Butter Knife binding that looks up ChangeNameActivity's title bar, name input and save button by
 * id and writes them into its fields. unbind nulls them and may run only once.
 */
package com.dalmero.energy.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmero.energy.R;
import com.dalmero.energy.widget.TitleBar;
import com.xw.repo.XEditText;

public class ChangeNameActivity_ViewBinding implements Unbinder {
  private ChangeNameActivity target;

  public ChangeNameActivity_ViewBinding(ChangeNameActivity target) {
    // The decor view is the root, so the layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public ChangeNameActivity_ViewBinding(ChangeNameActivity target, View source) {
    this.target = target;

    // A missing id or a wrong view type fails here with the quoted field name, not later as a
    // null.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TitleBar.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", XEditText.class);
    target.mSave = Utils.findRequiredViewAsType(source, R.id.save, "field 'mSave'", Button.class);
  }

  @Override
  public void unbind() {
    ChangeNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.etName = null;
    target.mSave = null;
  }
}
