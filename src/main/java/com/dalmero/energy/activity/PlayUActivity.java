/*
 * Shows a price in U coins supplied by the caller and, on submit, posts a course purchase for the
 * logged-in user. The user id and token come from the "info" preferences; the price and course id
 * come from the intent extras "u" and "id". On a "000000" code the activity hands the course id
 * back to its caller with RESULT_OK and closes. A "666666" code hands off to ExitUtil, and any
 * other code shows the server's error message.
 */
package com.dalmero.energy.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmero.energy.R;
import com.dalmero.energy.bean.PlayUBean;
import com.dalmero.energy.call.PlayUCallback;
import com.dalmero.energy.utils.ExitUtil;
import com.dalmero.energy.widget.TitleBar;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

public class PlayUActivity extends BaseActivity {

    public static final int RESULT_CODE = 1;

    private TitleBar titleBar;

    private Button submint;

    private TextView uNumber;

    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView or Android throws; the custom
        // TitleBar takes the place of the window title.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_play_u);
        // Context.getColor(int) exists only from API 23, so the inner M check is what guards the
        // call; the outer Lollipop check is already implied by it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().setNavigationBarColor(getColor(R.color.transparent));
            }
        }
        sp = getSharedPreferences("info", Context.MODE_PRIVATE);
        titleBar = findViewById(R.id.title);
        uNumber = findViewById(R.id.u_number);
        submint = findViewById(R.id.submitBtn);
        titleBar.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleBar.setTitle("U币支付");
        // The price defaults to 0 when the caller passes no "u" extra, so the label then reads
        // "0U币".
        uNumber.setText(getIntent().getIntExtra("u", 0) + "U币");
        submint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = sp.getInt("id", 0);
                // a stored id of 0 means no user is logged in
                if (id == 0) {
                    return;
                }
                // Two different "id" values are used here: the logged-in user's id from
                // preferences and the course id from the intent. Example: stored id 42, extra u 30
                // and extra id 7 post id="42", account="30", courseId="7".
                requestPay(String.valueOf(id), String.valueOf(getIntent().getIntExtra("u", 0)), String.valueOf(getIntent().getIntExtra("id", 0)),sp.getString("token",null));
            }
        });
    }

    /**
     * courseId is final because the anonymous callback captures it to put in the result Intent.
     */
    public void requestPay(String id, String account, final String courseId,String token){
        OkHttpUtils.post()
                .addParams("id",id)
                .addParams("account",account)
                .addParams("courseId",courseId)
                .addParams("token",token)
                .url("https://www.app-host.example/app/account/goumai.app")
                .build().execute(new PlayUCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                Toast.makeText(PlayUActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(PlayUBean response, int id) {
                super.onResponse(response, id);
                if ("000000".equals(response.getCode())) {
                    Toast.makeText(PlayUActivity.this, "购买成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.putExtra("courseId", courseId);
                    // The result must be set before finish() so the launching activity receives
                    // courseId in onActivityResult.
                    setResult(RESULT_OK, intent);
                    finish();
                } else if ("666666".equals(response.getCode())) {
                    // the session was invalidated on the server
                    Toast toast = Toast.makeText(PlayUActivity.this, "您已被强制下线", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    ExitUtil.getInstance(PlayUActivity.this).setExit();
                } else {
                    Toast.makeText(PlayUActivity.this, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
