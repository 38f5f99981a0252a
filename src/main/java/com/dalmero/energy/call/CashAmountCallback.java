/*
 * Callback typed to CashAmountBean. Its onError logs the exception message at error level, and
 * onResponse is an empty default for subclasses to override.
 */
package com.dalmero.energy.call;

import android.util.Log;

import com.dalmero.energy.bean.CashAmountBean;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class CashAmountCallback extends Callback<CashAmountBean> {
    @Override
    public void onError(Call call, Exception e, int id) {
        Log.e("siyu TeamDetailCallback", e.getMessage());
    }

    @Override
    public void onResponse(CashAmountBean response, int id) {

    }

    @Override
    public CashAmountBean parseNetworkResponse(Response response, int id) throws Exception {
        return null;
    }
}
