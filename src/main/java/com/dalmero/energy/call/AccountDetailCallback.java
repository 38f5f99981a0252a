/*
 * Abstract OkHttpUtils callback typed to AccountDetailBean. onError and onResponse are empty
 * defaults, so a subclass overrides only the hooks it needs, and nothing is logged here.
 */
package com.dalmero.energy.call;

import com.dalmero.energy.bean.AccountDetailBean;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AccountDetailCallback extends Callback<AccountDetailBean> {
    @Override
    public void onError(Call call, Exception e, int id) {

    }

    @Override
    public void onResponse(AccountDetailBean response, int id) {

    }

    @Override
    public AccountDetailBean parseNetworkResponse(Response response, int id) throws Exception {
        return null;
    }
}
