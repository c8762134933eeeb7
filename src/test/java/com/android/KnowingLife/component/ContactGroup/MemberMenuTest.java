/*
 * Runs the member detail's menu end to end against a local backend, walking the app as a user
 * would. Each test resets the app, starts the backend and logs in. openVillage then returns the
 * directory screen that openWangMing takes to reach a member's detail. menu, correct and relate
 * act on the screens that detail starts, and relateElsewhere and a direct remark post change
 * server data behind the app's back. Later steps confirm whether the app reads those changes on
 * its next download or refresh.
 */
package com.android.KnowingLife.component.ContactGroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.KnowingLife.AppRunner;
import com.android.KnowingLife.data.webservice.TaskParam;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.ui.activity.AppMainActivity;
import com.android.KnowingLife.ui.widget.pulltorefresh.PullToRefreshExpandableListView;
import com.android.KnowingLife.xfxc.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The member detail's menu opens the correction, comment and relation screens. */
@RunWith(RobolectricTestRunner.class)
public class MemberMenuTest {
	/**
	 * Backend for the current test. correctionWithoutNetworkCanBeSentAgain stops it and stores a
	 * new instance here, so tearDown stops whichever one is current.
	 */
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
	 * Polls through AppRunner.waitFor until the screen's text contains the string. Callers use it
	 * after actions whose results arrive from the backend asynchronously, so later taps find
	 * loaded rows.
	 */
	public static void waitForText(final Activity screen, final String text) throws Exception {
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return AppRunner.screenText(screen).contains(text);
			}
		});
	}

	/**
	 * The group is expanded first so the child has a visible row. The packed group/child position
	 * is turned into a flat list index, which is what performItemClick expects, so tapChild(list,
	 * 0, 0) taps the first group's first child.
	 */
	public static void tapChild(ExpandableListView list, int group, int child) {
		list.expandGroup(group);
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
	}

	/** The sites tab, refreshed, and the village 西湖村 there, whose member directory opens. */
	public static XFXCSiteMemberDirActivity openVillage(AppMainActivity main) throws Exception {
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		// Idling the main looper lets the tab switch attach the fragment before it is looked up by
		// its tag.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		MainFragmentSite tab = (MainFragmentSite) main.getSupportFragmentManager()
				.findFragmentByTag(main.getString(R.string.main_activity_tab_site));
		final PullToRefreshExpandableListView sites = (PullToRefreshExpandableListView) tab.getView()
				.findViewById(R.id.site_main_list_lv);
		// Starts a pull-to-refresh load. The wait below returns once isRefreshing turns false,
		// meaning the site list has been reloaded before its first row is tapped.
		sites.setRefreshing();
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !sites.isRefreshing();
			}
		});
		tapChild(sites.getRefreshableView(), 0, 0);
		XFXCSiteMemberDirActivity dir = AppRunner.next(main, XFXCSiteMemberDirActivity.class);
		// Waiting for the level name confirms the directory has loaded, so callers can tap its
		// rows at once.
		waitForText(dir, "村委会");
		return dir;
	}

	/** In the village's directory 村委会, the member 王明, whose detail screen opens. */
	public static XFXCSiteMemberDetailInfoActivity openWangMing(XFXCSiteMemberDirActivity dir) throws Exception {
		ExpandableListView dirs = ((PullToRefreshExpandableListView) dir.findViewById(R.id.site_member_dir_lv)).getRefreshableView();
		// The first tap at group 0, child 0 opens the directory level. Its members then fill that
		// same position, so after the name shows, the identical second tap opens the member.
		tapChild(dirs, 0, 0);
		waitForText(dir, "王明");
		tapChild(dirs, 0, 0);
		return AppRunner.next(dir, XFXCSiteMemberDetailInfoActivity.class);
	}

	/** Opens the detail's menu and picks the entry with that text. */
	private static void menu(XFXCSiteMemberDetailInfoActivity detail, String entry) {
		// The menu is shown in a popup window; the latest popup's content view is the ListView of
		// entries.
		detail.findViewById(R.id.site_member_detail_info_menu).performClick();
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built from the adapter so its label can be compared. The matched row and
			// its index are passed to performItemClick, as a real tap would pass them.
			View row = list.getAdapter().getView(i, null, list);
			if (((TextView) row.findViewById(R.id.wg_menu_name)).getText().toString().equals(entry)) {
				list.performItemClick(row, i, i);
				return;
			}
		}
		// No matching entry fails the test and names the entry, rather than leaving a later step
		// to fail obscurely.
		throw new AssertionError("no menu entry " + entry);
	}

	/**
	 * Taps every row whose label matches, then fills and confirms the edit dialog the tap opened.
	 * Rows without a label view are skipped by the null check.
	 */
	private static void correct(SiteMemberCorrectActivity screen, String label, String value) {
		ViewGroup rows = (ViewGroup) screen.findViewById(R.id.site_member_correct_info_content_ll);
		for (int i = 0; i < rows.getChildCount(); i++) {
			TextView name = (TextView) rows.getChildAt(i).findViewById(R.id.site_member_correct_info_item_label);
			if (name != null && name.getText().toString().equals(label)) {
				rows.getChildAt(i).performClick();
			}
		}
		// The row's dialog is found as the latest dialog, so this relies on the tap above having
		// opened one.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.wg_dialog_edit)).setText(value);
		dialog.findViewById(R.id.wg_dialog_positive).performClick();
	}

	@Test
	public void correctAField() throws Exception {
		XFXCSiteMemberDetailInfoActivity detail = openWangMing(openVillage(AppRunner.startLoggedIn("13800000001", "123456")));
		menu(detail, "信息纠错");
		SiteMemberCorrectActivity screen = AppRunner.next(detail, SiteMemberCorrectActivity.class);
		String shown = AppRunner.screenText(screen);
		// The screen text puts each label and its value on separate lines, which these contains
		// checks depend on.
		assertTrue(shown, shown.contains("职务\n村主任") && shown.contains("住址\n西湖村1号"));

		// Submitting the value it already has is refused with a toast and leaves the dialog open;
		// only a changed value is sent.
		correct(screen, "职务", "村主任");
		assertEquals("请先修改要纠错的信息", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		correct(screen, "职务", "村支书");
		AppRunner.waitForToast("纠错信息已提交");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void correctionWithoutNetworkCanBeSentAgain() throws Exception {
		XFXCSiteMemberDetailInfoActivity detail = openWangMing(openVillage(AppRunner.startLoggedIn("13800000001", "123456")));
		menu(detail, "信息纠错");
		SiteMemberCorrectActivity screen = AppRunner.next(detail, SiteMemberCorrectActivity.class);
		// With the backend down, the submit fails with the no-network toast. The same correction
		// is then sent again once a backend is back, proving the screen allows a retry.
		server.stop();
		correct(screen, "住址", "西湖村2号");
		AppRunner.waitForToast("网络不可用，请检查网络设置");
		server = AppRunner.startBackend();
		correct(screen, "住址", "西湖村2号");
		AppRunner.waitForToast("纠错信息已提交");
	}

	/** 李芳 comments from her own device; 王明's own comment joins hers in 查看点评. */
	@Test
	public void postACommentOnce() throws Exception {
		// Posts the other account's remark straight to the web service before the app logs in. Per
		// the test's own comment, 5 is its rating and 20 its average spend, so both remarks later
		// average to (5+4)/2 = 4.5 stars and (20+30)/2 = 25 per person.
		assertTrue(new WebHttpService(String.class, String.class).getResult("v10", "PostSiteMemberRemark", "2:123456", null,
				TaskParam.paraPostSiteMemberRemark, new Object[] { "s1", "王主任很热心。", 5, 20 }).getSuccess());
		XFXCSiteMemberDirActivity dir = openVillage(AppRunner.startLoggedIn("13800000001", "123456"));
		XFXCSiteMemberDetailInfoActivity detail = openWangMing(dir);
		menu(detail, "点评");
		final SiteMemberPostCommentActivity screen = AppRunner.next(detail, SiteMemberPostCommentActivity.class);
		EditText comment = (EditText) screen.findViewById(R.id.site_member_postcomment_et_comment_msg);
		EditText average = (EditText) screen.findViewById(R.id.site_member_postcomment_et_average);
		comment.setText("很好");
		screen.findViewById(R.id.site_member_postcomment_btn).performClick();
		// The short first text is refused with an error on the comment field.
		assertEquals("请输入内容", comment.getError().toString());

		comment.setText("王主任办事认真，很负责任。");
		// A non-numeric average spend is refused with a toast, even after the comment is
		// acceptable.
		average.setText("三十");
		screen.findViewById(R.id.site_member_postcomment_btn).performClick();
		assertEquals("请输入正确的人均消费", ShadowToast.getTextOfLatestToast());

		((RatingBar) screen.findViewById(R.id.site_member_postcomment_rb_rating)).setRating(4);
		// A leading space is accepted. The stored 30 is what makes the later average 25.
		average.setText(" 30");
		screen.findViewById(R.id.site_member_postcomment_btn).performClick();
		// The comment screen finishing is the sign the post succeeded, before its toast is
		// checked.
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return screen.isFinishing();
			}
		});
		assertEquals("点评成功", ShadowToast.getTextOfLatestToast());

		menu(detail, "点评");
		// A second comment from the same account is refused by the menu itself.
		assertEquals("您已经点评过了", ShadowToast.getTextOfLatestToast());
		menu(detail, "查看点评");
		SiteMemberCommentActivity comments = AppRunner.next(detail, SiteMemberCommentActivity.class);
		waitForText(comments, "王主任办事认真，很负责任。");
		// The commenter's name is followed by spaces as the row displays it, which the match
		// includes.
		assertTrue(AppRunner.screenText(comments).contains("李芳    "));

		// Refreshed, 王明 carries both remarks: 4.5 stars of 5 and 4, ￥25/人 of 20 and 30, remarked by me.
		XFXCSiteMemberDirActivityTest.refresh(dir);
		waitForText(dir, "村委会");
		detail = openWangMing(dir);
		String shown = AppRunner.screenText(detail);
		assertTrue(shown, shown.contains("￥25/人"));
		// A delta of 0 works because 4.5 is exact in a float.
		assertEquals(4.5f, ((RatingBar) detail.findViewById(R.id.site_member_detail_item_per_consumption_rb_rating)).getRating(), 0);
		// Clears toasts so the next assertion reads the toast from this tap, not the identical one
		// shown earlier.
		ShadowToast.reset();
		menu(detail, "点评");
		assertEquals("您已经点评过了", ShadowToast.getTextOfLatestToast());
		menu(detail, "查看点评");
		comments = AppRunner.next(detail, SiteMemberCommentActivity.class);
		waitForText(comments, "平均得分：9");
	}

	/** The same account's other device relates members to 王明 (s1) and drops them. */
	private static void relateElsewhere(List<String> slaves, List<String> dropped) {
		// Posts relations for site 1001 and member s1 directly. The slaves list is added and the
		// dropped list removed. It is signed with the same account prefix the app's login uses,
		// standing for that account's other device.
		assertTrue(new WebHttpService(String.class, String.class).getResult("v10", "PostSiteMemberRel", "1:123456", null,
				TaskParam.paraPostSiteMemberRel, new Object[] { "1001", "s1", slaves, dropped }).getSuccess());
	}

	@Test
	public void addTwoRelationsThatTheNextDownloadReads() throws Exception {
		// One relation exists on the server before login; the UI adds a second, which gives the
		// two relations the test name counts.
		relateElsewhere(Arrays.asList("s3"), new ArrayList<String>());
		XFXCSiteMemberDirActivity dir = openVillage(AppRunner.startLoggedIn("13800000001", "123456"));
		XFXCSiteMemberDetailInfoActivity detail = openWangMing(dir);
		menu(detail, "添加关系");
		relate(detail, 0);

		// 赵强's own detail lists none of 王明's relations.
		detail.finish();
		ExpandableListView dirs = ((PullToRefreshExpandableListView) dir.findViewById(R.id.site_member_dir_lv)).getRefreshableView();
		tapChild(dirs, 1, 0);
		waitForText(dir, "孙丽");
		tapChild(dirs, 0, 0);
		detail = AppRunner.next(dir, XFXCSiteMemberDetailInfoActivity.class);
		// A member with no relations gets only a toast from the relation check, instead of the
		// manager screen.
		detail.findViewById(R.id.site_member_detail_info_item_relation_check).performClick();
		assertEquals("您未添加关系，请点击下方'+'进行添加！", ShadowToast.getTextOfLatestToast());
		detail.finish();
		// The level button returns the directory to the level that lists the first member again.
		MainFragmentSiteTest.withText(dir.findViewById(R.id.site_member_dir_buttons_ll), "村委会").performClick();
		waitForText(dir, "王明");
		tapChild(dirs, 0, 0);
		detail = AppRunner.next(dir, XFXCSiteMemberDetailInfoActivity.class);

		// 王明's, opened again, lists both: a tap sets 赵强's memo, a long press drops 孙丽.
		detail.findViewById(R.id.site_member_detail_info_item_relation_check).performClick();
		final SiteMemberRelManagerActivity manager = AppRunner.next(detail, SiteMemberRelManagerActivity.class);
		assertTrue(AppRunner.screenText(manager).contains("孙丽\n赵强\n"));
		ListView rels = (ListView) manager.findViewById(R.id.screens_a_list);
		// Position 1 is the second row of the list shown above. Tapping it opens an AlertDialog
		// whose view is the memo EditText.
		rels.performItemClick(null, 1, 1);
		AlertDialog memo = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(memo).getView()).setText("儿子");
		memo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A saved memo appears in parentheses after the name.
		waitForText(manager, "孙丽\n赵强（儿子）\n");
		// The long-press listener is called directly for position 0, the first row; confirming the
		// alert removes that relation.
		rels.getOnItemLongClickListener().onItemLongClick(rels, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !AppRunner.screenText(manager).contains("孙丽");
			}
		});

		// The row's + adds 赵强 again, who stays listed once; the detail opened once more keeps the changes.
		manager.finish();
		// The row's add icon reopens the add screen, and row 0 is ticked again. The manager then
		// lists one relation, so re-adding an existing relation does not duplicate it.
		detail.findViewById(R.id.add_rel_item_image).performClick();
		relate(detail, 0);
		detail.findViewById(R.id.site_member_detail_info_item_relation_check).performClick();
		// One row remains because the dropped relation stays gone and the re-added one is listed
		// once.
		assertEquals(1, ((ListView) AppRunner.next(detail, SiteMemberRelManagerActivity.class).findViewById(R.id.screens_a_list)).getCount());
		detail.finish();
		tapChild(dirs, 0, 0);
		// Reopening the detail shows the memo and the removal were kept, not only held by the
		// closed screens.
		detail = AppRunner.next(dir, XFXCSiteMemberDetailInfoActivity.class);
		detail.findViewById(R.id.site_member_detail_info_item_relation_check).performClick();
		String shown = AppRunner.screenText(AppRunner.next(detail, SiteMemberRelManagerActivity.class));
		assertTrue(shown, shown.contains("赵强（儿子）") && !shown.contains("孙丽"));

		// The other device drops 赵强, who is gone here after the next download.
		relateElsewhere(new ArrayList<String>(), Arrays.asList("s2"));
		XFXCSiteMemberDirActivityTest.refresh(dir);
		waitForText(dir, "村委会");
		detail = openWangMing(dir);
		// Resets toasts because the same empty-relations toast was already shown earlier in this
		// test.
		ShadowToast.reset();
		detail.findViewById(R.id.site_member_detail_info_item_relation_check).performClick();
		assertEquals("您未添加关系，请点击下方'+'进行添加！", ShadowToast.getTextOfLatestToast());
	}

	/** Ticks the members at those rows of the add screen the detail opened and submits them. */
	private static void relate(XFXCSiteMemberDetailInfoActivity detail, int... rows) throws Exception {
		// The add screen must be the next activity the detail started. Each given row is marked in
		// the ListView's checked state before the action button submits, and the done toast from
		// the string resource confirms the save.
		SiteMemberAddRelationActivity relate = AppRunner.next(detail, SiteMemberAddRelationActivity.class);
		ListView others = (ListView) relate.findViewById(R.id.screens_a_list);
		for (int row : rows) {
			others.setItemChecked(row, true);
		}
		relate.findViewById(R.id.screens_a_action).performClick();
		AppRunner.waitForToast(relate.getString(R.string.screens_b_add_relation_done));
	}
}
