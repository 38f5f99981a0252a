/*
 * Callback base for LanguageListBean results. onError and onResponse do nothing here, so each
 * subclass decides how to react to success or failure.
 */
package com.dalmero.energy.call;

import com.dalmero.energy.bean.LanguageListBean;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class LanguageListCallback extends Callback<LanguageListBean> {
    @Override
    public void onError(Call call, Exception e, int id) {

    }

    @Override
    public void onResponse(LanguageListBean response, int id) {

    }

    @Override
    public LanguageListBean parseNetworkResponse(Response response, int id) throws Exception {
        return null;
    }

}
