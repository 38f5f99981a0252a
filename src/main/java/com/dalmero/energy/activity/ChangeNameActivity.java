/*
 * Edits the member's nickname. The field is prefilled from the "nickName" preference, capped at 20
 * characters as the user types, checked as non-empty through a Form, and posted with the stored id
 * and token. loadData both fills the field and attaches the save listener, and formCheck must have
 * run before any tap because the listener calls form.validate(). On success the new name is saved
 * through CacheUtils and the screen closes.
 */
package com.dalmero.energy.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.dalmero.energy.utils.CacheUtils;
import com.dalmero.energy.utils.ExitUtil;
import com.dalmero.energy.widget.TitleBar;
import com.evtenex.android.common.libs.validator.Form;
import com.evtenex.android.common.libs.validator.Validate;
import com.evtenex.android.common.libs.validator.validator.NotEmptyValidator;
import com.xw.repo.XEditText;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

public class ChangeNameActivity extends BaseActivity {
    @BindView(R.id.title)
    TitleBar mTitle;
    @BindView(R.id.et_name)
    XEditText etName;
    Form form;
    @BindView(R.id.save)
    Button mSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_change_name);
        ButterKnife.bind(this);
        initView();
        loadData();
        formCheck();
        etName.setSingleLine();
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Input over 20 characters, for example a 25-character paste, is cut to the first
                // 20 and the cursor is moved to the end. setText fires this watcher again, but the
                // text is then exactly 20 long, so the branch is skipped and the recursion stops.
                if (s.length() > 20) {
                    etName.setText(s.toString().substring(0, 20));
                    etName.setSelection(20);
                    etName.setError("输入字数已达上限");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    private void initView() {
        mTitle.setTitle("昵称");
        mTitle.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void formCheck() {
        form = new Form();
        NotEmptyValidator notEmptyValidator = new NotEmptyValidator(this);
        Validate validate = new Validate(etName);
        validate.addValidator(notEmptyValidator);
        form.addValidates(validate);
    }

    private void loadData() {
        final SharedPreferences sp = getSharedPreferences("info", Context.MODE_PRIVATE);
        String name = sp.getString("nickName", null);

        // A null or empty stored name leaves the field blank.
        if (!TextUtils.isEmpty(name)) {
            etName.setText(name);
        }

        mSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so an all-space entry such as "   " becomes empty and ends in the toast
                // branch below.
                String n = etName.getText().toString().trim();

                boolean validate = form.validate();

                if (!validate) {

                } else {

                    if (!TextUtils.isEmpty(n)) {
                        // No non-zero id check is made here, so a missing id is sent as "0"; the
                        // token may be null if none was stored.
                        requestPost(String.valueOf(sp.getInt("id", 0)), n, sp.getString("token", null));
                    } else {
                        Toast.makeText(ChangeNameActivity.this, "输入不能为空", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

    }


    /**
     * nickName is captured by the callback and is cached only when the reply code is "000000".
     */
    public void requestPost(String id, String nickName, String token) {
        OkHttpUtils
                .post()
                .url("https://www.service.example/app/cus/updateNickName.app")
                .addParams("id", id)
                .addParams("niceName", nickName)
                .addParams("token", token)
                .build()
                .execute(new ChangeCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // Shows a check-network toast after ChangeCallback's own error handling
                        // has run.
                        Toast.makeText(ChangeNameActivity.this,"请检查网络",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(ChangeBean response, int id) {
                        super.onResponse(response, id);
                        // "000000" saves the name and closes the screen, "666666" shows a centered
                        // forced-offline toast and calls ExitUtil.setExit, and any other code
                        // shows the server's errorMsg.
                        if ("000000".equals(response.getCode())) {
                            CacheUtils.saveNickNameInfo(ChangeNameActivity.this, nickName);
                            Toast.makeText(ChangeNameActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else if ("666666".equals(response.getCode())) {
                            Toast toast = Toast.makeText(ChangeNameActivity.this, "您已被强制下线", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            ExitUtil.getInstance(ChangeNameActivity.this).setExit();
                        } else {
                            Toast.makeText(ChangeNameActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
