/*
 * Shows a three-tab hall of busy-season help posts: news, hot and the user's own. Each tab is a
 * pull-to-refresh XListView page inside a ViewPager. Tab switches, pull-down, pull-up and resume
 * all end in GetCcBusinessHelpList, which sends one paged web request at a time through the shared
 * task field. The TaskCallBack methods then fill or extend the current tab's list. The shared
 * isRefresh flag decides whether a reply replaces the tab's list or is appended to it, and per-tab
 * first-load flags make each tab load once until it is pulled or reset. Adding a post needs login
 * and binding, and the own-posts tab needs binding before it requests anything.
 */
package com.android.KnowingLife.xfxc.BusySeason.Activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.KnowingLife.component.BusinessAssist.ProjectMatching.ProjectMatchingPagerAdapter;
import com.android.KnowingLife.component.ContactGroup.XFXCSiteFindingSiteActivity;
import com.android.KnowingLife.data.bean.localbean.DialogListener;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpPost;
import com.android.KnowingLife.thirdpart.ccp.EmoticonUtil;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.activity.LoginActivity;
import com.android.KnowingLife.ui.widget.dialog.NormalTextDialog;
import com.android.KnowingLife.ui.widget.listview.XListView;
import com.android.KnowingLife.ui.widget.listview.XListView.IXListViewListener;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.util.program.ExitApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.BusySeason.Adapter.BusySeason_Main_HelpList_Adapter;
import com.android.KnowingLife.xfxc.BusySeason.Task.GetCcBusySeasonHelpTask;
import com.android.KnowingLife.xfxc.BusySeason.bean.MciHvBusyMutualList;
import com.android.KnowingLife.xfxc.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/***
 * 农忙互助大厅页面
 * 
 */
