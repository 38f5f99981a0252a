/*
 * Reads the response body as text, logs it at error level, and parses it with Gson into a
 * PlayGKBean that onResponse receives. onError and onResponse are empty, so subclasses must
 * override them to react.
 */
package com.dalmero.energy.call;

import android.util.Log;

import com.google.gson.Gson;
import com.dalmero.energy.bean.PlayGKBean;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class PlayGKCallback extends Callback<PlayGKBean>{
    @Override
    public PlayGKBean parseNetworkResponse(Response response, int id) throws Exception {
        String result = response.body().string();
        Log.e("在线观看返回数据",result);
        return new Gson().fromJson(result,PlayGKBean.class);
    }


    @Override
    public void onError(Call call, Exception e, int id) {

    }

    @Override
    public void onResponse(PlayGKBean response, int id) {

    }


}
