/*
 * Shows the offline packages unzipped under GlobalConstants.DOWNLOAD_FILE_PATH, lets the user tick
 * and delete them, and drives new downloads through a bound DownloadService. A download starts
 * with downLoadFile(uid, tid, title, target, level, img). That call stores its arguments, checks
 * storage access, then doDownload caches the row metadata and the four-argument downLoadFile posts
 * the request. On a success code it caches the zip URL and starts the service. The service
 * callback then updates the progress views, and on finish unzips the package, clears the cached
 * URL, deletes the zip and rescans the list. When the service connects, checkoutHasData resumes
 * any URL still cached. The pieces share preferences keyed by file name plus suffix, the d* fields
 * and the isDownLoading flag that keeps a one-second redraw loop alive.
 */
package com.dalmero.energy.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.StatFs;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.dalmero.energy.R;
import com.dalmero.energy.activity.PlayActivity;
import com.dalmero.energy.bean.DownLoadBean;
import com.dalmero.energy.bean.DownloadInfoBean;
import com.dalmero.energy.call.DownLoadInfoCallback;
import com.dalmero.energy.global.GlobalConstants;
import com.dalmero.energy.service.DownloadService;
import com.dalmero.energy.utils.ACache;
import com.dalmero.energy.utils.CacheUtils;
import com.dalmero.energy.utils.DownLoadUtil;
import com.dalmero.energy.utils.ExitUtil;
import com.dalmero.energy.utils.SPUtils;
import com.dalmero.energy.utils.ShowShareUtil;
import com.dalmero.energy.view.PermissionDialog;
import com.dalmero.energy.widget.TopBar;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.Call;

/**
 * 离线下载Fragment
 */
public class DownloadFragement extends Fragment{
    private TopBar mTopBar;
    private ListView mlist;
    private ImageView ivCache;
    private TextView tvNumber,tvSizeDownloaded,tvTotal,tvDownTitle;
    private ProgressBar pbCache;
    private DowunloadAdapter mAdapter;

    /**
     * Last progress value from the service callback, redrawn by downloadRunnable each second.
     */
    private int downloadProgress = 0;
    private View vCache,vEmpty;
    /**
     * Cleared when a download finishes; onDestroyView and onDestroy pause the service only while
     * downloadingUrl is non-empty.
     */
    private String downloadingUrl,downloadingPath;
    /**
     * Null until onServiceConnected runs, so every start and pause path checks it first.
     */
    private DownloadService  downloadService ;
    /**
     * Gates the polling loop: set true when a request is sent, false on finish, error or a
     * non-success response code.
     */
    private boolean isDownLoading = false;
    /**
     * Arguments of the last six-argument downLoadFile call, kept so the permission callbacks can
     * replay doDownload once access is granted.
     */
    private String dUid,dTid,dFileName,dTarget,dLevel,dImg;

    /**
     * CACHE_URL and CACHE_NAME are whole keys for the single pending download; the other suffixes
     * are appended to a file name, so "Lesson1" + CACHE_IMG gives the key "Lesson1cache_img".
     */
    private static final String CACHE_URL = "cache_url";
    private static final String CACHE_NAME= "cache_name";
    private static final String CACHE_IMG = "cache_img";
    private static final String CACHE_TARGET = "cache_target";
    private static final String CACHE_LEVEL = "cache_level";
    private static final String CACHE_MENU = "cache_menu";
    /**
     * Holds the most recent DownloadInfoBean under the key "DownloadInfoBean".
     */
    private ACache mACache;
    /**
     * Megabyte values parsed from the callback strings, formatted again by setDownLoadInfo.
     */
    private float downloadSize;
    private float totalSize;
    /**
     * A no-argument Handler binds to the Looper of the thread that constructs the fragment;
     * downloadRunnable posts back to it and touches views.
     */
    private Handler handler = new Handler();

    private PermissionDialog permissionDialog;

