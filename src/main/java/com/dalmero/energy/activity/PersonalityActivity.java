/*
 * Lets a signed-in user edit a personal signature of at most 50 characters and submit it to the
 * server. onCreate builds the views in initView, which also wires the confirm button, and then
 * formCheck attaches a not-empty validator to the same field, so initView must run before
 * formCheck. A click trims the text and validates it. If a non-zero id is stored, it then calls
 * doPost with the id and token kept in the "info" preferences. doPost's callback caches the
 * signature and closes the screen on success, or signals a forced logout.
 */
package com.dalmero.energy.activity;

import android.content.SharedPreferences;
import android.os.Build;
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

public class PersonalityActivity extends BaseActivity {

    TitleBar title;
    XEditText etPersonality;
    Button determine;

    private SharedPreferences sp;
    /**
     * Created by formCheck after the confirm listener is attached; the listener reads it only when
     * clicked, so it may be built later than the listener.
     */
    Form form;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        setContentView(R.layout.activity_personality);
        sp = getSharedPreferences("info",MODE_PRIVATE);

        // The navigation bar gets the transparent colour only on API 23 and above, since
        // Context.getColor(int) needs that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setNavigationBarColor(getColor(R.color.transparent));
        }

        initView();
        formCheck();
        etPersonality.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Caps the text at 50 characters, so pasting 60 characters keeps the first 50. The
                // setText call fires this method again, but at length 50 the check fails, so it
                // does not loop.
                if (s.length() > 50) {
                    //字数超出上限要做的事情
                    etPersonality.setText(s.toString().substring(0, 50));
                    // setText moves the cursor to the start, so it is put back at the end, index
                    // 50.
                    etPersonality.setSelection(50);
                    etPersonality.setError("输入字数已达上限");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initView() {
        etPersonality = (XEditText)findViewById(R.id.et_personality);
        title = (TitleBar)findViewById(R.id.title);
        determine = (Button)findViewById(R.id.determine);

        title.setTitle("个性签名");
        title.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sign = etPersonality.getText().toString().trim();
                // The trimmed text is written back only when non-empty, so the validator and the
                // request see the same value; for "  hi " the field becomes "hi".
                if (!TextUtils.isEmpty(sign)){
                    etPersonality.setText(sign);
                }
                // Validation runs before the id check, so it happens whether or not an id is
                // stored.
                boolean b = form.validate();
                // An id of 0, the default when none is saved, sends nothing; only a stored id
                // leads on to the empty check and the request.
                if (sp.getInt("id",0)==0){
                }else {
                    if (!b){
                        return;
                    }
                    if (TextUtils.isEmpty(sign)){
                        Toast.makeText(PersonalityActivity.this, "输入不能为空", Toast.LENGTH_SHORT).show();
                    }else {
                        // The token defaults to null when none is stored; the id is sent as its
                        // decimal string, so 42 becomes "42".
                        doPost(String.valueOf(sp.getInt("id",0)),sign,sp.getString("token",null));
                    }

                }

            }
        });

    }

    public void formCheck() {
        form = new Form();

        NotEmptyValidator notEmptyValidator = new NotEmptyValidator(this);
        Validate personalityValidate = new Validate(etPersonality);

        personalityValidate.addValidator(notEmptyValidator);

        form.addValidates(personalityValidate);
    }

    public void doPost(String id,String personSign, String token) {

        OkHttpUtils.post().url("https://www.app.example/app/cus/personSign.app").addParams("id", id).addParams("personSign", personSign).addParams("token", token).build().
                execute(new ChangeCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        Toast.makeText(PersonalityActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(ChangeBean response, int id) {
                        super.onResponse(response, id);
                        // Only "000000" counts as success; the signature passed in, not the
                        // current field text, is cached before the screen closes.
                        if ("000000".equals(response.getCode())) {
                            CacheUtils.savePersonSignInfo(PersonalityActivity.this, personSign);
                            Toast.makeText(PersonalityActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else if ("666666".equals(response.getCode())) {
                            Toast toast = Toast.makeText(PersonalityActivity.this, "您已被强制下线", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            ExitUtil.getInstance(PersonalityActivity.this).setExit();
                        } else {
                            Toast.makeText(PersonalityActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
