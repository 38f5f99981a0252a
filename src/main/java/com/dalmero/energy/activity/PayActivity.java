/*
 * Shows the amount passed in by the caller and starts a course reward payment through Alipay or
 * WeChat Pay. Each button posts the order details and the saved login token to the app server. A
 * 666666 response code logs the user out and closes the screen instead of paying. For Alipay, the
 * returned order string goes to PayTask.payV2 on a worker thread, and the result map comes back
 * through mHandler to the main thread for a success or failure toast. For WeChat, the server's
 * fields are copied into a PayReq and sent through the IWXAPI client, and this screen never sees
 * the outcome.
 */
package com.dalmero.energy.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.dalmero.energy.R;
import com.dalmero.energy.alipay.PayResult;
import com.dalmero.energy.bean.ALFillingBean;
import com.dalmero.energy.bean.FillingBean;
import com.dalmero.energy.call.ALFillingCallback;
import com.dalmero.energy.call.WXFillingCallback;
import com.dalmero.energy.global.GlobalConstants;
import com.dalmero.energy.utils.ACache;
import com.dalmero.energy.utils.ExitUtil;
import com.dalmero.energy.widget.TitleBar;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class PayActivity extends Activity {
    private TitleBar title;
    private TextView tvMoney;
    private Button wxButton;
    private Button aliButton;
    private Intent intent;

    /**
     * Tag for the Alipay result message; mHandler acts only on messages that carry it.
     */
    private static final int SDK_PAY_FLAG = 2;
    /**
     * Created in onCreate with GlobalConstants.APP_ID and used only to send the WeChat PayReq.
     */
    IWXAPI api;

    private ACache mACache;//缓存
    /**
     * Preferences file "info". The login token is read from it at each button click and is null
     * when none is stored.
     */
    private SharedPreferences sp;//账号缓存

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pay);
        api = WXAPIFactory.createWXAPI(PayActivity.this, GlobalConstants.APP_ID);
        //缓存
        mACache = ACache.get(PayActivity.this);
        sp = getSharedPreferences("info", MODE_PRIVATE);
        // Context.getColor(int) exists only from API 23, so the navigation bar color is set only
        // on Marshmallow and later; older devices keep the theme color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().setNavigationBarColor(getColor(R.color.transparent));
            }
        }

        initView();

    }

    private void initView() {
        title = (TitleBar) findViewById(R.id.title);
        tvMoney = (TextView) findViewById(R.id.money);
        wxButton = (Button) findViewById(R.id.wxButton);
        aliButton = (Button) findViewById(R.id.aliButton);
        title.setTitle(R.string.pay_text);

        title.setOnBackListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Extras from the launching screen: money is a whole-yuan string, id is passed through to
        // the server, and courseId defaults to 0 when absent.
        intent = getIntent();
        final String money = intent.getStringExtra("money");
        // The label only appends ".00" to the text it is given, so money "30" shows as ¥30.00 and
        // a value with its own fraction would show both.
        tvMoney.setText("¥" + money + ".00");
        final String id = intent.getStringExtra("id");
        final int courseId = intent.getIntExtra("courseId", 0);


        aliButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Alipay receives money exactly as passed, in yuan, while the WeChat button below
                // sends fen.
                RequestAliPay(id, "1", "2", money, "能量库课程打赏", String.valueOf(courseId), sp.getString("token", null));
            }
        });


        // The instance initializer runs once, when initView builds this listener, so a missing or
        // non-integer money extra makes parseInt throw while the screen is being set up. Example:
        // "30" gives yuan 30, toMoney 3000, moneys "3000". Amounts above 21474836 yuan overflow
        // int.
        wxButton.setOnClickListener(new OnClickListener() {
            int yuan;
            int toMoney;
            String moneys;

            {
                //转分
                yuan = Integer.parseInt(money);
                toMoney = yuan * 100;
                moneys = String.valueOf(toMoney);
            }

            @Override
            public void onClick(View v) {
                RequestWXPay(moneys, id, "2", "能量库课程打赏", String.valueOf(courseId), sp.getString("token", null));
            }
        });
    }

    //支付宝充值请求
    private void RequestAliPay(String id, String q, String w, String money, String body, String passbackParams, String token) {
        // Posts the order request; q and w are sent exactly as the caller supplied them.
        OkHttpUtils.post()
                .url("https://www.energy-pay.example/app/account/recharge.app")
                .addParams("id", id)
                .addParams("q", q)
                .addParams("w", w)
                .addParams("recharge", money)
                .addParams("body", body)
                .addParams("passbackParams", passbackParams)
                .addParams("token", token)
                .build()
                .execute(new ALFillingCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        Toast.makeText(PayActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(ALFillingBean response, int id) {
                        super.onResponse(response, id);
                        // 666666 is the only code tested, so any other code goes straight to
                        // payment with whatever order string the response holds.
                        if ("666666".equals(response.getCode())) {
                            //强制下线
                            Toast toast = Toast.makeText(PayActivity.this, "您已被强制下线", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            ExitUtil.getInstance(PayActivity.this).setExit();
                            finish();
                        } else {
                            final String orderInfo = response.getOrderStr();

                            // payV2 blocks until the Alipay flow ends, so it runs on a new thread.
                            // Its result map is posted to mHandler rather than handled here,
                            // because this thread cannot show toasts.
                            Runnable payRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(PayActivity.this);
                                    Map<String, String> result = alipay.payV2(orderInfo, true);

                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);
                                }
                            };

                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        }
                    }
                });
    }

    //微信充值请求
    private void RequestWXPay(String money, String id, String w, String body, String attach, String token) {
        // Posts the WeChat order request; money must already be in fen, as the wxButton listener
        // prepares it.
        OkHttpUtils.post()
                .url("https://www.energy-pay.example/app/account/recharge2.app")
                .addParams("recharge", money)
                .addParams("id", id)
                .addParams("w", w)
                .addParams("body", body)
                .addParams("attach", attach)
                .addParams("token", token)
                .build()
                .execute(new WXFillingCallback() {
                    @Override
                    public FillingBean parseNetworkResponse(Response response, int id) throws Exception {
                        return super.parseNetworkResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        Toast.makeText(PayActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(FillingBean response, int id) {
                        super.onResponse(response, id);
                        if ("666666".equals(response.getCode())) {
                            //强制下线
                            Toast toast = Toast.makeText(PayActivity.this, "您已被强制下线", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            ExitUtil.getInstance(PayActivity.this).setExit();
                            finish();
                        } else {
                            // Copies the server's prepay fields one to one into the request;
                            // nothing is computed locally.
                            PayReq req = new PayReq();
                            req.sign = response.getSign();
                            req.timeStamp = response.getTimestamp();
                            req.nonceStr = response.getNoncestr();
                            req.partnerId = response.getPartnerid();
                            req.prepayId = response.getPrepayid();
                            req.packageValue = response.getPackageValue();
                            req.appId = response.getAppid();
                            // sendReq only reports whether the request was handed to the WeChat
                            // client. The value is logged, not shown, and this screen receives no
                            // payment outcome.
                            boolean isSuc = api.sendReq(req);
                            Log.e("pay", "" + isSuc);
                        }
                    }
                });
    }

    /**
     * Built with the activity on the main thread, so handleMessage runs there and may show toasts
     * for results posted from the pay thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map returned by payV2; the cast is unchecked because
                    // Message.obj is typed Object.
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    // Only status 9000 shows the success toast; every other status, including
                    // null, shows the failure toast.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
}
