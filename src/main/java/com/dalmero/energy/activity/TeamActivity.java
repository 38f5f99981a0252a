/*
 * Shows the user's team summary and starts a cash withdrawal. onCreate opens the "info"
 * preferences and the ACache before initView, which wires the views, loads the avatar and requests
 * the team details for the stored id; the details callback then fills every label. The cash button
 * fetches the withdrawable amount and, on days 5 to 8 of the month with at least 500, opens
 * CashActivity with that amount. Both callbacks parse the body with Gson themselves and store the
 * result in ACache before handing it on.
 */
package com.dalmero.energy.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dalmero.energy.R;
import com.dalmero.energy.bean.TeamCashBean;
import com.dalmero.energy.bean.TeamDetailBean;
import com.dalmero.energy.call.TeamCashCallback;
import com.dalmero.energy.call.TeamDetailCallback;
import com.dalmero.energy.utils.ACache;
import com.dalmero.energy.widget.CircleImageView;
import com.dalmero.energy.widget.TitleBar;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

public class TeamActivity extends BaseActivity {
    private TitleBar mTitleBar;
    /**
     * Labels filled from TeamDetailBean: counts get the 人 suffix and money amounts the 元 suffix.
     */
    private TextView mTextlevel1, mTextlevel2, mTextlevel3, mTextNickName,
            mTextGrade, mTextIntrod, mTextTeamSum,
            mTextLevel1Amount, mTextLevel2Amount, mTextLevel3Amount, mTextLevel1Cash,
            mTextLevel2Cash, mTextLevel3Cash, mTextAllCash, mTextHistoryAmount, mTextAllCanCashOut;
    /**
     * Holds the last parsed TeamDetailBean and TeamCashBean, keyed by their class names.
     */
    private ACache mACache;
    private CircleImageView head;

    private Button mButtonCash;
    private TextView mTextDes;
    private TextView mTextTeam;

