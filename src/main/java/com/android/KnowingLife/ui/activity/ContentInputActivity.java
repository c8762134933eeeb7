/*
 * Reuses the list layout with its input row shown. Find trims the phone number and, when it is not
 * empty, runs GetCloVoipInfoThread on the thread pool with this screen as callback. Success opens
 * VoipIMChatActivity for the account found; failure shows a toast. getTitleId lets a subclass
 * reuse the whole flow under another title.
 */
package com.android.KnowingLife.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.KnowingLife.component.Status.VoipIMChatActivity;
import com.android.KnowingLife.data.bean.webbean.MciCloVoipInfo;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.threadweb.GetCloVoipInfoThread;
import com.android.KnowingLife.data.threadweb.ThreadPool;
import com.android.KnowingLife.data.threadweb.WebThreadCallBackInterface;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.xfxc.R;

/**
 * 查找 on the conversation tab: a phone number is looked up (GetSysCloVoipInfo) and a chat with
 * its user opened.
 */
public class ContentInputActivity extends BaseActivity implements WebThreadCallBackInterface {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screens_a_list);
		TitleBar.init(this, getTitleId());
		findViewById(R.id.screens_a_input_row).setVisibility(View.VISIBLE);
		final EditText etPhone = (EditText) findViewById(R.id.screens_a_input);
		etPhone.setHint(R.string.content_input_hint);
		Button btnFind = (Button) findViewById(R.id.screens_a_input_btn);
		btnFind.setText(R.string.content_input_find);
		btnFind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = etPhone.getText().toString().trim();
				// Empty input sends nothing and shows no message.
				if (!phone.equals("")) {
					ThreadPool.getThreadPoolService().execute(
							new GetCloVoipInfoThread(ContentInputActivity.this, new String[] { phone }));
				}
			}
		});
	}

	/**
	 * Subclasses override this to change only the title.
	 */
	protected int getTitleId() {
		return R.string.content_input_title;
	}

	/** The lookup reports on its own thread. */
	@Override
	public void onSuccecss(final MciResult mResult) {
		// The UI-thread hop is needed before starting an activity from the worker's callback.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(ContentInputActivity.this, VoipIMChatActivity.class);
				// "remoteVoipUserInfo" is the same key IMessageActivity uses, so the chat screen
				// gets the account the same way from either screen.
				intent.putExtra("remoteVoipUserInfo", (MciCloVoipInfo) mResult.getContent());
				startActivity(intent);
			}
		});
	}

	@Override
	public void onFailed(final MciResult mResult) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A null result means no answer, so the generic network error is shown instead of
				// a server message.
				ToastUtil.showToast(mResult == null ? getString(R.string.string_net_err) : mResult.getMsg());
			}
		});
	}
}
