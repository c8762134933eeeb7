/*
 * Covers joining a site as the second test account, against a local backend. The first test
 * searches by keyword and opens the join form from the result. It then fails the form on a missing
 * company and a wrong code, and succeeds with the code the backend logged. Finally it hands the
 * join result back to the result list by hand and checks the stored company, the bind preference
 * and the sites tab. The second test seeds two organisation records and checks that joining with a
 * picked company keeps them as they were.
 */
package com.android.KnowingLife.component.ContactGroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import androidx.test.platform.app.InstrumentationRegistry;

import com.android.KnowingLife.AppRunner;
import com.android.KnowingLife.data.bean.localbean.AuxUserOrgan;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.ui.activity.AppMainActivity;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.R;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Find a site by keyword, join it with a verify code, then the user is bound to it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class XFXCJoinSiteActivityTest {
	/**
	 * Started before and stopped after every test.
	 */
	private BackendServer server;
	private AppMainActivity main;

	@Before
	public void setUp() throws Exception {
		AppRunner.fresh();
		server = AppRunner.startBackend();
		MainFragmentSiteTest.resetTab();
		main = AppRunner.startLoggedIn("13800000002", "123456");
	}

	@After
	public void tearDown() {
		server.stop();
		MainFragmentSiteTest.resetTab();
	}

	private static void type(XFXCJoinSiteActivity join, int id, String text) {
		((EditText) join.findViewById(id)).setText(text);
	}

	/** Asks for the SMS code to the form's mobile number and reads it from the server's log. */
	private static String code(XFXCJoinSiteActivity join) throws Exception {
		// Redirects System.out to a buffer while the code is requested, because the backend prints
		// the code there. The finally block restores the stream even if the toast never comes.
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setOut(new PrintStream(log, true, "UTF-8"));
		try {
			join.findViewById(R.id.join_site_getverCode_tv).performClick();
			AppRunner.waitForToast("发送验证码成功！请注意查收！");
		} finally {
			System.setOut(out);
		}
		// Matches the backend's log line for this mobile number with type 3 and captures its six
		// digits. If no line was printed, find fails the test.
		Matcher code = Pattern.compile("verify code for 13800000002 \\(type 3\\): (\\d{6})").matcher(log.toString("UTF-8"));
		assertTrue(code.find());
		return code.group(1);
	}

	@Test
	public void findJoinWithCodeAndBind() throws Exception {
		MainFragmentSite tab = MainFragmentSiteTest.openSites(main, false);
		// The first row's add control opens the site finder.
		MainFragmentSiteTest.row(MainFragmentSiteTest.list(tab), 0, 0).findViewById(R.id.xfxc_addfsecod).performClick();
		XFXCSiteFindingSiteActivity find = AppRunner.next(main, XFXCSiteFindingSiteActivity.class);
		((EditText) find.findViewById(R.id.screens_b_find_key)).setText("海曙");
		find.findViewById(R.id.screens_b_find_search).performClick();
		final XFXCSiteSearchListActivity found = AppRunner.next(find, XFXCSiteSearchListActivity.class);
		final ListView rows = (ListView) found.findViewById(R.id.site_search_sitelist_listview);
		// Waits until the search results hold exactly one site before reading the screen.
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows.getAdapter().getCount() == 1;
			}
		});
		assertTrue(AppRunner.screenText(found).contains("海曙街道\n编号：1003\n浙江省宁波市海曙区\n加入\n"));

		MainFragmentSiteTest.withText(rows, "加入").performClick();
		// Peeking leaves the request in place, and its intent is kept to deliver the join result
		// back to this screen later.
		Intent toJoin = shadowOf(found).peekNextStartedActivityForResult().intent;
		XFXCJoinSiteActivity join = AppRunner.next(found, XFXCJoinSiteActivity.class);
		// The form is prefilled with the logged-in account's name and mobile number.
		assertEquals("李芳", ((EditText) join.findViewById(R.id.join_site_et_name)).getText().toString());
		assertEquals("13800000002", ((EditText) join.findViewById(R.id.join_site_et_mobile)).getText().toString());
		join.findViewById(R.id.site_join_postJoinSite_btn).performClick();
		// With the company empty, the join is refused before the code is checked.
		assertEquals("单位不能为空", ShadowToast.getTextOfLatestToast());

		type(join, R.id.join_site_et_company, "海曙街道办");
		// A five-digit code that was never sent is refused.
		type(join, R.id.join_site_et_verCode, "12345");
		join.findViewById(R.id.site_join_postJoinSite_btn).performClick();
		assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
		type(join, R.id.join_site_et_verCode, code(join));
		join.findViewById(R.id.site_join_postJoinSite_btn).performClick();
		MainFragmentSiteTest.confirm("绑定成功");
		// The join returns JOINSITE_DOWNLOAD and the site code. receiveResult delivers them to the
		// list screen by hand, which should then mark the site as joined.
		assertEquals("1003", shadowOf(join).getResultIntent().getStringExtra("joinSiteCode"));
		assertEquals(MainFragmentSite.JOINSITE_DOWNLOAD, shadowOf(join).getResultCode());
		shadowOf(found).receiveResult(toJoin, shadowOf(join).getResultCode(), shadowOf(join).getResultIntent());
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return AppRunner.screenText(found).contains("海曙街道\n编号：1003\n浙江省宁波市海曙区\n已加入\n");
			}
		});
		// The company typed in the form is stored in the local database.
		assertEquals(Arrays.asList("海曙街道办"), new DBService().getCompany());

		TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
		// Showing tab 3 is followed by a wait for the bind preference to hold the joined site's
		// code. Back on tab 2, the sites screen lists that site as the user's own.
		tabs.setCurrentTab(3);
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return SharedPreferencesUtil.getStringValueByKey("getCheckUserBind", "").equals("1003");
			}
		});
		tabs.setCurrentTab(2);
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return AppRunner.screenText(main).contains("我的村（社区）\n海曙街道\n站点号：\n1003\n");
			}
		});
	}

	/** The company picker hands back the picked company's id, so the join keeps that company. */
	@Test
	public void pickedCompanyKeepsItsRecord() throws Exception {
		// Seeds two organisation records for the logged-in user: one with an empty name and one
		// named company.
		String uid = String.valueOf(UserUtil.getFUID());
		new DBService().insertOrUpdateOrganInfo(uid, "organ-1", "");
		new DBService().insertOrUpdateOrganInfo(uid, "organ-2", "海曙街道办");
		MainFragmentSite tab = MainFragmentSiteTest.openSites(main, false);
		MainFragmentSiteTest.withText(MainFragmentSiteTest.row(MainFragmentSiteTest.list(tab), 2, 0), "加入").performClick();
		XFXCJoinSiteActivity join = AppRunner.next(main, XFXCJoinSiteActivity.class);
		assertTrue(AppRunner.screenText(join).contains("余杭镇\n站点号：1002\n"));
		Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
		// Pauses and resumes the join screen so its resume path runs once more before the picker
		// is used.
		instrumentation.callActivityOnPause(join);
		instrumentation.callActivityOnResume(join);

		join.findViewById(R.id.iv_company).performClick();
		// Picks the first entry of the company picker dialog.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		join.findViewById(R.id.site_join_postJoinSite_btn).performClick();
		MainFragmentSiteTest.confirm("绑定成功");
		List<AuxUserOrgan> organs = new DBService().getUserOrgan();
		// Still two records after the join, with the empty-named one unchanged, so the pick reused
		// an existing record instead of adding one. The named company becomes the default.
		assertEquals(2, organs.size());
		assertEquals("organ-1", organs.get(0).getFUOID());
		assertEquals("", organs.get(0).getFName());
		assertEquals("海曙街道办", organs.get(1).getFName());
		assertEquals("海曙街道办", new DBService().getDefaultCompanyName());
	}
}
