/*
 * Static screen showing customer service contact details from a fixed layout, with a title bar
 * whose back button closes the activity.
 */
package com.dalmero.energy.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.dalmero.energy.R;
import com.dalmero.energy.widget.TitleBar;

/**
 * 客服联系方式
 */

public class KeFuActivity extends BaseActivity {
    private TitleBar mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Like the other help pages, the no-title request has to come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_kefu);
        initView();
    }
    private void initView(){
        mTitle = (TitleBar)findViewById(R.id.title);
        mTitle.setTitle("客服联系方式");
        mTitle.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
