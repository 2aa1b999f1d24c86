package com.galtatix.media;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.tooler.SPUtil;
import com.galtatix.media.util.OkHttpUtil;
import com.liulishuo.filedownloader.services.FileDownloadService;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import backend.Server;

/**
 * What the tests need of the host: the stand-in backend on a free loopback port (one for the JVM,
 * with the galtatix.server setting pointed at it), what the download library needs of the
 * system, the main looper run until a condition holds, and the screens the app starts.
 */
public class Host {
    private static Server sServer;

    public static synchronized Server backend() throws IOException {
        if (sServer == null) {
            sServer = Server.start(0);
            System.setProperty("galtatix.server", sServer.base());
        }
        return sServer;
    }

    /** Registers an account on the backend, as the register screens do, and returns its mobile. */
    public static String register(String mobile, String password) throws IOException {
        post("user/doRegister", "step=1&mobile=" + mobile);
        post("user/doRegister", "step=3&mobile=" + mobile + "&code=" + backend().smsCode(mobile) + "&password=" + password);
        return mobile;
    }

    /** Logs the account in on the backend and returns its token. */
    public static String login(String mobile, String password) throws IOException {
        return post("user/doLogin", "mobile=" + mobile + "&password=" + password).getString("token");
    }

    /** A registered account, logged in on this device as the login screen leaves it; its token. */
    public static String user(String mobile) throws IOException {
        String token = login(register(mobile, "secret"), "secret");
        SPUtil.setToken(token);
        return token;
    }

    /** A call of the main API straight to the backend, for what a test sets up. */
    public static JSONObject post(String uri, String query) throws IOException {
        Request request = new Request.Builder().url(backend().base() + "/api/" + uri + "?" + query)
                .post(RequestBody.create(null, new byte[0])).build();
        return JSON.parseObject(new OkHttpClient().newCall(request).execute().body().string());
    }

    /**
     * What FileDownloader (the statement PDF's download) needs of the host, as the system gives
     * it: its download service connected when bound (this host hands a binding back empty unless
     * told which service answers it), and the disk's free space (this host reports none).
     */
    public static void downloader() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileDownloadService.SeparateProcessService.class);
        // only a service that the manifest declares, as the system binds
        RuntimeEnvironment.getApplication().getPackageManager().getServiceInfo(intent.getComponent(), 0);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(intent.getComponent(),
                Robolectric.setupService(FileDownloadService.SeparateProcessService.class).onBind(intent));
        File disk = new File("/");
        ShadowStatFs.registerStats(disk, (int) (disk.getTotalSpace() / ShadowStatFs.BLOCK_SIZE),
                (int) (disk.getFreeSpace() / ShadowStatFs.BLOCK_SIZE), (int) (disk.getUsableSpace() / ShadowStatFs.BLOCK_SIZE));
    }

    /** Runs the main looper until the condition holds; the network answers on other threads. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /**
     * Waits until the app has no request left going (the backend hears none for a while), so that
     * no answer to a screen of this test reaches the next one.
     */
    public static void settle() throws Exception {
        int seen = -1;
        long end = System.currentTimeMillis() + 10000;
        while (backend().requests() != seen && System.currentTimeMillis() < end) {
            seen = backend().requests();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(150);
        }
        // An answer read during the last pause is handed to the looper when its call ends.
        Field field = OkHttpUtil.class.getDeclaredField("okHttpClient");
        field.setAccessible(true);
        OkHttpClient client = (OkHttpClient) field.get(OkHttpUtil.getInstance());
        while (client.dispatcher().runningCallsCount() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitForText(final Activity activity, final String text) throws Exception {
        waitUntil(() -> texts(activity).contains(text));
    }

    /** Opens the screen that the given one started last, as the system would, and lets it load. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent() != null
                ? intent.getComponent().getClassName()
                : RuntimeEnvironment.getApplication().getPackageManager()
                        .resolveActivity(intent, 0).activityInfo.name);
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    /** The texts the user sees on the screen, one per line. */
    public static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts shown in a view, one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
