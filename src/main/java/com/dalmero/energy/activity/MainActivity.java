/*
 * Hosts the app's four-tab main screen and routes download requests into the download tab.
 * onCreate builds the tabs, then registers one receiver for both a custom download broadcast and
 * connectivity changes; onDestroy unregisters it and cancels pending handler work. A download
 * broadcast switches to tab 1 and polls every second until the fragment tagged TAB_DOWNLOAD
 * exists, then hands it the request together with the stored user id. onResume can also jump to a
 * tab named by an index in the launching intent.
 */
package com.dalmero.energy.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmero.energy.R;
import com.dalmero.energy.fragment.CooperationFragment;
import com.dalmero.energy.fragment.DownloadFragement;
import com.dalmero.energy.fragment.FragmentTabHost;
import com.dalmero.energy.fragment.HomeFragment;
import com.dalmero.energy.fragment.MyFragment;
import com.umeng.socialize.UMShareAPI;

public class MainActivity extends BaseActivity {

    private FragmentTabHost tabHost;
    private LayoutInflater layoutInflater;
    /**
     * Tab tags; TAB_DOWNLOAD is also the tag selectedTab looks up, so the tag given to addTab and
     * the one used in findFragmentByTag must stay equal.
     */
    private static final String TAB_HOME = "home";
    private static final String TAB_DOWNLOAD = "download";
    private static final String TAB_COOPERATION = "cooperation";
    private static final String TAB_ME = "me";
    /**
     * Runs the delayed download retries on the main thread; onDestroy clears all its callbacks so
     * a pending retry cannot reach a destroyed activity.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        layoutInflater = LayoutInflater.from(this);

        // initTab must run before the receivers are registered, because a handled broadcast calls
        // tabHost.setCurrentTab.
        initTab();

        registerReceiver(receiver,new IntentFilter("intent_download_broadcast"));
        // The same receiver instance serves both filters; onReceive tells them apart by action,
        // and the single unregisterReceiver in onDestroy removes both registrations.
        registerReceiver(receiver,new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }


    /**
     * Reads the logged-in user's id from the private "info" preferences; 0 is returned when no id
     * has been stored, and selectedTab then passes it on as the string "0".
     */
    private int getLoginUserId(){
        SharedPreferences sp = getSharedPreferences("info", MODE_PRIVATE);
        return sp.getInt("id", 0);
    }

