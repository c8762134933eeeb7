/*
 * Lets the user keep up to nine interest tags, shown in two grids: the user's own tags, fetched
 * from the web service or left empty when offline, and other tags read from the local database.
 * Typing a tag posts an add, and tapping a tag in either grid posts an add or a removal and plays
 * a snapshot animation. On a successful reply the local database and the "(n/9)" counter are
 * updated and added tags join the user grid, while a removed tag leaves the user grid when its
 * animation ends. Both lists end in blank-named placeholders, nine for the user list and twelve
 * for the other list, and code that counts real tags subtracts them.
 */
package com.android.KnowingLife.component.UserCenter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.localbean.EditDialogListener;
import com.android.KnowingLife.data.bean.webbean.MciDataDict;
import com.android.KnowingLife.data.dbservice.DBSiteAndMemberOperation;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.widget.adapter.DragAdapter;
import com.android.KnowingLife.ui.widget.adapter.OtherAdapter;
import com.android.KnowingLife.ui.widget.dialog.AppCenterEditDialog;
import com.android.KnowingLife.ui.widget.entity.DragGrid;
import com.android.KnowingLife.ui.widget.entity.OtherGridView;
import com.android.KnowingLife.util.entity.StringUtil;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the TaskCallBack for the initial tag fetch; each tag post goes through a tagCallBack
 * wrapper that forwards here.
 */
public class AppMyInterestActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, TaskCallBack {
	private DragGrid userGridView; // 用户栏目对应的 gridview
	private OtherGridView otherGridView; // 其它栏目对应的 gridview
	DragAdapter userAdapter; // 用户栏目对应的 adapter，可以拖动
	OtherAdapter otherAdapter; // 其它栏目对应的 adapter
	List<MciDataDict> otherChannelList = new ArrayList<>(); // 其它栏目的数据集合

	private RelativeLayout rlAdd;
	private TextView tvChange;
	private TextView tvCount;
	private ImageView ivBack;

	private AppCenterEditDialog mDialog;
	List<MciDataDict> userChannelList = new ArrayList<>();// 用户栏目的数据集合


	/**
	 * True from the start to the end of a MoveAnim animation; onItemClick ignores every tap while
	 * it is set.
	 */
	boolean isMove = false;
	/**
	 * Name of the tag in the latest request. Tap handlers set it before posting, the animation
	 * code reads it to decide on a user-grid removal, and an empty value marks a placeholder.
	 */
	private String fname = "";
	/**
	 * Tells onSuccess which POST_SYS_USER_TAG request replied: 0 is an add from the dialog, 1 is
	 * an add from the other grid, 2 is a removal from the user grid. Each request's callback sets
	 * it and fname again to the values that request was sent with before its reply is handled.
	 */
	private int indexSelect;

