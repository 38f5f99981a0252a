/*
 * Password recovery by phone. The verification button checks that the phone text is exactly 11
 * characters, asks the server to send a code, and starts a 60-second countdown. A worker thread
 * posts one message per second to MyHandler, which rewrites and locks the button until the count
 * reaches zero. The submit button sends the phone, code and new password, and closes the screen
 * when the server returns "000000".
 */
package com.dalmero.energy.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import com.dalmero.energy.R;
import com.dalmero.energy.bean.ChangeBean;
import com.dalmero.energy.bean.JoinBean;
import com.dalmero.energy.call.ChangeCallback;
import com.dalmero.energy.call.JoinCallback;
import com.dalmero.energy.widget.TitleBar;
import com.xw.repo.XEditText;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.ref.WeakReference;

import okhttp3.Call;

public class GetBackPwdActivity extends BaseActivity implements View.OnClickListener{

    private TitleBar title;
    private XEditText etPhone;
    private XEditText etPwd;
    private XEditText etVerification;
    /**
     * The static MyHandler reaches btnVerification through its weak reference to the activity.
     */
    private Button btnVerification;
    private Button btnRegister;
    /**
     * Built in a field initializer, so it is bound to the main thread's looper. Because it is a
     * static class holding only a weak reference, pending countdown messages do not keep the
     * activity alive.
     */
    private MyHandler myHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_get_back_pwd);

        initView();
    }

    private void initView() {
        title = (TitleBar) findViewById(R.id.title);
        etPhone = (XEditText) findViewById(R.id.et_phone);
        etVerification = (XEditText) findViewById(R.id.et_verification);
        etPwd = (XEditText) findViewById(R.id.et_pwd);
        btnVerification = (Button) findViewById(R.id.btn_verification);
        btnRegister = (Button) findViewById(R.id.btn_register);
        title.setTitle("找回密码");
        title.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnVerification.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_verification:
                // The three checks together accept only trimmed text of exactly 11 characters.
                // Whether those characters are digits is not checked.
                final String phone = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(this, "输入不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (phone.length() < 11) {
                    Toast.makeText(this, "手机号不能少于11位", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (phone.length() > 11) {
                    Toast.makeText(this, "手机号不能大于11位", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The countdown starts as soon as the request is sent, whatever the server
                // answers, because requestPhone's callbacks only call super.
                requestPhone(phone);

                sendMessageClick();
                break;
            case R.id.btn_register:
                // Only the phone is validated in this branch. The code and password are sent
                // exactly as typed, including when they are empty.
                String phone1 = etPhone.getText().toString().trim();
                String code = etVerification.getText().toString().trim();
                String passWord = etPwd.getText().toString().trim();
                if (TextUtils.isEmpty(phone1)) {
                    Toast.makeText(this, "输入不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (phone1.length() < 11) {
                    Toast.makeText(this, "手机号不能少于11位", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (phone1.length() > 11) {
                    Toast.makeText(this, "手机号不能大于11位", Toast.LENGTH_SHORT).show();
                    return;
                }

                //修改密码
                doPost(phone1, code, passWord);
                break;
        }
    }


    /**
     * 请求发送验证码
     */
    public void requestPhone(String phone) {
        OkHttpUtils
                .post()
                .url("https://www.app.example/app/send/getcode.app")
                .addParams("phone", phone)
                .build()
                .execute(new JoinCallback() {
                    // Neither callback shows anything, so the user gets no feedback on whether a
                    // code was sent.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(JoinBean response, int id) {
                        super.onResponse(response, id);
                    }
                });
    }

    /**
     * 修改密码
     */
    public void doPost(String userName, String phoneCode, String passWord) {
        OkHttpUtils
                .post()
                .url("https://www.app.example/app/send/findPass.app")
                .addParams("phone", userName)
                .addParams("code", phoneCode)
                .addParams("pwd", passWord)
                .build()
                .execute(new ChangeCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        Toast.makeText(GetBackPwdActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(ChangeBean response, int id) {
                        super.onResponse(response, id);
                        // "000000" marks success. Any other code shows the server's errorMsg text.
                        String code = response.getCode();
                        if ("000000".equals(code)) {
                            Toast.makeText(GetBackPwdActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            String errorMsg = response.getErrorMsg();
                            Toast.makeText(GetBackPwdActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private static class MyHandler extends Handler {
        /**
         * Held weakly so the handler can outlive the activity. Once the activity has been
         * collected, get() returns null and messages are dropped.
         */
        private final WeakReference<GetBackPwdActivity> weakReference;

        public MyHandler(GetBackPwdActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GetBackPwdActivity activity = weakReference.get();
            if (activity != null) {
                // obtainMessage() leaves what at 0, so every countdown message takes this branch.
                if (msg.what == 0) {
                    if (msg.arg1 == 0) {
                        activity.btnVerification.setText("重新获取");
                        activity.btnVerification.setBackgroundResource(R.drawable.shape_register);
                        activity.btnVerification.setClickable(true);
                    } else {
                        // Example: arg1 59 shows "(59)秒". The button stays unclickable until the
                        // message with arg1 0 restores "重新获取".
                        activity.btnVerification.setText("("+msg.arg1+")秒");
                        activity.btnVerification.setBackgroundResource(R.drawable.shape_register);
                        activity.btnVerification.setClickable(false);
                    }
                }
            }
        }
    }

    //发送按钮点击事件
    private void sendMessageClick() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Sends 60 messages, 59 down to 0, one second apart, so the button unlocks about
                // 59 seconds after the click. The thread keeps running after the screen closes.
                for (int i = 59; i >= 0; i--) {
                    Message msg = myHandler.obtainMessage();
                    msg.arg1 = i;
                    myHandler.sendMessage(msg);
                    try {
                        // An interrupt is printed and the loop goes on, so the countdown still
                        // sends all 60 values.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

    }
}
