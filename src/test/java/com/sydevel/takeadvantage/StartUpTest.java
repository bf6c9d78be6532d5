/*
 * Tests the launch flow one step at a time under Robolectric: first start, second start with a
 * saved account, the advertisement's timing, login success and refusal, a server stop notice and
 * MyHome's tabs. Before building an activity, each test resets the UserDataMgr fields and
 * preferences it asserts on, so the checks reflect what that run fetched. When a screen moves on,
 * the test reads the intent from the activity's shadow and asserts on it, and where the flow
 * continues it builds the next screen from that intent. Results and lifecycle between screens are
 * driven by hand: the test pauses the sender, delivers the result and resumes it.
 */
package com.sydevel.takeadvantage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabHost;

import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.ernie.ErnieRecordActivity;
import com.sydevel.takeadvantage.activity.ernie.ErnieRoom;
import com.sydevel.takeadvantage.activity.home.AdvertisementActivity;
import com.sydevel.takeadvantage.activity.home.AnytimeShakeActivity;
import com.sydevel.takeadvantage.activity.home.DiscoverActivity;
import com.sydevel.takeadvantage.activity.home.GuiActivity;
import com.sydevel.takeadvantage.activity.home.HomePageActivity;
import com.sydevel.takeadvantage.activity.home.MyHome;
import com.sydevel.takeadvantage.activity.home.SplashActivity;
import com.sydevel.takeadvantage.activity.login.LoginActivity;
import com.sydevel.takeadvantage.activity.personalcenter.Personnal_Self_Activity;
import com.sydevel.takeadvantage.entity.result.BackstageFileResult;
import com.sydevel.takeadvantage.pullxml.PullErrorParser;
import com.sydevel.takeadvantage.utils.FileUtil;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sample account and the local test server's data come from the shared base class.
 */
public class StartUpTest extends AppTestBase {

    /** First start goes Splash -> guide -> serverList, version check, 9995 -> advertisement -> config files -> login. */
    @Test
    public void firstStartGoesThroughGuideAndAdvertisementToLogin() throws Exception {
        // Clearing the server list and the backstage result makes the splash fetch both again, so
        // the assertions below see this run's data.
        UserDataMgr.setGoServerList(new ArrayList<>());
        UserDataMgr.setGoBackstageFileResult(null);
        // 2001 is seeded with a placeholder text, so the later assertion shows that the downloaded
        // error file replaced it.
        PullErrorParser.getInst().InitErrorCode(new ByteArrayInputStream(
                "<errors><error code=\"2001\">x</error></errors>".getBytes(StandardCharsets.UTF_8)));
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = c.get();
        // 600 ms of fake time lets the splash's delayed step run; the guide is started for a
        // result with request code 3.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(3, shadowOf(splash).getNextStartedActivityForResult().requestCode);
        c.pause();
        Activity guide = next(splash);
        assertTrue(guide instanceof GuiActivity);
        guide.findViewById(R.id.gui_enter).performClick();
        assertTrue(guide.isFinishing());
        // Leaving the guide stores isFist as false, so later starts skip it.
        assertFalse((Boolean) SPUtils.get(guide, "isFist", true));

        // The result is delivered against the guide's own intent, and resuming the splash lets it
        // continue.
        shadowOf(splash).receiveResult(guide.getIntent(), shadowOf(guide).getResultCode(), null);
        c.resume();
        Intent ad = waitStarted(splash);
        assertEquals(AdvertisementActivity.class.getName(), ad.getComponent().getClassName());
        // No account is saved on a first start, so isAutoLogin is empty.
        assertEquals("", ad.getStringExtra("isAutoLogin"));
        assertEquals("not_empty", ad.getStringExtra("linkAddress"));
        // The backstage file result fetched by the splash is stored statically, and the
        // advertisement reads its link.
        assertEquals("http://127.0.0.1:18080/img/advert.png", UserDataMgr.getGoBackstageFileResult().p.linkAddress);

        c.pause();
        AdvertisementActivity advert = start(AdvertisementActivity.class, ad);
        ImageView img = advert.findViewById(R.id.advertisement_img);
        // Waits until the advertisement image has loaded and the error file has been saved.
        waitFor(() -> img.getDrawable() != null && FileUtil.exists(advert, "pdl_error.xml"));
        for (String f : new String[]{"pdl_personalArea.json", "pdl_region.json", "pdl_position.json"}) {
            assertTrue(f, FileUtil.exists(advert, f));
        }
        // The text now comes from the downloaded file rather than the seeded placeholder.
        assertEquals("金币不足", PullErrorParser.getInst().GetErrorText("2001"));
        advert.findViewById(R.id.skip_btn).performClick();
        assertEquals(LoginActivity.class.getName(), waitStarted(advert).getComponent().getClassName());
        // After starting login, the advertisement finishes itself.
        assertTrue(advert.isFinishing());
    }

