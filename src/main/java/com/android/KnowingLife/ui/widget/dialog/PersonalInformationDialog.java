/*
 * Shows a member's head picture, name, and company and job on a MyDialog-styled card. The detail
 * button carries the member as its tag, so the shared click listener can read it back through the
 * clicked view.
 */
package com.android.KnowingLife.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.localbean.SiteMemberDetail;
import com.android.KnowingLife.xfxc.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A member's card: head picture, name, company and job. The detail button carries the member as
 * its tag and runs the given listener.
 */
public class PersonalInformationDialog extends Dialog {

	public PersonalInformationDialog(Context context, SiteMemberDetail member, View.OnClickListener listener) {
		super(context, R.style.MyDialog);
		setContentView(R.layout.widget_person_dialog);
		ImageView head = (ImageView) findViewById(R.id.wg_person_head);
		// The default picture is set first and stays when the URL is null or empty, or while the
		// picture loads.
		head.setImageResource(R.drawable.icon_user_h);
		if (member.getFHeadURL() != null && member.getFHeadURL().length() > 0) {
			ImageLoader.getInstance().displayImage(member.getFHeadURL(), head);
		}
		((TextView) findViewById(R.id.wg_person_name)).setText(member.getFName());
		// A null company or job counts as "". Trimming removes the lone space, so one value shows
		// bare and two blanks show "".
		String company = member.getFCName() == null ? "" : member.getFCName();
		String job = member.getFJob() == null ? "" : member.getFJob();
		((TextView) findViewById(R.id.wg_person_job)).setText((company + " " + job).trim());
		Button detail = (Button) findViewById(R.id.wg_person_detail);
		// The listener gets the button as its view, and getTag() returns this member.
		detail.setTag(member);
		detail.setOnClickListener(listener);
	}
}
