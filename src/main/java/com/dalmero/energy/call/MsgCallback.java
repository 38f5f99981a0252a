/*
 * Reads the body as text, logs it at error level under a fixed tag, and parses it with Gson into a
 * MsgBean passed to onResponse. Both onResponse and onError are empty, so subclasses supply the
 * handling.
 */
package com.dalmero.energy.call;

import android.util.Log;

import com.google.gson.Gson;
import com.dalmero.energy.bean.MsgBean;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public  abstract    class MsgCallback   extends Callback<MsgBean> {

    @Override
    public  MsgBean parseNetworkResponse(Response response, int id) throws Exception {

        String result = response.body().string();
        Log.e("消息状态：",result);
        return new Gson().fromJson(result,MsgBean.class);
    }
    @Override
    public void onResponse(MsgBean response, int id) {

    }

    @Override
    public void onError(Call call, Exception e, int id) {

    }
}
