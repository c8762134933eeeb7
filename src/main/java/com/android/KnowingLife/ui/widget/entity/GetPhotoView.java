package com.android.KnowingLife.ui.widget.entity;

import android.content.Context;
import android.widget.Button;

/**
 * The bottom menu with two choices, such as taking a photo or picking one from storage. The
 * caller sets the listeners of getPhotoByCamera and getPhotoByStorage.
 */
public class GetPhotoView extends BottomMenuView {

	public Button getPhotoByCamera;
	public Button getPhotoByStorage;

	public GetPhotoView(Context context, String firstText, String secondText) {
		super(context, null, firstText);
		getPhotoByCamera = btnMenu;
		getPhotoByStorage = showSecondButton(secondText);
	}
}
