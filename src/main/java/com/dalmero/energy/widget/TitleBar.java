/*
 * Inflates R.layout.bar_top into this FrameLayout and sets the back, share and setting buttons to
 * VISIBLE or GONE. The setters then find views by id inside that inflated layout.
 */
package com.dalmero.energy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalmero.energy.R;

/**
 * Title bar placed in a screen's layout: a back button and a centred title. The other bars
 * reuse its layout (R.layout.bar_top) and show the share and setting buttons they need.
 */
public class TitleBar extends FrameLayout {

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        // The public constructor, the one used from XML, shows only the back button.
        this(context, attrs, true, false, false);
    }

    TitleBar(Context context, AttributeSet attrs, boolean back, boolean share, boolean setting) {
        super(context, attrs);
        // Attaching to this view means findViewById on the bar reaches the layout's children.
        inflate(context, R.layout.bar_top, this);
        findViewById(R.id.tb_back).setVisibility(back ? VISIBLE : GONE);
        findViewById(R.id.tb_share).setVisibility(share ? VISIBLE : GONE);
        findViewById(R.id.tb_setting).setVisibility(setting ? VISIBLE : GONE);
    }

    public void setTitle(String title) {
        ((TextView) findViewById(R.id.tb_title)).setText(title);
    }

    /**
     * Takes a string resource id rather than text.
     */
    public void setTitle(int resId) {
        ((TextView) findViewById(R.id.tb_title)).setText(resId);
    }

    public void setOnBackListener(OnClickListener listener) {
        findViewById(R.id.tb_back).setOnClickListener(listener);
    }
}
