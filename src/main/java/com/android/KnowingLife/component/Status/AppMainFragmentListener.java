package com.android.KnowingLife.component.Status;

/**
 * Implemented by a tab of AppMainActivity that wants to hear of a new message.
 */
public interface AppMainFragmentListener {
	void onNewMsg();
}
