/*
 * Shows the about screen with a back button in the title bar and the installed version name read
 * from the package manager.
 */
package com.dalmero.energy.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dalmero.energy.R;
import com.dalmero.energy.widget.TitleBar;

/**
 * 关于：应用名称、版本号和简介
 */
public class AboutActivity extends BaseActivity {

    private TitleBar mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since a window feature cannot be requested once content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_about);
        initView();
    }

    private void initView() {
        mTitle = findViewById(R.id.title);
        mTitle.setTitle("关于");
        mTitle.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView version = findViewById(R.id.tv_version);
        try {
            version.setText("版本 " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            version.setVisibility(View.GONE);
        }
    }
}
