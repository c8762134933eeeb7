/*
 * Tests the site detail screen, opened by tapping a site's picture on the sites tab, against a
 * local backend on a tall h1400dp screen configuration. The open helper picks a group and child
 * row, and the three tests cover different kinds of site. Group 0 is a site with contact fields,
 * media and unbinding. Group 2 is a recommended site offering join and ignore, and group 1 is a
 * joined site whose menu offers exit.
 */
package com.android.KnowingLife.component.ContactGroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.KnowingLife.AppRunner;
import com.android.KnowingLife.util.program.MediaConstant;
import com.android.KnowingLife.data.bean.webbean.MciSiteInfoSearch;
import com.android.KnowingLife.ui.activity.AppMainActivity;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.xfxc.R;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;

/** Site detail, opened from a site's picture on the sites tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class SiteDetailActivityTest {
	/**
	 * Started before and stopped after every test.
	 */
	private BackendServer server;
	private AppMainActivity main;

	@Before
	public void setUp() throws Exception {
		AppRunner.fresh();
		server = AppRunner.startBackend();
		// resetTab runs on both sides of each test because MainFragmentSite keeps static state,
		// such as isSiteChanged, that tests assert.
		MainFragmentSiteTest.resetTab();
		main = AppRunner.startLoggedIn("13800000001", "123456");
	}

	@After
	public void tearDown() {
		server.stop();
		MainFragmentSiteTest.resetTab();
	}

	private SiteDetailActivity open(int group, int child) throws Exception {
		MainFragmentSite tab = MainFragmentSiteTest.openSites(main, true);
		MainFragmentSiteTest.row(MainFragmentSiteTest.list(tab), group, child)
				.findViewById(R.id.site_main_list_item_image_iv).performClick();
		return AppRunner.next(main, SiteDetailActivity.class);
	}

	@Test
	public void fieldsIntroDialMailMediaAndUnbind() throws Exception {
		SiteDetailActivity detail = open(0, 0);
		String shown = AppRunner.screenText(detail);
		assertTrue(shown, shown.contains("西湖村\n站点号：1001\n"));
		assertTrue(shown, shown.contains("西湖区的示范村。") && shown.contains("浙江省杭州市西湖区")
				&& shown.contains("王明") && shown.contains("13800000001") && shown.contains("xihu@example.com"));
		// The join button is hidden for this site.
		assertEquals(View.GONE, detail.findViewById(R.id.site_detail_join_btn).getVisibility());

		detail.findViewById(R.id.site_detail_rl_information).performClick();
		final SiteMemoDetailActivity intro = AppRunner.next(detail, SiteMemoDetailActivity.class);
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) intro.findViewById(R.id.screens_a_text)).getText().toString().contains("以龙井茶闻名");
			}
		});
		assertEquals("西湖村", ((TextView) intro.findViewById(R.id.screens_a_title)).getText().toString());

		detail.findViewById(R.id.site_detail_linkphone_tv).performClick();
		// The phone field starts a tel: intent and the mail field an ACTION_SENDTO mailto: intent.
		// getNextStartedActivity reads each one as it is started.
		assertEquals("tel:13800000001", shadowOf(detail).getNextStartedActivity().getData().toString());
		detail.findViewById(R.id.site_detail_linkemail_tv).performClick();
		Intent mail = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:xihu@example.com", mail.getData().toString());

		detail.findViewById(R.id.site_detail_goto_media_btn).performClick();
		// The media button starts the main activity and stores the site's code under
		// selectedMediaSite in shared preferences.
		assertEquals(AppMainActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		assertEquals("1001", SharedPreferencesUtil.getStringValueByKey(MediaConstant.selectedMediaSite, ""));

		detail.findViewById(R.id.site_detail_menu).performClick();
		assertEquals("退出站点,解除绑定", MainFragmentSiteTest.menu("解除绑定"));
		AppRunner.waitForToast("已解除绑定");
		// A successful unbind finishes the detail and sets the tab's changed flag.
		assertTrue(detail.isFinishing());
		assertTrue(MainFragmentSite.isSiteChanged);
	}

	@Test
	public void recommendedJoinAndIgnore() throws Exception {
		SiteDetailActivity detail = open(2, 0);
		assertTrue(AppRunner.screenText(detail).contains("海曙街道\n站点号：1003\n"));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.site_detail_ignore_btn).getVisibility());

		detail.findViewById(R.id.site_detail_join_btn).performClick();
		Intent join = shadowOf(detail).getNextStartedActivity();
		assertEquals(XFXCJoinSiteActivity.class.getName(), join.getComponent().getClassName());
		// The join intent carries the site as a serializable extra under
		// "site_join_activity_show".
		assertEquals("1003", ((MciSiteInfoSearch) join.getSerializableExtra("site_join_activity_show")).getFSCode());

		detail.findViewById(R.id.site_detail_ignore_btn).performClick();
		// Ignoring also finishes the detail and marks the site list as changed.
		AppRunner.waitForToast("已忽略该站点");
		assertTrue(detail.isFinishing());
		assertTrue(MainFragmentSite.isSiteChanged);
	}

	@Test
	public void joinedSiteOffersExitOnly() throws Exception {
		SiteDetailActivity detail = open(1, 0);
		detail.findViewById(R.id.site_detail_menu).performClick();
		assertEquals("退出站点", MainFragmentSiteTest.menu("退出站点"));
		AppRunner.waitForToast("已退出该站点");
		assertTrue(detail.isFinishing());
	}
}
