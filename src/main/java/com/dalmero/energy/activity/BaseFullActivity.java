/*
 * Screens that extend this one hide the status bar by setting the fullscreen window flag.
 */
package com.dalmero.energy.activity;

import android.os.Bundle;
import android.view.WindowManager;

/**
 * A screen without the status bar, e.g. the splash.
 */
public class BaseFullActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag and the mask are both FLAG_FULLSCREEN, so only that bit of the window flags
        // changes.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
