/*
 * Static page explaining the reward and cash-out rules, opened from TeamActivity's underlined
 * link. Its title bar's back button only closes the screen.
 */
package com.dalmero.energy.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.dalmero.energy.R;
import com.dalmero.energy.widget.TitleBar;

/**
 * @描述 奖励制度及提现说明界面
 */
public class TeamCashActivity extends BaseActivity {
    private TitleBar mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, while the framework still accepts window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题
        setContentView(R.layout.activity_team_cash);
        initView();
    }

    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.title);
        mTitleBar.setTitle("奖励制度及提现制度说明");
        mTitleBar.setOnBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

}
