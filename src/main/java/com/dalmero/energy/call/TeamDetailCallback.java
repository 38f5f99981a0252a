/*
 * Abstract callback base typed to TeamDetailBean: parsing yields null, an error is logged by its
 * message, and a successful response is ignored unless a subclass overrides onResponse.
 */
package com.dalmero.energy.call;

import android.util.Log;

import com.dalmero.energy.bean.TeamDetailBean;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class TeamDetailCallback extends Callback<TeamDetailBean> {
    @Override
    public TeamDetailBean parseNetworkResponse(Response response, int id) throws Exception {
        // With no body read, a subclass's onResponse always gets null here.
        return null;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        Log.e("siyu TeamDetailCallback",e.getMessage());
    }

    @Override
    public void onResponse( TeamDetailBean response, int id) {

    }
}
