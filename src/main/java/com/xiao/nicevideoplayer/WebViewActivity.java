/*
 * Shows a page with no title bar, loading the address from the launching intent's "url" extra into
 * the layout's WebView.
 */
package com.xiao.nicevideoplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

public class WebViewActivity extends Activity{
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_web_view);
        webView = (WebView)findViewById(R.id.webView);
        Intent intent = getIntent();
        // A missing extra leaves url null, and the startsWith check below then throws
        // NullPointerException.
        String url = intent.getStringExtra("url");
        // URLs without a scheme are loaded over http
        if(!(url.startsWith("http://") || url.startsWith("https://"))) {
            url = "http://" + url;
        }
        webView.loadUrl(url);
    }
}
