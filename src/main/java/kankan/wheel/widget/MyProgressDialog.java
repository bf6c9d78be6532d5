/*
 * Builds a title-less dialog in code: a horizontal row with an indeterminate spinner, then a label
 * padded away from it.
 */
package kankan.wheel.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** Small progress dialog: a spinner and a loading message. */
public class MyProgressDialog extends Dialog {

    public MyProgressDialog(Context context) {
        super(context);
        // The window feature has to be requested before setContentView below; Android throws if
        // content is already set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(40, 30, 40, 30);
        layout.addView(new ProgressBar(context));
        TextView message = new TextView(context);
        message.setText("加载中...");
        message.setPadding(30, 0, 0, 0);
        layout.addView(message);
        setContentView(layout);
        // Touches outside the dialog are ignored, but the back key can still cancel it.
        setCanceledOnTouchOutside(false);
    }
}
