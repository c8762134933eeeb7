/*
 * Drives the profile screen with Robolectric against a local backend started for each test. setUp
 * resets app state, starts the backend, logs in, waits until the area table can resolve a region,
 * then clicks the account tab's avatar to reach UserCenterActivity. Each test edits fields through
 * the dialogs the screen opens, reads them back with text(), and waits on toasts because saves
 * finish asynchronously. The helpers enter() and pick() act on the dialog or wheel shown last, so
 * each must follow the click that opened it.
 */
package com.android.KnowingLife.component.UserCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.KnowingLife.AppRunner;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.ui.activity.AppMainActivity;
import com.android.KnowingLife.ui.activity.AppTodayTaskActivity;
import com.android.KnowingLife.ui.activity.LoginActivity;
import com.android.KnowingLife.ui.widget.entity.GetPhotoView;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.R;
import com.android.KnowingLife.xfxc.antistatic.spinnerwheel.AbstractWheel;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The profile screen opened from the account tab's avatar, each of its edits and links. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterActivityTest {
	private BackendServer server;
	private AppMainActivity main;
	private UserCenterActivity center;

	@Before
	public void setUp() throws Exception {
		AppRunner.fresh();
		server = AppRunner.startBackend();
		main = AppRunner.startLoggedIn("13800000001", "123456");
		// Polled rather than read once: the area table is not yet filled at login, and the area
		// line and the area wheels below both depend on it.
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return new DBService().getAreaInfoName("330106") != null;
			}
		});
		// Clicking the round avatar starts the profile screen; AppRunner.next takes that started
		// activity from main and brings it up.
		MainFragmentAppCenterTest.accountTab(main).findViewById(R.id.main_fragement_app_center_roundimage_user_image).performClick();
		center = AppRunner.next(main, UserCenterActivity.class);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Reads the TextView at call time, so each assertion sees what the screen shows after the
	 * latest save.
	 */
	private String text(int id) {
		return ((TextView) center.findViewById(id)).getText().toString();
	}

	/** Types into the edit dialog now showing and confirms it. */
	private static void enter(String value) {
		// With no dialog shown, getLatestDialog gives null and the next line throws.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.wg_dialog_edit)).setText(value);
		dialog.findViewById(R.id.wg_dialog_positive).performClick();
	}

	/**
	 * Compares the rendered text of every wheel item with name and moves the wheel to the match;
	 * the loop does not stop, so with duplicates the last match wins, and with no match the wheel
	 * stays where it was.
	 */
	private static void pick(AbstractWheel wheel, String name) {
		for (int i = 0; i < wheel.getViewAdapter().getItemsCount(); i++) {
			if (((TextView) wheel.getViewAdapter().getItem(i, null, wheel)).getText().toString().equals(name)) {
				wheel.setCurrentItem(i);
			}
		}
	}

	@Test
	public void editNamesSexAreaAndAvatar() throws Exception {
		// These values come from the seeded account; the area line is the name resolved from the
		// account's stored region code.
		assertEquals("13800000001", text(R.id.user_center_tv_user_name));
		assertEquals("王明", text(R.id.user_center_tv_true_name));
		assertEquals("男", text(R.id.user_center_tv_gender));
		assertEquals("浙江省杭州市西湖区", text(R.id.user_center_tv_area));
		assertEquals("可以添加公司", text(R.id.user_center_tv_company));

		center.findViewById(R.id.user_center_ll_user_name).performClick();
		// Two characters fall below the four-character minimum in the toast, so this entry is
		// refused and only the eight-character one below is saved.
		enter("wm");
		assertEquals("最少输入4个字符", ShadowToast.getTextOfLatestToast());
		enter("wangming");
		AppRunner.waitForToast("用户名保存成功");
		assertEquals("wangming", text(R.id.user_center_tv_user_name));

		center.findViewById(R.id.user_center_ll_true_name).performClick();
		enter("王小明");
		AppRunner.waitForToast("修改成功");
		assertEquals("王小明", text(R.id.user_center_tv_true_name));

		center.findViewById(R.id.user_center_ll_gender).performClick();
		// The sex choice is a list AlertDialog: item 1 is checked first, then the positive button
		// confirms it.
		AlertDialog sex = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(sex).clickOnItem(1);
		sex.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// This save shows the same toast text as the user-name save, so toasts are cleared first
		// or the wait would match the old one.
		ShadowToast.reset();
		AppRunner.waitForToast("用户名保存成功");
		assertEquals("女", text(R.id.user_center_tv_gender));

		center.findViewById(R.id.user_center_ll_area).performClick();
		Dialog wheels = ShadowDialog.getLatestDialog();
		// Confirming the wheels without choosing anything clears the area to the placeholder
		// instead of keeping the old region.
		wheels.findViewById(R.id.wg_area_ok).performClick();
		assertEquals("请选择区域信息", text(R.id.user_center_tv_area));
		center.findViewById(R.id.user_center_ll_area).performClick();
		wheels = ShadowDialog.getLatestDialog();
		pick((AbstractWheel) wheels.findViewById(R.id.wg_area_province), "江苏省");
		pick((AbstractWheel) wheels.findViewById(R.id.wg_area_city), "苏州市");
		pick((AbstractWheel) wheels.findViewById(R.id.wg_area_county), "吴中区");
		// Cleared again because the sex save already showed the identical save toast.
		ShadowToast.reset();
		wheels.findViewById(R.id.wg_area_ok).performClick();
		AppRunner.waitForToast("用户名保存成功");
		assertEquals("江苏省苏州市吴中区", text(R.id.user_center_tv_area));

		// Picking from storage starts a gallery request for a result; returning a content Uri
		// makes the screen start a crop request, and the crop result carrying a 110 by 110 bitmap
		// under "data" leads to the upload.
		center.findViewById(R.id.user_center_photo).performClick();
		((GetPhotoView) ShadowDialog.getLatestDialog()).getPhotoByStorage.performClick();
		Intent gallery = shadowOf(center).getNextStartedActivityForResult().intent;
		shadowOf(center).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		Intent crop = shadowOf(center).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(center).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(110, 110, Bitmap.Config.ARGB_8888)));
		AppRunner.waitForToast("上传成功");
		// The head URL must point at this test's server, so its port is read from the running
		// BackendServer.
		assertTrue(UserUtil.getUserInfo().getFHeadURL().startsWith("http://localhost:" + server.getPort() + "/img/"));

		// what the server and the local copy now hold
		UserUtil.refreshCurrentUser();
		// Four fields joined with "|" so one assertion checks them all; 320506 is the region code
		// stored for the county picked above.
		assertEquals("wangming|王小明|女|320506", UserUtil.getUserInfo().getFUserName() + "|" + UserUtil.getFName() + "|"
				+ UserUtil.getUserInfo().getFSex() + "|" + UserUtil.getUserInfo().getFRID());
	}

	@Test
	public void bindAnotherPhoneWithTheVoiceCode() throws Exception {
		center.findViewById(R.id.user_center_ll_bind_phone_number).performClick();
		AppBindPhoneActivity bind = AppRunner.next(center, AppBindPhoneActivity.class);
		assertEquals("已绑定手机号：13800000001", ((TextView) bind.findViewById(R.id.screens_a_text)).getText().toString());
		bind.findViewById(R.id.screens_a_action).performClick();
		AppBindPhoneNextActivity next = AppRunner.next(bind, AppBindPhoneNextActivity.class);

		((EditText) next.findViewById(R.id.main_fragement_app_center_bind_phone_next_edt_user_phone)).setText("13912345678");
		// The text-code button is pressed first and its code discarded; after clearing toasts only
		// the voice button's code is typed in, so a successful bind shows the voice code is
		// accepted.
		RegisterTest.codeFor(next.findViewById(R.id.main_fragement_app_center_bind_phone_next_btn_getCode), "13912345678", 4);
		ShadowToast.reset();
		String code = RegisterTest.codeFor(next.findViewById(R.id.main_fragement_app_center_bind_phone_next_btn_getCode_from_voice),
				"13912345678", 4);
		((EditText) next.findViewById(R.id.main_fragement_app_center_bind_phone_next_edt_six_ver)).setText(code);
		next.findViewById(R.id.main_fragement_app_center_bind_phone_next_btn_finish).performClick();
		// Finishing returns to the profile screen, and the success toast is read straight away.
		AppRunner.next(next, UserCenterActivity.class);
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		// onResume is called by hand to make the profile refresh its fields before the new number
		// is read.
		center.onResume();
		assertEquals("13912345678", text(R.id.user_center_tv_bind_phone_number));
	}

	@Test
	public void companiesTodaysTasksAndLogOut() throws Exception {
		center.findViewById(R.id.user_center_ll_company).performClick();
		AppMyCompanyActivity companies = AppRunner.next(center, AppMyCompanyActivity.class);
		final ListView list = (ListView) companies.findViewById(R.id.screens_a_list);
		// Each company is typed and submitted, then the test waits until it is the last list row
		// before adding the next, keeping the rows in the order added.
		for (final String name : new String[] { "西湖村委", "龙井茶社" }) {
			((EditText) companies.findViewById(R.id.screens_a_input)).setText(name);
			companies.findViewById(R.id.screens_a_input_btn).performClick();
			AppRunner.waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return list.getAdapter().getCount() > 0 && list.getAdapter().getItem(list.getAdapter().getCount() - 1).equals(name);
				}
			});
		}
		// The listener is invoked directly with a null view; long-pressing position 1, the second
		// company, leaves one row, as the wait below checks.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 1;
			}
		});
		// After onResume the company line shows the one company left.
		center.onResume();
		assertEquals("西湖村委", text(R.id.user_center_tv_company));

		center.findViewById(R.id.user_center_ll_task).performClick();
		final AppTodayTaskActivity tasks = AppRunner.next(center, AppTodayTaskActivity.class);
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return AppRunner.screenText(tasks).contains("分享应用");
			}
		});
		// Both daily tasks are still listed as not done for this account.
		assertTrue(AppRunner.screenText(tasks).contains("每日签到（+1 金币）未完成\n分享应用（+2 金币）未完成"));

		// Logging out asks for confirmation; confirming starts the login screen and clears the
		// login state.
		center.findViewById(R.id.main_fragment_app_center_log_out).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.wg_dialog_positive).performClick();
		AppRunner.next(center, LoginActivity.class);
		assertFalse(UserUtil.isUserLogin());
		// Idling the main looper runs the pending work before the profile is checked as finishing.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(center.isFinishing());
	}
}
