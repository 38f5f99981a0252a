/*
 * Parses each answer into a FeedbackBean; with the empty handlers, nothing happens on error or
 * success unless a subclass overrides them.
 */
package com.dalmero.energy.call;

import com.google.gson.Gson;
import com.dalmero.energy.bean.FeedbackBean;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Parses the body with Gson; subclasses override onResponse.
 */
public abstract class FeedbackCallback extends Callback<FeedbackBean> {
    @Override
    public FeedbackBean parseNetworkResponse(Response response, int id) throws Exception {
        // The whole body is read into memory as one string before mapping.
        return new Gson().fromJson(response.body().string(), FeedbackBean.class);
    }

    @Override
    public void onError(Call call, Exception e, int id) {

    }

    @Override
    public void onResponse(FeedbackBean response, int id) {

    }
}
