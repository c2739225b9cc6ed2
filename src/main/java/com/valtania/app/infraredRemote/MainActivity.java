/*
 * Starts the app by putting the saved URL in a text field, then fetching a remote config on a
 * worker thread and passing it to handleMessage on the main thread through a Handler.
 * handleMessage shows an error dialog, offers an update when the config's appVersion is above the
 * installed versionCode, or calls goInfraredRemote. goInfraredRemote saves the URL under "url" in
 * the "config" preferences and replaces this screen with InfraredRemoteActivity. The Next button
 * and the QR scanner are manual paths.
 */
package com.valtania.app.infraredRemote;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.hutool.http.HttpUtil;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.valtania.app.infraredRemote.activity.InfraredRemoteActivity;
import com.valtania.app.infraredRemote.activity.MyCaptureActivity;
import com.king.zxing.CameraScan;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, Handler.Callback {

    private EditText etUrl;

    private Button btnNext;

    private SharedPreferences sp;

    private Handler handler;

    /**
     * When true, initView hides the welcome area and shows the URL field and buttons; when false,
     * the layout's own visibility stays.
     */
    private boolean isDebug = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // sp must be set before initView, which reads the saved URL from it.
        sp = getSharedPreferences("config", Context.MODE_PRIVATE);

        initView();
        // initApp must run after initView, because its worker thread sends to the handler created
        // there.
        initApp();
    }

    public void initView() {
        etUrl = findViewById(R.id.et_url);
        btnNext = findViewById(R.id.bt_next);
        btnNext.setOnClickListener(this);

        View btScanQrc = findViewById(R.id.bt_qrc);
        btScanQrc.setOnClickListener(this);

        etUrl.setText(sp.getString("url", "http://admin.example/app/"));

        // Created on the main thread, so handleMessage runs there and can show dialogs and start
        // activities.
        handler = new Handler(this);

        if (isDebug) {
            findViewById(R.id.ll_welcome).setVisibility(View.GONE);
            findViewById(R.id.et_url).setVisibility(View.VISIBLE);
            findViewById(R.id.ll_mt).setVisibility(View.VISIBLE);
            findViewById(R.id.bt_next).setVisibility(View.VISIBLE);
            findViewById(R.id.bt_qrc).setVisibility(View.VISIBLE);
        }
    }

    public void initApp() {
        new Thread(() -> {
            Message message = new Message();
            try {
                // Blocking GET with a 10000 ms timeout; a failure, a missing "data" array or an
                // empty one throws and becomes code 500.
                String result = HttpUtil.get("http://api.example/api/api/v1/appConfig/getAppConfig", 10000);
                JSONObject jsonObject = JSONObject.parseObject(result);
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                message.what = 200;
                // Only the first array element is passed on, as a JSON string.
                message.obj = jsonArray.getJSONObject(0).toJSONString();
            } catch (Exception e) {
                message.what = 500;
            } finally {
                // Sent in finally so the main thread gets a reply on both success and failure.
                handler.sendMessage(message);
            }
        }).start();
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.bt_next) {

            String url = etUrl.getText().toString();
            // An empty field does nothing; the text is not otherwise checked.
            if (null == url || 0 == url.length()) {
                return;
            }

            goInfraredRemote(url);

        } else if (view.getId() == R.id.bt_qrc) {
            // Request code 1; onActivityResult does not check it.
            startActivityForResult(new Intent(this, MyCaptureActivity.class), 1);
        }

    }

    public void goInfraredRemote(String url) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("url", url);
        // commit writes synchronously, so the URL is stored before InfraredRemoteActivity starts.
        editor.commit();

        Intent intent = new Intent(this, InfraredRemoteActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK != resultCode) {
            return;
        }

        // The scanned text is only shown as a toast, not used as the URL.
        Toast.makeText(this, data.getStringExtra(CameraScan.SCAN_RESULT), Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean handleMessage(Message message) {
        Log.d("handleMessage", "" + message.obj);

        try {
            if (message.what == 500) {
                new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("网络连接异常，请重试")
                        .setPositiveButton("确定", (dialog, which) -> finish())
                        .setCancelable(false)
                        .create()
                        .show();
                // Returns before parsing, since message.obj is null for code 500.
                return false;
            }

            JSONObject jsonObject = JSON.parseObject(message.obj.toString());
            // The element's "data" field is itself a JSON string, parsed a second time. E.g.
            // {"data":"{\"appVersion\":4,...}"} gives appVersion 4; against versionCode 3, 4 > 3
            // opens the update dialog, while 3 or less goes on with appUrl.
            jsonObject = JSON.parseObject(jsonObject.getString("data"));

            Integer appVersion = jsonObject.getInteger("appVersion");
            String downLoadUrl = jsonObject.getString("downLoadUrl");
            String appUrl = jsonObject.getString("appUrl");

            if (appVersion > getPackageManager().getPackageInfo(getPackageName(), 0).versionCode) {
                updateApp(downLoadUrl, appUrl);
            } else {
                goInfraredRemote(appUrl);
            }

        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }

        return false;
    }

    public void updateApp(String downloadUrl, String appUrl) {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("有新版本需要更新")
                .setPositiveButton("升级", (dialog, which) -> {

                    // The download link opens in whichever app handles ACTION_VIEW for it, then
                    // this activity finishes.
                    Uri uri = Uri.parse(downloadUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);

                    dialog.dismiss();
                    finish();
                })
                .setNegativeButton("暂不升级", (dialog, which) -> {
                    // Declining continues with appUrl, which goInfraredRemote saves over any
                    // stored URL.
                    goInfraredRemote(appUrl);
                    dialog.dismiss();
                })
                .setCancelable(false)
                .create()
                .show();
    }
}
