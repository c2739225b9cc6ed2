/*
 * Hosts a web page in a WebView whose URL comes from the "config" preferences, and exposes two
 * Java objects to its scripts: "adIrApi" wrapping ConsumerIrManagerApi, and "adApi" for QR
 * scanning. A scan is a round trip: the page calls adApi.startQrCapture, MyCaptureActivity is
 * started for a result, and onActivityResult passes the decoded text into the page's global
 * _scanCodeCallback function.
 */
package com.valtania.app.infraredRemote.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import cn.hutool.core.text.UnicodeUtil;

import com.valtania.app.infraredRemote.R;
import com.valtania.app.infraredRemote.api.ConsumerIrManagerApi;
import com.king.zxing.CameraScan;

public class InfraredRemoteActivity extends AppCompatActivity {

    private WebView webView;
    private SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infrared_remote);
        sp = getSharedPreferences("config", Context.MODE_PRIVATE);
        initView();
        initData();
    }

    private void initView() {
        webView = findViewById(R.id.wb_infrared_remote);
    }

    private void initData() {
        //开启JavaScript
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true); // 开启本地DOM存储
        webSettings.setJavaScriptEnabled(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(true);

        //交互
        webView.setWebViewClient(new WebViewClient());

        // These names become the global objects that page scripts call, and only methods annotated
        // with JavascriptInterface are reachable from them.
        webView.addJavascriptInterface(new ConsumerIrManagerApi(getApplicationContext()), "adIrApi");
        webView.addJavascriptInterface(new JavaScriptInterface(getApplicationContext()), "adApi");
        //如果不设置WebViewClient，请求会跳转系统浏览器
        webView.loadUrl(sp.getString("url", "https://www.qq.com"));
        WebView.setWebContentsDebuggingEnabled(true);
    }

    /**
     * 用于扫码页面的回调，返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The page hears back only after a successful scan, so a cancelled scan never calls the
        // page's callback.
        if (RESULT_OK == resultCode) {
            String result = data.getStringExtra(CameraScan.SCAN_RESULT);

            // The text becomes Unicode escape sequences so that quotes or line breaks in a scanned
            // value cannot end the single-quoted JavaScript string. The first argument is always
            // 0, and the script's return value is ignored.
            webView.evaluateJavascript(String.format("javascript:_scanCodeCallback(0,'%s');", UnicodeUtil.toUnicode(result, false)), new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    //可获取返回结果

                }
            });
        }
    }

    public class JavaScriptInterface {

        private Context context;

        public JavaScriptInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void startQrCapture() {
            // The outer activity starts the scanner with request code 1, so its result comes back
            // through onActivityResult above.
            Intent intent = new Intent(context, MyCaptureActivity.class);
            startActivityForResult(intent, 1);
        }
    }
}
