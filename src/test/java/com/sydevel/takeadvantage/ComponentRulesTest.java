package com.sydevel.takeadvantage;

import android.app.Activity;
import android.database.DataSetObserver;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sydevel.takeadvantage.activity.widget.GridViewWithHeaderAndFooter;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshBase;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshGridViewWithHeader;
import com.sydevel.takeadvantage.activity.widget.PullToRefreshListView;
import com.sydevel.takeadvantage.adapter.MyAdapter;
import com.sydevel.takeadvantage.adapter.ViewHolder;
import com.sydevel.takeadvantage.utils.SweetAlertDialogUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Issue 4's rules of the list, grid, dialog and pull components. */
@RunWith(RobolectricTestRunner.class)
public class ComponentRulesTest {

    private static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static MyAdapter<String> adapter(Activity a, List<String> rows) {
        return new MyAdapter<String>(a, rows, R.layout.activity_account_item) {
            @Override
            public void convert(ViewHolder holder, int position, String item) {
                holder.setText(R.id.tv_type, item);
            }
        };
    }

    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 320, 400);
    }

    /** MyAdapter: refresh with the caller's own list keeps its rows, AddData appends a page to that list, upData replaces the rows; each tells the list. */
    @Test
    public void myAdapterPaging() {
        Activity a = activity();
        List<String> rows = new ArrayList<>(Arrays.asList("a", "b"));
        MyAdapter<String> ad = adapter(a, rows);
        int[] changes = {0};
        ad.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        ad.refresh(rows);
        assertEquals(Arrays.asList("a", "b"), rows);
        ad.AddData(Arrays.asList("c", "d"));
        assertEquals(Arrays.asList("a", "b", "c", "d"), rows);
        assertEquals("c", ad.getItem(2));
        ad.upData(Arrays.asList("x"));
        assertEquals(1, ad.getCount());
        assertEquals("x", ((TextView) ad.getView(0, null, new ListView(a)).findViewById(R.id.tv_type)).getText().toString());
        assertEquals(3, changes[0]);
    }

    /** GridViewWithHeaderAndFooter: the header row's cells give null, the first item follows the header row, a click gives the clicked cell's item. */
    @Test
    public void headerGridMapsPositionsToItems() {
        Activity a = activity();
        PullToRefreshGridViewWithHeader pull = new PullToRefreshGridViewWithHeader(a, null);
        GridViewWithHeaderAndFooter grid = pull.getRefreshableView();
        grid.setNumColumns(2);
        grid.addHeaderView(new TextView(a));
        MyAdapter<String> ad = adapter(a, new ArrayList<>(Arrays.asList("a", "b", "c")));
        pull.setAdapter(ad);
        Object[] clicked = {null};
        pull.setOnItemClickListener((parent, view, position, id) -> clicked[0] = parent.getAdapter().getItem(position));
        assertEquals(5, grid.getAdapter().getCount());
        assertNull(grid.getAdapter().getItem(0));
        assertNull(grid.getAdapter().getItem(1));
        assertEquals("a", grid.getAdapter().getItem(2));
        grid.performItemClick(new View(a), 3, grid.getAdapter().getItemId(3));
        assertEquals("b", clicked[0]);
        ad.AddData(Arrays.asList("d"));
        assertEquals("d", grid.getAdapter().getItem(5));
    }

    /** SweetAlertDialog: confirm gives onClick(1), cancel onClick(2), the listener's dimiss() closes it, a null listener just closes; edit texts with a length limit. */
    @Test
    public void dialogButtonCodesAndEditText() {
        Activity a = activity();
        List<Integer> codes = new ArrayList<>();
        SweetAlertDialogUtil.SweetAlertDlgOnClick listener = new SweetAlertDialogUtil.SweetAlertDlgOnClick() {
            @Override
            public void onClick(int aiClick) {
                codes.add(aiClick);
                if (aiClick == 2) {
                    dimiss();
                }
            }
        };
        SweetAlertDialog d = SweetAlertDialogUtil.sweetEdit(a, "", listener, 1);
        d.setEditLength(4);
        d.show();
        assertSame(d, listener.GetDlg());
        ((EditText) d.findViewById(R.id.sweet_edit)).setText("1234567");
        assertEquals("1234", d.getEditStr());
        d.findViewById(R.id.confirm_button).performClick();
        assertTrue(d.isShowing());
        d.findViewById(R.id.cancel_button).performClick();
        assertFalse(d.isShowing());
        assertEquals(Arrays.asList(1, 2), codes);

        SweetAlertDialog plain = SweetAlertDialogUtil.sweetLargeEdit(a, "", null, 1);
        plain.show();
        plain.findViewById(R.id.confirm_button).performClick();
        assertFalse(plain.isShowing());
    }

    private static void drag(View v, float from, float to) {
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] ys = {from, (from + to) / 2, to, to};
        for (int i = 0; i < 4; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], 50, ys[i], 0));
        }
    }

    /** PullToRefreshBase: a drag down calls onPullDownToRefresh and a drag up onPullUpToRefresh only where the mode allows, the top or bottom is reached, and the drag is long enough. */
    @Test
    public void pullDirectionFollowsMode() {
        Activity a = activity();
        PullToRefreshListView pull = new PullToRefreshListView(a, null);
        a.setContentView(pull);
        MyAdapter<String> ad = adapter(a, new ArrayList<>(Arrays.asList("r0", "r1", "r2")));
        pull.setAdapter(ad);
        layout(pull);
        List<String> calls = new ArrayList<>();
        String[] mode = {""};
        pull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
                calls.add(mode[0] + " down");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> view) {
                calls.add(mode[0] + " up");
            }
        });
        for (PullToRefreshBase.Mode m : PullToRefreshBase.Mode.values()) {
            mode[0] = m.name();
            pull.setMode(m);
            drag(pull, 100, 300);
            pull.onRefreshComplete();
            drag(pull, 300, 100);
            pull.onRefreshComplete();
            drag(pull, 100, 110);
        }
        assertEquals(Arrays.asList("PULL_FROM_START down", "PULL_FROM_END up", "BOTH down", "BOTH up"), calls);

        List<String> more = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            more.add("r" + i);
        }
        ad.AddData(more);
        layout(pull);
        drag(pull, 300, 100);
        assertEquals(4, calls.size());
    }
}
