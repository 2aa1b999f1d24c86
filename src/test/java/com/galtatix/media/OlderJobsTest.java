/*
 * Drives the app's older screens end to end against the loopback backend that Host starts. Each
 * test sets up an account through Host's direct API calls, builds a screen with Robolectric, and
 * acts through small helpers that fail the test unless a view is shown before it is typed into or
 * tapped. Outcomes are checked on screen and again by asking the backend. A screen opened by
 * another is reached through Host.next, which builds whatever the previous screen started. Two
 * static caches are cleared before each test, and Host.settle runs after each, so neither state
 * nor late answers leak into the next test.
 */
package com.galtatix.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.activity.AuthSmsActivity;
import com.galtatix.media.activity.EditDataActivity;
import com.galtatix.media.activity.EditEmailActivity;
import com.galtatix.media.activity.EditNickNameActivity;
import com.galtatix.media.activity.EditPhoneActivity;
import com.galtatix.media.activity.GradeActivity;
import com.galtatix.media.activity.GuideActivity;
import com.galtatix.media.activity.JobTitleActivity;
import com.galtatix.media.activity.LaunchActivity;
import com.galtatix.media.activity.SettingPwdActivity;
import com.galtatix.media.activity.ThirdCodeAct;
import com.galtatix.media.activity.ThirdPhoneAct;
import com.galtatix.media.activity.ThirdPwdAct;
import com.galtatix.media.activity.task.MyMedalAct;
import com.galtatix.media.activity.task.TaskDetailAct;
import com.galtatix.media.activity.task.TaskListAct;
import com.galtatix.media.bean.TaskBean;
import com.galtatix.media.tooler.SPUtil;
import com.galtatix.media.util.GsonUtil;
import com.galtatix.media.util.PreferenceApp;
import com.galtatix.media.view.TaskNoticeDialog;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The older generation's jobs: the study time at launch, profile editing, tasks and medals, the
 * third-party register and the forgotten password.
 */
@RunWith(RobolectricTestRunner.class)
public class OlderJobsTest {

    @Before
    public void setUp() throws Exception {
        // Host.backend starts the shared server once per JVM and points the galtatix.server
        // property at it; later calls return the same server.
        Host.backend();
        // The file provider keeps its roots from an earlier test's folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The cache is a private static map, so it is reached by reflection and emptied in place.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // The older preferences keep the file of the first test's application.
        PreferenceApp.instance = null;
    }

    /**
     * JUnit runs this after every test, failed ones too, so answers still in flight never reach
     * the next test's screens.
     */
    @After
    public void settle() throws Exception {
        Host.settle();
    }

    @Test
    public void launchOpensAStudySessionAndGoesToMain() throws Exception {
        Host.user("13700000001");
        // The launch screen stores an sn in the older preferences; the test reads it back and
        // waits until the backend reports a study session for it.
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        String sn = PreferenceApp.getInstance().stringValue("sn");
        Host.waitUntil(() -> Host.backend().studying(sn));
        // Advancing the paused main looper's clock by 2.1 s runs posts delayed up to that far;
        // after it, the launch screen must have started MainActivity and be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(MainActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
        assertTrue(launch.isFinishing());
    }

