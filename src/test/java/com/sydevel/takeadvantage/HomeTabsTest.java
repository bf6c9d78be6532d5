/*
 * Checks the home page, the anytime-shake mall, the discover page and the record page against the
 * stub server; each test logs in and then follows the intents the screens start. The opens helper
 * clicks a view, checks which screen the application was asked to start and, given a title, builds
 * that screen to check its header text. Tests on the home page wait on the grid's adapter and on
 * header row 0, because its views are filled by separate replies arriving at different times.
 */
package com.sydevel.takeadvantage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sydevel.takeadavantage.activity.myprize.ShareFlauntPrizeActivity;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.entity.result.FirstPageContentResult;
import com.sydevel.takeadvantage.activity.earnmoney.EarnLoadWebViewActivity;
import com.sydevel.takeadvantage.activity.earnmoney.EarnMoneyActivity;
import com.sydevel.takeadvantage.activity.ernie.ErnieRecordActivity;
import com.sydevel.takeadvantage.activity.ernie.ErnieRoom;
import com.sydevel.takeadvantage.activity.ernie.PrizeDetailsActivity;
import com.sydevel.takeadvantage.activity.home.AnytimeShakeActivity;
import com.sydevel.takeadvantage.activity.home.DiscoverActivity;
import com.sydevel.takeadvantage.activity.home.HomePageActivity;
import com.sydevel.takeadvantage.activity.home.MyHome;
import com.sydevel.takeadvantage.activity.myinfomation.MessageActivity;
import com.sydevel.takeadvantage.activity.myinfomation.SigninEveryDayActivity;
import com.sydevel.takeadvantage.activity.qr_codescan.MipcaActivityCapture;
import com.sydevel.takeadvantage.activity.timeup.TimeUpActivity;
import com.sydevel.takeadvantage.activity.timeup.TimeUpDetailActivity;
import com.sydevel.takeadvantage.activity.timeup.TimeUpPrizesActivity;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshGridViewWithHeader;

