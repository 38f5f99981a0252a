/*
 * Drives the course playback screen: the intent supplies a course id ("cid") and a mode, and the
 * screen fills in the course details, the download price and a grouped chapter list. In normal
 * mode these come from OkHttp GET requests, and each parsed bean is stored in ACache under its
 * bean name plus the cid. When the device is offline, the screen reads the same keys instead.
 * Tapping a chapter either asks the server for a stream URL or plays a downloaded file, through
 * one NiceVideoPlayer and its controller. A five-tile grid switches between the list, details and
 * download panels, opens a tipping popup or shares the course. Login state comes from the "info"
 * preferences.
 */
package com.dalmero.energy.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.dalmero.energy.EnergyApplication;
import com.dalmero.energy.R;
import com.dalmero.energy.adapter.PlayAdapter;
import com.dalmero.energy.adapter.PopupAdapter;
import com.dalmero.energy.bean.DownloadInfoBean;
import com.dalmero.energy.bean.PlayBean;
import com.dalmero.energy.bean.PlayDetailBean;
import com.dalmero.energy.bean.PlayDownloadBean;
import com.dalmero.energy.bean.PlayGKBean;
import com.dalmero.energy.call.PlayCallback;
import com.dalmero.energy.call.PlayDetailCallback;
import com.dalmero.energy.call.PlayDownloadCallback;
import com.dalmero.energy.call.PlayGKCallback;
import com.dalmero.energy.global.GlobalConstants;
import com.dalmero.energy.utils.ACache;
import com.dalmero.energy.utils.ExitUtil;
import com.dalmero.energy.utils.NetworkUtils;
import com.dalmero.energy.utils.ShowShareUtil;
import com.dalmero.energy.view.PermissionDialog;
import com.dalmero.energy.view.RecyclerViewDivider;
import com.dalmero.energy.view.SpaceItemDecoration;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.socialize.UMShareAPI;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerController;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.zhy.http.okhttp.OkHttpUtils;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Implements the grid's item listener itself, so the five action tiles built by init(List) arrive
 * at onItemClick here, dispatched by position.
 */
