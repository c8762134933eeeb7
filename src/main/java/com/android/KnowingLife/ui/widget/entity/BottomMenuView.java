package com.android.KnowingLife.ui.widget.entity;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.KnowingLife.xfxc.R;

/**
 * A menu sliding up from the bottom: a title, the action button btnMenu and 取消. The caller
 * sets btnMenu's listener.
 */
public class BottomMenuView extends Dialog {

	public Button btnMenu;

	public BottomMenuView(Context context, String title, String menuText) {
		super(context, R.style.MyDialog);
		setContentView(R.layout.widget_bottom_menu);
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		TextView tvTitle = (TextView) findViewById(R.id.wg_menu_title);
		if (title == null) {
			tvTitle.setVisibility(View.GONE);
		} else {
			tvTitle.setText(title);
		}
		btnMenu = (Button) findViewById(R.id.wg_menu_first);
		btnMenu.setText(menuText);
		findViewById(R.id.wg_menu_second).setVisibility(View.GONE);
		findViewById(R.id.wg_menu_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/** Shows the second action button with the given text. */
	protected Button showSecondButton(String text) {
		Button button = (Button) findViewById(R.id.wg_menu_second);
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		return button;
	}
}
