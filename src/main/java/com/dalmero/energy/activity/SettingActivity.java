/*
 * Builds the settings menu, whose entries depend on whether a user name is stored, and sends each
 * entry to its screen, to the share sheet or to account cancellation. loadData reads the "info"
 * preferences, builds a list of labels and hands it to a SettingAdapter whose click callback
 * switches on the label text. It runs in onCreate and again in onResume, so the menu and the
 * logout button follow login changes made on other screens. Cancelling the account goes from
 * cancelAccountDialog to requestPost, which posts a JSON body and, on success, calls
 * ExitUtil.setExit and closes the screen. The logout button calls the same exit without any
 * request.
 */
package com.dalmero.energy.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dalmero.energy.R;
import com.dalmero.energy.adapter.SettingAdapter;
import com.dalmero.energy.bean.CancelBean;
import com.dalmero.energy.bean.ChangeBean;
import com.dalmero.energy.call.ChangeCallback;
import com.dalmero.energy.utils.ACache;
import com.dalmero.energy.utils.ExitUtil;
import com.dalmero.energy.utils.ShowShareUtil;
import com.dalmero.energy.widget.TitleBar;
import com.umeng.socialize.UMShareAPI;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

public class SettingActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private TitleBar mTitleBar;
    private Button exit;
    private ListView mListView;

    /**
     * The labels are compile-time constants because they are both the text shown in the list and
     * the case labels of the callback's switch, and Java accepts only constant strings there.
     */
    private static final String CHANGE_USERINFO = "会员信息修改";
    private static final String FEEDBACK = "用户反馈";
    private static final String ABOUT = "关于";
    private static final String HELP = "帮助信息";
    private static final String SHARE = "分享我的学习";
    private static final String DESTORY_ACCOUNT = "注销账号";
    private SettingAdapter mAdapter;

    /**
     * Every navigation case shares this field, and each click overwrites it before starting the
     * next activity.
     */
    private Intent intent;
    private ACache mCache;
    SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_setting);
        // Context.getColor(int) exists only from API 23, so the navigation bar is made transparent
        // only on Marshmallow and later; the inner check already covers the outer Lollipop one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Window window = getWindow();
                //导航栏底色透明
                window.setNavigationBarColor(this.getColor(R.color.transparent));
            }
        }
        mCache = ACache.get(this);
        initView();
        initEvent();
        loadData();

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

    public void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.title);
        mListView = (ListView) findViewById(R.id.list);
        exit = (Button) findViewById(R.id.exit);
        mTitleBar.setTitle("设置");
        mTitleBar.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns the button gray as feedback, then ends the session through
                // ExitUtil.setExit and closes settings without waiting for a server.
                exit.setBackgroundResource(R.color.listGray);
                ExitUtil.getInstance(SettingActivity.this).setExit();
                finish();
            }
        });
    }

    public void initEvent() {
    }

    public void loadData() {
        sp = getSharedPreferences("info", Context.MODE_PRIVATE);
        // The user name read here is the only signal for login state on this screen; null and an
        // empty string both count as logged out.
        String str = sp.getString("userName", null);
        List<String> list = new ArrayList<>();
        //如果已登录
        if (!TextUtils.isEmpty(str)) {
            list.add(CHANGE_USERINFO);
            list.add(FEEDBACK);
            list.add(ABOUT);
            list.add(HELP);
            list.add(SHARE);
            list.add(DESTORY_ACCOUNT);
            exit.setVisibility(View.VISIBLE);
        } else {
            list.add(FEEDBACK);
            list.add(ABOUT);
            list.add(HELP);
            list.add(SHARE);
            exit.setVisibility(View.GONE);
        }
        // A new adapter is built on every call, so entries never pile up when onResume runs again.
        mAdapter = new SettingAdapter(this, list);
        // Dispatch is by label rather than by position, so one callback works for both the
        // six-entry list and the four-entry list.
        mAdapter.setClicklistener(new SettingAdapter.settingClicklistener() {
            @Override
            public void clickSettingItem(String item) {
                switch (item) {
                    case CHANGE_USERINFO:
                        intent = new Intent(SettingActivity.this, ChangeActivity.class);
                        startActivity(intent);
                        break;
                    case FEEDBACK:
                        intent = new Intent(SettingActivity.this, FeedbackActivity.class);
                        startActivity(intent);
                        break;
                    case ABOUT:
                        intent = new Intent(SettingActivity.this, AboutActivity.class);
                        startActivity(intent);
                        break;
                    case HELP:
                        intent = new Intent(SettingActivity.this, HelpActivity.class);
                        startActivity(intent);
                        break;
                    case SHARE:
                        ShowShareUtil.getInstance(SettingActivity.this).showShare
                                (SettingActivity.this,"");
                        break;
                    case DESTORY_ACCOUNT:
                        cancelAccountDialog();
                        break;
                }
            }
        });
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions 0 to 5 follow the order of the six-entry list built in loadData.
        switch (position) {
            case 0:
                intent = new Intent(SettingActivity.this, ChangeActivity.class);
                startActivity(intent);
                break;
            case 1:
                intent = new Intent(SettingActivity.this, FeedbackActivity.class);
                startActivity(intent);
                break;
            case 2:
                intent = new Intent(SettingActivity.this, AboutActivity.class);
                startActivity(intent);
                break;
            case 3:
                intent = new Intent(SettingActivity.this, HelpActivity.class);
                startActivity(intent);
                break;
            case 4:
                ShowShareUtil.getInstance(SettingActivity.this).showShare
                        (SettingActivity.this,"");
                break;
            case 5:
                cancelAccountDialog();
                break;
        }
    }

    //是否注销账号
    public void cancelAccountDialog() {
        // The id and token are read when the dialog is built. A missing id becomes 0 and a missing
        // token becomes null, and those values are sent as they are.
        final SharedPreferences sp = getSharedPreferences("info", Context.MODE_PRIVATE);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否确定注销账号");
        // A null listener means Cancel only closes the dialog and sends nothing.
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //注销账户请求
                requestPost(sp.getInt("id", 0), sp.getString("token", null));
            }
        });
        builder.create().show();
    }

    //注销账号
    public void requestPost(int id, String token) {
        // Unlike the form-encoded posts on other screens, this request sends a CancelBean
        // serialized by Gson as a JSON string body, with an application/json media type.
        OkHttpUtils.postString()
                .url("https://www.app.example/app/cus/cancellationOfAccount.app")
                .content(new Gson().toJson(new CancelBean(id, token)))
                .mediaType(MediaType.parse("application/json"))
                .build()
                .execute(new ChangeCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // A transport failure only shows a "check the network" toast; the dialog
                        // is already closed, so the user has to open it again to retry.
                        Toast.makeText(SettingActivity.this, "请检查网络", Toast.LENGTH_SHORT)
                                .show();
                    }

                    @Override
                    public void onResponse(ChangeBean response, int id) {
                        super.onResponse(response, id);
                        // Success ends the session through ExitUtil.setExit and closes settings.
                        // Any other code shows the server's errorMsg and changes nothing on the
                        // device.
                        if ("000000".equals(response.getCode())) {
                            Toast.makeText(SettingActivity.this, "注销成功", Toast.LENGTH_SHORT)
                                    .show();
                            ExitUtil.getInstance(SettingActivity.this).setExit();
                            finish();
                        } else {
                            Toast.makeText(SettingActivity.this, response.getErrorMsg(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    //友盟分享回调
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to the share SDK so that the share sheet opened from the share entry
        // gets its callback.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
