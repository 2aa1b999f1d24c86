/*
 * Robolectric tests walk the world module's screens against a test backend reached through Host.
 * Most tests create their own logged-in doctor from a unique mobile number and set up patients or
 * answers straight through the world API. They then drive the screen under test and check both
 * what it shows and what the backend holds afterwards. The helpers act for the user: row finds a
 * list row by its text, pick, menu and date answer the newest dialog or pop-up, and choose, open
 * and takePhoto follow a field to the screen it starts. Loads and uploads finish asynchronously,
 * so steps wait through Host or by idling the main looper.
 */
package com.galtatix.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.CommonTabLayout;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.galtatix.media.activity.GuideActivity;
import com.galtatix.media.world.WorldHomeSelectedEntity;
import com.galtatix.media.world.customUI.WorldPdfActivity;
import com.galtatix.media.world.form.FormDataBean;
import com.galtatix.media.world.form.FormFragment;
import com.galtatix.media.world.form.checkbox.FormCheckBoxActivity;
import com.galtatix.media.world.form.dates.FormCheckDatesActivity;
import com.galtatix.media.world.form.inputradio.FormInputRadioActivity;
import com.galtatix.media.world.form.medication.FormMedicationActivity;
import com.galtatix.media.world.form.medication.add.FormMedicationAddActivity;
import com.galtatix.media.world.form.medication.details.FormMedicationDetailsActivity;
import com.galtatix.media.world.form.selectedimage.FormSelectedImageActivity;
import com.galtatix.media.world.form.specimen.details.FormSpecimenDetailsActivity;
import com.galtatix.media.world.form.unitradio.FormUnitRadioActivity;
import com.galtatix.media.world.home.apply.WorldApplyActivity;
import com.galtatix.media.world.home.apply.WorldAuthResultActivity;
import com.galtatix.media.world.home.apply.doctor.WorldDoctorAuthActivity;
import com.galtatix.media.world.home.apply.project.WorldProjectAuthActivity;
import com.galtatix.media.world.home.dataresult.DataResultActivity;
import com.galtatix.media.world.home.declare.WorldDeclareActivity;
import com.galtatix.media.world.home.patient.PatientDetailsActivity;
import com.galtatix.media.world.home.patient.followdetails.FollowDetailsActivity;
import com.galtatix.media.world.home.patient.followlose.FollowLoseActivity;
import com.galtatix.media.world.home.patient.followtask.FollowTaskActivity;
import com.galtatix.media.world.home.patient.patientdetails.basicInfodetails.BasicInfoDetailsActivity;
import com.galtatix.media.world.home.patient.patientdetails.complication.details.ComplicationDetailsActivity;
import com.galtatix.media.world.home.patient.patientdetails.complication.history.list.ComplicationHistoyListActivity;
import com.galtatix.media.world.home.patient.patientdetails.complication.history.list.details.ComplicationHistoryDetailsActivity;
import com.galtatix.media.world.home.patient.patientlist.PatientListActivity;
import com.galtatix.media.world.home.patient.patientlist.PatientListAdapter;
import com.galtatix.media.world.home.patient.patientlist.PatientListModel;
import com.galtatix.media.world.home.patient.patientlist.PatientSearchActivity;
import com.galtatix.media.world.home.patient.selected.PatientAddActivity;
import com.galtatix.media.world.home.patient.selected.SelectedSucceedActivity;
import com.galtatix.media.world.home.patient.selected.faild.SelectedFaildActivity;
import com.galtatix.media.world.home.patient.selected.faild.SelectedFaildBean;
import com.galtatix.media.world.utils.network.FastJsonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The world module: projects, applying to one, patients, their records, follow-ups and complications.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class WorldJobsTest {

    @Before
    public void setUp() throws Exception {
        // Host.backend() runs before any screen is built. Its base URL is the one world() calls,
        // and the photo test expects the app's file links to start with it.
        Host.backend();
        // Camera and storage permissions are granted to the application up front, so permission
        // checks made by the photo and gallery screens pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void settle() throws Exception {
        // Every test ends through Host.settle. The load-more test makes the same call to let a
        // pending request complete before its next step.
        Host.settle();
    }

    // ------------------------------------------------------------------ 38 world home

    @Test
    public void projectCardsLeadToPatientsOrToApplying() throws Exception {
        // Each test uses its own mobile number, so its doctor, token and patients are its own and
        // the backend lists it reads hold only what the test put there.
        String token = joined("13930000001");
        enrol(token, "张三", true);

        // Child 3 of the main tab bar is the world tab. The auth result screen also returns to
        // MainActivity with fragmentNo 3.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((CommonTabLayout) main.findViewById(R.id.main_tab)).getChildAt(3).performClick();
        // Waiting for the card of the project not joined means both cards are on screen before
        // either is used.
        Host.waitForText(main, "慢性心力衰竭随访研究");

        // The joined project opens its patients.
        View joinedCard = row(main, "2型糖尿病真实世界研究");
        // The joined card carries project 1's registration number as one of its texts.
        assertTrue(Host.texts(joinedCard).contains("项目备案号 NCT00000001"));
        // Both kinds of card show their icon from the file service.
        ImageView joinedIcon = joinedCard.findViewById(R.id.world_home_selected_log);
        // The two kinds of card use different icon views: world_home_selected_log on the joined
        // card and world_home_unselected_log on the other.
        ImageView otherIcon = row(main, "慢性心力衰竭随访研究").findViewById(R.id.world_home_unselected_log);
        // Icons arrive asynchronously, so the test waits until both image views have a drawable
        // before going on.
        Host.waitUntil(() -> joinedIcon.getDrawable() != null && otherIcon.getDrawable() != null);
        // The enter button of the joined card starts PatientListActivity and hands the card over
        // as the serializable "item" extra.
        joinedCard.findViewById(R.id.world_home_selected_endter_button).performClick();
        // getNextStartedActivity takes the intent off Robolectric's queue, so the next call sees
        // only what the following click starts.
        Intent patients = shadowOf(main).getNextStartedActivity();
        assertEquals(PatientListActivity.class.getName(), patients.getComponent().getClassName());
        // Project 1 is the joined one, because joined() saved projectId 1 for this doctor.
        assertEquals(1, ((WorldHomeSelectedEntity) patients.getSerializableExtra("item")).getProjectId());

        // The other one leads to applying.
        row(main, "慢性心力衰竭随访研究").findViewById(R.id.world_home_unselected_endter_button).performClick();
        // The card of project 2 starts WorldApplyActivity with the same "item" extra, so the apply
        // screen knows which project it is for.
        Intent apply = shadowOf(main).getNextStartedActivity();
        assertEquals(WorldApplyActivity.class.getName(), apply.getComponent().getClassName());
        assertEquals(2, ((WorldHomeSelectedEntity) apply.getSerializableExtra("item")).getProjectId());

        // The header's right button leads to the follow-up task list.
        main.findViewById(R.id.world_home_header_right_button).performClick();
        assertEquals(FollowTaskActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * There is no Host.user call here, so nobody is logged in and the world tab shows a login
     * button where the project list would be.
     */
    @Test
    public void loggedOutWorldTabOffersLogin() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((CommonTabLayout) main.findViewById(R.id.main_tab)).getChildAt(3).performClick();
        // The tab builds its content after the click, so the login button is waited for rather
        // than read at once.
        Host.waitUntil(() -> main.findViewById(R.id.world_home_gotologin_button) != null);
        // The project list view is absent altogether, not just empty.
        assertNull(main.findViewById(R.id.world_main_recyclerview));
        main.findViewById(R.id.world_home_gotologin_button).performClick();
        // The login button sends the user to GuideActivity.
        assertEquals(GuideActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    // ------------------------------------------------------------------ 39 apply to a project

    @Test
    public void uncertifiedDoctorAppliesThroughBothAuthentications() throws Exception {
        // Host.user alone gives a logged-in doctor with no stored certificate and no project,
        // unlike joined(). Both authentication screens must therefore be passed.
        String token = Host.user("13930000002");
        // Card 0 of the home list is project 1 even for a doctor outside it. The doctor screen
        // later receives the same project id.
        WorldHomeSelectedEntity item = project(token);

        WorldApplyActivity apply = Robolectric.buildActivity(WorldApplyActivity.class,
                new Intent().putExtra("item", item)).setup().get();
        assertTrue(Host.texts(apply).contains("项目备案号 NCT00000001"));
        // The apply button is pressed only once the screen's private mApplyBean has arrived from
        // the backend.
        Host.waitUntil(() -> field(apply, "mApplyBean") != null);
        apply.findViewById(R.id.apply_button).performClick();

        // Doctor authentication: the typed fields, then the four card photos, each uploaded.
        WorldDoctorAuthActivity doctor = Host.next(apply);
        // The doctor screen receives the project under the "project" extra, not under "item" as
        // the apply screen did.
        assertEquals(item.getProjectId(), ((WorldHomeSelectedEntity) doctor.getIntent().getSerializableExtra("project")).getProjectId());
        ((EditText) doctor.findViewById(R.id.form_require_name_content)).setText("李医生");
        ((EditText) doctor.findViewById(R.id.form_require_mail_content)).setText("li@example.com");
        ((EditText) doctor.findViewById(R.id.form_require_idCard_content)).setText("11010519491231002X");
        // With the text fields filled but no photos, pressing next stops at the ID-card toast and
        // starts nothing.
        doctor.findViewById(R.id.doctor_auth_next_button).performClick();
        assertEquals("请选择身份证", toast());
        // Each pair is an upload area and its placeholder text. The placeholder goes GONE once the
        // chosen photo is in, and that is what each loop step waits for.
        int[][] slots = {{R.id.doctor_auth_id_card_left_layout, R.id.doctor_auth_id_card_left_textview},
                {R.id.doctor_auth_id_card_right_layout, R.id.doctor_auth_id_card_right_textview},
                {R.id.doctor_auth_card_left_layout, R.id.doctor_auth_card_left_textview},
                {R.id.doctor_auth_card_right_layout, R.id.doctor_auth_card_right_textview}};
        // The four slots are filled one at a time, each waited on before the next slot is clicked.
        for (int[] slot : slots) {
            takePhoto(doctor, slot[0]);
            Host.waitUntil(() -> doctor.findViewById(slot[1]).getVisibility() == View.GONE);
        }
        // With all four photos in, the project screen is started asynchronously. The test waits
        // until an activity is queued before taking it.
        doctor.findViewById(R.id.doctor_auth_next_button).performClick();
        Host.waitUntil(() -> shadowOf(doctor).peekNextStartedActivity() != null);

        // Project authentication: area, hospital found by name, department, title, the signed statement.
        WorldProjectAuthActivity auth = Host.next(doctor);
        // The area field is answered by two picks of 北京市, the same province and city that joined()
        // stores for its doctors.
        auth.findViewById(R.id.form_require_hospital_area_content).performClick();
        pick("北京市");
        pick("北京市");
        ((EditText) auth.findViewById(R.id.form_require_hospital_content)).setText("协和");
        // Typing part of the hospital name brings up the full name as a list row to tap.
        Host.waitForText(auth, "北京协和医院");
        row(auth, "北京协和医院").performClick();
        // The department takes two picks, 内科 then 内分泌科. The backend check further down finds 内分泌科
        // stored.
        auth.findViewById(R.id.form_require_office_content).performClick();
        pick("内科");
        pick("内分泌科");
        auth.findViewById(R.id.form_require_jobtitle_content).performClick();
        pick("主治医师");
        // Pressing next without the signed statement stops at the upload toast.
        auth.findViewById(R.id.project_auth_next_button).performClick();
        assertEquals("请上传声明书", toast());

        // The statement to sign comes by mail; its link opens the PDF.
        auth.findViewById(R.id.project_auth_get_sm_button).performClick();
        // The get-statement button shows a dialog whose message holds a clickable link. Its first
        // span is clicked, and the dialog is kept so the mail can be sent from it afterwards.
        Dialog mail = ShadowDialog.getLatestDialog();
        TextView message = mail.findViewById(R.id.edit_dialog_content_tv);
        ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class)[0].onClick(message);
        Host.downloader();
        WorldPdfActivity pdf = Host.next(auth);
        // The PDF view reports one page once the downloaded statement has been loaded into it.
        PDFView statement = pdf.findViewById(R.id.world_pdfView);
        Host.waitUntil(() -> {
            // the downloader tells the screen at intervals of the main looper's clock
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The looper clock has to be advanced inside the wait; otherwise delayed messages
            // never come due and the page count is never updated.
            return statement.getPageCount() == 1;
        });
        ((EditText) mail.findViewById(R.id.edit_dialog_content_edit)).setText("li@example.com");
        // Saving the dialog with an address asks for the statement to be sent there, and the toast
        // repeats the address.
        mail.findViewById(R.id.edit_dialog_sava_button).performClick();
        // The toast can follow the backend's answer, so its text is polled rather than read at
        // once.
        Host.waitUntil(() -> "声明书已发送至 li@example.com".equals(toast()));

        // The statement photo goes through the same camera answer as the doctor's cards.
        takePhoto(auth, R.id.project_auth_upimage_layout);
        // The upload counts as done once the screen's mCurrrentImageUrl holds a non-empty value;
        // null and an empty string both mean not yet.
        Host.waitUntil(() -> field(auth, "mCurrrentImageUrl") != null && !field(auth, "mCurrrentImageUrl").toString().isEmpty());
        auth.findViewById(R.id.project_auth_next_button).performClick();
        Host.waitUntil(() -> shadowOf(auth).peekNextStartedActivity() != null);

        // The result screen shows the doctor's certificate as 审核通过 and the project application as
        // 申请中.
        WorldAuthResultActivity result = Host.next(auth);
        assertEquals("审核通过", ((TextView) result.findViewById(R.id.world_auth_result_doctor_status)).getText().toString());
        assertEquals("申请中", ((TextView) result.findViewById(R.id.world_auth_result_project_status)).getText().toString());
        // The back button restarts MainActivity on fragment 3, the world tab.
        result.findViewById(R.id.result_auth_back_list_button).performClick();
        Intent back = shadowOf(result).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(3, back.getIntExtra("fragmentNo", 0));

        // The backend now holds the application, with the hospital and the department chosen.
        JSONObject card = world("interface/getHomeList/" + token, null).getJSONArray("result").getJSONObject(0);
        // After applying, card 0 of the home list has editFlag set.
        assertTrue(card.getBooleanValue("editFlag"));
        // The stored application carries the hospital found by search and the department from the
        // two-level pick.
        JSONObject info = world("interface/getUserProjectInfo/" + token, null).getJSONObject("result");
        assertEquals("北京协和医院", info.getString("centerName"));
        assertEquals("内分泌科", info.getString("department"));

        // Editing it again shows the stored statement, loaded from the file service.
        WorldProjectAuthActivity edit = Robolectric.buildActivity(WorldProjectAuthActivity.class, auth.getIntent()).setup().get();
        // Reopened with the finished screen's intent, the project screen shows the stored
        // statement image. Its placeholder therefore goes GONE without a new upload.
        Host.waitUntil(() -> edit.findViewById(R.id.project_auth_upimage_textview).getVisibility() == View.GONE);
    }

    // ------------------------------------------------------------------ 40 patient list, filter, search, declaration

    @Test
    public void patientListFiltersSearchesAndShowsTheDeclaration() throws Exception {
        // Two of the three patients are screened in. Two names share 王, so the search below
        // matches exactly those two.
        String token = joined("13930000003");
        enrol(token, "王五", true);
        enrol(token, "钱七", false);
        enrol(token, "王小六", true);

        PatientListActivity list = Robolectric.buildActivity(PatientListActivity.class,
                new Intent().putExtra("item", project(token))).setup().get();
        Host.waitForText(list, "钱七");
        // Each row shows its status as its own text line: 已入选 for a patient screened in, 未入选 for
        // one screened out.
        assertTrue(Host.texts(row(list, "王五")).contains("已入选\n"));
        assertTrue(Host.texts(row(list, "钱七")).contains("未入选\n"));

        // Only the patients not included.
        list.findViewById(R.id.patient_list_all_button).performClick();
        // The filter button shows a pop-up window, the newest one Robolectric recorded for the
        // application.
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(filter.isShowing());
        // The third option keeps only patients not included. The list reloads asynchronously,
        // hence the wait for 王五 to leave.
        filter.getContentView().findViewById(R.id.world_patient_list_selected_three_tv).performClick();
        Host.waitUntil(() -> !Host.texts(list).contains("王五"));
        assertTrue(Host.texts(list).contains("钱七"));
        // The filter button takes on the label of the chosen option.
        assertEquals("未入选", ((TextView) list.findViewById(R.id.patient_list_all_button)).getText().toString());

        // A search by name, and a found patient opens the record.
        list.findViewById(R.id.patient_list_search_button).performClick();
        PatientSearchActivity search = Host.next(list);
        EditText key = search.findViewById(R.id.patient_search_searchview);
        // Typing alone does not search; the keyboard's search action starts it.
        key.setText("王");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.waitForText(search, "王小六");
        // The search matches part of a name, so both 王 names appear and 钱七 does not.
        assertTrue(Host.texts(search).contains("王五"));
        assertFalse(Host.texts(search).contains("钱七"));
        // A found patient starts PatientDetailsActivity with the patient under "patient" and the
        // project under "project".
        row(search, "王小六").performClick();
        Intent record = shadowOf(search).getNextStartedActivity();
        assertEquals(PatientDetailsActivity.class.getName(), record.getComponent().getClassName());
        assertEquals("王小六", ((PatientListModel) record.getSerializableExtra("patient")).getPatientName());
        assertEquals(1, ((WorldHomeSelectedEntity) record.getSerializableExtra("project")).getProjectId());

        // The declaration button opens the consent statement text, loaded for the project.
        list.findViewById(R.id.patient_list_sm_button).performClick();
        WorldDeclareActivity declare = Host.next(list);
        Host.waitForText(declare, "患者知情同意声明");
        assertTrue(Host.texts(declare).contains("患者自愿参加并可随时退出"));
    }

    // ------------------------------------------------------------------ 41 enrol a new patient

    @Test
    public void newPatientIsScreenedInAndOpensTheRecord() throws Exception {
        // A fresh joined doctor has no patients, so the backend list checked at the end holds only
        // the one added here.
        String token = joined("13930000004");
        WorldHomeSelectedEntity item = project(token);
        // The add screen takes the project as "project". Its form loads from the backend, and 排除标准
        // being shown marks it loaded.
        PatientAddActivity add = Robolectric.buildActivity(PatientAddActivity.class,
                new Intent().putExtra("project", item)).setup().get();
        Host.waitForText(add, "排除标准");

        // Fields are found by their title text. type fills the row's text field, and choose goes
        // through the option screen the row opens.
        type(add, "姓名", "孙八");
        choose(add, "性别", "男");
        type(add, "手机", "13900001111");
        // The birth date field opens a date picker rather than taking typed text.
        row(add, "出生日期").findViewById(R.id.form_default_content_et).performClick();
        date(1960, 5, 1);
        type(add, "身份证", "11010519491231002X");
        // Yes to the first three screening questions and no to the last two is the pattern enrol()
        // sends for a patient screened in.
        choose(add, "年龄≥18周岁", "是");
        choose(add, "确诊为2型糖尿病", "是");
        choose(add, "已签署知情同意书", "是");
        choose(add, "妊娠或哺乳期", "否");
        choose(add, "严重肝肾功能不全", "否");
        // date() converts month 5 to the picker's zero-based month, and the form shows it back as
        // 05 in the date text.
        assertTrue(Host.texts(add).contains("1960-05-01"));
        // The succeed screen is queued only after the asynchronous submission, so the test waits
        // for it.
        add.findViewById(R.id.patient_add_submit_button).performClick();
        Host.waitUntil(() -> shadowOf(add).peekNextStartedActivity() != null);

        SelectedSucceedActivity succeed = Host.next(add);
        // The success screen's basic-info button starts the record of the new patient.
        succeed.findViewById(R.id.selected_succeed_goto_basicinfo_button).performClick();
        Intent record = shadowOf(succeed).getNextStartedActivity();
        assertEquals(PatientDetailsActivity.class.getName(), record.getComponent().getClassName());
        assertEquals("孙八", ((PatientListModel) record.getSerializableExtra("patient")).getPatientName());

        // With one patient, row 0 of the backend list is the one just added.
        JSONObject patient = patients(token).getJSONObject(0);
        assertEquals("孙八", patient.getString("patientName"));
        // The backend keeps the patient with pstatus 1 and the 男 choice as gender 1, the gender
        // value enrol() also sends.
        assertEquals(1, patient.getIntValue("pstatus"));
        assertEquals(1, patient.getIntValue("gender"));
        // The expected age is the calendar year minus the birth year set through date(); the birth
        // month and day are not counted.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 1960, patient.getIntValue("age"));
    }

    /**
     * Submission checks the fields in order and reports only the first empty one.
     */
    @Test
    public void enrolmentNeedsTheRequiredFieldsAndExplainsAnExclusion() throws Exception {
        String token = joined("13930000005");
        WorldHomeSelectedEntity item = project(token);
        PatientAddActivity add = Robolectric.buildActivity(PatientAddActivity.class,
                new Intent().putExtra("project", item)).setup().get();
        Host.waitForText(add, "排除标准");
        // An empty form reports the missing name first.
        add.findViewById(R.id.patient_add_submit_button).performClick();
        assertEquals("姓名不能为空", toast());
        type(add, "姓名", "周九");
        // Once a name is typed, the gender is the next field reported.
        add.findViewById(R.id.patient_add_submit_button).performClick();
        assertEquals("性别不能为空", toast());
        // Neither attempt left a patient at the backend.
        assertTrue(patients(token).isEmpty());

        // A patient screened out: the failure screen tells the inclusion standard.
        PatientListModel out = enrol(token, "吴十", false);
        // enrol() with included false answers the screening questions the other way round, so the
        // patient is kept as screened out. The failure screen gets the project and the patient
        // under homeItem and patientItem.
        SelectedFaildActivity failed = Robolectric.buildActivity(SelectedFaildActivity.class,
                new Intent().putExtra("homeItem", item).putExtra("patientItem", out)).setup().get();
        TextView why = failed.findViewById(R.id.selected_faild_checkreson_tv);
        // The reason's link is used only after the screen's mFailaBean holds a name from the
        // backend.
        Host.waitUntil(() -> field(failed, "mFailaBean") != null && ((SelectedFaildBean) field(failed, "mFailaBean")).getName() != null);
        ((Spanned) why.getText()).getSpans(0, why.length(), ClickableSpan.class)[0].onClick(why);
        // The span click shows the inclusion standard in a dialog titled with the project name.
        Dialog standard = ShadowDialog.getLatestDialog();
        assertEquals("2型糖尿病真实世界研究入选标准", ((TextView) standard.findViewById(R.id.edit_dialog_tittle_tv)).getText().toString());
        assertTrue(((TextView) standard.findViewById(R.id.edit_dialog_content_tv)).getText().toString().startsWith("年满18周岁"));
        // The back button starts the patient list with project 1 as "item".
        failed.findViewById(R.id.selected_faild_back_list_button).performClick();
        assertEquals(1, ((WorldHomeSelectedEntity) shadowOf(failed).getNextStartedActivity().getSerializableExtra("item")).getProjectId());
    }

    // ------------------------------------------------------------------ 42 patient record and notes

    @Test
    public void patientRecordShowsItsTabsAndKeepsANote() throws Exception {
        String token = joined("13930000006");
        PatientListModel patient = enrol(token, "郑一", true);
        PatientDetailsActivity details = Robolectric.buildActivity(PatientDetailsActivity.class,
                new Intent().putExtra("patient", patient).putExtra("project", project(token))).setup().get();
        // The header shows the name, the status and the sequence number returned by the enrolment,
        // each as its own text line.
        assertTrue(Host.texts(details).contains("郑一\n已入选\n序号 " + patient.getSubNum() + "\n"));

        // Screening answers, planned follow-ups, the baseline sections and the complications, one tab each.
        Host.waitForText(details, "已签署知情同意书");
        // The record's four tabs appear once it has loaded; tabs 2 and 3 are checked by title.
        TabLayout tabs = details.findViewById(R.id.patient_details_tabLayout);
        assertEquals(4, tabs.getTabCount());
        assertEquals("基线信息", tabs.getTabAt(2).getText().toString());
        assertEquals("并发症", tabs.getTabAt(3).getText().toString());
        // Tab 1 lists the planned follow-ups, the third-month one among them. An unfilled one
        // offers 完善随访.
        tabs.getTabAt(1).select();
        Host.waitForText(details, "第3个月随访");
        assertTrue(Host.texts(row(details, "第1个月随访")).contains("完善随访"));
        tabs.getTabAt(2).select();
        Host.waitForText(details, "人口学资料");
        assertTrue(Host.texts(details).contains("诊疗信息"));
        tabs.getTabAt(3).select();
        // The complication tab has no text to wait for, so the test waits until a button is
        // present in the pager.
        Host.waitUntil(() -> find(details.findViewById(R.id.patient_details_pager), Button.class) != null);

        // A note: too long a one is refused, a short one is kept.
        List<String> refreshed = new ArrayList<>();
        // The static callback is replaced by one that records each call. Saving the note is
        // expected to call it exactly once.
        PatientDetailsActivity.setCallBack(() -> refreshed.add("list"));
        // The mark button opens a pop-up menu, and its 备注 item opens the note dialog.
        details.findViewById(R.id.patient_details_mark__button).performClick();
        menu("备注");
        Dialog note = ShadowDialog.getLatestDialog();
        EditText text = note.findViewById(R.id.edit_dialog_content_edit);
        // This note is longer than 20 characters, so saving is refused with the limit toast.
        text.setText("患者血糖控制不佳，需要每两周复查一次糖化血红蛋白");
        note.findViewById(R.id.edit_dialog_sava_button).performClick();
        assertEquals("备注不能超过20个字符", toast());
        // Six characters are within the limit. The save goes to the backend and the toast follows
        // its answer.
        text.setText("糖尿病足高危");
        note.findViewById(R.id.edit_dialog_sava_button).performClick();
        Host.waitUntil(() -> "保存成功".equals(toast()));
        // The record header shows the new note without being reopened.
        assertEquals("糖尿病足高危", ((TextView) details.findViewById(R.id.patient_details_notes)).getText().toString());
        assertEquals(1, refreshed.size());
        // The backend keeps the note on the patient.
        assertEquals("糖尿病足高危", patients(token).getJSONObject(0).getString("notes"));
    }

    // ------------------------------------------------------------------ 43 baseline questionnaire

    @Test
    public void baselineSectionIsFilledThenShownAgainForEditing() throws Exception {
        String token = joined("13930000007");
        PatientListModel patient = enrol(token, "冯二", true);
        // record() opens the record as the patient list would, and tab() selects a tab by its
        // title.
        PatientDetailsActivity details = record(token, patient);
        tab(details, "基线信息");
        Host.waitForText(details, "人口学资料");
        row(details, "人口学资料").performClick();
        BasicInfoDetailsActivity basic = Host.next(details);
        // The section's title is passed on to the baseline screen.
        assertEquals("人口学资料", ((TextView) basic.findViewById(R.id.basic_info_title)).getText().toString());
        Host.waitForText(basic, "吸烟史");
        // The height row shows its unit, cm, beside the field.
        assertTrue(Host.texts(row(basic, "身高")).contains("cm"));

        // Submitting an empty section stops at the first required field, the height.
        basic.findViewById(R.id.basic_info_submit_button).performClick();
        assertEquals("身高不能为空", toast());
        type(basic, "身高", "172");
        type(basic, "体重", "68");
        choose(basic, "吸烟史", "已戒烟");
        basic.findViewById(R.id.basic_info_submit_button).performClick();
        // A successful save closes the screen, and the toast is read after it finishes.
        Host.waitUntil(basic::isFinishing);
        assertEquals("保存成功", toast());

        // The record's list shows the section complete, and the section opens with the answers.
        Host.waitUntil(() -> Host.texts(row(details, "人口学资料")).contains("100%"));
        // The section row reaches 100% once the saved answers are counted. Reopening it loads them
        // back into the fields.
        row(details, "人口学资料").performClick();
        BasicInfoDetailsActivity again = Host.next(details);
        Host.waitForText(again, "已戒烟");
        assertEquals("172", ((EditText) row(again, "身高").findViewById(R.id.form_default_content_et)).getText().toString());
        // The backend marks the patient's baseline with baselineStatus 1.
        assertEquals(1, patients(token).getJSONObject(0).getIntValue("baselineStatus"));
    }

    // ------------------------------------------------------------------ 44 follow-up tasks and forms

    @Test
    public void followUpTaskOpensItsFormAndIsDoneOnceFilled() throws Exception {
        String token = joined("13930000008");
        PatientListModel patient = enrol(token, "陈三", true);

        // The task list is built with no extras and loads the doctor's tasks itself. Showing the
        // project name is the sign it has loaded.
        FollowTaskActivity tasks = Robolectric.buildActivity(FollowTaskActivity.class).setup().get();
        Host.waitForText(tasks, "2型糖尿病真实世界研究");
        // The filter 两个月以内 keeps the first-month follow-up and leaves out the third-month one, as
        // the checks below expect.
        tasks.findViewById(R.id.follow_task_search_time).performClick();
        pick("两个月以内");
        Host.waitForText(tasks, "陈三");
        assertTrue(Host.texts(row(tasks, "陈三")).contains("第1个月随访"));
        assertFalse(Host.texts(tasks).contains("第3个月随访"));
        row(tasks, "陈三").performClick();

        FollowDetailsActivity form = Host.next(tasks);
        // The form's title field holds the follow-up's name, and its status starts at 已完成0%.
        assertEquals("第1个月随访", ((EditText) form.findViewById(R.id.follow_details_title)).getText().toString());
        assertEquals("已完成0%", ((TextView) form.findViewById(R.id.follow_details_status)).getText().toString());
        Host.waitForText(form, "症状是否改善");
        // Saving without a follow-up date stops at the date toast.
        form.findViewById(R.id.follow_details_save_button).performClick();
        assertEquals("随访日期不能为空", toast());
        row(form, "随访日期").findViewById(R.id.form_default_content_et).performClick();
        // date() confirms the picker and idles, so the field shows the date before the next choice
        // is made.
        date(2026, 12, 1);
        choose(form, "症状是否改善", "改善");
        form.findViewById(R.id.follow_details_save_button).performClick();
        Host.waitUntil(() -> "提交成功".equals(toast()));

        // Row 0 of the backend's follow-ups is the first-month one, now 100% complete.
        JSONObject done = follows(token, patient).getJSONObject(0);
        assertEquals("第1个月随访", done.getString("name"));
        assertEquals("100%", done.getString("wcd"));
        // A finished follow-up leaves the task list.
        pull(tasks.findViewById(R.id.follow_task_show_swipeRefreshLayout));
        // pull calls the refresh listener directly, and the finished task drops out of the
        // reloaded list.
        Host.waitUntil(() -> !Host.texts(tasks).contains("陈三"));
    }

    @Test
    public void recordAddsANamedFollowUpAndDeletesIt() throws Exception {
        String token = joined("13930000009");
        PatientListModel patient = enrol(token, "褚四", true);
        PatientDetailsActivity details = record(token, patient);
        tab(details, "随访记录");
        Host.waitForText(details, "第3个月随访");

        details.findViewById(R.id.patient_follow_add_button).performClick();
        // The add button offers kinds of follow-up. 临时随访 opens a blank form whose intent is marked
        // custom.
        pick("临时随访");
        FollowDetailsActivity form = Host.next(details);
        assertTrue(form.getIntent().getBooleanExtra("custom", false));
        Host.waitForText(form, "随访原因");
        row(form, "随访日期").findViewById(R.id.form_default_content_et).performClick();
        date(2026, 12, 10);
        form.findViewById(R.id.follow_details_save_button).performClick();
        // A custom follow-up needs a name, so saving with only the date stops at the name toast.
        assertEquals("请填写随访名称", toast());
        ((EditText) form.findViewById(R.id.follow_details_title)).setText("电话随访");
        type(form, "随访原因", "血糖波动");
        form.findViewById(R.id.follow_details_save_button).performClick();
        Host.waitUntil(() -> "提交成功".equals(toast()));

        // The record's follow-up list reloads only when pulled.
        pull(details.findViewById(R.id.follow_info_show_swipeRefreshLayout));
        Host.waitForText(details, "电话随访");
        // A filled follow-up row offers 查看信息 to view it.
        assertTrue(Host.texts(row(details, "电话随访")).contains("查看信息"));

        // Only an added follow-up can be deleted.
        row(details, "电话随访").performLongClick();
        // Long-pressing the added row and choosing 删除 removes it from the backend and from the
        // list.
        menu("删除");
        Host.waitUntil(() -> !Host.texts(details).contains("电话随访"));
        // Only the two planned follow-ups are left at the backend.
        assertEquals(2, follows(token, patient).size());
    }

    // ------------------------------------------------------------------ 45 mark a follow-up lost

    @Test
    public void plannedFollowUpIsMarkedLostWithItsReasons() throws Exception {
        String token = joined("13930000010");
        PatientListModel patient = enrol(token, "卫五", true);
        PatientDetailsActivity details = record(token, patient);
        tab(details, "随访记录");
        Host.waitForText(details, "第3个月随访");

        // Long-pressing a planned follow-up offers 失访 to mark it lost.
        row(details, "第3个月随访").performLongClick();
        menu("失访");
        FollowLoseActivity lose = Host.next(details);
        lose.findViewById(R.id.right_layout).performClick();
        // The right header button submits; with no reason given it stops at the toast.
        assertEquals("选择或者输入失访原因", toast());
        lose.findViewById(R.id.lose_follow_1).performClick();
        // Reasons 1 and 3 are tapped, and free text is added in the field below them.
        lose.findViewById(R.id.lose_follow_3).performClick();
        ((EditText) lose.findViewById(R.id.form_default_content_et)).setText("联系不上");
        lose.findViewById(R.id.right_layout).performClick();
        // A successful submit closes the lose screen.
        Host.waitUntil(lose::isFinishing);
        assertEquals("提交成功", toast());

        // The record shows the follow-up lost; its reasons open read-only.
        Host.waitUntil(() -> Host.texts(row(details, "第3个月随访")).contains("失访原因"));
        // The row of the lost follow-up shows 失访原因, and its status view opens the same screen
        // again.
        row(details, "第3个月随访").findViewById(R.id.patient_follow_show_status).performClick();
        FollowLoseActivity reasons = Host.next(details);
        // Opened from the record, the screen hides its submit button, so the reasons can only be
        // read.
        assertEquals(View.GONE, reasons.findViewById(R.id.right_layout).getVisibility());
        assertEquals("联系不上", ((EditText) reasons.findViewById(R.id.form_default_content_et)).getText().toString());
        // Reason 3 shows the selected icon, checked through the resource the drawable was built
        // from.
        assertEquals(R.mipmap.form_selected_icon, shadowOf(((ImageView) reasons.findViewById(R.id.lose_follow_3)
                .findViewById(R.id.form_radio_imageview)).getDrawable()).getCreatedFromResId());

        // Row 1 of the backend's follow-ups is the third-month one. The two tapped reasons are
        // kept as "1,3" and the free text separately.
        JSONObject lost = follows(token, patient).getJSONObject(1);
        assertEquals("1,3", lost.getString("missMessage"));
        assertEquals("联系不上", lost.getString("otherMissMessage"));
    }

    // ------------------------------------------------------------------ 46 complications and their history

    @Test
    public void complicationIsAddedEditedAndKeptInTheHistory() throws Exception {
        String token = joined("13930000011");
        PatientListModel patient = enrol(token, "蒋六", true);
        PatientDetailsActivity details = record(token, patient);
        tab(details, "并发症");
        // The add button exists only once the complication tab's page has loaded.
        Host.waitUntil(() -> details.findViewById(R.id.patient_complication_add_button) != null);

        details.findViewById(R.id.patient_complication_add_button).performClick();
        ComplicationDetailsActivity add = Host.next(details);
        // Saving without a name stops at the 选择并发症名称 toast.
        add.findViewById(R.id.complication_details_save_button).performClick();
        assertEquals("选择并发症名称", toast());
        add.findViewById(R.id.detail_name_default_edit_text).performClick();
        pick("低血糖");
        // The time field opens a range screen with separate start and end dates.
        add.findViewById(R.id.detail_time_edit_text).performClick();
        FormCheckDatesActivity dates = Host.next(add);
        row(dates, "开始时间").findViewById(R.id.form_check_dates_content_et).performClick();
        date(2026, 11, 20);
        row(dates, "结束时间").findViewById(R.id.form_check_dates_content_et).performClick();
        date(2026, 11, 3);
        dates.findViewById(R.id.right_layout).performClick();
        // An end day before the start day is refused on confirming, and the range screen stays
        // open.
        assertEquals("开始时间要在结束时间之前", toast());
        row(dates, "结束时间").findViewById(R.id.form_check_dates_content_et).performClick();
        date(2026, 11, 22);
        // With the end day after the start day, confirming takes the range and closes the screen.
        dates.findViewById(R.id.right_layout).performClick();
        assertTrue(dates.isFinishing());
        // The range comes back as one text, start and end joined by 至.
        assertEquals("2026-11-20 至 2026-11-22", ((EditText) add.findViewById(R.id.detail_time_edit_text)).getText().toString());
        ((EditText) add.findViewById(R.id.detail_content_edit_text)).setText("夜间出汗心慌");
        add.findViewById(R.id.complication_details_save_button).performClick();
        Host.waitUntil(add::isFinishing);
        // The new complication appears in the record's list by name.
        Host.waitForText(details, "低血糖");

        // Opened again, the complication is changed in place.
        row(details, "低血糖").performClick();
        // Opening the complication again loads the stored range, and saving changes the same
        // complication.
        ComplicationDetailsActivity edit = Host.next(details);
        assertEquals("2026-11-20 至 2026-11-22", ((EditText) edit.findViewById(R.id.detail_time_edit_text)).getText().toString());
        ((EditText) edit.findViewById(R.id.detail_content_edit_text)).setText("夜间出汗心慌，已调整胰岛素");
        edit.findViewById(R.id.complication_details_save_button).performClick();
        Host.waitUntil(edit::isFinishing);

        // The history list shows the complication by name. Its entry holds the edited text and the
        // range.
        details.findViewById(R.id.patient_complication_record_button).performClick();
        ComplicationHistoyListActivity history = Host.next(details);
        Host.waitForText(history, "低血糖");
        row(history, "低血糖").performClick();
        ComplicationHistoryDetailsActivity entry = Host.next(history);
        assertEquals("夜间出汗心慌，已调整胰岛素", ((EditText) entry.findViewById(R.id.detail__history_content_edit_text)).getText().toString());
        assertEquals("2026-11-20 至 2026-11-22", ((EditText) entry.findViewById(R.id.detail_history_time_edit_text)).getText().toString());
        // After the add and the edit, the backend history for the patient holds a single entry.
        assertEquals(1, world("interface/getBfzHistory/" + patient.getId(), null).getJSONArray("result").size());
    }

    // ------------------------------------------------------------------ 47 form item pickers

    @Test
    public void formPickersGiveEveryKindOfAnswerAndTheyAreKept() throws Exception {
        String token = joined("13930000013");
        PatientListModel patient = enrol(token, "杨九", true);
        PatientDetailsActivity details = record(token, patient);
        tab(details, "基线信息");
        Host.waitForText(details, "检查与用药");
        row(details, "检查与用药").performClick();
        BasicInfoDetailsActivity form = Host.next(details);
        // The 检查与用药 section holds one question of each picker kind tried below, and 血液标本 being
        // shown marks it loaded.
        Host.waitForText(form, "血液标本");

        // open() returns whatever screen the field started, typed by the variable it is assigned
        // to.
        FormCheckDatesActivity range = open(form, "监测时段");
        row(range, "开始时间").findViewById(R.id.form_check_dates_content_et).performClick();
        date(2026, 10, 1);
        row(range, "结束时间").findViewById(R.id.form_check_dates_content_et).performClick();
        date(2026, 10, 31);
        range.findViewById(R.id.right_layout).performClick();

        type(form, "空腹血糖", "6.8");
        // The unit is a separate picker reached from the row's unit label, which passes the
        // current unit along as "unit".
        row(form, "空腹血糖").findViewById(R.id.form_default_unit_tv).performClick();
        FormUnitRadioActivity unit = Host.next(form);
        assertEquals("mmol/L", unit.getIntent().getStringExtra("unit"));
        // Tapping mg/dL answers the unit screen.
        row(unit, "mg/dL").performClick();

        FormInputRadioActivity event = open(form, "低血糖事件");
        ((EditText) row(event, "有").findViewById(R.id.form_input_radio_edittext)).setText("夜间1次");
        // The text of the 有 option is filled before the option is tapped, so both go back
        // together.
        row(event, "有").performClick();

        FormCheckBoxActivity screening = open(form, "并发症筛查");
        row(screening, "眼底检查").performClick();
        row(screening, "神经传导").performClick();
        // The check-box screen keeps both ticks until its right header button confirms them.
        screening.findViewById(R.id.right_layout).performClick();

        // A photo from the gallery goes to the file service; its thumbnail and preview load from there.
        FormSelectedImageActivity photos = open(form, "足部照片");
        GridView grid = photos.findViewById(R.id.form_selected_image_gridview);
        // Grid child 0 starts as the add-image cell, and tapping it asks for a gallery result.
        grid.getChildAt(0).findViewById(R.id.form_selected_fiv).performClick();
        // The click also queues a plain started intent. Taking it off leaves the for-result intent
        // to be read next and keeps later checks clean.
        shadowOf(photos).getNextStartedActivity();
        Intent gallery = shadowOf(photos).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // The gallery answers with the small PNG from picture().
        shadowOf(photos).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        // After the upload the grid has two cells, the photo and the add cell again.
        Host.waitUntil(() -> grid.getAdapter().getCount() == 2);
        ImageView thumb = grid.getChildAt(0).findViewById(R.id.form_selected_fiv);
        // The thumbnail has loaded once its drawable no longer comes from the add-image resource.
        Host.waitUntil(() -> thumb.getDrawable() != null && shadowOf(thumb.getDrawable()).getCreatedFromResId() != R.mipmap.form_add_image_icon);
        thumb.performClick();
        // Tapping the photo opens its full URL under the backend's /files/ path.
        assertTrue(shadowOf(photos).getNextStartedActivity().getDataString().startsWith(Host.backend().base() + "/files/"));
        photos.findViewById(R.id.right_layout).performClick();

        // A drug picked from the list, then its dose and usage.
        FormMedicationActivity drugs = open(form, "降糖方案");
        // The bottom layout opens the list of drug names to pick from.
        drugs.findViewById(R.id.form_medication_bottom_layout).performClick();
        FormMedicationAddActivity names = Host.next(drugs);
        row(names, "二甲双胍").performClick();
        // Confirming returns the picked name to the plan screen.
        names.findViewById(R.id.right_layout).performClick();
        // Each drug row's field opens its dose and usage screen.
        row(drugs, "二甲双胍").findViewById(R.id.form_default_content_et).performClick();
        FormMedicationDetailsActivity dose = Host.next(drugs);
        type(dose, "剂量", "0.5g");
        type(dose, "用法", "每日两次");
        dose.findViewById(R.id.right_layout).performClick();
        // The plan screen is confirmed only after the dose screen has returned to it.
        drugs.findViewById(R.id.right_layout).performClick();

        FormSpecimenDetailsActivity specimen = open(form, "血液标本");
        specimen.findViewById(R.id.form_specimen_details_bottom_layout).performClick();
        // The bottom layout adds a specimen row, and idling lets it appear before typing.
        shadowOf(Looper.getMainLooper()).idle();
        type(specimen, "标本编号", "B-001");
        type(specimen, "采集日期", "2026-10-02");
        specimen.findViewById(R.id.right_layout).performClick();

        // The section sums up the photo, drug and specimen answers as counts.
        Host.waitForText(form, "已选用1个标本");
        // The texts expected on screen are the range, the glucose value and its unit, the option,
        // the two checks joined by a comma, and the three counts.
        String[] shown = {"2026-10-01 至 2026-10-31", "6.8", "mg/dL", "有", "眼底检查,神经传导", "已选择1张", "已选用1个药方", "已选用1个标本"};
        for (String answer : shown) {
            // The appended line break ties each check to the end of a shown text, and the answer
            // serves as the failure message.
            assertTrue(answer, Host.texts(form).contains(answer + "\n"));
        }
        form.findViewById(R.id.basic_info_submit_button).performClick();
        Host.waitUntil(form::isFinishing);

        // Opened again, the section shows the same answers from the backend.
        Host.waitUntil(() -> Host.texts(row(details, "检查与用药")).contains("100%"));
        // Reopening reads the answers from the backend, not from the closed screen.
        row(details, "检查与用药").performClick();
        BasicInfoDetailsActivity again = Host.next(details);
        Host.waitForText(again, "已选用1个药方");
        for (String answer : shown) {
            assertTrue(answer, Host.texts(again).contains(answer + "\n"));
        }
        // getQuestions returns the stored answers of section P1S3 for this patient.
        JSONArray kept = world("interface/getQuestions", new JSONObject().fluentPut("id", "P1S3").fluentPut("patientId", patient.getId()))
                .getJSONArray("result").getJSONObject(0).getJSONArray("questions");
        // Question 2 keeps the text typed with 有, question 4 the uploaded photo's URL ending in
        // .png, and question 5 the first drug's second field, the dose.
        assertEquals("夜间1次", kept.getJSONObject(2).getJSONArray("valueCheck").getJSONObject(0).getString("content"));
        assertTrue(kept.getJSONObject(4).getJSONArray("valueCheck").getJSONObject(0).getString("url").endsWith(".png"));
        assertEquals("0.5g", kept.getJSONObject(5).getJSONArray("valueList").getJSONArray(0).getJSONObject(1).getString("value"));
    }

    @Test
    public void aDrugDeletedInThePickerIsNotReturned() throws Exception {
        String token = joined("13930000014");
        PatientListModel patient = enrol(token, "郑十", true);
        PatientDetailsActivity details = record(token, patient);
        tab(details, "基线信息");
        Host.waitForText(details, "检查与用药");
        row(details, "检查与用药").performClick();
        BasicInfoDetailsActivity form = Host.next(details);
        Host.waitForText(form, "降糖方案");

        FormMedicationActivity drugs = open(form, "降糖方案");
        drugs.findViewById(R.id.form_medication_bottom_layout).performClick();
        FormMedicationAddActivity names = Host.next(drugs);
        row(names, "二甲双胍").performClick();
        row(names, "格列美脲").performClick();
        // Long-pressing a picked name in the drug picker offers 删除, which drops it before
        // confirming.
        row(names, "二甲双胍").performLongClick();
        menu("删除");
        names.findViewById(R.id.right_layout).performClick();
        // Idling lets the plan screen take in the returned names.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Host.texts(drugs).contains("格列美脲"));
        assertFalse(Host.texts(drugs).contains("二甲双胍"));
    }

    // ------------------------------------------------------------------ 48 statistics

    @Test
    public void statisticsCountTheDoctorsPatientsAndChartThem() throws Exception {
        // Two patients are enrolled, and the single saved answer for the first is what the test
        // expects to count as 已完成基线 1例.
        String token = joined("13930000012");
        PatientListModel first = enrol(token, "沈七", true);
        enrol(token, "韩八", true);
        // saveQuestion stores one answer, P1Q10 as 170, for the first patient only.
        world("interface/saveQuestion", new JSONObject().fluentPut("token", token).fluentPut("projectId", 1)
                .fluentPut("patientId", first.getId()).fluentPut("rwsThridLevelList", JSON.parseArray("[{questions:[{id:'P1Q10',value:'170'}]}]")));

        PatientListActivity list = Robolectric.buildActivity(PatientListActivity.class,
                new Intent().putExtra("item", project(token))).setup().get();
        // The statistics button on the patient list opens DataResultActivity.
        list.findViewById(R.id.patient_tj_button).performClick();
        DataResultActivity stats = Host.next(list);
        // The totals read two cases, one of them with the baseline done.
        Host.waitForText(stats, "总病例  2例");
        assertTrue(Host.texts(stats).contains("已完成基线  1例"));
        // The total row also names the region 北京市 that joined() stored.
        assertTrue(Host.texts(row(stats, "总病例")).contains("北京市"));
        LineChart chart = row(stats, "总病例").findViewById(R.id.world_data_result_line_chart);
        // Data set 1 of the line chart holds six points, and its last point is 2, matching the two
        // patients.
        List<Entry> mine = chart.getLineData().getDataSets().get(1).getValues();
        assertEquals(6, mine.size());
        assertEquals(2f, mine.get(5).getY(), 0);

        ((TabLayout) stats.findViewById(R.id.data_result_tabLayout)).getTabAt(1).select();
        // Tab 1 counts patients per project: two in project 1 and none in the other.
        Host.waitForText(stats, "2型糖尿病真实世界研究  2例");
        assertTrue(Host.texts(stats).contains("慢性心力衰竭随访研究  0例"));
    }

    // ------------------------------------------------------------------ helpers

    /** A call of the world API straight to the backend, for what a test sets up. */
    private static JSONObject world(String path, JSONObject body) throws IOException {
        // The URL is the backend base plus /world/ and the API path. With a body the call is a
        // JSON POST; with none it is OkHttp's default GET.
        Request.Builder request = new Request.Builder().url(Host.backend().base() + "/world/" + path);
        if (body != null) {
            request.post(RequestBody.create(MediaType.parse("application/json"), body.toJSONString()));
        }
        // Each call uses a new client, reads the whole response and parses it as one JSON object.
        return JSON.parseObject(new OkHttpClient().newCall(request.build()).execute().body().string());
    }

    /** A doctor logged in on this device, certified and taking part in project 1; the token. */
    private static String joined(String mobile) throws IOException {
        // Host.user gives the logged-in doctor's token. The userauth/save post then stores a name
        // and a card image for that doctor.
        String token = Host.user(mobile);
        Host.post("userauth/save", "name=李医生&front_doctor_card=cards/d.jpg&_token_=" + token);
        // saveProject joins project 1 at center C1 with a department, a title, a statement image,
        // a province and a city, the values later checks expect.
        JSONObject saved = world("interface/saveProject", JSON.parseObject("{projectId:1,centerId:'C1',department:'内分泌科',"
                + "userLevel:'主治医师',authentication:'statement.jpg',province:'北京市',city:'北京市'}").fluentPut("token", token));
        // The setup relies on checkKey "6" in the answer; any other value fails the test at once.
        assertEquals("6", saved.getJSONObject("result").getString("checkKey"));
        return token;
    }

    /** Project 1 as the home list hands it to the screens. */
    private static WorldHomeSelectedEntity project(String token) throws IOException {
        // Card 0 is taken as project 1, and the tests that use it assert projectId 1.
        JSONArray cards = world("interface/getHomeList/" + token, null).getJSONArray("result");
        // FastJsonUtils turns the cards into entities, so screens get the same serializable type
        // the home tab passes.
        return FastJsonUtils.getArray(cards.toJSONString(), WorldHomeSelectedEntity.class).get(0);
    }

    /** A patient screened into project 1 (or out of it), as the enrol screen saves one. */
    private static PatientListModel enrol(String token, String name, boolean included) throws IOException {
        JSONArray answers = new JSONArray();
        String[] ids = {"P1Q1", "P1Q2", "P1Q3", "P1Q4", "P1Q5"};
        for (int i = 0; i < ids.length; i++) {
            // For example, included true gives 是 for P1Q1 to P1Q3 and 否 for P1Q4 and P1Q5. False
            // gives 否 for the first three and 是 for the last two.
            answers.add(new JSONObject().fluentPut("id", ids[i]).fluentPut("value", (i < 3) == included ? "是" : "否"));
        }
        // Every patient enrolled this way has the same gender and birthday; only the name and the
        // answers vary.
        JSONObject patient = world("interface/savePatient", new JSONObject().fluentPut("token", token).fluentPut("projectId", 1)
                .fluentPut("patientName", name).fluentPut("gender", "1").fluentPut("birthday", "1960-05-01")
                .fluentPut("questionList", new JSONArray().fluentAdd(new JSONObject().fluentPut("questions", answers))));
        // The result field becomes the model the list hands to the record, carrying the patient's
        // id and sequence number.
        return FastJsonUtils.getObject(patient.getString("result"), PatientListModel.class);
    }

    /** The patients of project 1 the doctor sees, newest first. */
    private static JSONArray patients(String token) throws IOException {
        // Only page 0 is read, which is enough for the few patients these checks count.
        return world("interface/getPatientList", new JSONObject().fluentPut("token", token).fluentPut("projectId", 1)
                .fluentPut("pageIndex", 0)).getJSONArray("result");
    }

    /** The record of the patient, opened as the patient list opens it. */
    private static PatientDetailsActivity record(String token, PatientListModel patient) throws IOException {
        // The record needs both the patient and the project card.
        return Robolectric.buildActivity(PatientDetailsActivity.class,
                new Intent().putExtra("patient", patient).putExtra("project", project(token))).setup().get();
    }

    /** Selects the record's tab with the title, once the tabs are there. */
    private static void tab(PatientDetailsActivity details, String title) throws Exception {
        TabLayout tabs = details.findViewById(R.id.patient_details_tabLayout);
        // The tabs come from the loaded record, so their count is waited on first.
        Host.waitUntil(() -> tabs.getTabCount() > 0);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Titles are matched exactly.
            if (tabs.getTabAt(i).getText().toString().equals(title)) {
                tabs.getTabAt(i).select();
                // Idling lets the selected tab's page be built.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // A missing title fails the test with that title in the message.
        throw new AssertionError("no tab " + title);
    }

    /** The follow-ups of the patient as the backend holds them. */
    private static JSONArray follows(String token, PatientListModel patient) throws IOException {
        return world("interface/getFollowList", new JSONObject().fluentPut("token", token).fluentPut("patientId", patient.getId())).getJSONArray("result");
    }

    /** Pulls the list down, as the user does to reload it. */
    private static void pull(View swipe) throws Exception {
        // SwipeRefreshLayout keeps its listener in the private mListener field. Reading it by
        // reflection starts the reload without a drag gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** Types into the form field with the title. */
    private static void type(Activity form, String title, String text) {
        ((EditText) row(form, title).findViewById(R.id.form_default_content_et)).setText(text);
    }

    /** Chooses the option of the form field with the title, on the choice screen it opens. */
    private static void choose(Activity form, String title, String option) throws Exception {
        // The row's field opens a choice screen, taken with Host.next.
        row(form, title).findViewById(R.id.form_default_content_et).performClick();
        Activity choice = Host.next(form);
        row(choice, option).performClick();
        // A single choice closes its screen as soon as the option is tapped.
        assertTrue(choice.isFinishing());
        // Idling delivers the answer back to the form.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the choice screen of the form field with the title. */
    private static <T extends Activity> T open(Activity form, String title) throws Exception {
        row(form, title).findViewById(R.id.form_default_content_et).performClick();
        // The returned type is inferred from the caller, so a different screen fails with a cast
        // error where it is assigned.
        return Host.next(form);
    }

    /** Sets the date on the date picker the screen shows. */
    private static void date(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from 0. For example, date(y, 5, 1) sets month index 4,
        // which the screens show as 05.
        picker.updateDate(year, month - 1, day);
        // Only the positive button hands the date to the screen.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the screen show the date before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Takes a photo for the slot: the camera the slot opens answers with a small picture. */
    private static void takePhoto(Activity activity, int slot) throws Exception {
        // The slot click starts the camera request for a result.
        activity.findViewById(slot).performClick();
        // The click also queues a plain started intent. Taking it off leaves later
        // getNextStartedActivity checks seeing only what follows.
        shadowOf(activity).getNextStartedActivity();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The camera answers RESULT_OK with the picture's file Uri as data.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
    }

    /** A small picture file, as the camera or the gallery gives one. */
    private static File picture() throws IOException {
        // Each call makes a fresh temporary file, so no two slots share a file.
        File picture = File.createTempFile("photo", ".png");
        // An 8 by 8 RGB image written as PNG is enough to be decoded and uploaded.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", picture);
        return picture;
    }

    /** Picks the option in the picker the screen shows. */
    private static void pick(String option) {
        // Only the newest alert dialog is searched, so a picker that opens another must be
        // answered one level per call.
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] items = shadowOf(picker).getItems();
        for (int i = 0; i < items.length; i++) {
            // Options are matched exactly by their text.
            if (items[i].toString().equals(option)) {
                // clickOnItem calls the dialog's item listener, and idling runs what the choice
                // posts.
                shadowOf(picker).clickOnItem(i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no option " + option);
    }

    /** Taps the item of the pop-up menu the screen shows. */
    private static void menu(String title) {
        // The newest pop-up window of the application is the menu just opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The first visible ListView inside the pop-up holds the menu items.
        ListView items = find(popup.getContentView(), ListView.class);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (items.getAdapter().getItem(i).toString().equals(title)) {
                // The click passes no view and id 0, so the listener learns only the position.
                items.performItemClick(null, i, 0);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /** The text of the last toast, also when it comes in the styled view the world screens may give it. */
    private static String toast() {
        Toast latest = ShadowToast.getLatestToast();
        // With no toast the result is null; a toast made from plain text returns that text.
        if (latest == null || ShadowToast.getTextOfLatestToast() != null) {
            return ShadowToast.getTextOfLatestToast();
        }
        // Otherwise the toast carries its own view, taken here to be a TextView, and its text is
        // read.
        return ((TextView) latest.getView()).getText().toString();
    }

    /** What a screen holds but does not show, where a test must wait for it. */
    private static Object field(Object screen, String name) throws Exception {
        // getDeclaredField looks only at the screen's own class, so a field declared in a
        // superclass is not found.
        Field field = screen.getClass().getDeclaredField(name);
        // The fields are private, and setAccessible opens them for reading.
        field.setAccessible(true);
        return field.get(screen);
    }

    /** The row of a list on the screen that shows the text. */
    private static View row(Activity activity, String text) {
        // Idling 20 ms first lets pending layout and bound data reach the views. The class's
        // 2000dp screen height gives long lists room to lay out the rows searched here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        // Only the activity's own window is searched; rows in dialogs or pop-ups are not reached.
        View found = row(activity.getWindow().getDecorView(), text);
        if (found == null) {
            throw new AssertionError("no row shows " + text);
        }
        return found;
    }

    /**
     * A match comes only from a direct child of a RecyclerView, returned whole when its texts
     * contain the wanted text. Every other visible ViewGroup is searched depth first, and hidden
     * views and leaf views give null.
     */
    private static View row(View view, String text) {
        if (view.getVisibility() != View.VISIBLE || !(view instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            // Matching is by substring, so 王五 does not match the row of 王小六, while 病例1 would also
            // match a row showing 病例10.
            View found = view instanceof RecyclerView && Host.texts(group.getChildAt(i)).contains(text)
                    ? group.getChildAt(i) : row(group.getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Searches depth first for the first visible view of the type, the view itself included; a
     * hidden view's whole branch is skipped.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The add screen's form data is replaced with a single section, so choose acts on a question
     * whose options carry their own sub-questions.
     */
    @Test
    public void aRadioAnswerOpensOnlyTheSubQuestionsOfTheChosenOption() throws Exception {
        String token = joined("13930000241");
        PatientAddActivity add = Robolectric.buildActivity(PatientAddActivity.class,
                new Intent().putExtra("project", project(token))).setup().get();
        Host.waitForText(add, "排除标准");
        // The form is the FormFragment in patient_add_fragment. setDataBeanList is called after
        // the backend form has loaded, so the loaded form does not replace it.
        FormFragment form = (FormFragment) add.getSupportFragmentManager().findFragmentById(R.id.patient_add_fragment);
        // 吸烟 and 已戒烟 each bring one sub-question, and 从不 brings none.
        form.setDataBeanList(FastJsonUtils.getArray("[{levelName:'病史',questions:[{id:'S1',name:'吸烟史',type:5,value:'',options:["
                + "{name:'吸烟',optionQuestions:[{id:'S2',name:'每日支数',type:1,value:''}]},"
                + "{name:'已戒烟',optionQuestions:[{id:'S3',name:'戒烟年数',type:1,value:''}]},{name:'从不'}]}]}]", FormDataBean.class));
        choose(add, "吸烟史", "已戒烟");
        // Only the sub-question of the chosen 已戒烟 appears.
        assertTrue(Host.texts(add).contains("戒烟年数"));
        assertFalse(Host.texts(add).contains("每日支数"));
    }

    @Test
    public void aFailedLoadMoreOfPatientsIsAskedForAgain() throws Exception {
        String token = joined("13930000242");
        // Twenty-one patients are one more than the first page of 20 holds.
        for (int i = 1; i <= 21; i++) {
            enrol(token, "病例" + i, true);
        }
        PatientListActivity list = Robolectric.buildActivity(PatientListActivity.class,
                new Intent().putExtra("item", project(token))).setup().get();
        PatientListAdapter rows = (PatientListAdapter) ((RecyclerView) list.findViewById(R.id.patient_list_recyclerview)).getAdapter();
        // The first page is complete at 20 rows, read straight from the adapter.
        Host.waitUntil(() -> rows.getData().size() == 20);
        SmartRefreshLayout more = list.findViewById(R.id.patient_list_refresh_layout);
        // failNext makes the backend fail the next getPatientList request.
        Host.backend().failNext("interface/getPatientList");
        // autoLoadMore returns true when it starts a load, and this load meets the failure.
        assertTrue(more.autoLoadMore());
        // Host.settle lets the failed request finish before the second try.
        Host.settle();
        // The page that failed comes with the next load-more.
        assertTrue(more.autoLoadMore());
        // The second load-more asks for the same page, so the list grows by exactly one row.
        Host.waitUntil(() -> rows.getData().size() == 21);
        // The list is newest first, so page one shows 病例21 down to 病例2 and the row at index 20 is
        // 病例1.
        assertEquals("病例1", rows.getData().get(20).getPatientName());
    }
}
