/*
 * Shows one language's course categories, each as a header with an icon and a name over a nested
 * list of courses; tapping a course opens PlayActivity. The language id comes from the "id" extra.
 * With no network, the screen is built from a cached LanguageListBean stored under "languageList"
 * plus that id. Otherwise doGet fetches the data, caches the parsed bean and builds the screen in
 * onResponse. A receiver for "intent_download_broadcast" finishes the activity; it is registered
 * in onCreate and unregistered in onDestroy.
 */
package com.dalmero.energy.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.dalmero.energy.R;
import com.dalmero.energy.adapter.LanguageListAdapter;
import com.dalmero.energy.bean.LanguageListBean;
import com.dalmero.energy.call.LanguageListCallback;
import com.dalmero.energy.utils.ACache;
import com.dalmero.energy.utils.NetworkUtils;
import com.dalmero.energy.utils.ShowShareUtil;
import com.dalmero.energy.view.RecyclerViewDivider;
import com.dalmero.energy.widget.BackShareSettingTopBar;
import com.umeng.socialize.UMShareAPI;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class LanguageListActivity extends BaseActivity {

    private BackShareSettingTopBar mTopBar;
    private LanguageListAdapter mAdapter;
    private LinearLayout llClasses;
    /**
     * Holds the starting intent during onCreate, but each navigation overwrites it.
     */
    private Intent intent;
    private RecyclerView recyclerView;
    private SharedPreferences sp;
    private ACache mCache;
    /**
     * Set from the bean's title, online or cached, and passed to PlayActivity as "title"; it stays
     * null until data arrives.
     */
    private String titleName;
    //课程下载完毕后发送广播关掉这个界面
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Checks the action even though the filter registered below only admits this one.
            if ("intent_download_broadcast".equals(action)) {
                finish();
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_language_list);
        // The "info" preferences supply the "id" used for sharing and the "userName" that decides
        // what the settings button does.
        sp = getSharedPreferences("info", MODE_PRIVATE);
        initView();
        mCache = ACache.get(this);
        // Paired with unregisterReceiver in onDestroy; unregistering a receiver that was never
        // registered throws.
        registerReceiver(receiver, new IntentFilter("intent_download_broadcast"));
        intent = getIntent();
        String languageId = intent.getStringExtra("id");
        if (!NetworkUtils.isAvailable(this)) {
            // Offline path: if nothing is cached for this id, the screen stays empty and untitled.
            LanguageListBean languageListBean = (LanguageListBean) mCache.getAsObject("languageList"+languageId);

            if (languageListBean != null) {
                loadData(languageListBean.getDatas());
                mTopBar.setTitle(languageListBean.getTitle());
                titleName = languageListBean.getTitle();
                // mAdapter is only non-null if loadData created at least one category.
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        } else {
            intent = getIntent();
            // Online path: the cache is not read here; doGet refreshes it instead.
            doGet(intent.getStringExtra("id"));
        }
    }

    /**
     * Returns true for a null, finishing or destroyed activity. The destroyed check is guarded by
     * the version test because isDestroyed only exists from API 17.
     */
    public static boolean isDestroy(Activity act) {
        return act == null || act.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && act.isDestroyed());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    public void initView() {
        mTopBar = (BackShareSettingTopBar) findViewById(R.id.title);
        llClasses = (LinearLayout) findViewById(R.id.ll_layout);
        mTopBar.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        mTopBar.setOnShareListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A stored id of 0, which is also the result when the key is absent, is shared as
                // an empty id.
                int id = sp.getInt("id", 0);
                if (id != 0) {
                    String ids = id + "";
                    ShowShareUtil.getInstance(LanguageListActivity.this).showShare(LanguageListActivity.this, ids);
                } else {

                    ShowShareUtil.getInstance(LanguageListActivity.this).showShare(LanguageListActivity.this, "");
                }
            }

        });
        showInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 显示个人信息
     */
    private void showInfo() {
        // Replaces the settings listener on each call: it opens SettingActivity for a saved
        // non-empty user name, and otherwise shows a login prompt.
        String aid = sp.getString("userName", null);
        if (!TextUtils.isEmpty(aid)) {
            mTopBar.setOnSettingListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(LanguageListActivity.this, SettingActivity.class);
                    startActivity(intent);
                }
            });

        } else {
            mTopBar.setOnSettingListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(LanguageListActivity.this, "请登录", Toast.LENGTH_SHORT).show();
                }
            });

        }

    }


    public void doGet(final String languageId) {
        OkHttpUtils.get()
                .addParams("aid", languageId)
                .url("https://www.app-host.example/app/courseType/typeb.app")
                .build()
                .execute(new LanguageListCallback() {
                    @Override
                    public LanguageListBean parseNetworkResponse(Response response, int id) throws Exception {

                        // Reads the body and parses it with Gson here. The bean is cached before
                        // it is returned so later offline launches can reuse it.
                        String respose = response.body().string();
                        Gson gson = new Gson();
                        LanguageListBean languageListBean = gson.fromJson(respose, LanguageListBean.class);
                        // The key matches the offline lookup in onCreate: "languageList" followed
                        // by the language id.
                        mCache.put("languageList"+languageId, languageListBean);
                        return languageListBean;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Errors only go to the parent callback, and the screen is left as it was.
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(LanguageListBean response, int id) {
                        super.onResponse(response, id);
                        // Builds the views, then sets the title and keeps it in titleName for
                        // course taps.
                        loadData(response.getDatas());
                        mTopBar.setTitle(response.getTitle());
                        titleName = response.getTitle();
                    }
                });
    }

    /**
     * For each category, inflates a header view, loads its icon by appending the relative icon
     * path to the server base, sets its name, and fills a nested RecyclerView with that category's
     * courses. The view is then appended to llClasses. A null or empty list adds nothing, and each
     * call adds to the views already shown.
     */
    private void loadData(List<LanguageListBean.LanguageDatas> mList) {
        if (mList != null && mList.size() != 0) {
            for (int i = 0, size = mList.size(); i < size; i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.list_english_head, null);//子项
                ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_language);
                TextView tvName = (TextView) view.findViewById(R.id.tv_title);
                // Glide throws when a load starts for a destroyed activity, so the icon is skipped
                // once the screen is finishing, for example when a network response arrives late.
                if (!isDestroy(this)) {
                    Glide.with(this)
                            .load("http://www.app-host.example/app/" + mList.get(i).getIcon())
                            .into(ivIcon);
                }
                tvName.setText(mList.get(i).getName());
                recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
//设置item动画
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                // Turned off so the inner list does not handle nested scrolling on its own inside
                // the page.
                recyclerView.setNestedScrollingEnabled(false);
//添加分割线
                recyclerView.addItemDecoration(new RecyclerViewDivider(this, LinearLayoutManager.HORIZONTAL, 1, ContextCompat.getColor(this, R.color.colorItem)));


                // Each category gets its own adapter; the mAdapter field keeps only the most
                // recent one.
                mAdapter = new LanguageListAdapter(getApplicationContext(), mList.get(i).getTypeces());
                mAdapter.setOnItemClickListener(new LanguageListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position, String id, String name, String imgUrl, String target, String level) {
                        intent = new Intent(LanguageListActivity.this, PlayActivity.class);
                        intent.putExtra("cid", id);
                        intent.putExtra("courseName", name);
                        intent.putExtra("title", titleName);
                        intent.putExtra("intent_download_img", imgUrl);
                        intent.putExtra("intent_download_target", target);
                        intent.putExtra("intent_download_level", level);
                        startActivity(intent);
                    }
                });
                recyclerView.setAdapter(mAdapter);

                llClasses.addView(view);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-runs showInfo so the settings button reflects a login or logout done on another
        // screen.
        showInfo();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
