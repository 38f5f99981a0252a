/*
 * Displays a QR code image and its text, fetched from the server when a network is available and
 * otherwise read from a local ACache entry. The network path parses the response itself and stores
 * it under the key "QRCodeBean" only when the code is "000000". So the offline path shows the last
 * successful reply, or nothing if none was ever cached.
 */
package com.dalmero.energy.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.dalmero.energy.R;
import com.dalmero.energy.bean.QRCodeBean;
import com.dalmero.energy.call.QRCodeCallback;
import com.dalmero.energy.utils.ACache;
import com.dalmero.energy.utils.NetworkUtils;
import com.dalmero.energy.widget.TitleBar;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;
import okhttp3.Response;

public class QRCodeActivity extends BaseActivity {

    private TitleBar titleBar;
    private ImageView qrcodeView;
    private TextView content;
    private ACache mACache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_qrcode);
        mACache = ACache.get(this);
        initView();
    }

    private void initView() {
        titleBar = findViewById(R.id.title);
        qrcodeView = findViewById(R.id.qrcode);
        content = findViewById(R.id.content);
        titleBar.setTitle("二维码");
        titleBar.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // offline: fall back to the last cached response
        if (!NetworkUtils.isAvailable(QRCodeActivity.this)) {
            // getAsObject returns null when nothing was cached, and the image and text then stay
            // empty.
            QRCodeBean qrCodeBean = (QRCodeBean) mACache.getAsObject("QRCodeBean");
            if (qrCodeBean != null) {
                // The stored path is relative, so it is appended to the app's base URL before
                // Glide loads it into the view.
                Glide.with(QRCodeActivity.this)
                        .load("http://www.app-host.example/app/" + qrCodeBean.getData().getPaths())
                        .into(qrcodeView);
                content.setText(qrCodeBean.getData().getContent());
            }
        } else {
            doRequestQRCode();
        }
    }

    private void doRequestQRCode() {
        OkHttpUtils.get()
                .url("https://www.app-host.example/app/qrcode/selectAll.app")
                .build().execute(new QRCodeCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Failures go only to the superclass; no message is shown and the views stay as
                // they were.
                super.onError(call, e, id);
            }

            @Override
            public QRCodeBean parseNetworkResponse(Response response, int id) throws Exception {
                String string = response.body().string();
                QRCodeBean bean = new Gson().fromJson(string, QRCodeBean.class);
                if ("000000".equals(bean.getCode())) {
                    mACache.put("QRCodeBean", bean);
                }
                return bean;
            }

            @Override
            public void onResponse(QRCodeBean response, int id) {
                super.onResponse(response, id);
                if ("000000".equals(response.getCode())) {
                    Glide.with(QRCodeActivity.this)
                            .load("http://www.app-host.example/app/" + response.getData().getPaths())
                            .into(qrcodeView);
                    content.setText(response.getData().getContent());
                }
            }
        });
    }
}
