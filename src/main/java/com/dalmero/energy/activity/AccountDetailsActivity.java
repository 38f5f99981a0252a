/*
 * Shows a user's account balance, spending history, income details and withdrawal records, and
 * lets the user ask to withdraw U coins to an external account. onCreate wires three tabs
 * (consumption, detail, withdrawal) to POST requests that each parse a JSON reply with Gson, store
 * the parsed bean in ACache and then fill the matching ListView through a fresh adapter. With no
 * network, the same cached beans are read back to fill the screen. The balance label set by
 * requestDetails is parsed back into a number, and both the live yuan preview and the submit check
 * use it as the withdrawal limit.
 */
package com.dalmero.energy.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.dalmero.energy.R;
import com.dalmero.energy.adapter.DetailsAdapter;
import com.dalmero.energy.adapter.DetailsExtractAdapter;
import com.dalmero.energy.adapter.DetailsIncomeAdapter;
import com.dalmero.energy.bean.AccountDetailBean;
import com.dalmero.energy.bean.AccountIncomeBean;
import com.dalmero.energy.bean.DetailsBean;
import com.dalmero.energy.bean.DetailsExtractBean;
import com.dalmero.energy.call.AccountDetailCallback;
import com.dalmero.energy.call.AccountIncomeCallback;
import com.dalmero.energy.call.DetailsCallback;
import com.dalmero.energy.call.DetailsExtractCallback;
import com.dalmero.energy.utils.ACache;
import com.dalmero.energy.utils.ExitUtil;
import com.dalmero.energy.utils.NetworkUtils;
import com.dalmero.energy.utils.ShowShareUtil;
import com.dalmero.energy.widget.CircleImageView;
import com.dalmero.energy.widget.TwoTitleBar;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.UMShareAPI;
import com.xw.repo.XEditText;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Relies on ButterKnife for the annotated views, while the three tab panels, the lists and the
 * title bar are looked up by hand in initView, so both must be done before any listener or loader
 * runs.
 */
public class AccountDetailsActivity extends BaseActivity {
    /**
     * Message code matched only by mHandler.
     */
    private static final int CODE = 1;
    @BindView(R.id.et_number2)
    EditText etNumber2;
    @BindView(R.id.et_pay)
    XEditText etPay;
    @BindView(R.id.head)
    CircleImageView head;
    /**
     * The "id" intent extra; the click handlers read it again from the intent before each request.
     */
    private String id;
    /**
     * Reassigned to getIntent() in several handlers; it always refers to the launching intent.
     */
    private Intent intent;
    @BindView(R.id.iv_balance)
    ImageView ivBalance;
    @BindView(R.id.iv_consumption)
    ImageView ivConsumption;
    @BindView(R.id.iv_detail)
    ImageView ivDetail;
    @BindView(R.id.iv_withdrawal)
    ImageView ivWithdrawal;
    /**
     * These three panels are found in initView, not bound by ButterKnife, and each tab shows one
     * of them and hides the other two.
     */
    LinearLayout llConsumption;
    LinearLayout llDetail;
    LinearLayout llWithdrawal;
    /**
     * Disk cache shared by all request methods (writers) and the offline branches in onCreate
     * (readers), keyed by bean class name.
     */
    private ACache mACache;

