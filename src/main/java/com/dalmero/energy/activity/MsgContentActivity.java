/*
 * Shows one message's detail: onCreate keeps the launching intent, and initView fills the title,
 * time and content views from its "title", "time" and "comment" extras, the keys MessageActivity
 * puts in, with the title bar's back button finishing the activity.
 */
package com.dalmero.energy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dalmero.energy.R;
import com.dalmero.energy.widget.TitleBar;

public class MsgContentActivity extends BaseActivity {
    private TitleBar mTitleBar;
    private TextView mTitleMsg;
    private TextView mTime;
    private TextView mContent;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_content_msg);
        intent = getIntent();
        initView();

    }

    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.titleBar);
        mTitleMsg = (TextView) findViewById(R.id.titleMsg);
        mTime = (TextView) findViewById(R.id.time);
        mContent = (TextView) findViewById(R.id.content);
        mTitleBar.setTitle("消息详情");
        mTitleBar.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // A missing extra yields null, which TextView shows as empty text.
        mTitleMsg.setText(intent.getStringExtra("title"));
        mTime.setText(intent.getStringExtra("time"));
        mContent.setText(intent.getStringExtra("comment"));
    }

}
