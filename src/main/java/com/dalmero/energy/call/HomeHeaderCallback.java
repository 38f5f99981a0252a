/*
 * Callback base typed to HomeHeaderBean. onError and onResponse are empty, so errors pass silently
 * unless a subclass overrides onError.
 */
package com.dalmero.energy.call;

import com.dalmero.energy.bean.HomeHeaderBean;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class HomeHeaderCallback extends Callback<HomeHeaderBean> {
    @Override
    public void onError(Call call, Exception e, int id) {

    }

    @Override
    public void onResponse(HomeHeaderBean response, int id) {

    }

    @Override
    public HomeHeaderBean parseNetworkResponse(Response response, int id) throws Exception {
        return null;
    }
}
