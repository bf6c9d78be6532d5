package com.sydevel.takeadvantage.activity.qr_codescan;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.sydevel.takeadvantage.R;
import com.sydevel.takeadvantage.activity.TitleOnlyActivity;

/**
 * Stand-in for the QR scan screen: the camera and its decoder are not rebuilt, so the scanned
 * room number is typed in. A code of digits (an int, as the caller parses it) returns RESULT_OK
 * with "ernieId"; anything else is refused on the screen.
 */
public class MipcaActivityCapture extends TitleOnlyActivity {
	private EditText scan_code;

	public MipcaActivityCapture() {
		super("扫一扫（手动输入）");
	}

	@Override
	public void initReplaceView() {
		((FrameLayout) $(R.id.base_content)).addView(View.inflate(this, R.layout.activity_mipca_capture, null));
		scan_code = $(R.id.scan_code);
		$(R.id.scan_confirm).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.scan_confirm) {
			super.onClick(v);
		} else if (!scan_code.getText().toString().matches("[0-9]{1,9}")) {
			scan_code.setError("请输入数字房间号");
		} else {
			setResult(RESULT_OK, new Intent().putExtra("ernieId", scan_code.getText().toString()));
			CloseActivity();
		}
	}
}
