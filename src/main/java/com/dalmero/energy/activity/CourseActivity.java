/*
 * Lets a signed-in user submit a course application made of four text fields. onCreate binds the
 * fields, wires the title bar and submit button in initView, builds the not-empty Form in
 * formCheck, and then caps each field's length with a TextWatcher. A submit tap checks the fields
 * in order, runs the form, reads the user id and token from the "info" preferences and passes them
 * to requestPost. Its callback finishes the screen on success or hands a forced sign-out to
 * ExitUtil. formCheck must run before the first tap because the click handler reads form.
 */
package com.dalmero.energy.activity;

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
import com.dalmero.energy.bean.CourseBean;
import com.dalmero.energy.call.CourseCallback;
import com.dalmero.energy.utils.ExitUtil;
import com.dalmero.energy.widget.TitleBar;
import com.evtenex.android.common.libs.validator.Form;
import com.evtenex.android.common.libs.validator.Validate;
import com.evtenex.android.common.libs.validator.validator.NotEmptyValidator;
import com.xw.repo.XEditText;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

/**
 * 申请发布课程
 */
public class CourseActivity extends BaseActivity{
    /**
     * 课程名称
     */
    @BindView(R.id.et_course)
    XEditText etCourse;
    /**
     * 助力地址
     */
    @BindView(R.id.et_assist)
    XEditText etAssist;
    /**
     * 课程分类
     */
    @BindView(R.id.et_category)
    XEditText etCategory;
    /**
     * 课程描述
     */
    @BindView(R.id.et_describe)
    XEditText etDescribe;
    /**
     * The title bar and submit button are looked up by id in initView rather than bound, so both
     * are null until initView runs.
     */
    private TitleBar mTitleBar;
    private Button submit;
    /**
     * Built by formCheck and read by the submit handler, so it is null until onCreate has called
     * formCheck.
     */
    Form form;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be requested before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_course);
        // Binding runs before initView and formCheck, because both read the bound XEditText
        // fields.
        ButterKnife.bind(this);
        initView();
        formCheck();
        etCourse.setSingleLine();
        etAssist.setSingleLine();
        etCategory.setSingleLine();
        //etCourse输入字数控制在20个以内
        etCourse.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Example: pasting 25 characters gives length 25, so the text is cut to its first
                // 20. setText fires this method again with length 20, which passes the check, so
                // the truncation stops after one round.
                if (charSequence.length() > 20) {
                    etCourse.setText(charSequence.toString().substring(0, 20));
                    // Places the cursor after the last kept character so typing continues at the
                    // end.
                    etCourse.setSelection(20);
                    etCourse.setError("输入字数已达上限");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        //etAssist输入字数控制在10个以内
        etAssist.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same one-pass truncation, with a 10-character cap for the assist field.
                if (charSequence.length() > 10) {
                    etAssist.setText(charSequence.toString().substring(0, 10));
                    etAssist.setSelection(10);
                    etAssist.setError("输入字数已达上限");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        //etCategory输入字数控制在20个以内
        etCategory.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 20) {
                    etCategory.setText(charSequence.toString().substring(0, 20));
                    etCategory.setSelection(20);
                    etCategory.setError("输入字数已达上限");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        //etDescribe输入字数控制在100个以内
        etDescribe.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The description cap is 100 characters, trimmed the same way as the other fields.
                if (charSequence.length() > 100) {
                    etDescribe.setText(charSequence.toString().substring(0, 100));
                    etDescribe.setSelection(100);
                    etDescribe.setError("输入字数已达上限");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

    private void initView() {
        mTitleBar = findViewById(R.id.title);
        submit = findViewById(R.id.submit);
        mTitleBar.setTitle("申请发布课程");
        // Back in the title bar only finishes the activity; nothing is submitted or saved.
        mTitleBar.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //确定按钮点击
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All four values are trimmed, so input made only of spaces counts as empty below.
                String course=etCourse.getText().toString().trim();
                String assist=etAssist.getText().toString().trim();
                String category=etCategory.getText().toString().trim();
                String describe=etDescribe.getText().toString().trim();
                // The form runs on every tap, before the empty checks, and its result only matters
                // once all four fields are non-empty.
                boolean b = form.validate();
                // Reads the same "info" preferences file that FeedbackActivity uses for the user's
                // id and token.
                SharedPreferences sharedPreferences = getSharedPreferences("info", MODE_PRIVATE);
                // The checks go in field order and stop at the first empty field, so only that
                // field gets an error. For example, an empty name plus an empty description marks
                // only the name.
                if (!TextUtils.isEmpty(course)) {
                    if (!TextUtils.isEmpty(assist)) {
                        if (!TextUtils.isEmpty(category)) {
                            if (!TextUtils.isEmpty(describe)) {
                                if (b) {
                                    // A stored id of 0, the default when none is saved, skips the
                                    // request without any message.
                                    if (sharedPreferences.getInt("id", 0) != 0)
                                        requestPost(String.valueOf(sharedPreferences.getInt("id", 0)),course,assist,category,describe,sharedPreferences.getString("token",null));
                                }
                            }else {
                                etDescribe.setError("输入不能为空");
                            }
                        }else {
                            etCategory.setError("输入不能为空");
                        }
                    }else {
                        etAssist.setError("输入不能为空");
                    }
                }else {
                    etCourse.setError("输入不能为空");
                }

            }
        });
    }
    /**
     * Sends the six values as form parameters in one POST; the token may be null when none was
     * stored. CourseCallback delivers the reply as a CourseBean.
     */
    public void requestPost(String id,String courseName,String assist,String courseType,String courseDescribe,String token) {
        OkHttpUtils.post()
                .url("https://www.app-server.example/app/apply/course.app")
                .addParams("id", id)
                .addParams("courseName", courseName)
                .addParams("assist", assist)
                .addParams("courseType", courseType)
                .addParams("courseDescribe", courseDescribe)
                .addParams("token", token)
                .build()
                .execute(new CourseCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The superclass handler runs first, then a network-check message is
                        // shown. The screen stays open so the user can tap submit again.
                        super.onError(call, e, id);
                        Toast.makeText(CourseActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(CourseBean response, int id) {
                        super.onResponse(response, id);
                        // A code of "000000" is treated as success: the screen closes after the
                        // toast.
                        if ("000000".equals(response.getCode())) {
                            Toast.makeText(CourseActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else if ("666666".equals(response.getCode())) {
                            Toast mToast = Toast.makeText(CourseActivity.this, "您已被强制下线", Toast.LENGTH_SHORT);
                            mToast.setGravity(Gravity.CENTER, 0, 0);
                            mToast.show();
                            ExitUtil.getInstance(CourseActivity.this).setExit();
                        } else {
                            // Any other code shows the reply's status text.
                            Toast.makeText(CourseActivity.this, response.getStatus(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
    /*
    Android表单输入校验 ：申请发布课程页面中，设置课程名称，助力地址，课程分类，课程描述四个输入框不能为空
     */
    public void formCheck() {
       // One NotEmptyValidator instance is shared by all four Validate wrappers, and the form
       // holds them in the on-screen field order.
       form = new Form();
        NotEmptyValidator notEmptyValidator = new NotEmptyValidator(this);
        Validate validateCourse = new Validate(etCourse);
        validateCourse.addValidator(notEmptyValidator);
        Validate validateAssist = new Validate(etAssist);
        validateAssist.addValidator(notEmptyValidator);
        Validate validateCategory = new Validate(etCategory);
        validateCategory.addValidator(notEmptyValidator);
        Validate validateDescribe = new Validate(etDescribe);
        validateDescribe.addValidator(notEmptyValidator);
        form.addValidates(validateCourse);
        form.addValidates(validateAssist);
        form.addValidates(validateCategory);
        form.addValidates(validateDescribe);
    }
}
