/*
 * Collects a teacher application (name, phone, email, specialty and introduction), checks it and
 * posts it with the user id and token from the "info" preferences. onCreate must bind the views
 * with ButterKnife before initView and formCheck, because both read the bound fields. formCheck
 * builds the Form of validators that the submit handler later runs. Text watchers enforce length
 * limits as the user types: specialty is cut to 30 characters, introduction to 100, and name shows
 * an error past 10. The server's reply code decides whether the screen finishes, the user is
 * forced out, or the server's message is shown.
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
import com.dalmero.energy.bean.TeacherBean;
import com.dalmero.energy.call.TeacherCallback;
import com.dalmero.energy.utils.ExitUtil;
import com.dalmero.energy.widget.TitleBar;
import com.evtenex.android.common.libs.validator.Form;
import com.evtenex.android.common.libs.validator.Validate;
import com.evtenex.android.common.libs.validator.validator.EmailValidator;
import com.evtenex.android.common.libs.validator.validator.NotEmptyValidator;
import com.evtenex.android.common.libs.validator.validator.TelValidator;
import com.xw.repo.XEditText;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @描述 申请为老师界面
 */
public class TeacherActivity extends BaseActivity {
    private TitleBar mTitleBar;
    @BindView(R.id.et_name)
    XEditText etName;
    @BindView(R.id.et_phone)
    XEditText etPhone;
    @BindView(R.id.et_email)
    XEditText etEmail;
    @BindView(R.id.et_specialty)
    XEditText etSpecialty;
    @BindView(R.id.et_introduce)
    XEditText etIntroduce;
    private Button submit;
    /**
     * Opened as "info". Submit reads "id" (0 means no stored user) and "token" from it.
     */
    private SharedPreferences sp;
    /**
     * Built by formCheck and read only on submit, so formCheck must run before the user can press
     * submit.
     */
    Form form;
    Toast toast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题
        // Pans the window instead of resizing it, so the focused field stays visible above the
        // keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_teacher);
        // Fills the @BindView fields. Everything below uses them and would hit null without this
        // call.
        ButterKnife.bind(this);
        sp = getSharedPreferences("info", Context.MODE_PRIVATE);
        initView();
        formCheck();
        etName.setSingleLine();
        etPhone.setSingleLine();
        etEmail.setSingleLine();
        etSpecialty.setSingleLine();
        etName.addTextChangedListener(new EditChangedListener());
        etSpecialty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cuts the input back to 30 characters. For example, pasting 35 characters keeps
                // the first 30, moves the cursor to the end and shows the error. setText runs this
                // watcher again with length 30, so it stops there.
                if (s.length() > 30) {
                    etSpecialty.setText(s.toString().substring(0,30));
                    etSpecialty.setSelection(30);
                    etSpecialty.setError("输入字数已达上限");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etIntroduce.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule as the specialty field, with a cap of 100: 120 typed characters become
                // the first 100, with the cursor at 100.
                if (s.length() > 100) {
                    etIntroduce.setText(s.toString().substring(0,100));
                    etIntroduce.setSelection(100);
                    etIntroduce.setError("输入字数已达上限");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.title);
        submit = (Button) findViewById(R.id.submit);
        mTitleBar.setTitle("申请成为网站课程老师");
        mTitleBar.setOnBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Values are trimmed, so a field holding only spaces counts as empty in the checks
                // below.
                String realName = etName.getText().toString().trim();
                String phone = etPhone.getText().toString().trim();
                String email = etEmail.getText().toString().trim();
                String course = etSpecialty.getText().toString().trim();
                String introduction = etIntroduce.getText().toString().trim();
                // Runs before the empty-field checks, so it is evaluated even when one of them
                // returns early. Its result is only acted on after them.
                boolean validate = form.validate();

                // Each empty check marks the first empty field among name, specialty and
                // introduction, then stops. Phone and email rely on the form validators alone.
                if (TextUtils.isEmpty(realName)) {
                    etName.setError("输入不能为空");
                    return;
                }

                if (TextUtils.isEmpty(course)) {
                    etSpecialty.setError("输入不能为空");
                    return;
                }

                if (TextUtils.isEmpty(introduction)) {
                    etIntroduce.setError("输入不能为空");
                    return;
                }

                if (!validate) {
                    return;
                }

                // Posting needs a stored nonzero id; with the default 0 the tap does nothing
                // further. The token may be null if none was saved.
                if (sp.getInt("id", 0) != 0) {
                    Post(String.valueOf(sp.getInt("id", 0)), realName, phone,
                            email, course, introduction,
                            sp.getString("token", null));
                }

            }
        });
    }

    /**
     * Sends all fields as form parameters to the teacher-application service. TeacherCallback
     * parses the reply, and onResponse handles it.
     */
    public void Post(String id, String realName, String phone, String email, String course, String introduction, String token) {
        OkHttpUtils.post()//
                .url("https://www.energy.example/app/apply/teacher.app")//
                .addParams("id", id)//
                .addParams("realName", realName)//
                .addParams("phone", phone)//
                .addParams("email", email)//
                .addParams("course", course)//
                .addParams("introduction", introduction)//
                .addParams("token", token)//
                .build()//
                .execute(new TeacherCallback() {


                    @Override
                    public TeacherBean parseNetworkResponse(Response response, int id) throws Exception {
                        return super.parseNetworkResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // Any transport failure shows a check-the-network toast and leaves the
                        // form as entered.
                        Toast.makeText(TeacherActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(TeacherBean response, int id) {
                        super.onResponse(response, id);
                        // "000000" means the application was accepted: a success toast is shown,
                        // then the screen closes.
                        if ("000000".equals(response.code)) {
                            Toast.makeText(TeacherActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else if ("666666".equals(response.code)) {
                            Toast toast = Toast.makeText(TeacherActivity.this, "您已被强制下线", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            ExitUtil.getInstance(TeacherActivity.this).setExit();
                        } else {
                            // Any other code shows the server's errorMsg text.
                            Toast.makeText(TeacherActivity.this, response.errorMsg, Toast.LENGTH_SHORT).show();

                        }
                    }
                });

    }

    //表单验证
    public void formCheck() {
        // Each Validate wraps one bound field with its validators, and all five share the single
        // NotEmptyValidator instance. Phone adds TelValidator and email adds EmailValidator. This
        // must run after ButterKnife.bind, since the fields are passed in here.
        form = new Form();
        NotEmptyValidator mValidatorEmpty = new NotEmptyValidator(this);
        Validate validate1 = new Validate(etName);
        validate1.addValidator(mValidatorEmpty);
        Validate validate2 = new Validate(etPhone);
        validate2.addValidator(mValidatorEmpty);
        validate2.addValidator(new TelValidator(this));
        EmailValidator validator = new EmailValidator(this);
        Validate validate3 = new Validate(etEmail);
        validate3.addValidator(mValidatorEmpty);
        validate3.addValidator(validator);
        Validate validate4 = new Validate(etSpecialty);
        validate4.addValidator(mValidatorEmpty);
        Validate validate5 = new Validate(etIntroduce);
        validate5.addValidator(mValidatorEmpty);

        form.addValidates(validate1);
        form.addValidates(validate2);
        form.addValidates(validate3);
        form.addValidates(validate4);
        form.addValidates(validate5);
    }


    /**
     * Watches the name field and flags it once the text captured in beforeTextChanged is longer
     * than charMaxNum (10). It only sets an error and leaves the text as typed.
     */
    class EditChangedListener implements TextWatcher {
        private CharSequence temp = "";//监听前的文本
        private final int charMaxNum = 10;//编辑框的最大输入数
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // temp keeps a reference to s, which afterTextChanged compares against the limit.
            temp = s;
        }
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


        }
        
        @Override
        public void afterTextChanged(Editable s) {
            if (temp.length() > charMaxNum) {
                etName.setError("输入字数已经超出");
            }
        }
    }


}
