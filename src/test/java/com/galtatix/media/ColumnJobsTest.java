/*
 * Drives the app's column, article, player, download, college and material screens under
 * Robolectric against the backend reached through Host. Each test checks what a screen shows,
 * which screen it starts, its toasts, the shared ExoPlayer, and what the backend holds afterwards.
 * A test signs a user in through Host.user when it needs one and sends that token as _token_ to
 * later backend posts. Screens are built with the extras their real callers put, and asynchronous
 * loads are awaited with Host.waitUntil or Host.waitForText. Started screens are read as intents
 * from the shadow or turned into live activities with Host.next, and the helpers at the end find
 * list rows, pick dialog entries, flatten visible text and fetch web view pages.
 */
package com.galtatix.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.CommonTabLayout;
import com.galtatix.media.activity.ActAuthActivity;
import com.galtatix.media.activity.ActCommentActivity;
import com.galtatix.media.activity.AudioActivity;
import com.galtatix.media.activity.BoFangListActivity;
import com.galtatix.media.activity.ColumnBuyActivity;
import com.galtatix.media.activity.ColumnInfoActivity;
import com.galtatix.media.activity.CommentActivity;
import com.galtatix.media.activity.CommentDetailActivity;
import com.galtatix.media.activity.CommentTotalActivity;
import com.galtatix.media.activity.ContentActivity_2;
import com.galtatix.media.activity.DownLoadedActivity;
import com.galtatix.media.activity.DownloadActivity;
import com.galtatix.media.activity.FreeMoreActivity;
import com.galtatix.media.activity.GuideActivity;
import com.galtatix.media.activity.HouseActivity;
import com.galtatix.media.activity.LoadDetActivity;
import com.galtatix.media.activity.LoadlistActivity;
import com.galtatix.media.activity.ShiDuListActivity;
import com.galtatix.media.activity.TrialReadActivity;
import com.galtatix.media.activity.TrialReadDetailActivity;
import com.galtatix.media.activity.WenGaoActivity;
import com.galtatix.media.activity.WorkUnitUpdateActivity;
import com.galtatix.media.activity.ZhuanLaiDetalActivity;
import com.galtatix.media.bean.MediaBean;
import com.galtatix.media.comm.DataContext;
import com.galtatix.media.manager.PlayerCache;
import com.galtatix.media.manager.mydownload.Conf;
import com.galtatix.media.manager.mydownload.DownloadHelper;
import com.galtatix.media.manager.mydownload.DynamicArray;
import com.galtatix.media.util.PreferenceApp;
import com.galtatix.media.version185.character.collect.CollectListActivity;
import com.galtatix.media.version185.character.collect.material.MaterialListActivity;
import com.galtatix.media.version185.character.collect.materialfail.MaterialFailActivity;
import com.galtatix.media.version185.character.collect.upmaterial.UpMaterialActivity;
import com.galtatix.media.version185.jscollege.CollegeActivity;
import com.galtatix.media.version185.jscollege.YDWebViewActivity;
import com.galtatix.media.widget.video.VideoSullActivity;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.exoplayer2.Player;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.melnovio.itooler.tooler.iFileer;
import cn.woblog.android.downloader.DownloadService;
import cn.woblog.android.downloader.callback.DownloadManager;
import cn.woblog.android.downloader.domain.DownloadInfo;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Columns and their items: the free zone, a column's detail, reading, playing, trial, comments,
 * favourites, downloads, the college and the material collection.
 */
@RunWith(RobolectricTestRunner.class)
// A phone's screen, tall enough for a column's catalogue under its banner.
@Config(qualifiers = "w360dp-h760dp")
public class ColumnJobsTest {

    /**
     * Runs before every test, so statics that outlive a test, such as the downloader's manager and
     * the upload screen's callback, start each test cleared.
     */
    @Before
    public void setUp() throws Exception {
        // The backend handle is asked for first and its return is ignored here; tests later use it
        // for base URLs, request counts and marking orders paid.
        Host.backend();
        // Storage permissions are granted on the shadow application, so code that checks them
        // before writing downloads or reading picked files finds them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // What the splash opens before any screen; the downloader's manager is made afresh for this test's files.
        DownloadService.downloadManager = null;
        // The database controller is built on this test's application instance, the one every
        // screen below runs in.
        GaltaTixBase.initDbController(RuntimeEnvironment.getApplication());
        // A fresh start has no upload screen's callback yet.
        UpMaterialActivity.callBack = null;
    }

    @After
    public void settle() throws Exception {
        // Host.settle() is the call tests also make before asserting that nothing more happened;
        // running it after every test gives queued work its turn before the next setUp.
        Host.settle();
    }

    /**
     * Signed-in walk through the free zone: row 0 is favourited from its more menu and checked on
     * the backend, row 1's tap is read only as an intent, and row 1's content button is followed
     * into a live article screen.
     */
    @Test
    public void freeZoneListsFreeItemsFavouritesOneAndOpensItsColumnAndArticle() throws Exception {
        String token = Host.user("13910000001");
        final FreeMoreActivity free = Robolectric.buildActivity(FreeMoreActivity.class).setup().get();
        // The list fills only after the backend answers, so its text is waited for rather than
        // read once.
        Host.waitForText(free, "心衰的早期识别");
        assertTrue(Host.texts(free).contains("2024-02-01  时长15:20  ——感染科临床思维"));

        // The more button opens a bottom dialog; pick chooses its not-yet-favourited entry, which
        // sends the favourite to the backend.
        row(free, R.id.freemore_recycler, 0).findViewById(R.id.column_more).performClick();
        pick("未收藏");
        // The toast arrives after the backend answers, so it is polled; the backend list is then
        // read with the same token.
        Host.waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("101", favourites(token).getJSONObject(0).getString("id"));

        // getNextStartedActivity takes this intent off the shadow's queue, so it does not stand in
        // front of the article start that the content button makes below.
        row(free, R.id.freemore_recycler, 1).performClick();
        Intent column = shadowOf(free).getNextStartedActivity();
        assertEquals(ColumnInfoActivity.class.getName(), column.getComponent().getClassName());
        assertEquals("2", column.getStringExtra("columnId"));
        assertEquals("201", column.getStringExtra("itemId"));
        // The free zone passes type "3" and init "mianfei" along with the tapped item's id; the
        // column() helper puts the same four extras.
        assertEquals("3", column.getStringExtra("type"));
        assertEquals("mianfei", column.getStringExtra("init"));

        row(free, R.id.freemore_recycler, 1).findViewById(R.id.column_content).performClick();
        // Host.next yields the article screen the content button started, as a running activity
        // whose text can be awaited.
        ContentActivity_2 content = Host.next(free);
        Host.waitForText(content, "发热待查的诊断流程");
    }

