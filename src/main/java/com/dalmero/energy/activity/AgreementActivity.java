/*
 * Shows the user agreement layout under a title bar whose back button closes the screen.
 */
package com.dalmero.energy.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.dalmero.energy.R;
import com.dalmero.energy.widget.TitleBar;

/**
 * 用户协议
 */
public class AgreementActivity extends BaseActivity {

    private TitleBar mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Placed before setContentView, as window features must be requested before content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_agreement);
        initView();
    }

    private void initView() {
        mTitle = findViewById(R.id.title);
        mTitle.setTitle("用户协议");
        mTitle.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
