/*
 * Shows a help menu as a list whose rows open separate help screens. HelpAdapter fills the list,
 * and the activity itself handles taps on it. onCreate builds the title bar, sets the adapter and
 * then attaches the item listener, and onResume sets a fresh adapter each time the screen comes
 * back. The title bar's share button opens the share dialog with an empty id, and share results
 * come back through onActivityResult to UMShareAPI.
 */
package com.dalmero.energy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalmero.energy.R;
import com.dalmero.energy.adapter.HelpAdapter;
import com.dalmero.energy.utils.ShowShareUtil;
import com.dalmero.energy.widget.TwoTitleBar;
import com.umeng.socialize.UMShareAPI;

/**
 * 帮助
 */

public class HelpActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Reused for each navigation from the list, so it only ever holds the last intent started.
     */
    private Intent intent;
    private ListView mList;

    private HelpAdapter mAdapter;


    private TwoTitleBar mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features can no longer be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_help);
        initView();
        // loadData needs mList from initView, so this order matters; initEvent only attaches the
        // listener and works with whichever adapter is set.
        loadData();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    private void initView() {
        mTitleBar = (TwoTitleBar)findViewById(R.id.title);
        mList = (ListView)findViewById(R.id.list);

        mTitleBar.setTitle("帮助");
        mTitleBar.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTitleBar.setOnShareListenter(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ShowShareUtil.getInstance(HelpActivity.this).showShare(HelpActivity.this,"");

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result so the share SDK can finish a share flow started from the title bar.
        UMShareAPI.get(this).onActivityResult(requestCode,resultCode,data);
    }

    private void initEvent() {
        mList.setOnItemClickListener(this);



    }

    private void loadData() {

        // A new adapter is built on every call, so any state the old adapter held is dropped.
        mAdapter = new HelpAdapter(this);
        mList.setAdapter(mAdapter);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions map to screens by index, so the row order in HelpAdapter must match these
        // cases; positions past 3 do nothing.
        switch (position) {
            case 0:// U坊币是什么
                intent = new Intent(this, UCoinActivity.class);
                startActivity(intent);
                break;
            case 1://如何获取课程中的素材…
                intent = new Intent(this, HelpMaterialActivity.class);
                startActivity(intent);

                break;
            case 2:// 如何下载课程到移动设备
                intent = new Intent(this, HelpDownloadActivity.class);
                startActivity(intent);
                break;
            case 3:
                intent = new Intent(this, UpdateActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }
}
