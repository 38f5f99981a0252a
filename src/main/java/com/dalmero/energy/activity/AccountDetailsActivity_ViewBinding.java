/*
 * Butter Knife binding for AccountDetailsActivity: the constructor looks each id up under a root
 * view and stores it in the matching field of the activity, and unbind clears them again. The
 * fields are written directly, so in the activity they must stay non-private and keep these names
 * and types. Binding happens once per instance, and unbind may then run only once.
 */
package com.dalmero.energy.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmero.energy.R;
import com.dalmero.energy.widget.CircleImageView;
import com.xw.repo.XEditText;

public class AccountDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind; null marks the bindings as cleared.
   */
  private AccountDetailsActivity target;

  public AccountDetailsActivity_ViewBinding(AccountDetailsActivity target) {
    // Uses the window's decor view as root, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public AccountDetailsActivity_ViewBinding(AccountDetailsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the quoted field, when the id is missing from the
    // layout or the view has another type. A layout change therefore shows up at bind time rather
    // than as a later null.
    target.etNumber2 = Utils.findRequiredViewAsType(source, R.id.et_number2, "field 'etNumber2'", EditText.class);
    target.etPay = Utils.findRequiredViewAsType(source, R.id.et_pay, "field 'etPay'", XEditText.class);
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", CircleImageView.class);
    target.ivBalance = Utils.findRequiredViewAsType(source, R.id.iv_balance, "field 'ivBalance'", ImageView.class);
    target.ivConsumption = Utils.findRequiredViewAsType(source, R.id.iv_consumption, "field 'ivConsumption'", ImageView.class);
    target.ivDetail = Utils.findRequiredViewAsType(source, R.id.iv_detail, "field 'ivDetail'", ImageView.class);
    target.ivWithdrawal = Utils.findRequiredViewAsType(source, R.id.iv_withdrawal, "field 'ivWithdrawal'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.rlBalance = Utils.findRequiredViewAsType(source, R.id.rl_balance, "field 'rlBalance'", RelativeLayout.class);
    target.rlConsumption = Utils.findRequiredViewAsType(source, R.id.rl_consumption, "field 'rlConsumption'", RelativeLayout.class);
    target.rlDetail = Utils.findRequiredViewAsType(source, R.id.rl_detail, "field 'rlDetail'", RelativeLayout.class);
    target.rlWithdrawal = Utils.findRequiredViewAsType(source, R.id.rl_withdrawal, "field 'rlWithdrawal'", RelativeLayout.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", Button.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.tvBalanceU = Utils.findRequiredViewAsType(source, R.id.tv_balance_u, "field 'tvBalanceU'", TextView.class);
    target.tvConsumption = Utils.findRequiredViewAsType(source, R.id.tv_consumption, "field 'tvConsumption'", TextView.class);
    target.tvConsumptionU = Utils.findRequiredViewAsType(source, R.id.tv_consumption_u, "field 'tvConsumptionU'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tvDetail'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.tvWithdrawal = Utils.findRequiredViewAsType(source, R.id.tv_withdrawal, "field 'tvWithdrawal'", TextView.class);
  }

  @Override
  public void unbind() {
    AccountDetailsActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so code that runs after unbind must not use
    // them without a check.
    target.etNumber2 = null;
    target.etPay = null;
    target.head = null;
    target.ivBalance = null;
    target.ivConsumption = null;
    target.ivDetail = null;
    target.ivWithdrawal = null;
    target.name = null;
    target.rlBalance = null;
    target.rlConsumption = null;
    target.rlDetail = null;
    target.rlWithdrawal = null;
    target.submit = null;
    target.tvBalance = null;
    target.tvBalanceU = null;
    target.tvConsumption = null;
    target.tvConsumptionU = null;
    target.tvDetail = null;
    target.tvMoney = null;
    target.tvNumber = null;
    target.tvWithdrawal = null;
  }
}
