/*
 * Tests the IM conversations under the status tab with Robolectric and a local backend. setUp
 * clears the static popup menu so each test builds it again. conversations switches to tab 0, runs
 * the main looper and finds the status fragment by its tag, and send types into the shared input
 * and presses its button. A logged-in user searches a number, chats and opens the group-chat menu
 * entry. A guest with no history taps chat and gets exactly one retry toast.
 */
package com.android.KnowingLife.component.IM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.KnowingLife.AppRunner;
import com.android.KnowingLife.component.Status.VoipIMChatActivity;
import com.android.KnowingLife.ui.activity.AppMainActivity;
import com.android.KnowingLife.ui.activity.ContentInputActivity;
import com.android.KnowingLife.ui.activity.GroupChatStartActivity;
import com.android.KnowingLife.ui.activity.LoginActivity;
import com.android.KnowingLife.ui.activity.WelcomeActivity;
import com.android.KnowingLife.xfxc.R;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The conversations under the status tab, finding a user by number and chatting over the IM stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ConversationsTest {
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		AppRunner.fresh();
		server = AppRunner.startBackend();
		// The menu is kept in a static field for the process; a new process starts without it.
		Field menu = MainFragmentVoip.class.getDeclaredField("popupWindow");
		menu.setAccessible(true);
		// Passing a null target is allowed only because the field is static.
		menu.set(null, null);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The status tab and the conversations shown in it. */
	private static View conversations(AppMainActivity main) {
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(0);
		// Runs the pending main-looper work so the tab switch and the fragment's view exist before
		// the lookup below.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		View tab = main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.main_activity_tab_status)).getView();
		return tab.findViewById(R.id.main_fragment_status_im);
	}

	private static void send(Activity screen, String text) {
		((EditText) screen.findViewById(R.id.screens_a_input)).setText(text);
		// The search screen and the chat screen use the same input and button ids, so this helper
		// serves both.
		screen.findViewById(R.id.screens_a_input_btn).performClick();
	}

	@Test
	public void findAUserAndChat() throws Exception {
		AppMainActivity main = AppRunner.startLoggedIn("13800000001", "123456");
		View im = conversations(main);
		assertTrue(AppRunner.screenText(main).contains("消息\n搜索\n更多"));

		im.findViewById(R.id.main_fragement_voip_btn_title_bar_search).performClick();
		ContentInputActivity find = AppRunner.next(main, ContentInputActivity.class);
		send(find, "  ");
		// An input of spaces only starts no screen.
		assertNull(shadowOf(find).getNextStartedActivity());
		send(find, "13800000002");
		VoipIMChatActivity chat = AppRunner.next(find, VoipIMChatActivity.class);
		// The chat screen's title is the number that was searched.
		assertEquals("13800000002", ((TextView) chat.findViewById(R.id.screens_a_title)).getText().toString());
		send(chat, "你好");
		send(chat, "");
		send(chat, "明天开会");
		ListView lines = (ListView) chat.findViewById(R.id.screens_a_list);
		// Three sends give two lines, because the empty message adds nothing.
		assertEquals(2, lines.getAdapter().getCount());
		// Item 1 is the second message, prefixed with "我：".
		assertEquals("我：明天开会", lines.getAdapter().getItem(1));

		im.findViewById(R.id.main_fragement_voip_btn_title_bar_menu).performClick();
		ListView menu = (ListView) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView()).findViewById(R.id.menu_select_list);
		// Builds row 1 to check its label, then clicks it with position and id both 1.
		View row = menu.getAdapter().getView(1, null, menu);
		assertEquals("发起群聊", ((TextView) row.findViewById(R.id.wg_menu_name)).getText().toString());
		menu.performItemClick(row, 1, 1);
		AppRunner.next(main, GroupChatStartActivity.class);
	}

	@Test
	public void guestWithoutHistoryAsksToRetry() throws Exception {
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		AppMainActivity main = AppRunner.next(welcome, AppMainActivity.class);
		// With no login, welcome leads to main, which opens the login screen; login_unlogin_look
		// goes on as a guest.
		AppRunner.next(main, LoginActivity.class).findViewById(R.id.login_unlogin_look).performClick();
		final View im = conversations(main);
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return im.findViewById(R.id.main_fragement_voip_no_chat_history).getVisibility() == View.VISIBLE;
			}
		});
		assertTrue(AppRunner.screenText(main).contains("暂无聊天记录\n发起聊天"));
		// Snapshot of the toast count, so the wait below reacts only to a toast shown after the
		// tap.
		final int toasts = ShadowToast.shownToastCount();
		im.findViewById(R.id.main_fragement_voip_chat).performClick();
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.shownToastCount() > toasts;
			}
		});
		// Waits and runs the looper again before counting, so a second toast arriving soon after
		// the first would make the count check fail.
		Thread.sleep(300);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("请重试", ShadowToast.getTextOfLatestToast());
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
	}
}
