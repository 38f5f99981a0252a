/*
 * Withdrawal screen: the amount arrives as the "cashNumber" extra and is shown in a disabled
 * field, and the user types an account into the second field. Submit sends the amount, that
 * account and the "id" stored in the "info" preferences as a GET request. The parsed response is
 * cached under "CashAmountBean"; on "SUCCESS" the screen toasts the returned message and closes,
 * otherwise it toasts the message and stays open.
 */
package com.dalmero.energy.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dalmero.energy.R;
import com.dalmero.energy.bean.CashAmountBean;
import com.dalmero.energy.call.CashAmountCallback;
import com.dalmero.energy.utils.ACache;
import com.dalmero.energy.widget.TitleBar;
import com.xw.repo.XEditText;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;
import okhttp3.Response;

public class CashActivity extends BaseActivity {

    private TitleBar mTitleBar;
    private EditText mEditCashAmount;
    private XEditText mEditZhiFuAccount;
    private Button submit;
    private ACache mACache;
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_cash);
        sp = getSharedPreferences("info", Context.MODE_PRIVATE);
        mACache = ACache.get(this);
        mTitleBar = (TitleBar) findViewById(R.id.title);
        mTitleBar.setTitle("账户详情");
        mTitleBar.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mEditCashAmount = (EditText) findViewById(R.id.et_cash_amount);
        mEditZhiFuAccount = (XEditText) findViewById(R.id.et_zhifu);
        submit = (Button) findViewById(R.id.submit);

        Intent intent = getIntent();
        //获取传入的金额
        String cashNumber = intent.getStringExtra("cashNumber");
        // Because the field is disabled, the amount read once on the next line stays fixed for
        // every submit tap.
        mEditCashAmount.setText(cashNumber);
        //设置EditText不可输入
        mEditCashAmount.setEnabled(false);
        // The amount is final so the click listener can capture it.
        final String cashAmount = mEditCashAmount.getText().toString().trim();

        // The customer id defaults to 0 when "id" was never stored.
        final int customerId = sp.getInt("id", 0);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取输入框内支付宝账号
                String aliPayAccount = mEditZhiFuAccount.getText().toString().trim();
                // If either value is empty the tap does nothing; the amount goes through
                // Integer.parseInt, so an extra of "50" is sent as 50.
                if (!TextUtils.isEmpty(aliPayAccount) && !TextUtils.isEmpty(cashAmount)) {
                    //提交数据
                    requestCashAmount(Integer.parseInt(cashAmount), aliPayAccount, customerId);
                }
            }
        });
    }

    /**
     * 请求的结果是回调，请求的参数是通过方法的形参传递进去的
     *
     * @param cashOutAmount  提现的金额
     * @param aliPayAccount  用户的支付宝账号
     * @param customerId     用户id
     */
    public void requestCashAmount(int cashOutAmount, String aliPayAccount, int customerId) {
        OkHttpUtils
                .get()
                .url("https://www.app-host.example/app/team/cashout.app")
                .addParams("cashOutAmount", "" + cashOutAmount)
                .addParams("aliPayAccount", aliPayAccount)
                .addParams("customerId", "" + customerId)
                .build()
                .execute(new CashAmountCallback() {
                    @Override
                    public CashAmountBean parseNetworkResponse(Response response, int id) throws Exception {
                        //文本的json数据
                        String jsonStr = response.body().string();
                        //解析出来，将所有数据模型化，跟json相对应
                        CashAmountBean cashAmountBean = new Gson().fromJson(jsonStr, CashAmountBean.class);
                        //将所有的数据缓存
                        mACache.put("CashAmountBean", cashAmountBean);
                        //返回的是模型对象，目的的为了在onResponse方法的时候，参数直接就是模型对象
                        return cashAmountBean;
                    }


                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request shows no message; only the callback's default handling
                        // runs.
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(CashAmountBean response, int id) {
                        super.onResponse(response, id);
                        // Concatenating with "" means a null returnMsg shows up as the text
                        // "null"; only "SUCCESS" closes the screen.
                        if ("SUCCESS".equals(response.getReturnCode())) {
                            Toast.makeText(CashActivity.this, "" + response.getReturnMsg(), Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            Toast.makeText(CashActivity.this, "" + response.getReturnMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
