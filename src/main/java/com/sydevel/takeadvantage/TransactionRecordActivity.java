/*
 * Shows the points and gold records as two TransactionRecordFragments in separate frames, and
 * select() keeps one frame visible with a red tab. Both fragments are added in one transaction,
 * and both receive every server reply whichever one is shown. The tabs and the start-up extra only
 * choose which frame is visible and which page is told it is active.
 */
package com.sydevel.takeadvantage;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sydevel.takeadvantage.activity.TitleOnlyActivity;

/**
 * Points (1029) and gold (1036) records: two TransactionRecordFragments under two tabs; the
 * "TransactionRecordActivity" extra (1 points, 2 gold) picks the first shown, points when absent.
 */
public class TransactionRecordActivity extends TitleOnlyActivity {

    TransactionRecordFragment[] moPages = new TransactionRecordFragment[2];
    View[] moFrames = new View[2];
    TextView[] moTabs = new TextView[2];
    /**
     * -1 matches no index, so the first select() always runs.
     */
    int miSel = -1;

    public TransactionRecordActivity() {
        super("交易明细");
    }

    @Override
    public void initReplaceView() {
        FrameLayout base_content = (FrameLayout) findViewById(R.id.base_content);
        base_content.addView(View.inflate(this, R.layout.activity_transaction_record, null));
        moTabs[0] = (TextView) findViewById(R.id.record_points_tab);
        moTabs[1] = (TextView) findViewById(R.id.record_gold_tab);
        moFrames[0] = findViewById(R.id.record_points_frame);
        moFrames[1] = findViewById(R.id.record_gold_frame);
        moTabs[0].setOnClickListener(this);
        moTabs[1].setOnClickListener(this);
        moPages[0] = new TransactionRecordFragment(this, 1);
        moPages[1] = new TransactionRecordFragment(this, 2);
        getSupportFragmentManager().beginTransaction().add(R.id.record_points_frame, moPages[0])
                .add(R.id.record_gold_frame, moPages[1]).commit();
        Bundle loExtras = getIntent().getExtras();
        // Only the value 2 picks gold; a missing extra, 1 or any other value picks points.
        select(loExtras != null && loExtras.getInt("TransactionRecordActivity", 1) == 2 ? 1 : 0);
    }

    private void select(int aiIndex) {
        // Tapping the tab that is already shown does nothing, so the pages are not notified again.
        if (aiIndex == miSel) {
            return;
        }
        miSel = aiIndex;
        for (int i = 0; i < 2; i++) {
            moFrames[i].setVisibility(i == aiIndex ? View.VISIBLE : View.GONE);
            moTabs[i].setTextColor(i == aiIndex ? Color.RED : Color.BLACK);
        }
        // The hidden page is set false before the shown page is set true; with two pages, 1 -
        // aiIndex is always the other one.
        moPages[1 - aiIndex].setFragment_state(false);
        moPages[aiIndex].setFragment_state(true);
    }

    @Override
    public void OnMessage(String astrMessage, String astrJson) {
        super.OnMessage(astrMessage, astrJson);
        moPages[0].onMessage(astrMessage, astrJson);
        moPages[1].onMessage(astrMessage, astrJson);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.record_points_tab:
                select(0);
                break;
            case R.id.record_gold_tab:
                select(1);
                break;
            default:
                super.onClick(v);
                break;
        }
    }
}
