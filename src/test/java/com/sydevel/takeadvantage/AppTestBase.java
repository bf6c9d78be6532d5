package com.sydevel.takeadvantage;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sydevel.stubserver.StubServer;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.entity.request.LoginUser;
import com.sydevel.takeadvantage.entity.result.UserInfo;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.NewOnce;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs each test against a fresh stub server on the port that the VERSION_URL string names. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final String MOBILE = "13800000000";
    protected static final String PASSWORD = "123456";
    protected StubServer server;
    private final List<Activity> started = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        AppManager.finishAllActivity();
        UserDataMgr.setGoUserInfo(null);
        server = StubServer.start(18080);
        UserDataMgr.setGoServerList(new ArrayList<>(Arrays.asList("http://127.0.0.1:18080/app")));
        new HttpMessageTool(RuntimeEnvironment.getApplication());
    }

    /**
     * Stops the screens' timers and threads, which Robolectric never destroys, lets the requests
     * still queued finish, so that no reply reaches the next test, then stops the server.
     */
    @After
    public void stopServer() throws Exception {
        for (Activity activity : started) {
            if (activity instanceof HeadBaseActivity) {
                ((HeadBaseActivity) activity).release();
            }
        }
        AppManager.finishAllActivity();
        ReflectionHelpers.<ExecutorService>getStaticField(HttpMessageTool.class, "WORKER").submit(() -> { }).get();
        ShadowLooper.idleMainLooper();
        server.stop();
    }

    /** Restarts the stub server on a copy of its data file that change has altered. */
    protected void restartServer(Consumer<JsonObject> change) throws Exception {
        JsonObject data;
        try (InputStream in = StubServer.class.getResourceAsStream("/stub-data.json")) {
            data = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        change.accept(data);
        Path file = Files.createTempFile("stub-data", ".json");
        file.toFile().deleteOnExit();
        Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
        server.stop();
        server = StubServer.start(18080, file.toString());
    }

    /** Holds every request back, as a slow network would, until the latch is counted down (ten seconds at most). */
    protected static CountDownLatch holdReplies() {
        CountDownLatch hold = new CountDownLatch(1);
        ReflectionHelpers.<ExecutorService>getStaticField(HttpMessageTool.class, "WORKER").submit(() -> hold.await(10, TimeUnit.SECONDS));
        return hold;
    }

    /** How many banner dots (the row holding v_dot0) show. */
    protected static int shownDots(View header) {
        ViewGroup row = (ViewGroup) header.findViewById(R.id.v_dot0).getParent();
        int shown = 0;
        for (int i = 0; i < row.getChildCount(); i++) {
            shown += row.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return shown;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Logs an account in through HttpMessageTool, as the login screen does, and waits for the new
     * login; as replies come back in order, every earlier reply has then arrived too.
     */
    protected static void login(String mobile, String password) {
        UserInfo before = UserDataMgr.getGoUserInfo();
        LoginUser user = NewOnce.loginuser();
        user.p.mobile = mobile;
        user.p.pwd = password;
        HttpMessageTool.GetInst().Request("1002", NewOnce.newGson().toJson(user), "1002");
        waitFor(() -> UserDataMgr.getGoUserInfo() != before);
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        started.add(activity);
        return activity;
    }

    protected <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** The next activity that this one started, built and set up as Android would. */
    protected Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Waits until the activity has started another, and returns that intent. */
    protected static Intent waitStarted(Activity from) {
        Intent[] got = new Intent[1];
        waitFor(() -> (got[0] = shadowOf(from).getNextStartedActivity()) != null);
        return got[0];
    }
}
