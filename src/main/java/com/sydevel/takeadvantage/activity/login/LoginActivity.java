/*
 * Runs the login screen: it fills the fields from the "saveUserPwd" preferences, sends mobile and
 * password as request 1002, and handles the reply in OnMessage. An accepted login rewrites those
 * preferences, which SplashActivity reads to log in by itself, and asks for the task list as 1027
 * with the returned token and user id. It then opens MyHome and closes this screen. mstrMobile and
 * mstrPwd carry the typed values from the click to the reply, so the saved values are the ones
 * actually sent.
 */
package com.sydevel.takeadvantage.activity.login;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.sydevel.takeadvantage.R;
import com.sydevel.takeadvantage.UserData.UserDataMgr;
import com.sydevel.takeadvantage.activity.HeadBaseActivity;
import com.sydevel.takeadvantage.activity.home.MyHome;
import com.sydevel.takeadvantage.entity.request.LoginUser;
import com.sydevel.takeadvantage.entity.request.RequestTaskList;
import com.sydevel.takeadvantage.entity.result.UserInfo;
import com.sydevel.takeadvantage.utils.HttpMessageTool;
import com.sydevel.takeadvantage.utils.NewOnce;
import com.sydevel.takeadvantage.utils.ToastUtils;

/**
 * Login screen: mobile and password go out as 1002; an accepted login is saved in the
 * "saveUserPwd" preferences under the keys SplashActivity reads for its own login, the task list
 * (1027) is asked, as after that login, then MyHome opens.
 */
public class LoginActivity extends HeadBaseActivity {

    EditText moMobile, moPwd;
    CheckBox moRemember;
    /**
     * Start empty and are set on each valid click; OnMessage saves whatever they hold when the
     * 1002 reply arrives.
     */
    String mstrMobile = "", mstrPwd = "";

    @Override
    public void appHead(View head) {
        top_text.setText("登录");
    }

    @Override
    public void initReplaceView() {
        FrameLayout base_content = (FrameLayout) findViewById(R.id.base_content);
        base_content.addView(View.inflate(this, R.layout.activity_login, null));
        moMobile = (EditText) findViewById(R.id.login_mobile);
        moPwd = (EditText) findViewById(R.id.login_pwd);
        moRemember = (CheckBox) findViewById(R.id.login_remember);
        findViewById(R.id.login_btn).setOnClickListener(this);
        // A remembered password ("isMemory" not "No") is filled in again.
        SharedPreferences sp = getSharedPreferences("saveUserPwd", MODE_PRIVATE);
        moMobile.setText(sp.getString("UserId", ""));
        if (!sp.getString("isMemory", "").equals("No")) {
            moPwd.setText(sp.getString("PassWord", ""));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.login_btn) {
            return;
        }
        // Only the mobile is trimmed; the password is sent exactly as typed, spaces included.
        mstrMobile = moMobile.getText().toString().trim();
        mstrPwd = moPwd.getText().toString();
        if (mstrMobile.isEmpty() || mstrPwd.isEmpty()) {
            ToastUtils.makeText(this, "请输入手机号和密码", Toast.LENGTH_SHORT);
            return;
        }
        LoginUser loPackage = NewOnce.loginuser();
        // The phone number is stored before any reply, so it is set even when the login is then
        // refused.
        UserDataMgr.SetPhoneNumber(mstrMobile);
        loPackage.p.mobile = mstrMobile;
        loPackage.p.pwd = mstrPwd;
        // The third argument is the message key that comes back to OnMessage, which matches on
        // "1002".
        HttpMessageTool.GetInst().Request("1002", NewOnce.newGson().toJson(loPackage), "1002");
    }

    @Override
    public void OnMessage(String astrMessage, String astrJson) {
        // The base class handles the message first, for every key, before this screen checks for
        // its own.
        super.OnMessage(astrMessage, astrJson);
        if (astrMessage.equals("1002")) {
            UserInfo loInfo = NewOnce.newGson().fromJson(astrJson, UserInfo.class);
            // On a refusal nothing is saved and the screen stays open for another try.
            if (!loInfo.p.isTrue) {
                ToastUtils.makeText(this, "登录失败，手机号或密码错误", Toast.LENGTH_SHORT);
                return;
            }
            // SplashActivity logs in by itself unless isMemory is "No".
            boolean lbRemember = moRemember.isChecked();
            // With the box unchecked the password is saved as "" and isMemory as "No", so the next
            // start neither prefills it nor logs in alone; commit writes at once, before the next
            // screen opens.
            getSharedPreferences("saveUserPwd", MODE_PRIVATE).edit()
                    .putString("UserId", mstrMobile)
                    .putString("PassWord", lbRemember ? mstrPwd : "")
                    .putString("isMemory", lbRemember ? "Yes" : "No")
                    .putString("Version", appVersion())
                    .commit();
            // As after the splash's own login, the task list (1027) is asked for TaskMgr.OnAction.
            RequestTaskList loTasks = NewOnce.newRequestTaskList();
            loTasks.setC("1027");
            RequestTaskList.TaskSonData loData = NewOnce.newTaskSonData();
            loData.setTokenId(loInfo.p.tokenId);
            // The numeric user id is sent as a string.
            loData.setUserId("" + loInfo.p.user.id);
            loTasks.setP(loData);
            HttpMessageTool.GetInst().Request("1027", NewOnce.newGson().toJson(loTasks), "1027");
            // Closing after opening keeps the back button from returning to the login form.
            OpenActivity(this, MyHome.class);
            CloseActivity();
        } else if (astrMessage.equals("HttpMsgError")) {
            ToastUtils.makeText(this, "网络连接失败，请稍后再试", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Gives the app's versionName for the "Version" key, or "" when the package lookup throws.
     */
    private String appVersion() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
