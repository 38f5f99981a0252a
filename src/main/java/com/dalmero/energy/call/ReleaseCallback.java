/*
 * Abstract OkHttp callback base typed to ReleaseBean, whose parse step yields no bean and whose
 * error and response hooks do nothing.
 */
package com.dalmero.energy.call;

import com.dalmero.energy.bean.ReleaseBean;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class ReleaseCallback extends Callback<ReleaseBean> {
    @Override
    public ReleaseBean parseNetworkResponse(Response response, int id) throws Exception {
        // No body is read here, so a subclass's onResponse receives null.
        return null;
    }

    @Override
    public void onError(Call call, Exception e, int id) {

    }

    @Override
    public void onResponse( ReleaseBean response, int id) {

    }
}
