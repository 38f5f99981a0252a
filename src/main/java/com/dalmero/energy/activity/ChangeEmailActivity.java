/*
 * Lets a logged-in member change the stored email: two single-line fields, both checked by one
 * EmailValidator inside a Form, feed a POST to the update endpoint. formCheck must build the Form
 * after ButterKnife has bound the fields and before any tap, because the click handler calls
 * form.validate(). On success the second field's address is written through CacheUtils under the
 * stored id and the screen closes. A forced-offline reply hands off to ExitUtil.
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
import com.dalmero.energy.bean.ChangeBean;
import com.dalmero.energy.call.ChangeCallback;
import com.dalmero.energy.utils.ACache;
import com.dalmero.energy.utils.CacheUtils;
import com.dalmero.energy.utils.ExitUtil;
import com.dalmero.energy.widget.TitleBar;
import com.evtenex.android.common.libs.validator.Form;
import com.evtenex.android.common.libs.validator.Validate;
import com.evtenex.android.common.libs.validator.validator.EmailValidator;
import com.xw.repo.XEditText;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

public class ChangeEmailActivity extends BaseActivity {
    Form form;
    @BindView(R.id.title)
    TitleBar title;
    @BindView(R.id.et_old)
    XEditText etOld;
    @BindView(R.id.et_new)
    XEditText etNew;
    @BindView(R.id.determine)
    Button determine;

    private ACache mACache;
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Pans the window instead of resizing it when the keyboard opens, so the focused field
        // stays visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_change_email);
        // Has to run before initView and formCheck, because both dereference the bound fields,
        // which stay null until binding.
        ButterKnife.bind(this);
        sp = getSharedPreferences("info", Context.MODE_PRIVATE);
        mACache = ACache.get(this);
        initView();
        formCheck();

        etOld.setSingleLine();
        etNew.setSingleLine();

    }

    private void initView() {
        title.setTitle("修改邮箱");
        title.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String old = etOld.getText().toString();
                String anew = etNew.getText().toString();

                // validate is computed first but acted on only when a non-zero id is stored; with
                // id 0 a tap sends nothing.
                boolean validate = form.validate();
                if (sp.getInt("id", 0) != 0) {
                    if (!validate) {

                    } else {
                        // Empty checks run only after the email validators pass and flag only the
                        // first empty field. Both values are sent untrimmed.
                        if (TextUtils.isEmpty(old)) {
                            etOld.setError("输入不能为空");
                        } else if (TextUtils.isEmpty(anew)) {
                            etNew.setError("输入不能为空");
                        } else {
                            // The first field goes out as email and the second as email2.
                            requestPost(String.valueOf(sp.getInt("id", 0)), old, anew, sp.getString("token", null));
                        }
                    }
                }

            }
        });
    }

    public void formCheck() {
        form = new Form();
        EmailValidator emailValidator = new EmailValidator(this);
        Validate validate = new Validate(etOld);
        Validate validate1 = new Validate(etNew);
        // One validator instance is shared by both fields.
        validate.addValidator(emailValidator);
        validate1.addValidator(emailValidator);
        form.addValidates(validate);
        form.addValidates(validate1);
    }


    /**
     * email2 is captured by the callback below and is the value cached on success.
     */
    public void requestPost(String id, String email, String email2, String token) {
        OkHttpUtils
                .post()
                .url("https://www.service.example/app/cus/updateEmail.app")
                .addParams("id", id)
                .addParams("email", email)
                .addParams("email2", email2)
                .addParams("token", token)
                .build()
                .execute(new ChangeCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // Shows a check-network toast after ChangeCallback's own error handling
                        // has run.
                        Toast.makeText(ChangeEmailActivity.this,"请检查网络",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(ChangeBean response, int id) {
                        super.onResponse(response, id);
                        if ("000000".equals(response.getCode())) {
                            // Caches the address that was sent under the current id before
                            // closing, so the cached copy matches the server's update.
                            CacheUtils.saveEmailInfo(ChangeEmailActivity.this, sp.getInt("id", 0), email2);
                            Toast.makeText(ChangeEmailActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else if ("666666".equals(response.getCode())) {
                            Toast toast = Toast.makeText(ChangeEmailActivity.this, "您已被强制下线", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            ExitUtil.getInstance(ChangeEmailActivity.this).setExit();
                        } else {
                            Toast.makeText(ChangeEmailActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
