/*
 * Static information screen titled "会员如何免费看视频". Its title bar can close the screen or open the
 * share sheet.
 */
package com.dalmero.energy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.dalmero.energy.R;
import com.dalmero.energy.utils.ShowShareUtil;
import com.dalmero.energy.widget.TwoTitleBar;
import com.umeng.socialize.UMShareAPI;

/**
 * 免费活动
 */
public class FreeActivity extends BaseActivity {

    private TwoTitleBar mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_free);

        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results back to the UMeng share SDK; a share started from the title bar needs
        // this to finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void initView() {
        mTitleBar = (TwoTitleBar) findViewById(R.id.title);
        mTitleBar.setTitle("会员如何免费看视频");
        mTitleBar.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FreeActivity.this.finish();
            }
        });
        mTitleBar.setOnShareListenter(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty string is passed as the share argument, the same value FillingActivity
                // uses.
                ShowShareUtil.getInstance(FreeActivity.this).showShare(FreeActivity.this, "");
            }
        });
    }
}
