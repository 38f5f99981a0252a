/*
 * Parses the full response text with Gson into a ChangeBean, which becomes the onResponse
 * argument. onError logs the exception message.
 */
package com.dalmero.energy.call;

import android.util.Log;

import com.google.gson.Gson;
import com.dalmero.energy.bean.ChangeBean;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class ChangeCallback extends Callback<ChangeBean> {
    @Override
    public ChangeBean parseNetworkResponse(Response response, int id) throws Exception {
        String result = response.body().string();
        // An empty body gives a null bean, since Gson returns null for empty input. Malformed JSON
        // makes Gson throw, and that exception leaves parseNetworkResponse through its throws
        // clause.
        return new Gson().fromJson(result, ChangeBean.class);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        Log.e("siyu",e.getMessage());
    }

    @Override
    public void onResponse(ChangeBean response, int id) {

    }
}
