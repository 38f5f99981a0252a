/*
 * Builds the home list of course categories: on create it asks the server when a network is
 * present, otherwise it loads the last cached answer. A successful answer is cached while it is
 * parsed and shown in onResponse, and a tapped category opens its course list with its id.
 * onResume refreshes the settings button each time the page returns.
 */
package com.dalmero.energy.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.dalmero.energy.R;
import com.dalmero.energy.activity.LanguageListActivity;
import com.dalmero.energy.activity.SettingActivity;
import com.dalmero.energy.adapter.HomeAdapter;
import com.dalmero.energy.bean.LanguageBean;
import com.dalmero.energy.call.LanguageCallback;
import com.dalmero.energy.global.GlobalConstants;
import com.dalmero.energy.utils.ACache;
import com.dalmero.energy.utils.NetworkUtils;
import com.dalmero.energy.utils.ShowShareUtil;
import com.dalmero.energy.widget.TopBar;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 类简介：首页，课程分类列表；点击分类进入该分类的课程列表
 */
public class HomeFragment extends Fragment implements HomeAdapter.HomeOnClickListener {
    private TopBar mTopBar;
    private ListView mList;
    /**
     * Shared cache holding the last successful category answer under the key LanguageBean.
     */
    private ACache mCache;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        mCache = ACache.get(getContext());
        initView(view);
        // Only the network check chooses the source: a failed request shows a toast and does not
        // fall back to the cache.
        if (NetworkUtils.isAvailable(getContext())) {
            requestLanguage();
        } else {
            //没有网络时读取缓存
            LanguageBean languageBean = (LanguageBean) mCache.getAsObject("LanguageBean");
            // With no cached copy the list simply stays empty.
            if (languageBean != null) {
                loadData(languageBean);
            }
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecked on every resume because the stored user name may have changed while another
        // screen was shown.
        showInfo();
    }

    private void initView(View view) {
        mTopBar = (TopBar) view.findViewById(R.id.top_bar);
        mList = (ListView) view.findViewById(R.id.list);
        mTopBar.setTitle("能量库教育网");
        mTopBar.setOnShareListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the stored id, 0 when absent; a stored id of 42 is passed as "42", while
                // the default 0 passes an empty string instead.
                int userId = getContext().getSharedPreferences("info", Context.MODE_PRIVATE).getInt("id", 0);
                ShowShareUtil.getInstance(getContext()).showShare(getActivity(), userId != 0 ? String.valueOf(userId) : "");
            }
        });
    }

    //根据登录状态设置设置按钮的点击事件
    private void showInfo() {
        SharedPreferences sp = getContext().getSharedPreferences("info", Context.MODE_PRIVATE);
        // A missing or empty userName counts as logged out, so the button only shows a toast.
        if (TextUtils.isEmpty(sp.getString("userName", null))) {
            mTopBar.setOnSettingListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(getContext(), "请登录", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            mTopBar.setOnSettingListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getContext(), SettingActivity.class));
                }
            });
        }
    }

    private void requestLanguage() {
        OkHttpUtils.get().url(GlobalConstants.TYPEA_URL)
                .build()
                .execute(new LanguageCallback() {
                    @Override
                    public LanguageBean parseNetworkResponse(Response response, int id) throws Exception {
                        LanguageBean languageBean = new Gson().fromJson(response.body().string(), LanguageBean.class);
                        // Caching happens here, before onResponse, so an answer with code "000000"
                        // is stored even if the fragment is gone by then; other answers are not
                        // cached.
                        if (languageBean != null && "000000".equals(languageBean.getCode())) {
                            mCache.put("LanguageBean", languageBean);
                        }
                        return languageBean;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // isAdded guards getContext, which is null once the fragment has left its
                        // activity.
                        if (isAdded()) {
                            Toast.makeText(getContext(), "请检查网络", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(LanguageBean response, int id) {
                        // This uses the same code check as the cache, so only answers that were
                        // cached are shown.
                        if (isAdded() && response != null && "000000".equals(response.getCode())) {
                            loadData(response);
                        }
                    }
                });
    }

    private void loadData(LanguageBean languageBean) {
        // A null list leaves the current adapter in place; otherwise a new adapter replaces the
        // old one.
        if (languageBean.getData() != null) {
            mList.setAdapter(new HomeAdapter(getContext(), languageBean.getData(), this));
        }
    }

    @Override
    public void setOnClickListener(String id) {
        Intent intent = new Intent(getContext(), LanguageListActivity.class);
        intent.putExtra("id", id);
        startActivity(intent);
    }
}