public class PlayActivity extends AppCompatActivity implements AdapterView.OnItemClickListener{
    /**
     * Taken from the intent extra "title"; it is only used as the first part of the share text in
     * showShare.
     */
    String title;
    Button mButtonPlay;
    //打赏点赞
    public SimpleAdapter adapter;
    private PopupAdapter popupAdapter;
    private PlayAdapter mAdapter;
    /**
     * Holds the five tile maps, each keyed by "img" and "name". Their insertion order fixes the
     * positions that onItemClick switches on.
     */
    public List<Map<String, Object>> mData;
    private GridView mGridView;
    private LinearLayout itemLayout;
    private Intent intent;
    private TextView tvName,tvTeacher,tvKe,Jianjie,function,tvTime,tvMoney;
    private Button buttonPay;
    private RelativeLayout rl_details,rl_download;
    private String money,moneySelecter;
    /**
     * Chapter count as a string, set from the details response or its cached copy.
     * permissionGranted parses it with Integer.parseInt and does nothing while it is empty.
     */
    String size;
    /**
     * The account and course id of the last tapped chapter, kept so that the non-success branch of
     * the logged-in requestPost can pass them to PlayUActivity.
     */
    private int account, courseId;
    private static final int RQ_PAY = 1100;
    NiceVideoPlayerController controller;
    /**
     * A value of 1 means chapters are played from downloaded files and the menu comes from an
     * intent JSON extra. In that mode the online list request in onResume is skipped, and the
     * tipping tile does nothing.
     */
    private int playType = 0;
    private String playUrl = "";
    /**
     * The last path segment of intent_play_url. For example, "a/b/course7" yields "course7". It
     * names the folder under DOWNLOAD_FILE_PATH where downloaded chapter files are looked up.
     */
    private String packageName;
    private ACache mCache,mACache;
    /**
     * The "info" preferences. The code reads the keys id (0 when logged out), nickName, userName,
     * email and token from them.
     */
    private SharedPreferences sp;
    /**
     * The intent's cid, stored at the end of onCreate. Sharing is offered only when it is
     * non-empty.
     */
    String mId;
    /**
     * Id of the chapter that is current for sharing. It is first set to the first course of the
     * first group in loadData and then to each tapped chapter; while it is 0, the share tile does
     * nothing.
     */
    int mVid;
    PlayBean playBean;
    /**
     * Set in onPause and never cleared here. Once the activity has paused, onResume returns early
     * and no longer reloads the list.
     */
    private boolean isPause = false;
    /**
     * shareTitleName is the course name from the details data; titleName is the chapter name. Both
     * are joined into the share text.
     */
    String shareTitleName, titleName;
    private RecyclerView recyclerView;
    private LinearLayout rl_list;
    /**
     * Local file paths opened with openLock during offline playback, without duplicates. onDestroy
     * hands the whole list to lockAll.
     */
    private List<String> playedList = new ArrayList<>();
    /**
     * Closes this screen when the "intent_download_broadcast" action is sent. It is registered in
     * onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("intent_download_broadcast".equals(intent.getAction())) {
                finish();
            }
        }
    };
    /**
     * imgUrl, target and level arrive as download extras and are only forwarded unchanged to
     * PayDownloadActivity.
     */
    private String imgUrl;
    private String target;
    private String level;
    /**
     * Created lazily on the first check on Marshmallow through Android 10 and reused afterwards.
     * It is shown while the system permission request is pending.
     */
    private PermissionDialog permissionDialog;
    private RxPermissions rxPermissions;
    private NiceVideoPlayer videoView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        mACache = ACache.get(this);
        // Registration must stay paired with the unregisterReceiver call in onDestroy, or the
        // receiver leaks with this activity.
        registerReceiver(receiver, new IntentFilter("intent_download_broadcast"));
        sp = getSharedPreferences("info", Context.MODE_PRIVATE);
        title = getIntent().getStringExtra("title");
        rxPermissions = new RxPermissions(this);
        intent = getIntent();
        if (intent.hasExtra("intent_play_type")) {
            playType = intent.getIntExtra("intent_play_type", 0);
        }
        if (intent.hasExtra("intent_play_url")) {
            playUrl = intent.getStringExtra("intent_play_url");
            // This throws if the intent carries the key with a null value, so callers that set the
            // extra must give it a real string.
            packageName = playUrl.substring(playUrl.lastIndexOf("/") + 1);
        }
        if (intent.hasExtra("intent_download_level")) {
            level = intent.getStringExtra("intent_download_level");
        }
        if (intent.hasExtra("intent_download_target")) {
            target = intent.getStringExtra("intent_download_target");
        }
        if (intent.hasExtra("intent_download_img")) {
            imgUrl = intent.getStringExtra("intent_download_img");
        }
        // The views must be looked up before the grid adapter and the listeners below use
        // mGridView and buttonPay.
        initView();
        mData = new ArrayList<>();
        init(mData);
        SimpleAdapter adapter = new SimpleAdapter(this, mData, R.layout.play_gridview_item, new String[] { "img", "name" }, new int[] { R.id.img, R.id.name });
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(this);

