/*
 * Binds feedback entries to list rows showing the poster's avatar, name, time, message, reply and
 * grade. It keeps the list reference it was given, so FeedbackListActivity updates the rows by
 * changing that list and calling notifyDataSetChanged. Rows are recycled through a Holder stored
 * in each view's tag.
 */
package com.android.KnowingLife.xfxc.feedback;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.KnowingLife.ui.widget.entity.GradeView;
import com.android.KnowingLife.xfxc.R;
import com.android.KnowingLife.xfxc.bean.MciUserGrade;
import com.android.KnowingLife.xfxc.bean.MciWsOnlineFeedback;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FeedbackListAdapter extends BaseAdapter {
	private Context context;
	private List<MciWsOnlineFeedback> mList;

	public FeedbackListAdapter(Context context, List<MciWsOnlineFeedback> list) {
		this.context = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// Inflates a new row and caches its child views once; recycled rows reuse the Holder from
		// their tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.feedback_list_item, null);
			holder.userhead = (ImageView) convertView
					.findViewById(R.id.feedback_list_userhead);
			holder.userName = (TextView) convertView
					.findViewById(R.id.feedback_list_username);
			holder.time = (TextView) convertView
					.findViewById(R.id.feedback_list_time);
			holder.content = (TextView) convertView
					.findViewById(R.id.feedback_list_content);
			holder.reply = (TextView) convertView
					.findViewById(R.id.feedback_list_reply);
			holder.score = (GradeView) convertView
					.findViewById(R.id.feedback_list_user_rank_score_and_task);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		MciWsOnlineFeedback info = mList.get(position);
		// With no avatar URL, any pending load on this recycled ImageView is cancelled and the
		// default head is set, so an earlier row's image cannot appear here.
		if (info.getMciFeedbackUser().getFHeadURL() != null) {
			ImageLoader.getInstance().displayImage(
					info.getMciFeedbackUser().getFHeadURL(), holder.userhead);
		} else {
			ImageLoader.getInstance().cancelDisplayTask(holder.userhead);
			holder.userhead.setImageResource(R.drawable.icon_more_account_head);
		}

		holder.userName.setText(info.getMciFeedbackUser().getFUserName());
		// Keeps the text before the last space of FTime, e.g. "day hh:mm" shows "day".
		int index = info.getFTime().lastIndexOf(" ");
		String time = info.getFTime().substring(0, index);
		holder.time.setText(time);
		holder.content.setText("业务联系 : " + info.getFContent());
		String content = "回复：";
		// The reply is HTML-escaped before it goes into fromHtml, so only the label is coloured
		// and the reply text shows as written. A null reply shows just the label.
		String reply = info.getFReplyContent() == null ? "" : TextUtils.htmlEncode(info.getFReplyContent());
		holder.reply.setText(Html.fromHtml(
				"<font color='#0c80e8'>" + content
						+ "</font>" + reply));

		MciUserGrade grade = info.getMciUserGrade();
		// A missing grade is drawn as zero of each symbol.
		if (grade != null) {
			holder.score.setParam(info.getMciUserGrade().getFCrownCount(), info
					.getMciUserGrade().getFSunCount(), info.getMciUserGrade()
					.getFMoonCount(), info.getMciUserGrade().getFStarCount());
		} else {
			holder.score.setParam(0, 0, 0, 0);
		}

		return convertView;
	}

	class Holder {
		ImageView userhead;
		TextView userName;
		TextView time, content, reply;
		GradeView score;
	}
}
