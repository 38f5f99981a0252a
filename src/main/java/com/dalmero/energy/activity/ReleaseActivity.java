/*
 * Shows the signed-in user's releases in a list, loaded from the server or, when there is no
 * network, from a cached copy. onCreate opens the "info" preferences and the ACache, then initView
 * wires the title bar and picks the source: offline it reads the cached "ReleaseBean", online it
 * posts the stored id and token through requestRelease. Every parsed response is cached in
 * parseNetworkResponse, and successful ones reach loadData, which swaps in a fresh ReleaseAdapter.
 * onResume repeats the request, so the list follows the stored login each time the screen comes
 * back.
 */
package com.dalmero.energy.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dalmero.energy.R;
import com.dalmero.energy.adapter.ReleaseAdapter;
import com.dalmero.energy.bean.ReleaseBean;
import com.dalmero.energy.call.ReleaseCallback;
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

/**
 * 类描述：我的发布
 */
public class ReleaseActivity extends BaseActivity {
    private TwoTitleBar mTitleBar;
    private ListView mList;
    private SharedPreferences sp;
    private ACache mACache;
    private ReleaseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_release);
        // "info" is the preferences file that holds both the id and the token; onResume reopens
        // the same file.
        sp = getSharedPreferences("info", Context.MODE_PRIVATE);
        mACache = ACache.get(this);
        initView();
    }

    private void initView() {
        mTitleBar = (TwoTitleBar) findViewById(R.id.title);
        mList = (ListView) findViewById(R.id.list);
        mTitleBar.setTitle("我的发布");
        mTitleBar.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBar.setOnShareListenter(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowShareUtil.getInstance(ReleaseActivity.this).showShare
                        (ReleaseActivity.this,"");
            }
        });
        //判断网络状态
        if (!NetworkUtils.isAvailable(this)) {
            //获取缓存
            ReleaseBean releaseBean = (ReleaseBean) mACache.getAsObject("ReleaseBean");
            // With nothing cached, no adapter is set and the list stays empty.
            if (releaseBean != null) {
                loadData(releaseBean.getData());
            }
        } else {
            // An id of 0, which is also the default when the key is missing, skips the request, so
            // no call is made without a stored id.
            if (sp.getInt("id", 0) != 0) {
                requestRelease(String.valueOf(sp.getInt("id", 0)), sp.getString("token",
                        null));
            }
        }
    }

    //友盟分享回调
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to the share SDK so that a share started from the title bar can finish
        // its callback.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    public void requestRelease(String id, String token) {

        OkHttpUtils.post()
                .url("https://www.app.example/app/course/byteacher.app")
                .addParams("id", id)
                .addParams("token", token)
                .build()
                .execute(new ReleaseCallback() {
                    @Override
                    public ReleaseBean parseNetworkResponse(Response response, int id) throws
                            Exception {
                        // The body can be read only once, so the same string is both logged and
                        // parsed.
                        String str = response.body().string();
                        Log.e("siyu ReleaseActivity", str);
                        Gson gson = new Gson();
                        ReleaseBean releaseBean = gson.fromJson(str, ReleaseBean.class);
                        //存入缓存
                        mACache.put("ReleaseBean", releaseBean);
                        return releaseBean;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(ReleaseBean response, int id) {
                        super.onResponse(response, id);
                        // Only "000000" fills the list. "666666" shows a centred toast and calls
                        // ExitUtil.setExit, and any other code shows the server's error message.
                        if ("000000".equals(response.getCode())) {
                            loadData(response.getData());
                        } else if ("666666".equals(response.getCode())) {
                            Toast toast=Toast.makeText(ReleaseActivity.this,"您已被强制下线",
                                    Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            ExitUtil.getInstance(ReleaseActivity.this).setExit();
                        } else {
                            Toast.makeText(ReleaseActivity.this, response.getErrorMessage(), Toast
                                    .LENGTH_SHORT).show();
                        }
                    }
                });

    }

    private void loadData(final List<ReleaseBean.ReleaseData> releaseData) {
        // Each call replaces the adapter, so the list shows exactly the latest data instead of
        // adding to the old rows.
        mAdapter = new ReleaseAdapter(this, releaseData);
        mList.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The preferences are read again here so that an id or token saved by another screen while
        // this one was paused is used.
        sp = getSharedPreferences("info", Context.MODE_PRIVATE);
        if (sp.getInt("id", 0) != 0) {
            requestRelease(String.valueOf(sp.getInt("id", 0)), sp.getString("token", null));
        }
    }
}
