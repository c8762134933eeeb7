/*
 * Checks the score ranking screen opened from its app-center tile, against a backend started for
 * each test. openRanking logs in, opens the tile and polls until the list has an adapter, since
 * the ranking loads asynchronously. row() renders one adapter position and joins the texts of the
 * given views for a single assertion. The second test first rebuilds the backend from an enlarged
 * seed, so the server URL property must be changed before openRanking logs in.
 */
package com.android.KnowingLife.component.UserCenter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.KnowingLife.AppRunner;
import com.android.KnowingLife.ui.activity.AppMainActivity;
import com.android.KnowingLife.xfxc.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** The score ranking (GetSysUserRankList) and the "my rank" footer of a long ranking. */
@RunWith(RobolectricTestRunner.class)
public class UserRankTest {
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

	private AppUserRankActivity openRanking() throws Exception {
		AppMainActivity main = AppRunner.startLoggedIn("13800000001", "123456");
		final AppUserRankActivity screen = ContactBackUpTest.openTile(main,
				R.string.main_fragment_app_center_chart_topping, AppUserRankActivity.class);
		// The adapter is only set once the ranking has arrived, so null means still loading.
		AppRunner.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ListView) screen.findViewById(R.id.main_fragment_app_center_user_rank_list)).getAdapter() != null;
			}
		});
		return screen;
	}

	/** The texts of a list row's views, space-separated. */
	private static String row(ListView list, int position, int... ids) {
		// A null convert view makes the adapter inflate a fresh row; an id absent from that row's
		// layout gives null from findViewById and the cast or getText fails.
		View row = list.getAdapter().getView(position, null, list);
		StringBuilder out = new StringBuilder();
		for (int id : ids) {
			// The space goes only between texts, so rank, name and score give "1 13800000001
			// 35积分".
			out.append(out.length() > 0 ? " " : "").append(((TextView) row.findViewById(id)).getText());
		}
		return out.toString();
	}

	@Test
	public void rankingByScore() throws Exception {
		AppUserRankActivity screen = openRanking();
		ListView list = (ListView) screen.findViewById(R.id.main_fragment_app_center_user_rank_list);
		assertEquals(2, list.getAdapter().getCount());
		// Rows come sorted by score, highest first: 35 before 12.
		assertEquals("1 13800000001 35积分", row(list, 0, R.id.wg_rank_number, R.id.wg_rank_name, R.id.wg_rank_score));
		assertEquals("2 13800000002 12积分", row(list, 1, R.id.wg_rank_number, R.id.wg_rank_name, R.id.wg_rank_score));
	}

	/** Past the top 50 the list keeps 50 rows and the footer shows the user's own rank and score. */
	@Test
	public void myRankBelowTheTop() throws Exception {
		JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(new File("stubs/backend/seed.json").toPath()),
				StandardCharsets.UTF_8)).getAsJsonObject();
		// Adds 55 users with scores 100 to 154, every one above the logged-in user's 35.
		for (int i = 0; i < 55; i++) {
			seed.getAsJsonArray("user").add(JsonParser.parseString("{\"FUID\": " + (100 + i)
					+ ", \"FUserName\": \"1370000" + (1000 + i) + "\", \"FScore\": " + (100 + i) + "}"));
		}
		File file = File.createTempFile("seed", ".json");
		Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
		// The server is restarted from the temp file and the URL property repointed to its new
		// port; the old port no longer answers.
		server.stop();
		server = BackendServer.start(0, file.getPath());
		System.setProperty("xfxc.server_url", "http://localhost:" + server.getPort() + "/");

		AppUserRankActivity screen = openRanking();
		ListView list = (ListView) screen.findViewById(R.id.main_fragment_app_center_user_rank_list);
		// 51 rows are 50 ranked users plus the footer at position 50; the top row is the last
		// added user with 154, and the footer rank 56 is 55 higher users plus one.
		assertEquals(51, list.getAdapter().getCount());
		assertEquals("1 13700001054 154积分", row(list, 0, R.id.wg_rank_number, R.id.wg_rank_name, R.id.wg_rank_score));
		assertEquals("我的排名： 56 当前积分： 35", row(list, 50, R.id.main_fragement_app_center_user_rank_myself_topping_line,
				R.id.main_fragement_app_center_user_rank_myself_topping, R.id.main_fragement_app_center_user_rank_myself_coin,
				R.id.main_fragement_app_center_user_rank_myself_coin_count));
	}
}
