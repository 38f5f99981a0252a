/*
 * Collects a feedback or report text plus up to two picked photos and uploads them as one
 * multipart POST. The static imagePaths list backs the photo grid and ends with a "000000" entry
 * that the adapter draws as an add tile. Tapping a cell asks for camera and storage permission,
 * then opens either the multi-picker or the preview, and onActivityResult rebuilds the list
 * through loadAdapter. Submit copies the list without the tile and hands it to requestUpload,
 * which goes through the static feedbackAction and uploadImg and finishes the screen on success.
 */
package com.dalmero.energy.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.energy.library.ImageCaptureManager;
import com.energy.library.SelectModel;
import com.energy.library.intent.PhotoPickerIntent;
import com.energy.library.intent.PhotoPreviewIntent;
import com.dalmero.energy.R;
import com.dalmero.energy.bean.FeedbackBean;
import com.dalmero.energy.call.FeedbackCallback;
import com.dalmero.energy.utils.ACache;
import com.dalmero.energy.utils.ExitUtil;
import com.dalmero.energy.utils.UploadUtils;
import com.dalmero.energy.view.MyGridView;
import com.dalmero.energy.view.PermissionDialog;
import com.dalmero.energy.widget.TitleBar;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.xw.repo.XEditText;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

import org.json.JSONArray;

/**
 * 用户反馈
 */
public class FeedbackActivity extends BaseActivity {
    @BindView(R.id.et_feedback)
    XEditText etFeedback;
    private TitleBar mTitleBar;
    private MyGridView gridView;
    private FeedbackAdapter mAdapter;
    private Button submit;

    /**
     * Request codes that onActivityResult uses to tell a picker result from a preview result.
     */
    private static final int REQUEST_CAMERA_CODE = 10;
    private static final int REQUEST_PREVIEW_CODE = 20;

