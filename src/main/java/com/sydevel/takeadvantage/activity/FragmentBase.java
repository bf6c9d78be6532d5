package com.sydevel.takeadvantage.activity;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the page fragments: the host activity forwards server replies and clicks to them.
 */
public abstract class FragmentBase extends Fragment {

	public FragmentBase() {
	}

	/** A server reply forwarded by the host activity (key as given to HttpMessageTool.Request). */
	public abstract void onMessage(String astrMessage, String astrJson);

	/** A click forwarded by the host; true when handled. */
	public abstract boolean OnClick(View v);
}
