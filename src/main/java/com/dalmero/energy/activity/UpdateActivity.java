/*
 * Shows the how-to-update help screen, with a title bar whose back control closes the activity.
 */
package com.dalmero.energy.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.dalmero.energy.R;
import com.dalmero.energy.widget.TitleBar;

public class UpdateActivity extends BaseActivity {
    private TitleBar mTitleBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, because the framework rejects
        // feature requests once content is set, so keep this order when editing.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_update);
        initView();
    }

    private void initView() {
        mTitleBar = findViewById(R.id.title);
        mTitleBar.setTitle("如何更新到新版本");
        mTitleBar.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