    /** The splash fetches serverList.json with its main thread free, then goes on to the advertisement. */
    @Test
    public void splashFetchesServerListOffItsMainThread() {
        // With isFist false the guide is skipped and the splash goes straight to the server list.
        SPUtils.put(RuntimeEnvironment.getApplication(), "isFist", false);
        UserDataMgr.setGoServerList(new ArrayList<>());
        SplashActivity splash = start(SplashActivity.class);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // The fetch thread is read by reflection; it is still alive after 600 ms of looper time,
        // so the fetch is not blocking the main looper.
        assertTrue(ReflectionHelpers.<Thread>getField(splash, "moServerListThread").isAlive());
        assertEquals(AdvertisementActivity.class.getName(), waitStarted(splash).getComponent().getClassName());
    }

    /** With no ad link (no skip button), leaving the advertisement before its delay and coming back still moves on to login. */
    @Test
    public void advertisementLeftAndResumedMovesOn() {
        // The backstage result has an empty body, so it carries no link address.
        UserDataMgr.setGoBackstageFileResult(NewOnce.newGson().fromJson("{\"p\":{}}", BackstageFileResult.class));
        ActivityController<AdvertisementActivity> c = Robolectric.buildActivity(AdvertisementActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AdvertisementActivity.class)
                        .putExtra("isAutoLogin", "").putExtra("linkAddress", "empty")).setup();
        // The screen is paused right after setup; a full second of fake time while paused must
        // start nothing.
        c.pause();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(shadowOf(c.get()).getNextStartedActivity());
        c.resume();
        // After resuming, another second lets the advertisement move on to login.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(LoginActivity.class.getName(), shadowOf(c.get()).getNextStartedActivity().getComponent().getClassName());
    }

    /** The sample account logs in, is saved under the keys Splash reads, the task list (1027) is stored, and MyHome opens. */
    @Test
    public void loginSavesAccountAndOpensMyHome() {
        // The task list is cleared so the final wait proves this login fetched it.
        UserDataMgr.SetTaskListResult(null);
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_mobile)).setText(MOBILE);
        ((EditText) login.findViewById(R.id.login_pwd)).setText(PASSWORD);
        login.findViewById(R.id.login_btn).performClick();
        assertEquals(MyHome.class.getName(), waitStarted(login).getComponent().getClassName());
        // On success the login screen finishes and the user id from the reply is stored.
        assertTrue(login.isFinishing());
        assertEquals(10001, UserDataMgr.getGoUserInfo().p.user.id);
        // These are the keys the second-start test seeds for the splash to read.
        SharedPreferences sp = login.getSharedPreferences("saveUserPwd", Context.MODE_PRIVATE);
        assertEquals(MOBILE, sp.getString("UserId", null));
        assertEquals(PASSWORD, sp.getString("PassWord", null));
        assertEquals("Yes", sp.getString("isMemory", null));
        assertEquals("1.0.0", sp.getString("Version", null));
        // The task list arrives after MyHome has been started, so the test waits for it.
        waitFor(() -> UserDataMgr.GetTaskListResult() != null);
    }

    /** An empty field and a wrong password each keep the user on the login screen with a message. */
    @Test
    public void loginRefusalsStayOnLoginScreen() {
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_mobile)).setText(MOBILE);
        login.findViewById(R.id.login_btn).performClick();
        // The empty-password check shows its message right away, with no server reply involved.
        assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.login_pwd)).setText("000000");
        login.findViewById(R.id.login_btn).performClick();
        // The wrong-password refusal comes from the server reply, so the test waits for the toast.
        waitFor(() -> "登录失败，手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        // On refusal no user info and no saved credentials are stored.
        assertNull(UserDataMgr.getGoUserInfo());
        assertTrue(login.getSharedPreferences("saveUserPwd", Context.MODE_PRIVATE).getAll().isEmpty());
    }

    /** A second start logs in by itself (1002 -> 1015 -> 5001, 1027) and reaches MyHome via the advertisement. */
    @Test
    public void secondStartLogsInBySelf() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Seeds the preferences as a successful login writes them, with the guide already passed.
        SPUtils.put(app, "isFist", false);
        app.getSharedPreferences("saveUserPwd", Context.MODE_PRIVATE).edit().putString("UserId", MOBILE)
                .putString("PassWord", PASSWORD).putString("isMemory", "Yes").putString("Version", "1.0.0").commit();
        UserDataMgr.setGoServerList(new ArrayList<>());
        UserDataMgr.setGoResultNews(null);
        UserDataMgr.SetTaskListResult(null);
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = c.get();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        Intent ad = waitStarted(splash);
        assertEquals(AdvertisementActivity.class.getName(), ad.getComponent().getClassName());
        // "auto" marks a start where the splash has already logged in with the saved account.
        assertEquals("auto", ad.getStringExtra("isAutoLogin"));
        assertEquals(MOBILE, UserDataMgr.getGoUserInfo().p.user.mobile);
        // News and the task list load in the background; news is read directly from the private
        // static field through stored.
        waitFor(() -> stored("moResultNews") != null && UserDataMgr.GetTaskListResult() != null);

        c.pause();
        Activity advert = start(AdvertisementActivity.class, ad);
        advert.findViewById(R.id.skip_btn).performClick();
        assertEquals(MyHome.class.getName(), waitStarted(advert).getComponent().getClassName());
        // Skipping goes straight to MyHome; no second screen such as login is started.
        assertNull(shadowOf(advert).getNextStartedActivity());
    }

    /** A stop notice in serverList opens ErnieRecordActivity with prize 37 instead of the version check. */
    @Test
    public void stopNoticeOpensNoticePage() throws Exception {
        // The server data is rewritten so stopServerNotice has key "1"; the {base} part is
        // expanded to the test server's base, as the assertion below expects.
        restartServer(data -> data.getAsJsonObject("serverList").getAsJsonObject("stopServerNotice")
                .addProperty("1", "{base}/page/stop.html"));
        SPUtils.put(RuntimeEnvironment.getApplication(), "isFist", false);

        SplashActivity splash = start(SplashActivity.class);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        Intent notice = waitStarted(splash);
        assertEquals(ErnieRecordActivity.class.getName(), notice.getComponent().getClassName());
        // A stop notice replaces the usual next screen with the notice page, which carries the
        // prize and page extras.
        assertEquals(37, notice.getIntExtra("prize", 0));
        assertEquals("http://127.0.0.1:18080/page/stop.html", notice.getStringExtra("stopServer"));
    }

    /** MyHome holds the four tabs by class name; the tab-change broadcast switches tabs, and the home 随时摇 icon's ErnieRoom to the anytime tab (opening another screen: HomeTabsTest). */
    @Test
    public void myHomeTabsAndChangeTabBroadcast() {
        MyHome home = start(MyHome.class);
        TabHost host = home.getTabHost();
        Class<?>[] tabs = {HomePageActivity.class, AnytimeShakeActivity.class, DiscoverActivity.class, Personnal_Self_Activity.class};
        for (Class<?> tab : tabs) {
            // Each tab is registered under its class name, and its content intent targets that
            // class.
            Intent content = shadowOf(shadowOf(host).getSpecByTag(tab.getName())).getContentAsIntent();
            assertEquals(tab.getName(), content.getComponent().getClassName());
        }
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(home);
        // Going backwards from the last tab means every broadcast changes the current tab;
        // starting at index 0 would test a no-op first.
        for (int i = tabs.length - 1; i >= 0; i--) {
            lbm.sendBroadcast(new Intent(MyHome.ACTION_CHANGE_TAB).putExtra("className", tabs[i].getName()).putExtra("type", 1));
            // Local broadcasts are posted to the main looper, so it is idled before checking the
            // tab.
            ShadowLooper.idleMainLooper();
            assertEquals(i, host.getCurrentTab());
            assertEquals(tabs[i].getName(), host.getCurrentTabTag());
        }
        // The ErnieRoom class name maps to the anytime tab and opens no new screen.
        lbm.sendBroadcast(new Intent(MyHome.ACTION_CHANGE_TAB).putExtra("className", ErnieRoom.class.getName()).putExtra("type", 1));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(AnytimeShakeActivity.class.getName(), host.getCurrentTabTag());
    }

    /**
     * Reads a private static field of UserDataMgr by reflection; a wrong field name raises
     * NoSuchFieldException, which is rethrown unchecked.
     */
    private static Object stored(String field) {
        try {
            java.lang.reflect.Field f = UserDataMgr.class.getDeclaredField(field);
            f.setAccessible(true);
            return f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
