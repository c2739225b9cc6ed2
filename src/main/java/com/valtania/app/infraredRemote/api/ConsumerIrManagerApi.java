/*
 * Exposes the phone's infrared emitter to a web page. A caller checks hasIrEmitter, then gives
 * transmit a carrier frequency and a JSON text of durations, which is turned into an int array for
 * the system ConsumerIrManager.
 */
package com.valtania.app.infraredRemote.api;

import android.content.Context;
import android.hardware.ConsumerIrManager;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONException;

/**
 * 红外发射接口，供网页调用
 */
public class ConsumerIrManagerApi {

    private ConsumerIrManager consumerIrManager;

    public ConsumerIrManagerApi(Context context) {
        // getSystemService gives null on devices without this service, and hasIrEmitter checks for
        // that null before using the manager.
        consumerIrManager = (ConsumerIrManager) context.getSystemService(Context.CONSUMER_IR_SERVICE);
    }

    @JavascriptInterface
    public boolean hasIrEmitter() {
        return null != consumerIrManager && consumerIrManager.hasIrEmitter();
    }

    /**
     * @param carrierFrequency 载波频率(Hz)
     * @param pattern          开关时长(微秒)的 JSON 数组，如 [9000,4500,560,560]
     */
    @JavascriptInterface
    public void transmit(int carrierFrequency, String pattern) {
        if (!hasIrEmitter()) {
            return;
        }

        JSONArray array;
        try {
            array = JSON.parseArray(pattern);
        } catch (JSONException e) {
            return;
        }
        if (null == array) {
            return;
        }

        int[] durations = new int[array.size()];
        for (int i = 0; i < durations.length; i++) {
            Object duration = array.get(i);
            // Any element that is not a number, such as the text in [9000,"off"], ends the call
            // before anything is sent, so the emitter never gets a partial pattern.
            if (!(duration instanceof Number)) {
                return;
            }
            durations[i] = ((Number) duration).intValue();
        }

        consumerIrManager.transmit(carrierFrequency, durations);
    }
}
