/*
 * Collects an application to become a shareholder through four fields (intention, amount, shares
 * and phone) and posts them to the server. Each field's TextWatcher copies its trimmed text into
 * map under the keys "1" to "4" and calls setColor, which turns the submit button yellow only when
 * all four are filled. The first three watchers also cap the text length. formCheck builds a
 * validator Form over the same fields; onClick runs it together with its own empty checks before
 * requestPost sends the values as form parameters. The share button shares the launching intent's
 * "id" extra when there is one.
 */
package com.dalmero.energy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dalmero.energy.R;
import com.dalmero.energy.bean.ShareholderBean;
import com.dalmero.energy.call.ShareholerCallback;
import com.dalmero.energy.utils.ShowShareUtil;
import com.dalmero.energy.widget.TwoTitleBar;
import com.evtenex.android.common.libs.validator.Form;
import com.evtenex.android.common.libs.validator.Validate;
import com.evtenex.android.common.libs.validator.validator.NotEmptyValidator;
import com.evtenex.android.common.libs.validator.validator.TelValidator;
import com.umeng.socialize.UMShareAPI;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 类描述：如何成为股东
 */

public class ShareholderActivity extends BaseActivity implements View.OnClickListener {
    private TwoTitleBar mTitleBar;
    EditText etIntention;
    EditText etMoney;
    EditText etShares;
    EditText etPhone;
    Button submit;
    Form form;
    /**
     * Holds the latest trimmed text of each field: "1" intention, "2" amount, "3" shares, "4"
     * phone. A key is missing until its field is first edited, and setColor treats that as empty.
     */
    Map<String, String> map = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // ADJUST_PAN moves the window instead of resizing it, which keeps the focused field
        // visible above the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_shareholder);
        initView();
        // formCheck wraps the EditText fields that initView has just looked up, so it has to run
        // after initView.
        formCheck();
        // The intention field is not made single-line, so it is the only one that can wrap across
        // several lines.
        etMoney.setSingleLine();
        etShares.setSingleLine();
        etPhone.setSingleLine();
        etIntention.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // map is updated before the length check, so the button colour also follows text
                // that is about to be cut.
                map.put("1", etIntention.getText().toString().trim());
                setColor(map);
                // Pasting 105 characters keeps the first 100, moves the cursor to the end and
                // shows the limit error. setText fires this watcher again with 100 characters,
                // which stores the cut text in map and no longer passes this check.
                if (s.length() > 100) {
                    etIntention.setText(s.toString().substring(0, 100));
                    etIntention.setSelection(100);
                    etIntention.setError("输入字数已达上限");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                map.put("2", etMoney.getText().toString().trim());
                setColor(map);
                // Amount is capped at 20 characters. Typing a 21st character cuts the text back to
                // the first 20 and puts the cursor after them.
                if (s.length() > 20) {
                    etMoney.setText(s.toString().substring(0, 20));
                    etMoney.setSelection(20);
                    etMoney.setError("输入字数已达上限");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etShares.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                map.put("3", etShares.getText().toString().trim());
                setColor(map);
                // Shares use the same 20-character cap as the amount, with the same re-entry
                // through setText.
                if (s.length() > 20) {
                    etShares.setText(s.toString().substring(0, 20));
                    etShares.setSelection(20);
                    etShares.setError("输入字数已达上限");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The phone field has no length cap here; its format is left to the TelValidator
                // added in formCheck.
                map.put("4", etPhone.getText().toString().trim());
                setColor(map);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void setColor(Map<String, String> map) {
        // TextUtils.isEmpty is true for both null and "", so a field that was never edited and one
        // cleared back to blank both keep the button black.
        if (TextUtils.isEmpty(map.get("1")) || TextUtils.isEmpty(map.get("2")) ||
                TextUtils.isEmpty(map.get("3")) || TextUtils.isEmpty(map.get("4"))) {
            submit.setBackgroundResource(R.color.black);
        } else {
            submit.setBackgroundResource(R.color.yellow);
        }
    }

    private void initView() {
        etIntention = (EditText) findViewById(R.id.et_intention);
        etMoney = (EditText) findViewById(R.id.et_money);
        etShares = (EditText) findViewById(R.id.et_shares);
        etPhone = (EditText) findViewById(R.id.et_phone);
        submit = (Button) findViewById(R.id.submit);
        mTitleBar = (TwoTitleBar) findViewById(R.id.title);
        mTitleBar.setTitle("如何成为股东");
        mTitleBar.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBar.setOnShareListenter(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                // A missing or empty "id" extra falls back to sharing with an empty string.
                if (!TextUtils.isEmpty(intent.getStringExtra("id"))) {
                    ShowShareUtil.getInstance(ShareholderActivity.this).showShare
                            (ShareholderActivity.this, intent.getStringExtra("id"));
                } else {
                    ShowShareUtil.getInstance(ShareholderActivity.this).showShare
                            (ShareholderActivity.this,"");
                }
            }
        });
        submit.setOnClickListener(this);
    }

    //友盟分享回调
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        String intention = etIntention.getText().toString().trim();
        String money = etMoney.getText().toString().trim();
        String shares = etShares.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        switch (v.getId()) {
            case R.id.submit:
                // form.validate is called before the early returns, so the form is checked on
                // every tap. The request is sent only when intention, amount and shares are
                // non-empty and the form result is true.
                boolean validate = form.validate();
                // The checks stop at the first empty field, so only one of these errors shows at a
                // time, in the order intention, amount, shares.
                if (TextUtils.isEmpty(intention)) {
                    etIntention.setError("不能为空");
                    return;
                }
                if (TextUtils.isEmpty(money)) {
                    etMoney.setError("不能为空");
                    return;
                }
                if (TextUtils.isEmpty(shares)) {
                    etShares.setError("不能为空");
                    return;
                }
                if (!validate) {
                    return;
                }
                requestPost(intention, money, shares, phone);
                break;

        }
    }

