/*
 * Binds JoinActivity's etContact field to the view with id et_contact and clears it again on
 * unbind. Binding fails if that view is missing or has another type.
 */
package com.dalmero.energy.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmero.energy.R;
import com.xw.repo.XEditText;

public class JoinActivity_ViewBinding implements Unbinder {
    private JoinActivity target;

    /**
     * Uses the activity window's decor view as the root to search for the view.
     */
    public JoinActivity_ViewBinding(JoinActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public JoinActivity_ViewBinding(JoinActivity target, View source) {
        this.target = target;

        target.etContact = Utils.findRequiredViewAsType(source, R.id.et_contact, "field 'etContact'", XEditText.class);
    }

    @Override
    public void unbind() {
        JoinActivity target = this.target;
        // A second unbind throws, because target is set to null after the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etContact = null;
    }
}
