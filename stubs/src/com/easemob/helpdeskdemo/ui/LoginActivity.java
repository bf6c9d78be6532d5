package com.easemob.helpdeskdemo.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.easemob.helpdeskdemo.DemoHelper;

/**
 * Stand-in for the Easemob customer-service login screen, which no registry here serves: shows
 * who is signing in to the chat (the INTENT_CODE_USERNAME extra and the nickname DemoHelper keeps).
 */
public class LoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String user = getIntent().getStringExtra("INTENT_CODE_USERNAME");
        String nick = DemoHelper.getInstance().getUserNickName(user);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(18);
        text.setText("在线客服\n正在登录：" + user + "\n昵称：" + (nick == null ? "未设置" : nick));
        setContentView(text);
    }
}
