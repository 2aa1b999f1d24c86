/*
 * Robolectric end-to-end tests of the account screens. Each test signs a user in or registers one
 * through Host, types into EditTexts, clicks views, waits for the next started screen or the
 * latest toast, and then checks the saved state by posting to the backend's API with the token
 * stored in SPUtil. Helpers at the bottom open screens for a result and answer them by hand, stand
 * in for the album and the system crop screen, pick rows from list dialogs, and find views by the
 * text they show. ShadowToast, ShadowDialog and the activities' started-intent records are shared
 * by these helpers, so each test reads them in the order its screens produce them.
 */
package com.galtatix.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galtatix.media.activity.AboutActivity;
import com.galtatix.media.activity.ActAuthActivity;
import com.galtatix.media.activity.ActAuthStatusActivity;
import com.galtatix.media.activity.ActBindActivity;
import com.galtatix.media.activity.ActEditActivity;
import com.galtatix.media.activity.ActInfoActivity;
import com.galtatix.media.activity.ActUploadActivity;
import com.galtatix.media.activity.ClassApplyActivity;
import com.galtatix.media.activity.ClassOpenActivity;
import com.galtatix.media.activity.ForgetPwdActivity;
import com.galtatix.media.activity.GuideActivity;
import com.galtatix.media.activity.HospitalActivity;
import com.galtatix.media.activity.HospitalJobActivity;
import com.galtatix.media.activity.LabelLinkRecyclerActivity;
import com.galtatix.media.activity.LoginActivity;
import com.galtatix.media.activity.MessageActivity;
import com.galtatix.media.activity.RegisterActivity;
import com.galtatix.media.activity.RegisterAddFollowersActivity;
import com.galtatix.media.activity.RegisterSuccessActivity;
import com.galtatix.media.activity.ResetCodeActivity;
import com.galtatix.media.activity.ResetPhoneActivity;
import com.galtatix.media.activity.SettingActivity;
import com.galtatix.media.activity.SettingPwdActivity;
import com.galtatix.media.activity.SmsCodeActivity;
import com.galtatix.media.activity.UploadDoctorCardActivity;
import com.galtatix.media.activity.WorkUnitCreateActivity;
import com.galtatix.media.activity.WorkUnitUpdateActivity;
import com.galtatix.media.tooler.SPUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.WheelView;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The account jobs: register, forgotten password, the work-unit profile, my info and its fields,
 * followed departments, messages, doctor authentication, settings, bindings and the open-class form.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void setUp() throws Exception {
        Host.backend();
        // The file provider keeps its roots from an earlier test's folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is private and static, so it has to be made accessible and is read with a null
        // instance; clearing it makes FileProvider build its roots anew for this test's app
        // folders.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Granting these up front lets the camera and album paths run without a runtime permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void settle() throws Exception {
        // Runs after every test, whether it passed or failed.
        Host.settle();
    }

    // ------------------------------------------------------------------ job 5: register

    @Test
    public void registerWithSmsCodeAndPasswordLogsIn() throws Exception {
        String mobile = "13900000001";
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // before text is typed into them.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.register_phone, mobile);
        register.findViewById(R.id.register_next).performClick();

        // The click goes through the backend before the code screen starts, hence the wait; the
        // register screen finishes itself once the code screen is open.
        SmsCodeActivity sms = nextScreen(register);
        assertTrue(register.isFinishing());
        assertTrue(Host.texts(sms).contains(mobile));
        // The code comes from the test backend for this mobile, as a user would read it from an
        // SMS.
        type(sms, R.id.sms_code, Host.backend().smsCode(mobile));
        sms.findViewById(R.id.sms_next).performClick();

        SettingPwdActivity pwd = nextScreen(sms);
        // ZC is the value the register path passes; the forgotten-password path passes WJ instead.
        assertEquals("ZC", pwd.getIntent().getStringExtra("init"));
        type(pwd, R.id.pwd_password, "first1");
        pwd.findViewById(R.id.setting_over).performClick();

        RegisterSuccessActivity success = nextScreen(pwd);
        assertTrue(GaltaTixBase.isLogin());
        // The profile is read with the token the app has just stored, which shows that the login
        // saved the new account's token.
        assertEquals(mobile, api("user/userInfo", "").getString("user_login"));
        success.findViewById(R.id.register_success_main).performClick();
        // assertStarted takes the next started intent, so only the screen opened by this click is
        // checked.
        assertStarted(success, MainActivity.class);
        assertTrue(success.isFinishing());
    }

    @Test
    public void registerRefusesBadOrTakenPhoneAndShortPassword() throws Exception {
        String taken = Host.register("13900000002", "secret");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.register_phone, "1390000");
        register.findViewById(R.id.register_next).performClick();
        // A 7-digit number is refused before any request, so the toast can be read at once; the
        // taken number needs the backend, hence the wait below.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(register, R.id.register_phone, taken);
        register.findViewById(R.id.register_next).performClick();
        waitForToast("手机号已经存在");
        // A taken number opens no screen.
        assertNull(shadowOf(register).getNextStartedActivity());

        // The password screen as the code screen opens it.
        String mobile = "13900000003";
        // As the register screen would, posts step one for this mobile before its code is read.
        Host.post("user/doRegister", "step=1&mobile=" + mobile);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingPwdActivity.class)
                .putExtra("code", Host.backend().smsCode(mobile)).putExtra("mobile", mobile).putExtra("init", "ZC");
        // Built straight from an intent carrying the extras the code screen sets, so no UI steps
        // come before it.
        SettingPwdActivity pwd = Robolectric.buildActivity(SettingPwdActivity.class, intent).setup().get();
        type(pwd, R.id.pwd_password, "short");
        pwd.findViewById(R.id.setting_over).performClick();
        assertEquals("密码格式不正确", ShadowToast.getTextOfLatestToast());
        // Login with the refused password answers 30509, not the 0 a working login gives, so no
        // usable account has that password.
        assertEquals(30509, Host.post("user/doLogin", "mobile=" + mobile + "&password=short").getIntValue("code"));
    }

    @Test
    public void wechatAccountWithoutAPhoneRegistersOneAndStaysBound() throws Exception {
        String mobile = "13900000018";
        // The wechat() intent carries the open id and third-party name, and the greeting shows
        // that name.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, wechat("wx-18")).setup().get();
        assertTrue(Host.texts(register).contains("Hi，微信医生"));
        type(register, R.id.register_phone, mobile);
        register.findViewById(R.id.register_next).performClick();

        SmsCodeActivity sms = nextScreen(register);
        type(sms, R.id.sms_code, Host.backend().smsCode(mobile));
        sms.findViewById(R.id.sms_next).performClick();
        SettingPwdActivity pwd = nextScreen(sms);
        type(pwd, R.id.pwd_password, "wechat1");
        pwd.findViewById(R.id.setting_over).performClick();

        nextScreen(pwd);
        assertTrue(GaltaTixBase.isLogin());
        // The one account lists both the new mobile and the WeChat open id, so the binding
        // survived registration.
        JSONObject bound = api("user/bindAccountList", "");
        assertEquals(mobile, bound.getString("mobile"));
        assertEquals("wx-18", bound.getString("wx_open_id"));
    }

    @Test
    public void wechatAccountWithAKnownPhoneLogsStraightIn() throws Exception {
        // The mobile already has an account, so the code screen should skip the password step.
        String mobile = Host.register("13900000019", "secret");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, wechat("wx-19")).setup().get();
        type(register, R.id.register_phone, mobile);
        register.findViewById(R.id.register_next).performClick();

        SmsCodeActivity sms = nextScreen(register);
        type(sms, R.id.sms_code, Host.backend().smsCode(mobile));
        sms.findViewById(R.id.sms_next).performClick();
        // peek leaves the intent in place for assertStarted to take.
        Host.waitUntil(() -> shadowOf(sms).peekNextStartedActivity() != null);
        assertStarted(sms, MainActivity.class);
        assertTrue(sms.isFinishing());
        assertTrue(GaltaTixBase.isLogin());
        assertEquals("wx-19", api("user/bindAccountList", "").getString("wx_open_id"));
    }

    // ------------------------------------------------------------------ job 6: forgot password

    @Test
    public void forgotPasswordSetsANewOne() throws Exception {
        String mobile = Host.register("13900000004", "oldpass");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_forget).performClick();

        ForgetPwdActivity forget = Host.next(login);
        // Spaces around the number check that the screen trims the input before using it.
        type(forget, R.id.login_phone, " " + mobile + " ");
        forget.findViewById(R.id.forget_next).performClick();

        SmsCodeActivity sms = Host.next(forget);
        assertEquals("WJ", sms.getIntent().getStringExtra("init"));
        // The code screen asks for the code itself.
        waitForToast("验证码发送成功");
        // The code is read only after the send-success toast, so the request that sent it has
        // already been answered.
        type(sms, R.id.sms_code, Host.backend().smsCode(mobile));
        sms.findViewById(R.id.sms_next).performClick();

        SettingPwdActivity pwd = nextScreen(sms);
        type(pwd, R.id.pwd_password, "newpass");
        pwd.findViewById(R.id.setting_over).performClick();
        waitForToast("密码设置成功，请重新登录");
        assertTrue(pwd.isFinishing());
        // Resetting a password logs nobody in; the user has to log in again.
        assertFalse(GaltaTixBase.isLogin());
        // The old password now fails with 30511 and the new one succeeds with 0.
        assertEquals(30511, Host.post("user/doLogin", "mobile=" + mobile + "&password=oldpass").getIntValue("code"));
        assertEquals(0, Host.post("user/doLogin", "mobile=" + mobile + "&password=newpass").getIntValue("code"));
    }

    // ------------------------------------------------------------------ job 7: onboarding profile

    @Test
    public void registeredUserFillsHospitalJobAndFollowers() throws Exception {
        Host.user("13900000005");
        RegisterSuccessActivity success = Robolectric.buildActivity(RegisterSuccessActivity.class).setup().get();
        success.findViewById(R.id.register_success_perfect).performClick();

        WorkUnitCreateActivity unit = Host.next(success);
        unit.findViewById(R.id.unit_hospital_box).performClick();

        HospitalActivity hospital = nextScreen(unit);
        assertEquals("Create", hospital.getIntent().getStringExtra("init"));
        type(hospital, R.id.hospital_search, "华西");
        // Search results come from the backend, so the test waits until the hospital name is shown
        // before clicking it.
        Host.waitForText(hospital, "四川大学华西医院");
        clickText(hospital.findViewById(R.id.hospital_recycler), "四川大学华西医院");
        assertEquals("四川大学华西医院", ((TextView) hospital.findViewById(R.id.hospital_search)).getText().toString());
        // A click before the listener is set would do nothing, so the test waits for the listener
        // first.
        Host.waitUntil(() -> hospital.findViewById(R.id.hospital_level_select).hasOnClickListeners());
        hospital.findViewById(R.id.hospital_level_select).performClick();
        pick("三级甲等");
        hospital.findViewById(R.id.hospital_next).performClick();

        HospitalJobActivity job = nextScreen(hospital);
        job.findViewById(R.id.hospital_job_select).performClick();
        pick("主治医师");
        Host.waitUntil(() -> job.findViewById(R.id.hospital_section_select).hasOnClickListeners());
        job.findViewById(R.id.hospital_section_select).performClick();
        // The section dialog is confirmed without moving either wheel, and the test expects 内科 -
        // 感染科 from this.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        Host.waitForText(job, "内科 - 感染科");
        job.findViewById(R.id.hospital_confirm).performClick();

        RegisterAddFollowersActivity followers = nextScreen(job);
        // Opening the followers screen finishes both the job screen and the hospital screen.
        assertTrue(job.isFinishing());
        assertTrue(hospital.isFinishing());
        Host.waitForText(followers, "心血管内科");
        clickText(followers.findViewById(R.id.lv_home), "心血管内科");
        clickText(followers.findViewById(R.id.lv_home), "骨科");
        followers.findViewById(R.id.follower_button).performClick();
        Host.waitUntil(() -> shadowOf(followers).peekNextStartedActivity() != null);
        assertStarted(followers, MainActivity.class);
        // The success screen that started onboarding is finished as well.
        assertTrue(success.isFinishing());

        JSONObject info = api("user/userInfo", "");
        // The hospital flow saves the type 医院 along with the chosen fields.
        assertEquals("医院", info.getString("hospital_type"));
        assertEquals("四川大学华西医院", info.getString("hospital_name"));
        assertEquals("三级甲等", info.getString("hospital_level"));
        assertEquals("主治医师", info.getString("professional"));
        assertEquals("内科", info.getString("office"));
        assertEquals("感染科", info.getString("second_office"));
        // The two clicked departments come back as ids 11 and 22, in the order the backend lists
        // its groups.
        assertEquals(Arrays.asList("11", "22"), followed());
    }

    @Test
    public void certifyDialogLeadsToOtherUnitAndClosesOnceSaved() throws Exception {
        Host.user("13900000006");
        // The controller is kept so the same activity can be paused and resumed later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The certification dialog shows only after start-up requests finish, so the test waits
        // for it to appear.
        Host.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog certify = ShadowDialog.getLatestDialog();
        certify.findViewById(R.id.goCertificationClick).performClick();

        WorkUnitUpdateActivity unit = Host.next(main);
        unit.findViewById(R.id.unit_other_box).performClick();

        ActEditActivity edit = nextScreen(unit);
        // The other-unit box opens the generic edit screen with EDIT_TYPE unit_address, which sets
        // its title.
        assertEquals("unit_address", edit.getIntent().getStringExtra("EDIT_TYPE"));
        assertEquals("工作单位名称", ((TextView) edit.findViewById(R.id.edit_title)).getText().toString());
        type(edit, R.id.edit_value, "市疾控中心");
        edit.findViewById(R.id.edit_button).performClick();
        Host.waitUntil(edit::isFinishing);
        assertTrue(unit.isFinishing());

        // Back on the main screen the dialog is gone.
        controller.pause().resume();
        assertFalse(certify.isShowing());
        JSONObject info = api("user/userInfo", "");
        assertEquals("其他", info.getString("hospital_type"));
        assertEquals("市疾控中心", info.getString("unit_address"));
        // The app keeps a local flag in SPUtil that it reads when deciding whether to show the
        // certification dialog again.
        assertTrue((Boolean) SPUtil.get("goCertificationOK", false));
        assertEquals("1", api("user/remindAuth", "").getString("is_authentication"));
    }

    // ------------------------------------------------------------------ job 8: edit a profile field

    @Test
    public void editFieldRefusesEmptyAndBadEmailThenSaves() throws Exception {
        Host.user("13900000007");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActEditActivity.class).putExtra("EDIT_TYPE", "user_email");
        ActEditActivity edit = Robolectric.buildActivity(ActEditActivity.class, intent).setup().get();
        assertEquals("电子邮箱", ((TextView) edit.findViewById(R.id.edit_title)).getText().toString());
        // Input made only of spaces counts as empty.
        type(edit, R.id.edit_value, "  ");
        edit.findViewById(R.id.edit_button).performClick();
        assertEquals("电子邮箱不能为空", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.edit_value, "doctor.example");
        edit.findViewById(R.id.edit_button).performClick();
        assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
        // Neither refused value reached the backend; the email stays empty.
        assertEquals("", api("user/userInfo", "").getString("user_email"));

        type(edit, R.id.edit_value, "doctor@example.com");
        edit.findViewById(R.id.edit_button).performClick();
        Host.waitUntil(edit::isFinishing);
        // On success the edit screen finishes with result code 1004, and the info screen is handed
        // that code in myInfoShowsProfileAndSavesEachChange.
        assertEquals(1004, shadowOf(edit).getResultCode());
        assertEquals("doctor@example.com", api("user/userInfo", "").getString("user_email"));
    }

    // ------------------------------------------------------------------ job 9: my info

    @Test
    public void myInfoShowsProfileAndSavesEachChange() throws Exception {
        Host.user("13900000008");
        // The profile is filled in through the API before any screen opens, so the info screen
        // shows it when it first loads.
        api("user/doUserInfo", "hospital_type=医院&hospital_name=北京协和医院&hospital_level=三级甲等&office=外科&second_office=骨科");
        MainActivity main = mine("用户0008");
        main.findViewById(R.id.mine_to_login).performClick();
        ActInfoActivity info = Host.next(main);
        Host.waitForText(info, "北京协和医院");
        // Office and second office are shown joined by " - ".
        assertTrue(Host.texts(info).contains("外科 - 骨科"));

        info.findViewById(R.id.info_sex).performClick();
        pick("男");
        info.findViewById(R.id.info_level).performClick();
        pick("二级甲等");
        info.findViewById(R.id.info_section).performClick();
        Dialog offices = ShadowDialog.getLatestDialog();
        // Index 2 of the first wheel, once confirmed, is expected to show as 医技 - 影像科.
        offices.<WheelView>findViewById(R.id.wheel_one).setCurrentItem(2);
        offices.findViewById(R.id.dialog_confirm).performClick();
        assertTrue(Host.texts(info).contains("男"));
        assertTrue(Host.texts(info).contains("医技 - 影像科"));
        // Each choice is saved in the background, so the test polls until all four fields match;
        // sex 1 is what 男 saves.
        Host.waitUntil(() -> {
            JSONObject saved = api("user/userInfo", "");
            return saved.getIntValue("sex") == 1 && "二级甲等".equals(saved.getString("hospital_level"))
                    && "医技".equals(saved.getString("office")) && "影像科".equals(saved.getString("second_office"));
        });

        // A text field opens the edit screen; back here the profile is read again.
        info.findViewById(R.id.info_nickname).performClick();
        // startedForResult takes the intent off both started records, so later checks see only
        // newer screens.
        Intent started = startedForResult(info);
        assertEquals("user_nickname", started.getStringExtra("EDIT_TYPE"));
        ActEditActivity edit = Robolectric.buildActivity(ActEditActivity.class, started).setup().get();
        type(edit, R.id.edit_value, "王医生");
        edit.findViewById(R.id.edit_button).performClick();
        Host.waitUntil(edit::isFinishing);
        // Robolectric does not pass one activity's result to another, so the edit screen's result
        // code is handed back by hand.
        shadowOf(info).receiveResult(started, shadowOf(edit).getResultCode(), null);
        Host.waitForText(info, "王医生");

        // The avatar: a picture from the album, cropped by the system, then uploaded.
        String photo = api("user/userInfo", "").getString("user_photo");
        info.findViewById(R.id.info_header).performClick();
        pick("从相册选择");
        File picked = picture("album.jpg", "avatar");
        Intent album = startedForResult(info);
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // The album answer carries the picked file's URI, and the screen then starts the crop that
        // crop() answers.
        shadowOf(info).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        crop(info, "avatar");
        Host.waitUntil(() -> !photo.equals(api("user/userInfo", "").getString("user_photo")));
        // The uploaded body reads avatar, the text crop() wrote to the output path, so what is
        // uploaded is the cropped file and not the album file.
        assertEquals("avatar", download(api("user/userInfo", "").getString("user_photo")));
    }

    @Test
    public void officePickerOpensOnASavedOfficeThatIsNoLongerListed() throws Exception {
        Host.user("13900000031");
        // The saved office pair is one the office picker does not list.
        api("user/doUserInfo", "hospital_type=医院&hospital_name=北京协和医院&office=儿科&second_office=新生儿科");
        MainActivity main = mine("用户0031");
        main.findViewById(R.id.mine_to_login).performClick();
        ActInfoActivity info = Host.next(main);
        Host.waitForText(info, "儿科 - 新生儿科");
        info.findViewById(R.id.info_section).performClick();
        // Confirming at once, with no wheel moved, is expected to show 内科 - 心血管内科 instead of
        // failing on the unlisted value.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        Host.waitForText(info, "内科 - 心血管内科");
    }

    // ------------------------------------------------------------------ job 11: followed departments

    @Test
    public void chooseFollowedDepartments() throws Exception {
        Host.user("13900000009");
        // One department is followed up front, so the list opens with it already selected.
        api("user/doFollower", "followers=11");
        LabelLinkRecyclerActivity labels = Robolectric.buildActivity(LabelLinkRecyclerActivity.class).setup().get();
        RecyclerView recycler = labels.findViewById(R.id.recyclerview);
        Host.waitUntil(() -> recycler.getAdapter() != null);
        // Rows exist only once the adapter is set and the recycler has been measured and laid out.
        layout(recycler);
        assertTrue(find(recycler, "心血管内科", 0).isSelected());
        // "全部" of the second group takes all of it.
        clickText(recycler, "全部", 1);
        // Clicking the already selected 心血管内科 clears it.
        clickText(recycler, "心血管内科", 0);
        assertFalse(find(recycler, "心血管内科", 0).isSelected());
        labels.findViewById(R.id.sub_button).performClick();
        Host.waitUntil(labels::isFinishing);
        // After the click on 全部 and the removal, only 21 and 22 are followed, and 11 is gone.
        assertEquals(Arrays.asList("21", "22"), followed());
    }

    @Test
    public void followingNothingIsRefused() throws Exception {
        Host.user("13900000010");
        LabelLinkRecyclerActivity labels = Robolectric.buildActivity(LabelLinkRecyclerActivity.class).setup().get();
        Host.waitUntil(() -> labels.<RecyclerView>findViewById(R.id.recyclerview).getAdapter() != null);
        // The empty choice is refused without a request, so the toast is read at once and the
        // screen stays open.
        labels.findViewById(R.id.sub_button).performClick();
        assertEquals("至少选择一个关注科室", ShadowToast.getTextOfLatestToast());
        assertFalse(labels.isFinishing());
    }

    // ------------------------------------------------------------------ job 28: messages

    @Test
    public void messagesShowUnreadAndAreThenRead() throws Exception {
        Host.user("13900000011");
        MainActivity main = mine("用户0011");
        main.findViewById(R.id.mine_to_message).performClick();
        MessageActivity messages = Host.next(main);
        Host.waitForText(messages, "欢迎注册，新人优惠券已放入您的账户。");
        // The first row is the welcome message, and its unread marker is still shown in the list.
        View row = messages.<RecyclerView>findViewById(R.id.message_recycler).getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.message_status).getVisibility());
        // Opening the list has already set the backend's unread count to 0.
        assertEquals(0, api("user/messageCount", "").getIntValue("count"));
    }

    // ------------------------------------------------------------------ job 30: doctor authentication

    @Test
    public void doctorAuthenticationWithDoctorCardPhotos() throws Exception {
        Host.user("13900000012");
        MainActivity main = mine("用户0012");
        main.findViewById(R.id.mine_to_auth).performClick();
        ActAuthActivity auth = nextScreen(main);
        auth.findViewById(R.id.upload_wordcard).performClick();
        // The upload dialog's doctor-card choice starts the card screen for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.upload_doctor).performClick();
        Intent cardIntent = startedForResult(auth);
        // The card screen is built from the intent the auth screen started, as the system would
        // build it.
        UploadDoctorCardActivity card = Robolectric.buildActivity(UploadDoctorCardActivity.class, cardIntent).setup().get();
        photo(card, R.id.work_box_front, "front");
        photo(card, R.id.work_box_back, "back");
        card.findViewById(R.id.right_layout).performClick();
        // Both the result code and the result intent are handed back by hand, and the auth screen
        // then marks the card as uploaded.
        shadowOf(auth).receiveResult(cardIntent, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        assertEquals("已上传", ((TextView) auth.findViewById(R.id.upload_wordcard_text)).getText().toString());

        type(auth, R.id.idcard_name, "张三");
        type(auth, R.id.user_email, "zhang@example.com");
        auth.findViewById(R.id.submit).performClick();
        waitForToast("信息已提交，等待审核");
        assertTrue(auth.isFinishing());
        JSONObject show = api("userauth/show", "");
        // The submitted application reads is_auth 2, and both card sides download as the text
        // written for them.
        assertEquals(2, show.getIntValue("is_auth"));
        assertEquals("front", download(show.getString("front_doctor_card")));
        assertEquals("back", download(show.getString("back_doctor_card")));

        // With an application on file, the same entry now opens the status screen instead of the
        // form.
        main.findViewById(R.id.mine_to_auth).performClick();
        ActAuthStatusActivity status = nextScreen(main);
        assertTrue(Host.texts(status).contains("已认证"));
        assertEquals(View.GONE, status.findViewById(R.id.reauth).getVisibility());
    }

    @Test
    public void doctorCardIsCroppedInTheShapeItIsSaved() throws Exception {
        Intent cardIntent = new Intent(RuntimeEnvironment.getApplication(), UploadDoctorCardActivity.class);
        UploadDoctorCardActivity card = Robolectric.buildActivity(UploadDoctorCardActivity.class, cardIntent).setup().get();
        card.findViewById(R.id.work_box_front).performClick();
        pick("从相册选择");
        Intent album = startedForResult(card);
        shadowOf(card).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("card.jpg", "card"))));
        Intent crop = startedForResult(card);
        // The frame the user crops has the saved picture's shape, so the card is not stretched.
        assertEquals(crop.getIntExtra("outputX", 0) * crop.getIntExtra("aspectY", 0),
                crop.getIntExtra("outputY", 0) * crop.getIntExtra("aspectX", 0));
    }

    @Test
    public void refusedAuthenticationShowsWhyAndLeadsBackToTheForm() throws Exception {
        Host.user("13900000013");
        // The application carries only a name, and the status screen then shows it as refused.
        api("userauth/save", "name=李四");
        MainActivity main = mine("用户0013");
        main.findViewById(R.id.mine_to_auth).performClick();
        ActAuthStatusActivity status = nextScreen(main);
        assertTrue(Host.texts(status).contains("审核失败"));
        assertTrue(Host.texts(status).contains("资料不完整"));
        status.findViewById(R.id.reauth).performClick();
        ActAuthActivity auth = Host.next(status);
        assertTrue(status.isFinishing());

        // The form wants a card photo.
        type(auth, R.id.idcard_name, "李四");
        type(auth, R.id.user_email, "li@example.com");
        auth.findViewById(R.id.submit).performClick();
        // The photo check runs before any request, so the toast is read at once.
        assertEquals("请上传工作证或医师证照片", ShadowToast.getTextOfLatestToast());
        // is_auth stays 3, so the refused submit never reached the backend.
        assertEquals(3, api("userauth/show", "").getIntValue("is_auth"));

        // The upload screen, as the Mine tab builds it, offers the form too.
        Intent upload = new Intent(RuntimeEnvironment.getApplication(), ActUploadActivity.class)
                .putExtra("result", api("userauth/show", "").toString());
        ActUploadActivity steps = Robolectric.buildActivity(ActUploadActivity.class, upload).setup().get();
        // The upload screen shows its dialog on start, and auth_jump opens the form and finishes
        // the upload screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.auth_jump).performClick();
        assertTrue(Host.next(steps) instanceof ActAuthActivity);
        assertTrue(steps.isFinishing());
    }

    // ------------------------------------------------------------------ job 33: settings, about, logout

    @Test
    public void settingsShowAboutAndLogOut() throws Exception {
        String token = Host.user("13900000014");
        MainActivity main = mine("用户0014");
        main.findViewById(R.id.mine_to_setting).performClick();
        SettingActivity setting = Host.next(main);
        setting.findViewById(R.id.setting_about).performClick();
        AboutActivity about = Host.next(setting);
        // The about text comes from the backend, so the test waits for it to appear.
        Host.waitForText(about, "一款面向医生的医学知识学习应用：专栏、音视频课程与临床研究随访。");

        setting.findViewById(R.id.setting_exit).performClick();
        assertFalse(GaltaTixBase.isLogin());
        // Logging out starts the guide screen and finishes both the settings screen and the main
        // screen beneath it.
        assertEquals(GuideActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        assertTrue(setting.isFinishing());
        assertTrue(main.isFinishing());
        // The backend forgets the token.
        Host.waitUntil(() -> Host.post("user/userInfo", "_token_=" + token).getIntValue("code") == 30513);

        // A fresh settings screen with nobody logged in hides the binding and exit entries.
        SettingActivity loggedOut = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.GONE, loggedOut.findViewById(R.id.setting_bind).getVisibility());
        assertEquals(View.GONE, loggedOut.findViewById(R.id.setting_exit).getVisibility());
    }

    // ------------------------------------------------------------------ job 34: bindings, phone

    @Test
    public void unbindWechatAndChangeThePhone() throws Exception {
        String mobile = "13900000015", newMobile = "13900000016";
        Host.user(mobile);
        // A WeChat binding is set up first, so the bind screen has one to undo.
        api("user/bindThirdAccount", "type=wx&open_id=wx-15&nickname=微信医生");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.setting_bind).performClick();
        ActBindActivity bind = Host.next(setting);
        Host.waitForText(bind, "微信医生");
        assertTrue(Host.texts(bind).contains(mobile));
        // The second platform is unbound and reads 未绑定.
        assertEquals("未绑定", ((TextView) bind.findViewById(R.id.wb_nick)).getText().toString());

        bind.findViewById(R.id.bind_wx).performClick();
        // Unbinding asks for confirmation before it sends the request.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        waitForToast("解除绑定成功");
        assertEquals("", api("user/bindAccountList", "").getString("wx_open_id"));
        assertEquals("去绑定", ((TextView) bind.findViewById(R.id.bind_wx)).getText().toString());
        // Binding asks the platform's app, which is not here.
        bind.findViewById(R.id.bind_wb).performClick();
        // Idling the main looper runs the posted failure, so its toast exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("失败"));

        bind.findViewById(R.id.reset_phone).performClick();
        ResetCodeActivity oldCode = Host.next(bind);
        // The old number's code is sent as soon as the screen opens, hence the wait for the toast.
        waitForToast("验证码发送成功");
        type(oldCode, R.id.sms_code, Host.backend().smsCode(mobile));
        oldCode.findViewById(R.id.sms_next).performClick();
        ResetPhoneActivity phone = nextScreen(oldCode);
        type(phone, R.id.reset_phone, newMobile);
        phone.findViewById(R.id.reset_next).performClick();
        ResetCodeActivity newCode = nextScreen(phone);
        // The same code screen, in its second step, labels its button 完成.
        assertEquals("完成", ((TextView) newCode.findViewById(R.id.sms_next)).getText().toString());
        type(newCode, R.id.sms_code, Host.backend().smsCode(newMobile));
        newCode.findViewById(R.id.sms_next).performClick();
        Host.waitUntil(newCode::isFinishing);
        assertTrue(phone.isFinishing());
        Host.waitForText(bind, newMobile);
        // The new number logs in with the same password, so the number moved on the same account.
        assertEquals(0, Host.post("user/doLogin", "mobile=" + newMobile + "&password=secret").getIntValue("code"));
    }

    // ------------------------------------------------------------------ job 35: open class application

    @Test
    public void openClassApplicationIsSent() throws Exception {
        ClassOpenActivity open = Robolectric.buildActivity(ClassOpenActivity.class).setup().get();
        open.findViewById(R.id.open_class).performClick();
        // Logged out, the button only shows a toast and opens nothing.
        assertEquals("开课请登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(open).getNextStartedActivity());

        String mobile = "13900000017";
        Host.user(mobile);
        // A unit address is saved first, so the apply form can be checked for it.
        api("user/doUserInfo", "unit_address=市第一人民医院");
        MainActivity main = mine("用户0017");
        main.findViewById(R.id.mine_to_kaike).performClick();
        open = Host.next(main);
        open.findViewById(R.id.open_class).performClick();
        ClassApplyActivity apply = Host.next(open);
        Host.waitForText(apply, mobile);
        assertTrue(Host.texts(apply).contains("市第一人民医院"));

        apply.findViewById(R.id.apply_submit).performClick();
        // The name is checked before the email, so an empty form reports the name first.
        assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
        type(apply, R.id.apply_name, "张医生");
        type(apply, R.id.apply_email, "zhang.example.com");
        apply.findViewById(R.id.apply_submit).performClick();
        assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
        type(apply, R.id.apply_email, "zhang@example.com");
        type(apply, R.id.apply_info, "心衰管理系列课");
        apply.findViewById(R.id.apply_submit).performClick();
        waitForToast("开课申请提交成功");
        assertTrue(apply.isFinishing());
        JSONObject info = api("applyclass/detail", "").getJSONObject("info");
        assertEquals("心衰管理系列课", info.getString("content"));
        assertEquals("张医生", info.getString("full_name"));
        assertEquals(mobile, info.getString("mobile"));
        // Submitting also writes the applicant's name to the profile.
        assertEquals("张医生", api("user/userInfo", "").getString("full_name"));
    }

    // ------------------------------------------------------------------ helpers

    /** The register screen as the guide opens it for a WeChat account bound to no phone. */
    private static Intent wechat(String openId) {
        return new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)
                .putExtra("type", "wx").putExtra("openId", openId).putExtra("thirdName", "微信医生");
    }

    /** A main-API call as the device's user, its data. */
    private static JSONObject api(String uri, String query) throws Exception {
        // The token goes first so the query may be empty, in which case the body ends in "&". Only
        // the data object is returned, so tests that need the reply code call Host.post directly.
        return Host.post(uri, "_token_=" + SPUtil.Token() + "&" + query).getJSONObject("data");
    }

    /**
     * The main screen on its Mine tab, once it shows the name and its start-up reminders are done
     * (so that none of its requests outlives the test).
     */
    private static MainActivity mine(String name) throws Exception {
        // fragmentNo 4 selects the Mine tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("fragmentNo", 4);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Host.waitForText(main, name);
        // reminder_days becomes non-empty once the start-up reminder request has stored it.
        Host.waitUntil(() -> !"".equals(SPUtil.get("reminder_days", "")));
        return main;
    }

    /** The screen started for a result, taken off both of the records of started screens. */
    private static Intent startedForResult(Activity activity) {
        // The same start is recorded in both lists; draining the plain one first keeps nextScreen
        // and assertStarted from taking this intent later.
        shadowOf(activity).getNextStartedActivity();
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    private static void assertStarted(Activity from, Class<? extends Activity> screen) {
        // Takes the next started intent off the record, so each call checks a newer start.
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    /** A picture file as a gallery or camera leaves it. */
    private static File picture(String name, String content) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM/" + name);
        // DCIM may not exist yet under the external files folder, so it is created first.
        file.getParentFile().mkdirs();
        // The file holds the given text instead of image bytes, so an upload can later be matched
        // by downloading it.
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** Does what the system's crop screen does: writes the picture where asked, and answers. */
    private static void crop(Activity activity, String content) throws IOException {
        Intent crop = startedForResult(activity);
        // The system crop action is expected; any other started screen fails here.
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The text is written where EXTRA_OUTPUT points, and the answer has no data intent, so the
        // app has to read the cropped picture from that path.
        Files.write(new File(out.getPath()).toPath(), content.getBytes(StandardCharsets.UTF_8));
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);
    }

    /** Picks a card side from the album: the picture, the system's crop, then the upload. */
    private static void photo(Activity activity, int box, String content) throws Exception {
        activity.findViewById(box).performClick();
        pick("从相册选择");
        Intent album = startedForResult(activity);
        shadowOf(activity).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(content + ".jpg", content))));
        crop(activity, content);
        // After the crop, the latest dialog is the upload's loading dialog, so waiting for it to
        // close waits for the upload.
        Dialog loading = ShadowDialog.getLatestDialog();
        Host.waitUntil(() -> !loading.isShowing());
    }

    private static String download(String url) throws IOException {
        // Runs synchronously, and the body text is compared with what picture() or crop() wrote.
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
    }

    /** The department ids the user follows, as the backend lists them. */
    private static List<String> followed() throws Exception {
        // followerList returns groups, each with a subList; the ids of entries whose follower is
        // true are collected in list order, for example [11, 22] when one entry is followed in
        // each of two groups.
        List<String> ids = new ArrayList<>();
        JSONArray labels = Host.post("user/followerList", "_token_=" + SPUtil.Token()).getJSONArray("data");
        for (int i = 0; i < labels.size(); i++) {
            JSONArray subs = labels.getJSONObject(i).getJSONArray("subList");
            for (int j = 0; j < subs.size(); j++) {
                if (subs.getJSONObject(j).getBooleanValue("follower")) {
                    ids.add(subs.getJSONObject(j).getString("id"));
                }
            }
        }
        return ids;
    }

    /**
     * setText fires the field's text watchers but sends no key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Waits for the screen the given one starts, and opens it. */
    private static <T extends Activity> T nextScreen(Activity from) throws Exception {
        // peek leaves the intent for Host.next to take.
        Host.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        return Host.next(from);
    }

    private static void waitForToast(String text) throws Exception {
        // Only the latest toast is compared, so a matching toast that another toast has already
        // replaced is missed.
        Host.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Picks the row of the latest list dialog that shows the name. */
    private static void pick(String name) {
        // Rows are matched on the name field of the adapter's JSONObject items, and the click is
        // made with a freshly built row view at that position.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.rank_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((JSONObject) list.getAdapter().getItem(i)).getString("name"))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        // Fails the test with the missing row's name instead of clicking nothing.
        throw new AssertionError("no row " + name);
    }

    private static void clickText(View root, String text) {
        clickText(root, text, 0);
    }

    /** Clicks the n-th view under root that shows the text (and is clickable, or in a clickable parent). */
    private static void clickText(View root, String text, int n) {
        // The layout pass comes first, so list rows exist to be searched.
        layout(root);
        View view = find(root, text, n);
        if (view == null) {
            throw new AssertionError("nothing shows " + text);
        }
        // Climbs to the first ancestor that has a click listener, stopping at root, so a label
        // inside a clickable row clicks the row.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View && view != root) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Idling the main looper runs the work the click posted before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays out a list so that its rows exist. */
    private static void layout(View root) {
        // Exactly 1080 px wide and at most 4000 px tall, so a list taller than that lays out only
        // the rows that fit.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
    }

    /** The n-th visible text view under root that shows the text. */
    private static View find(View root, String text, int n) {
        List<View> found = new ArrayList<>();
        collect(root, text, found);
        // n counts from 0 in depth-first order; null is returned when fewer views match.
        return found.size() > n ? found.get(n) : null;
    }

    private static void collect(View view, String text, List<View> found) {
        // Hidden or gone subtrees are skipped, so copies of the text that are not shown are never
        // counted.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    @Test
    public void followersSavedLeaveNoWayBackToTheirScreen() throws Exception {
        Host.user("13900000931");
        // Opened directly instead of from the success screen, so this screen is the only one that
        // has to finish.
        RegisterAddFollowersActivity followers = Robolectric.buildActivity(RegisterAddFollowersActivity.class).setup().get();
        Host.waitForText(followers, "心血管内科");
        clickText(followers.findViewById(R.id.lv_home), "心血管内科");
        followers.findViewById(R.id.follower_button).performClick();
        Host.waitUntil(() -> shadowOf(followers).peekNextStartedActivity() != null);
        assertStarted(followers, MainActivity.class);
        // The followers screen finishes once main starts, so back from main cannot return to it.
        assertTrue(followers.isFinishing());
    }
}
