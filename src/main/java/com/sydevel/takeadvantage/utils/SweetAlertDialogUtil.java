package com.sydevel.takeadvantage.utils;

import android.content.Context;
import android.view.View;

import com.sydevel.takeadvantage.R;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Builds the app's SweetAlertDialogs. The listener gets onClick(1) for confirm and onClick(2) for
 * cancel; a null listener makes both buttons just close the dialog. The last int is 1 when the
 * back key may close the dialog.
 */
public class SweetAlertDialogUtil {

    /** Button listener of one dialog; dimiss() and GetDlg() reach the dialog it was given to. */
    public abstract static class SweetAlertDlgOnClick {
        private SweetAlertDialog mDlg;

        public abstract void onClick(int aiClick);

        public void dimiss() {
            mDlg.dismiss();
        }

        public SweetAlertDialog GetDlg() {
            return mDlg;
        }
    }

    private static SweetAlertDialog build(Context context, String title, String content,
            final SweetAlertDlgOnClick listener, int cancelable) {
        SweetAlertDialog dlg = new SweetAlertDialog(context);
        dlg.setTitleText(title);
        dlg.setContentText(content);
        dlg.setCancelable(cancelable == 1);
        if (listener != null) {
            listener.mDlg = dlg;
            dlg.setOnButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(v.getId() == R.id.confirm_button ? 1 : 2);
                }
            });
        }
        return dlg;
    }

    /** Title, content and confirm; showCancel 1 adds the cancel button. */
    public static SweetAlertDialog sweetSuccess(Context context, String title, String content,
            SweetAlertDlgOnClick listener, int showCancel, int cancelable) {
        SweetAlertDialog dlg = build(context, title, content, listener, cancelable);
        dlg.setCustomImage(android.R.drawable.ic_dialog_info);
        dlg.showCancelButton(showCancel == 1);
        return dlg;
    }

    /** Warning image, title, content and confirm. */
    public static SweetAlertDialog sweetError(Context context, String title, String content,
            SweetAlertDlgOnClick listener, int cancelable) {
        return build(context, title, content, listener, cancelable).setCustomImage(android.R.drawable.ic_dialog_alert);
    }

    /** Content with confirm and cancel. */
    public static SweetAlertDialog sweetChoose(Context context, String content,
            SweetAlertDlgOnClick listener, int cancelable) {
        SweetAlertDialog dlg = build(context, null, content, listener, cancelable);
        dlg.showTitleTextView(false);
        return dlg.showCancelButton(true);
    }

    /** Content, a one-line edit box (getEditStr), confirm and cancel. */
    public static SweetAlertDialog sweetEdit(Context context, String content,
            SweetAlertDlgOnClick listener, int cancelable) {
        SweetAlertDialog dlg = sweetChoose(context, content, listener, cancelable);
        dlg.showEditText(true);
        return dlg;
    }

    /** Content, a large edit box (getEditStr2) and confirm. */
    public static SweetAlertDialog sweetLargeEdit(Context context, String content,
            SweetAlertDlgOnClick listener, int cancelable) {
        SweetAlertDialog dlg = build(context, null, content, listener, cancelable);
        dlg.showTitleTextView(false);
        dlg.showLargeEditText(true);
        return dlg;
    }
}