        videoView = (NiceVideoPlayer) findViewById(R.id.common_videoView);
        // Runs after videoView is found, because init() configures that player and attaches the
        // controller that play() and the request callbacks later update.
        init();
        buttonPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermission();
            }
        });
        mCache = ACache.get(this);
        // Keys are the bean name followed by the cid, matching the puts in requestGet and
        // requestDownload. For cid "12" this reads "PlayDetailBean12" and "PlayDownloadBean12".
        PlayDetailBean cachePlayDetail = (PlayDetailBean) mCache.getAsObject("PlayDetailBean"+getIntent().getStringExtra("cid"));
        PlayDownloadBean cachePlayDownload = (PlayDownloadBean) mCache.getAsObject("PlayDownloadBean"+getIntent().getStringExtra("cid"));
        // Offline-file mode takes everything from the intent JSON. Otherwise, with a cid, the
        // screen uses the cached beans when offline or sends fresh requests when online. An empty
        // cid skips both paths.
        if (playType == 1) {
            initCacheInfo();
        } else if (!TextUtils.isEmpty(getIntent().getStringExtra("cid"))) {
            if (!NetworkUtils.isAvailable(this)){
                if (cachePlayDetail != null) {
                    tvName.setText(cachePlayDetail.getData().getNAME());
                    shareTitleName = cachePlayDetail.getData().getNAME();
                    tvTeacher.setText("老师:" + cachePlayDetail.getData().getTeacher());
                    tvKe.setText("一共" + cachePlayDetail.getData().getChap() + "节课");
                    Jianjie.setText(cachePlayDetail.getData().getDetail());
                    tvTime.setText("一共" + cachePlayDetail.getData().getTime() + "分钟");
                    // Without this assignment from the cache, permissionGranted would not open the
                    // purchase screen while offline.
                    size = cachePlayDetail.getData().getChap() + "";
                }
                if (cachePlayDownload != null) {
                    tvMoney.setText("本课程离线服务为增值服务,支付" + cachePlayDownload.getTotalMoney()
                            + "元,便可获得本套教材全部课程的下载。");
                    money = cachePlayDownload.getTotalMoney();
                }
            }else {
                intent = getIntent();
                requestGet(getIntent().getStringExtra("cid"));
                requestDownload(getIntent().getStringExtra("cid"));
            }
        }
        mId = getIntent().getStringExtra("cid");
    }

    /**
     * Explains the storage need and, on agreement, asks for WRITE_EXTERNAL_STORAGE with request
     * code 100. On refusal it only shows a toast pointing to the system settings path.
     */
    private void showDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("权限申明");
        builder.setMessage("为存储你所购买的视频内容，能量库需要获取你设备上的文件存储权限。");
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActivityCompat.requestPermissions(PlayActivity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        100);
            }
        });
        builder.setNegativeButton("不同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(PlayActivity.this, "请去手机设置-应用和通知-权限管理-能量库-存储（打开存储权限）",
                        Toast.LENGTH_SHORT).show();
            }
        });
        builder.show();
    }

    /**
     * Returns true at once below Marshmallow or when the permission is already held. Otherwise it
     * returns false after either a settings toast (when a rationale should be shown) or the
     * explanatory dialog.
     */
    private boolean checkWritePermission() {
        boolean permission = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if(shouldShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                    Toast.makeText(PlayActivity.this, "请去手机设置-应用和通知-权限管理-能量库-存储（打开存储权限）",
                            Toast.LENGTH_SHORT).show();
                }else{
                    showDownloadDialog();
                }
            } else {
                permission = true;
            }
        } else {
            // Pre-Marshmallow
            permission = true;
        }
        return permission;
    }


    /**
     * Grants access by platform level. On Android 11 and up, access needs all-files access, which
     * is requested on a settings screen. Marshmallow through 10 use a runtime request through
     * RxPermissions. Older versions are granted at install. Every granted path ends in
     * permissionGranted.
     */
    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // 先判断有没有权限
            if (Environment.isExternalStorageManager()) {
                permissionGranted();
            } else {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(Uri.parse("package:" + getPackageName()));
                // The result comes back as request code 1111. onActivityResult then calls this
                // method again, so a user who enabled access proceeds without tapping again.
                startActivityForResult(intent, 1111);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (permissionDialog == null) {
                PermissionDialog.Builder builder = new PermissionDialog.Builder(this);
                builder.setPermissionTips(getResources().getString(R.string.permission_tips_storage));
                permissionDialog = builder.create();
            }
            // The dialog is shown before the request starts and dismissed first in the callback,
            // whichever answer arrives.
            permissionDialog.show();
            String[] permissions = new String[1];
            permissions[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            rxPermissions.request(permissions).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {
                    if (permissionDialog != null && permissionDialog.isShowing()) {
                        permissionDialog.dismiss();
                    }
                    if (aBoolean) {
                        permissionGranted();
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.download_permission_not_granted, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            permissionGranted();
        }
    }

    /**
     * Opens PayDownloadActivity with the user fields from preferences and the course extras. Two
     * conditions must hold first: a non-empty userName, and a known chapter count in size. If size
     * is still empty, for example before the details request returns, the tap does nothing.
     */
    private void permissionGranted() {
        String getId = String.valueOf(sp.getInt("id", 0));
        String nickName = sp.getString("nickName", null);
        String userName = sp.getString("userName", null);
        String email = sp.getString("email", null);
        String courseId = getIntent().getStringExtra("cid");
        String courseName = getIntent().getStringExtra("courseName");
        if (!TextUtils.isEmpty(userName)) {
            if (!TextUtils.isEmpty(size)) {
                Intent it = new Intent(this, PayDownloadActivity.class);
                it.putExtra("id", getId);
                it.putExtra("nickName", nickName);
                it.putExtra("userName", userName);
                it.putExtra("email", email);
                it.putExtra("money", money);
                it.putExtra("courseId", courseId);
                it.putExtra("courseName", courseName);
                // For example, size "24" is passed as the int 24. A non-numeric chap value from
                // the server would make parseInt throw here.
                it.putExtra("courseNumber", Integer.parseInt(size));
                it.putExtra("intent_download_img", imgUrl);
                it.putExtra("intent_download_target", target);
                it.putExtra("intent_download_level", level);
                startActivity(it);
            }
        } else {
            Toast.makeText(PlayActivity.this, "请登录", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true only when the permission is currently granted to this app.
     */
    protected boolean checkPermission(String permission){
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns true when the user has denied the permission before and the platform suggests
     * showing a rationale.
     */
    protected boolean shouldShowRationale(String permission){
        return ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
    }

    /**
     * Uses the IJK player type and attaches a fresh controller with an empty title and image.
     * Later play calls update that controller's title and advert fields.
     */
    private void init() {
        videoView.setPlayerType(NiceVideoPlayer.TYPE_IJK);

        controller = new NiceVideoPlayerController(this);
        controller.setTitle("");
        controller.setImage("");
        videoView.setController(controller);
    }

    /**
     * Builds the offline screen from the DownloadInfoBean JSON in "intent_download_menu": getData
     * feeds the chapter list and getData1 the details text. Without that JSON there is nothing to
     * show, so the activity closes.
     */
    private void initCacheInfo(){
        String menuJson = getIntent().getStringExtra("intent_download_menu");
        if (TextUtils.isEmpty(menuJson)) {
            finish();
            return;
        }
        Gson gson = new Gson();
        DownloadInfoBean downloadInfoBean = gson.fromJson(menuJson, DownloadInfoBean.class);
        loadData(downloadInfoBean.getData());
        if (downloadInfoBean.getData1() != null) {
            tvName.setText(downloadInfoBean.getData1().getNAME());
            shareTitleName = downloadInfoBean.getData1().getNAME();
            tvTeacher.setText("老师:" + downloadInfoBean.getData1().getTeacher());
            tvKe.setText("一共" + downloadInfoBean.getData1().getChap() + "节课");
            Jianjie.setText(downloadInfoBean.getData1().getDetail());
            tvTime.setText("一共" + downloadInfoBean.getData1().getTime() + "分钟");
            function.setText(downloadInfoBean.getData1().getFunction());
        }
    }

    /**
     * An empty URL is ignored. Otherwise the player is set up with the URL and no headers, then
     * started.
     */
    private void play(String urls) {
        if (TextUtils.isEmpty(urls)) {
            return;
        }
        videoView.setUp(urls, null);
        videoView.start();
    }
    @Override
    public void onBackPressed() {
        // When the player manager reports that it handled back, the activity stays open.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        // The player is released here only if onPause has never run.
        if (!isPause) {
            NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        }
        super.onStop();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
        // lockAll only receives the paths this session opened with openLock.
        if (playedList.size() > 0) {
            EnergyApplication.getInstance().lockAll(playedList);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks that the first resume cycle is over, which turns onResume into a no-op from now
        // on.
        isPause = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list reload below runs only on the first resume after onCreate.
        if (isPause) return;
        intent = getIntent();
        playBean = (PlayBean) mCache.getAsObject("PlayBean"+intent.getStringExtra("cid"));
        if (!NetworkUtils.isAvailable(this)){
            if (playBean != null) {
                loadData(playBean.getData());
            }
        }else {
            // In offline-file mode the list was already built by initCacheInfo, so there is no
            // online request.
            if (playType == 1) return;
            sp = getSharedPreferences("info", Context.MODE_PRIVATE);
            // The list views are cleared before each request, because loadData appends one group
            // view per entry and would duplicate the list otherwise. A logged-in user sends id and
            // token; a guest sends empty strings.
            if (sp.getInt("id", 0) != 0) {
                itemLayout.removeAllViews();
                request(intent.getStringExtra("cid"), String.valueOf(sp.getInt("id", 0)), sp.getString("token", null));
            } else {
                itemLayout.removeAllViews();
                request(intent.getStringExtra("cid"),"","");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // && binds tighter than ||. The branch runs for any RESULT_OK, or for request code 1111
        // when all-files access is now granted. So returning from the access settings screen with
        // the switch on continues even though that screen does not return RESULT_OK.
        if (resultCode == RESULT_OK || requestCode == 1111 && Environment.isExternalStorageManager()) {
            // Code 111 is the result of PlayUActivity, started in requestPost. Its extras carry
            // the courseId to fetch a play URL for again, and the chapter list is then reloaded.
            if (requestCode == 111) {
                Bundle bundle = data.getExtras();
                Log.e("app onActivityResult", bundle.getString("courseId"));
                requestPost(String.valueOf(sp.getInt("id", 0)), bundle.getString("courseId"),
                        sp.getString("token", null));
                if (!NetworkUtils.isAvailable(this)){
                    if (playBean != null) {
                        loadData(playBean.getData());
                    }
                }else {
                    if (playType == 1) return;
                    sp = getSharedPreferences("info", Context.MODE_PRIVATE);
                    if (sp.getInt("id", 0) != 0) {
                        itemLayout.removeAllViews();
                        request(intent.getStringExtra("cid"), String.valueOf(sp.getInt("id", 0)), sp.getString("token", null));
                    } else {
                        itemLayout.removeAllViews();
                        request(intent.getStringExtra("cid"),"","");
                    }
                }
            } else if (requestCode == 1111) {
                // Re-enters the permission flow. Since access is now granted, this reaches
                // permissionGranted.
                checkPermission();
            }
        }
    }

    /**
     * Binds every view field used elsewhere. It must run after setContentView.
     */
    public void initView() {
        mGridView = (GridView) findViewById(R.id.gridView);
        itemLayout = findViewById(R.id.ll_layout);
        rl_details = findViewById(R.id.rl_details);
        rl_download = findViewById(R.id.rl_download);
        rl_list = findViewById(R.id.rl_list);
        tvName = findViewById(R.id.tv_name);
        tvTeacher = findViewById(R.id.tv_teacher);
        tvKe = findViewById(R.id.tv_ke);
        tvTime = findViewById(R.id.tv_time);
        Jianjie = findViewById(R.id.jianjie);
        function = findViewById(R.id.function);
        tvMoney = findViewById(R.id.tv_money);
        buttonPay = findViewById(R.id.btn_pay);
    }

    /**
     * Fetches the course's total download price by cid. The price is shown in the download panel
     * and stored in money for the purchase screen.
     */
    public void requestDownload(final String cid){
        OkHttpUtils.get()         //请求的方式
                .addParams("id", cid)
                .url("https://www.energy-course.example/app/course/totalMoney.app")   //请求的url
                .build()                    //创建一个Call对象
                .execute(new PlayDownloadCallback() {
                    @Override
                    public PlayDownloadBean parseNetworkResponse(Response response, int id) throws Exception {
                        String jsonStr = response.body().string();
                        Gson gson = new Gson();
                        PlayDownloadBean playDownloadBean = gson.fromJson(jsonStr, PlayDownloadBean.class);
                        // The bean is cached under "PlayDownloadBean" plus the cid before
                        // onResponse gets it, so an offline onCreate can show the same price
                        // later.
                        mCache.put("PlayDownloadBean"+cid, playDownloadBean);
                        return playDownloadBean;
                    }

                    @Override
                    public void onError(Call call, Exception e,int id) {
                        super.onError(call,e,id);
                    }
                    @Override
                    public void onResponse(PlayDownloadBean response, int id) {
                        super.onResponse(response, id);
                        tvMoney.setText("本课程离线服务为增值服务,支付" + response.getTotalMoney()
                                + "元,便可获得本套教材全部课程的下载。");
                        money = response.getTotalMoney();
                    }
                });
    }
    /**
     * Fetches the course details. The bean is always cached, but the views and size are only
     * filled when the code is "000000".
     */
    public void requestGet(final String cid){
        OkHttpUtils.get()         //请求的方式
                .addParams("id", cid)
                .url("https://www.energy-course.example/app/course/getdetail.app")   //请求的url
                .build()                    //创建一个Call对象
                .execute(new PlayDetailCallback() {
                    @Override
                    public PlayDetailBean parseNetworkResponse(Response response, int id) throws Exception {
                        String jsonStr = response.body().string();
                        Gson gson = new Gson();
                        PlayDetailBean playDetailBean = gson.fromJson(jsonStr, PlayDetailBean.class);
                        mCache.put("PlayDetailBean"+cid, playDetailBean);
                        return playDetailBean;
                    }

                    @Override
                    public void onError(Call call, Exception e,int id) {
                       super.onError(call,e,id);
                    }
                    @Override
                    public void onResponse(PlayDetailBean response, int id) {
                        super.onResponse(response, id);
                        // Any other code leaves the previous texts and size unchanged.
                        if ("000000".equals(response.getCode())){
                            tvName.setText(response.getData().getNAME());
                            shareTitleName = response.getData().getNAME();
                            tvTeacher.setText("老师:" + response.getData().getTeacher());
                            tvKe.setText("一共" + response.getData().getChap() + "节课");
                            Jianjie.setText(response.getData().getDetail());
                            tvTime.setText("一共" + response.getData().getTime() + "分钟");
                            function.setText(response.getData().getFunction());
                            size = response.getData().getChap()+"";
                        }

                    }
                });
    }
    //课程请求
    public void request(final String cid, String uid, String token){
            // Fetches the grouped chapter list for the cid, passing uid and token, which are empty
            // for guests. The raw bean is always cached under "PlayBean" plus the cid, and
            // onResume uses that entry when offline.
            OkHttpUtils.get()         //请求的方式
                .addParams("cid", cid)
                .addParams("uid",uid)
                .addParams("token",token)
                .url("https://www.energy-course.example/app/course/typec.app")   //请求的url
                .build()                    //创建一个Call对象
                .execute(new PlayCallback() {//回调方法
                    @Override
                    public PlayBean parseNetworkResponse(Response response, int id) throws Exception {
                        String jsonStr = response.body().string();
                        Gson gson = new Gson();
                        PlayBean playBean = gson.fromJson(jsonStr, PlayBean.class);
                        mCache.put("PlayBean"+cid, playBean);
                        return playBean;
                    }

                    @Override
                    public void onError(Call call, Exception e,int id) {
                        super.onError(call,e,id);
                    }
                    @Override
                    public void onResponse(PlayBean response, int id) {
                        super.onResponse(response, id);
                        if ("000000".equals(response.getCode())) {
                            loadData(response.getData());
                        }else if ("666666".equals(response.getCode())){
                            // Code "666666" shows a centred forced-offline toast and hands over to
                            // ExitUtil. Any other non-success code shows the server's error
                            // message.
                            Toast toast = Toast.makeText(PlayActivity.this, "您已被强制下线", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            ExitUtil.getInstance(PlayActivity.this).setExit();
                        } else {
                            Toast.makeText(PlayActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
    /**
     * Appends one inflated header view per group to itemLayout, with an icon, a name and a
     * RecyclerView of that group's courses. Null or empty input adds nothing. Nothing is added
     * once the activity is finishing, since Glide and the inflater need a live activity.
     */
    public void loadData(List<PlayBean.PlayDatas> mDatas) {
        if (mDatas == null || mDatas.size() == 0) {
            return;
        }
        if (!isFinishing()) {
            for (int i=0; i<mDatas.size();i++) {
                View head = LayoutInflater.from(this).inflate(R.layout.list_language_head, null);
                ImageView iv_language = head.findViewById(R.id.iv_language);
                TextView tv_name = head.findViewById(R.id.tv_name);
                Glide.with(this).load("http://www.energy-course.example/app/" + mDatas.get(i).getIcon()).into(iv_language);
                tv_name.setText(mDatas.get(i).getName());
                // Every pass resets the share defaults to the first course of the first group, so
                // they point there until a chapter is tapped.
                titleName =mDatas.get(0).getCourse().get(0).getName();
                mVid = mDatas.get(0).getCourse().get(0).getId();
                //添加用于显示的RecyclerView
                recyclerView = head.findViewById(R.id.recyclerView);
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setNestedScrollingEnabled(false);
                recyclerView.addItemDecoration(new RecyclerViewDivider(this, LinearLayoutManager.HORIZONTAL, 1, ContextCompat.getColor(this, R.color.colorItem)));
                // mAdapter is reassigned on every pass. The notifyDataSetChanged call in the click
                // handler therefore refreshes the last group's list.
                mAdapter = new PlayAdapter(this, mDatas.get(i).getCourse());
                mAdapter.setOnItemClickListener(new PlayAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int postion, int account, int courseId, String name) {
                        // In offline-file mode the chapter plays from disk. Otherwise the tapped
                        // ids are stored and a stream URL is requested, with or without login.
                        if (playType == 1) {
                            String playUrl = GlobalConstants.DOWNLOAD_FILE_PATH + packageName + File.separator + courseId + ".mp4";
                            String cachePath = "file://" + playUrl;
                            // Each opened path is recorded once, so onDestroy can pass every path
                            // of this session to lockAll.
                            EnergyApplication.getInstance().openLock(playUrl);
                            if (!playedList.contains(playUrl)) {
                                playedList.add(playUrl);
                            }
                            play(cachePath);
                            controller.setTitle(name);
                            titleName = name;
                            mVid =courseId;
                            Log.e("PlayActivity--ItemClick", courseId + "----");
                        } else {
                            PlayActivity.this.account = account;
                            PlayActivity.this.courseId = courseId;
                            titleName = name;
                            mVid =courseId;
                            // An id of 0 means no login, which uses the cid-only request; its
                            // failure branch just asks the user to log in.
                            if (sp.getInt("id", 0) == 0) {
                                requestPost(String.valueOf(courseId));
                            } else {
                                requestPost(String.valueOf(sp.getInt("id", 0)), String.valueOf(courseId), sp.getString("token", null));
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                });
                recyclerView.setAdapter(mAdapter);
                itemLayout.addView(head);
            }
        }
    }
    public void requestPost(String uid, String cid, String token){
        OkHttpUtils.post()         //请求的方式
                .addParams("uid", uid)
                .addParams("cid", cid)
                .addParams("token", token)
                .url("https://www.energy-course.example/app/power/getinline.app")   //请求的url
                .build()                    //创建一个Call对象
                .execute(new PlayGKCallback() {//回调方法

                    @Override
                    public void onError(Call call, Exception e,int id) {
                        super.onError(call,e,id);
                        Toast.makeText(PlayActivity.this,"请检查网络",Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onResponse(PlayGKBean response, int id) {
                        super.onResponse(response, id);
                        if ("000000".equals(response.getCode())){
                            play("http://" + response.getData());
                            controller.setTitle(response.getName());
                            titleName = response.getName();
                            controller.setAdverImage("http://www.energy-course.example/app/" + response.getAdvertisingURL());
                            controller.setUrl(response.getAdvertising());
                        } else if ("666666".equals(response.getCode())){
                            Toast toast = Toast.makeText(PlayActivity.this, "您已被强制下线", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            ExitUtil.getInstance(PlayActivity.this).setExit();
                        }
                        else{
                            // The result returns through onActivityResult with code 111, which
                            // retries this request for the returned courseId.
                            Intent intent = new Intent(PlayActivity.this, PlayUActivity.class);
                            intent.putExtra("u", account);
                            intent.putExtra("id", courseId);
                            startActivityForResult(intent, 111);
                        }
                    }
                });
    }
    /**
     * Guest variant of the play request, sent with the cid only. A success is handled as in the
     * logged-in variant; any other code just shows a toast asking the user to log in and buy
     * access.
     */
    private void requestPost(String cid){
        OkHttpUtils.post()         //请求的方式
                .addParams("cid", cid)
                .url("https://www.energy-course.example/app/power/getinline.app")   //请求的url
                .build()                    //创建一个Call对象
                .execute(new PlayGKCallback() {//回调方法
                    @Override
                    public void onError(Call call, Exception e,int id) {
                        super.onError(call,e,id);
                        Toast.makeText(PlayActivity.this,"请检查网络",Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onResponse(PlayGKBean response, int id) {
                        super.onResponse(response, id);
                        if ("000000".equals(response.getCode()))
                        {
                            play("http://" + response.getData());
                            controller.setTitle(response.getName());
                            titleName = response.getName();
                            controller.setAdverImage("http://www.energy-course.example/app/" + response.getAdvertisingURL());
                            controller.setUrl(response.getAdvertising());
                        } else{
                            Toast.makeText(PlayActivity.this,"请登录购买观看权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
    /**
     * Returns the id of the first course of the first group from the cached PlayBean for this cid,
     * or 0 when no list with data has been cached.
     */
    private int getcorusedID() {
        intent = getIntent();
        PlayBean cachePlayBean = (PlayBean) mCache.getAsObject("PlayBean"+intent.getStringExtra("cid"));
        if (cachePlayBean != null && cachePlayBean.getData() != null && cachePlayBean.getData().size() > 0) {
            return cachePlayBean.getData().get(0).getCourse().get(0).getId();
        }
        return  0;
    }
    /**
     * Shows the full-screen tipping popup: a three-column staggered grid of amounts, and a confirm
     * button that opens PayActivity. The window behind is dimmed to half alpha while it is open
     * and restored on dismiss.
     */
    public void showPopupWindow(View view) {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(this).inflate(R.layout.admire_popup_layout, null);
        // 创建PopupWindow实例,LayoutParams.MATCH_PARENT分别是宽度和高度
        final PopupWindow popupWindow = new PopupWindow(contentView,LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

        RecyclerView gridView = contentView.findViewById(R.id.gridView);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        // 设置布局管理器
        gridView.setLayoutManager(staggeredGridLayoutManager);
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.space_pixels);
        gridView.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
        mButtonPlay = contentView.findViewById(R.id.confirm);
        popupAdapter = new PopupAdapter(this, new PopupAdapter.PopupOnClickListener() {
            @Override
            public void setOnClickListtener(final String money) {
                // The confirm button's listener is replaced every time the adapter reports an
                // amount, so the button pays whatever money was reported last.
                mButtonPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logged-out users (id 0) get no response from the button. The course id
                        // comes from the cached list, not from the tapped chapter.
                        int id = sp.getInt("id", 0);
                        if (id != 0) {
                            Intent it = new Intent(PlayActivity.this, PayActivity.class);
                            it.putExtra("money", money);
                            it.putExtra("id", String.valueOf(id));
                            it.putExtra("courseId", getcorusedID());
                            startActivity(it);
                        }
                    }
                });
            }
        });
        popupAdapter.setOnItemClickListener(new PopupAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String moneySelecter) {
                // The button turns yellow when the chosen amount is non-empty and black otherwise,
                // and the adapter then redraws with the new selection.
                PlayActivity.this.moneySelecter = moneySelecter;
                if (!TextUtils.isEmpty(PlayActivity.this.moneySelecter))
                {
                    mButtonPlay.setBackgroundResource(R.color.colorYellow);
                }else{
                    mButtonPlay.setBackgroundResource(R.color.black);
                }
                popupAdapter.setSelection(position);
                popupAdapter.notifyDataSetChanged();
            }
        });
        gridView.setAdapter(popupAdapter);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        // Returning false lets touches pass on to the popup, so a tap outside can still dismiss
        // it.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss

            }
        });
        // Must be undone by the dismiss listener below, or the activity stays dimmed after the
        // popup closes.
        backgroundAlpha(this,0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(PlayActivity.this,1f);
            }
        });// 设置允许在外点击消失
        // A background drawable must be set for touches outside the popup to dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0808080));
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        popupWindow.showAsDropDown(view);
    }
    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(Activity context, float bgAlpha){
        // alpha ranges from 0 (fully transparent) to 1 (opaque) and applies to the given
        // activity's whole window. FLAG_DIM_BEHIND is added, and setAttributes is needed for the
        // change to take effect.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }
    /**
     * Appends the five tiles in a fixed order: catalogue, details, tip, cache and share. Positions
     * 0 to 4 in onItemClick rely on exactly this order, so reordering here means changing the
     * switch as well.
     */
    public void init(List<Map<String, Object>> mData ) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("img", R.mipmap.directory);
        map.put("name", "目录");
        mData.add(map);

        Map<String, Object> map1 = new HashMap<String, Object>();
        map1.put("img", R.mipmap.details_image);
        map1.put("name", "详情");
        mData.add(map1);

        Map<String, Object> map3 = new HashMap<String, Object>();
        map3.put("img", R.mipmap.exception_image);
        map3.put("name", "打赏");
        mData.add(map3);

        Map<String, Object> map4 = new HashMap<String, Object>();
        map4.put("img", R.mipmap.download_image);
        map4.put("name", "缓存");
        mData.add(map4);
        Map<String, Object> map5 = new HashMap<String, Object>();
        map5.put("img", R.mipmap.share_image);
        map5.put("name", "分享");
        mData.add(map5);
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions 0, 1 and 3 show one of the three panels and hide the other two. The details
        // and cache panels also re-request their data each time they are opened.
        switch (position) {
            case 0:
                rl_list.setVisibility(View.VISIBLE);
                rl_details.setVisibility(View.GONE);
                rl_download.setVisibility(View.GONE);
                break;
            case 1:
                rl_details.setVisibility(View.VISIBLE);
                rl_list.setVisibility(View.GONE);
                rl_download.setVisibility(View.GONE);
                requestGet(getIntent().getStringExtra("cid"));
                break;
            case 2:
                // Tipping needs a userName. It is silently skipped in offline-file mode and
                // otherwise opens the popup anchored at the tapped tile.
                if (TextUtils.isEmpty(sp.getString("userName", null))) {
                    Toast.makeText(this, "请登录", Toast.LENGTH_SHORT).show();
                } else if (playType == 1) {
                } else {
                    showPopupWindow(view);
                }
                break;
            case 3:
                rl_download.setVisibility(View.VISIBLE);
                rl_list.setVisibility(View.GONE);
                rl_details.setVisibility(View.GONE);
                requestDownload(getIntent().getStringExtra("cid"));
                break;
            case 4:
                // Sharing needs both a course id and a non-zero chapter id. mVid stays 0 until
                // loadData or a chapter tap sets it.
                if (!TextUtils.isEmpty(mId)) {
                    if(mVid != 0){
                        showShare(mId, mVid);
                        Log.e("PlayActivity--showShare",mVid+"----");
                    }
                }
                break;
            default:
                break;
        }
    }
    private void showShare(String mId, int mVid) {
        // The share text is a plain concatenation of title, shareTitleName and titleName. For
        // example, "A", "B" and "C" give "ABC"; a null part becomes the text "null".
        ShowShareUtil.getInstance(this).showShare(this,mId,mVid+"", title + shareTitleName +titleName);
    }
}
