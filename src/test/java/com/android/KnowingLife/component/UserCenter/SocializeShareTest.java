package com.android.KnowingLife.component.UserCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.android.KnowingLife.AppRunner;
import com.android.KnowingLife.ui.activity.AppMainActivity;
import com.android.KnowingLife.ui.widget.entity.ShareManager;
import com.android.KnowingLife.ui.widget.entity.WXEntry;
import com.android.KnowingLife.xfxc.R;
import com.android.KnowingLife.xfxc.wxapi.WXEntryActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * Sharing the app (WXEntry over the share stand-in, whose shares fail) and WeChat's answer to
 * WXEntryActivity, which earns score (PostSysUpdateUserScore).
 */
@RunWith(RobolectricTestRunner.class)
public class SocializeShareTest {
	private BackendServer server;
	private AppMainActivity main;

	@Before
	public void setUp() throws Exception {
		AppRunner.fresh();
		server = AppRunner.startBackend();
		main = AppRunner.startLoggedIn("13800000001", "123456");
		ShadowToast.reset();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** WeChat's answer with the error code, as WeChat starts the app's callback screen. */
	private Activity weChatAnswers(int errCode) {
		Intent answer = new Intent(main, WXEntryActivity.class).putExtra("_wxapi_baseresp_errcode", errCode);
		return Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
	}

	@Test
	public void shareTheApp() throws Exception {
		SocializeShareActivity share = ContactBackUpTest.openTile(main, R.string.main_fragment_app_center_share,
				SocializeShareActivity.class);
		ListView platforms = (ListView) share.findViewById(R.id.screens_a_list);
		assertEquals(4, platforms.getAdapter().getCount());
		assertEquals("微信好友", platforms.getAdapter().getItem(0));
		platforms.performItemClick(platforms.getAdapter().getView(0, null, platforms), 0, 0);
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
	}

	/** Only WeChat's success earns score: the answer shows the new score. */
	@Test
	public void weChatAnswerEarnsScore() throws Exception {
		assertTrue(weChatAnswers(-2).isFinishing());
		assertTrue(weChatAnswers(0).isFinishing());
		AppRunner.waitForToast("36");
	}

	/** Flag 2 (a share with parameters) awards score only for a share that succeeded, whatever the type. */
	@Test
	public void failedShareWithFlag2EarnsNothing() throws Exception {
		WXEntry.initDate(2, 1, SHARE_MEDIA.WEIXIN, main);
		assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
	}

	/** A Sina share failing for another reason than the daily limit does not claim the limit. */
	@Test
	public void failedSinaShareIsNotTheDailyLimit() throws Exception {
		new ShareManager(main, main).initDate(main, 2, 1, SHARE_MEDIA.SINA, "text", null, null);
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