    private static final int PERMISSION_REQUEST_CODE = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The adapter must exist before loadData, because updateDownloadedFiles skips binding
        // while mAdapter is null.
        View view = inflater.inflate(R.layout.fragment_download, container, false);
        mACache = ACache.get(getContext());
        initView(view);
        mAdapter = new DowunloadAdapter();
        mlist.setAdapter(mAdapter);
        loadData();
        // Logs the total size of the data partition.
        Log.d("DownloadFragementAAAAAA", getRomTotalSize());
        return view;
    }

    /**
     * Total bytes are block size times block count, for example 4096 × 1,000,000 = 4,096,000,000,
     * multiplied as long and formatted into a readable size string.
     */
    private String getRomTotalSize() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = statFs.getBlockSize();
        long blockCount = statFs.getBlockCount();
        return Formatter.formatFileSize(getContext(), blockSize * blockCount);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pauses the service download when the view is torn down, since the progress views it
        // updates are going away.
        if(downloadService != null && !TextUtils.isEmpty(downloadingUrl)){
            downloadService.pauseDownload(downloadingUrl);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Binds only on the first resume; later resumes find downloadService already set by
        // onServiceConnected.
        if (downloadService == null){
            bindDownloadService();
        }
    }

    /**
     * Re-posts itself every 1000 ms while isDownLoading is true; once the flag drops, the chain
     * ends at the next tick.
     */
    private Runnable downloadRunnable = new Runnable() {
        @Override
        public void run() {
            if (isDownLoading){
                //通过handler定时刷新下载进度
                setDownLoadInfo();
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * 注册文件权限
     */
    private void requestPermission4Download() {
        // On Android 11+ all-files access goes through the settings screen with request 1114.
        // onActivityResult re-runs this method, so doDownload runs once access is held on return.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { //Android 11及以上动态权限加载
            if (Environment.isExternalStorageManager()) {
                doDownload(dUid,dTid,dFileName,dTarget,dLevel,dImg);
            }else {
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                Uri uri = Uri.parse("package:" + getContext().getPackageName());
                intent.setData(uri);
                startActivityForResult(intent, 1114);
            }
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){ //Android 11以下动态权限加载
            // Request 1113 is answered in onRequestPermissionsResult, which calls doDownload when
            // it is granted.
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1113);
            }else {
                doDownload(dUid,dTid,dFileName,dTarget,dLevel,dImg);
            }
        } else {
            doDownload(dUid,dTid,dFileName,dTarget,dLevel,dImg);
        }
    }

    /**
     * 删除文件权限
     */
    private boolean requestPermission4Delete() {
        // Returns true only when access is already held. Without access, it launches a request the
        // first time and records "have_request_file_permision", then returns false at once without
        // waiting for the answer. After the user grants access, deletion happens only when they
        // confirm again.
        boolean havePermission = false;
        Object object = SPUtils.get(getContext(), "have_request_file_permision","");
        // The flag is shared with requestPermission, so whichever method prompts first suppresses
        // the other's later prompts; requireNonNull throws if SPUtils returns null.
        String have_request_file = Objects.requireNonNull(object).toString();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { //Android 11及以上动态权限加载
            if (Environment.isExternalStorageManager()){
                havePermission = true;
            }else {
                if (!TextUtils.isEmpty(have_request_file)){
                    return havePermission;
                }
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                Uri uri = Uri.parse("package:" + getContext().getPackageName());
                intent.setData(uri);
                startActivityForResult(intent, 1119);
                SPUtils.put(getContext() ,"have_request_file_permision","true");
                return havePermission;
            }
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){ //Android 11以下动态权限加载
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (!TextUtils.isEmpty(have_request_file)){
                    return havePermission;
                }
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1129);
                SPUtils.put(getContext() ,"have_request_file_permision","true");
                return havePermission;
            }else {
                havePermission = true;
            }
        }else {
            havePermission = true;
        }
        return havePermission;
    }

    /**
     * 注册文件权限
     */
    private void requestPermission() {
        // Called when the service connects and a URL is cached. With access it resumes via
        // restartDownload; otherwise it prompts once, guarded by the shared preference flag.
        Object object = SPUtils.get(getContext(), "have_request_file_permision","");
        String have_request_file = Objects.requireNonNull(object).toString();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { //Android 11及以上动态权限加载
            if (Environment.isExternalStorageManager()){
                restartDownload();
            }else {
                if (!TextUtils.isEmpty(have_request_file)){
                    return;
                }
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                Uri uri = Uri.parse("package:" + getContext().getPackageName());
                intent.setData(uri);
                // Request 1111 is handled in onActivityResult, which calls this method again to
                // re-check access.
                startActivityForResult(intent, 1111);
                SPUtils.put(getContext() ,"have_request_file_permision","true");
            }
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){ //Android 11以下动态权限加载
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (!TextUtils.isEmpty(have_request_file)){
                    return;
                }
                // The runtime prompt (1112) and the explanatory PermissionDialog appear together;
                // onRequestPermissionsResult dismisses the dialog.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1112);
                SPUtils.put(getContext() ,"have_request_file_permision","true");
                // The dialog is built once and reused on later prompts.
                if (permissionDialog == null){
                    PermissionDialog.Builder builder = new PermissionDialog.Builder(getContext());
                    String tips = getContext().getResources().getString(R.string.permission_tips_storage);
                    builder.setPermissionTips(tips);
                    permissionDialog = builder.create();
                }
                permissionDialog.show();
            }else {
                restartDownload();
            }
        } else {
            restartDownload();
        }
    }

    /**
     * A non-empty cached URL means a download was started and not yet unzipped, since
     * downloadFinish clears it only after a successful unzip.
     */
    private void checkoutHasData() {
        String downloadUrl = getCacheInfo(CACHE_URL);
        if (TextUtils.isEmpty(downloadUrl)){
            return;
        }
        requestPermission();
    }

    /**
     * Does nothing unless a URL is cached and the service is bound. If the service is not handling
     * the URL, it starts it. If it already is, it pauses then starts again. Both paths restore the
     * cover and title from the cache.
     */
    public void restartDownload(){
        String downloadUrl = getCacheInfo(CACHE_URL);
        String downloadName = getCacheInfo(CACHE_NAME);
        if (TextUtils.isEmpty(downloadUrl)){
            return;
        }
        if (!TextUtils.isEmpty(downloadUrl) && downloadService != null && !downloadService.isDownloadUrl(downloadUrl)){
            // The cover URL is looked up by the cached name plus CACHE_IMG, the key doDownload
            // wrote for that title.
            String img = getCacheInfo(downloadName + CACHE_IMG);
            vCache.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(img).into(ivCache);
            tvDownTitle.setText(downloadName);
            downloadService.startDownload(downloadUrl,downloadName);
            return;
        }
        if (downloadService != null && downloadService.isDownloadUrl(downloadUrl)){
            downloadService.pauseDownload(downloadUrl);
            String img = getCacheInfo(downloadName + CACHE_IMG);
            vCache.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(img).into(ivCache);
            tvDownTitle.setText(downloadName);
            downloadService.startDownload(downloadUrl,downloadName);
        }
    }

    /**
     * Formats both sizes to two decimals, so 12.5 becomes "12.50M".
     */
    private void setDownLoadInfo(){
        pbCache.setProgress(downloadProgress);
        tvTotal.setText(new DecimalFormat("0.00").format(totalSize)+"M");
        tvSizeDownloaded.setText(new DecimalFormat("0.00").format(downloadSize)+"M");
    }

    private void initView(View view) {
        mTopBar = (TopBar)view.findViewById(R.id.home_top_bar);
        mlist = (ListView)view.findViewById(R.id.listView);
        ivCache = (ImageView)view.findViewById(R.id.iv_icon);
        tvNumber = (TextView) view.findViewById(R.id.tv_number);
        tvSizeDownloaded =(TextView) view.findViewById(R.id.tv_progress);
        tvTotal =(TextView) view.findViewById(R.id.tv_much);
        pbCache =(ProgressBar)view.findViewById(R.id.progress_bar);
        tvDownTitle = view.findViewById(R.id.tv_title);
        vCache = view.findViewById(R.id.rl_cache);
        vEmpty = view.findViewById(R.id.ll_prompt);
        // The cache panel stays hidden until a download starts or resumes.
        vCache.setVisibility(View.GONE);
        mTopBar.setTitle("离线中心");
        mTopBar.setOnShareListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences preferencesInfo = getContext().getSharedPreferences("info", Context.MODE_PRIVATE);
                // A stored id of 0 means no user id, and the share gets an empty id.
                int id = preferencesInfo.getInt("id", 0);
                if (id!=0){
                    String uid = String.valueOf(id);
                    ShowShareUtil.getInstance(getContext()).showShare(getActivity(),uid);
                }else{
                    ShowShareUtil.getInstance(getContext()).showShare(getActivity(),"");
                }
            }
        });
        mTopBar.setOnSettingListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               showDialog();
            }
        });

        // The prompt view shows whenever the adapter reports zero rows.
        mlist.setEmptyView(view.findViewById(R.id.ll_prompt));
        mlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), PlayActivity.class);
                // The last path segment is the package name used as a cache prefix, so
                // ".../Lesson1" gives "Lesson1" and its menu JSON is read from
                // "Lesson1cache_menu".
                String pFileDir = mAdapter.getClickFile(position).getFilePath();
                String name = pFileDir.substring(pFileDir.lastIndexOf("/") + 1);
                intent.putExtra("intent_play_url",pFileDir);
                intent.putExtra("intent_play_type",1);
                String menuJson = getCacheInfo(name + CACHE_MENU);
                intent.putExtra("intent_download_menu",menuJson);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings screen returns no grant result, so each request code simply re-runs the
        // check that launched it.
        if (requestCode == 1111){
            requestPermission();
        }else if(requestCode == 1114){
            requestPermission4Download();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1112){
            // An empty grantResults array also goes to the else branch and proceeds.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // 用户拒绝了权限请求
                Toast.makeText(getContext(), "拒绝权限将无法使用程序", Toast.LENGTH_SHORT).show();
            } else {
                restartDownload();
            }
        }else if(requestCode == 1113){
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // 用户拒绝了权限请求
                Toast.makeText(getContext(), "拒绝权限将无法使用程序", Toast.LENGTH_SHORT).show();
            } else {
                doDownload(dUid,dTid,dFileName,dTarget,dLevel,dImg);
            }
        }
        // Dismisses the tips dialog after any permission result, whatever the code.
        if (permissionDialog != null && permissionDialog.isShowing()){
            permissionDialog.dismiss();
        }
    }

    /**
     * 下载进度与完成回调，完成后解压并刷新列表
     */
    private DownloadService.downloadCallback downloadCallback = new DownloadService.downloadCallback() {
        @Override
        public void downloadProgress(String path,int progress,String downloadSize, String totalSize) {
            // The service sends sizes as strings such as "12,5M"; stripping "M" and turning a
            // comma separator into a dot lets parseFloat read 12.5. The raw strings go to the
            // views immediately.
            pbCache.setProgress(progress);
            downloadProgress = progress;
            DownloadFragement.this.downloadSize = Float.parseFloat(downloadSize.replace("M", "").replace(",", "."));
            DownloadFragement.this.totalSize = Float.parseFloat(totalSize.replace("M", "").replace(",", "."));
            tvTotal.setText(totalSize);
            tvSizeDownloaded.setText(downloadSize);
        }

        @Override
        public void downloadFinish(String path) {
            // Resets download state before unzipping so the polling loop stops on its next tick.
            isDownLoading = false;
            downloadingUrl = null;
            downloadingPath = null;
            pbCache.setProgress(0);
            try {
                // path is the package name: "Lesson1" means the zip at DOWNLOAD_FILE_PATH +
                // "Lesson1.zip" is unzipped into the "Lesson1/" folder beside it.
                File downloadFile = new File(GlobalConstants.DOWNLOAD_FILE_PATH + path + ".zip");
                DownLoadUtil.upZipFile(downloadFile,GlobalConstants.DOWNLOAD_FILE_PATH + path + "/");
                // Clearing the cached URL and name only after unzipping keeps checkoutHasData() from
                // resuming this file the next time the service connects; one that failed is retried.
                setCacheUrl("","");
                // On IOException the lines from here are skipped, so the zip, the cached URL and
                // the visible panel all remain.
                downloadFile.delete();
                vCache.setVisibility(View.GONE);
                updateDownloadedFiles();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };

    private void bindDownloadService() {
        // Binding and the unbind in onDestroy both use the application context, which must match;
        // BIND_AUTO_CREATE creates the service if it is not running.
        Intent intent = new Intent(getActivity().getApplicationContext(), DownloadService.class);
        getActivity().getApplicationContext().bindService(intent,downloadConnection, Context.BIND_AUTO_CREATE);
    }

    private ServiceConnection downloadConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The cast relies on DownloadService returning its DownBinder from onBind, which is a
            // same-process binding.
            DownloadService.DownBinder downBinder = (DownloadService.DownBinder) iBinder;
            downloadService = downBinder.getService();
            // The callback is registered before checkoutHasData so a resumed download reports its
            // progress here.
            downloadService.setCallback(downloadCallback);
            checkoutHasData();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    /**
     * Writes three keys per title, which getView later reads back by folder name.
     */
    private void setCacheInfo(String name,String img,String target,String level) {
        CacheUtils.setSharedInfo(getContext(),name + CACHE_IMG,img);
        CacheUtils.setSharedInfo(getContext(),name + CACHE_TARGET,target);
        CacheUtils.setSharedInfo(getContext(),name + CACHE_LEVEL,level);
    }

    /**
     * A single slot: each new download overwrites it, and downloadFinish blanks it with empty
     * strings.
     */
    private void setCacheUrl(String url,String fileName) {
        CacheUtils.setSharedInfo(getContext(),CACHE_URL,url);
        CacheUtils.setSharedInfo(getContext(),CACHE_NAME,fileName);
    }

    private String getCacheInfo(String fileName) {
        return CacheUtils.getSharedInfo(getContext(),fileName);
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            // Stops the polling loop so it does not touch views after destruction.
            handler.removeCallbacks(downloadRunnable);
            // Only when the service is actively downloading the recorded URL: pause it, unbind,
            // stop the service and drop the reference.
            if (downloadService != null && !TextUtils.isEmpty(downloadingUrl) && downloadService.isDownloadUrl(downloadingUrl)) {
                downloadService.pauseDownload(downloadingUrl);
                getActivity().getApplicationContext().unbindService(downloadConnection);
                downloadService.stopSelf();
                downloadService = null;
            }
        }catch (Exception e){

        }
    }

    private void loadData() {
        updateDownloadedFiles();
    }
    private void  showDialog(){
        // getSelectedBean returns null for an empty list and an empty list when nothing is ticked;
        // both end here without a dialog.
        final  List<DownLoadBean> selectes = mAdapter.getSelectedBean();
        if (selectes == null || selectes.size() == 0){
            return;
        }
        new AlertDialog.Builder(getContext()).setTitle("系统提示")
                .setMessage("确定删除已选中视频？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        // Access is checked at confirm time; each selected folder is deleted, then
                        // the directory is rescanned.
                        boolean havePermission = requestPermission4Delete();
                        if (havePermission){
                            if (selectes != null && selectes.size() > 0) {
                                for (int j = 0, size = selectes.size(); j < size; j++) {
                                    deleteDir(selectes.get(j).getFilePath());
                                }
                                updateDownloadedFiles();
                            }
                        }else {
                            Toast.makeText(getContext(),"当前没有权限，请设置权限后重试！",Toast.LENGTH_SHORT).show();
                        }
                    }
                }).setNegativeButton("返回", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.i("alertdialog", " 请保存数据！");
            }
        }).show();
    }

    /**
     * pPath is the package folder; deleteDirWihtFile ignores paths that are missing or not
     * directories.
     */
    public static void deleteDir(final String pPath) {
        File dir = new File(pPath);
        deleteDirWihtFile(dir);
    }

    /**
     * Depth-first: contents go first because File.delete fails on a non-empty directory, and the
     * folder itself is removed last.
     */
    public static void deleteDirWihtFile(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;
        for (File file : dir.listFiles()) {
            if (file.isFile())
                file.delete();
            else if (file.isDirectory())
                deleteDirWihtFile(file); // 递规的方式删除文件夹
        }
        dir.delete();
    }

    private void updateDownloadedFiles() {
        // Rescans the download directory and replaces the adapter's whole list.
        List<DownLoadBean> files = DownLoadUtil.getFilePackage(GlobalConstants.DOWNLOAD_FILE_PATH);
        if (mAdapter != null) {
            mAdapter.bindData(files);
        }
    }

    /**
     * Entry point for starting a download; arguments are stored first so any permission round trip
     * can replay them.
     */
    public void downLoadFile(String uid,String tid,String title,String target, String level, String img){
        dUid = uid;
        dTid = tid;
        dFileName = title;
        dTarget = target;
        dLevel = level;
        dImg = img;
        requestPermission4Download();
    }

    private void doDownload(String uid,String tid,String title,String target, String level, String img){
        // Cover and title are shown immediately, and the metadata is cached under the title, the
        // same name the service later receives as the file name.
        Glide.with(getContext()).load(img).into(ivCache);
        tvDownTitle.setText(title);
        setCacheInfo(title,img,target,level);
        SharedPreferences preferencesInfo = getContext().getSharedPreferences("info", Context.MODE_PRIVATE);
        int id = preferencesInfo.getInt("id", 0);
        // Proceeds only when a non-zero user id is stored; the token comes from the same
        // preferences and may be null.
        if (id!=0){
            downLoadFile(uid, tid, preferencesInfo.getString("token", null),title);
        }
    }

    /**
     * 下载文件接口 进行下载
     */
    public void downLoadFile(String uid, String tid, String token, final String fileName){
        if (TextUtils.isEmpty(tid) || TextUtils.isEmpty(uid)){
            Toast.makeText(getContext(),"参数错误",Toast.LENGTH_SHORT).show();
        }
        // Shows the progress panel and hides the empty prompt before the request is sent.
        vCache.setVisibility(View.VISIBLE);
        vEmpty.setVisibility(View.GONE);
        isDownLoading = true;
        // Removing before posting keeps a single polling chain when downloads are started
        // repeatedly.
        handler.removeCallbacks(downloadRunnable);
        handler.postDelayed(downloadRunnable, 1000);
        // The endpoint receives uid, tid and token as form parameters.
        String url = "https://www.app-host.example/app/power/downAll.app";
        OkHttpUtils.post()
                .url(url)
                .addParams("uid",uid)
                .addParams("tid",tid)
                .addParams("token",token)
                .build()
                .execute(new DownLoadInfoCallback(){
                    @Override
                    public void onResponse(DownloadInfoBean response, int id) {
                        super.onResponse(response, id);
                        // On "000000" the URL and name are cached before the service starts, so a
                        // later reconnect can resume them. If the service is not bound, only the
                        // response is cached.
                        if ("000000".equals(response.getCode())) {
                            Log.e("devtrace","download is "+new Gson().toJson(response));
                            if (downloadService != null){
                                setCacheUrl(response.getStrZipPath(),fileName);
                                downloadService.startDownload(response.getStrZipPath(),fileName);
                            }
                            String downloadInfo = new Gson().toJson(response);
                            // Serialising and parsing back stores a fresh bean in ACache; the same
                            // JSON under fileName + CACHE_MENU is what onItemClick passes to
                            // PlayActivity.
                            mACache.put("DownloadInfoBean",new Gson().fromJson(downloadInfo,DownloadInfoBean.class));
                            CacheUtils.setSharedInfo(getContext(),fileName + CACHE_MENU,downloadInfo);
                        } else if ("666666".equals(response.getCode())) {
                            // On "666666" polling stops, a centred toast shows and
                            // ExitUtil.setExit is called.
                            isDownLoading = false;
                            Toast toast = Toast.makeText(getContext(), "您已被强制下线", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            ExitUtil.getInstance(getContext()).setExit();
                        } else {
                            isDownLoading = false;
                            Toast.makeText(getContext(),"您权限不足",Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // Network failure stops polling and hides the panel.
                        isDownLoading = false;
                        vCache.setVisibility(View.GONE);
                        Toast.makeText(getContext(), "请检查网络", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 离线中心适配器
     */
    public class DowunloadAdapter extends BaseAdapter{

        int[] images = new int[]{R.mipmap.image_demo,R.mipmap.image_demo};
        String[] title = new String[]{"英语音标学习1-1","英语音标学习1-2"};
        String[] much = new String[]{"125Mb","125Mb"};
        /**
         * Null until the first bindData; getCount reports 0 until then.
         */
        private List<DownLoadBean> files;

        /**
         * Replaces the whole list and asks the ListView to redraw.
         */
        public void bindData(List<DownLoadBean> files){
            this.files = files;
            notifyDataSetChanged();
        }

        public DownLoadBean getClickFile(int position){
            // Positions past the end return null.
            if (position >= this.files.size()){
                return null;
            }
            return this.files.get(position);
        }

        /**
         * Collects the ticked beans in list order; the check state lives on the beans, set by each
         * row's CheckBox listener.
         */
        public List<DownLoadBean> getSelectedBean(){
            if(files==null||files.size()==0){
                return null;
            }
            final List<DownLoadBean> selecteBeans = new ArrayList<DownLoadBean>();
            for (int i = 0, size = files.size(); i < size; i++) {
                if(files.get(i).isSelected()){
                    selecteBeans.add(files.get(i));
                }
            }
            return selecteBeans;
        }

        @Override
        public int getCount() {
            return files==null?0:files.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply its position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when no recycled view is offered, caching its child views in the
            // view's tag.
            ViewHolder holder = null;
            if(convertView==null){
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_download,null);
                holder.ivicon = (ImageView)convertView.findViewById(R.id.iv_icon);
                holder.title = (TextView)convertView.findViewById(R.id.tv_title);
                holder.target = (TextView)convertView.findViewById(R.id.tv_target);
                holder.cbDownLoad = (CheckBox) convertView.findViewById(R.id.cb_download);
                holder.tvLevel = (TextView)convertView.findViewById(R.id.tv_level);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }
            final DownLoadBean file = files.get(position);
            String pFileDir = file.getFilePath();
            // Metadata is looked up by the folder's last path segment plus a suffix, matching the
            // title keys setCacheInfo wrote.
            String name = pFileDir.substring(pFileDir.lastIndexOf("/") + 1);
            String pImg = getCacheInfo(name + CACHE_IMG);
            //使用Glide加载缓存的封面图片
            Glide.with(getContext()).load(pImg).into(holder.ivicon);
            String level = getCacheInfo(name + CACHE_LEVEL);
            holder.tvLevel.setText(level);
            holder.title.setText(name);
            holder.target.setText(getCacheInfo(name + CACHE_TARGET));
            // The listener is replaced before setChecked. Otherwise a recycled row's old listener
            // would write this row's check state onto the previous row's bean.
            holder.cbDownLoad.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    file.setSelected(b);
                }
            });
            holder.cbDownLoad.setChecked(file.isSelected());
            return convertView;
        }
    }
    /**
     * Child views of one row in the list, stored as the row view's tag.
     */
    public final class ViewHolder{
        public ImageView ivicon;
        public TextView title,target,tvLevel;
        private CheckBox cbDownLoad;
    }

}
