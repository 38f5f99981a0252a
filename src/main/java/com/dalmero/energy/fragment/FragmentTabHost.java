package com.dalmero.energy.fragment;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The main screen's tab host: each tab shows its fragment, added under the tab's tag.
 */
public class FragmentTabHost extends androidx.fragment.app.FragmentTabHost {

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
