package com.valtania.app.infraredRemote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valtania.app.infraredRemote.activity.InfraredRemoteActivity;
import com.valtania.app.infraredRemote.activity.MyCaptureActivity;
import com.valtania.app.infraredRemote.stubs.ConfigServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ConfigServer configServer;

    @After
    public void stopConfigServer() {
        configServer.close();
    }

    /**
     * Waits until MainActivity either finishes after starting the page or shows a dialog, so the
     * assertions see its final state.
     */
    private Activity launchWithConfig(int appVersion, String downLoadUrl, String appUrl) throws Exception {
        configServer = ConfigServer.start(appVersion, downLoadUrl, appUrl);
        Activity main = App.launch().get();
        App.waitFor(() -> main.isFinishing() || null != ShadowAlertDialog.getLatestAlertDialog());
        return main;
    }

    private Activity launchWithoutConfigServer() throws Exception {
        // Starting and then closing the server leaves the proxy properties pointing at a port
        // where nothing listens, so the config request fails. The field stays set for the After
        // method.
        configServer = ConfigServer.start(3, "http://download.example/app.apk", "http://remote.example/");
        configServer.close();
        return App.launch().get();
    }

    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idling the main looper runs what the click posted, such as starting the download or
        // finishing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String savedUrl() {
        // Returns the URL that MainActivity saved under the key "url" in the private preferences
        // file "config", or null if nothing was saved.
        return RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE).getString("url", null);
    }

    private static void assertOpensRemotePage(Activity main, String url) {
        assertEquals(InfraredRemoteActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(url, savedUrl());
        assertTrue(main.isFinishing());
    }

    @Test
    public void launchShowsWelcome() throws Exception {
        Activity main = launchWithoutConfigServer();

        assertTrue(main instanceof MainActivity);
        LinearLayout welcome = main.findViewById(R.id.ll_welcome);
        assertEquals(View.VISIBLE, welcome.getVisibility());
        assertNotNull(((ImageView) welcome.getChildAt(0)).getDrawable());
        assertEquals(View.GONE, main.findViewById(R.id.ll_mt).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.et_url).getVisibility());
    }

    @Test
    public void currentVersionOpensTheConfiguredPage() throws Exception {
        Activity main = launchWithConfig(3, "http://download.example/app.apk", "http://remote.example/a");

        // Equal versions (3 and 3) must not bring up the update question.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertOpensRemotePage(main, "http://remote.example/a");
    }

    @Test
    public void newerVersionUpgradeOpensTheDownload() throws Exception {
        // Version 4, one above the 3 that opens the page directly, brings up the update question.
        Activity main = launchWithConfig(4, "http://download.example/app-4.apk", "http://remote.example/b");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("有新版本需要更新", shadowOf(dialog).getMessage().toString());

        click(dialog, DialogInterface.BUTTON_POSITIVE);

        // The positive button opens the config's download URL with ACTION_VIEW and finishes
        // MainActivity.
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://download.example/app-4.apk", view.getDataString());
        assertTrue(main.isFinishing());
    }

    @Test
    public void newerVersionNotNowOpensTheConfiguredPage() throws Exception {
        Activity main = launchWithConfig(5, "http://download.example/app-5.apk", "http://remote.example/c");

        // The negative button skips the update and goes on as if the versions matched, opening the
        // newer config's page.
        click((AlertDialog) ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);

        assertOpensRemotePage(main, "http://remote.example/c");
    }

    @Test
    public void noAnswerShowsNetworkErrorAndOkFinishes() throws Exception {
        Activity main = launchWithoutConfigServer();
        // The failed request is answered off the main thread, so the dialog appears only after
        // waitFor has run the looper.
        App.waitFor(() -> null != ShadowAlertDialog.getLatestAlertDialog());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("网络连接异常，请重试", shadowOf(dialog).getMessage().toString());
        // The error dialog alone does not end the activity. Only its OK button does, and after
        // that nothing else is started.
        assertFalse(main.isFinishing());

        click(dialog, DialogInterface.BUTTON_POSITIVE);

        assertTrue(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void nextSavesTheTypedUrlAndOpensTheRemotePage() throws Exception {
        Activity main = launchWithoutConfigServer();
        EditText url = main.findViewById(R.id.et_url);

        // An empty field must be refused: nothing is started and the activity stays open.
        url.setText("");
        main.findViewById(R.id.bt_next).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());

        url.setText("http://remote.example/typed");
        main.findViewById(R.id.bt_next).performClick();
        assertOpensRemotePage(main, "http://remote.example/typed");
    }

    @Test
    public void scanShowsEachDecodedCodeAsToast() throws Exception {
        Activity main = launchWithoutConfigServer();

        // One code is a URL and one holds Chinese characters; both must reach the toast unchanged.
        for (String code : new String[]{"http://remote.example/qr-1", "遥控器 TV-42"}) {
            main.findViewById(R.id.bt_qrc).performClick();
            App.scan(main, code);
            assertEquals(code, ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void cancelledScanShowsNothing() throws Exception {
        Activity main = launchWithoutConfigServer();
        main.findViewById(R.id.bt_qrc).performClick();

        Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
        // A cancelled capture returns no data intent. The result handler must cope with the null
        // and show no toast.
        shadowOf(main).receiveResult(capture, Activity.RESULT_CANCELED, null);

        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void scannerAsksForTheCameraWhenNotGranted() throws Exception {
        Activity main = launchWithoutConfigServer();
        main.findViewById(R.id.bt_qrc).performClick();

        // The scanner is opened without granting CAMERA, unlike in App.scan, so it must request
        // that permission itself.
        Activity capture = App.open(shadowOf(main).getNextStartedActivityForResult().intent).get();

        assertTrue(capture instanceof MyCaptureActivity);
        assertEquals(Manifest.permission.CAMERA, shadowOf(capture).getLastRequestedPermission().requestedPermissions[0]);
    }
}
