/*
 * Shows back and share with its own share setter; setting stays hidden.
 */
package com.dalmero.energy.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.dalmero.energy.R;

/**
 * Title bar with back and share buttons.
 */
public class TwoTitleBar extends TitleBar {

    public TwoTitleBar(Context context) {
        this(context, null);
    }

    public TwoTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs, true, true, false);
    }

    public void setOnShareListenter(OnClickListener listener) {
        findViewById(R.id.tb_share).setOnClickListener(listener);
    }
}
