/*
 * Shows the user's notices in a list, read from the "message" extra by MessageActivity's
 * initReplaceView. The screen shows an empty hint when that extra is missing, empty or has no
 * notice list.
 */
package com.sydevel.takeadvantage.activity.myinfomation;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.sydevel.takeadvantage.R;
import com.sydevel.takeadvantage.activity.TitleOnlyActivity;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.entity.result.ResultNews;
import com.sydevel.takeadvantage.utils.NewOnce;

import java.util.ArrayList;
import java.util.List;

/** The user's notices from the "message" extra (the raw 5001 reply, "" before it came). */
public class MessageActivity extends TitleOnlyActivity {

    public MessageActivity() {
        super("消息");
    }

    @Override
    public void initReplaceView() {
        FrameLayout base_content = (FrameLayout) findViewById(R.id.base_content);
        base_content.addView(View.inflate(this, R.layout.activity_message, null));
        Bundle loExtras = getIntent().getExtras();
        // A missing extras bundle is treated like a missing key.
        String lstrJson = loExtras == null ? null : loExtras.getString("message");
        List<ResultNews.UserNotice> loNotices = new ArrayList<ResultNews.UserNotice>();
        // An empty string means the 5001 reply had not arrived, so the list stays empty and no
        // parse is tried.
        if (lstrJson != null && !lstrJson.isEmpty()) {
            ResultNews loNews = NewOnce.newGson().fromJson(lstrJson, ResultNews.class);
            // A null list in the reply keeps the empty ArrayList, so the adapter and the check
            // below never see null.
            if (loNews.p.userNoticeList != null) {
                loNotices = loNews.p.userNoticeList;
            }
        }
        ((ListView) findViewById(R.id.message_list)).setAdapter(
                new MyAdapter<ResultNews.UserNotice>(this, loNotices, R.layout.item_message) {
                    @Override
                    public void convert(ViewHolder view, int position, ResultNews.UserNotice item) {
                        view.setText(R.id.message_title, item.title).setText(R.id.message_content, item.content);
                    }
                });
        // Zero notices shows the empty hint in place of the list.
        findViewById(R.id.message_empty).setVisibility(loNotices.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
