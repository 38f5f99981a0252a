/*
 * Shows the top-up record list for the account id passed in the intent's "id" extra. onCreate
 * builds the views, then either posts the id and the "token" from the "info" preferences to the
 * server when online, or offline shows the last result cached under "MyTopBean". A response whose
 * code is "666666" shows a forced-offline toast and calls ExitUtil.setExit instead of filling the
 * list. The title bar's share button and onActivityResult both work through the UMShare SDK.
 */
package com.dalmero.energy.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dalmero.energy.R;
import com.dalmero.energy.adapter.MyTopUpAdapter;
import com.dalmero.energy.bean.MyTopBean;
import com.dalmero.energy.call.MyTopCallback;
import com.dalmero.energy.utils.ACache;
import com.dalmero.energy.utils.ExitUtil;
import com.dalmero.energy.utils.NetworkUtils;
import com.dalmero.energy.utils.ShowShareUtil;
import com.dalmero.energy.widget.TwoTitleBar;
import com.umeng.socialize.UMShareAPI;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class MyTopUpActivity extends BaseActivity {

    private TwoTitleBar mTitleBar;
    private ListView mList;
    private MyTopUpAdapter mAdapter;
    private Intent intent;
    private SharedPreferences sp;
    private ACache mACache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_my_top_up);
        mACache = ACache.get(this);
        sp = getSharedPreferences("info", MODE_PRIVATE);

        intent = getIntent();

        // initView must run before any loadData, since loadData sets the adapter on mList, which
        // initView looks up.
        initView();

        String id = intent.getStringExtra("id");
        MyTopBean myTopBean = (MyTopBean) mACache.getAsObject("MyTopBean");
        if (NetworkUtils.isAvailable(MyTopUpActivity.this)) {
            // Online without an id, no request is made and the cache is skipped too, so the list
            // stays empty.
            if (!TextUtils.isEmpty(id)) {
                // The token defaults to null when none has been saved and is passed on as is.
                request(id, sp.getString("token", null));
            }
        } else {
            // The cache key does not include the id, so offline the last stored result is shown
            // whatever id this screen was opened with.
            if (myTopBean != null) {
                loadData(myTopBean.getList());
            }
        }


    }

    public void request(String id, String token) {
        OkHttpUtils.post().url("https://api.example/app/account/chongzhi.app")
                .addParams("id", id)
                .addParams("token", token)
                .build().execute(new MyTopCallback() {

            @Override
            public MyTopBean parseNetworkResponse(Response response, int id) throws Exception {
                String string = response.body().string();
                MyTopBean myTopBean = new Gson().fromJson(string, MyTopBean.class);
                // Every parsed response is cached, including one carrying the "666666" code.
                mACache.put("MyTopBean", myTopBean);
                return myTopBean;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }

            @Override
            public void onResponse(MyTopBean response, int id) {
                super.onResponse(response, id);
                // Comparing from the constant side avoids a NullPointerException when getCode()
                // returns null.
                if ("666666".equals(response.getCode())) {
                    Toast toast = Toast.makeText(MyTopUpActivity.this, "您已被强制下线", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    ExitUtil.getInstance(MyTopUpActivity.this).setExit();
                } else {
                    loadData(response.getList());
                }
            }
        });
    }

    private void initView() {
        mTitleBar = (TwoTitleBar) findViewById(R.id.title);
        mList = (ListView) findViewById(R.id.list);
        mTitleBar.setTitle("我的充值记录");
        mTitleBar.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mTitleBar.setOnShareListenter(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With an empty or missing id the share is started with "" instead of null.
                if (!TextUtils.isEmpty(intent.getStringExtra("id"))) {
                    ShowShareUtil.getInstance(MyTopUpActivity.this)
                            .showShare(MyTopUpActivity.this, intent.getStringExtra("id"));
                }else {
                    ShowShareUtil.getInstance(MyTopUpActivity.this)
                            .showShare(MyTopUpActivity.this, "");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI so the results of a share started from this
        // screen reach the SDK.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void loadData(List<MyTopBean.MyTopLisy> data) {
        mAdapter = new MyTopUpAdapter(this, data);
        mList.setAdapter(mAdapter);
    }


}
