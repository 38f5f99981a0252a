/*
 * Gives CourseBean parsing in one place; both handlers are empty, so a subclass that skips onError
 * hears nothing about failures.
 */
package com.dalmero.energy.call;

import com.google.gson.Gson;
import com.dalmero.energy.bean.CourseBean;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Parses the body with Gson; subclasses override onResponse.
 */
public abstract class CourseCallback extends Callback<CourseBean> {
    @Override
    public CourseBean parseNetworkResponse(Response response, int id) throws Exception {
        // The body is consumed here, so it cannot be read again afterwards.
        return new Gson().fromJson(response.body().string(), CourseBean.class);
    }

    @Override
    public void onError(Call call, Exception e, int id) {

    }

    @Override
    public void onResponse(CourseBean response, int id) {

    }
}
