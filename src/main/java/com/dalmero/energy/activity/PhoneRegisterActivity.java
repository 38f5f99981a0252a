/*
 * Registers an account by phone number, SMS code, password and optional invitation code. Until the
 * user accepts it, a privacy dialog appears on launch and on every register attempt; accepting
 * stores "XY" in ACache, which isAgree checks. The code button posts the number and starts a
 * background countdown whose messages reach MyHandler on the main thread, disabling the button for
 * about 60 seconds. The register button checks the fields in a fixed order plus the isHoot flag,
 * then requestRegister saves the returned user and closes the screen. getUniqueID and getUUID are
 * static helpers deriving a device identifier.
 */
package com.dalmero.energy.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmero.energy.R;
import com.dalmero.energy.bean.JoinBean;
import com.dalmero.energy.bean.User;
import com.dalmero.energy.call.JoinCallback;
import com.dalmero.energy.call.RegisterCallback;
import com.dalmero.energy.utils.ACache;
import com.dalmero.energy.utils.CacheUtils;
import com.dalmero.energy.view.CustomDialog;
import com.dalmero.energy.widget.TitleBar;
import com.xw.repo.XEditText;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.UUID;

import okhttp3.Call;

public class PhoneRegisterActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar title;
    private ScrollView sl_agreement;

    private XEditText etPhone,etVerification,etPwd,etYao;
    private ImageView ivHoot;
    private Button btnTrue,btnFalse,btnRegister;
    private TextView tvOrdinary;
    private LinearLayout llRegister;
    private Button btnVerification;
    private TextView btn_forget;

    private ACache mCache;
    /**
     * Starts as "N" and becomes "Y" only after btn_true ("N" again after btn_false); registration
     * is blocked unless it is "Y", and the iv_hook image mirrors it.
     */
    private String isHoot = "N";
    private Intent intent;

    /**
     * Created during construction on the main thread, so the no-argument Handler binds to the main
     * looper and handleMessage can update views even though the countdown thread sends the
     * messages.
     */
    private MyHandler myHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_register_phone);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP  && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setNavigationBarColor(getColor(R.color.transparent));
        }
        initView();
        // Must be assigned before isAgree on the next line, which reads it.
        mCache = ACache.get(this);

        if (!isAgree()) {
            protocolDialog();
        }
    }

    /**
     * True once the dialog's accept button has stored a non-empty value under "XY"; the value
     * persists in ACache across launches.
     */
    private boolean isAgree() {
        String agree = mCache.getAsString("XY");
        return !TextUtils.isEmpty(agree);
    }

    private void initView() {
        title = (TitleBar)findViewById(R.id.title);
        etPhone = (XEditText)findViewById(R.id.et_phone);
        etVerification = (XEditText)findViewById(R.id.et_verification);
        etYao = (XEditText)findViewById(R.id.et_yao);
        etPwd = (XEditText)findViewById(R.id.et_pwd);

        btnVerification = (Button)findViewById(R.id.btn_verification);
        btn_forget = (TextView) findViewById(R.id.btn_forget);
        btnTrue = (Button) findViewById(R.id.btn_true);
        btnFalse = (Button) findViewById(R.id.btn_false);
        sl_agreement = (ScrollView) findViewById(R.id.sl_agreement);

        btnRegister = (Button)findViewById(R.id.btn_register);
        llRegister = (LinearLayout)findViewById(R.id.ll_register);
        tvOrdinary = (TextView)findViewById(R.id.ordinary_register);
        ivHoot = (ImageView)findViewById(R.id.iv_hook);

        title.setTitle("注册");
        title.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_forget.setOnClickListener(this);
        tvOrdinary.setOnClickListener(this);
        btnTrue.setOnClickListener(this);
        btnFalse.setOnClickListener(this);
        btnVerification.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        ivHoot.setOnClickListener(this);

    }


    /**
     * On "000000" or "666666" the same steps run: the user data is saved with the picture path
     * appended to the server base URL, a success toast appears and the screen finishes.
     */
    public void requestRegister(String phone,String code,String pwd,String invitecode,String machineCode) {

        OkHttpUtils.post().url("https://www.app.example/app/send/register.app").
                addParams("phone", phone).addParams("code", code).addParams("pwd", pwd).addParams("invitecode", invitecode).build().
                execute(new RegisterCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(User response, int id) {
                        super.onResponse(response, id);
                        if ("000000".equals(response.getCode())) {
                            CacheUtils.saveUserInfo(PhoneRegisterActivity.this, response.getData().getId(), response.getData().getNickName(), response.getData().getUserName(),
                                    response.getData().getEmail(), "http://www.app.example/app/" + response.getData().getPicture(), response.getData().getToken(),
                                    response.getData().getRoleid(),response.getData().getPersonsign());
                            Toast.makeText(PhoneRegisterActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }else if ("888888".equals(response.getCode())){
                            Toast.makeText(PhoneRegisterActivity.this, "邀请码错误", Toast.LENGTH_SHORT).show();
                        }else if ("666666".equals(response.getCode())){
                            CacheUtils.saveUserInfo(PhoneRegisterActivity.this, response.getData().getId(), response.getData().getNickName(), response.getData().getUserName(),
                                    response.getData().getEmail(), "http://www.app.example/app/" + response.getData().getPicture(), response.getData().getToken(),
                                    response.getData().getRoleid(),response.getData().getPersonsign());
                            Toast.makeText(PhoneRegisterActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }else {
                            Toast.makeText(PhoneRegisterActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void protocolDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(PhoneRegisterActivity.this);
        SpannableStringBuilder message = new SpannableStringBuilder("请阅读并理解《隐私政策》和《用户协议》\n" +
                "1、为方便用户全面使用我们平台服务，我们会收集、使用设备标识信息。\n" +
                "2、我们会保存你用于注册的手机号信息，但不会收集你的通讯录等信息。\n" +
                "3、摄像头、麦克风、相册、等敏感权限均不会默认开启，只有经过明示授权才会为实现功能或服务时使用。\n" +
                "4、我们可能会获取你手机的IMEI、Mac地址信息用于识别当前账户与服务统计，短信和通讯录用于分享当前学习状态。\n" +
                "5、为了更好的提升用户体验，修复你在运行过程中遇到的问题，我们可能会把IMEI/设备MAC地址发送到第三方SDK中，以便提供更好的服务。\n" +
                "如果你同意请点击下面的按钮以接受我们的服务。\n" +
                "温馨提示\n" +
                "如果在能量库向您获取相机，存储，电话权限时，您如果点击了“禁止后不再询问”，那么在注册，头像设置，反馈图片上传，下载缓存时，如果出现功能不能使用，那么请您去：手机设置-应用和通知-权限管理-能量库（打开相关权限），当您授权打开相应权限之后，上述特定服务即可正常运行。");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(PhoneRegisterActivity.this, PolicyActivity.class));
            }
        };
        ClickableSpan labelSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(PhoneRegisterActivity.this, AgreementActivity.class));
            }
        };
        // The spans cover offsets 6 to 10 and 13 to 17 of the first line, the opening bracket and
        // title of each document; editing the text before them shifts which characters become
        // links.
        message.setSpan(clickableSpan, 6, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//添加点击事件
        message.setSpan(labelSpan, 13, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  //添加点击事件

        builder.setMessage(message);
        builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Any non-empty value makes isAgree true, so the dialog does not appear again.
                mCache.put("XY", "XY");
                dialog.dismiss();
            }
        });

        // Declining only closes the dialog; nothing is stored, so the next onCreate or register
        // click shows it again.
        builder.setNagitiveButton("暂不使用", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * Builds a name-based UUID from ANDROID_ID, so the same ID always yields the same string. An
     * empty ID, or one equal to the literal below, goes to getUUID instead. If the result is still
     * empty, getUUID and then a random UUID are tried in turn, so it never returns null or empty.
     */
    public static String getUniqueID(Context context) {
        String m_szAndroidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);//获取 AndroidId

        String uniqueId = null;
        if (TextUtils.isEmpty(m_szAndroidID) || "9774d56d682e549c".equals(m_szAndroidID)) {
            uniqueId = getUUID(); //一定程度上, UUID会重复
        } else {
            UUID deviceUuid = null;
            try {
                // nameUUIDFromBytes hashes the bytes with MD5 into a version 3 UUID; an
                // unsupported charset leaves uniqueId null and the fallbacks below take over.
                deviceUuid = UUID.nameUUIDFromBytes(m_szAndroidID.getBytes("utf8"));
                uniqueId = deviceUuid.toString(); //一定程度上, UUID会重复
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        if (TextUtils.isEmpty(uniqueId)) {
            uniqueId = getUUID();
        }

        if (TextUtils.isEmpty(uniqueId)) {
            uniqueId = UUID.randomUUID().toString(); //一定程度上, UUID会重复
        }

        return uniqueId;
    }

    /**
     * Builds a 15-character string: "35" plus 13 digits, each the length of one Build field modulo
     * 10, so a 12-character BRAND contributes 2. Its hash becomes the high 64 bits and the
     * serial's hash the low 64 bits of a UUID, each int sign-extended to a long. If reading the
     * serial throws, including a null serial failing on hashCode, "serial" is hashed instead.
     */
    private static String getUUID() {
        String serial = null;
        String m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10)
                + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10)
                + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10)
                + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10)
                + (Build.USER.length() % 10);
        try {
            // From API 26 the serial comes from getSerial, which throws a SecurityException
            // without the phone-state permission; the catch below handles that.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                serial = Build.getSerial();
            } else {
                serial = Build.SERIAL;
            }
            // 使用硬件信息拼凑出来的15位号码
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        } catch (Exception exception) {
            serial = "serial"; // 读取序列号失败时的替代值
        }
        //使用硬件信息拼凑出来的15位号码
        return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
    }

    /**
     * Asks the server to send a code to the phone; a success response changes nothing here, so the
     * countdown the caller starts runs whatever the result.
     */
    public void requestPhone(String phone) {
        OkHttpUtils.post().url("https://www.app.example/app/send/getcode.app").
                addParams("phone", phone).build().
                execute(new JoinCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(JoinBean response, int id) {
                        super.onResponse(response, id);
                        if ("000000".equals(response.code)) {

                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ordinary_register:        // 跳转普通注册
                intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_true:
                sl_agreement.setVisibility(View.GONE);
                llRegister.setVisibility(View.VISIBLE);
                isHoot = "Y";
                ivHoot.setImageResource(R.mipmap.hook);
                break;
            case R.id.btn_false:
                sl_agreement.setVisibility(View.GONE);
                llRegister.setVisibility(View.VISIBLE);
                isHoot = "N";
                ivHoot.setImageResource(R.mipmap.nor_hook);
                break;
            // The tick image and the privacy link both swap the form for the agreement panel; only
            // btn_true or btn_false swap it back.
            case R.id.iv_hook:
                sl_agreement.setVisibility(View.VISIBLE);
                llRegister.setVisibility(View.GONE);
                break;
            case R.id.btn_forget://隐私政策
                sl_agreement.setVisibility(View.VISIBLE);
                llRegister.setVisibility(View.GONE);
                break;
            case R.id.btn_verification://获取验证码
                String usernameget = etPhone.getText().toString().trim();
                // An 11-character entry sends the request and starts the countdown at once,
                // without waiting for the reply; only length is checked, so any 11 characters
                // pass.
                if (!TextUtils.isEmpty(usernameget)) {
                    if (usernameget.length() == 11) {
                        requestPhone(usernameget);
                        sendMessageClick();
                    } else {
                        Toast.makeText(PhoneRegisterActivity.this, "输入11位手机号", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(PhoneRegisterActivity.this, "输入不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_register:

                // Registration is refused until the dialog has been accepted; the dialog is shown
                // again and the click ends.
                if (!isAgree()) {
                    protocolDialog();
                    return;
                }

                String username = etPhone.getText().toString().trim();
                String verification = etVerification.getText().toString().trim();
                String password = etPwd.getText().toString().trim();
                String invitation = etYao.getText().toString().trim();


                // Checks run in this order, and the first failure shows its toast: phone
                // non-empty, password non-empty, phone 11 characters, code 6 characters, password
                // 6 to 9 characters, then the agreement flag. For example, a 5-character password
                // with a valid phone and code stops at the 6 to 9 check.
                if (!TextUtils.isEmpty(username)) {
                    if (!TextUtils.isEmpty(password)) {
                        if (username.length() == 11) {
                            if (verification.length() == 6) {
                                if (password.length() >= 6 && password.length() <= 9) {
                                    if (!TextUtils.isEmpty("test")) {
                                        if (isHoot.equals("Y")) {
                                            // The invitation may be empty, and the machine code is
                                            // always passed as empty.
                                            requestRegister(username, verification, password,invitation,"");
                                        } else {
                                            Toast.makeText(PhoneRegisterActivity.this, "请阅读注册协议并同意", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(PhoneRegisterActivity.this, "请同意读取手机权限后再开始注册", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(PhoneRegisterActivity.this, "密码输入6-9位", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(PhoneRegisterActivity.this, "输入6位验证码", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(PhoneRegisterActivity.this, "输入手机号11位", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(PhoneRegisterActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(PhoneRegisterActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    /**
     * From a new thread, posts 60 messages with arg1 running from 59 down to 0, about one second
     * apart. An interrupt only cuts that one sleep short, and the loop goes on.
     */
    private void sendMessageClick() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                //倒计时 59...0
                for (int i = 59; i >= 0; i--) {
                    Message msg = myHandler.obtainMessage();
                    msg.arg1 = i;
                    myHandler.sendMessage(msg);

                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Static, and holding the activity through a WeakReference, so queued countdown messages do
     * not keep a finished activity reachable; once it has been collected, messages are dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<PhoneRegisterActivity> weakReference;

        public MyHandler(PhoneRegisterActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final PhoneRegisterActivity activity = weakReference.get();
            if (activity != null) {
                // obtainMessage leaves what at 0, so every countdown message passes. An arg1 of 0,
                // the last message, re-enables the button with its retry text; any other value
                // shows the remaining seconds, such as "(59)秒", and keeps the button unclickable.
                if (msg.what == 0) {
                    if (msg.arg1 == 0) {
                        activity.btnVerification.setText("重新获取");
                        activity.btnVerification.setBackgroundResource(R.drawable.shape_register);
                        activity.btnVerification.setClickable(true);
                    } else {
                        activity.btnVerification.setText("(" + msg.arg1 + ")秒");
                        activity.btnVerification.setBackgroundResource(R.drawable.shape_register);
                        activity.btnVerification.setClickable(false);
                    }
                }
            }
        }
    }
}
