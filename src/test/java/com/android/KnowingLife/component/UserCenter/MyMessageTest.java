/*
 * Tests reading a message as the second user. The account tab's badge first shows two unread, and
 * the message list shows title, sender and time for each message. Opening one message shows its
 * full text, and the badge on the tab then drops to one.
 */
package com.android.KnowingLife.component.UserCenter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.KnowingLife.AppRunner;
import com.android.KnowingLife.ui.activity.AppMainActivity;
import com.android.KnowingLife.xfxc.R;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** My messages (GetSysUserMessage), one read (PostSysUpdateMsgRead) and the unread badge. */
@RunWith(RobolectricTestRunner.class)
public class MyMessageTest {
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

	@Test
	public void readAMessage() throws Exception {
		AppMainActivity main = AppRunner.startLoggedIn("13800000002", "123456");
		View tab = ContactBackUpTest.accountTab(main);
		final TextView badge = (TextView) tab.findViewById(R.id.main_fragment_app_center_tv_my_message_count);
		// ContactBackUpTest.accountTab does not wait for the user info, so the badge is polled
		// until the backend's count arrives.
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return badge.getText().toString().equals("2");
			}
		});
		tab.findViewById(R.id.main_fragement_app_center_rl_my_message).performClick();
		MyMessageActivity messages = AppRunner.next(main, MyMessageActivity.class);
		final ListView list = (ListView) messages.findViewById(R.id.screens_a_list);
		// The list's adapter is set only when the messages have loaded.
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null;
			}
		});
		assertEquals(2, list.getAdapter().getCount());
		// Each item is a plain string: title, a newline, the sender, four spaces and the full time
		// with seconds.
		assertEquals("加入申请已通过\n西湖村    2024-05-06 10:00:00", list.getAdapter().getItem(0));
		assertEquals("系统维护通知\n系统    2024-05-05 20:15:15", list.getAdapter().getItem(1));

		// Opens the second message through the list's item click, as a user tap would.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		MyMessageInfoActivity info = AppRunner.next(messages, MyMessageInfoActivity.class);
		assertEquals("系统维护通知", ContactBackUpTest.text(info, R.id.main_fragement_app_center_my_message_title));
		// The detail screen shows the same time without seconds.
		assertEquals("系统    2024-05-05 20:15", ContactBackUpTest.text(info, R.id.main_fragement_app_center_my_message_sender_data));
		assertEquals("今晚十点系统维护一小时。", ContactBackUpTest.text(info, R.id.main_fragement_app_center_my_message_context));
		// The badge on the still-live tab drops only after the read is reported, so it is polled
		// instead of read at once.
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return badge.getText().toString().equals("1");
			}
		});
	}
}