public class BusySeasonMainActivity extends BaseActivity implements
		OnClickListener, IXListViewListener, OnPageChangeListener,
		TaskCallBack {
	/**
	 * Read in onResume and GetCcBusinessHelpList, and cleared after every successful list reply;
	 * while it is set, loads show the list's header instead of the progress dialog.
	 */
	public static boolean isChanged = false;
	/**
	 * Set by the item click listeners to the index (0, 1, 2) of the tab whose row was opened.
	 */
	public static int isor = 0;
	ProjectMatchingPagerAdapter machingAdapter;
	TextView news, hot, me, titmsg;
	ImageView back;
	/**
	 * adapter is whichever tab adapter was last built or notified; the per-tab fields keep each
	 * tab's adapter so appended pages notify the right list.
	 */
	BusySeason_Main_HelpList_Adapter adapter, newAdapter, hotAdapter, meAdapter;
	/**
	 * Non-null while a list request is outstanding; every callback path and a tab switch set it
	 * back to null so the next request can start.
	 */
	private GetCcBusySeasonHelpTask task;
	/**
	 * Holds the most recent login or bind prompt so its negative button can dismiss it.
	 */
	private NormalTextDialog dialog;
	/**
	 * isRefresh and isHasData are shared by all three tabs, because only the tab in currentTab is
	 * loaded at any time.
	 */
	private boolean isRefresh = true, isFirstGetNew = true, isFirstGetHot = true,
			isFirstGetMine = true, isHasData = true;
	private ViewPager viewPager;
	private LinearLayout newlistempty, hotlistempty;
	private ProgressDialog progressDialog;
	private Handler mHandler;
	private XListView newlist, hotlist, melist;
	private TextView melistnull;
	/**
	 * Backing lists for the three tabs; each adapter is built on the same list object, so
	 * appending here and notifying is enough to show a new page.
	 */
	private List<MciHvBusyMutualList> data, hotdata, medata;
	private ImageView addhelp;
	private ImageView myhelp;
	/**
	 * currentTab is the current tab (0 news, 1 hot, 2 me) and Type is the matching request code (1, 2,
	 * 0). Each tab keeps its own page counter. pagesize is the page length requested, and it is
	 * also used to detect the last page.
	 */
	private int Type = 1, pagesize = 10, currentTab = 0, newpage = 1, hotpage = 1,mepage=1 ;
	private boolean jkl = false;
	/**
	 * Re-read from preferences in initView and onResume; when false the own-posts tab sends no
	 * request.
	 */
	public boolean isBind;
	/**
	 * Sent as the second request parameter only for the own-posts tab; the other tabs send null
	 * there.
	 */
	private String scode = "";
	/**
	 * Makes the login or bind prompt on the own-posts tab appear at most once per activity
	 * instance.
	 */
	public boolean isShow = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.busyseasonmain);
		ExitApplication.getInstance().addOtherActivity(this);
		initView();
		// The initial load is the news tab (currentTab 0, Type 1), page 1.
		GetCcBusinessHelpList(1);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press while the progress dialog shows only closes the dialog; the response still
		// arrives later and fills the list. Any other back press finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
				return false;
			} else {
				finish();
			}
			return false;
		}
		return false;
	}

	private void initView() {
		isBind = SharedPreferencesUtil.getBooleanValueByKey("checkUserisBind",
				false);
		scode = SharedPreferencesUtil.getStringValueByKey("getCheckUserBind",
				"");
		jkl = true;

		EmoticonUtil.initEmoji();
		mHandler = new Handler();
		data = new ArrayList<MciHvBusyMutualList>();
		hotdata = new ArrayList<MciHvBusyMutualList>();
		medata = new ArrayList<MciHvBusyMutualList>();
		// 设置标题栏按钮和文字
		titmsg = (TextView) findViewById(R.id.business_mainlist_item_titlemsg);
		myhelp = (ImageView) findViewById(R.id.mybusyseasonhelp);
		myhelp.setOnClickListener(this);
		addhelp = (ImageView) findViewById(R.id.business_mainlist_item_layout_add);
		addhelp.setOnClickListener(this);
		news = (TextView) findViewById(R.id.business_mainlist_item_text_news);
		news.setOnClickListener(this);
		hot = (TextView) findViewById(R.id.business_mainlist_item_text_hot);
		hot.setOnClickListener(this);
		me = (TextView) findViewById(R.id.business_mainlist_item_text_me);
		me.setOnClickListener(this);
		back = (ImageView) findViewById(R.id.business_mainlist_item_layout_back);
		back.setOnClickListener(this);

		// Must run before the lookups below, which take the three page views from machingAdapter
		// in the order news, hot, me.
		initViewpager();
		// news
		LinearLayout layout1 = (LinearLayout) machingAdapter.getData().get(0);
		newlist = (XListView) layout1
				.findViewById(R.id.business_mainlist_item_newlist);
		newlistempty = (LinearLayout) layout1
				.findViewById(R.id.ll_newlist_nodata_or_err_my);
		// hot
		LinearLayout layout2 = (LinearLayout) machingAdapter.getData().get(1);
		hotlist = (XListView) layout2
				.findViewById(R.id.business_mainlist_item_hotlist);
		hotlistempty = (LinearLayout) layout2
				.findViewById(R.id.ll_hotlist_nodata_or_err_my);

		// me
		LinearLayout layout3 = (LinearLayout) machingAdapter.getData().get(2);
		melist = (XListView) layout3
				.findViewById(R.id.business_mainlist_item_melist);
		melistnull = (TextView) layout3
				.findViewById(R.id.melist_nodata_or_err_my);

		// The activity is the refresh and load-more listener for all three lists, so those
		// callbacks act on whichever tab currentTab names.
		newlist.setPullLoadEnable(true);
		newlist.setXListViewListener(this);
		melist.setXListViewListener(this);

		melist.setPullLoadEnable(true);

		hotlist.setXListViewListener(this);
		hotlist.setPullLoadEnable(true);

		// Each list has its own click listener because each reads a different backing list.
		newlist.setOnItemClickListener(listener);
		hotlist.setOnItemClickListener(listener2);
		melist.setOnItemClickListener(listener3);

	}

	@Override
	protected void onResume() {
		myhelp.setVisibility(View.VISIBLE);
		isBind = SharedPreferencesUtil.getBooleanValueByKey("checkUserisBind",
				false);
		scode = SharedPreferencesUtil.getStringValueByKey("getCheckUserBind",
				"");
		super.onResume();
		// A change resets every tab, but only the current tab reloads now; the others reload when
		// selected, since their first-load flags are true again. If the own-posts tab is open and
		// not yet loaded, for example because binding was missing, it retries here once isBind may
		// have changed.
		if (isChanged) {
			// Page counters restart at 1 when the lists are reloaded.
			newpage = 1;
			hotpage = 1;
			mepage = 1;
			isFirstGetNew = true;
			isFirstGetHot = true;
			isFirstGetMine = true;
			onRefresh();
		} else if (currentTab == 2 && isFirstGetMine) {
			onRefresh();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Sends one page request for the tab selected by currentTab (0 news, 1 hot, 2 me). Only one request
	 * runs at a time: while task is non-null this call does nothing, and the callbacks set task
	 * back to null. The first load of a tab shows a blocking progress dialog. Later loads, and any
	 * load while isChanged is set, use the list's own refresh header instead.
	 */
	private void GetCcBusinessHelpList(int page) {
		// A call made while a request is running is dropped; the caller's page counter is not
		// rolled back.
		if (task == null) {
			if (currentTab == 0) {
				if (isFirstGetNew && !isChanged) {
					if (progressDialog == null) {
						progressDialog = ProgressDialog.show(this, null,
								"正在获取数据...");
						progressDialog.setCanceledOnTouchOutside(true);
					}
				} else {
					newlist.setSelection(0);
					newlist.refreshFirst();
				}
			}
			if (currentTab == 1) {
				if (isFirstGetHot && !isChanged) {
					if (progressDialog == null) {
						progressDialog = ProgressDialog.show(this, null,
								"正在获取数据...");
						progressDialog.setCanceledOnTouchOutside(true);
					}
				} else {
					hotlist.setSelection(0);
					hotlist.refreshFirst();
				}
			}
			if (currentTab == 2) {
				// Without binding the method returns before any dialog, request or task
				// assignment, so isFirstGetMine stays true and a later visit or resume retries.
				if (!isBind)
					return;
				if (isFirstGetMine && !isChanged) {
					if (progressDialog == null) {
						progressDialog = ProgressDialog.show(this, null,
								"正在获取数据...");
						progressDialog.setCanceledOnTouchOutside(true);
					}
				} else {
					melist.setSelection(0);
					melist.refreshFirst();
				}
			}

			WebHttpPost.initWebData(BusySeasonMainActivity.this);
			// Parameters in order are Type, scode or null, page and pagesize. For example, the
			// first news page sends [1, null, 1, 10] and the third own-posts page sends [0, scode,
			// 3, 10].
			List<Object> objList = new ArrayList<Object>();
            objList.add(Type);
			if (currentTab == 2) {
				Log.i("scode", scode);
               objList.add(scode);
            } else {
                objList.add(null);
            }
			objList.add(page);
			objList.add(pagesize);
			// Stored so that later calls are blocked and a tab switch can cancel this request.
			task = (GetCcBusySeasonHelpTask) GetWebResult.getWebResultByCallBack(
					BusySeasonMainActivity.this,
					TASK_ID_LIST.METHOD_GET_BusySeasonHelp_LIST_TASK, objList,
					BusySeasonMainActivity.this);
		}
	}

	/**
	 * The inflation order fixes the page indexes used by currentTab, onPageSelected and the
	 * lookups in initView.
	 */
	private void initViewpager() {
		viewPager = (ViewPager) findViewById(R.id.business_mainlist_item_viewPager);
		List<View> data = new ArrayList<View>();
		data.add(getLayoutInflater().inflate(R.layout.business_new_page, null));
		data.add(getLayoutInflater().inflate(R.layout.business_hot_page, null));
		data.add(getLayoutInflater().inflate(R.layout.business_me_page, null));
		machingAdapter = new ProjectMatchingPagerAdapter(data);
		viewPager.setAdapter(machingAdapter);
		viewPager.setOnPageChangeListener(this);
	}

	/**
	 * Restyles the three tab labels for the selected position and requests page 1 only on a tab's
	 * first visit. After that the tab keeps its loaded rows until pulled.
	 */
	@SuppressLint("NewApi")
	private void onColumnSelected(int position) {
		peekDeco();
		// A request still running for the previous tab is cancelled, so its result cannot fill
		// the newly selected tab.
		if (task != null) {
			task.cancel(true);
			task = null;
			// Undoes the interrupted request's effect. A cancelled refresh marks the tab as not
			// loaded, so it reloads on the next visit. A cancelled load-more steps its counter
			// back: newpage 3 becomes 2, and the next pull-up asks for page 3 again.
			if (currentTab == 0) { if (isRefresh) isFirstGetNew = true; else newpage--; }
			if (currentTab == 1) { if (isRefresh) isFirstGetHot = true; else hotpage--; }
			if (currentTab == 2) { if (isRefresh) isFirstGetMine = true; else mepage--; }
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			// currentTab still names the old tab here, so this stops that list's header and
			// footer.
			onLoad(isHasData);
		}
		if (position == 0) {
			news.setBackgroundResource(R.drawable.ic_tabpager_indicator_sel);
			news.setTextColor(getResources().getColor(
					R.color.activity_font_color_blue));
			hot.setBackgroundResource(R.drawable.bgfffffff);
			hot.setTextColor(getResources().getColor(
					R.color.media_radioGroup_text_color_black));
			me.setBackgroundResource((R.drawable.bgfffffff));
			me.setTextColor(getResources().getColor(
					R.color.media_radioGroup_text_color_black));
			currentTab = 0;
			if (isFirstGetNew) {
				isHasData = true;
				isRefresh = true;
				Type = 1;
				GetCcBusinessHelpList(1);
			}
		} else if (position == 1) {
			news.setBackgroundResource((R.drawable.bgfffffff));
			news.setTextColor(getResources().getColor(
					R.color.media_radioGroup_text_color_black));
			me.setBackgroundResource((R.drawable.bgfffffff));
			me.setTextColor(getResources().getColor(
					R.color.media_radioGroup_text_color_black));
			hot.setBackgroundResource(R.drawable.ic_tabpager_indicator_sel);
			hot.setTextColor(getResources().getColor(
					R.color.activity_font_color_blue));
			currentTab = 1;
			if (isFirstGetHot) {
				isHasData = true;
				isRefresh = true;
				Type = 2;
				GetCcBusinessHelpList(1);
			}
		} else if (position == 2) {
			news.setBackgroundResource((R.drawable.bgfffffff));
			news.setTextColor(getResources().getColor(
					R.color.media_radioGroup_text_color_black));
			me.setBackgroundResource((R.drawable.ic_tabpager_indicator_sel));
			me.setTextColor(getResources().getColor(
					R.color.activity_font_color_blue));
			hot.setBackgroundResource((R.drawable.bgfffffff));
			hot.setTextColor(getResources().getColor(
					R.color.media_radioGroup_text_color_black));
			currentTab = 2;
			if (isFirstGetMine) {
				isHasData = true;
				isRefresh = true;
				Type = 0;
				GetCcBusinessHelpList(1);
			}

			// Shown after the request call, so a bound user sees the tab load while an unbound
			// user gets the bind prompt and no request.
			if (isShow) {
				if (!UserUtil.isUserLogin()) {
					showIsLoginDialog();
				} else if (!isBind) {
					showIsBindDialog();
				}
				isShow = false;
			}
		}
	}

	@Override
	public void onTaskStart(TASK_ID_LIST task_id) {

	}

	@Override
	public void onFail(TASK_ID_LIST task_id, String errMsg) {
		// A null message leaves the dialog, task and list indicators untouched.
		if (errMsg != null) {
			Toast.makeText(this, errMsg, Toast.LENGTH_LONG).show();
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}

			// Clearing task lets the next refresh or load-more send a request.
			if (task != null && task.getStatus() != Status.FINISHED) {
				task.cancel(true);
				task = null;
			}
			if (currentTab == 0) {
				newlist.stopRefresh();
				newlist.stopLoadMore(isHasData);
			}
			if (currentTab == 1) {
				hotlist.stopRefresh();
				hotlist.stopLoadMore(isHasData);
			}
			if (currentTab == 2) {
				melist.stopRefresh();
				melist.stopLoadMore(isHasData);
			}

		}
	}

	@Override
	public void onNoWeb(TASK_ID_LIST task_id) {
		// The current tab's list is replaced by its empty layout, whatever rows it already held.
		switch (currentTab) {
		case 0:
			newlist.setVisibility(View.GONE);
			newlistempty.setVisibility(View.VISIBLE);
			break;
		case 1:
			hotlist.setVisibility(View.GONE);
			hotlistempty.setVisibility(View.VISIBLE);
			break;
		case 2:
			melist.setVisibility(View.GONE);
			melistnull.setVisibility(View.VISIBLE);
			break;
		}

		Toast.makeText(this, getString(R.string.task_no_web_tip),
				Toast.LENGTH_LONG).show();
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}

		if (task != null && task.getStatus() != Status.FINISHED) {
			task.cancel(true);
			task = null;
		}

		if (currentTab == 0) {
			newlist.stopRefresh();
			newlist.stopLoadMore(isHasData);
		}
		if (currentTab == 1) {
			hotlist.stopRefresh();
			hotlist.stopLoadMore(isHasData);
		}
		if (currentTab == 2) {
			melist.stopRefresh();
			melist.stopLoadMore(isHasData);
		}

	}

	@Override
	public void onPasswordError(TASK_ID_LIST task_id, String errMsg) {
	}

	@Override
	public void onTaskEnd(TASK_ID_LIST task_id) {
	}

	@Override
	public void onSuccess(TASK_ID_LIST task_id, Object retObject) {
		// A null result counts as no network. onLoad(false) turns off loading more for the current
		// tab, and the first-load flags and isChanged are left as they were.
		if (retObject == null) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}

			if (task != null && task.getStatus() != Status.FINISHED) {
				task.cancel(true);
				task = null;
			}
			onLoad(false);
			ToastUtil.show(this, "无网络信号");
		} else {
			if (task_id == TASK_ID_LIST.METHOD_GET_BusySeasonHelp_LIST_TASK) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
					progressDialog = null;
				}

				if (task != null && task.getStatus() != Status.FINISHED) {
					task.cancel(true);
					task = null;
				}
				MciResult result = (MciResult) retObject;
				List<MciHvBusyMutualList> mBusinessList = (List<MciHvBusyMutualList>) result
						.getContent();
				// isRefresh was set by whichever path started the request: true for tab selection,
				// resume and pull-down, false for pull-up.
				if (isRefresh) {
					if (mBusinessList != null && mBusinessList.size() > 0) {
						switch (currentTab) {
						case 0:
							newlist.setVisibility(View.VISIBLE);
							newlistempty.setVisibility(View.GONE);
							data.clear();
							data.addAll(mBusinessList);
							// A fresh adapter is built on each refresh and stored both as the
							// current adapter and as this tab's adapter for later appends.
							adapter = newAdapter = new BusySeason_Main_HelpList_Adapter(BusySeasonMainActivity.this, data,
									android.R.layout.simple_list_item_1);
							newlist.setAdapter(adapter);

							adapter.notifyDataSetChanged();
							break;
						case 1:
							hotlist.setVisibility(View.VISIBLE);
							hotlistempty.setVisibility(View.GONE);
							hotdata.clear();
							hotdata.addAll(mBusinessList);
							adapter = hotAdapter = new BusySeason_Main_HelpList_Adapter(BusySeasonMainActivity.this,
									hotdata, android.R.layout.simple_list_item_1);
							hotlist.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							break;
						case 2:
							melist.setVisibility(View.VISIBLE);
							melistnull.setVisibility(View.GONE);
							medata.clear();
							medata.addAll(mBusinessList);
							adapter = meAdapter = new BusySeason_Main_HelpList_Adapter(BusySeasonMainActivity.this,
									medata, android.R.layout.simple_list_item_1);
							melist.setAdapter(adapter);
							adapter.notifyDataSetChanged();
							break;
						}

						// A short page is taken as the last page. With pagesize 10, a reply of 7
						// sets isHasData false and onLoad stops load-more. A full page of 10
						// leaves it on, and a later empty page ends it.
						if (mBusinessList.size() < pagesize) {
							isHasData = false;
						}
					} else {
						// An empty first page hides the list behind the empty layout; isHasData
						// stays true.
						switch (currentTab) {
						case 0:
							newlist.setVisibility(View.GONE);
							newlistempty.setVisibility(View.VISIBLE);
							break;
						case 1:
							hotlist.setVisibility(View.GONE);
							hotlistempty.setVisibility(View.VISIBLE);
							break;
						case 2:
							melist.setVisibility(View.GONE);
							melistnull.setVisibility(View.VISIBLE);
							break;
						}

					}
				} else {
					// Appended rows go into the tab's backing list. The tab's adapter is notified
					// if a refresh has already built it.
					if (mBusinessList != null && mBusinessList.size() > 0) {
						if (currentTab == 0) {
							data.addAll(mBusinessList);
							adapter = newAdapter;
						}
						if (currentTab == 1) {
							hotdata.addAll(mBusinessList);
							adapter = hotAdapter;
						}
						if (currentTab == 2) {
							medata.addAll(mBusinessList);
							adapter = meAdapter;
						}
						if (adapter != null)
							adapter.notifyDataSetChanged();
					} else {
						isHasData = false;
						Toast.makeText(this, "没有更多", Toast.LENGTH_LONG).show();
					}
				}
				// A tab is marked as loaded only after a successful reply, so failed or cancelled
				// first loads repeat on the next visit.
				if (currentTab == 0) {
					if (isFirstGetNew) {
						isFirstGetNew = false;
					}
				}
				if (currentTab == 1) {
					if (isFirstGetHot) {
						isFirstGetHot = false;
					}
				}
				if (currentTab == 2) {
					if (isFirstGetMine) {
						isFirstGetMine = false;
					}
				}
				isChanged = false;
				onLoad(isHasData);
			}
		}
	}

	/**
	 * Stops the current tab's pull-down header, passes isha to stopLoadMore to say whether more
	 * pages may follow, and stamps the refresh time as the local date string.
	 */
	private void onLoad(boolean isha) {
		if (currentTab == 0) {
			newlist.stopRefresh();
			newlist.stopLoadMore(isha);
			newlist.setRefreshTime(new Date().toLocaleString());
		}
		if (currentTab == 1) {
			hotlist.stopRefresh();
			hotlist.stopLoadMore(isha);
			hotlist.setRefreshTime(new Date().toLocaleString());
		}
		if (currentTab == 2) {
			melist.stopRefresh();
			melist.stopLoadMore(isha);
			melist.setRefreshTime(new Date().toLocaleString());
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * Tab label clicks reach this too, because onClick moves the pager with setCurrentItem.
	 */
	@Override
	public void onPageSelected(int position) {
		onColumnSelected(position);
	}

	@Override
	public void onRefresh() {
		newlist.setPullLoadEnable(true);
		hotlist.setPullLoadEnable(true);
		melist.setPullLoadEnable(true);
		isRefresh = true;
		isHasData = true;
		peekDeco();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Only the current tab's counter is reset, and Type is recomputed from the tab: 1
				// news, 2 hot, 0 own posts.
				if (currentTab == 0) {
					newpage = 1;
					currentTab = 0;
					Type = 1;
				}
				if (currentTab == 1) {
					hotpage = 1;
					currentTab = 1;
					Type = 2;
				}
				if (currentTab == 2) {
					mepage = 1;
					currentTab = 2;
					Type = 0;
				}
				GetCcBusinessHelpList(1);
			}
		}, 0);
	}

	@Override
	public void onLoadMore() {
		peekDeco();
		// The next page is requested after 2000 ms, unless a request is still running. The counter
		// is incremented before the call, so the first load-more after a reset asks for page 2.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// If a request is already running when the delay ends, this pull-up sends nothing
				// and leaves the counters as they are.
				if (task != null) return;
				isRefresh = false;
				isHasData = true;
				if (currentTab == 0) {
					currentTab = 0;
					Type = 1;
					GetCcBusinessHelpList(++newpage);
				}
				if (currentTab == 1) {
					currentTab = 1;
					Type = 2;
					GetCcBusinessHelpList(++hotpage);
				}
				if (currentTab == 2) {
					currentTab = 2;
					Type = 0;
					GetCcBusinessHelpList(++mepage);
				}

			}
		}, 2000);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.business_mainlist_item_layout_back:
			finish();
			break;
		case R.id.business_mainlist_item_text_news:
			viewPager.setCurrentItem(0);
			break;
		case R.id.business_mainlist_item_text_hot:
			viewPager.setCurrentItem(1);
			break;
		case R.id.business_mainlist_item_text_me:
			viewPager.setCurrentItem(2);
			break;
		// Adding a post needs both login and binding; opening the user's own posts needs only
		// login.
		case R.id.business_mainlist_item_layout_add:
			if (!UserUtil.isUserLogin()) {
				showIsLoginDialog();
			} else if (!isBind) {
				showIsBindDialog();
			} else {
				intent = new Intent();
				intent.setClass(BusySeasonMainActivity.this,
						BusySeasonAddActivity.class);
				startActivityForResult(intent, 0);
			}
			break;
		case R.id.mybusyseasonhelp:
			if (!UserUtil.isUserLogin()) {
				showIsLoginDialog();
			} else {
				intent = new Intent();
				intent.setClass(BusySeasonMainActivity.this,
						MyBusySeasonActivity.class);
				startActivityForResult(intent, 0);
			}
			break;

		}
	}

	@Override
	protected void onDestroy() {
		// Removing pending callbacks stops a delayed refresh or load-more runnable from firing
		// after the activity is gone.
		if (task != null && task.getStatus() != Status.FINISHED) {
			task.cancel(true);
			task = null;
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * List positions are offset by one here: the first row, clicked at position 1, opens
	 * data.get(0).
	 */
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
				long id) {
			peekDeco();
			// Switches currentTab to the clicked list's tab and records it in isor before the details
			// screen opens.
			isor = 0;
			currentTab = 0;
			// The row is passed as the serializable extra "data"; onActivityResult only forwards
			// to super, so resume handles any reload.
			Intent intent = new Intent(BusySeasonMainActivity.this, BusySeasonMainActivity_Details.class);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("data", data.get(pos - 1));
			intent.putExtras(mBundle);
			startActivityForResult(intent, 0);
		}
	};
	AdapterView.OnItemClickListener listener2 = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
				long id) {
			peekDeco();
			isor = 1;
			currentTab = 1;
			Intent intent = new Intent(BusySeasonMainActivity.this, BusySeasonMainActivity_Details.class);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("data", hotdata.get(pos - 1));
			intent.putExtras(mBundle);
			startActivityForResult(intent, 0);
		}
	};

	AdapterView.OnItemClickListener listener3 = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
				long id) {
			peekDeco();
			isor = 2;
			currentTab = 2;
			Intent intent = new Intent(BusySeasonMainActivity.this, BusySeasonMainActivity_Details.class);
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("data", medata.get(pos - 1));
			intent.putExtras(mBundle);
			startActivityForResult(intent, 0);
		}
	};

	/**
	 * 隐藏软键盘
	 */
	public void peekDeco() {
		// peekDecorView returns null before the window has a decor view, and then no keyboard is
		// hidden.
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Confirming opens the login screen and finishes this activity; cancelling only closes the
	 * prompt.
	 */
	private void showIsLoginDialog() {
		dialog = new NormalTextDialog(this, "提示", R.style.MyDialog,
				getString(R.string.unlogin_toast), "登录", "取消",
				new DialogListener() {
					@Override
					public void onPositive() {
						Intent i = new Intent(BusySeasonMainActivity.this,
								LoginActivity.class);
						startActivity(i);
						finish();
					}

					@Override
					public void onNegative() {
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	/**
	 * Confirming opens the site-finding screen without finishing this one. onResume re-reads
	 * isBind when the user comes back.
	 */
	private void showIsBindDialog() {
		dialog = new NormalTextDialog(this, "提示", R.style.MyDialog,
				getString(R.string.unbind_toast), "立即绑定", "稍后绑定",
				new DialogListener() {
					@Override
					public void onPositive() {
						Intent i = new Intent(BusySeasonMainActivity.this,
								XFXCSiteFindingSiteActivity.class);
						startActivity(i);
					}

					@Override
					public void onNegative() {
						dialog.dismiss();
					}
				});
		dialog.show();
	}

}