    private ListView mDetailList;
    private DetailsAdapter mDetailsAdapter;
    private DetailsExtractAdapter mExtractAdapter;
    private ListView mExtractList;
    private DetailsIncomeAdapter mIncomeAdapter;
    private ListView mIncomeList;
    private TwoTitleBar mTitleBar;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.rl_balance)
    RelativeLayout rlBalance;
    @BindView(R.id.rl_consumption)
    RelativeLayout rlConsumption;
    @BindView(R.id.rl_detail)
    RelativeLayout rlDetail;
    @BindView(R.id.rl_withdrawal)
    RelativeLayout rlWithdrawal;
    /**
     * Preferences file "info"; supplies the token, the avatar URL and the roleid that decides
     * which tabs work.
     */
    private SharedPreferences sp;
    @BindView(R.id.submit)
    Button submit;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.tv_balance_u)
    TextView tvBalanceU;
    @BindView(R.id.tv_consumption)
    TextView tvConsumption;
    @BindView(R.id.tv_consumption_u)
    TextView tvConsumptionU;
    @BindView(R.id.tv_detail)
    TextView tvDetail;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.tv_withdrawal)
    TextView tvWithdrawal;

    /**
     * When it receives a CODE message, it reloads the preferences and the intent and repeats the
     * expense request, so the balance labels are refreshed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CODE:
                    sp = getSharedPreferences("info", Context.MODE_PRIVATE);
                    intent = getIntent();
                    requestDetails(intent.getStringExtra("id"), sp.getString("token", null));
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be called before setContentView, because a window feature cannot be requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Pan mode keeps the focused withdrawal fields visible above the soft keyboard without
        // resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_details_account);
        ButterKnife.bind(this);
        // The cache and preferences are set up before initView and the loaders, because every
        // request callback writes to mACache.
        mACache = ACache.get(this);
        sp = getSharedPreferences("info", Context.MODE_PRIVATE);

        // Runs before any request or cached load, since the load methods set adapters on the lists
        // that initView looks up.
        initView();

        intent = getIntent();
        id = intent.getStringExtra("id");
        String intentName = intent.getStringExtra("nickName");
        String picture = sp.getString("picture",null);
        name.setText(intentName);


        // Online: only the expense tab is fetched here, and only when an id was passed; the other
        // tabs fetch on click. Offline: the screen falls back to the last stored DetailsBean.
        if (NetworkUtils.isAvailable(AccountDetailsActivity.this)) {
            //异步请求
            if (!TextUtils.isEmpty(id)) {
                requestDetails(id,sp.getString("token",null));
            }
        } else {
            //如果没有网络, 则读取本地缓存
            DetailsBean detailsBean = (DetailsBean)mACache.getAsObject("DetailsBean");
            if (detailsBean != null) {
                loadDetailsDeta(detailsBean.getExpense());
                tvBalanceU.setText(detailsBean.getNumber() + "U币");
                // The int cast drops the fraction, so a consumption of 12.9 shows as "12U币".
                tvConsumptionU.setText((int)detailsBean.getXiaofei() + "U币");
                tvNumber.setText(detailsBean.getNumber() + "U币");
            }
        }

        // With no stored avatar URL, the placeholder image is set directly; with one, Picasso
        // shows the placeholder while the image loads.
        if (!TextUtils.isEmpty(picture)) {
            Picasso.with(this).load(picture).placeholder(R.mipmap.cover_image).into(head);
        } else {
            head.setImageResource(R.mipmap.cover_image);
        }

        etPay.setSingleLine();
        etNumber2.setSingleLine();

        // Live preview of the yuan amount for the typed withdrawal, checked against the current
        // balance label.
        etNumber2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the limit from the label text, for example "50U币" gives 50, so the limit
                // is whatever requestDetails or the cache last wrote there.
                int charge = Integer.parseInt(getString(tvBalanceU.getText().toString()));
                // The pattern also matches the empty string, so clearing the field is not flagged
                // as an error; it reaches the isEmpty check below and changes nothing.
                String regex = "^[0-9]*$";
                // Any non-digit character resets the preview to 0.00 and puts an error on the
                // field.
                if (!etNumber2.getText().toString().matches(regex)) {
                    calculation(0);
                    etNumber2.setError("不能为空");
                } else if (!TextUtils.isEmpty(etNumber2.getText().toString().trim())) {
                    // Worked case: balance 50, typed "20" gives calculation(20) and shows
                    // "等于0.60元"; typed "60" exceeds 50, so only a toast appears and the old
                    // preview stays.
                    if (Long.valueOf(etNumber2.getText().toString().trim()) <= charge) {
                        calculation(Double.parseDouble(etNumber2.getText().toString()));
                    } else {
                        Toast toast = Toast.makeText(AccountDetailsActivity.this, "您提现超出结余", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Validates the account and amount in order (both present, within balance, not zero) and
        // only then sends the withdrawal.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String account = etPay.getText().toString();
                String number = etNumber2.getText().toString();
                intent = getIntent();
                // Same label parsing as the text watcher, so the submit limit matches the preview
                // limit.
                int i = Integer.parseInt(getString(tvBalanceU.getText().toString()));
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(etNumber2.getText().toString().trim())) {
                    Toast toast = Toast.makeText(AccountDetailsActivity.this, "输出不能为空", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else if (Long.valueOf(etNumber2.getText().toString().trim()) <= i) {
                    if (Long.valueOf(etNumber2.getText().toString().trim()) != 0) {
                        // The raw field text is sent as the amount, not the trimmed value used in
                        // the checks above.
                        requestPost(intent.getStringExtra("id"), account, number,sp.getString("token",null));
                        etPay.setText("");
                        etNumber2.setText("");
                        tvMoney.setText("等于0.0元");
                       // The fields are cleared and the activity finishes right after the request
                       // is queued, without waiting for its reply; the reply's toast uses this
                       // activity as its context.
                       finish();
                    } else {
                        Toast toast = Toast.makeText(AccountDetailsActivity.this, "不可以提现0U币", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                } else {
                    Toast toast = Toast.makeText(AccountDetailsActivity.this, "您提现超出结余", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });
        // Offline fallback for the income and withdrawal lists, using whatever requestDetail and
        // request last cached.
        if (!NetworkUtils.isAvailable(this)) {
            AccountIncomeBean accountIncomeBean = (AccountIncomeBean) mACache.getAsObject("AccountIncomeBean");
            DetailsExtractBean extractBean = (DetailsExtractBean) mACache.getAsObject("DetailsExtractBean");
            // Both cached beans must exist; if either is missing, neither list is filled.
            if (accountIncomeBean != null && extractBean != null){
                loadAccountIncomeDeta(accountIncomeBean.getList());
                loadDate(extractBean.getList());
            }
        }
        // A non-zero roleid enables the detail and withdrawal tabs; with roleid 0 or no stored
        // value, both tabs only show a permission toast.
        if (sp.getInt("roleid", 0) != 0){
            // Highlights the detail tab, shows its panel and fetches income rows each time it is
            // tapped, so each tap rebuilds the adapter.
            rlDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ivConsumption.setImageResource(R.mipmap.consumption_normal);
                    tvConsumption.setTextColor(getResources().getColor(R.color.accountGray));
                    tvConsumptionU.setTextColor(getResources().getColor(R.color.accountGray));
                    ivDetail.setImageResource(R.mipmap.income);
                    tvDetail.setTextColor(getResources().getColor(R.color.accountYellow));
                    ivWithdrawal.setImageResource(R.mipmap.withdrawal_normal);
                    tvWithdrawal.setTextColor(getResources().getColor(R.color.accountGray));
                    llConsumption.setVisibility(View.GONE);
                    llDetail.setVisibility(View.VISIBLE);
                    llWithdrawal.setVisibility(View.GONE);
                    intent = getIntent();
                    id = intent.getStringExtra("id");
                    if (!TextUtils.isEmpty(id)) {
                        requestDetail(id,sp.getString("token",null));
                    }
                }
            });
            // Highlights the withdrawal tab, shows its panel and fetches the withdrawal records on
            // every tap.
            rlWithdrawal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ivConsumption.setImageResource(R.mipmap.consumption_normal);
                    tvConsumption.setTextColor(getResources().getColor(R.color.accountGray));
                    tvConsumptionU.setTextColor(getResources().getColor(R.color.accountGray));
                    ivDetail.setImageResource(R.mipmap.income_normal);
                    tvDetail.setTextColor(getResources().getColor(R.color.accountGray));
                    ivWithdrawal.setImageResource(R.mipmap.withdrawal);
                    tvWithdrawal.setTextColor(getResources().getColor(R.color.accountYellow));
                    llConsumption.setVisibility(View.GONE);
                    llDetail.setVisibility(View.GONE);
                    llWithdrawal.setVisibility(View.VISIBLE);
                    intent = getIntent();
                    id = intent.getStringExtra("id");
                    if (!TextUtils.isEmpty(id)) {
                        request(id,sp.getString("token",null));
                    }
                }
            });

        } else {
            rlDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(AccountDetailsActivity.this,"该权限为老师权限",Toast.LENGTH_SHORT).show();
                }
            });
            rlWithdrawal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(AccountDetailsActivity.this,"该权限为老师权限",Toast.LENGTH_SHORT).show();
                }
            });
        }

        // Open to every role; tapping it refetches expenses, which also refreshes the balance
        // label that the withdrawal limit depends on.
        rlConsumption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivConsumption.setImageResource(R.mipmap.consumption);
                tvConsumption.setTextColor(getResources().getColor(R.color.accountYellow));
                tvConsumptionU.setTextColor(getResources().getColor(R.color.accountYellow));
                ivDetail.setImageResource(R.mipmap.income_normal);
                tvDetail.setTextColor(getResources().getColor(R.color.accountGray));
                ivWithdrawal.setImageResource(R.mipmap.withdrawal_normal);
                tvWithdrawal.setTextColor(getResources().getColor(R.color.accountGray));
                llConsumption.setVisibility(View.VISIBLE);
                llDetail.setVisibility(View.GONE);
                llWithdrawal.setVisibility(View.GONE);
                intent = getIntent();
                id = intent.getStringExtra("id");
                if (!TextUtils.isEmpty(id)) {
                    requestDetails(id,sp.getString("token",null));
                }
            }
        });
    }

    /**
     * Returns the text before the first "U", for example "50U币" gives "50". The text must contain
     * "U": with none, indexOf returns -1 and substring throws.
     */
    private String getString(String s) {
        int end = s.indexOf("U");
        return s.substring(0, end);
    }

    /**
     * Converts U coins to yuan at 3 yuan per 100 coins and shows the result with two decimals.
     */
    private void calculation(double d) {
        if (Double.valueOf(d) != null) {
            // Example: 250 coins gives 250 × 3 / 100 = 7.5, shown as "等于7.50元".
            double yuan = d * 3.0 / 100.0;
            // Uses the default locale, so the decimal separator follows the device settings.
            String yuanText = String.format("%.2f", yuan);
            tvMoney.setText("等于" + yuanText + "元");
        } else {
            tvMoney.setText("等于0.0元");
        }
    }

    /**
     * Fetches the expense list and balance figures, caches them under "DetailsBean" and updates
     * the list and the three coin labels.
     */
    public void requestDetails(String id,String token) {
        OkHttpUtils.post()
                .url("https://www.app-server.example/app/account/expense.app")
                .addParams("id", id)
                .addParams("token", token)
                .build()
                .execute(new DetailsCallback() {
                    @Override
                    public DetailsBean parseNetworkResponse(Response response, int id) throws Exception {
                        // The body can be read only once, so it is read into a string before Gson
                        // parses it.
                        String string = response.body().string();
                        Gson gson = new Gson();
                        DetailsBean detailsBean1 = gson.fromJson(string, DetailsBean.class);
                        // Cached before returning, so the offline branch in onCreate can show the
                        // last successful reply.
                        mACache.put("DetailsBean", detailsBean1);
                        return detailsBean1;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        Toast.makeText(AccountDetailsActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(DetailsBean detailsBean, int id) {
                        super.onResponse(detailsBean, id);
                        // This reply code takes the forced-logout path: a centered toast, then
                        // ExitUtil.setExit. Any other code, including an error code, is treated as
                        // data here.
                        if ("666666".equals(detailsBean.getCode())) {
                            Toast toast = Toast.makeText(AccountDetailsActivity.this, "您已被强制下线", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            ExitUtil exitUtil = ExitUtil.getInstance(AccountDetailsActivity.this);
                            exitUtil.setExit();
                        } else {
                            loadDetailsDeta(detailsBean.getExpense());
                            tvBalanceU.setText(detailsBean.getNumber() + "U币");
                            // The balance label written here is what getString later parses for
                            // the withdrawal limit.
                            tvConsumptionU.setText((int)detailsBean.getXiaofei() + "U币");
                            tvNumber.setText(detailsBean.getNumber() + "U币");
                        }
                    }
                });
    }

    /**
     * Fetches income rows for the detail tab and caches them under "AccountIncomeBean"; unlike the
     * other requests, a network error shows no toast.
     */
    public void requestDetail(String id,String token) {
        OkHttpUtils.post()
                .url("https://www.app-server.example/app/account/mingxi.app")
                .addParams("id", id)
                .addParams("token", token)
                .build()
                .execute(new AccountIncomeCallback() {
                    @Override
                    public AccountIncomeBean parseNetworkResponse(Response response, int id) throws Exception {
                        String string = response.body().string();
                        Gson gson = new Gson();
                        AccountIncomeBean accountIncomeBean = gson.fromJson(string, AccountIncomeBean.class);
                        mACache.put("AccountIncomeBean",accountIncomeBean);
                        return accountIncomeBean;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(AccountIncomeBean accountIncomeBean, int id) {
                        super.onResponse(accountIncomeBean, id);
                        // Only this code fills the list; the forced-logout code exits, and any
                        // other code shows the server's error message.
                        if ("000000".equals(accountIncomeBean.getCode())){
                            loadAccountIncomeDeta(accountIncomeBean.getList());
                        } else if ("666666".equals(accountIncomeBean.getCode())) {
                            Toast toast = Toast.makeText(AccountDetailsActivity.this, "您已被强制下线", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            ExitUtil exitUtil = ExitUtil.getInstance(AccountDetailsActivity.this);
                            exitUtil.setExit();
                        } else {
                            Toast.makeText(AccountDetailsActivity.this, accountIncomeBean.getErrorMsg(),Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Sends the withdrawal (target account, coin amount, token) and reports the result by toast;
     * it does not refresh the balance.
     */
    public void requestPost(String id,String account,String number,String token) {
        OkHttpUtils.post()
                .url("https://www.app-server.example/app/kiting/add.app")
                .addParams("id", id)
                .addParams("account", account)
                .addParams("number", number)
                .addParams("token", token)
                .build()
                .execute(new AccountDetailCallback() {
                    @Override
                    public AccountDetailBean parseNetworkResponse(Response response, int id) throws Exception {
                        String string = response.body().string();
                        Gson gson = new Gson();
                        AccountDetailBean accountDetailBean = gson.fromJson(string, AccountDetailBean.class);
                        // The reply is cached like the others, but no code here reads
                        // "AccountDetailBean" back.
                        mACache.put("AccountDetailBean",accountDetailBean);
                        return accountDetailBean;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // Shows the exception's own message, unlike the other requests, which show
                        // a fixed "check network" text.
                        Toast.makeText(AccountDetailsActivity.this, e.getMessage(),Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(AccountDetailBean accountDetailBean, int id) {
                        super.onResponse(accountDetailBean, id);
                        if ("000000".equals(accountDetailBean.getCode())){
                            Toast.makeText(AccountDetailsActivity.this,"提交成功",Toast.LENGTH_SHORT).show();
                        } else if ("666666".equals(accountDetailBean.getCode())) {
                            Toast toast = Toast.makeText(AccountDetailsActivity.this, "您已被强制下线", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            ExitUtil exitUtil = ExitUtil.getInstance(AccountDetailsActivity.this);
                            exitUtil.setExit();
                        } else {
                            Toast.makeText(AccountDetailsActivity.this, accountDetailBean.getErrorMsg(),Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Fetches withdrawal records for the withdrawal tab and caches them under "DetailsExtractBean"
     * for offline use.
     */
    public void request(String id,String token) {
        OkHttpUtils.post()
                .url("https://www.app-server.example/app/kiting/findOne.app")
                .addParams("id", id)
                .addParams("token", token)
                .build()
                .execute(new DetailsExtractCallback() {
                    @Override
                    public DetailsExtractBean parseNetworkResponse(Response response, int id) throws Exception {
                        String string = response.body().string();
                        Gson gson = new Gson();
                        DetailsExtractBean detailsExtractBean = gson.fromJson(string, DetailsExtractBean.class);
                        mACache.put("DetailsExtractBean",detailsExtractBean);
                        return detailsExtractBean;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        Toast.makeText(AccountDetailsActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(DetailsExtractBean detailsExtractBean, int id) {
                        super.onResponse(detailsExtractBean, id);
                        if ("000000".equals(detailsExtractBean.getCode())){
                            // Same code handling as requestDetail: data on success, exit on the
                            // forced-logout code, otherwise the server's message.
                            loadDate(detailsExtractBean.getList());
                        } else if ("666666".equals(detailsExtractBean.getCode())) {
                            Toast toast = Toast.makeText(AccountDetailsActivity.this, "您已被强制下线", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            ExitUtil exitUtil = ExitUtil.getInstance(AccountDetailsActivity.this);
                            exitUtil.setExit();
                        } else {
                            Toast.makeText(AccountDetailsActivity.this, detailsExtractBean.getErrorMsg(),Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Finds the views that ButterKnife does not bind and sets up the title bar's back and share
     * actions.
     */
    private void initView() {
        mTitleBar = (TwoTitleBar) findViewById(R.id.title);
        llConsumption = (LinearLayout) findViewById(R.id.ll_consumption);
        llDetail = (LinearLayout) findViewById(R.id.ll_detail);
        llWithdrawal = (LinearLayout) findViewById(R.id.ll_withdrawal);
        mDetailList = (ListView) findViewById(R.id.list);
        mIncomeList = (ListView) findViewById(R.id.income_list);
        mExtractList = (ListView) findViewById(R.id.extract_list);

        mTitleBar.setTitle("账户详情");
        mTitleBar.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Shares with the intent's id, or with an empty string when no id was passed, so the share
        // action always opens.
        mTitleBar.setOnShareListenter(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = getIntent();
                id = intent.getStringExtra("id");
                if (!TextUtils.isEmpty(id)) {
                    ShowShareUtil.getInstance(AccountDetailsActivity.this).showShare(AccountDetailsActivity.this, id);
                } else {
                    ShowShareUtil.getInstance(AccountDetailsActivity.this).showShare(AccountDetailsActivity.this, "");
                }
            }
        });

    }

    /**
     * Passes every activity result to UMShareAPI so the Umeng share SDK receives the results of
     * screens it opens from the share action.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds a new adapter for each load instead of updating the old one, so the list always shows
     * exactly the given rows.
     */
    private void loadAccountIncomeDeta(List<AccountIncomeBean.AccountData> list) {
        mIncomeAdapter = new DetailsIncomeAdapter(this, list);
        mIncomeList.setAdapter(mIncomeAdapter);
    }

    /**
     * Same replace-the-adapter approach, used both for live replies and for cached expense data.
     */
    private void loadDetailsDeta(List<DetailsBean.ExpenseData> list) {
        mDetailsAdapter = new DetailsAdapter(this, list);
        mDetailList.setAdapter(mDetailsAdapter);
    }

    /**
     * Fills the withdrawal-record list, either from a live reply or from the cached
     * DetailsExtractBean.
     */
    private void loadDate(List<DetailsExtractBean.DetailsList> detailsList) {
        mExtractAdapter = new DetailsExtractAdapter(this, detailsList);
        mExtractList.setAdapter(mExtractAdapter);
    }
}