    @Test
    public void editProfileLevelTitleNicknameAndAvatar() throws Exception {
        // Each sub-screen is opened from the profile screen, picked or typed in, and must finish
        // itself; the profile screen then shows the new value, and the backend is checked for all
        // three at the end.
        String token = Host.user("13700000002");
        EditDataActivity data = Robolectric.buildActivity(EditDataActivity.class).setup().get();
        Host.waitForText(data, "用户0002");

        click(data, R.id.ll_grade);
        GradeActivity grade = Host.next(data);
        // pick counts from 1, so 3 taps the grid's third item, at adapter position 2.
        pick(grade.findViewById(R.id.gv_grade), 3);
        Host.waitUntil(grade::isFinishing);
        Host.waitForText(data, "三级");

        click(data, R.id.ll_jobtitle);
        JobTitleActivity title = Host.next(data);
        pick(title.findViewById(R.id.gv_grade), 3);
        Host.waitUntil(title::isFinishing);
        Host.waitForText(data, "主治医师");

        click(data, R.id.ll_nickname);
        EditNickNameActivity nickname = Host.next(data);
        type(nickname, R.id.et_name, "李医生");
        click(nickname, R.id.tv_save);
        Host.waitUntil(nickname::isFinishing);
        Host.waitForText(data, "李医生");

        // The avatar: a photo from the camera, cropped by the system, then uploaded.
        String photo = info(token).getString("user_photo");
        // The user_photo value read just above is the baseline for the final wait. Tapping the
        // avatar opens a dialog whose take-photo button starts the camera.
        click(data, R.id.iv_logo);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_phote).performClick();
        Intent camera = startedForResult(data);
        // The camera is answered OK with no data; the screen then starts the crop, whose
        // EXTRA_OUTPUT names the file the result goes to.
        shadowOf(data).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = startedForResult(data);
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream file = new FileOutputStream(out.getPath())) {
            // An 8×8 PNG is written at that output path, since no real crop runs in the test.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, file);
        }
        shadowOf(data).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The upload has landed only once the backend's user_photo differs from the value read
        // before the tap.
        Host.waitUntil(() -> !photo.equals(info(token).getString("user_photo")));

        JSONObject info = info(token);
        assertEquals("三级", info.getString("hospital_level"));
        assertEquals("主治医师", info.getString("professional"));
        assertEquals("李医生", info.getString("user_nickname"));
    }

    @Test
    public void nicknameIsSavedWhenTheStoredAvatarFileIsGone() throws Exception {
        String token = Host.user("13700000006");
        // The stored avatar path points into the cache dir where no file exists; the save must
        // still reach the backend.
        PreferenceApp.getInstance().setStringValue("user_photo", RuntimeEnvironment.getApplication().getCacheDir() + "/gone.jpg");
        EditNickNameActivity nickname = Robolectric.buildActivity(EditNickNameActivity.class).setup().get();
        type(nickname, R.id.et_name, "王医生");
        click(nickname, R.id.tv_save);
        Host.waitUntil(nickname::isFinishing);
        assertEquals("王医生", info(token).getString("user_nickname"));
    }

    @Test
    public void emailIsSavedWhenTheStoredAvatarFileIsGone() throws Exception {
        String token = Host.user("13700000007");
        PreferenceApp.getInstance().setStringValue("user_photo", RuntimeEnvironment.getApplication().getCacheDir() + "/gone.jpg");
        EditEmailActivity email = Robolectric.buildActivity(EditEmailActivity.class).setup().get();
        type(email, R.id.et_email, "wang@example.com");
        click(email, R.id.tv_save);
        Host.waitUntil(email::isFinishing);
        assertEquals("wang@example.com", info(token).getString("user_email"));
    }

    @Test
    public void medalTaskIsClaimedFromItsDetailAndItsNotice() throws Exception {
        String token = Host.user("13700000003");
        // One share is reported straight to the backend, so the share task shows one of its two
        // steps done and has points to claim.
        Host.post("usershare/shareCallBack", "_token_=" + token);
        MyMedalAct medals = Robolectric.buildActivity(MyMedalAct.class).setup().get();
        Host.waitForText(medals, "当前积分: 0");
        Host.waitForText(medals, "1/2");

        // The grid's second item opens the task list; the list's second row opens its detail.
        pick(medals.findViewById(R.id.gvOtherTask), 2);
        TaskListAct list = Host.next(medals);
        Host.waitForText(list, "分享达人");
        pick(list.findViewById(R.id.lvTask), 2);
        TaskDetailAct detail = Host.next(list);
        Host.waitForText(detail, "点击领取");
        // Passes only if column_id was sent as a parameter of its own, either first or after
        // another, not as the tail of a longer name.
        assertTrue(Host.backend().queries().stream().anyMatch(query -> query.contains("&column_id=") || query.startsWith("column_id=")));
        click(detail, R.id.tvTaskBtn);
        Host.waitForText(detail, "已领取");
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        // One claim gives 10 points, read back from the backend rather than from the screen.
        assertEquals(10, Host.post("usertask/myTaskList", "_token_=" + token).getJSONObject("data").getIntValue("integral"));

        // A task done later is told in its notice, whose button opens the task to claim.
        Host.post("user/doUserInfo", "hospital_type=医院&professional=主治医师&office=外科&_token_=" + token);
        // Filling in hospital type, title and office completes a further task; remindTask returns
        // it as a JSON string, from which the notice dialog is built.
        String task = Host.post("usertask/remindTask", "_token_=" + token).getString("data");
        new TaskNoticeDialog(medals, GsonUtil.fromJson(task, TaskBean.class)).builder().show();
        assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您已完成任务「完善资料」"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvLq).performClick();
        TaskDetailAct notice = Host.next(medals);
        Host.waitForText(notice, "点击领取");
        click(notice, R.id.tvTaskBtn);
        Host.waitForText(notice, "已领取");
        // The second claim takes the total from 10 to 30, so this task is worth 20.
        assertEquals(30, Host.post("usertask/myTaskList", "_token_=" + token).getJSONObject("data").getIntValue("integral"));
    }

    @Test
    public void aClaimedTaskRowClaimsNothingMore() throws Exception {
        String token = Host.user("13700000006");
        Host.post("usershare/shareCallBack", "_token_=" + token);
        MyMedalAct medals = Robolectric.buildActivity(MyMedalAct.class).setup().get();
        Host.waitForText(medals, "1/2");
        pick(medals.findViewById(R.id.gvOtherTask), 2);
        TaskListAct list = Host.next(medals);
        Host.waitForText(list, "领取");
        // The row's status button claims on its own, without opening the detail.
        taskStatus(list, "分享达人").performClick();
        Host.waitForText(list, "已领取");
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        Host.settle();
        // Settling and clearing the dialog record first means any dialog seen after the second tap
        // comes from that tap alone.
        ShadowDialog.reset();
        // The claimed row starts no claim ("领取中...") again.
        taskStatus(list, "分享达人").performClick();
        assertNull(ShadowDialog.getLatestDialog());
        Host.settle();
        // Still 10 points: the second tap added nothing.
        assertEquals(10, Host.post("usertask/myTaskList", "_token_=" + token).getJSONObject("data").getIntValue("integral"));
    }

    @Test
    public void thirdPartyAccountRegistersAPhoneAndPassword() throws Exception {
        String mobile = "13700000004";
        // The guide's static fields carry the third-party sign-in into the register screens; the
        // backend must bind this open id to the new phone.
        GuideActivity.zcType = 1;
        GuideActivity.open_id = "wx-old-4";
        GuideActivity.third_nick_name = "微信老用户";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThirdPhoneAct.class).putExtra(ThirdPhoneAct.THIRD_NAME, "微信老用户");
        ThirdPhoneAct phone = Robolectric.buildActivity(ThirdPhoneAct.class, intent).setup().get();
        type(phone, R.id.et_phone, mobile);
        click(phone, R.id.tv_next);

        // nextScreen waits until the phone screen has started the code screen before opening it.
        ThirdCodeAct code = nextScreen(phone);
        // The backend's recorded SMS code for this mobile is typed one digit per box.
        typeCode(code, Host.backend().smsCode(mobile));
        click(code, R.id.tv_next);

        ThirdPwdAct pwd = nextScreen(code);
        type(pwd, R.id.et_pwd, "wechat123");
        click(pwd, R.id.tv_next);

        Host.waitUntil(() -> shadowOf(pwd).peekNextStartedActivity() != null);
        assertEquals(GradeActivity.class.getName(), shadowOf(pwd).getNextStartedActivity().getComponent().getClassName());
        // Registering leaves a token stored, which is used here to ask which accounts are bound.
        JSONObject bound = Host.post("user/bindAccountList", "_token_=" + SPUtil.Token()).getJSONObject("data");
        assertEquals(mobile, bound.getString("mobile"));
        assertEquals("wx-old-4", bound.getString("wx_open_id"));
        // The password goes in the request's body, not its address.
        assertTrue(Host.backend().queries().stream().noneMatch(query -> query.contains("wechat123")));
    }

    @Test
    public void forgottenPasswordIsSetAgainWithAnSmsCode() throws Exception {
        String mobile = Host.register("13700000005", "secret");
        // The type extra 忘记密码 chooses the forgotten-password path of the phone screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditPhoneActivity.class).putExtra("type", "忘记密码");
        EditPhoneActivity edit = Robolectric.buildActivity(EditPhoneActivity.class, intent).setup().get();
        type(edit, R.id.et_phone, mobile);
        click(edit, R.id.tv_next);

        AuthSmsActivity sms = nextScreen(edit);
        typeCode(sms, Host.backend().smsCode(mobile));
        click(sms, R.id.tv_next);

        SettingPwdActivity pwd = nextScreen(sms);
        type(pwd, R.id.pwd_password, "renewed1");
        click(pwd, R.id.setting_over);
        Host.waitUntil(pwd::isFinishing);
        assertEquals("密码设置成功，请重新登录", ShadowToast.getTextOfLatestToast());
        // A login with the new password must return code "0", the value the test takes as success.
        assertEquals("0", Host.post("user/doLogin", "mobile=" + mobile + "&password=renewed1").getString("code"));
    }

    /** Waits for the screen the given one starts, and opens it. */
    private static <T extends Activity> T nextScreen(Activity from) throws Exception {
        // peek leaves the started intent in place for Host.next to take; without this wait, next
        // fails if the screen's request has not answered yet.
        Host.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return Host.next(from);
    }

    /** The profile as the backend holds it. */
    private static JSONObject info(String token) throws Exception {
        return Host.post("user/userInfo", "_token_=" + token).getJSONObject("data");
    }

    /** The status button of the task list's row named so, as laid out. */
    private static View taskStatus(TaskListAct list, String name) {
        // Only rows laid out as list children are searched, so the row must be on screen; a
        // missing name fails the test.
        ListView tasks = list.findViewById(R.id.lvTask);
        for (int i = 0; i < tasks.getChildCount(); i++) {
            View row = tasks.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tvTaskName)).getText().toString())) {
                return row.findViewById(R.id.tvStatus);
            }
        }
        throw new AssertionError("no task " + name);
    }

    /** Taps the item at the position (from 1) of a grid or list. */
    private static void pick(AdapterView<?> view, int position) {
        // The row view is made fresh from the adapter at position - 1, so position 1 is index 0;
        // that same index is also passed as the item id.
        view.performItemClick(view.getAdapter().getView(position - 1, null, view), position - 1, position - 1);
    }

    /** Types the code into the six boxes of a code screen. */
    private static void typeCode(Activity activity, String code) {
        // Each box gets one character, so the code needs at least six; a shorter one throws in
        // substring.
        int[] boxes = {R.id.et1, R.id.et2, R.id.et3, R.id.et4, R.id.et5, R.id.et6};
        for (int i = 0; i < boxes.length; i++) {
            type(activity, boxes[i], code.substring(i, i + 1));
        }
    }

    /** Types into a box that the user sees. */
    private static void type(Activity activity, int id, String text) {
        // isShown is false for a view that is gone, hidden or inside a hidden parent, which
        // setText alone would not notice.
        assertTrue(activity.findViewById(id).isShown());
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps a view that the user sees. */
    private static void click(Activity activity, int id) {
        assertTrue(activity.findViewById(id).isShown());
        activity.findViewById(id).performClick();
    }

    /** The screen started for a result, taken off both of the records of started screens. */
    private static Intent startedForResult(Activity activity) {
        // A start for a result is recorded in both lists, so the plain one is drained first;
        // otherwise a later getNextStartedActivity or Host.next would find this intent again.
        shadowOf(activity).getNextStartedActivity();
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }
}
