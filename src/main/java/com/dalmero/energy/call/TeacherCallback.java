/*
 * Abstract callback base that logs each response body and then maps it to a TeacherBean with Gson,
 * also logging the message of any request error.
 */
package com.dalmero.energy.call;

import android.util.Log;

import com.google.gson.Gson;
import com.dalmero.energy.bean.TeacherBean;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class TeacherCallback extends Callback<TeacherBean> {
    @Override
    public TeacherBean parseNetworkResponse(Response response, int id) throws Exception {
        // A response body can be read only once, so the text is kept in one string and used for
        // both the log line and the parse.
        String string = response.body().string();
        Log.e("siyu teacher",string);
        return new Gson().fromJson(string,TeacherBean.class);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        Log.e("siyu teacher",e.getMessage());
    }

    @Override
    public void onResponse( TeacherBean response, int id) {

    }
}
