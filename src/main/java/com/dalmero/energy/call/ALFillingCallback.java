/*
 * Reads the whole response body and parses it with Gson into an ALFillingBean, which OkHttpUtils
 * hands to onResponse. Errors only log their message, and subclasses override onResponse.
 */
package com.dalmero.energy.call;

import android.util.Log;

import com.google.gson.Gson;
import com.dalmero.energy.bean.ALFillingBean;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class ALFillingCallback extends Callback<ALFillingBean> {
    @Override
    public ALFillingBean parseNetworkResponse(Response response, int id) throws Exception {
        // string() consumes the body, so it can be read only once per response.
        String result = response.body().string();
        return new Gson().fromJson(result, ALFillingBean.class);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        Log.e("siyu Filling", e.getMessage());
    }

    @Override
    public void onResponse(ALFillingBean response, int id) {

    }

}
