/*
 * parseNetworkResponse stays abstract, so every subclass must implement it; the error and response
 * handlers default to doing nothing.
 */
package com.dalmero.energy.call;

import com.dalmero.energy.bean.User;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;

/**
 * The login screen parses the answer itself, so parseNetworkResponse is left to it.
 */
public abstract class LoginCallback extends Callback<User> {
    @Override
    public void onError(Call call, Exception e, int id) {

    }

    @Override
    public void onResponse(User response, int id) {

    }
}
