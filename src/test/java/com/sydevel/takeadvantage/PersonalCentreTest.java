/*
 * Robolectric tests drive the personal-centre screens against the `server` held by AppTestBase.
 * They cover profile and VIP display, row navigation, gold-to-points exchange, withdrawal routing,
 * transaction records with paging, invite sharing, task completion and the draw room. Most tests
 * log in, start an activity, tap views and then hand a condition to waitFor, because replies
 * arrive after the tap. Several tests first reset static state to null, zero or false so that a
 * later wait or assert can only pass on a value this test produced. Private helpers read
 * TextViews, freshly built adapter rows and the latest SweetAlertDialog, and synthesize the drag
 * that asks the records list for its next page.
 */
package com.sydevel.takeadvantage;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.percent.MyWalletActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.JsonObject;
import com.sydevel.takeadvantage.UserData.TaskMgr;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.earnmoney.InviteFriendActivity;
import com.sydevel.takeadvantage.activity.ernie.ErnieRoom;
import com.sydevel.takeadvantage.activity.myinfomation.CertificattionActivity;
import com.sydevel.takeadvantage.activity.mytask.HelpActivity;
import com.sydevel.takeadvantage.activity.mytask.TaskActivity;
import com.sydevel.takeadvantage.activity.personalcenter.Alipay_WithDraw_MoneyActivity;
import com.sydevel.takeadvantage.activity.personalcenter.PDL_VIP_Activity;
import com.sydevel.takeadvantage.activity.personalcenter.Person_self;
import com.sydevel.takeadvantage.activity.personalcenter.Personnal_Self_Activity;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshListView;
import com.sydevel.takeadvantage.adapter.GetAlipayAccountAdapter;
import com.sydevel.takeadvantage.entity.request.RequestTaskList;
import com.sydevel.takeadvantage.entity.request.ShowPriceRequest;
import com.sydevel.takeadvantage.entity.result.FirstPageContentResult;
import com.sydevel.takeadvantage.popwindow.SharePop;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.NewOnce;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonalCentreTest extends AppTestBase {
    /**
     * A second account whose state differs from MOBILE's: it shows as verified (已认证), holds 5
     * points before exchanging, and has too little gold for 100.
     */
    private static final String MOBILE2 = "13900000000", PASSWORD2 = "654321";

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Builds the row with a null convertView, so the text comes from the adapter's data for that
     * position even if the list has laid out no children.
     */
    private static String row(ListView list, int position, int id) {
        ListAdapter adapter = list.getAdapter();
        return ((TextView) adapter.getView(position, null, list).findViewById(id)).getText().toString();
    }

    /**
     * The cast throws ClassCastException if the latest dialog is not a SweetAlertDialog, so call
     * this only right after an action that shows one.
     */
    private static SweetAlertDialog dialog() {
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * The caller relies on the click starting a screen, which next() then yields as an activity.
     */
    private Activity opened(Activity from, int id) {
        from.findViewById(id).performClick();
        return next(from);
    }

    /**
     * Taps exchange, types the amount into the dialog that appears and confirms. The dialog is
     * returned so a caller can wait for it to close, or check that it stayed open.
     */
    private static SweetAlertDialog exchange(Person_self ps, String amount) {
        ps.findViewById(R.id.exchange_money).performClick();
        SweetAlertDialog d = dialog();
        d.setEditStr(amount);
        d.findViewById(R.id.confirm_button).performClick();
        return d;
    }

    /** The tab's personal centre shows profile, VIP level (asked again on resume if its reply came before), sign-in and message dots and identity; VIP and messages open with that data. */
    @Test
    public void personalCentreShowsItsDataAndOpensVipAndMessages() {
        login(MOBILE, PASSWORD);
        // Zeroed so that the wait below only passes once a VIP reply has stored a new level.
        Personnal_Self_Activity.vipLevel = 0;
        // Only create runs here. The second login falls between create and resume, the case the
        // test comment describes where the level is asked for again on resume.
        ActivityController<Personnal_Self_Activity> c = Robolectric.buildActivity(Personnal_Self_Activity.class).create();
        login(MOBILE, PASSWORD);
        Personnal_Self_Activity pc = c.start().postCreate(null).resume().visible().get();
        waitFor(() -> Personnal_Self_Activity.vipLevel != 0 && text(pc, R.id.person_name).equals("测试用户")
                && pc.findViewById(R.id.msg_circle).getVisibility() == View.VISIBLE
                && pc.findViewById(R.id.sign_in_noread_img).getVisibility() == View.VISIBLE);
        // The centre keeps the raw level 3, while the VIP page below labels it VIP2.
        assertEquals(3, Personnal_Self_Activity.vipLevel);
        assertEquals("未认证", text(pc, R.id.confirmation_state));

        Activity vip = opened(pc, R.id.come_vip);
        assertEquals("当前等级：VIP2", text(vip, R.id.vip_level_text));
        ListView levels = vip.findViewById(R.id.vip_list);
        // There are four level rows; the first is labelled 0级.
        assertEquals(4, levels.getAdapter().getCount());
        assertEquals("0级", row(levels, 0, R.id.level));
        assertEquals("无", row(levels, 0, R.id.show));
        assertEquals("有", row(levels, 3, R.id.show));

        ListView notices = opened(pc, R.id.message_layout).findViewById(R.id.message_list);
        assertEquals(2, notices.getAdapter().getCount());
        assertEquals("系统通知", row(notices, 0, R.id.message_title));
    }

    /** Its rows open their screens with their titles (the chat signing in with the user's mobile), as does help's feedback. */
    @Test
    public void personalCentreRowsOpenTheirScreens() {
        login(MOBILE, PASSWORD);
        // Stores a first-page result with the name and an empty head image before the centre is
        // started.
        UserDataMgr.setGoFirstPageContentResult(NewOnce.newGson().fromJson(
                "{\"p\":{\"userName\":\"测试用户\",\"headImg\":\"\"}}", FirstPageContentResult.class));
        Personnal_Self_Activity pc = start(Personnal_Self_Activity.class);
        assertTrue(opened(pc, R.id.myWalletLinear) instanceof MyWalletActivity);
        Activity chat = opened(pc, R.id.online_Service);
        assertTrue(chat instanceof com.easemob.helpdeskdemo.ui.LoginActivity);
        assertEquals(MOBILE, chat.getIntent().getStringExtra("INTENT_CODE_USERNAME"));
        assertEquals("我的任务", text(opened(pc, R.id.my_task), R.id.top_text));
        assertEquals("我的晒单", text(opened(pc, R.id.my_Sunaward), R.id.top_text));
        assertEquals("设置", text(opened(pc, R.id.setting), R.id.top_text));
        assertEquals("自定义摇奖", text(opened(pc, R.id.custom_shake_layout), R.id.top_text));
        Activity address = opened(pc, R.id.myAddress);
        assertEquals("收货地址", text(address, R.id.top_text));
        // Read with a default of 0, so a missing extra fails the check against 1.
        assertEquals(1, address.getIntent().getIntExtra("addtype", 0));
        assertEquals("意见反馈", text(opened(start(HelpActivity.class), R.id.feedback), R.id.top_text));
    }

    /** Without the vipdata extra the VIP page asks 1047 itself. */
    @Test
    public void vipPageAsksItself() {
        login(MOBILE, PASSWORD);
        // No vipdata extra is given, so the label can only change after the page's own 1047
        // request is answered.
        PDL_VIP_Activity vip = start(PDL_VIP_Activity.class);
        waitFor(() -> text(vip, R.id.vip_level_text).equals("当前等级：VIP2"));
    }

    /** Exchanging gold for points (1034) changes the gold and points shown and kept. */
    @Test
    public void exchangeGoldForPoints() {
        login(MOBILE, PASSWORD);
        Person_self ps = start(Person_self.class);
        // The shown balance is gold divided by 100. Kept goldNum goes from 2000 to 1750 after
        // exchanging 250, and the text goes from 20.0 to 17.5.
        assertEquals("20.0", text(ps, R.id.balance));
        // Gold converts to points one for one here: 500 points plus 250 gives the 750 asserted
        // below.
        SweetAlertDialog d = exchange(ps, "250");
        // Waiting for the dialog to close puts the asserts after the success reply has been
        // handled.
        waitFor(() -> !d.isShowing());
        assertEquals("兑换拍币成功", ShadowToast.getTextOfLatestToast());
        assertEquals("17.5", text(ps, R.id.balance));
        assertEquals("750", text(ps, R.id.paibi_num));
        assertEquals(750, UserDataMgr.getUserScore());
        assertEquals(1750, UserDataMgr.getGoUserInfo().p.user.goldNum, 0.001);
    }

    /** Exchange checks: empty, zero and short amounts are refused on screen; an exchange past the server's gold is refused by it. */
    @Test
    public void exchangeChecksAndShortGold() {
        login(MOBILE2, PASSWORD2);
        Person_self ps = start(Person_self.class);
        // Empty and zero amounts are refused with a toast straight away, so no wait is needed.
        exchange(ps, "");
        assertEquals("请你输入要兑换的金币!", ShadowToast.getTextOfLatestToast());
        exchange(ps, "0");
        assertEquals("兑换的拍币数量必须大于0拍币", ShadowToast.getTextOfLatestToast());
        // 100 is more gold than this account holds, so a top-up prompt appears, and cancelling it
        // must dismiss it.
        exchange(ps, "100");
        SweetAlertDialog prompt = dialog();
        assertEquals("金币不足是否立即充值", ((TextView) prompt.findViewById(R.id.sweet_content)).getText().toString());
        prompt.findViewById(R.id.cancel_button).performClick();
        assertFalse(prompt.isShowing());

        // 50 succeeds; the account's 5 points plus 50 make 55.
        SweetAlertDialog all = exchange(ps, "50");
        waitFor(() -> !all.isShowing());
        assertEquals("55", text(ps, R.id.paibi_num));
        // The same 50 passes the screen's check again, but the server replies with failure. The
        // dialog stays open and the points stay at 55.
        SweetAlertDialog again = exchange(ps, "50");
        waitFor(() -> "兑换拍币失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(again.isShowing());
        assertEquals("55", text(ps, R.id.paibi_num));
    }

    /** Withdrawal asks 1052 and routes by identity: unverified to the identity form, verified to the Alipay accounts, where a tap selects the row and a recycled row shows its own account. */
    @Test
    public void withdrawalRoutesByIdentity() {
        login(MOBILE, PASSWORD);
        // MOBILE is unverified (未认证 in the first test), so withdrawal leads to the identity form.
        Person_self sample = start(Person_self.class);
        sample.findViewById(R.id.out_money).performClick();
        assertEquals(CertificattionActivity.class.getName(), waitStarted(sample).getComponent().getClassName());
        sample.finish();

        login(MOBILE2, PASSWORD2);
        JsonObject second = new JsonObject();
        second.addProperty("alipayAccount", "lisi@example.com");
        second.addProperty("name", "李四");
        // Adds a second Alipay entry to the server's second stored account, reached by reflection
        // on its private data field, so the list has two rows to recycle between.
        ReflectionHelpers.<JsonObject>getField(server, "data").getAsJsonArray("accounts").get(1).getAsJsonObject()
                .getAsJsonArray("alipay").add(second);
        Person_self ps = start(Person_self.class);
        assertEquals("已认证", text(ps, R.id.confirmation_state));
        ps.findViewById(R.id.out_money).performClick();
        Intent route = waitStarted(ps);
        // Replays the intent the centre fired, with whatever extras it set, as a real activity
        // start.
        ListView accounts = start(Alipay_WithDraw_MoneyActivity.class, route).findViewById(R.id.alipay_list);
        // The adapter is still null until the account reply has been handled, hence the wait.
        waitFor(() -> accounts.getAdapter() != null);
        View account = accounts.getAdapter().getView(0, null, accounts);
        assertEquals(MOBILE2, ((TextView) account.findViewById(R.id.with_telephoneNum)).getText().toString());
        assertEquals("李四", ((TextView) account.findViewById(R.id.with_userName)).getText().toString());
        // The holder tag lets the test watch the same row views across the click and the recycle.
        GetAlipayAccountAdapter.ViewHolder holder = (GetAlipayAccountAdapter.ViewHolder) account.getTag();
        assertFalse(holder.radio.isChecked());
        accounts.performItemClick(account, 0, 0);
        assertTrue(holder.radio.isChecked());
        // Rebinding row 0's view to position 1 must overwrite the account text and clear the
        // radio. Otherwise row 0's checked state would show on a recycled row.
        accounts.getAdapter().getView(1, account, accounts);
        assertEquals("lisi@example.com", holder.alipayAccount.getText().toString());
        assertFalse(holder.radio.isChecked());
    }

    /**
     * Sends DOWN, two MOVEs and UP at x 50, 10 ms apart, passing through the midpoint. drag(pull,
     * 300, 100) gives y values 300, 200, 100, 100, an upward finger movement sent through the
     * group's own touch dispatch.
     */
    private static void drag(ViewGroup v, float from, float to) {
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] ys = {from, (from + to) / 2, to, to};
        for (int i = 0; i < 4; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], 50, ys[i], 0));
        }
    }

    /** The records page in that frame: a first page of ten, newest first, then, after between, the second page on a pull-up at the bottom, which ends the pull. */
    private static void assertTwoPages(Activity records, int frame, String newest, Runnable between) {
        PullToRefreshListView pull = records.findViewById(frame).findViewById(R.id.transcation_records_list);
        ListView list = pull.getRefreshableView();
        // Ten rows is a full first page. With eleven exchanges the second page adds exactly one
        // more, hence the 11 below.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        assertEquals(newest, row(list, 0, R.id.tv_type));
        between.run();
        // Selecting the last row puts the list at its bottom, where a pull-up asks for more.
        list.setSelection(9);
        // The explicit measure and layout at 320×400 give the view fixed bounds that the drag
        // coordinates fall inside.
        pull.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        pull.layout(0, 0, 320, 400);
        drag(pull, 300, 100);
        waitFor(() -> list.getAdapter().getCount() == 11);
        // A translation back to 0 shows the pull was released after the page arrived.
        assertEquals(0f, list.getTranslationY(), 0f);
    }

    /** After eleven exchanges the points records (no extra, as Person_self opens them) and gold records (extra 2) list them, a pull-up bringing the second page; the points keep their first page over a pause. */
    @Test
    public void recordsListTheExchangesWithASecondPage() {
        login(MOBILE, PASSWORD);
        Person_self ps = start(Person_self.class);
        // Eleven exchanges of 10 make one record more than a first page holds.
        for (int i = 0; i < 11; i++) {
            SweetAlertDialog d = exchange(ps, "10");
            waitFor(() -> !d.isShowing());
        }
        ps.findViewById(R.id.my_trading).performClick();
        // Built from the intent Person_self fired, which has no TransactionRecordActivity extra,
        // so the points frame is the one shown.
        ActivityController<TransactionRecordActivity> points = Robolectric.buildActivity(TransactionRecordActivity.class,
                shadowOf(ps).getNextStartedActivity()).setup();
        // The pause and resume fall between the first-page check and the pull, and the list must
        // still reach 11 afterwards.
        assertTwoPages(points.get(), R.id.record_points_frame, "金币兑换 +10拍币", () -> points.pause().resume());

        Intent gold = new Intent(RuntimeEnvironment.getApplication(), TransactionRecordActivity.class);
        Activity golds = start(TransactionRecordActivity.class, gold.putExtra("TransactionRecordActivity", 2));
        assertEquals(View.GONE, golds.findViewById(R.id.record_points_frame).getVisibility());
        // Each 10-point exchange is recorded as 0.1 gold, the same divide-by-100 the balance uses.
        assertTwoPages(golds, R.id.record_gold_frame, "兑换拍币 -0.1金币", () -> { });
    }

    /** Invite friends fills the share text with the 1045 invite link, refuses an empty text, and shares through an ACTION_SEND chooser, marking the share done; SharePop shares likewise; a re-created screen still shares. */
    @Test
    public void inviteFriendSharesTheInviteLink() {
        login(MOBILE, PASSWORD);
        // Clearing extend infos and the share flag makes the flag checks below depend only on this
        // test's shares.
        UserDataMgr.setGoExtendInfos(new ArrayList<>());
        UserDataMgr.setShareSuccess(false);
        ActivityController<InviteFriendActivity> c = Robolectric.buildActivity(InviteFriendActivity.class).setup();
        InviteFriendActivity invite = c.get();
        login(MOBILE, PASSWORD);
        invite.findViewById(R.id.friend_request_sina).performClick();
        SweetAlertDialog d = dialog();
        String text = d.getEditStr2();
        assertTrue(text, text.endsWith("/page/invite.html?userId=10001&code=A10001"));
        // An emptied text is refused with a toast and must leave the share flag false.
        d.setEditStr2("");
        d.findViewById(R.id.confirm_button).performClick();
        assertEquals("分享语还是得有的", ShadowToast.getTextOfLatestToast());
        assertFalse(UserDataMgr.isShareSuccess());
        d.setEditStr2(text);
        d.findViewById(R.id.confirm_button).performClick();
        assertFalse(d.isShowing());
        assertTrue(UserDataMgr.isShareSuccess());
        // The share is wrapped in a chooser, so the ACTION_SEND intent is found under
        // EXTRA_INTENT.
        Intent chooser = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));

        UserDataMgr.setShareSuccess(false);
        SharePop pop = new SharePop();
        // The popup's image2 entry opens the same text dialog, prefilled with the link passed
        // here.
        pop.share(invite, invite.findViewById(R.id.base_content), "http://127.0.0.1:18080/page/invite.html");
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.image2).performClick();
        assertEquals("http://127.0.0.1:18080/page/invite.html", dialog().getEditStr2());
        dialog().findViewById(R.id.confirm_button).performClick();
        assertFalse(pop.SharePopIsShow());
        assertTrue(UserDataMgr.isShareSuccess());

        // recreate() rebuilds the activity, and the QQ entry must still show the dialog on the new
        // instance.
        c.recreate().get().findViewById(R.id.friend_request_qq).performClick();
        assertTrue(dialog().isShowing());
    }

    /** With the 1027 task list stored, OnAction counts steps up to a task's target, then shows the completion dialog and credits points (or gold for a gold task); confirm opens the task list and closes the calling screen. */
    @Test
    public void taskCompletesOnItsTarget() {
        login(MOBILE, PASSWORD);
        // Nulled so that the wait below only passes once the 1027 reply has been stored.
        UserDataMgr.SetTaskListResult(null);
        HelpActivity host = start(HelpActivity.class);
        RequestTaskList tasks = NewOnce.newRequestTaskList();
        RequestTaskList.TaskSonData p = NewOnce.newTaskSonData();
        p.setTokenId(UserDataMgr.getGoUserInfo().p.tokenId);
        p.setUserId("10001");
        tasks.setP(p);
        HttpMessageTool.GetInst().Request("1027", NewOnce.newGson().toJson(tasks), "1027");
        waitFor(() -> UserDataMgr.GetTaskListResult() != null);

        // Two ad actions return false and the third true, so with this task list the ad task's
        // target is three.
        assertFalse(TaskMgr.OnAction(TaskMgr.ACTION_AD, host, HelpActivity.class));
        assertFalse(TaskMgr.OnAction(TaskMgr.ACTION_AD, host, HelpActivity.class));
        assertTrue(TaskMgr.OnAction(TaskMgr.ACTION_AD, host, HelpActivity.class));
        SweetAlertDialog done = dialog();
        assertEquals("观看广告完成", ((TextView) done.findViewById(R.id.sweet_content)).getText().toString());
        // The 500 starting points plus this task's 20 give 520.
        assertEquals(520, UserDataMgr.getUserScore());
        // A gold task credits gold instead, 2000 + 100 = 2100, and the class argument can be null
        // here.
        assertTrue(TaskMgr.OnAction(TaskMgr.ACTION_AWARD, host, null));
        assertEquals(2100, UserDataMgr.getGoUserInfo().p.user.goldNum, 0.001);
        // Confirming starts TaskActivity and finishes the host that was passed to OnAction.
        done.findViewById(R.id.confirm_button).performClick();
        assertFalse(done.isShowing());
        assertEquals(TaskActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertTrue(host.isFinishing());
    }

    /**
     * Clears the stored 3005 result, sends a room query for ernieId and waits until a reply is
     * stored. The user id becomes a string by concatenation with "".
     */
    private static void askRoom(String ernieId) {
        UserDataMgr.SetShowPriceResult(null);
        ShowPriceRequest request = NewOnce.showpricerequest();
        request.p.userId = "" + UserDataMgr.getGoUserInfo().p.user.id;
        request.p.tokenId = UserDataMgr.getGoUserInfo().p.tokenId;
        request.p.PhoneNumber = "0";
        request.p.ernieId = ernieId;
        HttpMessageTool.GetInst().Request("3005", NewOnce.gson().toJson(request), "3005");
        waitFor(() -> UserDataMgr.GetShowPriceResult() != null);
    }

    /** A stored 3005 reply opens the draw room with its name, state and prizes; a reply without a room is told and opens nothing, also when the tab host opens the room directly. */
    @Test
    public void drawRoomOpensFromTheStoredRoom() {
        login(MOBILE, PASSWORD);
        HelpActivity host = start(HelpActivity.class);
        // Room 9999 returns a reply without a room.
        askRoom("9999");
        ErnieRoom.OpenErnieRoom(host);
        assertEquals("房间不存在", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());
        // Started directly with that stored reply, ErnieRoom finishes at once.
        assertTrue(start(ErnieRoom.class).isFinishing());

        askRoom("3002");
        ErnieRoom.OpenErnieRoom(host);
        Activity room = next(host);
        assertEquals("热拍二号房（房间号：3002）", text(room, R.id.room_name));
        assertEquals("进行中", text(room, R.id.room_state));
        assertEquals("未报名", text(room, R.id.room_enrolled));
        // The prize adapter's items are plain strings combining the prize name and its number of
        // places.
        assertEquals("保温杯  名额：2", ((ListView) room.findViewById(R.id.room_prizes)).getAdapter().getItem(0));
    }
}
