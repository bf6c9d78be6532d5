/*
 * Drives the app's launch flow under Robolectric with native graphics, from the splash through the
 * guide, advertisement and login to each home tab. Each screen a running activity starts is read
 * from its shadow and passed to launch, which builds and sets it up and records its controller in
 * open so closeAll can tear it down later. There are two ways to wait: until advances the main
 * looper's clock in 50 ms steps within a 15-second real-time limit, while settle runs only tasks
 * already due and sleeps, so background replies can post back. The test handles the splash's
 * lifecycle by hand: it pauses the splash while the guide runs, then delivers the guide's result
 * and resumes the splash so it can continue.
 */
package com.sydevel.takeadvantage;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.sydevel.takeadvantage.activity.home.AnytimeShakeActivity;
import com.sydevel.takeadvantage.activity.home.DiscoverActivity;
import com.sydevel.takeadvantage.activity.home.HomePageActivity;
import com.sydevel.takeadvantage.activity.home.SplashActivity;
import com.sydevel.takeadvantage.activity.personalcenter.Personnal_Self_Activity;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshGridViewWithHeader;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The README's start command: runs the app from SplashActivity to the home page, printing and saving each screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp extends AppTestBase {
    /**
     * Pixel size of every render; at the xxhdpi density in the qualifiers (scale 3), 360x640 dp
     * gives 1080x1920.
     */
    private static final int W = 1080, H = 1920;
    /**
     * Controllers still alive, in launch order; close removes entries, and closeAll walks the list
     * backwards.
     */
    private final List<ActivityController<? extends Activity>> open = new ArrayList<>();
    /**
     * Screenshot counter, incremented before use, so the first file is numbered 01.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        // The splash is launched from an explicit intent so launch can resolve its class from the
        // component name.
        ActivityController<? extends Activity> splash = launch(
                new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        // The clock does not move here, so the splash is captured before any time-based step
        // fires.
        settle();
        show(splash.get());
        // On a fresh install this first started screen is the guide; its intent is kept so the
        // result can be matched later.
        Intent guideIntent = started(splash.get());
        // The splash goes to the background while the guide is in front, as it would on a device.
        splash.pause();
        ActivityController<? extends Activity> guide = launch(guideIntent);
        show(guide.get());
        guide.get().findViewById(R.id.gui_enter).performClick();
        close(guide);
        // Robolectric does not route results between controllers, so the guide's result code goes
        // to the splash against the intent it started.
        shadowOf(splash.get()).receiveResult(guideIntent, shadowOf(guide.get()).getResultCode(), null);
        // Once resumed, the splash moves on; the next screen it starts is the advertisement.
        splash.resume();
        ActivityController<? extends Activity> ad = launch(started(splash.get()));
        // The splash stays in open after it stops and is destroyed only in closeAll.
        splash.pause().stop();
        settle();
        show(ad.get());
        // Skip only when the button is visible; otherwise started advances the clock until the
        // advertisement moves on by itself.
        if (ad.get().findViewById(R.id.skip_btn).isShown()) {
            ad.get().findViewById(R.id.skip_btn).performClick();
        }
        ActivityController<? extends Activity> login = launch(started(ad.get()));
        close(ad);
        ((EditText) login.get().findViewById(R.id.login_mobile)).setText(MOBILE);
        ((EditText) login.get().findViewById(R.id.login_pwd)).setText(PASSWORD);
        // Captured after filling the fields; text() prints the password as asterisks.
        show(login.get());
        login.get().findViewById(R.id.login_btn).performClick();
        ActivityController<? extends Activity> home = launch(started(login.get()));
        close(login);
        show(home.get());
        // MyHome is a TabActivity, so the cast gives access to its TabHost.
        TabHost host = ((TabActivity) home.get()).getTabHost();
        // first keeps the home page tab so it can be resumed at the end; last is the tab currently
        // in front.
        ActivityController<? extends Activity> first = null, last = null;
        for (Class<?> tab : new Class<?>[]{HomePageActivity.class, AnytimeShakeActivity.class,
                DiscoverActivity.class, Personnal_Self_Activity.class}) {
            TabHost.TabSpec spec = shadowOf(host).getSpecByTag(tab.getName());
            host.setCurrentTabByTag(tab.getName());
            System.out.println("-- tab " + shadowOf(spec).getIndicatorLabel());
            // The previous tab is paused before the next is built, so at most one tab activity is
            // resumed.
            if (last != null) {
                last.pause();
            }
            // Each tab's activity is built from the content intent of its spec and tracked in open
            // like any other screen.
            last = launch(shadowOf(spec).getContentAsIntent());
            // On the first tab only, the clock advances until the hot-prize grid holds items;
            // later tabs just settle.
            if (first == null) {
                Activity page = (first = last).get();
                until(() -> hotItems(page) > 0);
            }
            settle();
            show(last.get());
        }
        // Goes back to the home tab: the last tab is paused and the home page resumed before the
        // final count.
        host.setCurrentTabByTag(HomePageActivity.class.getName());
        last.pause();
        first.resume();
        settle();
        System.out.println("== ends on HomePageActivity, " + hotItems(first.get()) + " hot prizes");
    }

    @After
    public void closeAll() {
        // Reverse order, so screens opened later are torn down before those that opened them.
        for (int i = open.size() - 1; i >= 0; i--) {
            close(open.get(i));
        }
        // A looper is quit if any frame on its thread's stack belongs to SplashActivity or a
        // nested class (startsWith also matches names like SplashActivity$1), so those threads do
        // not outlive the test.
        for (Looper l : ShadowLooper.getAllLoopers()) {
            if (Arrays.stream(l.getThread().getStackTrace())
                    .anyMatch(f -> f.getClassName().startsWith(SplashActivity.class.getName()))) {
                l.quit();
            }
        }
    }

    private ActivityController<? extends Activity> launch(Intent intent) throws ClassNotFoundException {
        // The intent must be explicit; its component's class name is loaded by reflection and
        // checked to be an Activity.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start, resume and visible.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        open.add(c);
        return c;
    }

    private void close(ActivityController<? extends Activity> c) {
        // remove returns false for a controller already closed, so a second close of the same
        // screen does nothing.
        if (open.remove(c)) {
            // finish comes first so the activity reports isFinishing while it is paused, stopped
            // and destroyed.
            c.get().finish();
            c.pause().stop().destroy();
        }
    }

    /** Runs the main looper, its clock moving on, until the activity has started another; returns that intent. */
    private static Intent started(Activity from) {
        // A one-element array carries the intent out of the lambda, since a lambda cannot assign a
        // local variable.
        Intent[] got = new Intent[1];
        until(() -> (got[0] = shadowOf(from).getNextStartedActivity()) != null);
        return got[0];
    }

    private static void until(BooleanSupplier cond) {
        // The limit is wall-clock time; once it passes, the assertion fails with "timed out".
        long end = System.currentTimeMillis() + 15000;
        while (!cond.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each round moves the fake clock 50 ms, then sleeps 20 ms of real time; a 600 ms
            // delay fires after about 12 rounds.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            sleep(20);
        }
    }

    /** Lets the screen's pending replies and images arrive, without moving the clock. */
    private static void settle() {
        // 40 rounds of 25 ms give background threads about one second of real time.
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper();
            sleep(25);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // The interrupt is rethrown unchecked so the helper can be called inside lambdas and
            // tests.
            throw new RuntimeException(e);
        }
    }

    private static int hotItems(Activity page) {
        // The grid sits inside the pull-to-refresh view with a header, so its adapter is a
        // wrapper.
        GridView grid = ((PullToRefreshGridViewWithHeader) page.findViewById(R.id.diamond_main_refresh_grid))
                .getRefreshableView();
        // Before any data arrives the adapter is null and the count is 0; otherwise the wrapped
        // adapter's count leaves out header rows.
        return grid.getAdapter() == null ? 0 : ((WrapperListAdapter) grid.getAdapter()).getWrappedAdapter().getCount();
    }

    /** Prints the screen's class, title and visible text, and saves it as target/screens/NN-Class.png. */
    private void show(Activity a) throws Exception {
        View root = a.getWindow().getDecorView();
        // Exact measure and layout at full size, so the tree draws at 1080x1920 whatever state the
        // window is in.
        root.measure(View.MeasureSpec.makeMeasureSpec(W, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(H, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, W, H);
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        // The title comes from top_text, then from login_text, and falls back to the activity
        // title if both are empty.
        String title = text(a.findViewById(R.id.top_text));
        title = title.isEmpty() ? text(a.findViewById(R.id.login_text)) : title;
        String name = a.getClass().getSimpleName();
        System.out.println("== " + name + " [" + (title.isEmpty() ? a.getTitle() : title) + "] "
                + String.join(" | ", texts));
        Bitmap bmp = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File dir = new File("target/screens");
        dir.mkdirs();
        // The names follow launch order, for example 03-AdvertisementActivity.png for the third
        // capture.
        try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", ++shot, name)))) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static String text(View v) {
        // Non-text views, and views that are hidden or have no on-screen area, give an empty
        // string, which callers skip.
        if (!(v instanceof TextView) || !v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
            return "";
        }
        TextView t = (TextView) v;
        // A non-empty password field shows as asterisks; other text has all whitespace runs turned
        // into single spaces, so "a \n b" becomes "a b".
        return t.getTransformationMethod() instanceof PasswordTransformationMethod && t.length() > 0
                ? "******" : t.getText().toString().trim().replaceAll("\\s+", " ");
    }

    private static void collect(View v, List<String> out) {
        // Walks depth first, so a parent's text comes before its children's.
        if (!text(v).isEmpty()) {
            out.add(text(v));
        }
        // The loop condition skips the children of hidden groups and of views that are not groups.
        for (int i = 0; v instanceof ViewGroup && v.isShown() && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
