/*
 * Butter Knife binding for PayDownloadActivity: seventeen views are looked up by id under one root
 * and written into the activity's fields, and unbind sets them back to null. Adding a field here
 * needs a matching id in the layout and a non-private field of the same type in the activity.
 */
package com.dalmero.energy.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalmero.energy.R;
import com.dalmero.energy.widget.TwoNormalTopBar;

public class PayDownloadActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses it to detect a repeated call.
   */
  private PayDownloadActivity target;

  public PayDownloadActivity_ViewBinding(PayDownloadActivity target) {
    // Binds against the whole decor view, which holds the layout only after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public PayDownloadActivity_ViewBinding(PayDownloadActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or belongs to a different class, with the quoted
    // field name in the message. Every one of these views is therefore mandatory in the layout.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TwoNormalTopBar.class);
    target.information = Utils.findRequiredViewAsType(source, R.id.information, "field 'information'", TextView.class);
    target.tvName2 = Utils.findRequiredViewAsType(source, R.id.tv_name2, "field 'tvName2'", TextView.class);
    target.tvNumber2 = Utils.findRequiredViewAsType(source, R.id.tv_number2, "field 'tvNumber2'", TextView.class);
    target.tvMoney2 = Utils.findRequiredViewAsType(source, R.id.tv_money2, "field 'tvMoney2'", TextView.class);
    target.rlAccount = Utils.findRequiredViewAsType(source, R.id.rl_account, "field 'rlAccount'", RelativeLayout.class);
    target.tvAccountName = Utils.findRequiredViewAsType(source, R.id.tv_account_name, "field 'tvAccountName'", TextView.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    target.tvMembersNumber = Utils.findRequiredViewAsType(source, R.id.tv_members_number, "field 'tvMembersNumber'", TextView.class);
    target.tvMembers = Utils.findRequiredViewAsType(source, R.id.tv_members, "field 'tvMembers'", TextView.class);
    target.tvEmailNumber = Utils.findRequiredViewAsType(source, R.id.tv_email_number, "field 'tvEmailNumber'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tvEmail'", TextView.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
    target.buttonFill = Utils.findRequiredViewAsType(source, R.id.button_fill, "field 'buttonFill'", Button.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
  }

  @Override
  public void unbind() {
    PayDownloadActivity target = this.target;
    // Throws when called again, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so code that touches them after unbind must
    // check first.
    target.title = null;
    target.information = null;
    target.tvName2 = null;
    target.tvNumber2 = null;
    target.tvMoney2 = null;
    target.rlAccount = null;
    target.tvAccountName = null;
    target.tvAccount = null;
    target.tvMembersNumber = null;
    target.tvMembers = null;
    target.tvEmailNumber = null;
    target.tvEmail = null;
    target.list = null;
    target.buttonFill = null;
    target.tvName = null;
    target.tvNumber = null;
    target.tvMoney = null;
  }
}
