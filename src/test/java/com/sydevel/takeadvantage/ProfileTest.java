/*
 * Robolectric tests cover the web record pages, enrolment, the identity check, the prize lists and
 * personal-info editing against the base class's `server`. ErnieRecordActivity is opened through
 * record() with extras for each page type, then checked by its header text and the WebView's last
 * loaded URL. Effects on the server are read back from its stored accounts through account(),
 * which reaches into its data object by reflection. Picker, gallery and camera flows are driven by
 * taking the intent the screen started and feeding a result back through the shadow activity.
 * Fragment contents are compared as the |-joined text that shown() collects.
 */
package com.sydevel.takeadvantage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.LocationActivity;
import com.sydevel.takeadvantage.activity.ernie.ErnieRecordActivity;
import com.sydevel.takeadvantage.activity.ernie.ErnieRoom;
import com.sydevel.takeadvantage.activity.myinfomation.CertificattionActivity;
import com.sydevel.takeadvantage.activity.myinfomation.MyPrizeActivity;
import com.sydevel.takeadvantage.activity.myinfomation.PersonalInfoActivity;
import com.sydevel.takeadvantage.activity.myinfomation.ProfessionActivity;
import com.sydevel.takeadvantage.activity.personalcenter.Personnal_Self_Activity;
import com.sydevel.takeadvantage.adapter.ChatAdatper;
import com.sydevel.takeadvantage.entity.request.RequestTaskList;
import com.sydevel.takeadvantage.entity.result.DefultAddressResult;
import com.sydevel.takeadvantage.utils.Constant;
import com.sydevel.takeadvantage.utils.FileUtil;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.NewOnce;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTestBase {

    /** Each page type titles the header and loads its own page; a link without scheme gets http://, an empty order id counts as none; keys other than back are left to the system. */
    @Test
    public void recordPageTypesTitleAndUrl() {
        // Expected URLs join this configured base with each page type's string resource.
        String base = Constant.CFG_VERSION_CONECTURL;
        ErnieRecordActivity a = record("prize", 1);
        assertEquals("往期揭晓", text(a, R.id.top_text));
        assertEquals(base + a.getString(R.string.ERNIE_RECORD_URL), url(a));
        a = record("prize", 4, "UserID", 10001);
        assertEquals("查找自己房间", text(a, R.id.top_text));
        assertEquals(base + a.getString(R.string.ERNIE_SEARCHMYROOM_URL) + 10001, url(a));
        a = record("prize", 28, "goodsLinkUrl", "127.0.0.1:18080/page/goods.html");
        assertEquals("奖品信息", text(a, R.id.top_text));
        assertEquals("http://127.0.0.1:18080/page/goods.html", url(a));
        a = record("prize", 5, "orderId", new String(""));
        assertEquals(base + a.getString(R.string.ORDER_URL) + 0, url(a));
        assertFalse(a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }

    /** A banner page records its open (2008, type 9, banner id) once however often it loads; a help page records none. */
    @Test
    public void bannerPageRecordsOpenOnce() throws Exception {
        login(MOBILE, PASSWORD);
        // Type 6 is a help page; the single open counted below also shows that its load recorded
        // nothing.
        finishLoad(record("prize", 6));
        String link = "http://127.0.0.1:18080/page/banner2.html";
        ErnieRecordActivity a = record("prize", 8, "LinkUrl", link, "id", 2);
        assertEquals("拍得利Banner", text(a, R.id.top_text));
        assertEquals(link, url(a));
        // Two load completions on the banner page must still yield a single 2008 open.
        finishLoad(a);
        finishLoad(a);
        JsonArray opens = account(0).getAsJsonArray("opens");
        // opens is the array inside the server's own data, so it grows once the request lands.
        waitFor(() -> opens.size() > 0);
        // The extra login runs before the count is checked, so the check sees the server after one
        // more request.
        login(MOBILE, PASSWORD);
        assertEquals(1, opens.size());
        JsonObject open = opens.get(0).getAsJsonObject();
        assertEquals(9, open.get("type").getAsInt());
        assertEquals(2, open.get("bannerId").getAsInt());
        assertEquals("10001", open.get("userId").getAsString());
    }

    /** Enrolment (3003) charges enrollMaxScore points and marks the room enrolled (too few points: HomeTabsTest). */
    @Test
    public void enrolmentChecksScore() {
        login(MOBILE, PASSWORD);
        // Resets the static answered flag so that the true read below can only come from this
        // enrolment.
        ErnieRoom.hasAnswered(false);
        ErnieRecordActivity a = prizePage();
        a.findViewById(R.id.btn_ok).performClick();
        Dialog dlg = ShadowDialog.getLatestDialog();
        assertEquals("参加摇奖将扣除10拍币", text(dlg, R.id.sweet_title));
        dlg.findViewById(R.id.confirm_button).performClick();
        waitFor(a::isFinishing);
        // Charging 10 of the 500 points leaves 490.
        assertEquals(490, UserDataMgr.getUserScore());
        // mbAnswered is private, so it is read by reflection.
        assertTrue(ReflectionHelpers.<Boolean>getStaticField(ErnieRoom.class, "mbAnswered"));
        JsonObject enrol = account(0).getAsJsonArray("enrolments").get(0).getAsJsonObject();
        assertEquals("3001", enrol.get("ernieId").getAsString());
        assertEquals("601", enrol.get("prizeId").getAsString());
    }

    /** The form wants both photos, refuses a bad ID number, submits 9997, and the centre then shows the check under review. */
    @Test
    public void identityCheckSubmitsAndShowsReview() throws Exception {
        login(MOBILE, PASSWORD);
        // Kept as a controller so the centre can be paused before the form opens and resumed after
        // it closes.
        ActivityController<Personnal_Self_Activity> centre = Robolectric.buildActivity(Personnal_Self_Activity.class).setup();
        assertEquals("未认证", text(centre.get(), R.id.confirmation_state));
        centre.get().findViewById(R.id.id_confirmation).performClick();
        // Pausing here means the later resume runs the centre's resume path, where the new state
        // must show.
        centre.pause();
        CertificattionActivity cert = (CertificattionActivity) next(centre.get());
        ((EditText) cert.findViewById(R.id.user_name)).setText("张三");
        ((EditText) cert.findViewById(R.id.user_ID_card)).setText("110105194912310021");
        // The first submit has neither photo chosen.
        cert.findViewById(R.id.submit).performClick();
        assertEquals("请选择身份证照片", ShadowToast.getTextOfLatestToast());
        photo(cert, R.id.ID_card_front);
        photo(cert, R.id.ID_card_back);
        cert.findViewById(R.id.submit).performClick();
        // The two ID numbers differ only in their last character; the form refuses the one ending
        // in 1.
        assertEquals("您填写的身份证号有误，请重新输入！", ShadowToast.getTextOfLatestToast());
        ((EditText) cert.findViewById(R.id.user_ID_card)).setText("11010519491231002X");
        cert.findViewById(R.id.submit).performClick();
        waitFor(cert::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject verify = account(0).getAsJsonObject("idcardVerify");
        assertEquals("张三", verify.get("userName").getAsString());
        assertEquals("11010519491231002X", verify.get("idNo").getAsString());
        centre.resume();
        assertEquals("身份验证审核中", text(centre.get(), R.id.confirmation_state));
    }

    /** Each page asks and shows only its own list when selected (3024 types 2, 3, 4; 3026), with dated prize times; address 1031 is kept; 规则 opens the rules page. */
    @Test
    public void myPrizePagesShowTheirOwnLists() {
        login(MOBILE, PASSWORD);
        // Cleared so the address asserted below must come from this screen's own 1031 request.
        ReflectionHelpers.setStaticField(UserDataMgr.class, "moDefultAddressResult", null);
        MyPrizeActivity a = start(MyPrizeActivity.class);
        ChatAdatper pages = (ChatAdatper) ((ViewPager) a.findViewById(R.id.my_prize_viewPager)).getAdapter();
        // Tabs and names share indexes: page i should contain names[i] and none of the other
        // names.
        int[] tabs = {R.id.wait_for_prize_btn, R.id.wait_for_get_btn, R.id.wait_for_flaunt, R.id.anytime_for_flaunt};
        String[] names = {"保温杯", "充电宝", "智能手环", "蓝牙耳机"};
        for (int i = 0; i < 4; i++) {
            final int k = i;
            a.findViewById(tabs[i]).performClick();
            // The page's view is read through getItem(i), so the test relies on that returning the
            // instance the pager shows.
            Fragment page = pages.getItem(i);
            waitFor(() -> shown(page).contains(names[k]));
            for (int j = 0; j < 4; j++) {
                assertEquals(j == i, shown(page).contains(names[j]));
            }
            // Checks that the previous page did not pick up the newly selected list.
            if (i > 0) {
                assertFalse(shown(pages.getItem(i - 1)).contains(names[i]));
            }
        }
        // Expected times are formatted with the app's own formatter, so they follow its pattern
        // and time zone.
        SimpleDateFormat date = NewOnce.newSimpleDateFormatde();
        assertTrue(shown(pages.getItem(3)).contains("|晒单时间 " + date.format(1700000100000L) + "|"));
        a.findViewById(tabs[0]).performClick();
        // Returning to tab 0 reloads it, and the prize time must appear as a whole text view.
        waitFor(() -> shown(pages.getItem(0)).contains("|" + date.format(1700000000000L) + "|"));
        DefultAddressResult address = ReflectionHelpers.getStaticField(UserDataMgr.class, "moDefultAddressResult");
        assertEquals("科技园1号", address.p.receiveAddress.detailedAddress);
        a.findViewById(R.id.feedback).performClick();
        ErnieRecordActivity rules = (ErnieRecordActivity) next(a);
        assertEquals("规则说明", text(rules, R.id.top_text));
        assertEquals(Constant.CFG_VERSION_CONECTURL + a.getString(R.string.RULE_DECLARE), url(rules));
    }

    /** Profile (1023) and address (1031) show; nickname, sex, birthday and a camera head picture are checked, saved (1003, a refused save told) and come back with 1023; a save without a new picture keeps the old one, and one on an account without a picture goes through. */
    @Test
    public void personalInfoEditsAreSavedAndReloaded() {
        login(MOBILE, PASSWORD);
        PersonalInfoActivity a = start(PersonalInfoActivity.class);
        waitFor(() -> text(a, R.id.myRecAddress).equals("广东省深圳市南山区科技园1号") && text(a, R.id.nickname_tv).equals("测试用户"));
        assertEquals("13800000000", text(a, R.id.username_tv));
        assertEquals("广东省深圳市南山区", text(a, R.id.area_tv));
        assertEquals("软件工程师", text(a, R.id.job_tv));
        assertEquals("1990-01-01", text(a, R.id.birthday_tv));
        assertEquals("男", text(a, R.id.sex_tv));
        a.findViewById(R.id.personal_info_ll2).performClick();
        Dialog dlg = ShadowDialog.getLatestDialog();
        ((EditText) dlg.findViewById(R.id.sweet_edit)).setText("新");
        // A one-character name is refused and the dialog stays open.
        dlg.findViewById(R.id.confirm_button).performClick();
        assertEquals("输入昵称为2-10字", ShadowToast.getTextOfLatestToast());
        assertTrue(dlg.isShowing());
        ((EditText) dlg.findViewById(R.id.sweet_edit)).setText("小明同学");
        dlg.findViewById(R.id.confirm_button).performClick();
        waitFor(() -> text(a, R.id.nickname_tv).equals("小明同学"));
        // Feeds a failed 1003 reply straight into OnMessage, as if the server had refused a save.
        a.OnMessage("1003", "{\"c\":\"1003\",\"p\":{\"isTrue\":false,\"errorCode\":\"1004\"}}");
        assertEquals("并未修改", text(ShadowDialog.getLatestDialog(), R.id.sweet_content));
        a.findViewById(R.id.personal_info_ll5).performClick();
        // Confirming the sex dialog switches 男 to 女.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        waitFor(() -> text(a, R.id.sex_tv).equals("女"));
        a.findViewById(R.id.personal_info_ll6).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        DatePicker picker = popup.findViewById(R.id.birthday_picker);
        // A date next year is after today, so it is refused and the shown birthday stays
        // 1990-01-01.
        picker.updateDate(Calendar.getInstance().get(Calendar.YEAR) + 1, 0, 1);
        popup.findViewById(R.id.my_birth_btn_ok1).performClick();
        assertEquals("生日日期需小于今天", text(ShadowDialog.getLatestDialog(), R.id.sweet_content));
        assertEquals("1990-01-01", text(a, R.id.birthday_tv));
        // DatePicker months are zero-based, so month 5 is June and the screen shows 1995-06-20.
        picker.updateDate(1995, 5, 20);
        popup.findViewById(R.id.my_birth_btn_ok1).performClick();
        assertEquals("1995-06-20", text(a, R.id.birthday_tv));
        a.findViewById(R.id.personal_info_ll1).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.from_camera_btn).performClick();
        // An empty camera result leads the screen to start its crop step.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        Intent crop = shadowOf(a).getNextStartedActivity();
        login(MOBILE, PASSWORD);
        // Before the crop result arrives, the server still holds the old picture name.
        assertTrue(account(0).getAsJsonObject("profile").get("headImgUrl").getAsString().endsWith("/img/head10001.png"));
        // The crop returns an 8×8 bitmap under data; once saved, the stored URL gains a suffix
        // after head10001_.
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        login(MOBILE, PASSWORD);
        a.finish();
        // A fresh screen shows the values came back through 1023, not from the old screen's views.
        PersonalInfoActivity b = start(PersonalInfoActivity.class);
        waitFor(() -> text(b, R.id.nickname_tv).equals("小明同学"));
        assertEquals("女", text(b, R.id.sex_tv));
        assertEquals("1995-06-20", text(b, R.id.birthday_tv));
        assertTrue(UserDataMgr.getMyInfoMationResult().p.UserExtendUser.headImgUrl.contains("/img/head10001_"));

        login("13900000000", "654321");
        PersonalInfoActivity c = start(PersonalInfoActivity.class);
        // The second account has no nickname, which shows as 未设置.
        waitFor(() -> text(c, R.id.nickname_tv).equals("未设置"));
        c.findViewById(R.id.personal_info_ll1).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.from_camera_btn).performClick();
        // With no picture the save first decodes the files dir's HeadPic.jpg.
        shadowOf(c).receiveResult(shadowOf(c).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        assertNotNull(shadowOf(c).getNextStartedActivity());
    }

    /** Profession and area come from their pickers, are saved (1003) and shown after 1023; the complete profile, in a municipality, fires task 4 once. */
    @Test
    public void pickersSaveProfessionAndArea() throws Exception {
        login(MOBILE, PASSWORD);
        // Fetches the profession list from the local server and writes it to the app file named by
        // CFG_PROFESSION.
        try (InputStream in = new URL("http://127.0.0.1:18080/cfg/pdl_position.json").openStream()) {
            FileUtil.writeFile(RuntimeEnvironment.getApplication(), Constant.CFG_PROFESSION, new String(in.readAllBytes(), UTF_8));
        }
        // The task list is cleared and fetched again so that task 4 can fire for this profile.
        UserDataMgr.SetTaskListResult(null);
        RequestTaskList tasks = NewOnce.newRequestTaskList();
        RequestTaskList.TaskSonData data = NewOnce.newTaskSonData();
        data.setUserId("10001");
        data.setTokenId(UserDataMgr.getGoUserInfo().p.tokenId);
        tasks.setP(data);
        HttpMessageTool.GetInst().Request("1027", NewOnce.newGson().toJson(tasks), "1027");
        waitFor(() -> UserDataMgr.GetTaskListResult() != null);
        JsonObject profile = account(0).getAsJsonObject("profile");
        // A municipality with an empty city: the area shows province and district only, 北京市东城区.
        profile.addProperty("province", "北京市");
        profile.addProperty("city", "");
        profile.addProperty("area", "东城区");
        ActivityController<PersonalInfoActivity> c = Robolectric.buildActivity(PersonalInfoActivity.class).setup();
        PersonalInfoActivity a = c.get();
        waitFor(() -> text(a, R.id.myRecAddress).equals("广东省深圳市南山区科技园1号") && text(a, R.id.job_tv).equals("软件工程师"));
        assertEquals("北京市东城区", text(a, R.id.area_tv));
        a.findViewById(R.id.personal_info_ll7).performClick();
        pick(c, ProfessionActivity.class, "教育", "教师");
        assertEquals("教师", text(a, R.id.job_tv));
        // Setting the profession completes the profile and fires task 4: 500 + 30 = 530.
        assertEquals("完善资料完成", text(ShadowDialog.getLatestDialog(), R.id.sweet_content));
        assertEquals(530, UserDataMgr.getUserScore());
        a.findViewById(R.id.personal_info_ll8).performClick();
        pick(c, LocationActivity.class, "广东省", "广州市", "天河区");
        assertEquals("广东省广州市天河区", text(a, R.id.area_tv));
        // Still 530 after the area save, so the task fired only once.
        assertEquals(530, UserDataMgr.getUserScore());
        login(MOBILE, PASSWORD);
        a.finish();
        PersonalInfoActivity b = start(PersonalInfoActivity.class);
        waitFor(() -> text(b, R.id.job_tv).equals("教师"));
        assertEquals("广东省广州市天河区", text(b, R.id.area_tv));
    }

    /**
     * The type 31 prize page for room 3001 and prize 601, used by the enrolment test.
     */
    private ErnieRecordActivity prizePage() {
        return record("prize", 31, "prizeDetails", 2, "goodsLinkUrl", "http://127.0.0.1:18080/page/prize601.html",
                "periods", "3001", "id", 601);
    }

    /**
     * Extras come as key, value pairs. Integer values become int extras and anything else is cast
     * to String, so another type throws ClassCastException and an odd count throws
     * ArrayIndexOutOfBoundsException.
     */
    private ErnieRecordActivity record(Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ErnieRecordActivity.class);
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) {
                intent.putExtra((String) extras[i], (int) (Integer) extras[i + 1]);
            } else {
                intent.putExtra((String) extras[i], (String) extras[i + 1]);
            }
        }
        return start(ErnieRecordActivity.class, intent);
    }

    private static String url(Activity a) {
        // Robolectric's shadow WebView records loaded URLs without fetching them.
        return shadowOf((WebView) a.findViewById(R.id.ernie_record_webView)).getLastLoadedUrl();
    }

    /** What the WebView reports once its page has loaded. */
    private static void finishLoad(Activity a) {
        WebView web = a.findViewById(R.id.ernie_record_webView);
        // Calls the screen's own WebViewClient with the last URL, because the shadow WebView never
        // finishes a load by itself.
        shadowOf(web).getWebViewClient().onPageFinished(web, url(a));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private JsonObject account(int index) {
        // The objects returned are the server's own, so tests can change its data or read what it
        // recorded.
        JsonObject data = ReflectionHelpers.getField(server, "data");
        return data.getAsJsonArray("accounts").get(index).getAsJsonObject();
    }

    /** Picks a photo as the gallery and then the crop screen would return it. */
    private static void photo(CertificattionActivity cert, int id) throws Exception {
        // The popup's from_pic_btn starts a gallery pick. The content URI returned leads to a crop
        // intent whose output extra names the file the screen reads.
        cert.findViewById(id).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.from_pic_btn).performClick();
        Intent gallery = shadowOf(cert).getNextStartedActivity();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.getData());
        shadowOf(cert).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = shadowOf(cert).getNextStartedActivity();
        File out = new File(((Uri) crop.getParcelableExtra("output")).getPath());
        out.getParentFile().mkdirs();
        // An 8×8 PNG is written to the output file, since the crop result carries only a crop
        // flag.
        try (FileOutputStream f = new FileOutputStream(out)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, f);
        }
        shadowOf(cert).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("crop", true));
        // A drawable on the image view shows that the written file was read.
        assertNotNull(((ImageView) cert.findViewById(id)).getDrawable());
    }

    /** Opens the picker the screen asked for, taps the names in turn and hands its result back. */
    private void pick(ActivityController<? extends Activity> c, Class<? extends Activity> cls, String... names) {
        Intent asked = shadowOf(c.get()).getNextStartedActivity();
        // The host is paused while the picker runs and resumed after its result is delivered.
        c.pause();
        Activity picker = start(cls, asked);
        for (String name : names) {
            // The list is taken as the first child of base_content on each round.
            ListView list = (ListView) ((ViewGroup) picker.findViewById(R.id.base_content)).getChildAt(0);
            int i = 0;
            // A linear search; a name that is not present runs past the adapter's end and throws.
            while (!list.getAdapter().getItem(i).equals(name)) {
                i++;
            }
            // Passes a null view, with the index as both position and id.
            list.performItemClick(null, i, i);
        }
        // After the last name the picker must have finished and set its result.
        assertTrue(picker.isFinishing());
        shadowOf(c.get()).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        c.resume();
    }

    private static String shown(Fragment page) {
        // Runs main-looper tasks due within the next 50 ms so pending view updates land before the
        // text is read.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        // Each text is followed by |, so tests can match a whole text as |text|.
        StringBuilder sb = new StringBuilder();
        collect(page.getView(), sb);
        return sb.toString();
    }

    /**
     * Walks the tree depth-first. TextView is tested first, so EditTexts and buttons are read as
     * text and never descended into; other views add nothing.
     */
    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('|');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
