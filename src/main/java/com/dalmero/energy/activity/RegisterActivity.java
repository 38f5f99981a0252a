/*
 * Registration screen. The validators check account, password and confirmation, and the agreement
 * box must be ticked; only then are the trimmed account and password posted to the register URL.
 * On a success code the returned user data is cached and the screen closes. Any other code shows
 * the server's message, and a failed request shows a network hint.
 */
package com.dalmero.energy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmero.energy.R;
import com.dalmero.energy.bean.User;
import com.dalmero.energy.call.RegisterCallback;
import com.dalmero.energy.global.GlobalConstants;
import com.dalmero.energy.utils.CacheUtils;
import com.dalmero.energy.widget.TitleBar;
import com.evtenex.android.common.libs.validator.Form;
import com.evtenex.android.common.libs.validator.Validate;
import com.evtenex.android.common.libs.validator.validate.ConfirmValidate;
import com.evtenex.android.common.libs.validator.validator.AccountValidator;
import com.evtenex.android.common.libs.validator.validator.PwdValidator;
import com.xw.repo.XEditText;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

/**
 * 普通注册：账号（6-11位字母或数字）和密码（6-9位），注册成功后即为登录状态
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private TitleBar mTitleBar;
    private XEditText etAccount, etPwd, etConfirm;
    private CheckBox cbAgreement;
    /**
     * Built in formCheck and checked on every register tap.
     */
    private Form form;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register);
        initView();
        // Runs after initView because the validators wrap the edit fields, which stay null until
        // initView finds them.
        formCheck();
    }

    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.title);
        etAccount = (XEditText) findViewById(R.id.et_account);
        etPwd = (XEditText) findViewById(R.id.et_pwd);
        etConfirm = (XEditText) findViewById(R.id.et_confirm);
        cbAgreement = (CheckBox) findViewById(R.id.cb_agreement);
        TextView tvAgreement = (TextView) findViewById(R.id.tv_agreement);
        Button btnRegister = (Button) findViewById(R.id.btn_register);
        mTitleBar.setTitle("普通注册");
        mTitleBar.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        etAccount.setSingleLine();
        etPwd.setSingleLine();
        etConfirm.setSingleLine();
        tvAgreement.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
    }

    private void formCheck() {
        form = new Form();
        Validate account = new Validate(etAccount);
        account.addValidator(new AccountValidator(this));
        PwdValidator pwdValidator = new PwdValidator(this);
        Validate pwd = new Validate(etPwd);
        pwd.addValidator(pwdValidator);
        Validate confirm = new Validate(etConfirm);
        // The confirmation field gets the same password rules as the password field, and
        // ConfirmValidate below then requires both texts to match.
        confirm.addValidator(pwdValidator);
        form.addValidates(account);
        form.addValidates(pwd);
        form.addValidates(confirm);
        form.addValidates(new ConfirmValidate(etPwd, etConfirm));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_agreement:
                startActivity(new Intent(this, AgreementActivity.class));
                break;
            case R.id.btn_register:
                // Validation comes first, so field errors show before the agreement hint; a
                // failing form stops here.
                if (!form.validate()) {
                    return;
                }
                if (!cbAgreement.isChecked()) {
                    Toast.makeText(this, "请阅读注册协议并同意", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Both values are trimmed, so leading or trailing spaces are not sent.
                requestRegister(etAccount.getText().toString().trim(), etPwd.getText().toString().trim());
                break;
        }
    }

    public void requestRegister(String userName, String pwd) {
        OkHttpUtils.post().url(GlobalConstants.REGISTER_URL)
                .addParams("userName", userName)
                .addParams("pwd", pwd).build()
                .execute(new RegisterCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The parent callback runs first, then any failure of the request shows a
                        // network hint.
                        super.onError(call, e, id);
                        Toast.makeText(RegisterActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(User response, int id) {
                        super.onResponse(response, id);
                        // Only the exact code "000000" counts as success; any other code shows
                        // getErrorMsg and keeps the screen open.
                        if ("000000".equals(response.getCode())) {
                            User.UserData data = response.getData();
                            // The picture is stored as SERVIER_URL plus the returned path, so the
                            // cache holds a full address.
                            CacheUtils.saveUserInfo(RegisterActivity.this, data.getId(), data.getNickName(), data.getUserName(),
                                    data.getEmail(), GlobalConstants.SERVIER_URL + data.getPicture(), data.getToken(),
                                    data.getRoleid(), data.getPersonsign());
                            Toast.makeText(RegisterActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                            // Closing returns to the previous screen with the user info already
                            // cached.
                            finish();
                        } else {
                            Toast.makeText(RegisterActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
