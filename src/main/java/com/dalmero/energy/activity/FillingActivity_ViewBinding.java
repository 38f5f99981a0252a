/*
 * Binds FillingActivity's buttonFill to the Button with id button_fill under a root view, and
 * nulls it on unbind. The one-argument constructor uses the window's decor view as the root.
 */
package com.dalmero.energy.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmero.energy.R;

public class FillingActivity_ViewBinding implements Unbinder {
  private FillingActivity target;

  public FillingActivity_ViewBinding(FillingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FillingActivity_ViewBinding(FillingActivity target, View source) {
    this.target = target;

    target.buttonFill = Utils.findRequiredViewAsType(source, R.id.button_fill, "field 'buttonFill'", Button.class);
  }

  @Override
  public void unbind() {
    FillingActivity target = this.target;
    // Unbinding twice throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonFill = null;
  }
}
