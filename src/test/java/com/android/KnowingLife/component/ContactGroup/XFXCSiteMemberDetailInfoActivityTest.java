/*
 * Tests the member detail screen against a local backend on a tall h1400dp screen. open walks the
 * village directory to the member's level, row finds the detail row holding a text, and started
 * reads the next intent the detail launched. The first test taps each field and checks the intent
 * it starts, plus collecting and correction. The others cover the invite sheet and collect or
 * uncollect retried after the backend refused them. password changes the account's password from
 * outside the app, which makes the app's requests fail until it is changed back.
 */
package com.android.KnowingLife.component.ContactGroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.android.KnowingLife.AppRunner;
import com.android.KnowingLife.component.Status.VoipIMChatActivity;
import com.android.KnowingLife.data.bean.webbean.MciCloVoipInfo;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.ui.widget.entity.GetPhotoView;
import com.android.KnowingLife.xfxc.R;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Member detail: rows by the site's field order, call, SMS, chat, mail, map, shop, collect (dialled from the marked list), correct. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class XFXCSiteMemberDetailInfoActivityTest {
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		AppRunner.fresh();
		server = AppRunner.startBackend();
		MainFragmentSiteTest.resetTab();
	}

	@After
	public void tearDown() {
		server.stop();
		MainFragmentSiteTest.resetTab();
	}

	/** Opens the member from 西湖村's directory the way the user reaches it. */
	private static XFXCSiteMemberDetailInfoActivity open(String level, int group, int child) throws Exception {
		// For the first village group level, an extra tap at (1, 0) is needed once village info
		// shows. open("第一村民小组", 0, 0) thus taps (0, 0), then (1, 0), waits for the level name,
		// then taps (0, 0) for the member. For "村委会" it taps (0, 0), waits, then taps the given
		// member.
		XFXCSiteMemberDirActivity dir = XFXCSiteMemberDirActivityTest.openDir();
		ExpandableListView lv = XFXCSiteMemberDirActivityTest.list(dir);
		MainFragmentSiteTest.clickChild(lv, 0, 0);
		if (level.equals("第一村民小组")) {
			XFXCSiteMemberDirActivityTest.waitShown(dir, "村庄信息\n第一村民小组\n");
			MainFragmentSiteTest.clickChild(lv, 1, 0);
		}
		XFXCSiteMemberDirActivityTest.waitShown(dir, level + "\n");
		MainFragmentSiteTest.clickChild(lv, group, child);
		return AppRunner.next(dir, XFXCSiteMemberDetailInfoActivity.class);
	}

	/** The row of the detail list that shows this text. */
	private static View row(XFXCSiteMemberDetailInfoActivity detail, String text) {
		// Returns the first detail row whose views contain the text, or fails the test naming that
		// text.
		ViewGroup rows = (ViewGroup) detail.findViewById(R.id.site_member_detail_info_content_ll);
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (MainFragmentSiteTest.withText(rows.getChildAt(i), text) != null) {
				return rows.getChildAt(i);
			}
		}
		throw new AssertionError(text);
	}

	private static Intent started(XFXCSiteMemberDetailInfoActivity detail) {
		// Robolectric's getNextStartedActivity removes the intent it returns, so each call reads
		// the intent from the tap just made.
		return shadowOf(detail).getNextStartedActivity();
	}

	/**
	 * Chat and invite buttons are shown only once the number's account status has loaded, so taps
	 * wait for visibility.
	 */
	private static void waitVisible(final View view) throws Exception {
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return view.getVisibility() == View.VISIBLE;
			}
		});
	}

	@Test
	public void rowsDialSmsChatMailMapShopCollectAndCorrect() throws Exception {
		XFXCSiteMemberDetailInfoActivity detail = open("村委会", 0, 0);
		String shown = AppRunner.screenText(detail);
		assertTrue(shown, shown.contains("王明\n职务\n村主任\n手机\n13800000001\n浙江杭州\n"));
		assertTrue(shown, shown.contains("住址\n西湖村1号\n邮箱\nwangming@example.com\n微店\n"));

		View mobile = row(detail, "13800000001");
		mobile.performClick();
		assertEquals("tel:13800000001", started(detail).getData().toString());
		// The mobile row's own tap dials, while its message button starts an smsto: intent.
		mobile.findViewById(R.id.site_member_detail_info_msg).performClick();
		assertEquals("smsto:13800000001", started(detail).getData().toString());
		View chat = mobile.findViewById(R.id.site_member_detail_info_chat);
		waitVisible(chat);
		chat.performClick();
		Intent toChat = started(detail);
		assertEquals(VoipIMChatActivity.class.getName(), toChat.getComponent().getClassName());
		// The chat intent carries the member's voip info, checked through its account.
		assertEquals("80001", ((MciCloVoipInfo) toChat.getSerializableExtra("remoteVoipUserInfo")).getFVoipAccount());

		MainFragmentSiteTest.withText(row(detail, "邮箱"), "wangming@example.com").performClick();
		assertEquals("mailto:wangming@example.com", started(detail).getData().toString());
		row(detail, "西湖村1号").performClick();
		Intent map = started(detail);
		assertEquals(MapViewActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("西湖村1号", map.getStringExtra("address"));
		// The map intent carries the address and its coordinates as doubles.
		assertEquals(120.12, map.getDoubleExtra("posX", 0), 0.001);
		row(detail, "微店").performClick();
		assertEquals("https://example.com/shop/wangming", started(detail).getStringExtra("url"));

		detail.findViewById(R.id.site_member_detail_info_collect_cb).performClick();
		AppRunner.waitForToast("收藏成功");
		// The collected list is built as its own activity. The wait covers its adapter being set
		// once the list has loaded, and tapping its first row dials the collected member.
		SiteUserMemberCollectActivity marked = Robolectric.buildActivity(SiteUserMemberCollectActivity.class).setup().get();
		final ListView markedList = (ListView) marked.findViewById(R.id.screens_a_list);
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return markedList.getAdapter() != null;
			}
		});
		markedList.performItemClick(null, 0, 0);
		assertEquals("tel:13800000001", shadowOf(marked).getNextStartedActivity().getData().toString());

		detail.findViewById(R.id.site_member_detail_info_menu).performClick();
		MainFragmentSiteTest.menu("信息纠错");
		Intent correct = started(detail);
		assertEquals(SiteMemberCorrectActivity.class.getName(), correct.getComponent().getClassName());
		// The correction intent carries the member's field values as a serializable extra.
		assertTrue(correct.getSerializableExtra("arrCorrectValue").toString().contains("13800000001"));
	}

	/** A number without an account offers the invite, which opens its sheet. */
	@Test
	public void inviteANumberWithoutAccount() throws Exception {
		XFXCSiteMemberDetailInfoActivity detail = open("第一村民小组", 0, 0);
		assertTrue(AppRunner.screenText(detail).contains("赵强\n职务\n组长\n手机\n13900000003\n"));
		View invite = row(detail, "13900000003").findViewById(R.id.site_member_detail_info_invite);
		waitVisible(invite);
		invite.performClick();
		// The invite sheet is a GetPhotoView dialog whose first button carries the SMS invite
		// label.
		GetPhotoView sheet = (GetPhotoView) ShadowDialog.getLatestDialog();
		assertEquals("短信邀请", sheet.getPhotoByCamera.getText().toString());
	}

	/** After a refused collect, the next tap sends the request again. */
	@Test
	public void collectAgainAfterAFailure() throws Exception {
		XFXCSiteMemberDetailInfoActivity detail = open("村委会", 0, 0);
		// Changing the password from outside makes the collect request fail with the login toast.
		// The password is then restored before retrying.
		password("123456", "654321");
		detail.findViewById(R.id.site_member_detail_info_collect_cb).performClick();
		AppRunner.waitForToast("请先登录");
		password("654321", "123456");
		// Clears the earlier toast so the wait matches only a toast shown after the retry.
		ShadowToast.reset();
		detail.findViewById(R.id.site_member_detail_info_collect_cb).performClick();
		AppRunner.waitForToast("收藏成功");
	}

	/** A refused uncollect leaves the member collected, so the next tap removes it. */
	@Test
	public void uncollectAgainAfterAFailure() throws Exception {
		XFXCSiteMemberDetailInfoActivity detail = open("村委会", 0, 0);
		detail.findViewById(R.id.site_member_detail_info_collect_cb).performClick();
		AppRunner.waitForToast("收藏成功");
		password("123456", "654321");
		detail.findViewById(R.id.site_member_detail_info_collect_cb).performClick();
		AppRunner.waitForToast("请先登录");
		// The checkbox stays checked after a refused uncollect, so the next tap is an uncollect
		// again.
		assertTrue(((android.widget.CheckBox) detail.findViewById(R.id.site_member_detail_info_collect_cb)).isChecked());
		password("654321", "123456");
		ShadowToast.reset();
		detail.findViewById(R.id.site_member_detail_info_collect_cb).performClick();
		AppRunner.waitForToast("已取消收藏");
	}

	/** The password changed from another device, which makes this device's signature stale. */
	public static void password(String old, String now) {
		// Posts the password change signed with the old password, so callers must pass the one
		// currently set, and each change is asserted to succeed.
		assertTrue(new WebHttpService(String.class, String.class).getResult("v10", "PostSysModifyPassword", "1:" + old, null,
				new String[] { "oldPass", "newPass" }, new Object[] { old, now }).getSuccess());
	}
}
