/*
 * Runs the app's start paths against the shared backend and checks where the user lands. Each test
 * registers or logs in as it needs, then goes from the splash to the screen it starts. The splash
 * helper advances the main looper two seconds and opens whatever the splash started, so the guide
 * or the main screen comes according to the token stored beforehand. Permissions are granted
 * before each test, and Host.settle runs after each.
 */
package com.galtatix.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.flyco.tablayout.CommonTabLayout;
import com.galtatix.media.activity.ActCouponActivity;
import com.galtatix.media.activity.ColumnInfoActivity;
import com.galtatix.media.activity.GuideActivity;
import com.galtatix.media.activity.LoginActivity;
import com.galtatix.media.activity.RegisterActivity;
import com.galtatix.media.activity.SplashActivity;
import com.galtatix.media.tooler.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The start: splash, then the guide or the main screen by the stored token.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        Host.backend();
        // Granted up front so the splash goes on; the last test denies the camera again to see it
        // stop.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WAKE_LOCK, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void settle() throws Exception {
        Host.settle();
    }

    private Activity splash() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Two seconds of looper time run the splash's delayed start; Host.next then builds the
        // screen it started, guide or main.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return Host.next(splash);
    }

    @Test
    public void firstStartGoesThroughGuideAndLoginToMain() throws Exception {
        // Registered but not logged in, so the splash must lead to the guide, as the cast expects.
        String mobile = Host.register("13800000001", "secret1");

        GuideActivity guide = (GuideActivity) splash();
        // The privacy dialog comes first.
        ShadowDialog.getLatestDialog().findViewById(R.id.edit_dialog_sava_button).performClick();
        // "2" is only get's default, so the assert fails unless accepting the notice stored "1".
        assertEquals("1", SPUtil.get("tag", "2"));

        guide.findViewById(R.id.guide_mobile).performClick();
        final LoginActivity login = Host.next(guide);
        ((EditText) login.findViewById(R.id.login_phone)).setText(mobile);
        ((EditText) login.findViewById(R.id.login_password)).setText("secret1");
        login.findViewById(R.id.login_button).performClick();
        // The login answer arrives off the main thread, so the test waits until the screen has
        // started the next one.
        Host.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);

        MainActivity main = Host.next(login);
        // Logging in finishes both the login screen and the guide.
        assertTrue(login.isFinishing());
        assertTrue(guide.isFinishing());
        assertTrue(GaltaTixBase.isLogin());
        Host.waitForText(main, "心衰的早期识别");
    }

    @Test
    public void storedTokenOpensMainWithItsFiveTabs() throws Exception {
        String mobile = Host.register("13800000002", "secret2");
        String token = Host.login(mobile, "secret2");
        // Done straight on the backend before the token is stored, so the main screen loads with
        // it already in place.
        Host.post("columnnobought/doFlashSale", "id=2&_token_=" + token);
        SPUtil.setToken(token);

        MainActivity main = (MainActivity) splash();
        // The reminder chain ends in the certification dialog for a doctor not yet certified.
        Host.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        // Only the certification dialog has this button, so an earlier reminder still on top would
        // fail here.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.goCertificationClick));

        CommonTabLayout tabs = main.findViewById(R.id.main_tab);
        String[] shows = {"免费专区", "心血管疾病诊疗精讲", "发热待查的诊断流程", "2型糖尿病真实世界研究", "用户0002"};
        // Each of the five tabs is tapped in turn and must show its own text, so a tab that loads
        // the wrong page or nothing times out.
        for (int i = 0; i < shows.length; i++) {
            tabs.getChildAt(i).performClick();
            Host.waitForText(main, shows[i]);
        }
    }

    @Test
    public void guideLeadsToRegisterBrowsingSignInAndLinks() throws Exception {
        GuideActivity guide = (GuideActivity) splash();
        ShadowDialog.getLatestDialog().findViewById(R.id.edit_dialog_sava_button).performClick();

        guide.findViewById(R.id.guide_register).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // No platform app here: the sign-in ends in its error.
        guide.findViewById(R.id.guide_wechat).performClick();
        // Idling runs the posted work that shows the error toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("失败"));
        guide.findViewById(R.id.guide_suibian).performClick();
        assertTrue(Host.next(guide) instanceof MainActivity);
        assertTrue(guide.isFinishing());

        // A deep link with columnId 2 started on the guide goes straight to the column screen,
        // carrying the id as a string extra; a card link goes to the coupon screen.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("galtatix://column?columnId=2&type=3"));
        Activity linked = Robolectric.buildActivity(GuideActivity.class, link).setup().get();
        Intent column = shadowOf(linked).getNextStartedActivity();
        assertEquals(ColumnInfoActivity.class.getName(), column.getComponent().getClassName());
        assertEquals("2", column.getStringExtra("columnId"));
        linked = Robolectric.buildActivity(GuideActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("galtatix://card"))).setup().get();
        assertEquals(ActCouponActivity.class.getName(), shadowOf(linked).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deniedPermissionWrongPasswordAndUnknownTokenStopTheWay() throws Exception {
        // Denied permissions: a tip, and the splash stays.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash asked for a permission; its recorded start is dropped, then the denial
        // arrives with request code 100, and three seconds later nothing else may have started
        // while the tip dialog shows.
        assertNotNull(shadowOf(splash).getLastRequestedPermission());
        shadowOf(splash).getNextStartedActivity();
        splash.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // A wrong password keeps the login screen.
        String mobile = Host.register("13800000003", "secret3");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_phone)).setText(mobile);
        ((EditText) login.findViewById(R.id.login_password)).setText("wrong");
        login.findViewById(R.id.login_button).performClick();
        // Waited for because the backend's answer arrives off the main thread.
        Host.waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(GaltaTixBase.isLogin());

        // A token the backend doesn't know is dropped, and the guide opens.
        SPUtil.setToken("unknown");
        // With an unknown token stored, main starts the guide by action rather than by component,
        // so the action string is compared.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("com.galtatix.media.activity.GuideActivity", shadowOf(main).getNextStartedActivity().getAction());
        assertFalse(GaltaTixBase.isLogin());
    }
}
