/*
 * Abstract OkHttpUtils callback for PlayBean. Both hooks do nothing, leaving all success and
 * failure handling to subclasses.
 */
package com.dalmero.energy.call;

import com.dalmero.energy.bean.PlayBean;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class PlayCallback extends Callback<PlayBean> {

    @Override
    public void onError(Call call, Exception e, int id) {

    }

    @Override
    public void onResponse(PlayBean response, int id) {

    }

    @Override
    public PlayBean parseNetworkResponse(Response response, int id) throws Exception {
        return null;
    }
}
