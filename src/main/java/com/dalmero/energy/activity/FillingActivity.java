/*
 * Screen for buying U币 (the in-app currency). The user picks a payment method in a two-row list
 * and an amount in a three-column grid. The button_fill handler sends the amount to the server.
 * For Alipay, it then runs the returned order through PayTask on a worker thread and reports the
 * result through mHandler. For WeChat, it builds a PayReq from the server's signed fields and
 * hands it to IWXAPI. The shared fields play and moneyStr carry these choices from the click
 * listeners to onClick. ButterKnife.bind must run before initEvent, because buttonFill stays null
 * until it does.
 */
package com.dalmero.energy.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.dalmero.energy.R;
import com.dalmero.energy.adapter.FillingPayAdapter;
import com.dalmero.energy.alipay.PayResult;
import com.dalmero.energy.bean.ALFillingBean;
import com.dalmero.energy.bean.FillingBean;
import com.dalmero.energy.call.ALFillingCallback;
import com.dalmero.energy.call.WXFillingCallback;
import com.dalmero.energy.global.GlobalConstants;
import com.dalmero.energy.utils.ExitUtil;
import com.dalmero.energy.utils.ShowShareUtil;
import com.dalmero.energy.view.SpaceItemDecoration;
import com.dalmero.energy.widget.TwoTitleBar;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMShareAPI;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class FillingActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Injected by ButterKnife.bind in onCreate. Both initEvent and the list click handler use it,
     * so it must be bound first.
     */
    @BindView(R.id.button_fill)
    Button buttonFill;
    private TwoTitleBar mTitleBar;
    private ListView mListView;
    /**
     * item里面有一个Imageview与一个TextView控件
     */
    final class ViewHolder {
        /**
         * Holder stored in each row's tag, so a recycled row reuses its two child views instead of
         * looking them up again.
         */
        ImageView ivPay;
        TextView tvPay;
    }

    /**
     * listview适配器
     */
    class FillingAdapter extends BaseAdapter {

        /**
         * Recomputed on every setSelectedItem call: it is true only when an earlier selection
         * exists that must be cleared.
         */
        boolean isSingle = true;
        /**
         * Maps a row position to whether that row is highlighted. After setSelectedItem, at most
         * one position maps to true.
         */
        SparseBooleanArray selected;
        /**
         * Last selected position, or -1 before any row has been chosen.
         */
        int old = -1;
        /**
         * Parallel arrays indexed by row position. getCount uses data.length, so img needs at
         * least as many entries. Row 0 is Alipay and row 1 is WeChat, which the list click handler
         * maps to play values "1" and "2".
         */
        String[] data = { "支付宝快捷支付", "微信快捷支付"};
        int[] img = { R.mipmap.pay,
                R.mipmap.chat};
        Context context;

        public FillingAdapter(Context context) {
            this.context = context;
            selected = new SparseBooleanArray();
        }

        @Override
        public int getCount() {
            return data.length;
        }

        @Override
        public Object getItem(int position) {
            return data[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Both branches of the highlight check set the background and text colour on every
            // bind. A recycled row would otherwise keep the previous row's colours.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.list_pay_item, parent, false);
                holder = new ViewHolder();
                holder.ivPay = (ImageView) convertView
                        .findViewById(R.id.iv_pay);
                holder.tvPay = (TextView) convertView.findViewById(R.id.tv_pay);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (selected.get(position)) {
                convertView.setBackgroundResource(R.color.whiteMi);
                holder.tvPay.setTextColor(getResources().getColor(R.color.yellow));
            } else {
                convertView.setBackgroundResource(R.color.white);
                holder.tvPay.setTextColor(getResources().getColor(R.color.gray));
            }
            holder.ivPay.setImageResource(img[position]);
            holder.tvPay.setText(data[position]);
            return convertView;
        }

        /**
         * 设置支付项的选择状态
         *
         * @param postion
         */
        public void setSelectedItem(int postion) {
            // Example: the first call with 0 sees old -1, so it only sets selected{0:true} and
            // old=0. A later call with 1 sets selected{0:false, 1:true} and old=1. It does not
            // redraw; callers follow it with notifyDataSetChanged.
            isSingle = old != -1;
            if (isSingle) {
                selected.put(old, false);
            }
            selected.put(postion, true);
            old = postion;
        }
    }

    private FillingAdapter mAdapter;
    private Intent intent;
    /**
     * "1" for Alipay or "2" for WeChat, set by the list click handler, and null before any row is
     * tapped. In onClick, every value other than "1" takes the WeChat branch.
     */
    private String play;
    private Button btnFill;
    private SharedPreferences sp;
    private RecyclerView mGridView;
    private FillingPayAdapter payAdapter;
    /**
     * Amount reported by FillingPayAdapter's callback. While it is null or empty, button_fill only
     * shows the "请选择金额" toast.
     */
    private String moneyStr;
    private TextView tvAccount;
    private TextView tvMembers;
    private TextView tvEmail;
    /**
     * Created in onCreate for GlobalConstants.APP_ID and used by playRequestWX to hand the signed
     * request to WeChat.
     */
    IWXAPI api;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. The view is inflated and bound before initView looks up its
        // children, and initEvent attaches listeners to views both of those steps set.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_filling);
        ButterKnife.bind(this);
        api = WXAPIFactory.createWXAPI(this, GlobalConstants.APP_ID);
        initView();
        initEvent();
        loadData();
    }

    private void initView() {
        mTitleBar = (TwoTitleBar) findViewById(R.id.title);
        btnFill = (Button) findViewById(R.id.btn_fill);
        mListView = (ListView) findViewById(R.id.list);
        mGridView = (RecyclerView) findViewById(R.id.gridView);
        tvAccount = (TextView) findViewById(R.id.tv_account);
        tvMembers = (TextView) findViewById(R.id.tv_members);
        tvEmail = (TextView) findViewById(R.id.tv_email);
        // Amount grid laid out as three vertical columns, with the same pixel gap around each
        // cell.
        mGridView.setLayoutManager(new StaggeredGridLayoutManager(3, OrientationHelper.VERTICAL));
        int spaceInPixels = getResources().getDimensionPixelSize(R.dimen.space_pixels);
        mGridView.addItemDecoration(new SpaceItemDecoration(spaceInPixels));
        mTitleBar.setTitle("充值U币");
        mTitleBar.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBar.setOnShareListenter(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowShareUtil.getInstance(FillingActivity.this).showShare(FillingActivity.this, "");
            }
        });
        // The launch intent's nickName, userName and email extras fill the account header.
        intent = getIntent();
        tvAccount.setText(intent.getStringExtra("nickName"));
        tvMembers.setText(intent.getStringExtra("userName"));
        tvEmail.setText(intent.getStringExtra("email"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the UMeng share SDK so the share flow opened from the title
        // bar can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取listview数据
     */
    private void loadData() {
        mAdapter = new FillingAdapter(this);
        mListView.setAdapter(mAdapter);
        // The first listener stores whatever amount string the adapter reports. The item click
        // listener gives the tapped position to the adapter and redraws the grid.
        payAdapter = new FillingPayAdapter(this, new FillingPayAdapter.FillingOnClickListener() {
            @Override
            public void setOnClickListener(String amount) {
                moneyStr = amount;
            }
        });
        payAdapter.setOnItemClickListener(new FillingPayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                payAdapter.setPosition(position);
                payAdapter.notifyDataSetChanged();
            }
        });
        mGridView.setAdapter(payAdapter);
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Only positions 0 and 1 exist. Each case highlights its row, switches the fill
                // button's background and records the method in play.
                switch (position) {
                    case 0:
                        mAdapter.setSelectedItem(0);
                        mAdapter.notifyDataSetChanged();
                        buttonFill.setBackgroundResource(R.mipmap.button_press);
                        play = "1";
                        break;
                    case 1:
                        mAdapter.setSelectedItem(1);
                        mAdapter.notifyDataSetChanged();
                        buttonFill.setBackgroundResource(R.mipmap.button_press);
                        play = "2";
                        break;
                }
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_fill:
                if (!TextUtils.isEmpty(moneyStr)) {
                    // The btn_fill branch replaces the intent field with the MyTopUpActivity
                    // intent, so the launch intent is read again here to get the right "id" extra.
                    intent = getIntent();
                    // The cents conversion below needs moneyStr to be a whole-number string,
                    // because Integer.parseInt throws NumberFormatException otherwise. It runs
                    // even when Alipay is chosen.
                    String id = intent.getStringExtra("id");
                    // moneyStr is in whole units. WeChat gets cents and Alipay gets the original
                    // value. Example: "50" becomes cents = "5000" for playRequestWX, while
                    // playRequestAL receives "50".
                    final String cents = String.valueOf(Integer.parseInt(moneyStr) * 100);

                    // The "info" preferences hold the logged-in user id and token. An id of 0
                    // means no login, and then the click does nothing at all.
                    sp = getSharedPreferences("info", MODE_PRIVATE);

                    if ("1".equals(play)) {
                        if (sp.getInt("id", 0) != 0) {
                            // Alipay receives the order id from the launch intent, play as q, and
                            // the amount in whole units.
                            playRequestAL(id, play, moneyStr, "1", "能量库U币充值", sp.getString("token", null));
                        }
                    } else {
                        if (sp.getInt("id", 0) != 0) {
                            playRequestWX(cents, id, "1", "能量库U币充值", sp.getString("token", null));
                        }
                    }
                } else {
                    Toast.makeText(FillingActivity.this, "请选择金额", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_fill:
                sp = getSharedPreferences("info", MODE_PRIVATE);
                // Only a logged-in user, with a nonzero stored id, is sent to MyTopUpActivity,
                // with the id passed as a string extra.
                int userId = sp.getInt("id", 0);
                if (userId != 0) {
                    final String userIdStr = String.valueOf(userId);
                    intent = new Intent(FillingActivity.this, MyTopUpActivity.class);
                    intent.putExtra("id", userIdStr);
                    startActivity(intent);
                }
                break;
        }
    }

    private void initEvent() {
        btnFill.setOnClickListener(this);
        buttonFill.setOnClickListener(this);
    }

    /**
     * Message code that marks Alipay results posted from the payment thread.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * The no-argument Handler attaches to the looper of the thread that builds the activity, which
     * is the main thread, so the toasts below run on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Any status other than "9000", cancellation included, falls through to
                        // the failure toast.
                        Toast.makeText(FillingActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(FillingActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * 支付宝支付
     */
    public void playRequestAL(String id, String q, String recharge, String w, final String body, String token) {
        // Posts the recharge to the server, which answers with an Alipay order string or the
        // forced-logout code. Network errors only show the "请检查网络" toast.
        OkHttpUtils
                .post()
                .url("https://www.app.example/app/account/recharge.app")
                .addParams("id", id)
                .addParams("q",q)
                .addParams("recharge",recharge)
                .addParams("w", w)
                .addParams("body",body)
                .addParams("passbackParams", "1")
                .addParams("token", token)
                .build()
                .execute(new ALFillingCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        Toast.makeText(FillingActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(ALFillingBean response, int id) {
                        super.onResponse(response, id);
                        // "666666" means the session was ended on the server: a centred toast is
                        // shown and ExitUtil's setExit is called instead of paying.
                        if ("666666".equals(response.getCode())) {
                            Toast toast = Toast.makeText(FillingActivity.this, "您已被强制下线", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            ExitUtil.getInstance(FillingActivity.this).setExit();
                        } else {
                            String orderInfo = response.getOrderStr();   // 订单信息
                            // payV2 blocks until the Alipay flow finishes, so it runs on a new
                            // thread rather than inside this callback.
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(FillingActivity.this);
                                    Map<String, String> result = alipay.payV2(orderInfo, true);
                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    // Posting through mHandler moves the result back to the main
                                    // thread before any toast is shown.
                                    mHandler.sendMessage(msg);
                                }
                            };

                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        }
                    }
                });
    }

    /**
     * 微信支付
     */
    public void playRequestWX(final String recharge, String id, String w, final String body, String token) {
        // Same flow as the Alipay request, but recharge here is the amount in cents and the server
        // returns WeChat prepay fields.
        OkHttpUtils
                .post()
                .url("https://www.app.example/app/account/recharge2.app")
                .addParams("recharge", recharge)
                .addParams("id", id)
                .addParams("w", w)
                .addParams("body", body)
                .addParams("attach", "1")
                .addParams("token", token)
                .build()
                .execute(new WXFillingCallback() {
                    @Override
                    public FillingBean parseNetworkResponse(Response response, int id) throws Exception {
                        // Only delegates to WXFillingCallback's parsing.
                        return super.parseNetworkResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        Toast.makeText(FillingActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(FillingBean response, int id) {
                        super.onResponse(response, id);
                        if ("666666".equals(response.getCode())) {
                            Toast toast = Toast.makeText(FillingActivity.this, "您已被强制下线", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            ExitUtil.getInstance(FillingActivity.this).setExit();
                        } else {
                            // Every PayReq field is copied from the server response, including the
                            // appId and sign, so no request is signed on the device.
                            PayReq request = new PayReq();
                            request.sign = response.getSign();
                            request.timeStamp = response.getTimestamp();
                            request.nonceStr = response.getNoncestr();
                            request.partnerId = response.getPartnerid();
                            request.prepayId = response.getPrepayid();
                            request.packageValue = response.getPackageValue();
                            request.appId = response.getAppid();
                            // sendReq reports only whether the request was handed to WeChat. That
                            // flag is logged, and no payment outcome is handled in this class.
                            boolean b = api.sendReq(request);
                            Log.e("siyu", "" + b);
                        }
                    }
                });
    }
}