    public void requestPost(String intention, String money, String shares, String phone) {

        // The values go as the form parameters description, amount, shares and contact. Each one
        // has been trimmed, and the phone is otherwise sent as typed.
        OkHttpUtils.post()
                .url("https://www.app.example/app/inv/add.app")
                .addParams("description", intention)
                .addParams("amount", money)
                .addParams("shares", shares)
                .addParams("contact", phone)
                .build()
                .execute(new ShareholerCallback() {
                    @Override
                    public ShareholderBean parseNetworkResponse(Response response, int id) throws
                            Exception {
                        // Parsing is left unchanged to ShareholerCallback.
                        return super.parseNetworkResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // A transport failure shows a "check the network" toast and keeps the
                        // entered fields, so the user can tap submit again.
                        Toast.makeText(ShareholderActivity.this, "请检查网络", Toast.LENGTH_SHORT)
                                .show();
                    }

                    @Override
                    public void onResponse(ShareholderBean response, int id) {
                        super.onResponse(response, id);
                        // Only "000000" counts as success, and any other code gets a generic
                        // failure toast. Nothing clears the fields in either case.
                        if ("000000".equals(response.code)) {
                            Toast.makeText(ShareholderActivity.this, "提交成功",
                                    Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(ShareholderActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    public void formCheck() {
        form = new Form();
        //非空验证
        NotEmptyValidator validator1 = new NotEmptyValidator(this);
        Validate validate = new Validate(etIntention);
        validate.addValidator(validator1);
        Validate validate1 = new Validate(etMoney);
        validate1.addValidator(validator1);
        Validate validate2 = new Validate(etShares);
        validate2.addValidator(validator1);

        TelValidator validator2 = new TelValidator(this);
        // The phone gets both validators, so it must be non-empty and pass the TelValidator, while
        // the other three fields only need to be non-empty.
        Validate validate3 = new Validate(etPhone);
        validate3.addValidator(validator1);
        validate3.addValidator(validator2);

        form.addValidates(validate);
        form.addValidates(validate1);
        form.addValidates(validate2);
        form.addValidates(validate3);
    }
}
