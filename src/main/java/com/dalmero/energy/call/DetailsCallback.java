/*
 * Callback typed to DetailsBean. onError writes the exception message to the error log, and
 * onResponse is an empty hook that subclasses fill in.
 */
package com.dalmero.energy.call;

import android.util.Log;

import com.dalmero.energy.bean.DetailsBean;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class DetailsCallback extends Callback<DetailsBean> {
    @Override
    public void onError(Call call, Exception e, int id) {
        Log.e("siyu DetailsCallback",e.getMessage());
    }

    @Override
    public void onResponse(DetailsBean response, int id) {

    }

    @Override
    public DetailsBean parseNetworkResponse(Response response, int id) throws Exception {
        return null;
    }
}
