/*
 * Tests the feedback screen against a local backend, started and stopped for each test. It covers
 * the length check, blank-content check, the 100-character cap, the prompt shown when not logged
 * in, a successful submit, and the count and list afterwards. open() builds the screen and waits
 * for its count text, which only arrives after the screen's first request, so the exact text
 * proves both that loading finished and what the count is.
 */
package com.android.KnowingLife.xfxc.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.android.KnowingLife.AppRunner;
import com.android.KnowingLife.ui.widget.dialog.NormalTextDialog;
import com.android.KnowingLife.ui.widget.listview.XListView;
import com.android.KnowingLife.xfxc.R;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Send a feedback (type, 5-100 characters), see the count grow, open the list. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		AppRunner.fresh();
		server = AppRunner.startBackend();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * The count is loaded asynchronously, so this polls until the text matches exactly.
	 */
	private FeedbackActivity open(final String count) throws Exception {
		final FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) screen.findViewById(R.id.feedback_tv_num)).getText().toString().equals(count);
			}
		});
		return screen;
	}

	@Test
	public void sendCountAndList() throws Exception {
		AppRunner.startLoggedIn("13800000001", "123456");
		final FeedbackActivity screen = open("已有 1 条反馈");
		EditText text = (EditText) screen.findViewById(R.id.feedback_content);
		// Two characters fall below the 5-character minimum; the toast is read at once, since this
		// check runs before any request.
		text.setText("太短");
		screen.findViewById(R.id.feedback_Btn).performClick();
		assertEquals("请输入5到100字", ShadowToast.getTextOfLatestToast());

		// Picks one type radio button before sending, as the screen asks for a type.
		screen.findViewById(R.id.feedback_xtjs_RB).performClick();
		text.setText("希望增加公交班次信息");
		// The counter follows the text as it changes: 10 characters give "10 / 100字".
		assertEquals("10 / 100字", ((TextView) screen.findViewById(R.id.feedback_FContent_tv)).getText().toString());
		screen.findViewById(R.id.feedback_Btn).performClick();
		// A successful submit finishes the screen, and only then is the toast read.
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return screen.isFinishing();
			}
		});
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

		// A new screen shows the count raised from 1 to 2 by the submit above.
		FeedbackActivity again = open("已有 2 条反馈");
		again.findViewById(R.id.feedback_tv_num).performClick();
		final FeedbackListActivity list = AppRunner.next(again, FeedbackListActivity.class);
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Waits until the list adapter reports more than three items, so that the rows
				// have loaded before the screen text is read.
				return ((XListView) list.findViewById(R.id.feedback_listview)).getAdapter().getCount() > 3;
			}
		});
		String shown = AppRunner.screenText(list);
		assertTrue(shown, shown.contains("已有 2 条反馈"));
		assertTrue(shown, shown.contains("业务联系 : 希望增加公交班次信息"));
		assertTrue(shown, shown.contains("业务联系 : 希望增加天气预报。"));
		// A feedback with no reply must not show the literal text null.
		assertTrue(shown, !shown.contains("回复：null"));
	}

	@Test
	public void textLimitsAndLogin() throws Exception {
		FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		EditText text = (EditText) screen.findViewById(R.id.feedback_content);
		// A zeroed char array holds 100 NUL characters; replacing them gives 100 copies of one
		// character.
		String hundred = new String(new char[100]).replace('\0', '字');
		text.setText(hundred);
		text.setSelection(100);
		// Inserting a 101st character shows the limit toast, and the text stays at the original
		// 100 characters.
		text.getText().insert(100, "多");
		assertEquals("最多输入100个字", ShadowToast.getTextOfLatestToast());
		assertEquals(hundred, text.getText().toString());

		// Nobody is logged in yet, so sending opens a NormalTextDialog instead of submitting.
		screen.findViewById(R.id.feedback_Btn).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof NormalTextDialog);

		AppRunner.startLoggedIn("13800000002", "123456");
		screen = open("已有 0 条反馈");
		((EditText) screen.findViewById(R.id.feedback_content)).setText("     ");
		// Five spaces meet the 5-character minimum, so it is the separate blank-content check that
		// rejects them.
		screen.findViewById(R.id.feedback_Btn).performClick();
		assertEquals("请提出有效的问题或建议", ShadowToast.getTextOfLatestToast());
	}
}
