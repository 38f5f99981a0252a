/*
 * Collects a partnership request made of intention, company name, contact and address. Text
 * watchers copy each field's trimmed text into a shared map and recolor the submit button yellow
 * only when all four entries are non-empty, and they also cap the lengths of three of the fields.
 * Submit first checks each field for emptiness in a fixed order, then checks the Form validators,
 * including a telephone check on the contact field. Only after both checks pass does it post the
 * four values and toast success or failure.
 */
package com.dalmero.energy.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.dalmero.energy.R;
import com.dalmero.energy.bean.BusinesBean;
import com.dalmero.energy.call.BusinesCallback;
import com.dalmero.energy.widget.TitleBar;
import com.evtenex.android.common.libs.validator.Form;
import com.evtenex.android.common.libs.validator.Validate;
import com.evtenex.android.common.libs.validator.validator.NotEmptyValidator;
import com.evtenex.android.common.libs.validator.validator.TelValidator;
import com.xw.repo.XEditText;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 合作
 */

public class BusinesActivity extends BaseActivity {
    private TitleBar mTitleBar;
    XEditText etIntention;
    XEditText etName;
    XEditText etContact;
    XEditText etAddress;
    Button submit;

    /**
     * The keys are "1" intention, "2" name, "3" address and "4" contact; a key is absent until its
     * field is first edited.
     */
    Map<String, String> map = new HashMap<>();

    /**
     * The form is built in formCheck, which must run after initView because each Validate wraps an
     * already found edit text.
     */
    Form form;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);//软键盘弹出时平移窗口
        setContentView(R.layout.activity_busines);

        // initView must run before formCheck and the watchers below, since both need the fields it
        // looks up.
        initView();
        formCheck();
        // Only name and contact are forced onto a single line; intention and address may wrap.
        etName.setSingleLine();
        etContact.setSingleLine();
        etIntention.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The map is updated before truncation, and the setText below fires this callback
                // again, so the stored value ends up truncated too; for example, pasting 120
                // characters first stores 120 and then stores 100.
                map.put("1", etIntention.getText().toString().trim());
                setColor(map);
                // Intention is capped at 100 characters, and the cursor is moved to the end after
                // truncating.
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
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                map.put("2", etName.getText().toString().trim());
                setColor(map);
                // Name is capped at 20 characters, handled the same way as intention.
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
        etAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                map.put("3", etAddress.getText().toString().trim());
                setColor(map);
                // Address is capped at 50 characters.
                if (s.length() > 50) {
                    etAddress.setText(s.toString().substring(0, 50));
                    etAddress.setSelection(50);
                    etAddress.setError("输入字数已达上限");

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etContact.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Contact has no length cap here; its format is checked only by TelValidator on
                // submit.
                map.put("4", etContact.getText().toString().trim());
                setColor(map);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void setColor(Map<String, String> text) {
        // A key that was never set counts as empty, because TextUtils.isEmpty treats null as
        // empty.
        if (TextUtils.isEmpty(text.get("1")) || TextUtils.isEmpty(text.get("2")) || TextUtils.isEmpty(text.get("3")) || TextUtils.isEmpty(text.get("4"))){
            submit.setBackgroundResource(R.color.black);
        } else {
            submit.setBackgroundResource(R.color.yellow);
        }
    }

    private void initView() {
        etIntention = (XEditText) findViewById(R.id.et_intention);
        etName = (XEditText) findViewById(R.id.et_name);
        etContact = (XEditText) findViewById(R.id.et_contact);
        etAddress = (XEditText) findViewById(R.id.et_address);
        submit = (Button) findViewById(R.id.submit);
        mTitleBar = (TitleBar) findViewById(R.id.title);
        mTitleBar.setTitle("合作");
        mTitleBar.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String comment = etIntention.getText().toString().trim();
                String companyName = etName.getText().toString().trim();
                String companyContact = etContact.getText().toString().trim();
                String companyAddr = etAddress.getText().toString().trim();
                // validate runs before the empty checks, so it is evaluated on every tap even when
                // one of those checks returns early.
                boolean isValidate = form.validate();

                // The fields are checked in the order intention, name, contact, address, and only
                // the first empty one gets an error per tap.
                if (TextUtils.isEmpty(comment)) {
                    etIntention.setError("不能为空");
                    return;
                }

                if (TextUtils.isEmpty(companyName)) {
                    etName.setError("不能为空");
                    return;
                }

                if (TextUtils.isEmpty(companyContact)) {
                    etContact.setError("不能为空");
                    return;
                }

                if (TextUtils.isEmpty(companyAddr)) {
                    etAddress.setError("不能为空");
                    return;
                }

                // All four fields are known to be non-empty at this point, so a false result here
                // comes from the other validators, such as the telephone format check.
                if (isValidate == false) {
                    return;
                }

                requestPost(comment, companyName, companyContact, companyAddr);
            }
        });
    }

    public void requestPost(String comment, String companyName, String companyContact, String companyAddr) {
        OkHttpUtils
                .post()
                .url("https://www.app-host.example/app/bus/add.app")
                .addParams("comment",comment)
                .addParams("companyName",companyName)
                .addParams("companyContact",companyContact)
                .addParams("companyAddr",companyAddr)
                .build()
                .execute(new BusinesCallback() {
                    @Override
                    public BusinesBean parseNetworkResponse(Response response, int id) throws Exception {
                        // Parsing is left entirely to BusinesCallback.
                        return super.parseNetworkResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        Toast.makeText(BusinesActivity.this, "请检查网络",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(BusinesBean businesBean, int id) {
                        super.onResponse(businesBean, id);
                        // "000000" shows the success toast and any other code shows the failure
                        // toast; either way the fields keep their text and the activity stays
                        // open.
                        if ("000000".equals(businesBean.code)) {
                            Toast.makeText(BusinesActivity.this, "提交成功",Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(BusinesActivity.this, "提交失败",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    public void formCheck() {
        form = new Form();

        // 创建非空验证器
        NotEmptyValidator mNotEmptyValidator = new NotEmptyValidator(this);

        // 意向
        Validate intentionValidation = new Validate(etIntention);
        intentionValidation.addValidator(mNotEmptyValidator);

        // 名称
        Validate nameValidation = new Validate(etName);
        nameValidation.addValidator(mNotEmptyValidator);

        // 联系方式
        TelValidator mTelValidator = new TelValidator(this);
        Validate telValidation = new Validate(etContact);
        telValidation.addValidator(mNotEmptyValidator);
        // Contact gets the non-empty check first, then the telephone format check.
        telValidation.addValidator(mTelValidator);

        // 地址
        Validate addressValidation = new Validate(etAddress);
        addressValidation.addValidator(mNotEmptyValidator);

        form.addValidates(intentionValidation);
        form.addValidates(nameValidation);
        form.addValidates(telValidation);
        form.addValidates(addressValidation);
    }
}
