/*
 * Abstract callback base typed to TeamCashBean: parsing yields null, an error is logged by its
 * message, and onResponse does nothing unless a subclass overrides it.
 */
package com.dalmero.energy.call;

import android.util.Log;

import com.dalmero.energy.bean.TeamCashBean;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class TeamCashCallback extends Callback<TeamCashBean> {
    @Override
    public TeamCashBean parseNetworkResponse(Response response, int id) throws Exception {
        // The body is never read, so onResponse receives null.
        return null;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        Log.e("siyu TeamCashCallback",e.getMessage());
    }

    @Override
    public void onResponse( TeamCashBean response, int id) {

    }
}