    /**
     * A paid column seen by a signed-in user who has not bought it: the details tab comes first,
     * then a catalogue with a free first item and a locked second one. A locked tap falls back to
     * the details, and the test goes on to favouriting, trial and buy starts.
     */
    @Test
    public void columnDetailShowsItsInfoLocksPaidItemsAndLeadsToTrialBuyAndFavourite() throws Exception {
        String token = Host.user("13910000002");
        // As the column tab opens a column not bought.
        ColumnInfoActivity column = column("1", "3", "9999", "shoufei");
        // The price line is the first sign that the column's info has arrived.
        Host.waitForText(column, "订阅：¥99.00");
        assertTrue(Host.texts(column).contains("心血管疾病诊疗精讲\n从病例出发"));
        // Its details first, the page below them once loaded.
        assertTrue(page(column.findViewById(R.id.html_web)).contains("<li>冠心病介入治疗要点</li>"));
        // This text comes up only once page() has told the web view's client the page finished, so
        // it is awaited after the page is fetched, not before.
        Host.waitForText(column, "心内科及全科医生");

        CommonTabLayout tabs = column.findViewById(R.id.column_tab);
        // Tab 0 is the catalogue, headed by the count of issues out so far.
        tabs.getChildAt(0).performClick();
        Host.waitForText(column, "已更新4期");
        View free = row(column, R.id.column_recycler, 0);
        View locked = row(column, R.id.column_recycler, 1);
        // text() closes every TextView's text with a newline, so the free row reads its title
        // line, then date and length, then the free badge, each ending in one.
        assertEquals("第1期 | 心衰的早期识别\n2024-03-01  12:30\n免费\n", text(free));
        assertEquals(View.VISIBLE, locked.findViewById(R.id.column_lock).getVisibility());
        // A locked row hides its more button, so only the free row can be favourited from here.
        assertEquals(View.GONE, locked.findViewById(R.id.column_more).getVisibility());
        // A locked item shows the details instead of playing.
        locked.performClick();
        // Both texts are checked because the tab switch is asynchronous: the count gone and the
        // details text back means the details tab is up again, and the player was never started.
        Host.waitUntil(() -> !Host.texts(column).contains("已更新4期") && Host.texts(column).contains("心内科及全科医生"));
        assertFalse(GaltaTixBase.mExoPlayer.getPlayWhenReady());

        tabs.getChildAt(0).performClick();
        // The row view captured before the tab switches is clicked again, which relies on the
        // catalogue keeping the same row views.
        free.findViewById(R.id.column_more).performClick();
        pick("未收藏");
        Host.waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("101", favourites(token).getJSONObject(0).getString("id"));

        // Trial and buy are read only as started intents; both carry the column's id as a String
        // extra.
        column.findViewById(R.id.column_trial_read).performClick();
        Intent trial = shadowOf(column).getNextStartedActivity();
        assertEquals(TrialReadActivity.class.getName(), trial.getComponent().getClassName());
        assertEquals("1", trial.getStringExtra("columnId"));
        column.findViewById(R.id.column_do_buy).performClick();
        Intent buy = shadowOf(column).getNextStartedActivity();
        assertEquals(ColumnBuyActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("1", buy.getStringExtra("columnId"));
    }

    /**
     * With no Host.user call the column is seen by a guest, who can browse it but whose buy tap
     * only toasts.
     */
    @Test
    public void guestSeesAColumnAndIsAskedToLogInOnlyToBuy() throws Exception {
        ColumnInfoActivity column = column("1", "3", "9999", "shoufei");
        Host.waitForText(column, "订阅：¥99.00");
        column.findViewById(R.id.column_do_buy).performClick();
        assertEquals("登录后才能购买", ShadowToast.getTextOfLatestToast());
        // Settling first makes the null check cover any start that would only come after queued
        // work runs.
        Host.settle();
        assertNull(shadowOf(column).getNextStartedActivity());
    }

    /**
     * doFlashSale with this user's token marks column 2 bought before the screen opens, even
     * though the screen is opened with the same type as an unbought column.
     */
    @Test
    public void boughtColumnOpensOnItsCatalogueWithEveryItemOpen() throws Exception {
        String token = Host.user("13910000003");
        Host.post("columnnobought/doFlashSale", "id=2&_token_=" + token);
        // The type the link gives is overruled by what the backend says was bought.
        ColumnInfoActivity column = column("2", "3", "9999", "shoufei");
        // The catalogue header shows without any tab tap, because the column is bought.
        Host.waitForText(column, "已更新3期");
        // The trial-and-buy box is gone for a bought column.
        assertEquals(View.GONE, column.findViewById(R.id.column_trial_buy).getVisibility());
        View last = row(column, R.id.column_recycler, 2);
        // No free badge line here: items of a bought column are not marked free, and the last row
        // shows its more button too.
        assertEquals("第3期 | 耐药菌感染的处理\n2024-02-15  20:45\n", text(last));
        assertEquals(View.VISIBLE, last.findViewById(R.id.column_more).getVisibility());
    }

    /**
     * Column 4 is claimed straight away by this user, while column 2, meant for doctors, stops the
     * same user, who has no work unit, at a dialog.
     */
    @Test
    public void freeColumnIsClaimedOnlyByThoseItIsFor() throws Exception {
        Host.user("13910000004");
        ColumnInfoActivity column = column("4", "3", "9999", "shoufei");
        Host.waitForText(column, "戳此免费领取");
        assertEquals(View.GONE, column.findViewById(R.id.column_trial_read).getVisibility());
        column.findViewById(R.id.column_do_buy).performClick();
        // The buy screen starts after an asynchronous step, so it is polled with peek, which
        // leaves the intent queued for the get below.
        Host.waitUntil(() -> shadowOf(column).peekNextStartedActivity() != null);
        Intent buy = shadowOf(column).getNextStartedActivity();
        assertEquals(ColumnBuyActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("4", buy.getStringExtra("columnId"));

        // A column for doctors asks one without a work unit to set it first.
        ColumnInfoActivity doctors = column("2", "3", "9999", "shoufei");
        Host.waitForText(doctors, "戳此免费领取");
        doctors.findViewById(R.id.column_do_buy).performClick();
        // The dialog comes up asynchronously; its text is then searched through its decor view.
        Host.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(text(dialog.getWindow().getDecorView()).contains("该专栏仅供医生订阅和查看"));
        // clickText clicks every TextView in the dialog whose whole text is this button label.
        clickText(dialog.getWindow().getDecorView(), "调整信息");
        assertEquals(WorkUnitUpdateActivity.class.getName(), shadowOf(doctors).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Item 201 of the bought column 2 gets a 3000 ms length, is opened with type "1" the way the
     * free zone's item tap opens it, and is played to its end. The next item, at index 1, then
     * takes over the bar and the player.
     */
    @Test
    public void playingAnItemShowsItOnTheBarAndGoesOnToTheNextOpenItem() throws Exception {
        String token = Host.user("13910000005");
        Host.post("columnnobought/doFlashSale", "id=2&_token_=" + token);
        // lasts registers 3000 ms for item 201's media URL in the shadow metadata retriever; the
        // player's duration is asserted against that number below.
        lasts("201.wav", 3000);
        // As the free zone opens an item of a column.
        ColumnInfoActivity column = column("2", "1", "201", "mianfei");
        // Playback starts asynchronously; READY together with playWhenReady means it is playing.
        Host.waitUntil(() -> GaltaTixBase.mExoPlayer.getPlaybackState() == Player.STATE_READY);
        assertTrue(GaltaTixBase.mExoPlayer.getPlayWhenReady());
        assertEquals(3000, GaltaTixBase.mExoPlayer.getDuration());
        // Opening an item with type "1" also starts the video screen, compared here by its class
        // name as a String.
        assertEquals("com.galtatix.media.widget.video.VideoSullActivity", shadowOf(column).getNextStartedActivity().getComponent().getClassName());
        View bar = column.findViewById(R.id.video_bar_box);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("发热待查的诊断流程\n感染科临床思维\n", text(bar));
        // The row's image marks the row now playing; row 0 holds item 201.
        assertEquals(View.VISIBLE, row(column, R.id.column_recycler, 0).findViewById(R.id.column_image).getVisibility());

        // Paused from the bar, and on again.
        column.findViewById(R.id.video_bar_play).performClick();
        // One tap on the bar's play button clears playWhenReady and the next sets it again.
        assertFalse(GaltaTixBase.mExoPlayer.getPlayWhenReady());
        column.findViewById(R.id.video_bar_play).performClick();
        assertTrue(GaltaTixBase.mExoPlayer.getPlayWhenReady());

        // At its end the next item of the bought column plays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Five seconds of looper time pass the 3000 ms item, so the bar now shows the second item
        // and the shared DataContext index has moved from 0 to 1.
        assertEquals("抗菌药物分级管理\n感染科临床思维\n", text(bar));
        assertEquals(1, DataContext._Instance()._GetIndex());
        assertTrue(GaltaTixBase.mExoPlayer.getPlayWhenReady());
        assertEquals(View.VISIBLE, row(column, R.id.column_recycler, 1).findViewById(R.id.column_image).getVisibility());
    }

    /**
     * Column 1 is not bought for this user; its free item 101 ends after 3000 ms and the player
     * stays ENDED at index 0 instead of going on to the locked item after it.
     */
    @Test
    public void theEndOfAFreeItemStopsBeforeALockedOne() throws Exception {
        Host.user("13910000006");
        lasts("101.wav", 3000);
        ColumnInfoActivity column = column("1", "3", "101", "mianfei");
        Host.waitUntil(() -> GaltaTixBase.mExoPlayer.getPlaybackState() == Player.STATE_READY);
        // Five seconds cover the 3000 ms length with room to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(Player.STATE_ENDED, GaltaTixBase.mExoPlayer.getPlaybackState());
        assertEquals(0, DataContext._Instance()._GetIndex());
        // The bar keeps the finished item's title.
        assertTrue(text(column.findViewById(R.id.video_bar_box)).startsWith("心衰的早期识别"));
    }

    /**
     * The content button of the first catalogue row opens the article, passing its int id 101
     * under the extra named columnId.
     */
    @Test
    public void anArticleOpensFromTheCatalogueWithItsPage() throws Exception {
        Host.user("13910000007");
        ColumnInfoActivity column = column("1", "3", "9999", "shoufei");
        // Waiting for this text makes sure the screen has loaded before tab 0 is clicked.
        Host.waitForText(column, "节目");
        ((CommonTabLayout) column.findViewById(R.id.column_tab)).getChildAt(0).performClick();
        row(column, R.id.column_recycler, 0).findViewById(R.id.column_content).performClick();

        ContentActivity_2 content = Host.next(column);
        assertEquals(101, content.getIntent().getIntExtra("columnId", 0));
        Host.waitForText(content, "心衰的早期识别\n王建华\n2024-03-01\n用户留言 0");
        // With no comments yet, the link to the full comment list is hidden.
        assertEquals(View.GONE, content.findViewById(R.id.content_comment_look).getVisibility());
        // A loading dialog stays up until page() reports the page finished; the two asserts around
        // page() check both sides of that.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(page(content.findViewById(R.id.webView)).contains("心力衰竭早期常表现为活动耐量下降"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * A guest tap on comment leads to sign-in. Once signed in, the same screen writes a comment,
     * and a fresh article screen then lists it and opens the full list.
     */
    @Test
    public void commentsAreWrittenFromAnArticleAndListedInFull() throws Exception {
        // A guest is sent to sign in first.
        ContentActivity_2 content = content(201);
        Host.waitForText(content, "发热待查的诊断流程");
        // Without a token the comment button starts the sign-in guide with isFinish set, instead
        // of the write screen.
        content.findViewById(R.id.content_comment).performClick();
        Intent guide = shadowOf(content).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(guide.getBooleanExtra("isFinish", false));

        // Signing in while on the same screen is enough for the next tap to open the write screen.
        Host.user("13910000008");
        content.findViewById(R.id.content_comment).performClick();
        final CommentActivity write = Host.next(content);
        // The send button with an empty message only toasts and leaves the screen open.
        write.findViewById(R.id.right_layout).performClick();
        assertEquals("留言不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) write.findViewById(R.id.comment_message)).setText("  请问发热待查的第一步是什么？ ");
        // The message is sent with spaces around it; the screen finishes once the backend answers,
        // and then toasts.
        write.findViewById(R.id.right_layout).performClick();
        Host.waitUntil(write::isFinishing);
        assertEquals("留言成功", ShadowToast.getTextOfLatestToast());

        // A fresh article screen is built so that the count and the new comment are loaded again.
        ContentActivity_2 again = content(201);
        Host.waitForText(again, "用户留言 1");
        assertTrue(Host.texts(again).contains("用户0008"));
        again.findViewById(R.id.content_comment_look).performClick();
        // The full list is reached from the look button, which is shown now that there is one
        // comment.
        CommentTotalActivity all = Host.next(again);
        Host.waitForText(all, "请问发热待查的第一步是什么？");
        assertTrue(Host.texts(all).contains("全部留言\n写留言\n用户留言 1\n用户0008"));
        // Its write button starts the write screen again, passing the item id as an int.
        all.findViewById(R.id.right_layout).performClick();
        Intent more = shadowOf(all).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(201, more.getIntExtra("columnId", 0));
    }

    /**
     * A guest shares item 301: copying puts the served share link on the clipboard, while a share
     * platform's entry ends in a failure toast.
     */
    @Test
    public void sharingCopiesTheLinkOrEndsInThePlatformsError() throws Exception {
        ContentActivity_2 content = content(301);
        Host.waitForText(content, "胸片读片基础");
        // The share link is formed from the backend base and the item's id; fetching it first
        // shows the link is actually served.
        String link = Host.backend().base() + "/files/share/item/301.html";
        assertTrue(get(link).contains("读胸片应先评估投照质量"));

        content.findViewById(R.id.right_layout).performClick();
        // pick falls back to the share grid, since this dialog has no more list.
        pick("复制链接");
        assertEquals("复制成功，可以发给朋友们了。", ShadowToast.getTextOfLatestToast());
        // The clipboard holds exactly the link checked above.
        ClipboardManager clipboard = (ClipboardManager) content.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        content.findViewById(R.id.right_layout).performClick();
        // A share platform's entry; the idle lets its outcome come back, and only the toast's
        // leading words are fixed.
        pick("微信");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("分享失败"));
    }

    /**
     * A guest opens a column's trial list, plays a video item from it, and is asked to sign in to
     * buy; once signed in, the same button starts the buy screen.
     */
    @Test
    public void trialListOpensAnItemToWatchAndLeadsToBuyingItsColumn() throws Exception {
        // As the column's trial button opens it, for a guest.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrialReadActivity.class);
        // The column id is passed as a String, as on the column screen's intents.
        intent.putExtra("columnId", "1");
        TrialReadActivity trial = Robolectric.buildActivity(TrialReadActivity.class, intent).setup().get();
        Host.waitForText(trial, "冠心病介入治疗要点");
        // The list starts with the column's name, followed by its first item's title, summary,
        // date and length.
        assertTrue(Host.texts(trial).startsWith("心血管疾病诊疗精讲\n心衰的早期识别\n心衰早期症状与体征。\n2024-03-01\n时长：12:30"));

        row(trial, R.id.trial_recycler, 1).performClick();
        // The detail screen starts after an asynchronous step; its intent is built into a
        // controller that is kept to drive the screen's lifecycle at the end.
        Host.waitUntil(() -> shadowOf(trial).peekNextStartedActivity() != null);
        ActivityController<TrialReadDetailActivity> opened = Robolectric.buildActivity(TrialReadDetailActivity.class,
                shadowOf(trial).getNextStartedActivity()).setup();
        final TrialReadDetailActivity detail = opened.get();
        assertTrue(Host.texts(detail).contains("冠心病介入治疗要点\n王建华\n2024-03-08\n冠状动脉介入治疗需严格把握适应证"));
        // For a video item the mp4 container shows and the audio one is hidden.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.mp4_video).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.mp3_video).getVisibility());
        assertTrue(Host.texts(detail).contains("视频时长：25:10"));
        assertTrue(page(detail.findViewById(R.id.html_web)).contains("冠状动脉介入治疗需严格把握适应证"));

        // Tapping the video's play button toasts and starts the shared ExoPlayer.
        detail.findViewById(R.id.mp4_player).performClick();
        assertEquals("开始播放", ShadowToast.getTextOfLatestToast());
        Host.waitUntil(() -> GaltaTixBase.mExoPlayer.getPlaybackState() == Player.STATE_READY);
        assertTrue(GaltaTixBase.mExoPlayer.getPlayWhenReady());

        // Buying as a guest only toasts; after Host.user the same button starts the buy screen.
        detail.findViewById(R.id.read_do_buy).performClick();
        assertEquals("登录后才能购买", ShadowToast.getTextOfLatestToast());
        Host.user("13910000009");
        detail.findViewById(R.id.read_do_buy).performClick();
        Intent buy = shadowOf(detail).getNextStartedActivity();
        assertEquals(ColumnBuyActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("1", buy.getStringExtra("columnId"));
        // Leaving the page stops what it played.
        opened.pause().stop().destroy();
        // Pausing, stopping and destroying the detail screen leaves the shared player with
        // playWhenReady off.
        assertFalse(GaltaTixBase.mExoPlayer.getPlayWhenReady());
    }

    /**
     * A comment written straight to the backend shows on the user's own comment list and in its
     * detail screen, with no author reply.
     */
    @Test
    public void myCommentsListWhatIWroteAndOpenOne() throws Exception {
        String token = Host.user("13910000010");
        // The message is URL-encoded into the form body, so the list has one comment to show.
        Host.post("columnbought/doMessage", "id=102&message=" + enc("支架术后双抗要用多久？") + "&_token_=" + token);
        ActCommentActivity mine = Robolectric.buildActivity(ActCommentActivity.class).setup().get();
        // The list row pairs the item's title with the message.
        Host.waitForText(mine, "冠心病介入治疗要点\n支架术后双抗要用多久？");

        row(mine, R.id.comment_recycler, 0).performClick();
        // The detail opens after an asynchronous step, so the start is polled before Host.next
        // takes it.
        Host.waitUntil(() -> shadowOf(mine).peekNextStartedActivity() != null);
        CommentDetailActivity detail = Host.next(mine);
        String shown = Host.texts(detail);
        // The comment's date follows the title, and only its first two digits are fixed, as the
        // date is whenever the comment was written; the shown text doubles as the failure message.
        assertTrue(shown, shown.contains("留言详情\n冠心病介入治疗要点\n20"));
        assertTrue(shown.contains("支架术后双抗要用多久？"));
        // No author reply exists, so the reply label is absent.
        assertFalse(shown.contains("作者已回复"));
    }

    /**
     * Two items favourited on the backend are listed; one plays from the list, the other is
     * unfavourited from its menu and still opens its article.
     */
    @Test
    public void favouritesPlayAnItemAndDropOne() throws Exception {
        String token = Host.user("13910000011");
        // Both favourites are added before the screen opens; the list then shows 301 above 101.
        Host.post("columnbought/doFavorite", "id=101&action_type=add&_token_=" + token);
        Host.post("columnbought/doFavorite", "id=301&action_type=add&_token_=" + token);
        HouseActivity house = Robolectric.buildActivity(HouseActivity.class).setup().get();
        Host.waitForText(house, "胸片读片基础\n时长22:00  ——医学影像入门\n心衰的早期识别");

        // A tap on row 1, item 101, plays it and shows the bar with the item and column titles.
        row(house, R.id.house_recycler, 1).performClick();
        View bar = house.findViewById(R.id.video_bar_box);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("心衰的早期识别\n心血管疾病诊疗精讲\n", text(bar));
        Host.waitUntil(() -> GaltaTixBase.mExoPlayer.getPlaybackState() == Player.STATE_READY);
        assertTrue(GaltaTixBase.mExoPlayer.getPlayWhenReady());

        // Row 0, item 301, is unfavourited from its menu, and the backend keeps only 101.
        row(house, R.id.house_recycler, 0).findViewById(R.id.house_more).performClick();
        pick("已收藏");
        Host.waitUntil(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONArray left = favourites(token);
        assertEquals(1, left.size());
        assertEquals("101", left.getJSONObject(0).getString("id"));

        // The row stays in the list, and its content button still starts the article with the int
        // id 301.
        row(house, R.id.house_recycler, 0).findViewById(R.id.house_content).performClick();
        assertEquals(301, shadowOf(house).getNextStartedActivity().getIntExtra("columnId", 0));
    }

    /**
     * A column not bought offers only its free item for download. The download is checked, started
     * and awaited, and the saved file must match the served file byte for byte in length.
     */
    @Test
    public void aColumnsOpenItemsDownloadForOffline() throws Exception {
        Host.user("13910000012");
        ColumnInfoActivity column = column("3", "3", "9999", "shoufei");
        Host.waitForText(column, "订阅：¥29.90");
        // The download button sits on the column screen itself.
        column.findViewById(R.id.column_download).performClick();
        DownloadActivity download = Host.next(column);
        // Only the free item of a column not bought (and the footer).
        assertEquals(2, ((RecyclerView) download.findViewById(R.id.download_recycler)).getAdapter().getItemCount());
        // The row shows title, length and size; the trailing text belongs to the footer row.
        assertTrue(Host.texts(download).contains("胸片读片基础\n时长22:00    0.1MB\n没有更多了"));
        ((CheckBox) row(download, R.id.download_recycler, 0).findViewById(R.id.download_check)).setChecked(true);
        // Checking the row updates the summary to one item of 0.10 MB.
        assertTrue(Host.texts(download).contains("已选择1条，共0.10MB"));

        download.findViewById(R.id.download_start).performClick();
        // Starting the download opens the list of downloads, which opens on its tabs.
        LoadlistActivity loads = Host.next(download);
        assertTrue(Host.texts(loads).contains("已下载\n下载中"));
        // downloaded() is polled until the load manager reports the file finished.
        Host.waitUntil(() -> downloaded() == 1);
        ((CommonTabLayout) loads.findViewById(R.id.loadlist_tab)).getChildAt(0).performClick();
        // Tab 0 lists finished downloads with their count and sort button.
        Host.waitForText(loads, "共1条\n排序");
        assertTrue(Host.texts(loads).contains("胸片读片基础\n时长  22:00    医学影像入门"));
        // The file is named after the item's title inside the audio folder; its length must equal
        // the number of bytes the backend serves.
        File file = new File(iFileer.INSTANCE.isFilePath("audio") + "胸片读片基础");
        assertEquals(new OkHttpClient().newCall(new Request.Builder().url(Host.backend().base() + "/files/media/301.mp4").build())
                .execute().body().bytes().length, file.length());
    }

    /**
     * A free zone item downloaded from its menu plays from the local file, is deleted through the
     * edit screen, and its file is gone afterwards.
     */
    @Test
    public void downloadsPlayOfflineAndAreDeleted() throws Exception {
        Host.user("13910000013");
        final FreeMoreActivity free = Robolectric.buildActivity(FreeMoreActivity.class).setup().get();
        // Downloading from the menu starts a screen, which Host.next takes before the wait.
        row(free, R.id.freemore_recycler, 0).findViewById(R.id.column_more).performClick();
        pick("下载");
        Host.next(free);
        Host.waitUntil(() -> downloaded() == 1);
        // The same title-named file as in the column download above.
        File file = new File(iFileer.INSTANCE.isFilePath("audio") + "心衰的早期识别");
        assertTrue(file.length() > 0);

        // As the mine tab opens it.
        final LoadlistActivity loads = Robolectric.buildActivity(LoadlistActivity.class).setup().get();
        Host.waitForText(loads, "共1条");
        assertTrue(Host.texts(loads).contains("心衰的早期识别\n时长  12:30    心血管疾病诊疗精讲"));
        // The duration is registered for the file's URI only; no length is registered for the
        // item's link in this test, so a 3000 ms duration below can only come from the file.
        ShadowMediaMetadataRetriever.addMetadata(Uri.fromFile(file).toString(),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        row(loads, R.id.loaded_recycler, 0).performClick();
        Host.waitUntil(() -> GaltaTixBase.mExoPlayer.getPlaybackState() == Player.STATE_READY);
        // The file played, not the link.
        assertEquals(3000, GaltaTixBase.mExoPlayer.getDuration());
        assertEquals("心衰的早期识别\n心血管疾病诊疗精讲\n", text(loads.findViewById(R.id.video_bar_box)));

        loads.findViewById(R.id.loaded_delete).performClick();
        // peek keeps the intent for receiveResult below, while Host.next builds the delete screen
        // from it.
        Intent edit = shadowOf(loads).peekNextStartedActivity();
        LoadDetActivity delete = Host.next(loads);
        delete.findViewById(R.id.loaddet_delete).performClick();
        // Deleting with nothing checked only toasts.
        assertEquals("请选择需要删除的视频", ShadowToast.getTextOfLatestToast());
        // The single checkbox selects the only entry.
        delete.findViewById(R.id.loaddet_check).performClick();
        assertTrue(Host.texts(delete).contains("已选择1条"));
        delete.findViewById(R.id.loaddet_delete).performClick();
        assertTrue(delete.isFinishing());
        // The delete screen's result is handed back to the list by hand, after which the list
        // reloads to zero and the file is removed.
        shadowOf(loads).receiveResult(edit, shadowOf(delete).getResultCode(), shadowOf(delete).getResultIntent());
        Host.waitForText(loads, "共0条");
        assertFalse(file.exists());
    }

    /**
     * The downloads list's own more menu toggles the favourite: the first pick adds it and the
     * second, on the same row, removes it, with the backend count going 1 then 0.
     */
    @Test
    public void aDownloadFavouritedFromItsMenuIsUnfavouritedOnTheNextTap() throws Exception {
        String token = Host.user("13910000021");
        final FreeMoreActivity free = Robolectric.buildActivity(FreeMoreActivity.class).setup().get();
        row(free, R.id.freemore_recycler, 0).findViewById(R.id.column_more).performClick();
        pick("下载");
        Host.next(free);
        Host.waitUntil(() -> downloaded() == 1);

        final LoadlistActivity loads = Robolectric.buildActivity(LoadlistActivity.class).setup().get();
        Host.waitForText(loads, "共1条");
        row(loads, R.id.loaded_recycler, 0).findViewById(R.id.loaded_more).performClick();
        pick("未收藏");
        Host.waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, favourites(token).size());
        row(loads, R.id.loaded_recycler, 0).findViewById(R.id.loaded_more).performClick();
        pick("已收藏");
        Host.waitUntil(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, favourites(token).size());
    }

    @Test
    public void downloadsInProgressPauseAndGoOnAll() throws Exception {
        Host.user("13910000014");
        // A link that is not served ends in an error, shown as one to go on with.
        DownloadInfo broken = new DownloadInfo.Builder().setUrl(Host.backend().base() + "/files/gone/none.mp3")
                .setPath(iFileer.INSTANCE.isFilePath("audio") + "none").build();
        // The broken download is queued directly on the app's load manager, outside any screen,
        // and awaited until it errors.
        GaltaTixBase.initLoadManager(RuntimeEnvironment.getApplication()).download(broken);
        Host.waitUntil(() -> broken.getStatus() == DownloadInfo.STATUS_ERROR);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoadlistActivity.class);
        // loaditems is an empty JSON array; the errored download still shows, with a button to go
        // on with it.
        intent.putExtra("loaditems", "[]");
        LoadlistActivity loads = Robolectric.buildActivity(LoadlistActivity.class, intent).setup().get();
        Host.waitForText(loads, "继续");
        // Pause-all turns the button to start-all and moves the errored download to paused.
        loads.findViewById(R.id.loading_pause).performClick();
        assertTrue(Host.texts(loads).contains("全部开始"));
        assertEquals(DownloadInfo.STATUS_PAUSED, broken.getStatus());
        // Remove clears everything still downloading.
        loads.findViewById(R.id.loading_remove).performClick();
        assertTrue(GaltaTixBase.initLoadManager(loads).findAllDownloading().isEmpty());
    }

    /**
     * From the home screen's banner the college opens; one row starts a column and another opens a
     * web page screen.
     */
    @Test
    public void collegeOpensFromItsHomeBannerToAColumnOrItsWebPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This text marks the home content as loaded.
        Host.waitForText(main, "免费专区");
        // The fourth banner is the college's; the tap lands on the page the banner shows.
        ViewPager banners = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        // The page is set without scrolling; the idle lets the pager lay out before its children
        // are compared.
        banners.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The pager can hold several page views at once; only the one whose left edge equals the
        // scroll offset is on screen, and that one is clicked.
        for (int i = 0; i < banners.getChildCount(); i++) {
            if (banners.getChildAt(i).getLeft() == banners.getScrollX()) {
                banners.getChildAt(i).performClick();
            }
        }
        // The college screen's header is in its text.
        CollegeActivity college = Host.next(main);
        assertTrue(Host.texts(college).contains("肌松学院"));
        // Row 1 is a column entry, started with type "3" and itemId "9999", the same pair the
        // column() helper is given when a column is opened on its details.
        row(college, R.id.college_recyclerview, 1).performClick();
        Intent column = shadowOf(college).getNextStartedActivity();
        assertEquals(ColumnInfoActivity.class.getName(), column.getComponent().getClassName());
        assertEquals("3", column.getStringExtra("columnId"));
        assertEquals("3", column.getStringExtra("type"));
        assertEquals("9999", column.getStringExtra("itemId"));

        // Row 2 opens a web page screen, whose WebView is the first child of its container.
        row(college, R.id.college_recyclerview, 2).performClick();
        YDWebViewActivity web = Host.next(college);
        assertTrue(Host.texts(web).contains("学院使用指南"));
        WebView page = (WebView) ((ViewGroup) web.findViewById(R.id.yd_html_web)).getChildAt(0);
        assertTrue(page(page).contains("在首页浏览推荐专栏"));
    }

    /**
     * A material is uploaded to the first collection. The name is checked first, then the file; a
     * PDF is picked, and a second file is refused. The entry is then listed and served by the
     * backend.
     */
    @Test
    public void materialIsUploadedToACollectionAndListed() throws Exception {
        String token = Host.user("13910000016");
        CollectListActivity projects = Robolectric.buildActivity(CollectListActivity.class).setup().get();
        // row() waits until position 1 is laid out, so the item count below is read only after the
        // list has loaded.
        row(projects, R.id.collect_list_recyclerview, 1);
        assertEquals(2, ((RecyclerView) projects.findViewById(R.id.collect_list_recyclerview)).getAdapter().getItemCount());
        row(projects, R.id.collect_list_recyclerview, 0).performClick();
        MaterialListActivity materials = Host.next(projects);
        // The first collection has no material yet for this new user.
        Host.waitForText(materials, "暂无资料");

        materials.findViewById(R.id.material_list_add_button).performClick();
        UpMaterialActivity upload = Host.next(materials);
        // Submitting checks the name before the file: with no name it toasts about the name, and
        // with a name but no file it toasts about the file.
        upload.findViewById(R.id.right_layout).performClick();
        assertEquals("请输入资料名", ShadowToast.getTextOfLatestToast());
        ((EditText) upload.findViewById(R.id.up_material_name_et)).setText("心衰病例一则");
        upload.findViewById(R.id.right_layout).performClick();
        assertEquals("请选择文件", ShadowToast.getTextOfLatestToast());

        // The file picker answers with a PDF.
        upload.findViewById(R.id.up_material_list_add_pdf).performClick();
        // The PDF button starts a picker for the PDF MIME type; its answer is delivered by hand.
        Intent picker = shadowOf(upload).getNextStartedActivity();
        assertEquals("application/pdf", picker.getType());
        File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "case.pdf");
        // A small file in the cache dir, beginning with a PDF header, is the file the picker
        // answers with.
        Files.write(pdf.toPath(), "%PDF-1.4 case".getBytes());
        shadowOf(upload).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        // The picked file shows in the upload list by its extension.
        Host.waitForText(upload, ".pdf");
        upload.findViewById(R.id.up_material_list_add_pic).performClick();
        // A second file is refused while one is already picked.
        assertEquals("已选择文件，重新上传请删除", ShadowToast.getTextOfLatestToast());

        // Submitting finishes the screen and toasts; the list screen then shows the new entry as
        // approved.
        upload.findViewById(R.id.right_layout).performClick();
        Host.waitUntil(upload::isFinishing);
        assertEquals("已提交成功，请您等待工作人员审核！", ShadowToast.getTextOfLatestToast());
        Host.waitForText(materials, "心衰病例一则");
        assertTrue(Host.texts(materials).contains("审核通过"));
        // The backend's first material in project 1 carries a file path whose served bytes start
        // with the picked file's content.
        JSONObject saved = Host.post("collect/materialList", "project_id=1&_token_=" + token).getJSONArray("data").getJSONObject(0);
        assertTrue(get(saved.getString("filepath")).startsWith("%PDF-1.4 case"));
    }

    /**
     * A picked file with an upper-case extension is still added, the upload list growing to one
     * row.
     */
    @Test
    public void materialWithAnUpperCaseExtensionIsTaken() throws Exception {
        Host.user("13910000031");
        CollectListActivity projects = Robolectric.buildActivity(CollectListActivity.class).setup().get();
        row(projects, R.id.collect_list_recyclerview, 0).performClick();
        MaterialListActivity materials = Host.next(projects);
        Host.waitForText(materials, "暂无资料");
        materials.findViewById(R.id.material_list_add_button).performClick();
        UpMaterialActivity upload = Host.next(materials);
        upload.findViewById(R.id.up_material_list_add_pdf).performClick();
        File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "SCAN.PDF");
        Files.write(pdf.toPath(), "%PDF-1.4 scan".getBytes());
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(pdf)));
        Host.waitUntil(() -> ((RecyclerView) upload.findViewById(R.id.up_material_list_recyclerview)).getAdapter().getItemCount() == 1);
    }

    @Test
    public void failedMaterialIsUploadedAgainAndCertifiedOnlyCollectionsAskForCertification() throws Exception {
        String token = Host.user("13910000017");
        // A material with a text file is saved straight to the backend, and the list then shows it
        // as failed.
        Host.post("collect/saveMaterial", "project_id=1&id=&title=" + enc("随访记录") + "&filename=a.txt&filepath=a.txt&_token_=" + token);
        CollectListActivity projects = Robolectric.buildActivity(CollectListActivity.class).setup().get();
        row(projects, R.id.collect_list_recyclerview, 0).performClick();
        MaterialListActivity materials = Host.next(projects);
        Host.waitForText(materials, "随访记录\na.txt\n审核失败");

        row(materials, R.id.material_list_recyclerview, 0).performClick();
        // The failed screen shows the title and the reason the material failed.
        MaterialFailActivity failed = Host.next(materials);
        assertTrue(Host.texts(failed).contains("随访记录"));
        assertTrue(Host.texts(failed).contains("失败原因：文件类型不符合本项目要求"));
        failed.findViewById(R.id.material_fail_add_button).performClick();
        // The intent is peeked so that the upload screen's result can be handed back to the failed
        // screen later.
        Intent again = shadowOf(failed).peekNextStartedActivity();
        UpMaterialActivity upload = Host.next(failed);
        // The upload screen opens prefilled with the failed material's title and its file row.
        assertEquals("随访记录", ((EditText) upload.findViewById(R.id.up_material_name_et)).getText().toString());
        // The old file row is deleted before a picture is picked, since a second file is refused
        // while one is there.
        row(upload, R.id.up_material_list_recyclerview, 0).findViewById(R.id.up_material_delete_iv).performClick();
        upload.findViewById(R.id.up_material_list_add_pic).performClick();
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "record.png");
        Files.write(png.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png)));
        Host.waitForText(upload, ".png");
        upload.findViewById(R.id.right_layout).performClick();
        Host.waitUntil(upload::isFinishing);
        // The upload's result code goes back to the failed screen, which then finishes.
        shadowOf(failed).receiveResult(again, shadowOf(upload).getResultCode(), null);
        assertTrue(failed.isFinishing());
        // Back on the list, pulled to refresh.
        ((SmartRefreshLayout) materials.findViewById(R.id.material_list_refresh_layout)).autoRefresh();
        // After the refresh the material shows as approved, and the backend still holds a single
        // material, so the upload replaced the failed one rather than adding a second.
        Host.waitForText(materials, "审核通过");
        assertEquals(1, Host.post("collect/materialList", "project_id=1&_token_=" + token).getJSONArray("data").size());

        // The second collection is for certified doctors only.
        row(projects, R.id.collect_list_recyclerview, 1).performClick();
        // The certified-only collection shows a dialog; its certify button starts the
        // certification screen and finishes the list screen.
        MaterialListActivity certified = Host.next(projects);
        Host.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去认证");
        assertEquals(ActAuthActivity.class.getName(), shadowOf(certified).getNextStartedActivity().getComponent().getClassName());
        assertTrue(certified.isFinishing());
    }

    /**
     * The older article screen shows its text and a comment written on the backend, without the
     * pinned label.
     */
    @Test
    public void olderArticleShowsItsTextAndItsCommentsUnpinned() throws Exception {
        String token = Host.user("13910000018");
        // The comment is written on the backend first so the article has one to show.
        Host.post("columnbought/doMessage", "id=101&message=" + enc("心衰早期要查什么？") + "&_token_=" + token);
        // As the older lists open an article.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WenGaoActivity.class).putExtra("id", 101);
        // This screen takes its item id as an int extra named id.
        WenGaoActivity article = Robolectric.buildActivity(WenGaoActivity.class, intent).setup().get();
        Host.waitForText(article, "心衰早期要查什么？");
        assertTrue(Host.texts(article).contains("心力衰竭早期常表现为活动耐量下降、夜间阵发性呼吸困难等。"));
        assertFalse(Host.texts(article).contains("置顶"));
    }

    /**
     * The older column detail opens its trial list, whose row for item 302 shows that item's
     * favourite count.
     */
    @Test
    public void olderColumnDetailShowsItsTextAndTrialRowsTheirFavourites() throws Exception {
        String token = Host.user("13910000019");
        // Item 302 is favourited so that its count is at least one.
        Host.post("columnbought/doFavorite", "id=302&action_type=add&_token_=" + token);
        // As the older column list opens a column not bought.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZhuanLaiDetalActivity.class)
                .putExtra("type", 3).putExtra("id", 3);
        // type and id are passed as ints, unlike the String extras of the newer column screen.
        ZhuanLaiDetalActivity detail = Robolectric.buildActivity(ZhuanLaiDetalActivity.class, intent).setup().get();
        Host.waitForText(detail, "从解剖出发，系统讲解常见影像表现。");
        // The trial button opens the trial list.
        detail.findViewById(R.id.ll_shitu).performClick();
        ShiDuListActivity trial = Host.next(detail);
        // The count is read from the backend rather than fixed, so the check holds whatever
        // favourites item 302 already has.
        int collect = Host.post("columnbought/isFavorite", "id=302").getJSONObject("data").getIntValue("collect");
        Host.waitForText(trial, collect + "人收藏");
    }

    /**
     * A paid order for column 3 makes the column bought; playing item 301 opens the player screen,
     * and its next button shows the following item's own two-page PDF.
     */
    @Test
    public void thePlayersNextItemShowsItsOwnPdf() throws Exception {
        String token = Host.user("13910000020");
        // The order is made and then marked paid on the backend, so the column counts as bought
        // for this user.
        String sn = Host.post("Userbuy/buy", "column_id=3&type=ali&_token_=" + token).getJSONObject("data").getString("order_sn");
        assertTrue(Host.backend().markPaid(sn));
        ColumnInfoActivity column = column("3", "1", "301", "mianfei");
        // Opening item 301 with type "1" starts the player screen; the start is polled and then
        // built.
        Host.waitUntil(() -> shadowOf(column).peekNextStartedActivity() != null);
        VideoSullActivity player = Host.next(column);
        // The next button moves to the following item, whose PDF must show with two pages.
        player.findViewById(R.id.video_next).performClick();
        PDFView pdf = player.findViewById(R.id.pdf_view);
        Host.waitUntil(() -> pdf.getVisibility() == View.VISIBLE && pdf.getPageCount() == 2);
    }

    // ------------------------------------------------------------------ helpers

    /** The downloads finished, as the downloads screen lists them. */
    private static int downloaded() {
        // Counts the entries the load manager reports as finished; tests poll it until it reaches
        // the number they expect.
        return GaltaTixBase.initLoadManager(RuntimeEnvironment.getApplication()).findAllDownloaded().size();
    }

    /**
     * URL-encodes text as UTF-8 for the form bodies sent through Host.post.
     */
    private static String enc(String text) throws Exception {
        return URLEncoder.encode(text, "UTF-8");
    }

    /** An article, opened as the lists open it. */
    private static ContentActivity_2 content(int itemId) {
        // The item id goes in as an int under columnId, which is how the article screen reads it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentActivity_2.class);
        intent.putExtra("columnId", itemId);
        return Robolectric.buildActivity(ContentActivity_2.class, intent).setup().get();
    }

    /**
     * Plain GET through a new OkHttp client, with the body read as a string.
     */
    private static String get(String url) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
    }

    /** A column's screen, opened with the extras its callers put. */
    private static ColumnInfoActivity column(String columnId, String type, String itemId, String init) {
        // All four extras are Strings. Tests pass type "3" with itemId "9999" to open a column on
        // its details, and type "1" with a real item id to start that item.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ColumnInfoActivity.class);
        intent.putExtra("columnId", columnId);
        intent.putExtra("type", type);
        intent.putExtra("itemId", itemId);
        intent.putExtra("init", init);
        return Robolectric.buildActivity(ColumnInfoActivity.class, intent).setup().get();
    }

    /** How long the media of an item lasts, as the device's decoder would read it from the file. */
    private static void lasts(String file, int millis) throws Exception {
        // The key is the media URL under the backend's base; for example, lasts("201.wav", 3000)
        // registers 3000 ms for base + "/files/media/201.wav".
        ShadowMediaMetadataRetriever.addMetadata(Host.backend().base() + "/files/media/" + file,
                MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(millis));
    }

    /** The page a web view was given, fetched as its engine would; then its client is told the page has loaded. */
    private static String page(WebView web) throws Exception {
        // getLastLoadedUrl gives the URL loadUrl was last called with; any answer other than 200
        // fails the test, with the URL as the message.
        String url = shadowOf(web).getLastLoadedUrl();
        Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
        assertEquals(url, 200, response.code());
        String html = response.body().string();
        // onPageFinished is called by hand, since the shadow web view loads nothing; screens
        // waiting on it, to hide a dialog or show what follows, then go on.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        return html;
    }

    /**
     * Clicks every TextView whose whole text equals the label; the return ends only that branch,
     * so matching views elsewhere in the tree are still visited.
     */
    private static void clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /**
     * The favourites list sits under data.list in the backend's answer.
     */
    private static JSONArray favourites(String token) throws Exception {
        return Host.post("user/myFavorite", "_token_=" + token).getJSONObject("data").getJSONArray("list");
    }

    /** The row at position of the screen's list (the innermost of that id), laid out. */
    private static View row(Activity activity, int listId, int position) throws Exception {
        // A one-element array lets the lambda hand the found view back out.
        final View[] found = new View[1];
        Host.waitUntil(() -> {
            // The lists are searched again on each poll, since a list may be created or replaced
            // while the screen loads; the last one found in depth-first order is used.
            List<RecyclerView> lists = lists(activity.getWindow().getDecorView(), listId);
            RecyclerView.ViewHolder holder = lists.isEmpty() ? null
                    : lists.get(lists.size() - 1).findViewHolderForAdapterPosition(position);
            found[0] = holder == null ? null : holder.itemView;
            return found[0] != null;
        });
        return found[0];
    }

    /** Picks the entry named so in the bottom dialog that shows last (more or share). */
    private static void pick(String name) {
        // Idling lets the dialog the previous click opened come up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The more dialog holds more_list, and the share dialog holds share_grid.
        AdapterView<?> list = dialog.findViewById(R.id.more_list) != null ? dialog.findViewById(R.id.more_list)
                : dialog.findViewById(R.id.share_grid);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // Matches on text contained anywhere in the child's TextViews; the child's index is
            // passed as the item id.
            if (text(child).contains(name)) {
                list.performItemClick(child, list.getPositionForView(child), i);
                return;
            }
        }
        // Fails the test, naming the entry, rather than clicking nothing.
        throw new AssertionError("no entry " + name);
    }

    /**
     * Collects in pre-order: a match is added before its descendants, so a list of this id nested
     * in another gives [outer, inner], and row() takes the inner one.
     */
    private static List<RecyclerView> lists(View view, int id) {
        List<RecyclerView> out = new ArrayList<>();
        if (view.getId() == id && view instanceof RecyclerView) {
            out.add((RecyclerView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(lists(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return out;
    }

    /** The texts shown in a view, one per line. */
    private static String text(View view) {
        // GONE and INVISIBLE views count as empty, children included, so hidden labels such as a
        // locked row's more button never reach the text.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            // Each TextView adds its text and one newline, so a row with a title and a date gives
            // "title\ndate\n".
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(text(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /**
     * The downloads screen group swaps the shown list as its two tab buttons are pressed, opening
     * on the downloaded tab.
     */
    @Test
    public void theDownloadsGroupShowsTheListOfTheTabThatIsLit() throws Exception {
        // Runs first, so the package manager's answer is in place when the group starts its child
        // screens.
        screenGroups();
        DownLoadedActivity downloads = Robolectric.buildActivity(DownLoadedActivity.class).setup().get();
        // milkContain holds whichever tab's list is currently shown.
        View shown = downloads.findViewById(R.id.milkContain);
        // It opens on the downloaded tab, lit in its layout.
        assertTrue(Host.texts(shown).contains("倒序"));
        // The downloading tab shows its pause-all label; back on the downloaded tab, the sort
        // label returns.
        downloads.findViewById(R.id.rl_dowloading).performClick();
        assertTrue(Host.texts(shown).contains("全部暂停"));
        downloads.findViewById(R.id.rl_doenloaded).performClick();
        assertTrue(Host.texts(shown).contains("倒序"));
    }

    /**
     * What a screen group needs of the host to start its screens as the system does: the system's
     * package manager naming the SDK sandbox's package (this host answers no such call).
     */
    private static void screenGroups() throws Exception {
        // The hidden framework classes are reached by name through reflection.
        Class<?> threads = Class.forName("android.app.ActivityThread");
        Class<?> packages = Class.forName("android.content.pm.IPackageManager");
        // The system context of the current activity thread; its package manager is the one
        // replaced below.
        Object system = ReflectionHelpers.callInstanceMethod(
                ReflectionHelpers.callStaticMethod(threads, "currentActivityThread"), "getSystemContext");
        // The real binder interface, to which the proxy forwards every other call.
        Object host = ReflectionHelpers.callStaticMethod(threads, "getPackageManager");
        // Only getSdkSandboxPackageName gets a fixed answer; all other methods go through to the
        // real manager.
        Object answering = Proxy.newProxyInstance(packages.getClassLoader(), new Class<?>[] {packages}, (proxy, method, args) -> {
            if (method.getName().equals("getSdkSandboxPackageName")) {
                return "com.android.sdksandbox";
            }
            try {
                // InvocationTargetException is unwrapped, so callers see the exception the real
                // call threw.
                return method.invoke(host, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        });
        // A new ApplicationPackageManager, built over the system context and the proxy, replaces
        // the one the system context held.
        ReflectionHelpers.setField(system, "mPackageManager", ReflectionHelpers.callConstructor(
                Class.forName("android.app.ApplicationPackageManager"),
                ReflectionHelpers.ClassParameter.from(Class.forName("android.app.ContextImpl"), system),
                ReflectionHelpers.ClassParameter.from(packages, answering)));
    }

    /**
     * A waiting bean handed to the helper's downloaders is fetched into Conf's save dir, matching
     * the served file in length.
     */
    @Test
    public void waitingDownloadsGivenToDownloadersAreFetched() throws Exception {
        DynamicArray<MediaBean> waiting = new DynamicArray<>();
        // One bean for item 301, pointing at its served mp4 and saved under that file name.
        MediaBean bean = new MediaBean("301", Host.backend().base() + "/files/media/301.mp4", "301.mp4", 5, 0);
        waiting.insert(bean);
        // The helper takes the waiting array, an empty second array and a handler on the main
        // looper.
        DownloadHelper helper = new DownloadHelper(RuntimeEnvironment.getApplication(), 2, waiting,
                new DynamicArray<>(), new Handler(Looper.getMainLooper()));
        helper.assignTaskToDownloaders();
        // The bean's finished flag turns to 1 once it is fetched; the helper is then killed before
        // the length check.
        Host.waitUntil(() -> bean.getIsFinished() == 1);
        helper.kill();
        // The saved file in Conf's save dir must have the same length as the served file.
        assertEquals(new OkHttpClient().newCall(new Request.Builder().url(bean.getVideo_url()).build())
                .execute().body().bytes().length, new File(Conf.getSaveDir(RuntimeEnvironment.getApplication()), "301.mp4").length());
    }

    /**
     * The backend refuses a name made only of spaces; the saving dialog shows on submit and closes
     * when the refusal comes, leaving the upload screen open.
     */
    @Test
    public void materialRefusedByTheBackendClosesTheSavingDialog() throws Exception {
        Host.user("13910000241");
        CollectListActivity projects = Robolectric.buildActivity(CollectListActivity.class).setup().get();
        row(projects, R.id.collect_list_recyclerview, 0).performClick();
        MaterialListActivity materials = Host.next(projects);
        materials.findViewById(R.id.material_list_add_button).performClick();
        UpMaterialActivity upload = Host.next(materials);
        // A name of spaces only, which the backend takes for none.
        ((EditText) upload.findViewById(R.id.up_material_name_et)).setText("   ");
        // A PDF is picked so that the name is the only thing the backend can refuse.
        upload.findViewById(R.id.up_material_list_add_pdf).performClick();
        File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "blank.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4 blank".getBytes());
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(pdf)));
        Host.waitForText(upload, ".pdf");
        // The saving dialog shows at once on submit, and is then polled until it closes.
        upload.findViewById(R.id.right_layout).performClick();
        Dialog saving = ShadowDialog.getLatestDialog();
        assertTrue(saving.isShowing());
        Host.waitUntil(() -> !saving.isShowing());
        assertFalse(upload.isFinishing());
    }

    /**
     * The upload screen is destroyed while its file upload is still waiting on the backend; the
     * late answer must add no row to its list.
     */
    @Test
    public void materialScreenLeftDuringItsUploadTakesNoAnswer() throws Exception {
        Host.user("13910000242");
        CollectListActivity projects = Robolectric.buildActivity(CollectListActivity.class).setup().get();
        row(projects, R.id.collect_list_recyclerview, 0).performClick();
        MaterialListActivity materials = Host.next(projects);
        materials.findViewById(R.id.material_list_add_button).performClick();
        // A controller is kept so the screen can be destroyed in the middle of the upload.
        ActivityController<UpMaterialActivity> screen = Robolectric.buildActivity(UpMaterialActivity.class,
                shadowOf(materials).getNextStartedActivity()).setup();
        UpMaterialActivity upload = screen.get();
        upload.findViewById(R.id.up_material_list_add_pdf).performClick();
        File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "late.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4 late".getBytes());
        // The backend's request count before the pick, used to see the upload arrive.
        int before = Host.backend().requests();
        // The backend answers only after the user has left the screen.
        synchronized (Host.backend()) {
            // Inside the block, the pick is delivered, the upload is seen reaching the backend,
            // and the screen is destroyed, all before the lock is let go.
            shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(pdf)));
            Host.waitUntil(() -> Host.backend().requests() > before);
            screen.pause().stop().destroy();
        }
        // Once the block is left, settling lets the late answer come in; the destroyed screen's
        // list stays empty.
        Host.settle();
        assertEquals(0, ((RecyclerView) upload.findViewById(R.id.up_material_list_recyclerview)).getAdapter().getItemCount());
    }

    /**
     * A video entry with no page times switches to full screen in the player, showing the bottom
     * seek bar and the back button.
     */
    @Test
    public void aVideoWithoutPageTimesGoesFullScreenInThePlayer() throws Exception {
        // As the downloads list puts an entry: no page times.
        ActivityController<AudioActivity> opened = audio(0, entry(301, 2));
        // Type 2 makes an mp4 entry without a PDF or page times.
        AudioActivity audio = opened.get();
        audio.findViewById(R.id.iv_full_screen).performClick();
        assertEquals(View.VISIBLE, audio.findViewById(R.id.ll_seekbar_bottom).getVisibility());
        assertEquals(View.VISIBLE, audio.findViewById(R.id.ll_back).getVisibility());
        opened.pause().stop().destroy();
    }

    @Test
    public void aReopenedPlayerScreenGoesOnToTheNextEntryAtTheEnd() throws Exception {
        lasts("201.wav", 3000);
        lasts("101.wav", 3000);
        // Two audio entries of 3000 ms each, starting at position 0.
        ActivityController<AudioActivity> first = audio(0, entry(201, 1), entry(101, 1));
        Host.waitUntil(() -> first.get().player.getPlaybackState() == Player.STATE_READY);
        // The first screen is left by back and destroyed, the way a user leaves it.
        first.get().onBackPressed();
        first.pause().stop().destroy();

        // Opened again from the mini player while the entry plays on.
        ActivityController<AudioActivity> again = Robolectric.buildActivity(AudioActivity.class).setup();
        AudioActivity audio = again.get();
        // Five seconds pass the 3000 ms first entry, after which the counter reads the second of
        // two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Host.waitUntil(() -> "2/2".equals(((TextView) audio.findViewById(R.id.tv_home)).getText().toString()));
        Host.waitUntil(() -> audio.player.getPlaybackState() == Player.STATE_READY);
        // The screen's player is the one PlayerCache keeps under its play key, not a separate
        // instance.
        assertSame(PlayerCache.getInstance().get(PlayerCache.getInstance().getPlaykey()), audio.player);
        again.pause().stop().destroy();
    }

    /**
     * A player screen reopened with no extras plays the entry picked in its play list, using the
     * player PlayerCache keeps.
     */
    @Test
    public void aReopenedPlayerScreenPlaysTheEntryPickedInItsPlayList() throws Exception {
        ActivityController<AudioActivity> first = audio(0, entry(201, 1), entry(101, 1));
        first.get().onBackPressed();
        first.pause().stop().destroy();

        ActivityController<AudioActivity> again = Robolectric.buildActivity(AudioActivity.class).setup();
        AudioActivity audio = again.get();
        // The play list button starts the list screen, built here by Host.next.
        audio.findViewById(R.id.ll_list).performClick();
        BoFangListActivity list = Host.next(audio);
        ListView rows = list.findViewById(R.id.lvBf);
        // Row 1 is the second entry; its click returns to the player, which shows 2/2 and plays on
        // the cached player.
        rows.performItemClick(rows.getChildAt(1), 1, rows.getItemIdAtPosition(1));
        Host.waitUntil(() -> "2/2".equals(((TextView) audio.findViewById(R.id.tv_home)).getText().toString()));
        Host.waitUntil(() -> audio.player.getPlaybackState() == Player.STATE_READY);
        assertTrue(audio.player.getPlayWhenReady());
        assertSame(PlayerCache.getInstance().get(PlayerCache.getInstance().getPlaykey()), audio.player);
        again.pause().stop().destroy();
    }

    /**
     * The player's position ticker runs only while playing: pausing ends it, playing again starts
     * it, and closing the screen ends it.
     */
    @Test
    public void thePlayersPositionTickerStopsOnPauseAndWhenTheScreenCloses() throws Exception {
        // 60000 ms keeps the entry playing while the ticker threads are counted.
        lasts("201.wav", 60000);
        // Threads already running AudioActivity code from earlier screens are counted first, so
        // only the change is asserted.
        int before = tickers();
        ActivityController<AudioActivity> opened = audio(0, entry(201, 1));
        AudioActivity audio = opened.get();
        Host.waitUntil(() -> tickers() == before + 1);
        // Pausing takes the count back to where it began.
        audio.findViewById(R.id.ll_start).performClick();
        Host.waitUntil(() -> tickers() == before);
        // Played again, it ticks again.
        audio.findViewById(R.id.ll_start).performClick();
        Host.waitUntil(() -> tickers() == before + 1);
        // Closing the screen ends the ticker too.
        opened.pause().stop().destroy();
        Host.waitUntil(() -> tickers() == before);
    }

    /**
     * Favouriting in the player acts on the entry now playing: after moving from 201 to 101, the
     * tap adds 101, and the screen shows the backend's count for it.
     */
    @Test
    public void favouritingInThePlayerActsOnTheEntryPlayingNow() throws Exception {
        // The older preferences keep the file of the first test's application.
        PreferenceApp.instance = null;
        String token = Host.user("13910000851");
        // Item 201 is already a favourite, so reaching two favourites proves the tap added 101.
        Host.post("columnbought/doFavorite", "id=201&action_type=add&_token_=" + token);
        ActivityController<AudioActivity> opened = audio(0, entry(201, 1), entry(101, 1));
        AudioActivity audio = opened.get();
        // Settling before and after next makes the favourite tap act on a screen that already
        // shows 101.
        Host.settle();
        audio.findViewById(R.id.ll_next).performClick();
        Host.settle();
        audio.findViewById(R.id.ll_favorite).performClick();
        Host.waitUntil(() -> favourites(token).size() == 2);
        // The count shown must equal the backend's count for item 101.
        int collect = Host.post("columnbought/isFavorite", "id=101").getJSONObject("data").getIntValue("collect");
        Host.waitUntil(() -> String.valueOf(collect).equals(((TextView) audio.findViewById(R.id.tv_num)).getText().toString()));
        opened.pause().stop().destroy();
    }

    @Test
    public void thePlayersMenuDownloadsTheEntryPlayingNow() throws Exception {
        MediaBean first = entry(201, 1);
        MediaBean second = entry(101, 1);
        ActivityController<AudioActivity> opened = audio(0, first, second);
        AudioActivity audio = opened.get();
        // Next moves to the second entry before the more menu's download is tapped.
        audio.findViewById(R.id.ll_next).performClick();
        audio.findViewById(R.id.ll_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.llDownLoad).performClick();
        // Downloads are looked up by the hashCode of each entry's URL; only the second entry's id
        // is found.
        DownloadManager manager = DownloadService.getDownloadManager(RuntimeEnvironment.getApplication());
        assertNotNull(manager.getDownloadById(second.getVideo_url().hashCode()));
        assertNull(manager.getDownloadById(first.getVideo_url().hashCode()));
        opened.pause().stop().destroy();
    }

    @Test
    public void releasingThePlayersSeekBarShowsThePageOfThatSecond() throws Exception {
        lasts("103.wav", 60000);
        // Page 0 before the fifth second, page 1 from it, page 2 from the tenth.
        ActivityController<AudioActivity> opened = audio(0, entry(103, 3, 5, 10));
        AudioActivity audio = opened.get();
        SeekBar bar = audio.findViewById(R.id.seekbar);
        // A 60000 ms entry gives a seek bar max of 60, one step per second.
        Host.waitUntil(() -> bar.getMax() == 60);
        // Paused and played again, which loads the entry's pages.
        audio.findViewById(R.id.ll_start).performClick();
        audio.findViewById(R.id.ll_start).performClick();
        PDFView pdf = audio.findViewById(R.id.pdfView);
        // The PDF has three pages: page 0 plus one for each of the two start times.
        Host.waitUntil(() -> pdf.getPageCount() == 3);
        // Second 7 lies between 5 and 10, so releasing the bar there turns to page 1;
        // onStopTrackingTouch is called by hand, as a release of the thumb would call it.
        bar.setProgress(7);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(1, pdf.getCurrentPage());
        opened.pause().stop().destroy();
    }

    /** The player screen over these entries, opened as the lists open it: the list and the position in PlayerCache. */
    private static ActivityController<AudioActivity> audio(int position, MediaBean... entries) {
        // The cache is cleared and its play key unset, so nothing from an earlier screen is taken
        // for these entries.
        PlayerCache.getInstance().clearPlayData();
        PlayerCache.getInstance().setPlaykey(null);
        PlayerCache.getInstance().putAll(Arrays.asList(entries));
        PlayerCache.getInstance().setPosition(position);
        // No intent extras are passed; the screen reads the list and the position from
        // PlayerCache.
        return Robolectric.buildActivity(AudioActivity.class).setup();
    }

    /** An item of the backend as an entry of the player's list; a PDF item with the second each page starts at. */
    private static MediaBean entry(int id, int type, Integer... pdfTime) throws Exception {
        // The title is "第" + id + "期", and type 2 gets an mp4 URL while other types get wav. For
        // example, entry(103, 3, 5, 10) gives base + "/files/media/103.wav", base +
        // "/files/media/103.pdf" and page times [5, 10].
        MediaBean bean = new MediaBean();
        bean.setMediaid(id);
        bean.setType(type);
        bean.setTitle("第" + id + "期");
        bean.setVideo_url(Host.backend().base() + "/files/media/" + id + (type == 2 ? ".mp4" : ".wav"));
        // Only type 3 entries get a PDF and page times.
        if (type == 3) {
            bean.setPdf_url(Host.backend().base() + "/files/media/" + id + ".pdf");
            bean.setPdf_time(Arrays.asList(pdfTime));
        }
        return bean;
    }

    /** The threads that run a player screen's code now. */
    private static int tickers() {
        int count = 0;
        // Each thread counts once at most, because of the break; frames of nested classes such as
        // AudioActivity$1 count too, since their names start with the outer class's name.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith(AudioActivity.class.getName())) {
                    count++;
                    break;
                }
            }
        }
        return count;
    }
}
