package com.galtatix.media;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.net.Uri;
import android.os.Looper;

import com.galtatix.media.activity.GuideActivity;
import com.galtatix.media.activity.SplashActivity;
import com.galtatix.media.comm.API;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.Server;

/**
 * The start command (README; not one of the tests): the stand-in backend on the port that the
 * galtatix.server setting names, then the app as its host runs it, from the Application in the
 * manifest and the launcher screen on, printing what each screen shows. Without a stored token the
 * guide follows the splash; the user accepts the privacy notice and looks around ("随便看看").
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Server server = Server.start(Uri.parse(API.SERVER).getPort());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WAKE_LOCK, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Host.downloader();

        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(screen);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        screen = Host.next(screen);
        show(screen);
        if (screen instanceof GuideActivity) {
            ShadowDialog.getLatestDialog().findViewById(R.id.edit_dialog_sava_button).performClick();
            screen.findViewById(R.id.guide_suibian).performClick();
            screen = Host.next(screen);
        }
        // The main screen's tab fills in from the backend.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        show(screen);
        server.stop();
    }

    private static void show(Activity screen) {
        System.out.println("===== " + screen.getClass().getSimpleName() + "\n" + Host.texts(screen));
    }
}
