/*
 * Hides back and keeps setting, so a main tab shows title, share and setting.
 */
package com.dalmero.energy.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Top bar of a main tab: title, share and setting buttons, no back button.
 */
public class TopBar extends BackShareSettingTopBar {

    public TopBar(Context context) {
        this(context, null);
    }

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs, false, true);
    }
}
