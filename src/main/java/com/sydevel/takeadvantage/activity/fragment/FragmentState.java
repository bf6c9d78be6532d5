package com.sydevel.takeadvantage.activity.fragment;

/**
 * A page of a pager that is told when it becomes (true) or stops being (false) the selected page.
 */
public interface FragmentState {

	boolean isFragment_state();

	void setFragment_state(boolean abState);
}
