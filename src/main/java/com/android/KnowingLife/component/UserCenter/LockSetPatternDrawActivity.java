/*
 * Builds a lock pattern as a string of point labels. Each grid tap appends a label that is not yet
 * in pattern. The title-bar button hands the string to drawn and then clears it. drawn steps
 * through states held in firstPattern: a drawing that is too short only resets the hint, the first
 * valid drawing is kept, and a second one must match it. A match is saved through
 * DBUserOperation.setLock and sets pref "point" to true; a mismatch starts the process over.
 */
package com.android.KnowingLife.component.UserCenter;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.android.KnowingLife.data.dbservice.DBUserOperation;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.activity.TitleBar;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.xfxc.R;

/**
 * 绘制手势密码: the nine points are touched in order (each once), the pattern drawn twice alike is
 * stored as the user's lock and pref "point" turns the lock on.
 */
public class LockSetPatternDrawActivity extends BaseActivity {
	private static final int MIN_POINTS = 4;
	/**
	 * Each label is one character, so indexOf finds a point exactly; tapping 1, 2 and then 3
	 * builds "123".
	 */
	private static final String[] POINTS = { "1", "2", "3", "4", "5", "6", "7", "8", "9" };
	/**
	 * Shared by the tap listener and the done button, and emptied after each submit so every
	 * drawing starts fresh.
	 */
	private StringBuilder pattern = new StringBuilder();
	/** The first drawing, waiting for the second. */
	private String firstPattern;
	private TextView tvHint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lock_set_pattern_draw_activity_layout);
		Button btnDone = TitleBar.init(this, R.string.lock_draw_title);
		tvHint = (TextView) findViewById(R.id.lock_draw_hint);
		tvHint.setText(getString(R.string.lock_draw_hint, MIN_POINTS));
		GridView gvPoints = (GridView) findViewById(R.id.lock_draw_points);
		gvPoints.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, POINTS));
		gvPoints.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A point already in the pattern is ignored, so each point counts once and a
				// pattern has at most 9 characters.
				if (pattern.indexOf(POINTS[position]) < 0) {
					pattern.append(POINTS[position]);
					tvHint.setText(pattern);
				}
			}
		});
		btnDone.setText(R.string.screens_a_submit);
		btnDone.setVisibility(View.VISIBLE);
		btnDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				drawn(pattern.toString());
				// Cleared after drawn returns, whatever drawn decided.
				pattern.setLength(0);
			}
		});
	}

	private void drawn(String drawn) {
		// Fewer than 4 points, such as "123", leaves firstPattern as it was and shows the minimum
		// again.
		if (drawn.length() < MIN_POINTS) {
			tvHint.setText(getString(R.string.lock_draw_hint, MIN_POINTS));
		} else if (firstPattern == null) {
			firstPattern = drawn;
			tvHint.setText(R.string.lock_draw_again);
		} else if (!firstPattern.equals(drawn)) {
			// A mismatch drops the first drawing, so both drawings must be made again.
			firstPattern = null;
			tvHint.setText(R.string.lock_draw_differ);
		} else {
			// Saved before finish, and the toast is shown only on this matching path.
			new DBUserOperation().setLock(drawn);
			SharedPreferencesUtil.setBooleanValueByKey("point", true);
			ToastUtil.showToast(getString(R.string.lock_draw_done));
			finish();
		}
	}
}
