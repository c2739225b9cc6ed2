package com.valtania.app.infraredRemote;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.valtania.app.infraredRemote.activity.InfraredRemoteActivity;
import com.valtania.app.infraredRemote.api.ConsumerIrManagerApi;
import com.valtania.app.infraredRemote.stubs.ConfigServer;
import com.valtania.app.infraredRemote.stubs.ShadowConsumerIrManager;
import com.valtania.app.infraredRemote.stubs.ShadowConsumerIrManager.Transmission;

import cn.hutool.core.text.UnicodeUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class InfraredRemoteActivityTest {

    private ConfigServer configServer;

    @Before
    public void setUp() throws Exception {
        // TRANSMITTED is static, so without the reset one test's transmissions would add to the
        // next test's count.
        ShadowConsumerIrManager.reset();
        configServer = ConfigServer.start(3, "http://download.example/app.apk", "http://remote.example/page");
    }

    @After
    public void stopConfigServer() {
        configServer.close();
    }

    /** The remote page, as MainActivity opens it from the config. */
    private static Activity openRemotePage() throws Exception {
        Activity main = App.launch().get();
        // MainActivity finishes once it has started the remote activity. Robolectric does not
        // launch started activities, so the intent is opened by hand.
        App.waitFor(main::isFinishing);
        return App.open(shadowOf(main).getNextStartedActivity()).get();
    }

    private static ShadowWebView webView(Activity remote) {
        return shadowOf((WebView) remote.findViewById(R.id.wb_infrared_remote));
    }

    @Test
    public void loadsTheSavedUrlWithBothBridges() throws Exception {
        Activity remote = openRemotePage();
        WebView webView = remote.findViewById(R.id.wb_infrared_remote);

        assertTrue(remote instanceof InfraredRemoteActivity);
        assertEquals("http://remote.example/page", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getDomStorageEnabled());
        assertTrue(shadowOf(webView).getJavascriptInterface("adIrApi") instanceof ConsumerIrManagerApi);
        assertTrue(shadowOf(webView).getJavascriptInterface("adApi") instanceof InfraredRemoteActivity.JavaScriptInterface);
    }

    @Test
    public void pageTransmitsInfraredPatterns() throws Exception {
        ConsumerIrManagerApi adIrApi = (ConsumerIrManagerApi) webView(openRemotePage()).getJavascriptInterface("adIrApi");

        assertTrue(adIrApi.hasIrEmitter());
        adIrApi.transmit(38000, "[9000,4500,560,560]");
        adIrApi.transmit(36000, "[2400, 600, 1200, 600, 600]");

        // Both calls must reach the emitter in order. The spaces in the second text must not
        // change the parsed durations.
        assertEquals(2, ShadowConsumerIrManager.TRANSMITTED.size());
        Transmission first = ShadowConsumerIrManager.TRANSMITTED.get(0);
        assertEquals(38000, first.carrierFrequency());
        assertArrayEquals(new int[]{9000, 4500, 560, 560}, first.pattern());
        Transmission second = ShadowConsumerIrManager.TRANSMITTED.get(1);
        assertEquals(36000, second.carrierFrequency());
        assertArrayEquals(new int[]{2400, 600, 1200, 600, 600}, second.pattern());
    }

    @Test
    public void patternThatIsNoArrayOfNumbersSendsNothing() throws Exception {
        ConsumerIrManagerApi adIrApi = (ConsumerIrManagerApi) webView(openRemotePage()).getJavascriptInterface("adIrApi");

        // None of these is a JSON array of numbers: a bare list, an object, an array holding text,
        // empty text and null. transmit must return for each one without calling the emitter.
        for (String pattern : new String[]{"9000,4500", "{\"on\":9000}", "[9000,\"off\"]", "", null}) {
            adIrApi.transmit(38000, pattern);
        }

        assertTrue(ShadowConsumerIrManager.TRANSMITTED.isEmpty());
    }

    @Test
    public void pageScanReturnsEachCodeToThePage() throws Exception {
        Activity remote = openRemotePage();
        InfraredRemoteActivity.JavaScriptInterface adApi = (InfraredRemoteActivity.JavaScriptInterface) webView(remote).getJavascriptInterface("adApi");

        // The codes cover hex text, non-ASCII characters and an apostrophe, which would end the
        // callback's single-quoted literal if it reached the script as is.
        for (String code : new String[]{"TV-POWER-0x20DF10EF", "空调 26°C", "Tom's TV"}) {
            adApi.startQrCapture();
            App.scan(remote, code);
            String script = webView(remote).getLastEvaluatedJavascript();
            // The literal is cut from between the callback's fixed prefix and suffix. Rebuilding
            // the script from it checks that the script has exactly that shape, and
            // UnicodeUtil.toString decodes its unicode escapes back into the scanned text.
            String literal = script.substring("javascript:_scanCodeCallback(0,'".length(), script.length() - "');".length());
            assertEquals("javascript:_scanCodeCallback(0,'" + literal + "');", script);
            assertFalse(literal, literal.contains("'"));
            assertEquals(code, UnicodeUtil.toString(literal));
        }
        // Scanning must leave the remote page open, so the page can start another scan.
        assertFalse(remote.isFinishing());
    }
}