import android.support.percent.MyWalletActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTabsTest extends AppTestBase {
    /**
     * Set by the home-page tests; each test gets a fresh instance.
     */
    private HomePageActivity home;


    /**
     * Reads a TextView's text as a String; a missing id or a non-TextView fails.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches the whole window, so the title bar's top_text is found as well.
     */
    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /**
     * Reads the started intent from the application rather than one activity, because the clicked
     * view may sit in a header or another screen. With a title, it builds the screen to check its
     * header and closes it again; with null, the intent is only checked for its class. The intent
     * is returned so callers can check its extras.
     */
    private Intent opens(View button, Class<? extends Activity> cls, String title) {
        button.performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        if (title != null) {
            Activity screen = start(cls, intent);
            assertEquals(title, text(screen, R.id.top_text));
            screen.finish();
        }
        return intent;
    }

    /**
     * Home items live in the inner grid of the pull-to-refresh wrapper; its adapter puts the
     * header at position 0.
     */
    private static AdapterView<?> homeGrid(HomePageActivity home) {
        return ((PullToRefreshGridViewWithHeader) home.findViewById(R.id.diamond_main_refresh_grid)).getRefreshableView();
    }

    /** 2009, 1056 countdown, 3020 notice, 5001 icon and the 3024 prize strip (types 2, 3, 4) fill the home page, its header within the columns with a dot a banner; a grid cell opens its own prize; invite friends after 5002/1045. */
    @Test
    public void homeFillsItsViewsAndGridOpensThatCell() {
        login(MOBILE, PASSWORD);
        home = start(HomePageActivity.class);
        AdapterView<?> grid = homeGrid(home);
        waitFor(() -> grid.getAdapter() != null);
        View header = grid.getAdapter().getView(0, null, grid);
        View invite = header.findViewById(R.id.invite_friends);
        ImageView msg = home.findViewById(R.id.img_top_right);
        // Each of these views is filled by a different reply, so all of them are awaited together
        // before anything is checked.
        waitFor(() -> text(header, R.id.prize_msg).length() > 0 && text(header, R.id.scroll_textview).length() > 0
                && header.findViewById(R.id.personal_msg_layout).getVisibility() == View.VISIBLE
                && invite.isClickable() && shadowOf(msg.getDrawable()).getCreatedFromResId() == R.drawable.msg_come);
        // One header row plus three prize cells from the stub.
        assertEquals(4, grid.getAdapter().getCount());
        ShapeDrawable selector = new ShapeDrawable();
        // The selector's 17-pixel side padding insets the grid's columns, and the header must line
        // up with them.
        selector.setPadding(17, 0, 17, 0);
        ((GridView) grid).setSelector(selector);
        grid.requestLayout();
        ShadowLooper.idleMainLooper();
        // After relayout, a grid of width W places the header from 17 to W minus 17.
        assertEquals(17, header.getLeft());
        assertEquals(grid.getWidth() - 17, header.getRight());
        assertEquals(UserDataMgr.getGoUserInfo().p.bannerList.size(), shownDots(header));
        assertEquals("第（4001）期", text(header, R.id.periods));
        assertEquals("智能音箱", text(header, R.id.prize_msg));
        assertEquals("恭喜 138****0001 抽中蓝牙耳机", text(header, R.id.scroll_textview));
        // The notice is split over three views and read as one string.
        assertEquals("温馨提示:您有1 件奖品未领取1 件奖品待收货1 ", text(header, R.id.text1) + text(header, R.id.text2) + text(header, R.id.text3));
        FirstPageContentResult.Pramater first = UserDataMgr.getGoFirstPageContentResult().p;
        // Seconds left come from the draw's begin time minus the server's now time, both in
        // milliseconds. For example, 3,725,000 ms is 3725 s, shown as 01:02:05 and summed back as
        // 1*3600 + 2*60 + 5.
        long left = (first.ernie.ernieBegintime - first.nowTime) / 1000;
        long shown = Integer.parseInt(text(header, R.id.timer_HH)) * 3600 + Integer.parseInt(text(header, R.id.timer_mm)) * 60
                + Integer.parseInt(text(header, R.id.timer_ss));
        // A minute of slack covers the time between the reply and this read.
        assertTrue(shown + " vs " + left, Math.abs(shown - left) <= 60);

        // Position 3 is the third cell; its own prize and draw ids must travel in the intent, not
        // the featured ones.
        grid.performItemClick(null, 3, grid.getAdapter().getItemId(3));
        Intent prize = shadowOf(home).getNextStartedActivity();
        assertEquals(TimeUpPrizesActivity.class.getName(), prize.getComponent().getClassName());
        assertEquals("603", prize.getStringExtra("prizeId"));
        assertEquals("3003", prize.getStringExtra("ernieId"));

        invite.performClick();
        // Inviting friends opens a popup through the application rather than a new screen.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    /** With the replies still on their way, the poster and the draw card open nothing; after the first tick the banner still turns once they come. */
    @Test
    public void homeBeforeItsRepliesOpensNothingAndBannerTurnsLater() throws Exception {
        login(MOBILE, PASSWORD);
        // Clearing the stored poster details makes sure the poster's click handler finds nothing
        // until the reply comes.
        UserDataMgr.setGoAdvertisingDetailsResult(null);
        CountDownLatch hold = holdReplies();
        home = start(HomePageActivity.class);
        // The poster is clicked while every reply is still held.
        ReflectionHelpers.<View>getField(home, "poster_img").performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        // The draw card only becomes clickable once its countdown data arrives.
        assertFalse(ReflectionHelpers.<View>getField(home, "time_up_layout").isClickable());
        // Lets the banner's first tick pass while the banner has no pages yet.
        Thread.sleep(1500);
        hold.countDown();
        AdapterView<?> grid = homeGrid(home);
        waitFor(() -> grid.getAdapter() != null);
        ViewPager pager = grid.getAdapter().getView(0, null, grid).findViewById(R.id.vp);
        assertEquals(2, pager.getAdapter().getCount());
        // The banner must still turn after that empty tick.
        waitFor(() -> pager.getCurrentItem() == 1);
    }

    /** Each home icon opens its screen with its extras; a scanned code and an invitation open the room after 3005. */
    @Test
    public void homeIconsScanAndInvitationOpenTheirScreens() {
        login(MOBILE, PASSWORD);
        // Cleared so the wait below can tell when a fresh poster reply has arrived.
        UserDataMgr.setGoAdvertisingDetailsResult(null);
        home = start(HomePageActivity.class);
        AdapterView<?> grid = homeGrid(home);
        waitFor(() -> grid.getAdapter() != null && UserDataMgr.getGoAdvertisingDetailsResult() != null);
        View h = grid.getAdapter().getView(0, null, grid);
        waitFor(() -> text(h, R.id.prize_msg).length() > 0);

        assertEquals("points", opens(h.findViewById(R.id.earn_points_img), EarnMoneyActivity.class, null).getStringExtra("PointsOrMoney"));
        assertEquals("money", opens(h.findViewById(R.id.earn_coin_img), EarnMoneyActivity.class, null).getStringExtra("PointsOrMoney"));
        opens(h.findViewById(R.id.everyday_sign_in), SigninEveryDayActivity.class, "每日签到");
        opens(h.findViewById(R.id.watch_wallet), MyWalletActivity.class, "我的钱包");
        assertEquals(1, opens(h.findViewById(R.id.time_up_img), TimeUpActivity.class, "限时摇奖").getIntExtra("fragmentId", 0));
        // The draw card passes the current draw id, the same period shown on the home header.
        assertEquals(4001, opens(h.findViewById(R.id.time_up_layout), TimeUpDetailActivity.class, "限时摇奖详情").getIntExtra("ernieId", 0));
        Intent featured = opens(h.findViewById(R.id.cash_a_prize_img), TimeUpPrizesActivity.class, "限时摇奖奖品");
        assertEquals("601", featured.getStringExtra("prizeId"));
        assertEquals("3001", featured.getStringExtra("ernieId"));
        Intent poster = opens(h.findViewById(R.id.poster_img), EarnLoadWebViewActivity.class, null);
        assertEquals("101", poster.getStringExtra("posterId"));
        assertTrue(poster.getStringExtra("posterUrl").endsWith("/page/poster101.html"));
        assertEquals(1, poster.getIntExtra("trueAnswer", 0));
        // The message icon hands the notice text to the message screen.
        assertTrue(opens(home.findViewById(R.id.img_top_right), MessageActivity.class, null)
                .getCharSequenceExtra("message").toString().contains("系统通知"));

        Intent scanIntent = opens(home.findViewById(R.id.scann), MipcaActivityCapture.class, null);
        MipcaActivityCapture scan = start(MipcaActivityCapture.class, scanIntent);
        EditText code = scan.findViewById(R.id.scan_code);
        // The scan screen accepts a typed code in place of a camera read.
        code.setText("3001");
        scan.findViewById(R.id.scan_confirm).performClick();
        assertTrue(scan.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        // Hands the scan result back as Android would; home then asks 3005 about that room before
        // opening it.
        shadowOf(home).receiveResult(scanIntent, Activity.RESULT_OK, shadowOf(scan).getResultIntent());
        ErnieRoom room = start(ErnieRoom.class, waitStarted(home));
        assertEquals("热拍一号房（房间号：3001）", text(room, R.id.room_name));
        room.finish();

        // A pending invitation arrives later as a dialog naming the second room.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(text(dialog, R.id.sweet_content).contains("热拍二号房"));
        dialog.findViewById(R.id.confirm_button).performClick();
        assertEquals("热拍二号房（房间号：3002）", text(start(ErnieRoom.class, waitStarted(home)), R.id.room_name));
    }

    /** The hot list (2009 type 5) fills, an item's 3005 opens the prize screen by the room, won or not, a refused 2009 keeping the list; the mall's categories (2006) become blocks and a sub-category shows its goods (2007); the screen survives being re-created. */
    @Test
    public void anytimeHotItemsAndCategoriesOpenTheirContent() {
        login(MOBILE, PASSWORD);
        // Built with a controller so the test can re-create the screen at the end.
        ActivityController<AnytimeShakeActivity> c = Robolectric.buildActivity(AnytimeShakeActivity.class).setup();
        AnytimeShakeActivity shake = c.get();
        LinearLayout blocks = shake.findViewById(R.id.anytime_new_blocks);
        // The hot grid and the category blocks are built from separate replies; the second block's
        // grid is built last.
        waitFor(() -> shake.findViewById(R.id.anytime_gridview) != null
                && ((AdapterView<?>) shake.findViewById(R.id.anytime_gridview)).getAdapter() != null
                && blocks.getChildCount() == 2 && blocks.getChildAt(1).findViewById(R.id.classify_gridview) != null);
        AdapterView<?> hot = shake.findViewById(R.id.anytime_gridview);
        assertEquals(2, hot.getAdapter().getCount());
        assertEquals("智能手环", text(hot.getAdapter().getView(0, null, hot), R.id.prizeName));

        hot.performItemClick(null, 0, 0);
        Intent prize = waitStarted(shake);
        assertEquals(TimeUpPrizesActivity.class.getName(), prize.getComponent().getClassName());
        assertEquals("801", prize.getStringExtra("prizeId"));
        // A won item passes its odds, open state and luck flag to the prize screen.
        assertEquals(25, prize.getIntExtra("probability", 0));
        assertFalse(prize.getBooleanExtra("isClose", true));
        assertTrue(prize.getBooleanExtra("isLuck", false));
        // A refused 2009 is fed straight in; the hot list must keep its items and still open them.
        shake.OnMessage("2009", "{\"c\":\"2009\",\"p\":{\"isTrue\":false,\"errorCode\":\"1004\"}}");
        hot.performItemClick(null, 1, 1);
        Intent details = waitStarted(shake);
        assertEquals(PrizeDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The item that was not won opens the prize details screen with its price.
        assertEquals(3, details.getIntExtra("price", 0));

        View digital = blocks.getChildAt(0);
        assertEquals("数码", text(digital, R.id.classify_name));
        AdapterView<?> subs = digital.findViewById(R.id.classify_gridview);
        assertEquals(2, subs.getAdapter().getCount());
        // Picking a sub-category hides the blocks and lists its goods from the 2007 reply.
        subs.performItemClick(null, 1, 1);
        ListView goods = shake.findViewById(R.id.anytime_new_goods);
        waitFor(() -> goods.getVisibility() == View.VISIBLE);
        assertEquals(1, goods.getAdapter().getCount());
        assertEquals("蓝牙耳机", text(goods.getAdapter().getView(0, null, goods), R.id.goods_name));
        // The title gains a back marker while goods are shown.
        assertEquals("‹ 耳机", text(shake, R.id.anytime_new_title));
        assertEquals(View.GONE, shake.findViewById(R.id.anytime_new_scroll).getVisibility());
        c.recreate();
        // Passes if re-creating the screen and running its queued work throws nothing.
        ShadowLooper.idleMainLooper();
    }

    /** Discover opens the flaunt-prize screen and the become-a-merchant page (prize 30). */
    @Test
    public void discoverOpensFlauntAndMerchantPages() {
        login(MOBILE, PASSWORD);
        DiscoverActivity discover = start(DiscoverActivity.class);
        opens(discover.findViewById(R.id.ll_share_flaunt_prize), ShareFlauntPrizeActivity.class, "晒奖分享");
        Intent merchant = opens(discover.findViewById(R.id.grow_Merchant), ErnieRecordActivity.class, "成为商家");
        // The merchant page is the record screen opened with prize 30.
        assertEquals(30, merchant.getIntExtra("prize", 0));
    }

    /** The record page's "earn points" choice (score below the entry cost) broadcasts EarnMoneyActivity, which MyHome opens. */
    @Test
    public void earnPointsChoiceOpensEarnScreenThroughMyHome() {
        // This stub account has fewer points than the entry costs.
        login("13900000000", "654321");
        MyHome host = start(MyHome.class);
        Bundle extras = new Bundle();
        // Prize 31 with prizeDetails 2 selects the entry that this account cannot afford.
        extras.putInt("prize", 31);
        extras.putInt("prizeDetails", 2);
        ErnieRecordActivity page = start(ErnieRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ErnieRecordActivity.class).putExtras(extras));
        page.findViewById(R.id.btn_ok).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("拍币不足！", text(dialog, R.id.sweet_title));
        // Confirming sends a broadcast, and MyHome is the screen that starts EarnMoneyActivity
        // from it.
        dialog.findViewById(R.id.confirm_button).performClick();
        Intent earn = waitStarted(host);
        assertEquals(EarnMoneyActivity.class.getName(), earn.getComponent().getClassName());
        assertEquals("赚拍币", ((TextView) start(EarnMoneyActivity.class, earn).findViewById(R.id.top_text)).getText().toString());
        // The record page closes itself after sending the broadcast.
        assertTrue(page.isFinishing());
    }
}
