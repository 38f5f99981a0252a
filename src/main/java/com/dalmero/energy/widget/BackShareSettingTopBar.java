/*
 * Shows the share button always and lets subclasses choose back and setting through the
 * package-private constructor.
 */
package com.dalmero.energy.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.dalmero.energy.R;

/**
 * Title bar with back, share and setting buttons; the subclasses leave out back or setting.
 */
public class BackShareSettingTopBar extends TitleBar {

    public BackShareSettingTopBar(Context context) {
        this(context, null);
    }

    public BackShareSettingTopBar(Context context, AttributeSet attrs) {
        this(context, attrs, true, true);
    }

    BackShareSettingTopBar(Context context, AttributeSet attrs, boolean back, boolean setting) {
        super(context, attrs, back, true, setting);
    }

    /**
     * The button ids come from the layout that TitleBar inflates, so both listeners work whether
     * or not the button is visible.
     */
    public void setOnShareListener(OnClickListener listener) {
        findViewById(R.id.tb_share).setOnClickListener(listener);
    }

    public void setOnSettingListener(OnClickListener listener) {
        findViewById(R.id.tb_setting).setOnClickListener(listener);
    }
}
