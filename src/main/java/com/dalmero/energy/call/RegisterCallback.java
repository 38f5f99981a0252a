/*
 * Parses the response body with Gson into a User after logging the raw text at error level, and
 * that User is what onResponse receives. onError and onResponse are left empty for subclasses to
 * override.
 */
package com.dalmero.energy.call;

import android.util.Log;

import com.google.gson.Gson;
import com.dalmero.energy.bean.User;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class RegisterCallback extends Callback<User>{

    @Override
    public User parseNetworkResponse(Response response, int id) throws Exception {
        String result = response.body().string();
        Log.e("1111111111111111111",result);
        return new Gson().fromJson(result,User.class);
    }

    @Override
    public void onResponse(User response, int id) {

    }

    @Override
    public void onError(Call call, Exception e, int id) {

    }
}
