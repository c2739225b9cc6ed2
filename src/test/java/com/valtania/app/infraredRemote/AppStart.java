package com.valtania.app.infraredRemote;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;

import com.valtania.app.infraredRemote.stubs.ConfigServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The app's start in its host here (the README's start command): starts the config server stand-in with
 * -DappVersion, -DdownLoadUrl and -DappUrl, launches MainActivity from the manifest's launcher intent and
 * prints the screen that it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Integer.getInteger and getProperty fall back to the build's own version code and example
        // URLs when a property is unset. With no properties, the config therefore reports the
        // installed version.
        try (ConfigServer ignored = ConfigServer.start(Integer.getInteger("appVersion", BuildConfig.VERSION_CODE),
                System.getProperty("downLoadUrl", "http://download.example/app.apk"), System.getProperty("appUrl", "http://remote.example/"))) {
            Activity main = App.launch().get();
            boolean welcome = View.VISIBLE == main.findViewById(R.id.ll_welcome).getVisibility();
            System.out.println("Launched " + main.getClass().getSimpleName() + (welcome ? ", showing the welcome art" : ""));
            // MainActivity either finishes after starting the next activity or shows a dialog.
            // waitFor runs the main looper until one of these happens, for at most ten seconds.
            App.waitFor(() -> main.isFinishing() || null != ShadowAlertDialog.getLatestAlertDialog());

            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            if (null != dialog) {
                System.out.printf("%s shows the dialog 「%s」 with [%s] [%s]%n", main.getClass().getSimpleName(), shadowOf(dialog).getMessage(),
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText(), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
                return;
            }
            Activity remote = App.open(shadowOf(main).getNextStartedActivity()).get();
            WebView webView = remote.findViewById(R.id.wb_infrared_remote);
            System.out.printf("%s shows the page %s with bridges adIrApi and adApi%n", remote.getClass().getSimpleName(), shadowOf(webView).getLastLoadedUrl());
        }
    }
}
