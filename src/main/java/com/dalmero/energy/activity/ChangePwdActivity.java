/*
 * Changes the password. Three single-line fields (old, new, confirm) are first checked for
 * emptiness one by one and then by a Form that holds PwdValidator on all three, NotEmptyValidator
 * on the old field and a ConfirmValidate pairing new with confirm. When every check passes and a
 * non-zero id is stored, the old password and the confirm entry are posted and the screen closes
 * at once, without waiting for the reply. The reply is parsed into ChangePwdBean, whose code and
 * errorMsg fields are read directly.
 */
package com.dalmero.energy.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalmero.energy.R;
import com.dalmero.energy.bean.ChangePwdBean;
import com.dalmero.energy.call.ChangePwdCallback;
import com.dalmero.energy.utils.ExitUtil;
import com.dalmero.energy.widget.TitleBar;
import com.evtenex.android.common.libs.validator.Form;
import com.evtenex.android.common.libs.validator.Validate;
import com.evtenex.android.common.libs.validator.validate.ConfirmValidate;
import com.evtenex.android.common.libs.validator.validator.NotEmptyValidator;
import com.evtenex.android.common.libs.validator.validator.PwdValidator;
import com.xw.repo.XEditText;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;
import okhttp3.Response;

public class ChangePwdActivity extends BaseActivity{
    /**
     * Found with findViewById in initView rather than bound by ButterKnife, as is mTitleBar.
     */
    private Button determine;
    private TitleBar mTitleBar;
    @BindView(R.id.et_old)
    XEditText etOld;
    @BindView(R.id.et_new)
    XEditText etNew;
    @BindView(R.id.et_determine)
    XEditText etDetermine;
    Form form;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_change_pwd);
        ButterKnife.bind(this);
        initView();
        formCheck();

        etOld.setSingleLine();
        etNew.setSingleLine();
        etDetermine.setSingleLine();
    }

    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.title);
        determine = (Button) findViewById(R.id.determine);
        mTitleBar.setTitle("修改密码");
        mTitleBar.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three values are trimmed before the empty checks, so whitespace-only input
                // counts as empty.
                String old = etOld.getText().toString().trim();
                String anew = etNew.getText().toString().trim();
                String determine = etDetermine.getText().toString().trim();
                SharedPreferences sharedPreferences = getSharedPreferences("info", Context.MODE_PRIVATE);
                // form.validate() runs on every tap, before the id and empty checks, and its
                // result is used only in the innermost branch.
                boolean validate = form.validate();
                if (sharedPreferences.getInt("id", 0) != 0) {
                    // Empty checks go in the order old, new, confirm, and only the first empty
                    // field gets an error; for example, with old filled and new blank, only the
                    // new field is marked.
                    if (!TextUtils.isEmpty(old)) {
                        if (!TextUtils.isEmpty(anew)) {
                            if (!TextUtils.isEmpty(determine)) {
                                if (!validate) {

                                } else {
                                    // pwd carries the old password and pwd2 carries the confirm
                                    // entry; the new field's text is not sent on its own.
                                    requestPost(String.valueOf(sharedPreferences.getInt("id", 0)), old, determine, sharedPreferences.getString("token", null));
                                    // finish() runs as soon as the request is queued, so the
                                    // reply's toasts appear after this screen has begun closing.
                                    finish();
                                }
                            } else {
                                etDetermine.setError("不能为空");
                            }
                        } else {
                            etNew.setError("不能为空");
                        }

                    } else {
                        etOld.setError("不能为空");
                    }

                }

            }
        });
    }

    public void formCheck() {
        form = new Form();

        NotEmptyValidator notEmptyValidator = new NotEmptyValidator(this);
        Validate old = new Validate(etOld);
        Validate anew = new Validate(etNew);
        Validate confirm = new Validate(etDetermine);

        // The old password gets both validators; the new and confirm fields rely on PwdValidator
        // alone.
        old.addValidator(notEmptyValidator);

        PwdValidator pwdValidator = new PwdValidator(this);
        old.addValidator(pwdValidator);
        anew.addValidator(pwdValidator);
        confirm.addValidator(pwdValidator);

        // Takes the new and confirm fields as a pair rather than checking a single field.
        ConfirmValidate confirmValidate = new ConfirmValidate(etNew, etDetermine);
        form.addValidates(old);
        form.addValidates(anew);
        form.addValidates(confirm);
        form.addValidates(confirmValidate);

    }


    public void requestPost(String id, String pwd, String pwd2, String token) {
        OkHttpUtils
                .post()
                .url("https://www.service.example/app/cus/updatePwd.app")
                .addParams("id", id)
                .addParams("pwd", pwd)
                .addParams("pwd2", pwd2)
                .addParams("token", token)
                .build()
                .execute(new ChangePwdCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // Shows a check-network toast after ChangePwdCallback's own error handling
                        // has run.
                        Toast.makeText(ChangePwdActivity.this,"请检查网络",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public ChangePwdBean parseNetworkResponse(Response response, int id) throws Exception {
                        return super.parseNetworkResponse(response, id);
                    }

                    @Override
                    public void onResponse(ChangePwdBean response, int id) {
                        super.onResponse(response, id);
                        // "000000" shows success, "666666" shows a centered forced-offline toast
                        // and calls ExitUtil.setExit, and any other code shows the bean's
                        // errorMsg.
                        if ("000000".equals(response.code)) {
                            Toast.makeText(ChangePwdActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                        }else if ("666666".equals(response.code)){
                            Toast toast = Toast.makeText(ChangePwdActivity.this, "您已被强制下线", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            ExitUtil.getInstance(ChangePwdActivity.this).setExit();
                        } else {
                            Toast.makeText(ChangePwdActivity.this, response.errorMsg, Toast.LENGTH_SHORT).show();
                        }
                    }

                });
    }
}
