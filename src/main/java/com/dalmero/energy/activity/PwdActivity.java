/*
 * Password-recovery screen: the user enters an account name and an email, a validator Form checks
 * both, and the pair is posted to the recovery endpoint only if every check passes. ButterKnife
 * binds the views, initView wires the buttons, and formCheck builds the Form that the click
 * handler depends on, so binding must come before both. The server reply only produces a toast,
 * and the screen stays open either way.
 */
package com.dalmero.energy.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalmero.energy.R;
import com.dalmero.energy.bean.ChangeBean;
import com.dalmero.energy.call.ChangeCallback;
import com.dalmero.energy.widget.TitleBar;
import com.evtenex.android.common.libs.validator.Form;
import com.evtenex.android.common.libs.validator.Validate;
import com.evtenex.android.common.libs.validator.validator.AccountValidator;
import com.evtenex.android.common.libs.validator.validator.EmailValidator;
import com.evtenex.android.common.libs.validator.validator.NotEmptyValidator;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

public class PwdActivity extends BaseActivity {

    @BindView(R.id.bar_title2)
    TitleBar barTitle2;
    @BindView(R.id.et_user)
    EditText etUser;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.btn_pwd)
    Button btnPwd;

    Form form;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // ADJUST_PAN shifts the window instead of resizing it, so the focused field stays visible
        // above the soft keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_pwd);
        // Binding fills the @BindView fields, which are null before this call, so initView and
        // formCheck must run after it.
        ButterKnife.bind(this);
        initView();
        formCheck();
        etUser.setSingleLine();
        etEmail.setSingleLine();
    }

    private void initView() {
        barTitle2.setTitle("找回密码");
        barTitle2.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btnPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The values are read before validation but are sent only when form.validate()
                // returns true; the validators read the same EditTexts directly.
                String userName = etUser.getText().toString().trim();
                String email = etEmail.getText().toString().trim();
                if (form.validate() == false) {
                    return;
                }
                doPost(userName, email);
            }
        });
    }

    public void doPost(String username, String email) {
        OkHttpUtils.post()
                .url("https://www.app-host.example/app/cus/findPwd.app")
                .addParams("userName", username)
                .addParams("email", email)
                .build().execute(new ChangeCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                Toast.makeText(PwdActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(ChangeBean response, int id) {
                super.onResponse(response, id);
                // Only a "000000" code counts as success; any other code shows the server's error
                // message as is.
                if ("000000".equals(response.getCode())) {
                    Toast.makeText(PwdActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(PwdActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Each Validate wraps one field and runs its validators in the order added, so emptiness is
     * checked before the account or email format. Both fields share one NotEmptyValidator
     * instance.
     */
    public void formCheck() {
        form = new Form();
        NotEmptyValidator notEmptyValidator = new NotEmptyValidator(this);
        AccountValidator accountValidator = new AccountValidator(this);
        Validate user = new Validate(etUser);
        user.addValidator(notEmptyValidator);
        user.addValidator(accountValidator);
        EmailValidator emailValidator = new EmailValidator(this);
        Validate email = new Validate(etEmail);
        email.addValidator(notEmptyValidator);
        email.addValidator(emailValidator);
        form.addValidates(user);
        form.addValidates(email);
    }
}
