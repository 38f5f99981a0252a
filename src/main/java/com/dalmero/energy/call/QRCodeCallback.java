/*
 * Callback base typed to QRCodeBean. onError and onResponse do nothing, leaving handling to
 * overriding subclasses.
 */
package com.dalmero.energy.call;

import com.dalmero.energy.bean.QRCodeBean;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class QRCodeCallback extends Callback<QRCodeBean> {
    @Override
    public void onError(Call call, Exception e, int id) {

    }

    @Override
    public void onResponse(QRCodeBean response, int id) {

    }

    @Override
    public QRCodeBean parseNetworkResponse(Response response, int id) throws Exception {
        return null;
    }
}