    /**
     * 下载广播
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // All extras are read as strings; missing ones arrive as null and are passed through
            // unchanged to the download fragment.
            if ("intent_download_broadcast".equals(action)){
                String id = intent.getStringExtra("intent_download_id");
                String name = intent.getStringExtra("intent_download_name");
                String target = intent.getStringExtra("intent_download_target");
                String level = intent.getStringExtra("intent_download_level");
                String img = intent.getStringExtra("intent_download_img");
                // Index 1 is the download tab because it is the second tab added in initTab.
                selectedTab(1, id, name, target, level, img);
            }else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)){
                // 网络已连接时继续下载
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo info = cm.getActiveNetworkInfo();
                // getActiveNetworkInfo returns null when no network is active, so the null check
                // must come before isConnected.
                if (info != null && info.isConnected()){
                    //保持屏幕常亮
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    setResumeDownLoad();
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode,resultCode,data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing everything with a null token cancels any selectedTab retry that is still
        // waiting.
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(receiver);
        // Clears the keep-screen-on flag that selectedTab or the connectivity branch may have set.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    int index=-1;
    @Override
    protected void onResume() {
        super.onResume();
        // The extra holds a tab index in initTab's order (0 home, 1 download, 2 cooperation, 3
        // me); -1 means no jump was requested.
        index = getIntent().getIntExtra("fragment",-1);
        // Removing the extra makes the jump happen once: a later onResume with the same intent
        // reads -1 and leaves the current tab alone.
        getIntent().removeExtra("fragment");
        setResumeDownLoad();
        if (-1!=index){
            Toast.makeText(this,String.valueOf(index),  Toast.LENGTH_SHORT).show();
            tabHost.setCurrentTab(index);

        }
    }

    /**
     * 切换到下载页，下载页加载后开始下载，未加载则每秒重试
     */
    private void selectedTab(int current, final String downId, final String name, final String target, final String level, final String img) {
        // Setting the tab first lets the tab host create the download fragment; the Runnable below
        // then waits for it to appear.
        tabHost.setCurrentTab(current);
        // The first check runs after 1000 ms; if the fragment is still not found, the same
        // Runnable reposts itself every 1000 ms, with no upper limit, until it is found or
        // onDestroy removes it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DownloadFragement downloadFragment = (DownloadFragement) getSupportFragmentManager().findFragmentByTag(TAB_DOWNLOAD);
                if (downloadFragment != null) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    // The screen is kept on for the download; the user id becomes a string by
                    // concatenation, e.g. 42 becomes "42".
                    downloadFragment.downLoadFile(getLoginUserId() + "", downId, name, target, level, img);
                }else {
                    handler.postDelayed(this, 1000);
                }
            }
        }, 1000);
    }

    private void setResumeDownLoad() {

    }

    private void initTab() {
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // Fragments are placed in activity_home_container; the order of addTab calls below fixes
        // the indexes used by selectedTab and the "fragment" extra.
        tabHost.setup(this, getSupportFragmentManager(), R.id.activity_home_container);

        // Each tab inflates its own indicator view from the same layout, since one view cannot
        // belong to two tabs.
        View tabView1 = layoutInflater.inflate(R.layout.tab_indicator, null);
        TabHost.TabSpec tabSpec1 = tabHost.newTabSpec(TAB_HOME).setIndicator(tabView1);
        ((ImageView) tabView1.findViewById(R.id.tab_indicator_icon)).setImageResource(R.drawable.tab_home_btn);
        ((TextView) tabView1.findViewById(R.id.tab_indicator_hint)).setText(R.string.tab_main_home);
        tabHost.addTab(tabSpec1, HomeFragment.class, null);

        View tabView2 = layoutInflater.inflate(R.layout.tab_indicator, null);
        TabHost.TabSpec tabSpec2 = tabHost.newTabSpec(TAB_DOWNLOAD).setIndicator(tabView2);
        ((ImageView) tabView2.findViewById(R.id.tab_indicator_icon)).setImageResource(R.drawable.tab_download_btn);
        ((TextView) tabView2.findViewById(R.id.tab_indicator_hint)).setText(R.string.tab_main_download);
        tabHost.addTab(tabSpec2, DownloadFragement.class, null);

        View tabView3 = layoutInflater.inflate(R.layout.tab_indicator, null);
        TabHost.TabSpec tabSpec3 = tabHost.newTabSpec(TAB_COOPERATION).setIndicator(tabView3);
        ((ImageView) tabView3.findViewById(R.id.tab_indicator_icon)).setImageResource(R.drawable.tab_cooperation_btn);
        ((TextView) tabView3.findViewById(R.id.tab_indicator_hint)).setText(R.string.tab_main_cooperation);
        tabHost.addTab(tabSpec3, CooperationFragment.class, null);

        View tabView4 = layoutInflater.inflate(R.layout.tab_indicator, null);
        TabHost.TabSpec tabSpec4 = tabHost.newTabSpec(TAB_ME).setIndicator(tabView4);
        ((ImageView) tabView4.findViewById(R.id.tab_indicator_icon)).setImageResource(R.drawable.tab_me_btn);
        ((TextView) tabView4.findViewById(R.id.tab_indicator_hint)).setText(R.string.tab_main_me);
        tabHost.addTab(tabSpec4, MyFragment.class, null);

        tabHost.getTabWidget().setDividerDrawable(android.R.color.white);
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

            @Override
            public void onTabChanged(String tabId) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    Intent jumpIntent = null;
    Bundle bundle = null;
}
