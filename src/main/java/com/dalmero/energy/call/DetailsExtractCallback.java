/*
 * Abstract OkHttpUtils callback for DetailsExtractBean. Its error and response hooks are empty, so
 * a subclass supplies any handling it needs.
 */
package com.dalmero.energy.call;

import com.dalmero.energy.bean.DetailsExtractBean;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class DetailsExtractCallback extends Callback<DetailsExtractBean> {

    @Override
    public void onError(Call call, Exception e, int id) {

    }

    @Override
    public void onResponse(DetailsExtractBean response, int id) {

    }

    @Override
    public DetailsExtractBean parseNetworkResponse(Response response, int id) throws Exception {
        return null;
    }
}
