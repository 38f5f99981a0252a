/*
 * Static help page about downloading courses to a mobile device: it shows a fixed layout, sets the
 * title bar text and closes itself when back is tapped.
 */
package com.dalmero.energy.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.dalmero.energy.R;
import com.dalmero.energy.widget.TitleBar;

/**
 * 如何下载课程到移动设备
 */

public class HelpDownloadActivity extends BaseActivity {

    private TitleBar mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs to come before setContentView, or the window feature request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_help_download);
        initView();
    }

    private void initView(){
        mTitleBar = (TitleBar)findViewById(R.id.title);
        mTitleBar.setTitle("如何下载课程到移动设备");
        mTitleBar.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
