/*
 * Sells an offline video course: shows account and course details, lets the user pick Alipay or
 * WeChat Pay from a two-row list, and starts the payment from the fill button. With network, the
 * details come from the launching intent and are saved to ACache; without it, the last saved
 * values are shown. An Alipay result reaches mHandler, and on success the screen broadcasts
 * intent_download_broadcast with the course details and closes. For WeChat the screen only sets
 * isWXPay, and a later intent_paysuc_broadcast makes the receiver send the same broadcast and
 * close.
 */
package com.dalmero.energy.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.dalmero.energy.utils.NetworkUtils;
import com.dalmero.energy.utils.ShowShareUtil;
import com.dalmero.energy.widget.TwoNormalTopBar;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMShareAPI;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

//离线视频支付界面
public class PayDownloadActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.title)
    TwoNormalTopBar title;
    @BindView(R.id.information)
    TextView information;
    @BindView(R.id.tv_name2)
    TextView tvName2;
    @BindView(R.id.tv_number2)
    TextView tvNumber2;
    @BindView(R.id.tv_money2)
    TextView tvMoney2;
    @BindView(R.id.rl_account)
    RelativeLayout rlAccount;
    @BindView(R.id.tv_account_name)
    TextView tvAccountName;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.tv_members_number)
    TextView tvMembersNumber;
    @BindView(R.id.tv_members)
    TextView tvMembers;
    @BindView(R.id.tv_email_number)
    TextView tvEmailNumber;
    @BindView(R.id.tv_email)
    TextView tvEmail;
    @BindView(R.id.list)
    ListView list;
    @BindView(R.id.button_fill)
    Button buttonFill;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    private PayDownloadAdapter mAdapter;
    private Intent intent;
    /**
     * Payment method picked in the list: "1" for Alipay, "2" for WeChat, null until a row is
     * tapped. Only "1" is tested in onClick, so null and "2" both take the WeChat path.
     */
    private String payStr;

    /**
     * Tag for the Alipay result message that mHandler handles.
     */
    private static final int SDK_PAY_FLAG = 2;
    IWXAPI api;

    private SharedPreferences sp;//账号缓存
    private ACache mACache;

    /**
     * Course details forwarded in the success broadcast. downId is always read from the intent,
     * but level, target and imgUrl are read only when online, so offline they stay null.
     */
    private String downId;//视频id
    private String imgUrl;//视频图片
    private String target;//视频简介
    private String level;//视频等级
    /**
     * Course name, taken from the intent when online or from the cache when offline.
     */
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_download_pay);
        api = WXAPIFactory.createWXAPI(PayDownloadActivity.this, GlobalConstants.APP_ID);
        // One receiver object is registered for both actions; the single unregisterReceiver in
        // onDestroy removes every registration.
        registerReceiver(receiver, new IntentFilter("intent_download_broadcast"));//自定义广播
        registerReceiver(receiver, new IntentFilter("intent_paysuc_broadcast"));
        // Binding must come before initData, which writes to the bound views.
        ButterKnife.bind(this);
        sp = getSharedPreferences("info", MODE_PRIVATE);
        mACache = ACache.get(this);
        initData();
        loadData();
    }

    private void initData() {
        title.setTitle("购买离线视频");
        title.setOnBackListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A stored account id of 0 counts as none, and then an empty id is passed to showShare
        // instead.
        if (sp.getInt("id", 0) != 0) {
            title.setOnShareListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShowShareUtil.getInstance(PayDownloadActivity.this).showShare(PayDownloadActivity.this,
                            String.valueOf(sp.getInt("id", 0)));
                }
            });
        } else {
            title.setOnShareListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShowShareUtil.getInstance(PayDownloadActivity.this).showShare(PayDownloadActivity.this, "");
                }
            });
        }

        // Offline: every label comes from values cached by an earlier online visit, and the intent
        // extras for these labels are not read.
        if (!NetworkUtils.isAvailable(PayDownloadActivity.this)) {
            tvAccountName.setText(mACache.getAsString("tvAccountName"));
            tvMembersNumber.setText(mACache.getAsString("tvMembersNumber"));
            tvEmailNumber.setText(mACache.getAsString("tvEmailNumber"));

            // With cached tvNumber2 "12" and tvMoney2 "30", the labels read 12节视频课程 and 30.00元.
            tvNumber2.setText(mACache.getAsString("tvNumber2") + "节视频课程");
            tvName2.setText(mACache.getAsString("tvName2"));
            name = mACache.getAsString("name");
            tvMoney2.setText(mACache.getAsString("tvMoney2") + ".00元");
        } else {
            // The intent field is assigned only in this branch, and the extra reads after this
            // if/else depend on it.
            intent = getIntent();
            tvAccountName.setText(getIntent().getStringExtra("nickName"));
            tvMembersNumber.setText(getIntent().getStringExtra("userName"));
            tvEmailNumber.setText(getIntent().getStringExtra("email"));
            tvNumber2.setText(getIntent().getIntExtra("courseNumber", 0) + "节视频课程");
            tvName2.setText(getIntent().getStringExtra("courseName"));
            name = getIntent().getStringExtra("courseName");
            tvMoney2.setText(getIntent().getStringExtra("money") + ".00元");


            // Each shown value is cached under the name of its view so the offline branch can
            // rebuild the screen. courseNumber is stored as text because it arrives as an int
            // extra.
            mACache.put("tvAccountName", getIntent().getStringExtra("nickName"));
            mACache.put("tvMembersNumber", getIntent().getStringExtra("userName"));
            // email is cached only when present, so an email cached earlier stays when this intent
            // has none.
            if (getIntent().getStringExtra("email") != null) {
                mACache.put("tvEmailNumber", getIntent().getStringExtra("email"));
            }
            mACache.put("tvNumber2", getIntent().getIntExtra("courseNumber", 0) + "");
            mACache.put("tvName2", getIntent().getStringExtra("courseName"));
            mACache.put("name", getIntent().getStringExtra("courseName"));
            mACache.put("tvMoney2", getIntent().getStringExtra("money"));
        }

        downId = getIntent().getStringExtra("courseId");
        if (NetworkUtils.isAvailable(PayDownloadActivity.this)) {
            // Reads the intent field set in the online branch above. These three extras are
            // optional and stay null when absent.
            if (intent.hasExtra("intent_download_level")) {
                level = getIntent().getStringExtra("intent_download_level");
            }
            if (intent.hasExtra("intent_download_target")) {
                target = getIntent().getStringExtra("intent_download_target");
            }
            if (intent.hasExtra("intent_download_img")) {
                imgUrl = getIntent().getStringExtra("intent_download_img");
            }
        } else {
            Toast.makeText(PayDownloadActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
        }

        // The activity itself handles the fill button in onClick.
        buttonFill.setOnClickListener(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI so a share flow started from the title bar can
        // complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    //初始化支付方式列表
    private void loadData() {
        mAdapter = new PayDownloadAdapter(PayDownloadActivity.this);
        list.setAdapter(mAdapter);
        // The visible highlight comes from the adapter's own selection array, which the click
        // listener below updates.
        list.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is Alipay and row 1 is WeChat, matching the order of the adapter's data
                // array. notifyDataSetChanged makes getView redraw the highlight.
                switch (position) {
                    case 0:
                        mAdapter.setSelectedItem(0);
                        mAdapter.notifyDataSetChanged();
                        payStr = "1";
                        break;
                    case 1:
                        mAdapter.setSelectedItem(1);
                        mAdapter.notifyDataSetChanged();
                        payStr = "2";
                        break;
                    default:
                        break;
                }
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_fill:
                intent = getIntent();
                if ("1".equals(payStr)) {
                    // Alipay gets money in yuan as passed, with w "3" and the course id as
                    // passback. This path has no zero-amount check.
                    RequestAliPay(intent.getStringExtra("id"), "1", "3",
                            intent.getStringExtra("money"), "能量库缓存购买", intent.getStringExtra("courseId"), sp.getString("token", null));
                } else {
                    //转分
                    int yuan = Integer.parseInt(intent.getStringExtra("money"));
                    int toMoney = yuan * 100;
                    String moneys = String.valueOf(toMoney);

                    // A zero amount sends no WeChat request and shows the user no message.
                    if (toMoney != 0) {
                        RequestWXPay(moneys, intent.getStringExtra("id"),
                                "3", "能量库缓存购买", intent.getStringExtra("courseId"), sp.getString("token", null));
                    }
                }
                break;
        }
    }

    //支付宝充值请求
    private void RequestAliPay(String id, String q, String w, String money, String body, String passbackParams, String token) {
        // Same request shape as the Alipay request in PayActivity; only the values passed in
        // differ.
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
                        Toast.makeText(PayDownloadActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(ALFillingBean response, int id) {
                        super.onResponse(response, id);

                        // On forced logout, only ExitUtil.setExit runs; this screen itself is not
                        // finished here.
                        if ("666666".equals(response.getCode())) {
                            //强制下线
                            Toast toast = Toast.makeText(PayDownloadActivity.this, "您已被强制下线", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            ExitUtil.getInstance(PayDownloadActivity.this).setExit();
                        } else {
                            final String orderInfo = response.getOrderStr();

                            // payV2 blocks, so it runs on its own thread and posts the result map
                            // to mHandler on the main thread.
                            Runnable payRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(PayDownloadActivity.this);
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
                        Toast.makeText(PayDownloadActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(FillingBean response, int id) {
                        super.onResponse(response, id);

                        if ("666666".equals(response.getCode())) {
                            //强制下线
                            Toast toast = Toast.makeText(PayDownloadActivity.this, "您已被强制下线", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            ExitUtil.getInstance(PayDownloadActivity.this).setExit();
                        } else {
                            PayReq req = new PayReq();
                            req.sign = response.getSign();
                            req.timeStamp = response.getTimestamp();
                            req.nonceStr = response.getNoncestr();
                            req.partnerId = response.getPartnerid();
                            req.prepayId = response.getPrepayid();
                            req.packageValue = response.getPackageValue();
                            req.appId = response.getAppid();
                            // The boolean returned by sendReq is ignored, so isWXPay is set even
                            // if the request was not handed over.
                            api.sendReq(req);

                            intent = getIntent();
                            // isWXPay is set only after a WeChat order was sent, so
                            // intent_paysuc_broadcast has no effect before that.
                            isWXPay = true;
                        }
                    }
                });
    }

    /**
     * Set in the WeChat response callback and cleared by the receiver once the success broadcast
     * has been sent.
     */
    private boolean isWXPay = false;//判断是否微信支付

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the two registerReceiver calls in onCreate.
        unregisterReceiver(receiver);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Any intent_download_broadcast closes this screen, including the one this screen
            // sends itself after a payment.
            if ("intent_download_broadcast".equals(action)) {
                finish();
            } else if ("intent_paysuc_broadcast".equals(action)) {
                if (isWXPay) {
                    //发送广播(切换界面)
                    Intent intent1 = new Intent("intent_download_broadcast");
                    intent1.putExtra("intent_download_id", downId);
                    intent1.putExtra("intent_download_img", imgUrl);
                    intent1.putExtra("intent_download_target", target);
                    intent1.putExtra("intent_download_level", level);
                    intent1.putExtra("intent_download_name", name);
                    sendBroadcast(intent1);
                    // Reset before finish so a repeated success broadcast does not send the
                    // download broadcast twice.
                    isWXPay = false;
                    finish();
                }
            }
        }
    };


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PayDownloadActivity.this, "支付成功", Toast.LENGTH_SHORT).show();

                        //发送广播(切换界面)
                        Intent intent = new Intent("intent_download_broadcast");
                        // Offline, imgUrl, target and level were never read, so they go out as
                        // null extras.
                        intent.putExtra("intent_download_id", downId);
                        intent.putExtra("intent_download_img", imgUrl);
                        intent.putExtra("intent_download_target", target);
                        intent.putExtra("intent_download_level", level);
                        intent.putExtra("intent_download_name", name);
                        sendBroadcast(intent);

                        // The receiver would also finish on this broadcast, but finishing directly
                        // does not depend on broadcast delivery.
                        finish();
                    } else {
                        Toast.makeText(PayDownloadActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Inner class so getView can change buttonFill. Rows come from the parallel data and img
     * arrays, which must stay the same length.
     */
    class PayDownloadAdapter extends BaseAdapter {
        Context context;
        /**
         * Row positions currently highlighted; setSelectedItem keeps at most one true entry.
         */
        SparseBooleanArray selected;
        boolean isSingle = true;
        /**
         * Previously selected row, -1 before the first selection.
         */
        int old = -1;
        String[] data = {"支付宝快捷支付", "微信快捷支付"};
        int[] img = {R.mipmap.pay, R.mipmap.chat};

        public PayDownloadAdapter(Context context) {
            this.context = context;
            selected = new SparseBooleanArray();
        }

        public int getCount() {
            return data.length;
        }

        public Object getItem(int position) {
            return data[position];
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            // Inflates a row only when no recycled view is given. Otherwise it reuses the
            // ViewHolder stored in the view's tag to skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.list_pay_item, parent, false);
                holder = new ViewHolder();

                holder.ivPay = (ImageView) convertView.findViewById(R.id.iv_pay);
                holder.tvPay = (TextView) convertView.findViewById(R.id.tv_pay);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A selected row also switches buttonFill to its pressed image. The other branch never
            // resets the button, so it keeps that image after the first selection.
            if (selected.get(position)) {
                convertView.setBackgroundResource(R.color.whiteMi);
                holder.tvPay
                        .setTextColor(getResources().getColor(R.color.yellow));
                buttonFill.setBackgroundResource(R.mipmap.button_press);
            } else {
                convertView.setBackgroundResource(R.color.white);
                holder.tvPay
                        .setTextColor(getResources().getColor(R.color.gray));
            }

            holder.ivPay.setImageResource(img[position]);
            holder.tvPay.setText(data[position]);

            return convertView;
        }

        final class ViewHolder {
            ImageView ivPay;
            TextView tvPay;
        }

        /**
         * First call, with old -1, skips clearing and marks only the new row. Example:
         * setSelectedItem(0) then setSelectedItem(1) leaves 0 false and 1 true, with old 1.
         */
        public void setSelectedItem(int selectedItem) {
            isSingle = old != -1 ? true : false;
            if (isSingle)
                selected.put(old, false);
            selected.put(selectedItem, true);
            old = selectedItem;
        }
    }
}
