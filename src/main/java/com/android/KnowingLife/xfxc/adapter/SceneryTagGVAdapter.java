/*
 * Binds a grid of scenery tags as toggle buttons whose selection is kept in the static
 * SceneryTagManagerActivity.selTagList, capped at three entries. For non-system tags it also shows
 * a delete button that posts a delete request through GetWebResult, with this adapter as the
 * callback. The isSys flag picks the selected background drawable and hides the delete buttons.
 * Task results come back through the TaskCallBack methods, which show toasts, broadcast
 * com.tag.action.broadcast on success and release the task field so another request can start.
 */
package com.android.KnowingLife.xfxc.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpPost;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.xfxc.R;
import com.android.KnowingLife.xfxc.bean.MciHvTag;
import com.android.KnowingLife.xfxc.scenery.SceneryTagManagerActivity;
import com.android.KnowingLife.xfxc.task.PostHvDeleteSceneryTagTask;

import java.util.ArrayList;
import java.util.List;

public class SceneryTagGVAdapter extends BaseAdapter implements TaskCallBack {

	private Context context;
	private LayoutInflater layoutInflater;
	private List<MciHvTag> list = null;
	private PostHvDeleteSceneryTagTask task;
	private boolean isSys = false;

	public SceneryTagGVAdapter(Context context, List<MciHvTag> list, boolean isSys) {
		this.list = list;
		this.context = context;
		this.isSys = isSys;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewgroup) {
		final MciHvTag tags = list.get(i);
		ViewHolder viewHolder;
		// Inflates a new row only when no recycled view is given; a recycled row reuses the holder
		// stored in its tag.
		if (view == null) {
			layoutInflater = LayoutInflater.from(viewgroup.getContext());
			view = layoutInflater.inflate(R.layout.scenery_tag_item_layout, null);
			viewHolder = new ViewHolder();
			viewHolder.tagName = (Button) view.findViewById(R.id.tagName_tv);
			viewHolder.tagDel = (ImageButton) view.findViewById(R.id.tagDel_ib);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		viewHolder.tagName.setText(tags.getFName());
		// List.contains uses equals, so a tag counts as selected when an equal MciHvTag object is
		// in the shared list.
		viewHolder.isSelect = SceneryTagManagerActivity.selTagList.contains(tags);
		if (!viewHolder.isSelect) {
			viewHolder.tagName.setBackgroundResource(R.drawable.ptbutton);
		} else if (isSys) {
			viewHolder.tagName.setBackgroundResource(R.drawable.xtbutton);
		} else {
			viewHolder.tagName.setBackgroundResource(R.drawable.zjbutton);
		}
		final ViewHolder holder = viewHolder;
		viewHolder.tagName.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Selection state lives on the holder and is refreshed from the shared list each
				// time the row is bound to a tag.
				if(!holder.isSelect){
					// The cap is checked against the whole shared list, so every selection stored
					// there counts: with 3 stored, a fourth tap only shows the toast and leaves
					// the list unchanged.
					if(SceneryTagManagerActivity.selTagList.size()<3){
						holder.isSelect = true;
						if (isSys) {
							holder.tagName.setBackgroundResource(R.drawable.xtbutton);
						} else {
							holder.tagName.setBackgroundResource(R.drawable.zjbutton);
						}
						SceneryTagManagerActivity.selTagList.add(tags);
					} else {
						ToastUtil.show(context,"最多添加3个标签");
					}
				} else {
					holder.isSelect = false;
					holder.tagName.setBackgroundResource(R.drawable.ptbutton);
					SceneryTagManagerActivity.selTagList.remove(tags);
				}
			}
		});
		
		// Visibility is set on every bind because rows are recycled and the same view may have
		// shown a tag with the other isSys setting.
		if (!isSys) {
			viewHolder.tagDel.setVisibility(View.VISIBLE);
			viewHolder.tagDel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					getHvDeleteSceneryTags(tags.getFTID());
				}
			});
		} else {
			viewHolder.tagDel.setVisibility(View.GONE);
		}
		return view;
	}

	private void getHvDeleteSceneryTags(String tagId) {
		// While a delete request is outstanding the task field is non-null, so further delete taps
		// do nothing until a callback clears it.
		if (task == null) {
			// The web layer is initialised before the request, and the tag id is passed as the
			// single parameter.
			WebHttpPost.initWebData(context);
			List<Object> objList = new ArrayList<Object>();
			objList.add(tagId);
			task = (PostHvDeleteSceneryTagTask) GetWebResult.getWebResultByCallBack(context,
					TASK_ID_LIST.METHOD_POST_HvDeleteSceneryTag_TASK, objList, this);
		}
	}

	@Override
	public void onTaskStart(TASK_ID_LIST task_id) {
	}

	@Override
	public void onFail(TASK_ID_LIST task_id, String errorMsg) {
		// Shows the server's message, then cancels and drops the task so a later delete tap can
		// start a new request.
		Toast.makeText(context, errorMsg, Toast.LENGTH_LONG).show();
		if (task != null) {
			task.cancel(true);
			task = null;
		}
	}

	@Override
	public void onNoWeb(TASK_ID_LIST task_id) {
		Toast.makeText(context, context.getString(R.string.task_no_web_tip), Toast.LENGTH_LONG).show();
		if (task != null) {
			task.cancel(true);
			task = null;
		}
	}

	@Override
	public void onPasswordError(TASK_ID_LIST task_id, String errorMsg) {
	}

	@Override
	public void onTaskEnd(TASK_ID_LIST task_id) {
	}

	@Override
	public void onSuccess(TASK_ID_LIST task_id, Object retObject) {
		// Only the delete task is handled here; a Boolean true result counts as success, while
		// false or null skips the toast and broadcast but still releases the task.
		if (task_id == TASK_ID_LIST.METHOD_POST_HvDeleteSceneryTag_TASK) {
			if (retObject != null && (Boolean) retObject) {
				ToastUtil.show(context, "标签删除成功");
				// Receivers registered for this action are told a tag was deleted, and
				// notifyDataSetChanged then rebinds the rows.
				Intent intentToFragment = new Intent("com.tag.action.broadcast");
				context.sendBroadcast(intentToFragment);
				notifyDataSetChanged();
			}
			if (task != null) {
				task.cancel(true);
				task = null;
			}
		}
	}

	/**
	 * Per-row cache of the two buttons plus the row's current selection state, which the click
	 * listener reads and flips.
	 */
	class ViewHolder {
		Button tagName;
		ImageButton tagDel;
		boolean isSelect;
	}

}
