/*
 * Shows the link list as a three-column grid and opens a tapped entry in LinkWebActivity. The list
 * comes from a cached LinkBean when one exists; otherwise it is fetched over HTTP, and the parsed
 * response is cached for later launches. The title bar's back button closes the screen. Its share
 * button opens a share panel. A separate button opens the instructions screen. Share results are
 * passed on to the share SDK through onActivityResult.
 */
package com.dalmero.energy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.dalmero.energy.R;
import com.dalmero.energy.adapter.LinkAdapter;
import com.dalmero.energy.bean.LinkBean;
import com.dalmero.energy.call.LinkCallback;
import com.dalmero.energy.utils.ACache;
import com.dalmero.energy.utils.ShowShareUtil;
import com.dalmero.energy.view.SpaceItemDecoration;
import com.dalmero.energy.widget.TwoTitleBar;
import com.umeng.socialize.UMShareAPI;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class LinkActivity extends BaseActivity {
    private TwoTitleBar mTitleBar;
    private RecyclerView recyclerView;
    private Button Description;
    private LinkAdapter mAdapter;
    private Intent intent;
    private ACache mACache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, or the framework rejects
        // it once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_link);
        // The cache must be ready before initView, which reads the stored LinkBean straight away.
        mACache = ACache.get(this);
        initView();
    }

    private void initView() {
        mTitleBar = (TwoTitleBar) findViewById(R.id.title);
        Description = (Button) findViewById(R.id.description);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mTitleBar.setTitle("友情链接");
        mTitleBar.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTitleBar.setOnShareListenter(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "id" extra is re-read on every tap, so a missing, null or empty id falls to
                // the branch that shares with an empty string.
                intent = getIntent();
                String uid = intent.getStringExtra("id");
                if (!TextUtils.isEmpty(uid)) {
                    ShowShareUtil.getInstance(LinkActivity.this).showShare(LinkActivity.this, uid);
                } else {
                    ShowShareUtil.getInstance(LinkActivity.this).showShare(LinkActivity.this, "");
                }
            }
        });
        Description.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LinkActivity.this, LinkInstructionActivity.class);
                startActivity(intent);
            }
        });
        // Cache first: when a LinkBean is stored, the screen is drawn from it and no request is
        // made. If the cached list is null or empty, loadData returns early, mAdapter stays null
        // and nothing is fetched.
        LinkBean bean = (LinkBean) mACache.getAsObject("LinkBean");
        if (bean != null) {
            loadData(bean.getData());
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        } else {
            requestGet();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the share SDK so that it can finish the share flow it
        // started from this screen.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    private void loadData(final List<LinkBean.LinkData> data) {
        // A null or empty list returns before the RecyclerView gets a layout manager or an
        // adapter, so the grid stays blank.
        if (data == null || data.size() == 0) {
            return;
        }
        // The grid has three columns and scrolls vertically; with staggered rows, items of
        // different heights pack under each other.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(
                3, StaggeredGridLayoutManager.VERTICAL));
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.space_pixels); //这里修改值即可改变图片间的间隔
        recyclerView.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
        mAdapter = new LinkAdapter(this, data);
        mAdapter.setOnItemClickListener(new LinkAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String url) {
                // The url from the adapter is passed as the "url" extra, which LinkWebActivity
                // reads and prefixes with a scheme if needed.
                Intent intent = new Intent(LinkActivity.this, LinkWebActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(mAdapter);


    }

    private void requestGet() {
        OkHttpUtils.get().url("https://www.app-host.example/app/link/get.app")
                .build().execute(new LinkCallback() {
            @Override
            public LinkBean parseNetworkResponse(Response response, int id) throws Exception {
                // The body can be read only once, so it goes into one string that Gson then
                // parses.
                String string = response.body().string();
                LinkBean bean = new Gson().fromJson(string, LinkBean.class);
                // The bean is cached here, before onResponse checks its code, so the next launch
                // reads whatever this response held.
                mACache.put("LinkBean", bean);
                return bean;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                Toast.makeText(LinkActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(LinkBean response, int id) {
                super.onResponse(response, id);
                // Only a code equal to "000000" reaches loadData; any other code leaves the grid
                // empty and shows no message.
                if ("000000".equals(response.getCode())) {
                    loadData(response.getData());
                }
            }
        });
    }


}
