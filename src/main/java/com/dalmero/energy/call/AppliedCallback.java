/*
 * Callback base typed to AppliedBean. The error and response hooks are empty, leaving all handling
 * to subclasses that override them.
 */
package com.dalmero.energy.call;

import com.dalmero.energy.bean.AppliedBean;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AppliedCallback extends Callback<AppliedBean> {
    @Override
    public void onError(Call call, Exception e, int id) {

    }

    @Override
    public void onResponse(AppliedBean response, int id) {

    }

    @Override
    public AppliedBean parseNetworkResponse(Response response, int id) throws Exception {
        return null;
    }
}
