/*
 * Logs a user in with a user name and password, after the privacy dialog has been accepted once.
 * Accepting stores the "XY" entry in ACache. The first login tap shows the dialog instead of
 * sending the request. A later tap with both fields filled posts them to the login endpoint. On
 * the "000000" code, the user's fields are stored through CacheUtils and the screen closes;
 * otherwise the server's error message is shown. The other buttons open registration, or a choice
 * between email and phone password recovery.
 */
package com.dalmero.energy.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.dalmero.energy.R;
import com.dalmero.energy.bean.User;
import com.dalmero.energy.call.LoginCallback;
import com.dalmero.energy.utils.ACache;
import com.dalmero.energy.utils.CacheUtils;
import com.dalmero.energy.view.CustomDialog;
import com.dalmero.energy.widget.TitleBar;
import com.xw.repo.XEditText;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;
import okhttp3.Response;

public class LoginActivity extends com.dalmero.energy.base.BaseActivity implements View.OnClickListener {
    private TitleBar mTitleBar;
    /**
     * Bound by ButterKnife.bind in onCreate, so these fields are null until that call has run.
     */
    @BindView(R.id.et_user)
    XEditText etUser;
    @BindView(R.id.et_pwd)
    XEditText etPwd;

    private RelativeLayout mRegister;
    private RelativeLayout mForget;
    private Button login;
    Intent intent;
    private ACache mCache;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // ADJUST_PAN moves the window up so the focused field stays visible above the keyboard,
        // rather than resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_login);
        // Binding has to follow setContentView so the views exist, and precede the setSingleLine
        // calls below, which use the bound fields.
        ButterKnife.bind(this);
        initView();
        // Click listeners are attached before mCache is assigned. Clicks can only be handled after
        // onCreate returns, so onClick always sees a set cache.
        loadData();
        mCache = ACache.get(this);
        etUser.setSingleLine();
        etPwd.setSingleLine();

    }

    @Override
    public View[] filterViewByIds() {
        return new View[]{etUser, etPwd};
    }

    @Override
    public int[] hideSoftByEditViewIds() {
        return new int[]{R.id.et_user, R.id.et_pwd};
    }

    private void initView() {
        mTitleBar = findViewById(R.id.bar_title2);
        mRegister = findViewById(R.id.rl_register);
        mForget = findViewById(R.id.rl_forget);
        login = findViewById(R.id.login);
        mTitleBar.setTitle("登录");
        mTitleBar.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    private void loadData() {
        login.setOnClickListener(this);
        mRegister.setOnClickListener(this);
        mForget.setOnClickListener(this);

    }

    private void protocolDialog() {
        final CustomDialog.Builder builder = new CustomDialog.Builder(this);
        final SpannableStringBuilder text = new SpannableStringBuilder(
                "请阅读并理解《隐私政策》和《用户协议》" +
                        "\n1、为方便用户全面使用我们平台服务，我们会收集、使用设备标识信息。" +
                        "\n2、我们会保存你用于注册的手机号信息，但不会收集你的通讯录等信息。" +
                        "\n3、摄像头、麦克风、相册、等敏感权限均不会默认开启，只有经过明示授权才会为实现功能或服务时使用。" +
                        "\n4、我们可能会获取你手机的IMEI、Mac地址信息用于识别当前账户与服务统计，短信和通讯录用于分享当前学习状态。" +
                        "\n5、为了更好的提升用户体验，修复你在运行过程中遇到的问题，我们可能会把IMEI/设备MAC地址发送到第三方SDK中，以便提供更好的服务。" +
                        "\n如果你同意请点击下面的按钮以接受我们的服务。" +
                        "\n温馨提示" +
                        "\n如果在能量库向您获取相机，存储，电话权限时，您如果点击了“禁止后不再询问”，那么在注册，头像设置，反馈图片上传，下载缓存时，如果出现功能不能使用，那么请您去：手机设置-应用和通知-权限管理-能量库（打开相关权限），当您授权打开相应权限之后，上述特定服务即可正常运行。");
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, PolicyActivity.class));
            }
        };
        ClickableSpan userSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, AgreementActivity.class));
            }
        };
        // Span ranges are character indexes into the first line, start inclusive and end
        // exclusive. Characters 6 to 10 are 《隐私政策, which opens PolicyActivity, and 13 to 17 are
        // 《用户协议, which opens AgreementActivity. Changing the opening text shifts these indexes.
        text.setSpan(privacySpan, 6, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(userSpan, 13, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setMessage(text);
        builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Any non-empty value marks consent; onClick only checks whether "XY" is empty.
                // Accepting does not log in, so the user must tap login again.
                mCache.put("XY", "XY");
                dialog.dismiss();
            }
        });
        builder.setNagitiveButton("暂不使用", new DialogInterface.OnClickListener() {
            // Declining stores nothing, so the next login tap shows the dialog again.
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void onClick(View view) {
        // Both fields are read and trimmed on every click, even for buttons that do not use them;
        // input of only spaces counts as empty.
        final String userName = etUser.getText().toString().trim();
        final String pwd = etPwd.getText().toString().trim();
        switch (view.getId()) {
            case R.id.login:
                // No request is sent until the "XY" consent entry exists.
                if (TextUtils.isEmpty(mCache.getAsString("XY"))) {
                    protocolDialog();
                } else {
                    if (TextUtils.isEmpty(userName)) {
                        Toast.makeText(this, "输入账号", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(pwd)) {
                        Toast.makeText(this, "输入密码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    requestPost(userName, pwd);
                }
                break;
            case R.id.rl_register:
                intent = new Intent(this, PhoneRegisterActivity.class);
                startActivity(intent);
                // The login screen is closed when registration starts, so going back from
                // registration does not return here.
                finish();
                break;
            case R.id.rl_forget:
                changePwd();
                break;
            default:
                break;
        }
    }

    public void changePwd() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final String[] items = new String[]{"邮箱找回密码", "手机找回密码"};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Item 0 is email recovery (PwdActivity); any other index is phone recovery
                // (GetBackPwdActivity).
                if (i == 0) {
                    intent = new Intent(LoginActivity.this, PwdActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(LoginActivity.this, GetBackPwdActivity.class);
                    startActivity(intent);
                }

            }
        });
        builder.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void requestPost(String userName, String pwd) {
        OkHttpUtils.post().url("https://www.app-host.example/app/cus/login.app")
                .addParams("userName", userName)
                .addParams("pwd", pwd).build()
                .execute(new LoginCallback() {
                    @Override
                    public User parseNetworkResponse(Response response, int id) throws Exception {
                        // The body is read once into a string, then parsed with Gson into a User.
                        String string = response.body().string();
                        Gson gson = new Gson();
                        User result = gson.fromJson(string, User.class);
                        return result;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        Toast.makeText(LoginActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(final User response, int id) {
                        super.onResponse(response, id);
                        // Only the "000000" code stores the user and closes the screen. Any other
                        // code keeps the screen open and shows the server's errorMsg.
                        if ("000000".equals(response.getCode())) {
                            // The picture value is stored with the server's app path in front, so
                            // a stored value of "a.png" becomes that path followed by "a.png".
                            CacheUtils.saveUserInfo(LoginActivity.this, response.getData().getId()
                                    , response.getData().getNickName(), response.getData().getUserName(), response.getData().getEmail(),
                                    "http://www.app-host.example/app/" + response.getData().getPicture(), response.getData().getToken(),
                                    response.getData().getRoleid(), response.getData().getPersonsign());
                            finish();

                        } else {
                            Toast.makeText(LoginActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }
}