	/**
	 * Number of real tags in the user list, not counting the nine placeholders. The add paths
	 * compare it with 9, and onSuccess moves it up or down.
	 */
	private int tagCount;
	/**
	 * Current page of the other grid for changeAgain; page 1 shows the whole list.
	 */
	int pageNum = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_my_interest_activity);
		initView();
		// When online, the user grid is built only after the fetch replies, through onSuccess or a
		// failure callback calling initUserData. Offline, it is built at once with no real tags.
		if(UserUtil.isNetworkConnected(this)){
			getUserTag();
		}else{
			initUserData();
		}
		// Runs right after the fetch is started, so the other grid is filled from the database
		// without waiting for the network.
		initData();
	}


	/**
	 * 
	 * 获取用户兴趣标签
	 * 
	 */
	private void getUserTag() {
		GetWebResult.getWebResultByCallBack(this,
				GetWebResult.TASK_ID_LIST.METHOD_GET_SYS_USER_TAG, null, this);
	}
	/**
	 * 
	 * 初始化本地兴趣标签数据
	 * 
	 */
	private void initData() {

		otherChannelList = new DBSiteAndMemberOperation().getInterestType();
		MciDataDict strOther = new MciDataDict();
		// Appends the same blank-named object twelve times as placeholders, so the number of real
		// other tags is size() - 12.
		for (int i = 0; i < 12; i++) {
			strOther.setFName("");
			otherChannelList.add(strOther);
		}
		otherAdapter = new OtherAdapter(this, otherChannelList);
		otherGridView.setAdapter(otherAdapter);
		otherGridView.setOnItemClickListener(this);
		// Paging is enabled only when the database gave at least one tag, that is, when the list
		// is longer than its twelve placeholders.
		if (otherChannelList.size() - 12 > 0) {
			tvChange.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					changeAgain();
				}
			});
		}

	}

	/**
	 * 
	 * 初始化网络用户标签
	 * 
	 */
	private void initUserData() {
		// Runs after any fetched tags were appended to userChannelList, so the nine placeholders,
		// all one object, come after the real tags.
		MciDataDict str = new MciDataDict();
		for (int i = 0; i < 9; i++) {
			str.setFName("");
			userChannelList.add(str);
		}
		// Placeholders are subtracted to count real tags: three fetched tags give a size of 12, so
		// the counter reads "(3/9)" and tagCount is 3.
		int userCount = userChannelList.size() - 9;
		tvCount.setText("(" + userCount + "/" + "9)");
		this.tagCount = userCount;
		userAdapter = new DragAdapter(AppMyInterestActivity.this,
				userChannelList);
		userGridView.setAdapter(userAdapter);
		userGridView.setOnItemClickListener(this);
	}

	/**
	 * 
	 * 初始化组建
	 * 
	 */
	private void initView() {
		userGridView = (DragGrid) findViewById(R.id.userGridView);
		otherGridView = (OtherGridView) findViewById(R.id.otherGridView);
		rlAdd = (RelativeLayout) findViewById(R.id.main_fragement_app_center_add);
		tvCount = (TextView) findViewById(R.id.my_category_tip_text);
		tvChange = (TextView) findViewById(R.id.more_category_text_change);
		ivBack = (ImageView) findViewById(R.id.main_fragement_app_center_bind_phone_back);
		rlAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				addInterest();
			}
		});
		
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AppMyInterestActivity.this.finish();
			}
		});

	}

	/**
	 * 添加兴趣标签
	 */
	private void addInterest() {
		mDialog = new AppCenterEditDialog(this,
				R.style.MyDialog,
				getString(R.string.user_center_string_edit_user_interest),
				"请输入标签名（限2-4个字）：", "",new EditDialogListener() {
					@Override
					public void onEditSure(String content) {
						// With nine tags already present, this shows a toast and closes the dialog
						// without sending anything.
						if (tagCount < 9) {
							if (!content.equals("")) {
								boolean isName = StringUtil.isChineseByStr(content
										.toString());
								// When StringUtil.isChineseByStr is true the minimum is 2
								// characters, otherwise 4; a 3-character input is sent only in the
								// first case. A rejected input returns before any dismiss, so the
								// dialog stays open.
								if (isName) {
									if (content.length() < 2) {
										ToastUtil.showToast("最少输入2个字符");
										return;
									}
								} else {
									if (content.length() < 4) {
										ToastUtil.showToast("最少输入4个字符");
										return;
									}
								}
								indexSelect = 0;
								fname = content;
								List<Object> list = new ArrayList<Object>();
								list.add(content);
								// 1 asks the service to add the tag. The removal path sends -1.
								list.add(1);
								GetWebResult
										.getWebResultByCallBack(
												AppMyInterestActivity.this,
												GetWebResult.TASK_ID_LIST.METHOD_POST_SYS_USER_TAG,
												list, tagCallBack(0, content));
								mDialog.dismiss();
							}

							// An empty input just closes the dialog.
							mDialog.dismiss();
						}else{
							ToastUtil.showToast("只能添加9个");
							mDialog.dismiss();
						}
					}

					@Override
					public void onEditCancel() {
						mDialog.dismiss();
					}
				});
		mDialog.show();

	}

	/**
	 * 点击ITEM栏目显示或隐藏
	 */
	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, long id) {
		if (isMove) {
			return;
		}
		switch (parent.getId()) {
		case R.id.userGridView:

			// Takes a bitmap copy of the tapped cell to animate; the start position is read from
			// the cell's text view.
			final ImageView moveImageView = getView(view);
			if (moveImageView != null) {
				TextView newTextView = (TextView) view
						.findViewById(R.id.text_item);
				final int[] startLocation = new int[2];
				newTextView.getLocationInWindow(startLocation);
				final MciDataDict channel = ((DragAdapter) parent.getAdapter())
						.getItem(position);
				// Placeholder cells have blank names, so tapping one does nothing.
				if (channel.getFName().equals("")) {
					return;
				}

				// The request body is the tag name followed by -1; the add paths send 1 instead.
				List<Object> list = new ArrayList<Object>();
				list.add(channel.getFName());
				list.add(-1);
				fname = channel.getFName();
				indexSelect = 2;
				GetWebResult.getWebResultByCallBack(this,
						GetWebResult.TASK_ID_LIST.METHOD_POST_SYS_USER_TAG,
						list, tagCallBack(2, fname));

				// The animation and the grid update wait 50 ms on a Handler created on the UI
				// thread. Any exception there is swallowed and skips the rest of the step.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						try {
							int[] endLocation = new int[2];
							otherGridView.getChildAt(0);
							MoveAnim(moveImageView, startLocation, endLocation,
									channel, userGridView);
							if (fname.equals("")) {
								return;
							} else {
								// setRemove(position) is called here and userAdapter.remove()
								// later, in MoveAnim's onAnimationEnd. That callback cannot run
								// before this runnable returns, because the animation starts on a
								// later draw.
								userAdapter.setRemove(position);
							}
						} catch (Exception localException) {
							return;
						}

					}
				}, 50L);
			}
			break;
		case R.id.otherGridView:
			// Same snapshot steps as the user grid, but the request asks to add the tag.
			final ImageView moveImageView1 = getView(view);
			if (moveImageView1 != null) {
				TextView newTextView = (TextView) view
						.findViewById(R.id.text_item);
				final int[] startLocation = new int[2];
				newTextView.getLocationInWindow(startLocation);
				final MciDataDict channel = ((OtherAdapter) parent.getAdapter())
						.getItem(position);

				List<Object> list = new ArrayList<Object>();
				list.add(channel.getFName());
				list.add(1);
				fname = channel.getFName();
				if (fname.equals("")) {
					return;
				} else {
					// At nine tags no request is sent, yet the animation below still runs;
					// onSuccess checks the limit again before adding.
					if (tagCount < 9) {
						indexSelect = 1;
						GetWebResult
								.getWebResultByCallBack(
										this,
										GetWebResult.TASK_ID_LIST.METHOD_POST_SYS_USER_TAG,
										list, tagCallBack(1, fname));
					}
				}
				new Handler().postDelayed(new Runnable() {
					public void run() {
						try {
							int[] endLocation = new int[2];
							MoveAnim(moveImageView1, startLocation,
									endLocation, channel, otherGridView);

						} catch (Exception localException) {
							return;
						}

					}
				}, 50L);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 点击增加项目到用户栏目
	 */
	private void MoveAnim(View moveView, int[] startLocation,
			int[] endLocation, final MciDataDict moveChannel,
			final GridView clickGridView) {

		int[] initLocation = new int[2];
		moveView.getLocationInWindow(initLocation);
		// Adds a full-size LinearLayout over the window's decor view, and the snapshot is placed
		// in it. onAnimationEnd removes both, which is what takes the overlay off the screen.
		final ViewGroup moveViewGroup = getMoveViewGroup();
		final View mMoveView = getMoveView(moveViewGroup, moveView,
				initLocation);
		// Both callers pass a fresh endLocation of {0, 0}, so the move goes from the tapped cell's
		// text position to the window's top-left corner.
		TranslateAnimation moveAnimation = new TranslateAnimation(
				startLocation[0], endLocation[0], startLocation[1],
				endLocation[1]);
		// With zero duration and fill-after, the snapshot jumps straight to the end position and
		// stays there until the end callback removes it.
		moveAnimation.setDuration(0L);
		AnimationSet moveAnimationSet = new AnimationSet(true);
		moveAnimationSet.setFillAfter(true);
		moveAnimationSet.addAnimation(moveAnimation);
		mMoveView.startAnimation(moveAnimationSet);
		// The listener is attached after startAnimation; the animation only runs on a later draw,
		// so the start and end callbacks still arrive.
		moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
				isMove = true;
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				moveViewGroup.removeView(mMoveView);
				((ViewGroup) getWindow().getDecorView()).removeView(moveViewGroup);
				// A DragGrid here is the user grid, so the other grid is refreshed and, unless
				// fname is blank, userAdapter.remove() is called. Any other grid only refreshes
				// the user grid, whose data onSuccess may have changed.
				if (clickGridView instanceof DragGrid) {
					otherAdapter.notifyDataSetChanged();
					if (!fname.equals("")) {
					userAdapter.remove();
					}
				} else {
					userAdapter.notifyDataSetChanged();
				}
				isMove = false;
			}
		});
	}

	/**
	 * 判断换一批后界面显示
	 */
	private void changeAgain() {
		// Pages cover only the real entries, that is, size minus the twelve placeholders, rounded
		// up. For example, 30 real tags give 30 / 12 = 2 remainder 6, so three pages, while 24
		// give exactly two.
		int perPageNum = 12;
		int pageCount = 1;
		if ((otherChannelList.size() - 12) % perPageNum == 0) {
			pageCount = (otherChannelList.size() - 12) / perPageNum;
		} else {
			pageCount = (otherChannelList.size() - 12) / perPageNum + 1;
		}
		pageNum++;

		// Past the last page, paging wraps back to page 1.
		if (pageNum > pageCount) {
			pageNum = pageCount;
			pageNum = 1;
		}
		// Page 1 shows the whole list, placeholders included, in a new adapter.
		if (pageNum == 1) {
			otherAdapter = new OtherAdapter(this, otherChannelList);
			otherGridView.setAdapter(otherAdapter);
		} else {
			// Later pages copy indices (pageNum - 1) * 12 up to pageNum * 12 - 1 of the full list,
			// bounded by its size. With 30 real tags, page 2 takes 12..23 and page 3 takes 24..35,
			// the last six of which are placeholders.
			List<MciDataDict> flightPageList = new ArrayList<MciDataDict>();
			for (int i = (pageNum - 1) * perPageNum; i < otherChannelList.size()
					&& i < pageNum * perPageNum; i++) {
				if (pageNum > 0) {
					flightPageList.add(otherChannelList.get(i));
				} else {
					continue;
				}
			}
			otherAdapter = new OtherAdapter(this, flightPageList);
			otherGridView.setAdapter(otherAdapter);
		}

	}

	/**
	 * 获取移动的VIEW，放入对应ViewGroup布局容器
	 */
	private View getMoveView(ViewGroup viewGroup, View view, int[] initLocation) {
		// The snapshot is added to the overlay with zero-size LinearLayout parameters.
		viewGroup.addView(view);
		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
				0, 0);
		view.setLayoutParams(mLayoutParams);
		return view;
	}

	/**
	 * 创建移动的ITEM对应的ViewGroup布局容器
	 */
	private ViewGroup getMoveViewGroup() {
		ViewGroup moveViewGroup = (ViewGroup) getWindow().getDecorView();
		LinearLayout moveLinearLayout = new LinearLayout(this);
		moveLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
		moveViewGroup.addView(moveLinearLayout);
		return moveLinearLayout;
	}

	/**
	 * 获取点击的Item的对应View
	 */
	private ImageView getView(View view) {
		// The cache is rebuilt and copied with Bitmap.createBitmap before it is disabled, so the
		// ImageView shows the cell as it is currently drawn.
		view.destroyDrawingCache();
		view.setDrawingCacheEnabled(true);
		Bitmap cache = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);
		ImageView iv = new ImageView(this);
		iv.setImageBitmap(cache);
		return iv;
	}

	@Override
	public void onTaskStart(GetWebResult.TASK_ID_LIST task_id) {

	}

	@Override
	public void onFail(GetWebResult.TASK_ID_LIST task_id, String errMsg) {
		// A failed fetch still builds the user grid, with placeholders only; a failed post only
		// shows the message.
		if (task_id == GetWebResult.TASK_ID_LIST.METHOD_GET_SYS_USER_TAG) {
			initUserData();
		}
		ToastUtil.showToast(errMsg);
	}

	@Override
	public void onNoWeb(GetWebResult.TASK_ID_LIST task_id) {
		// Called for any task, including tag posts forwarded by tagCallBack, and each call builds
		// the user grid.
		initUserData();
		ToastUtil.showToast(getResources().getString(R.string.string_net_err));

	}

	@Override
	public void onPasswordError(GetWebResult.TASK_ID_LIST task_id, String errMsg) {
		// Like onNoWeb, this applies to any task and calls initUserData each time.
		initUserData();
		ToastUtil.showToast(errMsg);
	}

	@Override
	public void onTaskEnd(GetWebResult.TASK_ID_LIST task_id) {

	}

	/**
	 * Passes the replies of one POST_SYS_USER_TAG request on to this activity, with the
	 * indexSelect and fname that the request was sent with.
	 */
	private TaskCallBack tagCallBack(final int index, final String name) {
		return new TaskCallBack() {
			@Override
			public void onTaskStart(GetWebResult.TASK_ID_LIST task_id) {
				AppMyInterestActivity.this.onTaskStart(task_id);
			}

			@Override
			public void onFail(GetWebResult.TASK_ID_LIST task_id, String errMsg) {
				AppMyInterestActivity.this.onFail(task_id, errMsg);
			}

			@Override
			public void onNoWeb(GetWebResult.TASK_ID_LIST task_id) {
				AppMyInterestActivity.this.onNoWeb(task_id);
			}

			@Override
			public void onPasswordError(GetWebResult.TASK_ID_LIST task_id, String errMsg) {
				AppMyInterestActivity.this.onPasswordError(task_id, errMsg);
			}

			@Override
			public void onTaskEnd(GetWebResult.TASK_ID_LIST task_id) {
				AppMyInterestActivity.this.onTaskEnd(task_id);
			}

			@Override
			public void onSuccess(GetWebResult.TASK_ID_LIST task_id, Object retObject) {
				indexSelect = index;
				fname = name;
				AppMyInterestActivity.this.onSuccess(task_id, retObject);
			}
		};
	}

	@Override
	public void onSuccess(GetWebResult.TASK_ID_LIST task_id, Object retObject) {
		// The add cases write dataDictList to the local database.
		MciDataDict dataDict = new MciDataDict();
		List<MciDataDict> dataDictList = new ArrayList<MciDataDict>();
		switch (task_id) {
		case METHOD_POST_SYS_USER_TAG:
			switch (indexSelect) {
			// A typed tag is stored locally, appended to the user grid and counted; the nine-tag
			// limit was checked when the dialog was confirmed.
			case 0:
				dataDict.setFName(fname);
				dataDictList.add(dataDict);
				new DBSiteAndMemberOperation()
						.insertOrUpdateInterestFromService(dataDictList);
				userAdapter.addItem(dataDict);
				tagCount++;

				tvCount.setText("(" + tagCount + "/" + "9)");

				userAdapter.notifyDataSetChanged();
				break;
			case 1:
				if (fname.equals("")) {
					return;
				} else {
					// The limit is checked again because tagCount only grows when replies arrive.
					// Two quick taps at eight tags both get sent, and the second reply is refused
					// with a toast.
					if (tagCount < 9) {
						dataDict.setFName(fname);
						dataDictList.add(dataDict);
						new DBSiteAndMemberOperation()
								.insertOrUpdateInterestFromService(dataDictList);
						tagCount++;
						// The shown count is kept within 0..9 even if tagCount leaves that range.
						if (tagCount > 9) {
							tvCount.setText("(" + 9 + "/" + "9)");
						} else if (tagCount < 0) {
							tvCount.setText("(" + 0 + "/" + "9)");
						} else {
							tvCount.setText("(" + tagCount + "/" + "9)");
						}

						userAdapter.addItem(dataDict);
						userAdapter.notifyDataSetChanged();
					}else{
						ToastUtil.showToast("只能添加9个");
					}
				}
				break;
			case 2:
				dataDict.setFName(fname);
				if (fname.equals("")) {
					return;
				} else {
					dataDictList.add(dataDict);

					// The removed tag leaves the local database and the counter here; its cell
					// leaves the user grid in MoveAnim.
					new DBSiteAndMemberOperation()
							.deleteInterestIsSelect(fname);
					tagCount--;
					if (tagCount > 9) {
						tvCount.setText("(" + 9 + "/" + "9)");
					} else if (tagCount < 0) {
						tvCount.setText("(" + 0 + "/" + "9)");
					} else {
						tvCount.setText("(" + tagCount + "/" + "9)");
					}

				}
				break;
			default:
				return;
			}
			break;
		case METHOD_GET_SYS_USER_TAG:
			// The fetch reply is taken as a list of tag names, and each becomes a MciDataDict
			// appended before initUserData adds the placeholders. A null or empty reply gives a
			// grid of placeholders only.
			List<String> userTagStr = (List<String>) retObject;
			if (userTagStr != null && userTagStr.size() > 0) {
				for (int i = 0; i < userTagStr.size(); i++) {
					MciDataDict dataDicts = new MciDataDict();
					String str = userTagStr.get(i);
					dataDicts.setFName(str);
					userChannelList.add(dataDicts);
				}
			}
			initUserData();
			break;
		default:
			break;
		}
	}

}
