/*
 * Adds nothing to TopBar; both constructors pass straight through.
 */
package com.dalmero.energy.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Top bar of the cooperation tab, the same as TopBar.
 */
public class DeleteTopBar extends TopBar {

    public DeleteTopBar(Context context) {
        this(context, null);
    }

    public DeleteTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
