/*
 * Provides a scanner screen that reads only QR codes, built on the library's CaptureActivity.
 * initCameraScan tunes the scan, and once a code is decoded its text goes back to the caller under
 * CameraScan.SCAN_RESULT with RESULT_OK, and the screen closes.
 */
package com.valtania.app.infraredRemote.activity;

import android.content.Intent;
import android.os.Bundle;

import com.google.zxing.Result;
import com.king.zxing.CameraScan;
import com.king.zxing.CaptureActivity;
import com.king.zxing.DecodeConfig;
import com.king.zxing.DecodeFormatManager;
import com.king.zxing.analyze.MultiFormatAnalyzer;

/**
 * 扫描二维码demo
 */
public class MyCaptureActivity extends CaptureActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initCameraScan() {
        super.initCameraScan();
        DecodeConfig config = new DecodeConfig();
        // Limiting the hints to QR codes narrows which formats MultiFormatAnalyzer tries to
        // decode.
        config.setHints(DecodeFormatManager.QR_CODE_HINTS);//如果只有识别二维码的需求，这样设置效率会更高，不设置默认为DecodeFormatManager.ALL_HINTS
        // Registering this activity as the callback sends each decoded code to
        // onScanResultCallback below.
        getCameraScan()
                .setPlayBeep(true)
                .setVibrate(true)
                .setNeedAutoZoom(false)
                .setOnScanResultCallback(this)
                //设置分析器
                .setAnalyzer(new MultiFormatAnalyzer(config));

    }

    @Override
    public int getLayoutId() {
        return super.getLayoutId();
    }

    @Override
    public boolean onScanResultCallback(Result result) {
        super.onScanResultCallback(result);
        Intent intent = new Intent();
        intent.putExtra(CameraScan.SCAN_RESULT, result.getText());
        // The result is set before finish so that the launching activity can read the text in its
        // onActivityResult.
        setResult(RESULT_OK, intent);
        finish();//结束扫码界面
        return false;
    }
}
