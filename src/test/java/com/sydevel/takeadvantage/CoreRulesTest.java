package com.sydevel.takeadvantage;

import android.view.View;

import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.entity.request.LoginUser;
import com.sydevel.takeadvantage.entity.result.UserInfo;
import com.sydevel.takeadvantage.utils.AppManager;
import com.sydevel.takeadvantage.utils.CommonTimer;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.IDCard;
import com.sydevel.takeadvantage.utils.NewOnce;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class CoreRulesTest extends AppTestBase {

    /** A screen that records the replies it gets and what UserDataMgr held at that moment. */
    public static class Probe extends HeadBaseActivity {
        String key, json;
        UserInfo userSeen;

        @Override
        public void appHead(View head) {
        }

        @Override
        public void initReplaceView() {
        }

        @Override
        public void onClick(View v) {
        }

        @Override
        public void OnMessage(String astrMessage, String astrJson) {
            key = astrMessage;
            json = astrJson;
            userSeen = UserDataMgr.getGoUserInfo();
        }
    }

    /** A second screen class, for finishing by class. */
    public static class OtherProbe extends Probe {
    }

    /** Rule: IDCard.verify checks the check digit, the birth date and the 15-digit form. */
    @Test
    public void idCardVerify() {
        IDCard id = new IDCard();
        assertTrue(id.verify("11010519491231002X"));
        assertTrue(id.verify("110105199003071239"));
        assertFalse(id.verify("110105199003071238"));
        assertFalse(id.verify("110105194902300020"));
        assertTrue(id.verify("110105491231002"));
        assertFalse(id.verify("110105490230002"));
    }

    /** Rule: CommonTimer gives event 1 with the millis left at each interval and event 2 at the end. */
    @Test
    public void commonTimerCountsDown() {
        List<String> events = new ArrayList<>();
        CommonTimer timer = new CommonTimer(1000, 300, "t", (ms, ev) -> events.add(ev + ":" + ms));
        timer.start();
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < 4; i++) {
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        }
        assertEquals(Arrays.asList("1:1000", "1:700", "1:400", "1:100", "2:0"), events);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(5, events.size());
    }

    /** Rule: a reply reaches the current screen with the caller's own key, after 1002 is stored; a failure arrives as HttpMsgError. */
    @Test
    public void replyDispatch() {
        Probe back = start(Probe.class);
        Probe front = start(Probe.class);
        front.finish();
        LoginUser user = NewOnce.loginuser();
        user.p.mobile = MOBILE;
        user.p.pwd = PASSWORD;
        String key = new String("1002");
        HttpMessageTool.GetInst().Request("1002", NewOnce.newGson().toJson(user), key);
        waitFor(() -> back.key != null);
        assertSame(key, back.key);
        assertNotNull(back.userSeen);
        assertEquals(MOBILE, back.userSeen.p.user.mobile);
        assertTrue(back.json.contains("\"tokenId\""));
        assertNull(front.key);

        server.stop();
        HttpMessageTool.GetInst().Request("1002", NewOnce.newGson().toJson(user), "1002");
        waitFor(() -> back.key.equals("HttpMsgError"));
    }

    /** Rule: AppManager.finishActivity(Class) finishes every open activity of that class and no other. */
    @Test
    public void finishActivityByClass() {
        Probe a = start(Probe.class);
        OtherProbe other = start(OtherProbe.class);
        Probe b = start(Probe.class);
        AppManager.getAppManager().finishActivity(Probe.class);
        assertTrue(a.isFinishing());
        assertTrue(b.isFinishing());
        assertFalse(other.isFinishing());
        assertSame(other, AppManager.getAppManager().currentActivity());
    }
}
