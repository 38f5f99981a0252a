/*
 * Shows a static instructions page for the link list, titled through a TitleBar whose back button
 * closes it.
 */
package com.dalmero.energy.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.dalmero.energy.R;
import com.dalmero.energy.widget.TitleBar;

public class LinkInstructionActivity extends BaseActivity {
    private TitleBar mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, as in the other screens.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_link_instruction);
        initView();
    }

    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.title);
        mTitleBar.setTitle("友情链接说明");
        mTitleBar.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
