/*
 * Shows the advertising-cooperation page with a back button and a share button. Sharing passes the
 * optional "id" extra of the starting intent to ShowShareUtil. Activity results are forwarded to
 * UMShareAPI.
 */
package com.dalmero.energy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ScrollView;

import com.dalmero.energy.R;
import com.dalmero.energy.utils.ShowShareUtil;
import com.dalmero.energy.widget.TwoTitleBar;
import com.umeng.socialize.UMShareAPI;

/**
 * @描述 广告合作页面
 */
public class AdvertisingActivity extends BaseActivity {
    private TwoTitleBar mTitle;
    private ScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before setContentView; requesting a window feature after content is added
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题
        setContentView(R.layout.activity_advertising);
        initView();
    }

    private void initView() {
        mTitle = (TwoTitleBar) findViewById(R.id.title);
        scrollView = (ScrollView) findViewById(R.id.sv);
        scrollView.setHorizontalFadingEdgeEnabled(false);
        mTitle.setTitle("广告合作");
        mTitle.setOnBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mTitle.setOnShareListenter(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = getIntent();
                // A missing extra (null) and an empty one both go to the else branch, which shares
                // with an empty string.
                if (!TextUtils.isEmpty(intent.getStringExtra("id"))) {
                    ShowShareUtil.getInstance(AdvertisingActivity.this)
                            .showShare(AdvertisingActivity.this,
                                    intent.getStringExtra("id"));
                } else {
                    ShowShareUtil.getInstance(AdvertisingActivity.this)
                            .showShare(AdvertisingActivity.this, "");
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passing the result on lets the sharing SDK finish a share that returns through this
        // activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
