/*
 * Robolectric tests that drive the app's money and points screens against the backend that Host
 * talks to. Each test gets a user token from Host.user, sometimes sets up server state with direct
 * Host.post calls, then builds activities, clicks their views and follows each started screen with
 * Host.next. Results are checked on screen, through Host.texts and the local textsOf walker, and
 * on the backend by calling the same API endpoints with the user's token. Payments never complete
 * by themselves: orders count as paid only after the backend handle's markPaid. The helpers at the
 * end find list rows, notifications and fragment views, idling the main looper first so assertions
 * see laid-out views.
 */
package com.galtatix.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.CommonTabLayout;
import com.galtatix.media.activity.AccountActivity;
import com.galtatix.media.activity.ActCouponActivity;
import com.galtatix.media.activity.ActRecordActivity;
import com.galtatix.media.activity.AchieveActivity;
import com.galtatix.media.activity.ActEditActivity;
import com.galtatix.media.activity.ActivityHtmlActivity;
import com.galtatix.media.activity.ColumnBuyActivity;
import com.galtatix.media.activity.ColumnInfoActivity;
import com.galtatix.media.activity.ConvertActivity;
import com.galtatix.media.activity.IntegralRecordActivity;
import com.galtatix.media.activity.SelCouponActivity;
import com.galtatix.media.activity.TaskActivity;
import com.galtatix.media.activity.TaskDetailActivity;
import com.galtatix.media.activity.WorkUnitUpdateActivity;
import com.galtatix.media.tooler.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import cn.melnovio.itooler.tooler.iFileer;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Money and points: buying a column, the account and its records, coupons, the event page,
 * achievements and tasks, exchanging points, the update check, the start reminders and push.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountMoneyJobsTest {

    @Before
    public void setUp() throws Exception {
        // Called before every test only for its side effect; the returned backend is not kept
        // here.
        Host.backend();
        // Granted up front, so code under test that checks these permissions finds them already
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WAKE_LOCK, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void settle() throws Exception {
        // Runs after every test, including failing ones, as JUnit guarantees for @After methods.
        Host.settle();
    }

    /** A recharge order, marked paid as only test code may. */
    private static void recharge(String token, String money) throws Exception {
        // The order is made through the normal API with type ali; only its order_sn is taken from
        // the data object.
        String sn = Host.post("UserRecharge/makeOrder", "money=" + money + "&type=ali&_token_=" + token)
                .getJSONObject("data").getString("order_sn");
        // Asserted so that a refused markPaid fails here, in setup, rather than later as a
        // confusing balance mismatch.
        assertTrue(Host.backend().markPaid(sn));
    }

    private static JSONObject api(String uri, String token) throws Exception {
        // Posts only the token and unwraps the data object; callers then read fields such as
        // amount, list or integral from it.
        return Host.post(uri, "_token_=" + token).getJSONObject("data");
    }

    /** The column screen as the column tab opens it. */
    private static ColumnInfoActivity column(String columnId, String type) {
        // The extras below are the same shape the push notification's intent carries, which the
        // push test checks field by field.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ColumnInfoActivity.class);
        intent.putExtra("columnId", columnId);
        intent.putExtra("type", type);
        intent.putExtra("itemId", "9999");
        intent.putExtra("init", "shoufei");
        // setup() runs create, start and resume, so the screen has started loading when it is
        // returned.
        return Robolectric.buildActivity(ColumnInfoActivity.class, intent).setup().get();
    }

    private static boolean bought(String columnId, String token) throws Exception {
        // fastjson's getIntValue gives 0 for a missing key, so anything other than is_bought 1,
        // including no field at all, counts as not bought.
        return Host.post("column/itemList", "ps=100&id=" + columnId + "&_token_=" + token)
                .getJSONObject("data").getJSONObject("info").getIntValue("is_bought") == 1;
    }

    /** The row the list shows at a position, laid out. */
    private static View row(AbsListView list, int position) {
        // Idling lets pending layout and adapter posts run, so the list has child views to return.
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt counts only the visible children, so the adapter position is shifted by the
        // first visible one: first visible 3 and position 5 give child 2. A row that is off screen
        // gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static void clickItem(AbsListView list, int position) {
        // Passes the row view, its position and its adapter id, as a tap would, so the list's item
        // click listener runs.
        list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
    }

    // ------------------------------------------------------------------ 19 buy a column

    @Test
    public void buyColumnWithCouponByBalanceShowsItBought() throws Exception {
        String token = Host.user("13920000001");
        // A balance of 20.00, below the 29.90 price, so the screen must first offer the other
        // payment for the rest.
        recharge(token, "20");
        ColumnInfoActivity info = column("3", "3");
        Host.waitForText(info, "订阅：¥29.90");
        info.findViewById(R.id.column_do_buy).performClick();

        ColumnBuyActivity buy = Host.next(info);
        // 20.00 is short of 29.90: WeChat Pay is offered for the rest.
        Host.waitForText(buy, "支付剩余 ¥ 29.9");
        assertTrue(Host.texts(buy).contains("1张可用"));
        assertEquals(View.VISIBLE, buy.findViewById(R.id.column_three_pay).getVisibility());

        buy.findViewById(R.id.buy_to_coupon).performClick();
        // Peeked rather than taken: the request intent is kept for receiveResult below while
        // Host.next still finds the started screen.
        ShadowActivity.IntentForResult toCoupon = shadowOf(buy).peekNextStartedActivityForResult();
        SelCouponActivity sel = Host.next(buy);
        assertTrue(Host.texts(sel).contains("新人专享券"));
        // Tapping the first usable coupon sets the result and finishes the picker, which the next
        // line checks.
        clickItem((ListView) sel.findViewById(R.id.usable_list), 0);
        assertTrue(sel.isFinishing());
        // Robolectric does not return results between activities by itself; handing over the
        // picker's code and intent runs the buy screen's result handling.
        shadowOf(buy).receiveResult(toCoupon.intent, shadowOf(sel).getResultCode(), shadowOf(sel).getResultIntent());

        // With the coupon the balance covers the 19.90 left.
        assertTrue(Host.texts(buy).contains("- ¥ 10.00"));
        assertEquals(View.GONE, buy.findViewById(R.id.column_three_pay).getVisibility());
        // Worked numbers: 29.90 minus the 10.00 coupon leaves 19.90, which the 20.00 balance
        // covers.
        buy.findViewById(R.id.column_buy).performClick();
        Host.waitUntil(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(buy.isFinishing());

        // The screen it came from reloads and shows the column bought.
        Host.waitUntil(() -> info.findViewById(R.id.column_trial_buy).getVisibility() == View.GONE);
        // 20.00 minus 19.90 leaves 0.10 on the account.
        assertEquals("0.10", api("user/myAccount", token).getString("amount"));
        // The coupon is used up, so the user's coupon list is empty.
        assertEquals(0, api("user/myCouponList", token).getJSONArray("list").size());
    }

    @Test
    public void wechatAndAlipayOrdersStayUnpaidUntilMarkedPaid() throws Exception {
        // No recharge: the balance is zero, so the whole 99.0 is left to pay.
        String token = Host.user("13920000002");
        ColumnInfoActivity info = column("1", "3");
        Host.waitForText(info, "订阅：¥99.00");
        info.findViewById(R.id.column_do_buy).performClick();
        ColumnBuyActivity buy = Host.next(info);
        Host.waitForText(buy, "支付剩余 ¥ 99.0");

        List<String> before = Host.backend().orders();
        // The first click pays by the default method; the backend gains one order.
        buy.findViewById(R.id.column_buy).performClick();
        Host.waitUntil(() -> Host.backend().orders().size() == before.size() + 1);
        // Switching to Alipay and buying again makes a second order.
        buy.findViewById(R.id.buy_alipay_check).performClick();
        buy.findViewById(R.id.column_buy).performClick();
        Host.waitUntil(() -> Host.backend().orders().size() == before.size() + 2);

        // No payment app answers here: Alipay's answer is a failure, the screen stays, the column is not bought.
        Host.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("支付失败"));
        assertFalse(buy.isFinishing());
        assertFalse(bought("1", token));
        assertEquals(View.VISIBLE, info.findViewById(R.id.column_trial_buy).getVisibility());

        // Paid elsewhere: leaving the buy screen reloads the column, now bought.
        assertTrue(Host.backend().markPaid(Host.backend().orders().get(before.size() + 1)));
        // Back; Robolectric's back would skip the screen's own finish(), which the system calls.
        buy.finish();
        Host.waitUntil(() -> info.findViewById(R.id.column_trial_buy).getVisibility() == View.GONE);
        assertTrue(bought("1", token));
    }

    // ------------------------------------------------------------------ 20 account, recharge, records

    @Test
    public void rechargeStaysUnpaidUntilMarkedPaidThenShowsInBalanceAndRecords() throws Exception {
        String token = Host.user("13920000003");
        // A fresh user's account opens at 0.00.
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        Host.waitForText(account, "0.00元");
        // Grid position 1 is the 50 amount, as the next assertion shows.
        clickItem((AbsListView) account.findViewById(R.id.money_grid), 1);
        assertTrue(Host.texts(account).contains("支付金额：50元"));

        List<String> before = Host.backend().orders();
        account.findViewById(R.id.do_recharge).performClick();
        // The payment method is picked in the dialog's list; position 1 makes the order.
        clickItem((AbsListView) ShadowDialog.getLatestDialog().findViewById(R.id.rank_list), 1);
        Host.waitUntil(() -> Host.backend().orders().size() == before.size() + 1);
        // WeChat is not here to pay it: the balance stays.
        assertEquals("0.00", api("user/myAccount", token).getString("amount"));

        // The new order sits at the old list size, the first index after the orders that existed
        // before.
        assertTrue(Host.backend().markPaid(Host.backend().orders().get(before.size())));
        // A new screen is built so the balance is loaded again rather than read from the old one.
        account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        Host.waitForText(account, "50.00元");
        // The first entry of the manage grid opens the account records.
        clickItem((AbsListView) account.findViewById(R.id.manage_grid), 0);
        ActRecordActivity records = Host.next(account);
        Host.waitForText(records, "+50.00");
        assertTrue(Host.texts(records).contains("账户充值"));
    }

    // ------------------------------------------------------------------ 21 coupons

    @Test
    public void couponListSharesTheFissionCouponLink() throws Exception {
        String token = Host.user("13920000004");
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // The second entry of the manage grid opens the coupon list.
        clickItem((AbsListView) account.findViewById(R.id.manage_grid), 1);
        ActCouponActivity coupons = Host.next(account);
        Host.waitForText(coupons, "新人专享券");
        assertTrue(Host.texts(coupons).contains("不限金额"));

        // The share button of the first usable coupon's row opens the share dialog.
        row((AbsListView) coupons.findViewById(R.id.usable_list), 0).findViewById(R.id.share_button).performClick();
        Host.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The last entry copies the link.
        AbsListView medias = ShadowDialog.getLatestDialog().findViewById(R.id.share_grid);
        clickItem(medias, medias.getCount() - 1);
        assertEquals("复制成功，可以发给朋友们了。", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) coupons.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link ends with a numeric id, an underscore and 1, before .html.
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().matches("http.*/share/coupon/\\d+_1\\.html"));
        // The backend counts the share: the sharing task is done.
        JSONObject share = Host.post("usertask/taskDetail", "task_sn=share&_token_=" + token).getJSONObject("data").getJSONObject("info");
        // Status 2 marks the sharing task as done.
        assertEquals(2, share.getIntValue("status"));
    }

    @Test
    public void couponListCountsTheUsedCoupon() throws Exception {
        String token = Host.user("13920000012");
        recharge(token, "20");
        // The first coupon in the list is the one a new user holds.
        String sn = api("user/myCouponList", token).getJSONArray("list").getJSONObject(0).getString("coupon_sn");
        // Buys column 3 by balance with that coupon straight through the API; the response is not
        // checked, the screen below shows the effect.
        Host.post("Userbuy/buy", "column_id=3&type=balance&coupon_sn=" + sn + "&_token_=" + token);
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        clickItem((AbsListView) account.findViewById(R.id.manage_grid), 1);
        ActCouponActivity coupons = Host.next(account);
        Host.waitForText(coupons, "新人专享券");
        // The screen text is passed as the failure message, so a failed run shows what the screen
        // held; the expected piece is a label, a newline and the count 1.
        assertTrue(Host.texts(coupons), Host.texts(coupons).contains("已过期\n1"));
    }

    // ------------------------------------------------------------------ 22 event page

    @Test
    public void eventPageObtainsItsCouponOnceAndOpensItsColumn() throws Exception {
        String token = Host.user("13920000005");
        JSONObject banner = null;
        // Keeps the last banner of type 5; if there is none, banner stays null and the first
        // getString below throws.
        for (Object o : api("index/index", token).getJSONArray("banner")) {
            if (((JSONObject) o).getIntValue("type") == 5) banner = (JSONObject) o;
        }
        // As the home banner of type 5 opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityHtmlActivity.class);
        intent.putExtra("activity_id", banner.getString("activity_id"));
        intent.putExtra("activity_name", banner.getString("activity_name"));
        intent.putExtra("share_name", banner.getString("share_name"));
        intent.putExtra("share_content", banner.getString("share_content"));
        // The screen is started with the extras the home banner would give it.
        ActivityHtmlActivity event = Robolectric.buildActivity(ActivityHtmlActivity.class, intent).setup().get();
        assertTrue(Host.texts(event).contains("新春学习季"));

        // The page the web view loads, and its links as the web view hands them to the screen.
        WebView web = event.findViewById(R.id.html_web);
        // Robolectric's WebView records the URL without loading it, so the page is fetched here
        // over HTTP to read its links.
        String page = get(shadowOf(web).getLastLoadedUrl());
        // Both links are read from the page itself, so they match whatever the backend serves.
        String card = href(page, "galtatix://card"), columnLink = href(page, "galtatix://column");
        WebViewClient client = shadowOf(web).getWebViewClient();

        // True means the screen handles the link itself instead of letting the web view load it.
        assertTrue(client.shouldOverrideUrlLoading(web, card));
        Host.waitUntil(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        // Two coupons: the one a new user holds plus the one just obtained.
        assertEquals(2, api("user/myCouponList", token).getJSONArray("list").size());
        // Obtaining the same coupon a second time is refused, and the count stays at 2.
        client.shouldOverrideUrlLoading(web, card);
        Host.waitUntil(() -> "您已领取过该优惠券".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, api("user/myCouponList", token).getJSONArray("list").size());

        // The column link starts the column screen with columnId 1 and type 3.
        client.shouldOverrideUrlLoading(web, columnLink);
        Intent column = shadowOf(event).getNextStartedActivity();
        assertEquals(ColumnInfoActivity.class.getName(), column.getComponent().getClassName());
        assertEquals("1", column.getStringExtra("columnId"));
        assertEquals("3", column.getStringExtra("type"));
    }

    private static String get(String url) throws Exception {
        // A plain synchronous GET; reading body().string() reads the whole page and closes the
        // response.
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
    }

    private static String href(String page, String prefix) {
        int at = page.indexOf("href=\"" + prefix) + 6;
        // Attribute values in HTML escape & as &amp;, so it is turned back before the link is
        // handed to the web view client.
        return page.substring(at, page.indexOf('"', at)).replace("&amp;", "&");
    }

    // ------------------------------------------------------------------ 31 achievements, tasks, reward

    @Test
    public void achievementOpensItsTaskWhoseRewardIsClaimedOnce() throws Exception {
        String token = Host.user("13920000006");
        // Completes the task this test later claims, without going through the share dialog.
        Host.post("coupon/getFissionCoupon", "coupon_id=1&_token_=" + token);
        AchieveActivity achieve = Robolectric.buildActivity(AchieveActivity.class).setup().get();
        // Other tasks: one of two done.
        Host.waitForText(achieve, "1/2");

        RecyclerView grid = achieve.findViewById(R.id.rv_list);
        // Tapping the achievement opens the task list.
        itemWithText(grid, "分享达人").performClick();
        TaskActivity tasks = Host.next(achieve);
        // Waiting for the claim button text shows the list has loaded with a claimable task.
        Host.waitForText(tasks, "领取");
        RecyclerView list = tasks.findViewById(R.id.task_recycler);
        // A task not reached offers nothing to claim.
        assertTrue(textsOf(itemWithText(list, "完善资料")).contains("未达到目标"));
        // Claims the reward of the reached task.
        itemWithText(list, "分享达人").findViewById(R.id.task_button).performClick();
        Host.waitForText(tasks, "已领取");
        // The claim adds 10 points on the backend.
        assertEquals(10, api("usertask/myTaskList", token).getIntValue("integral"));

        itemWithText(list, "分享达人").performClick();
        // The detail screen starts only after the item click has been handled, so the test waits
        // for it.
        Host.waitUntil(() -> shadowOf(tasks).peekNextStartedActivity() != null);
        TaskDetailActivity detail = Host.next(tasks);
        String shown = Host.texts(detail);
        assertTrue(shown.contains("已领取") && shown.contains("可获得10积分") && shown.contains("「恭喜你获得勋章」"));

        // Opened again: the points, and the claimed task is gone from the "not yet" tab.
        AchieveActivity again = Robolectric.buildActivity(AchieveActivity.class).setup().get();
        Host.waitForText(again, "我的积分\n10\n");
        ((CommonTabLayout) again.findViewById(R.id.achieve_tab)).getChildAt(1).performClick();
        // notYet gives null until that fragment exists, and textsOf(null) gives an empty string,
        // so the wait simply repeats until the list shows.
        Host.waitUntil(() -> textsOf(notYet(again)).contains("其他任务"));
        RecyclerView notYet = notYet(again);
        assertNotNull(itemWithText(notYet, "完善资料"));
        // itemWithText gives null when no row shows the text.
        assertNull(itemWithText(notYet, "分享达人"));
    }

    // ------------------------------------------------------------------ 32 exchange points, history

    @Test
    public void pointsExchangeIntoBalanceWhenEnoughAndShowInTheHistory() throws Exception {
        String token = Host.user("13920000007");
        // 110 points from four tasks done and claimed.
        Host.post("columnnobought/doFlashSale", "id=4&_token_=" + token);
        Host.post("columnbought/statistime", "id=401&time=3600&_token_=" + token);
        Host.post("coupon/getFissionCoupon", "coupon_id=1&_token_=" + token);
        Host.post("user/doUserInfo", "hospital_type=医院&professional=主治医师&office=心血管内科&_token_=" + token);
        // Claims the four rewards; together they give the 110 points checked below.
        for (String id : new String[]{"1", "2", "3", "5"}) {
            Host.post("usertask/reward", "id=" + id + "&_token_=" + token);
        }

        AchieveActivity achieve = Robolectric.buildActivity(AchieveActivity.class).setup().get();
        achieve.findViewById(R.id.achieve_convert).performClick();
        ConvertActivity convert = Host.next(achieve);
        Host.waitForText(convert, "110 积分");
        assertTrue(Host.texts(convert).contains("当前余额：0.0元"));

        // 500 points are more than there are: refused here, nothing sent.
        AbsListView options = convert.findViewById(R.id.convert_grid);
        // Option 1 costs 500 points, more than the 110 held.
        clickItem(options, 1);
        convert.findViewById(R.id.convert_exchange).performClick();
        // No wait is needed: the refusal comes at once, without a request.
        assertEquals("您的积分不足", ShadowToast.getTextOfLatestToast());
        // Option 0 costs 100 points for 1.0 of balance.
        clickItem(options, 0);
        convert.findViewById(R.id.convert_exchange).performClick();
        Host.waitUntil(() -> Host.texts(convert).contains("当前余额：1.0元"));
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        // 110 minus 100 leaves 10 points.
        assertTrue(Host.texts(convert).contains("\n10 积分\n"));

        // The right-hand layout of the title bar opens the points history.
        convert.findViewById(R.id.right_layout).performClick();
        IntegralRecordActivity history = Host.next(convert);
        Host.waitForText(history, "当前积分：10积分");
        Host.waitForText(history, "兑换1.00元");
        assertTrue(Host.texts(history).contains("-100"));
        // The history shows the -100 exchange and an earning entry of +50.
        assertTrue(Host.texts(history).contains("+50"));
    }

    // ------------------------------------------------------------------ 49 update check

    @Test
    public void startFindsNoUpdateAndGoesOnToTheReminders() throws Exception {
        // The backend offers the version of its data (1.0) to an older app only; this app is 1.0.
        Host.user("13920000008");
        // The app reports version 1.0, the same as the backend offers, so no update is due.
        assertEquals("1.0", GaltaTixBase._AppVersion());
        // Starting the main screen runs the update check.
        Robolectric.buildActivity(MainActivity.class).setup();
        // The reminder chain runs only after a "no update" answer.
        Host.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        // The first dialog is the certification reminder, which the chain only reaches after a
        // no-update answer.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.goCertificationClick));
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            // None of the shown dialogs offers the update button.
            assertFalse(textsOf(shown.getWindow().getDecorView()).contains("立即更新"));
        }
        // No package was downloaded into the update folder.
        assertFalse(new File(iFileer.INSTANCE.isFilePath("update"), "GaltaTix.apk").exists());
        // No notification was posted under id 1001, the id the push test reads.
        assertNull(notifications().getNotification(1001));
    }

    // ------------------------------------------------------------------ 50 reminders

    @Test
    public void certificationReminderLeadsToTheWorkUnitAndClosesOnceSaved() throws Exception {
        String token = Host.user("13920000009");
        // The controller is kept so the screen can be paused and resumed later.
        ActivityController<MainActivity> start = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = start.get();
        Host.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog certify = ShadowDialog.getLatestDialog();
        // The reminder's button opens the work unit screen.
        certify.findViewById(R.id.goCertificationClick).performClick();

        WorkUnitUpdateActivity unit = Host.next(main);
        // Choosing the other box opens a text editor for the unit's name.
        unit.findViewById(R.id.unit_other_box).performClick();
        Host.waitUntil(() -> shadowOf(unit).peekNextStartedActivity() != null);
        ActEditActivity edit = Host.next(unit);
        ((EditText) edit.findViewById(R.id.edit_value)).setText("城南社区卫生服务中心");
        edit.findViewById(R.id.edit_button).performClick();
        // Waits until saving has finished the editor.
        Host.waitUntil(edit::isFinishing);

        // Back on the main screen the dialog closes; the backend no longer asks.
        start.pause().resume();
        assertFalse(certify.isShowing());
        // The backend now reports the user as authenticated.
        assertEquals("1", api("user/remindAuth", token).getString("is_authentication"));
    }

    @Test
    public void newTaskReminderClaimsItsPointsOnceAndThePointsReminderWaitsItsDays() throws Exception {
        String token = Host.user("13920000010");
        // With hospital_type set, the first dialog that appears here is the task reminder, where
        // the previous test's first dialog was the certification one.
        Host.post("user/doUserInfo", "hospital_type=医院&_token_=" + token);
        // Reaches the sharing task, so the reminder has a new task to show.
        Host.post("coupon/getFissionCoupon", "coupon_id=1&_token_=" + token);
        Robolectric.buildActivity(MainActivity.class).setup();
        Host.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog task = ShadowDialog.getLatestDialog();
        assertTrue(textsOf(task.getWindow().getDecorView()).contains("分享达人\n积分 +10\n"));
        // Tapping the reminder closes it at once; the points arrive on the backend later, so they
        // are polled for.
        task.findViewById(R.id.goTaskClick).performClick();
        assertFalse(task.isShowing());
        Host.waitUntil(() -> api("usertask/myTaskList", token).getIntValue("integral") == 10);

        // Next start: the task was told once, and an account younger than its reminder days
        // gets no points reminder.
        ShadowDialog.reset();
        // Emptied so the wait below sees a freshly stored value, not one left by the first start.
        SPUtil.put("reminder_days", "");
        Robolectric.buildActivity(MainActivity.class).setup();
        // The chain stores the reminder days last, right before it decides.
        Host.waitUntil(() -> "2".equals(SPUtil.get("reminder_days", "")));
        // The default 1 means a missing flag would fail; the stored 0 shows the task was told
        // once.
        assertEquals(0, SPUtil.get("has_new_task", 1));
        assertNull(ShadowDialog.getLatestDialog());
    }

    // ------------------------------------------------------------------ 51 push

    @Test
    public void pushMessageForAColumnPostsANotificationThatOpensIt() throws Exception {
        Host.user("13920000011");
        Context app = RuntimeEnvironment.getApplication();
        // Another kind of message shows nothing.
        app.sendBroadcast(push("{\"action_type\":\"go_url\",\"id\":3}"));
        // Idling delivers the broadcast to the app's receiver.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(notifications().getNotification(1001));

        // A go_column message for column 3 posts a notification.
        app.sendBroadcast(push("{\"action_type\":\"go_column\",\"id\":3}"));
        shadowOf(Looper.getMainLooper()).idle();
        Notification shown = notifications().getNotification(1001);
        assertEquals("医道", shown.extras.getString(Notification.EXTRA_TITLE));
        // The text is the MESSAGE extra of the broadcast.
        assertEquals("医学影像入门更新了", shown.extras.getString(Notification.EXTRA_TEXT));
        // getSavedIntent gives the intent the notification's PendingIntent was made from.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(ColumnInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("3", open.getStringExtra("columnId"));
        // The push gives type 1, where the column tab helper above uses 3.
        assertEquals("1", open.getStringExtra("type"));
        assertEquals("9999", open.getStringExtra("itemId"));
        assertEquals("shoufei", open.getStringExtra("init"));

        // Building the screen from that very intent shows it opens the right column.
        ColumnInfoActivity column = Robolectric.buildActivity(ColumnInfoActivity.class, open).setup().get();
        Host.waitForText(column, "医学影像入门");
    }

    /** A JPush custom message as its SDK broadcasts it to the app. */
    private static Intent push(String extra) {
        Intent intent = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED");
        // Setting the package keeps the broadcast to this app's own receivers.
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        intent.putExtra("cn.jpush.android.MESSAGE", "医学影像入门更新了");
        // The EXTRA field carries the JSON whose action_type and id pick what the app does.
        intent.putExtra("cn.jpush.android.EXTRA", extra);
        intent.putExtra("cn.jpush.android.MSG_ID", "1");
        return intent;
    }

    private static ShadowNotificationManager notifications() {
        // Shadowed so notifications can be read back by id.
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static RecyclerView notYet(AchieveActivity achieve) {
        // The fragment is looked up by its tag; before its tab has been added it is null, and so
        // is the result.
        Fragment tab = achieve.getSupportFragmentManager().findFragmentByTag("not");
        return tab == null ? null : (RecyclerView) tab.getView().findViewById(R.id.rv_list);
    }

    /** The row of a list showing the text, scrolled to as the user would; null if none. */
    private static View itemWithText(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // RecyclerView binds only rows near the screen, so each position is scrolled to before
            // its holder is read.
            list.scrollToPosition(i);
            // Idling runs the layout the scroll posted, so the holder is bound.
            shadowOf(Looper.getMainLooper()).idle();
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            // Adding the newline means the text must end a TextView's text, so a label that only
            // starts with it does not match.
            if (textsOf(row).contains(text + "\n")) return row;
        }
        return null;
    }

    private static String textsOf(View view) {
        // Any TextView, buttons and edit fields included, gives its own text plus a newline and is
        // not descended into.
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder out = new StringBuilder();
        // Children are walked depth first in child order; views that are neither text nor groups,
        // and null, add nothing.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(textsOf(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
