/*
 * Drives the earn-points and earn-gold screens against the stub server. Each test logs in, opens
 * EarnMoneyActivity through openEarn, and follows the intents each screen starts, building the
 * next screen from them with start so AppTestBase can release it after the test. Results between
 * screens are handed back by hand through the shadows' receiveResult, in the order Android would
 * deliver them. The shared earn field lets pull and the tests reach the list screen, and
 * firstPointsRecord reads the records screen to check that a credit was booked.
 */
package com.sydevel.takeadvantage;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.DownloadService;
import com.sydevel.takeadvantage.activity.earnmoney.AnswerCompleteActivity;
import com.sydevel.takeadvantage.activity.earnmoney.EarnLoadWebViewActivity;
import com.sydevel.takeadvantage.activity.earnmoney.EarnMoneyActivity;
import com.sydevel.takeadvantage.activity.earnmoney.EarnWebAnswerActivity;
import com.sydevel.takeadvantage.activity.earnmoney.InviteFriendActivity;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshListView;
import com.sydevel.takeadvantage.utils.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EarnTest extends AppTestBase {
    /**
     * Set by openEarn or by a test before pull or click use it; each test gets a fresh instance,
     * so it never carries over.
     */
    private EarnMoneyActivity earn;


    /**
     * Reads a TextView's text as a String; a missing id or a non-TextView fails the cast or throws
     * on null.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches the whole window, so views outside the content layout, such as the title bar's
     * top_text, are found too.
     */
    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /**
     * The list counts its banner header as position 0, so a page of three posters is ready once
     * the adapter reports four rows. Waiting on the count, not just the adapter, keeps the test
     * from reading rows before the 1010 reply has filled them.
     */
    private ListView openEarn(String pointsOrMoney, int rows) {
        login(MOBILE, PASSWORD);
        earn = start(EarnMoneyActivity.class, new Intent(RuntimeEnvironment.getApplication(), EarnMoneyActivity.class)
                .putExtra("PointsOrMoney", pointsOrMoney));
        ListView list = ((PullToRefreshListView) earn.findViewById(R.id.earnpoints_listview)).getRefreshableView();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows + 1);
        return list;
    }

    /**
     * Sends a down, move and up gesture to the pull-to-refresh wrapper rather than the inner list.
     * Going from 400 to 100 drags upward and asks for the next page at the bottom; going from 100
     * to 400 drags downward and reloads from the top.
     */
    private void pull(float fromY, float toY) {
        View view = earn.findViewById(R.id.earnpoints_listview);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    /**
     * Position counts the header, so position 1 is the first poster. No row view is passed, so the
     * screen's listener must work from the position and id alone; the call blocks until the screen
     * has started something.
     */
    private static Intent click(ListView list, int position, Activity from) {
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
        return waitStarted(from);
    }

    /**
     * Hands the complete page's result to the answer page as Android would on return. The answer
     * page must still be open before, and afterwards it must have finished itself with result code
     * 1 and complete set to true, which the viewer later reads.
     */
    private static void returnToAnswer(EarnWebAnswerActivity answer, Intent done, AnswerCompleteActivity complete) {
        assertFalse(answer.isFinishing());
        shadowOf(answer).receiveResult(done, shadowOf(complete).getResultCode(), shadowOf(complete).getResultIntent());
        assertTrue(answer.isFinishing());
        assertEquals(1, shadowOf(answer).getResultCode());
        assertTrue(shadowOf(answer).getResultIntent().getBooleanExtra("complete", false));
    }

    /**
     * Extra 1 opens the points side of the records; the gold side uses 2. The row is read after
     * finish because the adapter stays usable, and only the newest record's type text is returned
     * for the caller to match.
     */
    private String firstPointsRecord() {
        TransactionRecordActivity records = start(TransactionRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TransactionRecordActivity.class).putExtra("TransactionRecordActivity", 1));
        ListView rows = ((PullToRefreshListView) records.findViewById(R.id.record_points_frame)
                .findViewById(R.id.transcation_records_list)).getRefreshableView();
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        records.finish();
        return text(rows.getAdapter().getView(0, null, rows), R.id.tv_type);
    }

    /** The points list (1010) with its banner, a dot a banner, and invite text; pull-up adds no repeats; a poster's 1007 opens the viewer; invite and records open. */
    @Test
    public void pointsListPagesAndOpensPosterInviteAndRecords() {
        // Three posters on the stub's points side, so four rows with the header.
        ListView list = openEarn("points", 3);
        View header = list.getAdapter().getView(0, null, list);
        assertEquals("赚拍币", text(earn, R.id.top_text));
        assertEquals("新品手环上市", text(header, R.id.tv_pre));
        // One dot is shown for each top poster and the rest of the dot row is hidden.
        assertEquals(UserDataMgr.getGoAdvertisingListResult().p.posterTopList.size(), shownDots(header));
        // The invite text comes from a separate reply and can arrive after the list, hence its own
        // wait.
        waitFor(() -> text(header, R.id.invite_text).contains("一起"));
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("新品手环上市", text(row, R.id.prizes_name));
        assertEquals("20", text(row, R.id.earn_num_content));

        // The stored list result is replaced by each new reply, so a change of identity marks the
        // next page's arrival.
        Object before = UserDataMgr.getGoAdvertisingListResult();
        list.setSelection(3);
        // Pull-up only loads more once the list cannot scroll further down, so the test first
        // moves to the last row.
        waitFor(() -> !list.canScrollVertically(1));
        pull(400, 100);
        waitFor(() -> UserDataMgr.getGoAdvertisingListResult() != before);
        // Still four rows: the next page's posters were already listed and are not added a second
        // time.
        assertEquals(4, list.getAdapter().getCount());

        // Position 2 is the second poster, whose extras the viewer needs to show it and check the
        // answer count.
        Intent watch = click(list, 2, earn);
        assertEquals(EarnLoadWebViewActivity.class.getName(), watch.getComponent().getClassName());
        assertEquals("102", watch.getStringExtra("posterId"));
        assertEquals(2, watch.getIntExtra("trueAnswer", 0));
        assertEquals(30.0, watch.getDoubleExtra("posterPrice", 0), 0);
        assertEquals("1", watch.getStringExtra("type"));
        assertTrue(watch.getStringExtra("posterUrl").endsWith("/page/poster102.html"));

        header.findViewById(R.id.invite_text).performClick();
        assertEquals(InviteFriendActivity.class.getName(), waitStarted(earn).getComponent().getClassName());
        earn.findViewById(R.id.show).performClick();
        Intent records = waitStarted(earn);
        assertEquals(TransactionRecordActivity.class.getName(), records.getComponent().getClassName());
        assertEquals(1, records.getIntExtra("TransactionRecordActivity", 0));
    }

    /** A tap on the list's banner header opens nothing (the header row holds no poster). */
    @Test
    public void headerTapOpensNothing() {
        // Position 0 is the header; the item listener must ignore it instead of reading a poster
        // that is not there.
        ListView list = openEarn("points", 3);
        list.performItemClick(null, 0, list.getAdapter().getItemId(0));
        assertNull(shadowOf(earn).getNextStartedActivity());
    }

    /** With two banners whose reply comes after the rotation's first tick, the banner still turns. */
    @Test
    public void bannerTurnsWhenItsReplyComesLate() throws Exception {
        // Marking the second stub poster as top gives the banner two pages, so a turn can be seen.
        restartServer(data -> data.getAsJsonArray("posters").get(1).getAsJsonObject().addProperty("top", true));
        login(MOBILE, PASSWORD);
        // Every request now waits in the worker queue until the latch is released.
        CountDownLatch hold = holdReplies();
        earn = start(EarnMoneyActivity.class, new Intent(RuntimeEnvironment.getApplication(), EarnMoneyActivity.class)
                .putExtra("PointsOrMoney", "points"));
        // Waits long enough for the banner rotation's first tick to fire while the banner is still
        // empty.
        Thread.sleep(1500);
        hold.countDown();
        ListView list = ((PullToRefreshListView) earn.findViewById(R.id.earnpoints_listview)).getRefreshableView();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        ViewPager pager = list.getAdapter().getView(0, null, list).findViewById(R.id.prizes_detail_vp);
        assertEquals(2, pager.getAdapter().getCount());
        // The rotation must keep running after that empty tick; if it stopped, the pager would
        // stay on item 0 and this wait would time out.
        waitFor(() -> pager.getCurrentItem() == 1);
    }

    /** The gold side lists gold posters in coins (hundredths / 100) and opens the gold records. */
    @Test
    public void goldSideShowsCoinsAndGoldRecords() {
        // The stub's gold side has two posters, hence three rows.
        ListView list = openEarn("money", 2);
        assertEquals("赚金币", text(earn, R.id.top_text));
        // Gold rewards are held in hundredths, so a value of 150 is shown as 1.5.
        assertEquals("1.5", text(list.getAdapter().getView(1, null, list), R.id.earn_num_content));
        earn.findViewById(R.id.show).performClick();
        assertEquals(2, waitStarted(earn).getIntExtra("TransactionRecordActivity", 0));
    }

    /** Countdown opens the answer page; a wrong answer is told and stays, the right one credits and shows the reward, which the records (1029) and the list (1010/1007) then show. */
    @Test
    public void watchAnswerWrongThenRightCreditsAndMarksRead() {
        // A zero viewing time lets the viewer's countdown open the answer page at once.
        Constant.CFG_POSTERSTIME = "0";
        ListView list = openEarn("points", 3);
        EarnLoadWebViewActivity web = start(EarnLoadWebViewActivity.class, click(list, 1, earn));
        // The viewer loads the poster page built from the server URL and the poster id, here 101.
        assertTrue(shadowOf((WebView) web.findViewById(R.id.ernie_record_webView)).getLastLoadedUrl().endsWith("/page/poster101.html"));
        Intent ask = waitStarted(web);
        EarnWebAnswerActivity answer = start(EarnWebAnswerActivity.class, ask);
        // The answer page builds one input per expected answer inside answer_fields; poster 101
        // needs one.
        EditText field = (EditText) ((LinearLayout) answer.findViewById(R.id.answer_fields)).getChildAt(0);
        field.setText("B");
        answer.findViewById(R.id.answer_submit).performClick();
        // A wrong answer only shows a toast; the page stays open for another try.
        waitFor(() -> "答案不对，请再试一次".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(answer.isFinishing());
        field.setText("A");
        answer.findViewById(R.id.answer_submit).performClick();
        Intent done = waitStarted(answer);
        AnswerCompleteActivity complete = start(AnswerCompleteActivity.class, done);
        assertEquals("答对啦！恭喜您赚取20拍币", text(complete, R.id.congratulate_text));
        // The new score is stored before the complete page is shown, so it already includes the
        // 20-point credit.
        assertEquals(520, UserDataMgr.getUserScore());
        complete.findViewById(R.id.btn_left).performClick();
        returnToAnswer(answer, done, complete);
        // Code 1 with complete set tells the viewer the question is done, so its button switches
        // to the already-answered text.
        shadowOf(web).receiveResult(ask, 1, shadowOf(answer).getResultIntent());
        assertEquals("今日已答过该题", text(web, R.id.btn_ok));
        web.finish();
        // The records list, newest first, must now begin with the answer reward.
        assertTrue(firstPointsRecord().matches("答题奖励.*20拍币"));

        // A downward pull reloads the list, so the answered flag from the new 1010 reply is shown.
        pull(100, 400);
        waitFor(() -> list.getAdapter().getView(1, null, list).findViewById(R.id.answered).getVisibility() == View.VISIBLE);
        // Once answered, the poster opens with hasReaded set.
        assertTrue(click(list, 1, earn).getBooleanExtra("hasReaded", false));
    }

    /** The complete page's download choice (extensionType 1) fetches the stub's file through DownloadService and opens the installer on it. */
    @Test
    public void secondShareDownloadFetchesFileAndOpensInstaller() throws Exception {
        ListView list = openEarn("points", 3);
        // Position 3 is poster 103, whose complete page offers a download.
        Intent watch = click(list, 3, earn);
        // Reusing the viewer's extras but targeting the answer page skips the viewer, which this
        // test does not need.
        EarnWebAnswerActivity answer = start(EarnWebAnswerActivity.class, new Intent(watch).setClass(earn, EarnWebAnswerActivity.class));
        ((EditText) ((LinearLayout) answer.findViewById(R.id.answer_fields)).getChildAt(0)).setText("B");
        answer.findViewById(R.id.answer_submit).performClick();
        Intent done = waitStarted(answer);
        // Robolectric does not create services that an activity starts, so the test creates
        // DownloadService itself for it to handle the download.
        Robolectric.setupService(DownloadService.class);
        AnswerCompleteActivity complete = start(AnswerCompleteActivity.class, done);
        // The share choice is added only after its reply, so the test waits for the view to exist.
        waitFor(() -> complete.findViewById(R.id.left_view) != null);
        assertEquals("[下载]", text(complete, R.id.type_name));
        assertEquals("记账成功后可在获得5拍币", text(complete, R.id.share_content));

        complete.findViewById(R.id.left_view).performClick();
        // Picking the download closes the complete page at once; the installer is opened
        // afterwards from its context.
        assertTrue(complete.isFinishing());
        returnToAnswer(answer, done, complete);
        Intent install = waitStarted(complete);
        // The file is saved in the app's external files folder, named after the poster id.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "103.apk");
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(file), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The saved file holds what the stub server sent.
        assertTrue(Files.readString(file.toPath()).startsWith("stand-in download ledger.apk"));
    }

    /** A share from the complete page (extensionType 2) reaches the viewer when the answer page returns after it: its 2008 type 5 credits 10 points, listed in the records (1029). */
    @Test
    public void secondShareCreditsRewardWhenAnswerPageReturns() {
        Constant.CFG_POSTERSTIME = "0";
        ListView list = openEarn("points", 3);
        // Built with a controller instead of start, so the test can pause and resume the viewer as
        // Android would while the answer page covers it.
        ActivityController<EarnLoadWebViewActivity> viewer = Robolectric.buildActivity(EarnLoadWebViewActivity.class, click(list, 2, earn)).setup();
        EarnLoadWebViewActivity web = viewer.get();
        Intent ask = waitStarted(web);
        // Android pauses the viewer when the answer page covers it; the credit is expected only
        // when it resumes.
        viewer.pause();
        EarnWebAnswerActivity answer = start(EarnWebAnswerActivity.class, ask);
        LinearLayout fields = answer.findViewById(R.id.answer_fields);
        ((EditText) fields.getChildAt(0)).setText("A");
        ((EditText) fields.getChildAt(1)).setText("C");
        answer.findViewById(R.id.answer_submit).performClick();
        Intent done = waitStarted(answer);
        // Taken here, so the 10-point check below does not depend on the answer reward already
        // credited.
        int score = UserDataMgr.getUserScore();
        AnswerCompleteActivity complete = start(AnswerCompleteActivity.class, done);
        waitFor(() -> complete.findViewById(R.id.left_view) != null);
        assertEquals("[分享]", text(complete, R.id.type_name));
        complete.findViewById(R.id.left_view).performClick();
        // The share popup is shown through the application; image5 is one of its targets, and the
        // dialog that follows confirms the share.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.image5).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        complete.findViewById(R.id.btn_left).performClick();
        returnToAnswer(answer, done, complete);
        shadowOf(web).receiveResult(ask, 1, shadowOf(answer).getResultIntent());
        // Resuming the viewer after the share sends the 2008 type 5 request that credits the
        // reward.
        viewer.resume();
        waitFor(() -> UserDataMgr.getUserScore() == score + 10);
        // This viewer was not built through start, so AppTestBase would not release it; it is torn
        // down here instead.
        viewer.pause().stop().destroy();
        assertTrue(firstPointsRecord().matches("分享奖励.*10拍币"));
    }
}
