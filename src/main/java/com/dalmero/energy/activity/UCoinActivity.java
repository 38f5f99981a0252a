/*
 * Static page explaining U币, with a back button that finishes it. On newer devices the navigation
 * bar is made transparent before the views are wired.
 */
package com.dalmero.energy.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.dalmero.energy.R;
import com.dalmero.energy.widget.TitleBar;

/**
 * @描述 U币说明页面
 */
public class UCoinActivity extends BaseActivity {
    private TitleBar mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题
        setContentView(R.layout.activity_ucoin);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
            // Context.getColor(int) needs API 23, so the color is only set on M and later. The
            // outer Lollipop check is always true whenever this one is.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                getWindow().setNavigationBarColor(getColor(R.color.transparent));
            }
        }
        initView();
    }

    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.title);
        mTitleBar.setTitle("什么是U币");
        mTitleBar.setOnBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

}
