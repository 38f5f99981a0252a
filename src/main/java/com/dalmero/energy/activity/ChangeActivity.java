/*
 * Shows the member-info menu as a list and routes taps: rows 0, 1, 2 and 4 open the name,
 * password, personality and email screens, while row 3 opens a two-choice dialog whose pick is
 * posted straight to the server. The adapter is rebuilt in both onCreate and onResume, so
 * returning from a child screen redraws the list from a fresh ChangeAdapter. Sharing from the
 * title bar passes the launching intent's "id" extra, and onActivityResult forwards results to
 * UMShareAPI so the share flow can finish. A forced-offline reply from the server hands control to
 * ExitUtil.
 */
package com.dalmero.energy.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.dalmero.energy.R;
import com.dalmero.energy.adapter.ChangeAdapter;
import com.dalmero.energy.bean.ChangeBean;
import com.dalmero.energy.call.ChangeCallback;
import com.dalmero.energy.utils.ExitUtil;
import com.dalmero.energy.utils.ShowShareUtil;
import com.dalmero.energy.widget.TwoTitleBar;
import com.umeng.socialize.UMShareAPI;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

public class ChangeActivity extends BaseActivity implements View.OnClickListener {
    private ChangeAdapter mAdapter;
    private TwoTitleBar mTitleBar;
    private ListView list;
    /**
     * Starts as the launching intent, but each list tap overwrites it with the intent for the next
     * screen; the share listener reads getIntent() instead, so it is unaffected.
     */
    private Intent intent;
    Dialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android throws if a window feature is requested
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_change);
        initView();
        intent = getIntent();
        loadData();
        initEvent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume always follows onCreate, so on first start the adapter is built twice: once
        // from onCreate and once here.
        loadData();
    }

    public void initView() {
        mTitleBar = (TwoTitleBar) findViewById(R.id.title);
        list = (ListView) findViewById(R.id.list_change);
        mTitleBar.setTitle("会员信息修改");
        mTitleBar.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBar.setOnShareListenter(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An id of 0 counts as absent, since getIntExtra returns the default 0 when the
                // extra is missing; the share then gets an empty string rather than "0".
                if (getIntent().getIntExtra("id", 0) != 0) {
                    ShowShareUtil.getInstance(ChangeActivity.this).showShare(ChangeActivity.this, String.valueOf(getIntent().getIntExtra("id", 0)));
                } else {
                    ShowShareUtil.getInstance(ChangeActivity.this).showShare(ChangeActivity.this, "");
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the share library receive results from the screens it launched; without this, share
        // callbacks would not complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }

    public void initEvent() {
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions are fixed row indexes; any position other than 0 to 4 does nothing,
                // and row 3 opens a dialog instead of starting a screen.
                switch (position) {
                    case 0:
                        intent = new Intent(ChangeActivity.this, ChangeNameActivity.class);
                        startActivity(intent);
                        break;
                    case 1:
                        intent = new Intent(ChangeActivity.this, ChangePwdActivity.class);
                        startActivity(intent);
                        break;
                    case 2:
                        intent = new Intent(ChangeActivity.this, PersonalityActivity.class);
                        startActivity(intent);
                        break;
                    case 3:
                        showSexChooseDialog();
                        break;
                    case 4:
                        intent = new Intent(ChangeActivity.this, ChangeEmailActivity.class);
                        startActivity(intent);
                        break;
                }

            }
        });
    }

    private void showSexChooseDialog() {
        final String[] sexArry = new String[]{"男", "女"};// 性别选择
        final SharedPreferences sp = getSharedPreferences("info", Context.MODE_PRIVATE);
        AlertDialog.Builder builder = new AlertDialog.Builder(ChangeActivity.this);
        builder.setTitle("请选择性别");
        builder.setIcon(android.R.drawable.ic_dialog_info);
        // Index 0 is preselected every time, whatever the stored sex is, and a tap acts at once
        // because the dialog has no confirm button.
        builder.setSingleChoiceItems(sexArry, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.e("siyu", "已选：" + sexArry[which]);
                // Nothing is sent unless a non-zero id is stored, but the dialog still closes.
                // Picking "女" sends "F"; the other entry sends "M".
                if (sp.getInt("id",0)!=0){
                    if ("女".equals(sexArry[which])){
                        requestPost(String.valueOf(sp.getInt("id",0)),"F",sp.getString("token",null));
                    }else {

                        requestPost(String.valueOf(sp.getInt("id",0)),"M",sp.getString("token",null));
                    }
                }
                // This dialog parameter shadows the activity's dialog field, so the call closes
                // the choice dialog itself.
                dialog.dismiss();
            }
        });
        builder.show();
    }
    /**
     * Posts id, sex and token as form parameters. The result shows only as a toast, and the list
     * is not reloaded afterward.
     */
    public void requestPost(String id, String sex,String token) {
        OkHttpUtils
                .post()
                .url("https://www.service.example/app/cus/updateSex.app")
                .addParams("id",id)
                .addParams("sex",sex)
                .addParams("token",token)
                .build()
                .execute(new ChangeCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failure handling is left entirely to ChangeCallback; this class shows
                        // nothing on a network error.
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(ChangeBean response, int id) {
                        super.onResponse(response, id);
                        // Branches on the reply code: "000000" shows success, "666666" shows a
                        // centered forced-offline toast and calls ExitUtil.setExit, and any other
                        // code shows the server's errorMsg.
                        if ("000000".equals(response.getCode())){
                            Toast.makeText(ChangeActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                        }else if ("666666".equals(response.getCode())){
                            Toast toast = Toast.makeText(ChangeActivity.this, "您已被强制下线", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            ExitUtil.getInstance(ChangeActivity.this).setExit();
                        } else {
                            Toast.makeText(ChangeActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                });
    }

    public void loadData() {
        // A new adapter is created on every call rather than refreshing the existing one, so any
        // scroll position is lost on resume.
        mAdapter = new ChangeAdapter(this);
        list.setAdapter(mAdapter);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.cancel:
                dialog.dismiss();
                break;

        }

    }


}
