/*
 * Maps the body to a DownloadInfoBean, nested chapter and detail objects included; the empty
 * handlers leave every reaction to the subclass.
 */
package com.dalmero.energy.call;

import com.google.gson.Gson;
import com.dalmero.energy.bean.DownloadInfoBean;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Parses the body with Gson; subclasses override onResponse.
 */
public abstract class DownLoadInfoCallback extends Callback<DownloadInfoBean> {
    @Override
    public DownloadInfoBean parseNetworkResponse(Response response, int id) throws Exception {
        // Gson builds the nested PlayBean and PlayDetailBean types too; a missing key leaves its
        // field null.
        return new Gson().fromJson(response.body().string(), DownloadInfoBean.class);
    }

    @Override
    public void onError(Call call, Exception e, int id) {

    }

    @Override
    public void onResponse(DownloadInfoBean response, int id) {

    }
}
