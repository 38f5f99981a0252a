/*
 * Reads the body as text, logs it at error level under a fixed tag, then parses it with Gson into
 * an AdvertBean for onResponse. Failures log only the exception message, and onResponse does
 * nothing until a subclass overrides it.
 */
package com.dalmero.energy.call;

import android.util.Log;

import com.google.gson.Gson;
import com.dalmero.energy.bean.AdvertBean;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AdvertCallback extends Callback<AdvertBean> {
    @Override
    public AdvertBean parseNetworkResponse(Response response, int id) throws Exception {
        String result = response.body().string();
        Log.e("siyu 广告链接：",result);
        return new Gson().fromJson(result,AdvertBean.class);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        Log.e("siyu 广告链接：",e.getMessage());
    }

    @Override
    public void onResponse(AdvertBean response, int id) {

    }
}