    /**
     * Static and reset in onCreate, so every new instance starts from an empty list; the adapter
     * holds this same list object.
     */
    public static ArrayList<String> imagePaths;
    private ACache mACache;
    private SharedPreferences sp;
    private ImageCaptureManager captureManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_feedback);
        // Created before initView, which appends the add tile to it.
        imagePaths = new ArrayList<>();
        ButterKnife.bind(this);
        mACache = ACache.get(this);
        sp = getSharedPreferences("info", Context.MODE_PRIVATE);
        initView();

        //etFeedback 输入内容控制在100个字符以内
        etFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 100) {
                    etFeedback.setText(charSequence.toString().substring(0, 100));
                    etFeedback.setSelection(100);
                    etFeedback.setError("输入字数已达上限");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Created after initView, but it is only read when a grid cell is tapped, so it is set by
        // then.
        rxPermissions = new RxPermissions(this);
    }

    private void initView() {
        mTitleBar = findViewById(R.id.title);
        submit = findViewById(R.id.submit);
        gridView = findViewById(R.id.noScrollView);
        // An optional "title" extra replaces the default title and also switches the success
        // message shown in requestUpload.
        title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title))
            mTitleBar.setTitle("用户反馈");
        else
            mTitleBar.setTitle(title);
        mTitleBar.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //动态显示GridView列数
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        int densityDpi = getResources().getDisplayMetrics().densityDpi;
        // The column count is the screen width in inches, with a minimum of 3. For example, 1080
        // px at 480 dpi gives 2, which is raised to 3, while 1600 px at 320 dpi gives 5.
        int num = widthPixels / densityDpi;
        if (num < 3) {
            num = 3;
        }
        gridView.setNumColumns(num);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                checkPermission(parent, position);
            }
        });
        /**
         * 先添加一张加号图片
         */
        imagePaths.add("000000");
        // The list now holds only the add tile, so the grid first shows a single tile.
        mAdapter = new FeedbackAdapter(imagePaths);
        gridView.setAdapter(mAdapter);
        //点击提交按钮
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = etFeedback.getText().toString().trim();
                // A missing id becomes 0 and is still sent.
                int userId = sp.getInt("id", 0);
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(FeedbackActivity.this, "输入框不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    //请求用户反馈接口，加号图片不上传
                    ArrayList<String> files = new ArrayList<>(imagePaths);
                    // Works on a copy so the tile stays in the grid if the upload fails. remove
                    // drops only the first "000000" entry.
                    files.remove("000000");
                    requestUpload(String.valueOf(userId), sp.getString("token", null), content, files);
                }
            }
        });

    }

    protected boolean checkPermission(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    protected boolean shouldShowRationale(String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
    }

    private RxPermissions rxPermissions;
    private PermissionDialog permissionDialog;
    private String title;

    /**
     * The dialog is built once and reused. It is shown before the system prompt and dismissed in
     * the result callback whether or not access is granted.
     */
    private void checkPermission(final AdapterView<?> parent, final int position) {
        if (permissionDialog == null) {
            PermissionDialog.Builder builder = new PermissionDialog.Builder(this);
            builder.setPermissionTips(getResources().getString(R.string.permission_tips_camera_storage));
            permissionDialog = builder.create();
        }
        permissionDialog.show();
        // RxPermissions emits a single true only when both permissions are granted.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (permissionDialog != null && permissionDialog.isShowing())
                            permissionDialog.dismiss();
                        if (granted) {
                            // Reads the tapped entry before the tile is removed, so the tile cell
                            // still reports "000000".
                            String item = (String) parent.getItemAtPosition(position);
                            //添加相册前先删除加号图片
                            imagePaths.remove("000000");
                            // Removing the tile first keeps it out of the picker's selection and
                            // out of the preview list. Because the tile is last, the earlier
                            // positions are unchanged, so position still points at the same photo
                            // in the preview.
                            if ("000000".equals(item)) {
                                //最多选择2张
                                PhotoPickerIntent intent = new PhotoPickerIntent(FeedbackActivity.this);
                                intent.setSelectModel(SelectModel.MULTI);
                                intent.setShowCarema(true);
                                // The picker receives the current photos as already selected and
                                // caps the total at two.
                                intent.setMaxTotal(2);
                                intent.setSelectedPaths(imagePaths);
                                startActivityForResult(intent, REQUEST_CAMERA_CODE);
                            } else {
                                PhotoPreviewIntent intent = new PhotoPreviewIntent(FeedbackActivity.this);
                                intent.setCurrentItem(position);
                                intent.setPhotoPaths(imagePaths);
                                startActivityForResult(intent, REQUEST_PREVIEW_CODE);
                            }
                        } else {
                            // On refusal only a message is shown. The tile is removed only in the
                            // granted branch, so the grid stays as it was.
                            Toast.makeText(getApplicationContext(), R.string.download_permission_not_granted, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 将用户的反馈内容和本地图片上传，支持单图、多图
     *
     * @param id       会员id
     * @param token    会员token令牌
     * @param content  反馈内容
     * @param listUrls 本地图片路径
     */
    private void requestUpload(String id, String token, String content, ArrayList<String> listUrls) {
        // The FeedbackCallback handles the reply: "000000" closes the screen after a success
        // toast, and "666666" shows a centred sign-out notice and calls ExitUtil's setExit. Any
        // other code shows the reply's error message.
        feedbackAction(id, token, content, listUrls, new FeedbackCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                Toast.makeText(FeedbackActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                // String.valueOf keeps the log call working when the exception has no message.
                Log.e("用户反馈", String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(FeedbackBean response, int id) {
                super.onResponse(response, id);
                if ("000000".equals(response.getCode())) {
                    Toast.makeText(FeedbackActivity.this, !TextUtils.isEmpty(title) ? "举报成功" : "反馈成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else if ("666666".equals(response.getCode())) {
                    Toast mToast = Toast.makeText(FeedbackActivity.this, "您已被强制下线", Toast.LENGTH_SHORT);
                    mToast.setGravity(Gravity.CENTER, 0, 0);
                    mToast.show();
                    ExitUtil.getInstance(FeedbackActivity.this).setExit();
                } else {
                    Toast.makeText(FeedbackActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    /**
     * @param id       会员id
     * @param token    会员token令牌
     * @param content  反馈内容
     * @param files    反馈图片(可以不传)
     * @param callback 回调接口
     */
    public static void feedbackAction(String id, String token, String content, List<String> files, Callback callback) {
        // Builds the text fields. The token is added only when non-empty, so a null token sends no
        // token parameter at all, while id and comment are always included.
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        params.put("comment", content);
        String fileParams = "luoboimg";//服务器端的文件参数名
        // The photos go under the field name fileParams. UploadUtils.getImageFile turns the path
        // list into the name-to-file map that uploadImg expects.
        uploadImg(params, fileParams, UploadUtils.getImageFile(files), callback, "https://www.app-server.example/app/feedback/add.app");
    }

    /**
     * 提交文件
     *
     * @param params
     * @param fileParams 服务器端指定文件参数名
     * @param files
     * @param callback
     */
    public static void uploadImg(HashMap<String, String> params, String fileParams, Map<String, File> files, Callback callback, String url) {
        // Null params are allowed, and then only the files are sent; otherwise each map entry
        // becomes one form field.
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(url);
        if (params != null) {
            Set<Map.Entry<String, String>> entrySet = params.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                postFormBuilder.addParams(entry.getKey(), entry.getValue());
            }
        }
        // execute sends the request asynchronously and reports the outcome to the given callback.
        postFormBuilder.files(fileParams, files).build().execute(callback);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, such as backing out of the picker, reloads from a copy of the current
        // list. Reloading puts back the tile that checkPermission removed, and the copy matters
        // because loadAdapter clears imagePaths before adding.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 调用相机拍照
                // 调用相册
                case REQUEST_CAMERA_CODE:
                    // Whatever list the picker returns replaces the grid contents.
                    ArrayList<String> list = data.getStringArrayListExtra("select_result");
                    loadAdapter(list);
                    break;

                // 调用图片预览
                case REQUEST_PREVIEW_CODE:
                    // The list returned by the preview likewise replaces the grid contents.
                    ArrayList<String> ListExtra = data.getStringArrayListExtra("preview_result");
                    loadAdapter(ListExtra);
                    break;
            }
        } else {
            // 取消选择时放回加号图片
            loadAdapter(new ArrayList<>(imagePaths));
        }
    }

    private void loadAdapter(ArrayList<String> paths) {
        // The clear happens before addAll, so paths must not be imagePaths itself or both would
        // end up empty; callers pass a fresh or copied list.
        if (imagePaths != null && imagePaths.size() > 0) {
            imagePaths.clear();
        }
        // Moves the tile to the end, e.g. [a, 000000, b] becomes [a, b, 000000]. Only the first
        // occurrence is removed, and paths itself is changed.
        if (paths.contains("000000")) {
            paths.remove("000000");
        }
        paths.add("000000");
        imagePaths.addAll(paths);
        // A new adapter is set on every reload, so the constructor's five-entry rule runs each
        // time.
        mAdapter = new FeedbackAdapter(imagePaths);
        gridView.setAdapter(mAdapter);
        try {
            // Logs the final list as a JSON array; a failure there is only printed.
            JSONArray obj = new JSONArray(imagePaths);
            Log.e("--", obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adapter over the shared path list; positions map directly to list indexes and item ids.
     */
    class FeedbackAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private ArrayList<String> listUrls;

        public FeedbackAdapter(ArrayList<String> listUrls) {
            this.listUrls = listUrls;
            // Shares and may shorten the caller's list. At exactly five entries the last one,
            // which after loadAdapter is the tile, is dropped from imagePaths itself.
            if (listUrls.size() == 5) {
                listUrls.remove(listUrls.size() - 1);
            }
            inflater = LayoutInflater.from(FeedbackActivity.this);
        }

        @Override
        public int getCount() {
            return listUrls.size();
        }

        @Override
        public Object getItem(int position) {
            return listUrls.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a cell only when no recycled view is given and caches its ImageView in a
            // ViewHolder tag, so recycled cells skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.griditem_addpic, null);
                holder.image = (ImageView) convertView.findViewById(R.id.imageView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String path = listUrls.get(position);
            // The tile shows a local resource. Every other entry is a file path loaded by Glide,
            // centre-cropped, with the same image as placeholder and error.
            if ("000000".equals(path)) {
                holder.image.setImageResource(R.mipmap.gridview_addpic);
            } else {
                Glide.with(FeedbackActivity.this)
                        .load(path)
                        .placeholder(R.mipmap.default_error)
                        .error(R.mipmap.default_error)
                        .centerCrop()
                        .crossFade()
                        .into(holder.image);
            }
            return convertView;
        }
    }

    /**
     * Static, so it holds no reference to the activity.
     */
    static class ViewHolder {
        ImageView image;
    }

}
