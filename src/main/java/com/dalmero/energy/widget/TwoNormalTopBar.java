/*
 * Passes back on and setting off, so it shows the same buttons as TwoTitleBar but inherits the
 * share and setting setters.
 */
package com.dalmero.energy.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Title bar with back and share buttons.
 */
public class TwoNormalTopBar extends BackShareSettingTopBar {

    public TwoNormalTopBar(Context context) {
        this(context, null);
    }

    public TwoNormalTopBar(Context context, AttributeSet attrs) {
        super(context, attrs, true, false);
    }
}
