/*
 * Builds a configurable alert dialog. Each setter stores its value in a field and then calls
 * update(), which copies every field into the views once onCreate() has found them. Before show(),
 * update() returns at once, so a caller can chain setters on a new dialog and onCreate() applies
 * them all in one pass. Both buttons report to one listener. The edit-box text comes from the kept
 * strings until the views exist, and from the live boxes after that.
 */
package cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydevel.takeadvantage.R;

/**
 * The project's alert dialog: an image, a title, two content texts, a one-line and a large edit
 * box and confirm/cancel buttons, each shown or hidden by its show... call. Values set before
 * show() are kept and applied when the views are made.
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {
    private ImageView mImage;
    private TextView mTitle, mContent, mContent2;
    private EditText mEdit, mLargeEdit;
    private Button mConfirm, mCancel;

    /**
     * An mEditLength of zero, the default, means no length limit. The Integer fields stay null
     * until their setter runs, and null leaves that property of the view as the layout gives it.
     */
    private int mImageRes, mEditLength;
    private String mTitleText, mContentText, mContentText2, mHint;
    private String mConfirmText = "确定", mCancelText = "取消", mEditStr = "", mEditStr2 = "";
    private Integer mConfirmColor, mConfirmBg, mHintColor, mGravity;
    /**
     * By default only the title, the content text and the confirm button show; the image, the
     * second content, both edit boxes and the cancel button start hidden.
     */
    private boolean mShowImage, mShowTitle = true, mShowContent = true, mShowContent2;
    private boolean mShowEdit, mShowLargeEdit, mShowCancel;
    private View.OnClickListener mButtonListener;

    public SweetAlertDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android accepts window features only before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sweet_alert_dialog);
        mImage = (ImageView) findViewById(R.id.sweet_image);
        mTitle = (TextView) findViewById(R.id.sweet_title);
        mContent = (TextView) findViewById(R.id.sweet_content);
        mContent2 = (TextView) findViewById(R.id.sweet_content2);
        mEdit = (EditText) findViewById(R.id.sweet_edit);
        mLargeEdit = (EditText) findViewById(R.id.sweet_large_edit);
        mConfirm = (Button) findViewById(R.id.confirm_button);
        mCancel = (Button) findViewById(R.id.cancel_button);
        mConfirm.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        // The edit texts are written only here and in the setEditStr setters, never in update(),
        // so a later update() never overwrites what the user has typed.
        mEdit.setText(mEditStr);
        mLargeEdit.setText(mEditStr2);
        update();
    }

    /** Pushes the kept values into the views once they exist. */
    private void update() {
        // mConfirm is the last view found in onCreate(), so null means the views are not built
        // yet; the values wait in the fields for onCreate() to apply.
        if (mConfirm == null) {
            return;
        }
        // Zero keeps the layout's own image.
        if (mImageRes != 0) {
            mImage.setImageResource(mImageRes);
        }
        mImage.setVisibility(mShowImage ? View.VISIBLE : View.GONE);
        mTitle.setText(mTitleText);
        mTitle.setVisibility(mShowTitle ? View.VISIBLE : View.GONE);
        mContent.setText(mContentText);
        mContent.setVisibility(mShowContent ? View.VISIBLE : View.GONE);
        mContent2.setText(mContentText2);
        mContent2.setVisibility(mShowContent2 ? View.VISIBLE : View.GONE);
        mEdit.setVisibility(mShowEdit ? View.VISIBLE : View.GONE);
        mLargeEdit.setVisibility(mShowLargeEdit ? View.VISIBLE : View.GONE);
        // For example, setEditLength(20) gives each box a 20-character LengthFilter, while a
        // length of 0 or less installs an empty array, which also removes a limit set earlier.
        InputFilter[] filters = mEditLength > 0
                ? new InputFilter[] { new InputFilter.LengthFilter(mEditLength) } : new InputFilter[0];
        for (EditText edit : new EditText[] { mEdit, mLargeEdit }) {
            edit.setHint(mHint);
            edit.setFilters(filters);
            if (mHintColor != null) {
                edit.setHintTextColor(mHintColor);
            }
            if (mGravity != null) {
                edit.setGravity(mGravity);
            }
        }
        mConfirm.setText(mConfirmText);
        // The colours are applied only after the three-argument setConfirmText, which sets
        // mConfirmColor and mConfirmBg together, so mConfirmBg is not null when it is unboxed
        // here.
        if (mConfirmColor != null) {
            mConfirm.setTextColor(mConfirmColor);
            mConfirm.setBackgroundColor(mConfirmBg);
        }
        mCancel.setText(mCancelText);
        mCancel.setVisibility(mShowCancel ? View.VISIBLE : View.GONE);
    }

    /** Confirm and cancel clicks go to this listener; without one a click just closes the dialog. */
    public void setOnButtonClickListener(View.OnClickListener listener) {
        mButtonListener = listener;
    }

    @Override
    public void onClick(View v) {
        // With a listener the dialog stays open; the listener tells the buttons apart by v.getId()
        // and must dismiss the dialog itself.
        if (mButtonListener != null) {
            mButtonListener.onClick(v);
        } else {
            dismiss();
        }
    }

    public SweetAlertDialog setTitleText(String text) {
        mTitleText = text;
        update();
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        mContentText = text;
        update();
        return this;
    }

    public void setContentText2(String text) {
        mContentText2 = text;
        update();
    }

    public SweetAlertDialog setConfirmText(String text) {
        mConfirmText = text;
        update();
        return this;
    }

    /** Confirm text with its text colour and background colour. */
    public SweetAlertDialog setConfirmText(String text, int textColor, int backgroundColor) {
        mConfirmColor = textColor;
        mConfirmBg = backgroundColor;
        // Stores the colours first so the update() run by setConfirmText paints them.
        return setConfirmText(text);
    }

    /** Sets the cancel text and shows the cancel button. */
    public SweetAlertDialog setCancelText(String text) {
        mCancelText = text;
        // The cancel button starts hidden, so giving it a text is also what makes it appear.
        return showCancelButton(true);
    }

    /** Sets the image and shows it. */
    public SweetAlertDialog setCustomImage(int resId) {
        mImageRes = resId;
        mShowImage = true;
        update();
        return this;
    }

    public SweetAlertDialog showCancelButton(boolean show) {
        mShowCancel = show;
        update();
        return this;
    }

    public void showTitleTextView(boolean show) {
        mShowTitle = show;
        update();
    }

    public void showContentText(boolean show) {
        mShowContent = show;
        update();
    }

    public void showContentText2(boolean show) {
        mShowContent2 = show;
        update();
    }

    public void showImageView(boolean show) {
        mShowImage = show;
        update();
    }

    public void showEditText(boolean show) {
        mShowEdit = show;
        update();
    }

    public void showLargeEditText(boolean show) {
        mShowLargeEdit = show;
        update();
    }

    /** Text of the one-line edit box. */
    public String getEditStr() {
        // Before onCreate() the box does not exist, so the last value given to setEditStr is
        // returned, an empty string by default.
        return mEdit != null ? mEdit.getText().toString() : mEditStr;
    }

    public void setEditStr(String text) {
        mEditStr = text;
        // Once the views exist the box is written directly, since update() does not touch edit
        // text.
        if (mEdit != null) {
            mEdit.setText(text);
        }
    }

    /** Text of the large edit box. */
    public String getEditStr2() {
        return mLargeEdit != null ? mLargeEdit.getText().toString() : mEditStr2;
    }

    public void setEditStr2(String text) {
        mEditStr2 = text;
        if (mLargeEdit != null) {
            mLargeEdit.setText(text);
        }
    }

    /** Most characters either edit box takes. */
    public void setEditLength(int length) {
        mEditLength = length;
        update();
    }

    public void setEditTextHint(String hint) {
        mHint = hint;
        update();
    }

    public void setEditTextHintColor(int color) {
        mHintColor = color;
        update();
    }

    public void setEditTextGravity(int gravity) {
        mGravity = gravity;
        update();
    }
}