    /**
     * Read for "id" (0 when absent) and "picture".
     */
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题
        setContentView(R.layout.activity_team);
        sp = getSharedPreferences("info", Context.MODE_PRIVATE);
        mACache = ACache.get(this);
        initView();

    }

    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.title);
        mTextlevel1 = (TextView) findViewById(R.id.tv_level1);
        mTextlevel2 = (TextView) findViewById(R.id.tv_level2);
        mTextlevel3 = (TextView) findViewById(R.id.tv_level3);
        head = (CircleImageView) findViewById(R.id.head);
        mTextNickName = (TextView) findViewById(R.id.tv_nickname);
        mTextGrade = (TextView) findViewById(R.id.tv_grade);
        mTextIntrod = (TextView) findViewById(R.id.tv_introd);
        mTextTeamSum = (TextView) findViewById(R.id.tv_team_sum);
        mTextLevel1Amount = (TextView) findViewById(R.id.tv_level1Amount);
        mTextLevel2Amount = (TextView) findViewById(R.id.tv_level2Amount);
        mTextLevel3Amount = (TextView) findViewById(R.id.tv_level3Amount);
        mTextLevel1Cash = (TextView) findViewById(R.id.tv_level1_cash);
        mTextLevel2Cash = (TextView) findViewById(R.id.tv_level2_cash);
        mTextLevel3Cash = (TextView) findViewById(R.id.tv_level3_cash);
        mTextAllCash = (TextView) findViewById(R.id.tv_all_cash);
        mTextHistoryAmount = (TextView) findViewById(R.id.tv_history_amount);
        mTextAllCanCashOut = (TextView) findViewById(R.id.tv_all_cash_out);
        mButtonCash = (Button) findViewById(R.id.btn_cash);

        mTitleBar.setTitle("团队详情");
        mTitleBar.setOnBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // A null or empty picture address falls back to the local cover image. Otherwise Picasso
        // shows the cover image until the download completes.
        String picture = sp.getString("picture",null);

        if (!TextUtils.isEmpty(picture)) {
            Picasso.with(this).load(picture).placeholder(R.mipmap.cover_image).into(head);
        } else {
            head.setImageResource(R.mipmap.cover_image);
        }

        mTextDes = (TextView) findViewById(R.id.text_des);
        // Both links are drawn underlined. They open the reward and cash rules page and the member
        // grade page.
        mTextDes.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        mTextTeam = (TextView) findViewById(R.id.text);
        mTextTeam.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        mTextDes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TeamActivity.this, TeamCashActivity.class));
            }
        });
        mTextTeam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TeamActivity.this, MemberGradeActivity.class));

            }
        });
        // The id is read once here for the cash button. The details request is sent with the same
        // stored value even when it is 0, while the cash request is only sent for a nonzero id.
        final int userId = sp.getInt("id", 0);
        requestDetails(sp.getInt("id", 0));
        mButtonCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // userId is the value captured in initView, so pressing the button without a
                // stored id does nothing.
                if (userId != 0) {
                    requestCash(userId);
                }
            }
        });
    }


    /**
     * Fetches the withdrawable amount for the customer id. On SUCCESS it applies the date window
     * and then the 500 minimum, in that order, before opening CashActivity.
     */
    public void requestCash(final int id) {

        // Today's date, taken when the button is pressed and compared later in onResponse.
        final Calendar calendar = Calendar.getInstance();

        final Calendar calendar1 = Calendar.getInstance();
        // calendar1 to calendar4 are this month's days 5, 6, 7 and 8. Formatting each with "dd"
        // and parsing it back gives 5 to 8 for the window check.
        calendar1.set(Calendar.DAY_OF_MONTH, 5);
        calendar1.add(Calendar.MONTH, 0);

        final Calendar calendar2 = Calendar.getInstance();
        calendar2.set(Calendar.DAY_OF_MONTH, 6);
        calendar2.add(Calendar.MONTH, 0);
        final Calendar calendar3 = Calendar.getInstance();
        calendar3.set(Calendar.DAY_OF_MONTH, 7);
        calendar3.add(Calendar.MONTH, 0);
        final Calendar calendar4 = Calendar.getInstance();
        calendar4.set(Calendar.DAY_OF_MONTH, 8);
        calendar4.add(Calendar.MONTH, 0);

        final SimpleDateFormat sdf = new SimpleDateFormat("dd");
        final Date date = calendar1.getTime();
        final Date date1 = calendar2.getTime();
        final Date date2 = calendar3.getTime();
        final Date date3 = calendar4.getTime();

        // customerId is appended straight into the query string.
        OkHttpUtils.get()
                .url("https://www.energy.example/app/team/getCanCashOut.app?customerId=" + id)
                .build()
                .execute(new TeamCashCallback() {
                    @Override
                    public TeamCashBean parseNetworkResponse(Response response, int id) throws Exception {

                        // The body is read as a string and parsed with Gson here, so the cache
                        // holds the bean before onResponse sees it.
                        String s = response.body().string();
                        TeamCashBean teamCashBean = new Gson().fromJson(s, TeamCashBean.class);
                        mACache.put("TeamCashBean", teamCashBean);
                        return teamCashBean;
                    }

                    // The failure only goes to the parent callback; no message is shown here.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(TeamCashBean response, int id) {
                        super.onResponse(response, id);
                        // Any return code other than SUCCESS ends the tap silently.
                        if ("SUCCESS".equals(response.getReturnCode())) {
                            // 只能在每月5日至8日提现
                            if (calendar.get(Calendar.DATE) != Integer.parseInt(sdf.format(date))
                                    && calendar.get(Calendar.DATE) != Integer.parseInt(sdf.format(date1))
                                    && calendar.get(Calendar.DATE) != Integer.parseInt(sdf.format(date2))
                                    && calendar.get(Calendar.DATE) != Integer.parseInt(sdf.format(date3))) {
                                // Reached when today matches none of days 5 to 8. For example, on
                                // the 12th all four comparisons differ and this toast is shown.
                                Toast.makeText(TeamActivity.this, "不在提现时间内", Toast.LENGTH_SHORT).show();
                            } else if (response.getReturnObj() < 500.0) {
                                // Within the window, an available amount below 500.0 is refused;
                                // exactly 500.0 passes.
                                Toast.makeText(TeamActivity.this, "不足提现标准", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent = new Intent(TeamActivity.this, CashActivity.class);
                                // intValue drops the fraction, so 612.75 is passed to CashActivity
                                // as "612".
                                intent.putExtra("cashNumber", response.getReturnObj().intValue() + "");
                                startActivity(intent);
                            }


                        }

                    }
                });


    }


    /**
     * Asks for the team details of the given id. When the reply's return code is SUCCESS it writes
     * each figure into its label; any other code leaves the labels as laid out.
     */
    public void requestDetails(int id) {

        OkHttpUtils.get()
                .url("https://www.energy.example/app/team/teamDetail.app?id=" + id)
                .build()
                .execute(new TeamDetailCallback() {
                    @Override
                    public TeamDetailBean parseNetworkResponse(Response response, int id) throws Exception {
                        // Parsed with Gson and cached under "TeamDetailBean" before onResponse
                        // runs.
                        String s = response.body().string();
                        TeamDetailBean teamDetailBean = new Gson().fromJson(s, TeamDetailBean.class);
                        mACache.put("TeamDetailBean", teamDetailBean);
                        return teamDetailBean;
                    }


                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network errors go only to the parent callback, and the labels are left
                        // unchanged.
                        super.onError(call, e, id);
                    }


                    @Override
                    public void onResponse(TeamDetailBean response, int id) {
                        super.onResponse(response, id);

                        if ("SUCCESS".equals(response.getReturnCode())) {
                            mTextNickName.setText("昵称：" + response.getReturnObj().getNickName());
                            mTextGrade.setText("身份：" + response.getReturnObj().getLevelName());
                            mTextIntrod.setText(response.getReturnObj().getLevelIntroduce());
                            // Levels 1 to 3 each get a member count, an amount and a cash-out
                            // figure. The total and the last-month, history and withdrawable sums
                            // go to their own labels.
                            mTextlevel1.setText(response.getReturnObj().getLevel1Number() + "人");
                            mTextlevel2.setText(response.getReturnObj().getLevel2Number() + "人");
                            mTextlevel3.setText(response.getReturnObj().getLevel3Number() + "人");
                            mTextTeamSum.setText(response.getReturnObj().getAllNumber() + "人");
                            mTextLevel1Amount.setText(response.getReturnObj().getLevel1Amount() + "元");
                            mTextLevel2Amount.setText(response.getReturnObj().getLevel2Amount() + "元");
                            mTextLevel3Amount.setText(response.getReturnObj().getLevel3Amount() + "元");
                            mTextLevel1Cash.setText(response.getReturnObj().getLevel1CashOut() + "元");
                            mTextLevel2Cash.setText(response.getReturnObj().getLevel2CashOut() + "元");
                            mTextLevel3Cash.setText(response.getReturnObj().getLevel3CashOut() + "元");
                            mTextAllCash.setText(response.getReturnObj().getLastMonthAmount() + "元");
                            mTextHistoryAmount.setText(response.getReturnObj().getHistoryAmount() + "元");
                            mTextAllCanCashOut.setText(response.getReturnObj().getAllCanCashOut() + "元");


                        }
                    }
                });
    }

}
