/*
 * Shows a site's address book as a pull-to-refresh expandable list of member, directory and
 * child-site groups, with a breadcrumb bar for going into directories and sub-sites. It can also
 * show the same members as one pinyin-sorted list with a letter index. The list is always built
 * from the local database. A refresh, or entering a child site, starts a web download chain for
 * the current site: directory pages, then member pages, then relation pages if a user is logged
 * in. Each step starts the next from onSuccess, and a progress dialog is driven through mHandler.
 * The chain shares the page indices, progress_value, currentSiteListItem and the static
 * isSiteDirChanged flag.
 */
package com.android.KnowingLife.component.ContactGroup;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.KnowingLife.Basic.Helper.Share.SharedHelper;
import com.android.KnowingLife.component.ContactGroup.XFXCSiteDirExpandableAdapter.OnWidgetClickListener;
import com.android.KnowingLife.data.bean.localbean.ContentIcon;
import com.android.KnowingLife.data.bean.localbean.DialogListener;
import com.android.KnowingLife.data.bean.localbean.SiteDirListItem;
import com.android.KnowingLife.data.bean.localbean.SiteGroup;
import com.android.KnowingLife.data.bean.localbean.SiteListItem;
import com.android.KnowingLife.data.bean.localbean.SiteMemberDetail;
import com.android.KnowingLife.data.bean.webbean.MciSiteDirData;
import com.android.KnowingLife.data.bean.webbean.MciSiteMemberData;
import com.android.KnowingLife.data.bean.webbean.MciSiteMemberRel;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.data.threadweb.AddSiteMemberDetailInfoThread;
import com.android.KnowingLife.data.threadweb.ThreadPool;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpPost;
import com.android.KnowingLife.data.webservice.webtask.GetSiteDirTask;
import com.android.KnowingLife.data.webservice.webtask.GetSiteMemberRelTask;
import com.android.KnowingLife.data.webservice.webtask.XFXCGetHvSiteDataTask;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.widget.adapter.MenuAdapter;
import com.android.KnowingLife.ui.widget.dialog.NormalTextDialog;
import com.android.KnowingLife.ui.widget.dialog.PersonalInformationDialog;
import com.android.KnowingLife.ui.widget.entity.MyLetterView;
import com.android.KnowingLife.ui.widget.entity.MyLetterView.OnTouchingLetterChangedListener;
import com.android.KnowingLife.ui.widget.popupwindow.PopupMenu;
import com.android.KnowingLife.ui.widget.pulltorefresh.PinnedHeaderExpandableListView;
import com.android.KnowingLife.ui.widget.pulltorefresh.PinnedHeaderExpandableListView.OnHeaderUpdateListener;
import com.android.KnowingLife.ui.widget.pulltorefresh.PullToRefreshBase;
import com.android.KnowingLife.ui.widget.pulltorefresh.PullToRefreshBase.Mode;
import com.android.KnowingLife.ui.widget.pulltorefresh.PullToRefreshBase.OnPullEventListener;
import com.android.KnowingLife.ui.widget.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.android.KnowingLife.ui.widget.pulltorefresh.PullToRefreshBase.State;
import com.android.KnowingLife.ui.widget.pulltorefresh.PullToRefreshExpandableListView;
import com.android.KnowingLife.util.cache.AsyncImageLoader;
import com.android.KnowingLife.util.entity.CallUtil;
import com.android.KnowingLife.util.entity.DateUtil;
import com.android.KnowingLife.util.entity.PinyinComparator;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.StringUtil;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import net.sqlcipher.Cursor;

/**
 * Receives the web task results as TaskCallBack, and supplies the pinned group header through
 * OnHeaderUpdateListener. The group and child click methods of the interfaces are implemented, but
 * initData installs a separate child-click listener that does the real work.
 */
public class XFXCSiteMemberDirActivity extends BaseActivity implements TaskCallBack, OnChildClickListener,
		OnGroupClickListener, OnHeaderUpdateListener {
	/**
	 * Intent extra key whose Serializable value is the SiteListItem that initData reads as the
	 * root site.
	 */
	public static final String SHOW_MEMBER_DIR = "show_member_dir";
	/**
	 * Root site passed in by the intent; Home, back-to-root and the name-sort title all restore
	 * state from it.
	 */
	private SiteListItem mParentItem;
	private TextView mDirTitle;
	private ImageButton mBtnBack;
	private ImageButton mBtnTypeMenu;
	private ImageButton mBtnSearch;
	private RelativeLayout mBtnLL;
	/**
	 * Main list; its refreshable view is the PinnedHeaderExpandableListView that holds the
	 * adapter.
	 */
	private PullToRefreshExpandableListView mLvSite;
	/**
	 * Each task field works as a busy flag: getSiteDirListData and getSiteMemberListData start a
	 * request only while their field is null. The paging code clears the field before asking for
	 * the next page.
	 */
	private GetSiteDirTask mGetSiteDirTask;
	private XFXCGetHvSiteDataTask mGetSiteDataTask;
	private GetSiteMemberRelTask mGetSiteMemberRelTask;
	/** Set while the next relation page is asked for, which goes on from the time the last one stored. */
	private boolean isNextRelPage;

	private ImageButton mBtnHome;
	/**
	 * Static, so one menu is shared by every instance of this activity; it is set back to null on
	 * dismiss so that the next showPopup builds it again.
	 */
	private static PopupMenu popupWindow;
	private RelativeLayout mRLMenu;

	private RelativeLayout rl_site_member_sort;
	private ListView list_sitemembers;
	private XFXCSiteMemberSortAdapter siteMemberSortAdapter;
	/**
	 * Rows for the name-sorted view; queryMemberListSortData replaces it with a new list from the
	 * database each time.
	 */
	private List<SiteMemberDetail> siteMemberSortList;
	private PinyinComparator pinyinComparator;
	private MyLetterView right_letter;
	private TextView tvLetterDialog;

	/**
	 * Site whose data is being shown now; it changes as child sites and breadcrumbs are chosen,
	 * and each database query here filters by it.
	 */
	private String siteCode;
	private List<String> siteCodesForDir;
	private List<String> firstCodesForDir;
	private List<String> siteCodesForMember;
	private List<String> firstCodesForMember;
	/**
	 * Only ever holds the one site code of currentSiteListItem, refilled on each relation request.
	 */
	private List<String> siteCodesForMemberRel;
	private List<String> firstCodesForMemberRel;
	/**
	 * Breadcrumb stack; each map has the keys FSCode, typeId, FName, groupSite and groupUser. An
	 * empty typeId marks a site entry, and a non-empty one marks a directory inside the current
	 * site.
	 */
	private List<HashMap<String, Object>> listBtn;
	/**
	 * Data right code passed to the member and directory queries; it is reloaded from the site
	 * table when a site is entered or restored by Back.
	 */
	private int fDataRight;
	/**
	 * Directory id used to redraw the list after a download or a failure; onRefresh sets it from
	 * the top breadcrumb, or to empty at the root.
	 */
	private String typeID;
	/**
	 * Group headers and their child lists are kept in parallel, so index i of lGroup belongs with
	 * index i of lChild; getSiteDirDataFromDB always adds to both together.
	 */
	private List<SiteGroup> lGroup;
	private List<List<?>> lChild;
	private XFXCSiteDirExpandableAdapter adapter;

	PopupWindow largepop;

	/**
	 * Static and shared by all instances. While it is true, initListData will not start another
	 * automatic refresh, and a child-site click always downloads. It is reset when a download chain
	 * ends or fails.
	 */
	public static boolean isSiteDirChanged = false;
	public static final int RESULT_DOWNLOAD = 768;
    PersonalInformationDialog mPersonalDialog;
	private String firstSiteCode;
	/**
	 * Site being downloaded; the paging steps of the chain all read their codes and flags from it,
	 * so it must not change while a chain runs.
	 */
	private SiteListItem currentSiteListItem;
	private static final int REFRESH_PROGRESSBAR = 0x11;
	private static final int DISMISS_PROGRESSBAR = 0x12;
	public static final int SHOW_DIALOG = 0x14;
	private static final int REFRESH_PROGRESSBAR_MESSAGE = 0x13;
	public static final int NET_WORK_ERROR = 0x15;
	/**
	 * Extra member detail download is started after a helper update only while the stored member
	 * detail count is below this limit.
	 */
	private static int MAX_SITEMEMBERCOUNT = 10000;
	/**
	 * Page size of every request. A response holding exactly this many rows means more may follow,
	 * so the next page is asked for; any smaller count ends that stage.
	 */
	private static int DEFAULT_PAGESIZE = 1500;

	private ProgressDialog mypDialog;
	/**
	 * Progress summed over the chain's stages: each finished stage adds ceil(100 / 3f), which is
	 * 34, giving 34, 68 and then 102 after the relation stage.
	 */
	private int progress_value = 0;

	/**
	 * Remark flag of the root site, kept so that Home, Back and refresh can put fIsOpenRemark back
	 * after a child site changed it.
	 */
	private boolean firstIsOpenRemark = true;
	private boolean fIsOpenRemark = true;
	private boolean groupSite;
	private boolean groupUser;
	private NormalTextDialog dialog;
	/**
	 * Runs on the main thread. It is also given to ContactDownLoadHelper, so messages from that
	 * helper's thread update the progress dialog here.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFRESH_PROGRESSBAR:

				if (mypDialog != null && mypDialog.isShowing()) {

					// A non-zero arg1 is taken as the progress value itself. With arg1 zero the
					// progress is read from obj as a decimal string and rounded up, so "45.2" sets
					// 46, while an empty string leaves the bar as it is.
					if (msg.arg1 != 0) {
						mypDialog.setProgress(msg.arg1);
					} else {
						if (!(msg.obj).equals("")) {
							int progress = (int) Math.ceil(Double
									.valueOf(((String) msg.obj)));
							mypDialog.setProgress(progress);
						}
					}
				}
				break;
			case REFRESH_PROGRESSBAR_MESSAGE:
				if (mypDialog != null && mypDialog.isShowing()) {

					String  txt = (String) msg.obj;
					mypDialog.setMessage(txt);
				}
				break;
			case DISMISS_PROGRESSBAR:

				// Only acts while the dialog is on screen. Once the user has chosen background
				// download, mypDialog is null and this whole block, including the list reload, is
				// skipped.
				if (mypDialog != null && mypDialog.isShowing()) {
					mypDialog.dismiss();
					mypDialog = null;
					progress_value = 0;
					// arg1 of 1 shows the completion toast; dismissProgress in this class leaves
					// arg1 at 0, so only other senders of this message can cause it.
					if (msg.arg1 == 1) {
						ToastUtil.showToast("更新完成");
					}
					int updateSiteMemberCount = 0;
					// obj, when present, is the count of updated members as a decimal string;
					// dismissProgress sends no obj, so the count stays 0 and no detail thread
					// starts.
					if (msg.obj != null) {
						updateSiteMemberCount = Integer
								.valueOf((String) msg.obj);
					}
					int allSiteMemberDetailListCount = new DBService()
							.getAllSiteMemberDetailsCount();
					// Example: 12 members updated with 3000 stored details starts the detail
					// thread for the current site. With 0 updated, or 10000 stored, it does not
					// start.
					if (updateSiteMemberCount > 0
							&& allSiteMemberDetailListCount < MAX_SITEMEMBERCOUNT) {
						ThreadPool.getThreadPoolService().execute(
								new AddSiteMemberDetailInfoThread(
										currentSiteListItem.getFSCode()));
					}
					// Redraws the current site at its top level from the database after any
					// dismissal that ran.
					getSiteDirDataFromDB("");
				}
				break;
			case NET_WORK_ERROR:

				// alertDialog is set only while the dialog is shown, so a second network-error
				// message does not stack another dialog on top.
				if (alertDialog == null) {
					alertDialog = new NormalTextDialog(
							XFXCSiteMemberDirActivity.this, "提示",
							R.style.MyDialog, "当前网络出现异常，是否继续下载？", "继续下载",
							"取消", new DialogListener() {
								// Continue asks the helper to go on with its download, then drops
								// the dialog so that a later error can show a new one.
								@Override
								public void onPositive() {
									if (downLoadHelper != null) {
										downLoadHelper.continueDownLoad();
									}
									if (alertDialog != null) {
										alertDialog.dismiss();
										alertDialog = null;
									}
								}

								// Cancel stops the helper's download and drops the reference, so a
								// later error message finds no helper to continue.
								@Override
								public void onNegative() {
									if (alertDialog != null) {
										alertDialog.dismiss();
										alertDialog = null;
										if (downLoadHelper != null) {
											downLoadHelper
													.setDownLoading(false);
											downLoadHelper = null;
										}
									}

								}
							});
					alertDialog.show();
				}
				break;
			case SHOW_DIALOG:
				// Builds a dialog only if none exists; the settings below are applied to a reused
				// one too.
				if (mypDialog == null) {
					mypDialog = new ProgressDialog(
							XFXCSiteMemberDirActivity.this);
				}
				mypDialog.setTitle("提示");
				mypDialog.setMessage("开始准备下载数据");
				mypDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				// The button only hides the dialog; the download goes on, and later progress
				// messages find mypDialog null and do nothing.
				mypDialog.setButton("在后台下载",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								mypDialog.dismiss();
								mypDialog = null;
							}
						});
				// Not cancelable, so Back cannot close the dialog; only the button or a dismiss
				// message can.
				mypDialog.setCancelable(false);
				mypDialog.show();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Sent as a message so that it can be called from task callbacks while the dialog is touched
	 * only inside handleMessage.
	 */
	private void publishProgress(int arg1) {
		Message msg = mHandler.obtainMessage();
		msg.what = REFRESH_PROGRESSBAR;
		msg.arg1 = arg1;
		mHandler.sendMessage(msg);
	}

	
	private void setProgressMessage(String txt) {
		Message msg = mHandler.obtainMessage();
		msg.what = REFRESH_PROGRESSBAR_MESSAGE;
		msg.obj = txt;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * Sends no arg1 and no obj, so handling it closes the dialog and reloads the list without a
	 * toast or a detail thread.
	 */
	private void dismissProgress() {
		Message msg = mHandler.obtainMessage();
		msg.what = DISMISS_PROGRESSBAR;
		mHandler.sendMessage(msg);
	}
	/**
	 * Dialog shown on a network error from the helper; it is null whenever no such dialog is open.
	 */
	private NormalTextDialog alertDialog;
	/**
	 * Helper that does the first download of the root site on its own thread; it is created in
	 * initListData and cleared when the user cancels after a network error.
	 */
	private ContactDownLoadHelper downLoadHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before initData, because initData sets listeners and text on the views
		// that initView looks up.
		setContentView(R.layout.site_member_dir_layout);
		initView();
		initData();
	}

	/**
	 * Page numbers of the directory and member stages; DownChildSiteDir and onRefresh set both
	 * back to 0 before a chain starts.
	 */
	private int SiteDirpageIndex = 0;
	private int SiteDatapageIndex = 0;

	private void initView() {
		mDirTitle = (TextView) findViewById(R.id.site_member_dir_title);
		mBtnBack = (ImageButton) findViewById(R.id.site_member_dir_back);
		mBtnTypeMenu = (ImageButton) findViewById(R.id.site_member_dir_menu);
		mBtnSearch = (ImageButton) findViewById(R.id.site_member_dir_search);
		mBtnLL = (RelativeLayout) findViewById(R.id.site_member_dir_buttons_ll);
		mLvSite = (PullToRefreshExpandableListView) findViewById(R.id.site_member_dir_lv);
		// The child-click listener set here is later replaced in initData, because an
		// ExpandableListView keeps one child-click listener.
		mLvSite.getRefreshableView().setOnHeaderUpdateListener(this);
		mLvSite.getRefreshableView().setOnChildClickListener(this);
		mLvSite.getRefreshableView().setOnGroupClickListener(this);
		mBtnHome = (ImageButton) findViewById(R.id.btn_home);
		mRLMenu = (RelativeLayout) findViewById(R.id.site_member_dir_menu_rl);

		rl_site_member_sort = (RelativeLayout) findViewById(R.id.site_member_dir_sort_layout_list);
		list_sitemembers = (ListView) findViewById(R.id.site_member_dir_list_member);
		right_letter = (MyLetterView) findViewById(R.id.site_member_dir_right_letter);
		tvLetterDialog = (TextView) findViewById(R.id.site_member_dir_dialog);
	}

	/**
	 * Reads the root site from the intent, copies its flags into the working fields, wires the
	 * buttons and lists, and ends with initListData. That final call draws the stored data and may
	 * start a download or a refresh.
	 */
	private void initData() {
		SharedHelper.getInstance().configPlatforms(this);
		// The cast expects the extra to be a SiteListItem; every later use of mParentItem depends
		// on it being present.
		mParentItem = (SiteListItem) getIntent().getSerializableExtra(
				SHOW_MEMBER_DIR);
		currentSiteListItem = mParentItem;
		mDirTitle.setText(mParentItem.getFName());
		siteCode = mParentItem.getFSCode();
		firstSiteCode = mParentItem.getFSCode();
		firstIsOpenRemark = mParentItem.getFIsOpenRemark();
		fIsOpenRemark = firstIsOpenRemark;
		groupSite = mParentItem.getFIsGroupSite();
		fDataRight = mParentItem.getFDataRightCode();
		groupUser = mParentItem.isFIsGroupUser();
		mypDialog = new ProgressDialog(this);
		siteCodesForDir = new ArrayList<String>();
		firstCodesForDir = new ArrayList<String>();
		siteCodesForMember = new ArrayList<String>();
		firstCodesForMember = new ArrayList<String>();
		siteCodesForMemberRel = new ArrayList<String>();
		firstCodesForMemberRel = new ArrayList<String>();
		pinyinComparator = new PinyinComparator();
		siteMemberSortList = new ArrayList<SiteMemberDetail>();
		mBtnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mBtnSearch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent toSiteSearch = new Intent(XFXCSiteMemberDirActivity.this,
						SiteSearchActivity.class);
				startActivity(toSiteSearch);
			}
		});

		mBtnTypeMenu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showPopup();
			}
		});

		// Home clears every breadcrumb and restores all the root site's fields before it redraws,
		// so that no child-site rights or flags are left in effect.
		mBtnHome.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listBtn.clear();
				showButtonList();
				siteCode = firstSiteCode;
				groupSite = mParentItem.getFIsGroupSite();
				groupUser = mParentItem.isFIsGroupUser();
				fDataRight = mParentItem.getFDataRightCode();
				fIsOpenRemark = firstIsOpenRemark;
				getSiteDirDataFromDB("");
			}
		});
		listBtn = new ArrayList<HashMap<String, Object>>();
		lGroup = new ArrayList<SiteGroup>();
		lChild = new ArrayList<List<?>>();
		// The adapter holds lGroup and lChild themselves, not copies, so clearing and refilling
		// them followed by notifyDataSetChanged redraws the list.
		adapter = new XFXCSiteDirExpandableAdapter(
				XFXCSiteMemberDirActivity.this, lGroup, lChild, mLvSite);
		adapter.setOnWidgetClickListener(new OnWidgetClickListener() {

			@Override
			public void onImageHeadClick(String FHeadBigURL) {
				showLargeIMG(FHeadBigURL);
			}
		});
		// Only pulling down from the top starts a refresh, and the list can still be scrolled
		// while one is running.
		mLvSite.setScrollingWhileRefreshingEnabled(true);
		mLvSite.setMode(Mode.PULL_FROM_START);
		mLvSite.getRefreshableView().setAdapter(adapter);

		// Only on the pull-to-refresh state does it put the current time, in the resource's
		// format, into the last-updated label.
		mLvSite.setOnPullEventListener(new OnPullEventListener<PinnedHeaderExpandableListView>() {

			public void onPullEvent(
					PullToRefreshBase<PinnedHeaderExpandableListView> refreshView,
					State state, Mode direction) {
				if (state.equals(State.PULL_TO_REFRESH)) {
					SimpleDateFormat format = new SimpleDateFormat(
							getString(R.string.site_main_list_month_day_hour_mm));
					String date = format.format(new Date());
					String last_update_time = getString(R.string.site_main_list_pull_last_update_time_label);
					String label = last_update_time + date;
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
							label);
				}
			}
		});

	
		mLvSite.setOnRefreshListener(new OnRefreshListener<PinnedHeaderExpandableListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<PinnedHeaderExpandableListView> refreshView) {
						// All four branches make the same request for the site shown, from its first
						// pages. They differ only in typeID, which is reloaded from the database
						// after the download. With no breadcrumbs, the root site code and remark
						// flag are restored.
						for (SiteListItem item : new DBService().getSiteListItem()) {
							// Picks the stored row whose code equals siteCode; the last match
							// wins, and with no match the previous currentSiteListItem is kept.
							currentSiteListItem = item.getFSCode().equals(siteCode) ? item : currentSiteListItem;
						}
						// Both page numbers go back to 0 so that the new chain starts from the
						// first page of each stage.
						SiteDirpageIndex = SiteDatapageIndex = 0;
						// isMemberList comes from the last database draw; with an empty stack and
						// isMemberList false, neither of the first three tests holds, so the
						// fourth branch handles it.
						if (listBtn.size()>= 1&&!isMemberList) {
							typeID = listBtn.get(listBtn.size() -  1).get("typeId").toString();
							getSiteDirListData(currentSiteListItem.getFSCode(),
									currentSiteListItem.getIType() == 0 ? 1 : 2,
									currentSiteListItem.getFOldRightCode(),
									currentSiteListItem.getFNewRightCode(),
									currentSiteListItem.getFSiteType() == 2,
									SiteDirpageIndex, DEFAULT_PAGESIZE,currentSiteListItem.isFIsNeedRedown());
						} else if(isMemberList&&listBtn.size() == 0){
					 
							typeID = "";
							siteCode = firstSiteCode;
							fIsOpenRemark = firstIsOpenRemark;
							getSiteDirListData(currentSiteListItem.getFSCode(),
									currentSiteListItem.getIType() == 0 ? 1 : 2,
									currentSiteListItem.getFOldRightCode(),
									currentSiteListItem.getFNewRightCode(),
									currentSiteListItem.getFSiteType() == 2,
									SiteDirpageIndex, DEFAULT_PAGESIZE,currentSiteListItem.isFIsNeedRedown());
						}else if (isMemberList&&listBtn.size() >= 1) {
							typeID = listBtn.get(listBtn.size() -  1).get("typeId").toString();
							getSiteDirListData(currentSiteListItem.getFSCode(),
									currentSiteListItem.getIType() == 0 ? 1 : 2,
									currentSiteListItem.getFOldRightCode(),
									currentSiteListItem.getFNewRightCode(),
									currentSiteListItem.getFSiteType() == 2,
									SiteDirpageIndex, DEFAULT_PAGESIZE,currentSiteListItem.isFIsNeedRedown());
						} else if (listBtn.size() == 0) {
							typeID = "";
							siteCode = firstSiteCode;
							fIsOpenRemark = firstIsOpenRemark;
							getSiteDirListData(currentSiteListItem.getFSCode(),
									currentSiteListItem.getIType() == 0 ? 1 : 2,
									currentSiteListItem.getFOldRightCode(),
									currentSiteListItem.getFNewRightCode(),
									currentSiteListItem.getFSiteType() == 2,
									SiteDirpageIndex, DEFAULT_PAGESIZE,currentSiteListItem.isFIsNeedRedown());
						}
					}
				});
		// A tap in the name-sorted list opens the detail screen with the member as it came from
		// the database, without the remark lookup the main list makes.
		list_sitemembers.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				SiteMemberDetail siteMemberDetail = (SiteMemberDetail) siteMemberSortAdapter
						.getItem(position);
				Intent toDetail = new Intent(XFXCSiteMemberDirActivity.this,
						XFXCSiteMemberDetailInfoActivity.class);
				Bundle bdl = new Bundle();
				bdl.putSerializable(
						"site_member_detailinfo_activity_show",
						siteMemberDetail);
				toDetail.putExtras(bdl);
				startActivity(toDetail);
			}
		});

		// Installs the listener that actually handles child taps; it switches on the group flag
		// set by getSiteDirDataFromDB: 0 member, 1 directory, 2 child site.
		mLvSite.getRefreshableView().setOnChildClickListener(new OnChildClickListener() { 

							@Override
							public boolean onChildClick(
									ExpandableListView parent, View v,
									int groupPosition, int childPosition,
									long id) {
								switch (lGroup.get(groupPosition).getFlag()) {
								case 0:
									SiteMemberDetail siteMemberDetail = (SiteMemberDetail) lChild
											.get(groupPosition).get(childPosition);
									Intent toDetail = new Intent(
											XFXCSiteMemberDirActivity.this,
											XFXCSiteMemberDetailInfoActivity.class);
									Bundle bdl = new Bundle();
									// Looked up only while the flag is still true, so once a
									// member's directory reports remarks closed, fIsOpenRemark
									// stays false for later taps until a site change restores it.
									if (fIsOpenRemark) {
										fIsOpenRemark = new DBService()
												.getFIsOpenRemarkBySCodeAndFSDID(
														siteMemberDetail
																.getFSCode(),
														siteMemberDetail
																.getFSDID());
									}
									siteMemberDetail
											.setFIsOpenRemark(fIsOpenRemark);
									bdl.putSerializable(
											"site_member_detailinfo_activity_show",
											siteMemberDetail);
									toDetail.putExtras(bdl);
									startActivity(toDetail);
									break;
								case 1:
									SiteDirListItem siteDirListItem = (SiteDirListItem) lChild
											.get(groupPosition).get(childPosition);
									// Leaf and non-leaf directories are handled alike: the
									// directory is pushed as a breadcrumb with its id as typeId,
									// and the list is redrawn for that directory.
									if (siteDirListItem.isFIsLeaf()) {
										addSwitchButton("",
												siteDirListItem.getFName(),
												siteDirListItem.getFSDID(),
												groupSite, groupUser);
										getSiteDirDataFromDB(siteDirListItem
												.getFSDID());
									} else {
										addSwitchButton("",
												siteDirListItem.getFName(),
												siteDirListItem.getFSDID(),
												groupSite, groupUser);
										getSiteDirDataFromDB(siteDirListItem
												.getFSDID());
									}
									break;
								case 2:
									final SiteListItem siteListItem = (SiteListItem) lChild
											.get(groupPosition).get(childPosition);
									// A child site is entered only if its status code is 2 or its
									// IType is 2; any other site shows the contact dialog instead.
									if (siteListItem.getFStatusCode() == 2
											|| siteListItem.getIType() == 2) {
										groupSite = siteListItem.getFIsGroupSite();
										siteCode = siteListItem.getFSCode();
										fDataRight = siteListItem.getFDataRightCode();
										fIsOpenRemark = siteListItem.getFIsOpenRemark();
										// Rights and flags are read again from the stored site
										// row; with several rows the last one wins, and with none
										// the values from the list item stay.
										Cursor siteCursor = new DBService()
												.getSiteInfoListBysiteCode(siteCode);
										while (siteCursor.moveToNext()) {
											fDataRight = siteCursor.getInt(siteCursor
													.getColumnIndex("FDataRightCode"));
											fIsOpenRemark = siteCursor.getInt(siteCursor
													.getColumnIndex("FIsOpenRemark")) == 1 ? true
													: false;
											groupUser = siteCursor.getInt(siteCursor
													.getColumnIndex("FIsGroupUser")) == 1 ? true
													: false;
										}
										siteCursor.close();
										addSwitchButton(siteListItem.getFSCode(),
												siteListItem.getFName(), "",
												groupSite, groupUser);

										// Java groups this as (no dir time AND no member time) OR
										// right codes differ. A site never downloaded, or one
										// whose rights changed, is marked for download.
										if ((siteListItem.getFDirLastGetTime() == null || siteListItem
												.getFDirLastGetTime().equals(""))
												&& (siteListItem
														.getFMemberLastGetTime() == null || siteListItem
														.getFMemberLastGetTime().equals(
																""))
												|| siteListItem.getFOldRightCode() != siteListItem.getFNewRightCode()) {
											isSiteDirChanged = true;
										}
										// The flag is static and may already be true from a
										// running chain, in which case the child site is
										// downloaded even if it was fetched before.
										if (isSiteDirChanged) {
											DownChildSiteDir(siteListItem);
											typeID = "";
										} else {
											getSiteDirDataFromDB("");
										}
									} else {

										// The message joins the audit text resource with the
										// site's link phone, and the positive choice dials a
										// number.
										dialog = new NormalTextDialog(
												XFXCSiteMemberDirActivity.this, "提示",
												R.style.MyDialog,
												getString(R.string.site_member_dir_audit)
														+ siteListItem.getFLinkPhone(),
												"立即联系", "以后再说",
												new DialogListener() {
													@Override
													public void onPositive() {
														// With no link phone, the digits taken from the memo
														// are dialled instead.
														if (siteListItem
																.getFLinkPhone() == null) {
															String num = StringUtil
																	.getNumbers(siteListItem
																			.getFMemo());
															CallUtil.DialPhone(
																	XFXCSiteMemberDirActivity.this,
																	num);
														} else {
															CallUtil.DialPhone(
																	XFXCSiteMemberDirActivity.this,
																	siteListItem
																			.getFLinkPhone());
														}
													}

													@Override
													public void onNegative() {
														dialog.dismiss();
													}
												});
										dialog.show();
									}
									break;
								default:
									break;
								}
								return false;
							}
						});
		initListData();
	}
	/**
	 * Shows the large head image in a focusable popup in the middle of the screen; a tap on the
	 * image closes it, and so does a touch outside it.
	 */
	private void showLargeIMG(String FHeadBigUrl) {
		DisplayMetrics dm = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(dm); 
		int screenWidth = dm.widthPixels;
		LinearLayout layout = new LinearLayout(this);
		// The box is square at four fifths of the screen width, so a 1080-pixel-wide screen gives
		// 864 by 864.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				screenWidth * 4 / 5, screenWidth * 4 / 5);
		layoutParams.setMargins(10,10,10,10);
		layout.setBackgroundResource(R.color.transparent_gray);
		ImageView iv = new ImageView(this);
		LinearLayout.LayoutParams iv_params = new LinearLayout.LayoutParams(
				screenWidth-50, LinearLayout.LayoutParams.WRAP_CONTENT);
		iv.setLayoutParams(iv_params);
		AsyncImageLoader asy = new AsyncImageLoader(this
				.getApplicationContext());
		asy.LoadImage(iv, FHeadBigUrl,
				R.drawable.icon_more_account_head, 180,
				180, 6f);
		iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				largepop.dismiss();
			}
		});
		// The params given to addView replace iv_params, so the image is laid out in the square
		// box.
		layout.addView(iv, layoutParams);
		largepop = new PopupWindow(layout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,true);
		// A background drawable is set so that outside touches can close the popup.
		largepop.setBackgroundDrawable(new BitmapDrawable());
		largepop.setOutsideTouchable(true);
		largepop.showAtLocation(layout, Gravity.CENTER, 0, 0);
	}
	List<String> arrPhoneNumVlistList = new ArrayList<String>();
	/**
	 * True when the last database draw found members directly under the current site or directory;
	 * onRefresh uses it to pick its branch.
	 */
	private boolean isMemberList=false;
	/**
	 * Starts a fresh download chain for a child site. It makes the site current, resets the page
	 * indices and progress, and shows the progress dialog before it asks for the first directory
	 * page.
	 */
	private void DownChildSiteDir(SiteListItem siteListItem) {
		currentSiteListItem=siteListItem;
		SiteDirpageIndex = SiteDatapageIndex = 0;
		progress_value = 0;
		if (mypDialog == null) {
			mypDialog = new ProgressDialog(this);
		}
		mypDialog.setTitle("提示");
		mypDialog.setMessage("开始准备下载数据");
		mypDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mypDialog.setButton("在后台下载",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						mypDialog.dismiss();
						mypDialog = null;
					}
				});
		mypDialog.setCancelable(false);
		mypDialog.show();
		// Right after show() the dialog is on screen, so the message naming the site being
		// downloaded always replaces the starting text here.
		if (mypDialog != null && mypDialog.isShowing()) {
			mypDialog.setMessage("当前" + currentSiteListItem.getFName()
					+ ",正在下载");
		}
		getSiteDirListData(currentSiteListItem.getFSCode(),
				currentSiteListItem.getIType() == 0 ? 1 : 2,
				currentSiteListItem.getFOldRightCode(),
				currentSiteListItem.getFNewRightCode(),
				currentSiteListItem.getFSiteType() == 2, SiteDirpageIndex,
				DEFAULT_PAGESIZE,currentSiteListItem.isFIsNeedRedown());
	}

	/**
	 * Builds the adapter and its head-image listener only once, then refills the rows from the
	 * database and attaches the letter index.
	 */
	private void initListMemberSortData() {
		if (siteMemberSortAdapter == null) {
			siteMemberSortAdapter = new XFXCSiteMemberSortAdapter(
					XFXCSiteMemberDirActivity.this, siteMemberSortList);
			siteMemberSortAdapter
					.setOnImageHeadClickListener(new XFXCSiteMemberSortAdapter.OnImageHeadClickListener() {
							@Override
							public void onImageHeadClick(String FHeadBigURL) {
								showLargeIMG(FHeadBigURL);
							}
						});
			list_sitemembers.setAdapter(siteMemberSortAdapter);
		}
		queryMemberListSortData();
		right_letter.setTextView(tvLetterDialog);
		right_letter
				.setOnTouchingLetterChangedListener(new LetterListViewListener());
	}

	/**
	 * Jumps the sorted list to the first row of the touched letter; the adapter gives -1 when no
	 * row has that letter, and then the list does not move.
	 */
	private class LetterListViewListener implements
			OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(String s) {
			int position = siteMemberSortAdapter.getPositionForSection(s
					.charAt(0));
			if (position != -1) {
				list_sitemembers.setSelection(position);
			}
		}
	}

	/**
	 * 下拉菜单
	 */
	private void showPopup() {

		// Both branches show the menu under the type-menu button, offset 15 pixels down; only the
		// first builds it.
		if (popupWindow == null) {
			popupWindow = initPopupMenu(popupWindow);
			popupWindow.showAsDropDown(mBtnTypeMenu, 0, 15);
		} else {
			popupWindow.showAsDropDown(mBtnTypeMenu, 0, 15);
		}
	}

	/**
	 * The argument is not read; a new menu is always built and returned, with its two entries for
	 * type sort and name sort.
	 */
	private PopupMenu initPopupMenu(PopupMenu popupWindow) {
		List<ContentIcon> list = new ArrayList<ContentIcon>();
		list.add(new ContentIcon(R.string.site_member_dir_type_sort,
				R.drawable.icon_moremenu_category, 0));
		list.add(new ContentIcon(R.string.site_member_dir_name_sort,
				R.drawable.icon_moremenu_name, 1));
		popupWindow = new PopupMenu(this, R.layout.menu_select, list,
				new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View view,
							int arg2, long arg3) {
						MenuAdapter.MenuItems item = (MenuAdapter.MenuItems) view.getTag();
						String itemName = item.mName.getText().toString();
						// The choice is matched by the shown item text against the string
						// resources. Type sort shows the grouped list and the root title; name
						// sort shows the sorted list and loads it.
						if (itemName
								.equals(getString(R.string.site_member_dir_type_sort))) {
							mRLMenu.setVisibility(View.VISIBLE);
							mLvSite.setVisibility(View.VISIBLE);
							rl_site_member_sort.setVisibility(View.GONE);
							mDirTitle.setText(mParentItem.getFName());
						}
						if (itemName
								.equals(getString(R.string.site_member_dir_name_sort))) {
							mRLMenu.setVisibility(View.GONE);
							mLvSite.setVisibility(View.GONE);
							rl_site_member_sort.setVisibility(View.VISIBLE);
							initListMemberSortData();
						}
						// Closing also sets the static menu to null, so each choice leads to a
						// rebuilt menu on the next open.
						closedpopupWindow();
					}
				});
		return popupWindow;
	}

	/**
	 * 关闭下拉菜单
	 */
	private void closedpopupWindow() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}
	/**
	 * Any touch that reaches the activity closes an open menu before normal handling.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
		return super.onTouchEvent(event);
	}
	
	/**
	 * Opens the member card dialog. Its button opens the detail screen for the member stored in
	 * the clicked view's tag, with the same remark lookup as a member tap in the main list.
	 */
	private void showPersonalDialog(SiteMemberDetail siteMemberDetail) {
		mPersonalDialog = new PersonalInformationDialog(
				XFXCSiteMemberDirActivity.this, siteMemberDetail,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent toDetail = new Intent(
								XFXCSiteMemberDirActivity.this,
								XFXCSiteMemberDetailInfoActivity.class);
						Bundle bdl = new Bundle();
						SiteMemberDetail siteMemberItem = (SiteMemberDetail) v
								.getTag();
						if (fIsOpenRemark) {
							fIsOpenRemark = new DBService()
									.getFIsOpenRemarkBySCodeAndFSDID(
											siteMemberItem.getFSCode(),
											siteMemberItem.getFSDID());
						}
						siteMemberItem.setFIsOpenRemark(fIsOpenRemark);
						bdl.putSerializable(
								"site_member_detailinfo_activity_show",
								siteMemberItem);
						toDetail.putExtras(bdl);
						startActivity(toDetail);
						mPersonalDialog.dismiss();
					}
				});
		mPersonalDialog.show();
	}

	/**
	 * 动态标题栏
	 * 
	 * @param code
	 * @param name
	 * @param typeId
	 */
	private synchronized void addSwitchButton(String code, String name,
			String typeId, boolean isgroupSite, boolean isgroupUser) {
		// A new breadcrumb is added unless it matches the top one on code, typeId and name; only
		// the top is compared, so an equal entry lower in the stack does not block it. The bar is
		// redrawn in both cases.
		boolean canAdd = true;
		if (listBtn.size() > 0) {
			int pre = listBtn.size() - 1;
			if (listBtn.get(pre).get("FSCode").equals(code)
					&& listBtn.get(pre).get("typeId").equals(typeId)
					&& listBtn.get(pre).get("FName").equals(name)) {
				canAdd = false;
			} else {
				canAdd = true;
			}
		}
		if (canAdd) {
			HashMap<String, Object> current = new HashMap<String, Object>();
			current.put("FSCode", code);
			current.put("typeId", typeId);
			current.put("FName", name);
			current.put("groupSite", isgroupSite);
			current.put("groupUser", isgroupUser);
			listBtn.add(current);
		}
		showButtonList();
	}

	@SuppressLint({ "ResourceAsColor", "NewApi" })
	private void showButtonList() {
		if (listBtn != null) {
			mBtnLL.removeAllViews();
			for (int i = 0; i < listBtn.size(); i++) {
				RadioButton mItem = new RadioButton(this);
				mItem.setId(i + 1);
				mItem.setBackgroundResource(R.drawable.btn_menu_title);
				mItem.setSingleLine(true);
				mItem.setMaxEms(8);
				mItem.setMinEms(4);
				mItem.setTextColor(getResources().getColorStateList(
						R.color.btn_menu_title_textcolor));
				mItem.setTextSize(18);
				mItem.setButtonDrawable(android.R.color.transparent);
				mItem.setEllipsize(TextUtils.TruncateAt.END);
				mItem.setGravity(Gravity.CENTER);
				mItem.setText(listBtn.get(i).get("FName").toString());
				// Only the first button gets a density-based left padding: 58 at density 1.5, 65
				// at 2.0, and 85 at any other density.
				if (i == 0) {

					DisplayMetrics outMetrics = new DisplayMetrics();

					getWindowManager().getDefaultDisplay().getMetrics(
							outMetrics);
					float density = outMetrics.density;
					if (density == 1.5) {
						mItem.setPadding(58, 0, 15, 0);
					} else if (density == 2.0) {
						mItem.setPadding(65, 0, 15, 0);
					} else {
						mItem.setPadding(85, 0, 15, 0);
					}

				} else {
					mItem.setPadding(30, 0, 15, 0);
				}
				// The tag ends up as the typeId when one is set, otherwise as the site code;
				// onCheckedChanged tells the two apart by length.
				if (listBtn.get(i).get("FSCode") != null
						&& !listBtn.get(i).get("FSCode").toString().equals("")) {
					mItem.setTag(listBtn.get(i).get("FSCode")
							.toString());
				}
				if (listBtn.get(i).get("typeId") != null
						&& !listBtn.get(i).get("typeId").toString().equals("")) {
					mItem.setTag(listBtn.get(i).get("typeId")
							.toString());
				}
				// groupSite is stored as a Boolean, so its text "true" or "false" is always set as
				// the hint; onCheckedChanged reads it back from there.
				if (listBtn.get(i).get("groupSite") != null
						&& !listBtn.get(i).get("groupSite").toString()
								.equals("")) {
					mItem.setHint(listBtn.get(i).get("groupSite")
							.toString());
				}
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				// Negative margins make each button overlap the previous one, and RIGHT_OF with id
				// i places it after the button whose id is i.
				if (i == 0) {
					lp.leftMargin = -28;
				} else {
					lp.leftMargin = -30;
				}
				lp.addRule(RelativeLayout.RIGHT_OF, i);
				lp.addRule(RelativeLayout.ALIGN_TOP, i);
				if (i == listBtn.size() - 1) {
					mItem.setChecked(true);
				}
				// Each button is added at index 0, so the newest is first among the children,
				// while the layout rules still place it to the right.
				mBtnLL.addView(mItem, 0, lp);
				mItem.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// A tag of six characters or fewer is taken as a site code: it becomes
						// siteCode, typeId is emptied and groupSite comes from the hint. A longer
						// tag is used as a directory id for the current site.
						String typeId = buttonView.getTag().toString();
						String isgroupSite = buttonView.getHint().toString();
						if (typeId.length() <= 6) {
							siteCode = typeId;
							typeId = "";
							if (isgroupSite.equals("true")) {
								groupSite = true;
							} else {
								groupSite = false;
							}
						}
						buttonView.setChecked(true);
						// Removes every breadcrumb after the tapped one. Example: with 4 buttons,
						// tapping id 2 removes indices 3 and then 2, leaving 2 entries. The bar is
						// redrawn after each removal.
						for (int i = listBtn.size(); i > buttonView.getId(); i--) {
							listBtn.remove(i - 1);
							showButtonList();
						}
						// Redraws either the site's top level, with an empty typeId, or the
						// directory given by the tapped tag.
						getSiteDirDataFromDB(typeId);
					}
				});
			}
		}
	}

	/**
	 * Draws the stored data first, then decides on a download. A root site with no directory time
	 * gets a full helper download on a new thread. Otherwise changed rights, or an old last
	 * refresh, start the pull-to-refresh, unless a chain already runs.
	 */
	private void initListData() {
		getSiteDirDataFromDB("");
		String fDirLastGetTime = new DBService().getFSiteDirLastGetTime(
				mParentItem.getFSCode(), mParentItem.getIType());
		Calendar lastTimeRefresh = Calendar.getInstance();
		// Time of the last completed chain, written by onSuccess in the same pattern; when it is
		// empty, lastTimeRefresh keeps the current time.
		String strData = SharedPreferencesUtil.getStringValueByKey(
				"SiteDirDateFormat", "");
		try {
			if (!TextUtils.isEmpty(strData)) {
				lastTimeRefresh.setTime(new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss").parse(strData));
			}
			Log.e("onStart", "onStart" + strData);
		} catch (ParseException e) {
			e.printStackTrace();
			Log.e("onStart", "ParseException" + e);
		}
		// With no directory time stored, the root site is treated as never downloaded and given to
		// the helper as a one-item list.
		if (fDirLastGetTime == null || fDirLastGetTime.equals("")) {
			ArrayList<SiteListItem> mJoinList = new ArrayList<SiteListItem>();
			mJoinList.add(mParentItem);
			downLoadHelper = new ContactDownLoadHelper(
					XFXCSiteMemberDirActivity.this, mHandler, mJoinList, true);
			new Thread(downLoadHelper).start();
		} else {
			// setRefreshing shows the refresh header and sends the list into onRefresh, which
			// starts the chain; the flag is set first so that the same check cannot start a second
			// refresh.
			if (mParentItem.getFOldRightCode() != mParentItem
					.getFNewRightCode() && !isSiteDirChanged) {
				isSiteDirChanged = true;
				mLvSite.getRefreshableView().setSelection(0);
				mLvSite.setRefreshing();
			}else if (DateUtil.isNeedRefresh(lastTimeRefresh,
					60)&&!isSiteDirChanged) {
				// Same path as a rights change, taken when DateUtil reports that 60 has passed
				// since the last refresh.
				isSiteDirChanged = true;
				mLvSite.getRefreshableView().setSelection(0);
				mLvSite.setRefreshing();
			}
		}
	}

	/**
	 * 取数据放到通讯录列表中
	 */
	private void queryMemberListSortData() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The title is set from the name of each matching row, so the last row's name
				// remains.
				Cursor siteCursor = new DBService()
						.getSiteInfoListByScode(siteCode);
				while (siteCursor.moveToNext()) {
					String siteName = siteCursor.getString(siteCursor
							.getColumnIndex("FName"));
					mDirTitle.setText(siteName);
				}
				siteCursor.close();

				siteMemberSortList.clear();

				// Members come from the database for siteCode, filtered by fDataRight.
				siteMemberSortList = new DBService()
						.getSiteMemberDataInfoBySiteCode(siteCode,
								fDataRight);
				List<SiteMemberDetail> filledSiteMemberDetails = new ArrayList<SiteMemberDetail>();
				if (siteMemberSortList != null && siteMemberSortList.size() > 0) {
					for (SiteMemberDetail siteMemberDetail : siteMemberSortList) {
						int fRightCode = 0;
						if (fRightCode <= fDataRight) {
							String pinyin = siteMemberDetail.getFPinYin();
							if (pinyin != null) {
								// The sort letter is the first pinyin character in upper case. For
								// example "zhang" gives "Z", while a pinyin starting with a digit,
								// or a missing pinyin, gives "#".
								String sortString = pinyin.substring(0, 1)
										.toUpperCase();
								if (sortString.matches("[A-Z]")) {
									siteMemberDetail.setSortLetters(sortString
											.toUpperCase());
								} else {
									siteMemberDetail.setSortLetters("#");
								}
							} else {
								siteMemberDetail.setSortLetters("#");
							}
							filledSiteMemberDetails.add(siteMemberDetail);
						}
					}
				}
				// Sorted with PinyinComparator after the letters are set, since the letter index
				// relies on the adapter finding each letter's first row.
				Collections.sort(filledSiteMemberDetails, pinyinComparator);
				siteMemberSortAdapter.updateListView(filledSiteMemberDetails);
			}
		});
	}

	/** 取数据放到通讯录列表中 */
	private void getSiteDirDataFromDB(final String typeID) {
		// Rebuilds lGroup and lChild for siteCode and the given directory on the UI thread, then
		// expands every group. Members come first, then directories, then child sites.
		runOnUiThread(new Runnable() {
			public void run() {
				// Reset before the queries so that isMemberList reflects only this draw.
				isMemberList = false;
				lGroup.clear();
				lChild.clear();

				// 1.从数据库里面取值
				List<SiteMemberDetail> siteMemChildList = new ArrayList<SiteMemberDetail>();
				String TypeID;
				// An empty typeID is swapped for a fixed placeholder id in the member query, while
				// the directory query below gets typeID unchanged.
				if (typeID == null || typeID.equals("")) {
					TypeID = "00000000-0000-0000-0000-000000000000";
				} else {
					TypeID = typeID;
				}
				siteMemChildList = new DBService()
						.getSiteMemberDataInfoBysiteCodeAndTypeID(TypeID,
								siteCode, fDataRight);
				// A member group is added only when rows exist, so an empty site shows no empty
				// header.
				if (siteMemChildList != null && siteMemChildList.size() > 0) {
					isMemberList = true;
					lChild.add(siteMemChildList);
					lGroup.add(new SiteGroup("村庄信息", 0, false));
				}

				// 村庄信息
				List<SiteDirListItem> siteDirChildList = new ArrayList<SiteDirListItem>();
				siteDirChildList = new DBService()
						.getSiteDirInfoBysiteCodeAndTypeID(typeID, siteCode,
								fDataRight);
				if (siteDirChildList != null && siteDirChildList.size() > 0) {
					lChild.add(siteDirChildList);
					lGroup.add(new SiteGroup("村庄信息", 1, false));
				}

				// 组织架构
				if (typeID.equals("") || typeID.isEmpty()) {
					if (groupSite && groupUser) {
						List<SiteListItem> siteChildList = new ArrayList<SiteListItem>();
						siteChildList = new DBService()
								.getChildSiteInfoBysiteCode(siteCode);
						if (siteChildList != null && siteChildList.size() > 0) {
							for (SiteListItem siteListItem : siteChildList) {
							}
							lChild.add(siteChildList);
							lGroup.add(new SiteGroup(getString(R.string.site_organization_list) + "("
							+ siteChildList.size() + ")", 2, false));
						}
					}
				}

				// Each group is expanded so the children show without a tap.
				for (int i = 0; i < lGroup.size(); i++) {
					mLvSite.getRefreshableView().expandGroup(i);
				}
				adapter.notifyDataSetChanged();

			}
		});


	}

	/**
	 * 拉取站点下的村庄信息
	 */
	private void getSiteDirListData(String siteCode, int downType,
			int oldRightCode, int newRightCode, boolean isMicroSite,
			int pageIndex, int pageSize,boolean fIsNeedRedown) {
		// Does nothing while a directory task is held. The onSuccess paging and the failure
		// handlers clear the field when the task is not yet finished.
		if (mGetSiteDirTask == null) {
			String FSiteDirLastGetTime = "";
			// Redownload sends an empty last-get time so the full directory is requested.
			// Otherwise the stored time of the site's type is looked up.
			if (fIsNeedRedown) {
				FSiteDirLastGetTime = "";
			}else{
				// The stored directory time is looked up by code and IType, but the IType always
				// comes from currentSiteListItem, so callers must pass that site's code.
				FSiteDirLastGetTime = new DBService().getFSiteDirLastGetTime(
						siteCode, currentSiteListItem.getIType());
			}
			
			WebHttpPost.initWebData(this);
			// Entries go in a fixed order: code, downType, right codes as strings, micro-site
			// flag, last-get time, page index as an Integer, page size as a string.
			List<Object> objList = new ArrayList<Object>();
			objList.add(siteCode);
			objList.add(downType);
			objList.add(oldRightCode + "");
			objList.add(newRightCode + "");
			objList.add(isMicroSite);
			objList.add(FSiteDirLastGetTime);
			objList.add(pageIndex);
			objList.add(pageSize + "");
			// The result comes back later through onSuccess, onFail or onNoWeb with
			// METHOD_GET_SITE_DIR_TASK.
			mGetSiteDirTask = (GetSiteDirTask) GetWebResult
					.getWebResultByCallBack(this,
							TASK_ID_LIST.METHOD_GET_SITE_DIR_TASK, objList,
							XFXCSiteMemberDirActivity.this);

		}
	}

	/**
	 * 拉取站点下所有人员信息
	 */
	private void getSiteMemberListData(String siteCode, int downType,
			int oldRightCode, int newRightCode, boolean isMicroSite,
			int pageIndex, int pageSize,boolean fIsNeedRedown) {
		// Skipped while a member task is held; the last-get time follows the same rule as the
		// directory request.
		if (mGetSiteDataTask == null) {
			String FSiteMemberLastGetTime = "";
			if (fIsNeedRedown) {
				FSiteMemberLastGetTime = "";
			}else{
				FSiteMemberLastGetTime = new DBService().getFSiteMemberLastGetTime(
						siteCode, currentSiteListItem.getIType());
			}
			// The site's directory list is read from the database at call time; in the chain this
			// call comes after the directory pages have finished.
			List<String> dirs = new ArrayList<String>();
			dirs = new DBService().getSiteDirList(siteCode);
			WebHttpPost.initWebData(this);
			// Same order as the directory request, with the directory list inserted before the
			// last-get time.
			List<Object> objList = new ArrayList<Object>();
			objList.add(siteCode);
			objList.add(downType);
			objList.add(oldRightCode + "");
			objList.add(newRightCode + "");
			objList.add(isMicroSite);
			objList.add(dirs);
			objList.add(FSiteMemberLastGetTime);
			objList.add(pageIndex);
			objList.add(pageSize + "");
			mGetSiteDataTask = (XFXCGetHvSiteDataTask) GetWebResult
					.getWebResultByCallBack(this,
							TASK_ID_LIST.METHOD_GET_Hv_SITE_DATA_TASK, objList,
							XFXCSiteMemberDirActivity.this);
		}
	}

	/**
	 * Requests for the current site, the one being downloaded. No page index is sent; each
	 * follow-up uses the last-get time read again from the database. FIsNeedRedown forces it empty
	 * for the first page only.
	 */
	private void getSiteMemberRelData(int pageSize) {
		// A still-running relation task is cancelled and replaced, not skipped as the other two
		// requests are.
		if (mGetSiteMemberRelTask != null) {
			if (mGetSiteMemberRelTask.getStatus() != AsyncTask.Status.FINISHED) {
				mGetSiteMemberRelTask.cancel(true);
				mGetSiteMemberRelTask = null;
			}
		}
		String FSiteMemberRelLastGetTime = "";
		// Only the first page of a redownload is sent with an empty time; a next page, with
		// isNextRelPage true, uses the stored time.
		if (currentSiteListItem.isFIsNeedRedown() && !isNextRelPage) {
			FSiteMemberRelLastGetTime = "";
		}else{
			FSiteMemberRelLastGetTime = new DBService().getFSiteMemberRelLastGetTime(currentSiteListItem.getFSCode());
		}
		
		siteCodesForMemberRel.clear();
		siteCodesForMemberRel.add(currentSiteListItem.getFSCode());
		WebHttpPost.initWebData(this);
		List<Object> objList = new ArrayList<Object>();
		objList.add(siteCodesForMemberRel);
		objList.add(firstCodesForMemberRel);
		objList.add(FSiteMemberRelLastGetTime);
		objList.add(pageSize + "");
		// The result comes back to onSuccess with METHOD_GET_SITE_MEMBERREL_TASK.
		mGetSiteMemberRelTask = (GetSiteMemberRelTask) GetWebResult.getWebResultByCallBack(this,
				TASK_ID_LIST.METHOD_GET_SITE_MEMBERREL_TASK, objList, this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the breadcrumb stack. With more than one entry it pops to the previous one;
		// with one it returns to the root; with none it closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (listBtn.size() > 1) {
				listBtn.remove(listBtn.size() - 1);
				showButtonList();
				// After the pop, the new top decides the view: an empty typeId means a site, so
				// siteCode and fDataRight are reloaded from the stored site row.
				String typeId = listBtn.get(listBtn.size() - 1).get("typeId")
						.toString();
				if (typeId.equals("")) {
					siteCode = listBtn.get(listBtn.size() - 1).get("FSCode")
							.toString();
					Cursor siteCursor = new DBService()
							.getSiteInfoListBysiteCode(siteCode);
					while (siteCursor.moveToNext()) {
						fDataRight = siteCursor.getInt(siteCursor
								.getColumnIndex("FDataRightCode"));
					}
					siteCursor.close();
				}
				// groupSite and groupUser are restored from the entry, as they were stored when it
				// was pushed.
				if (listBtn.get(listBtn.size() - 1).get("groupSite").toString()
						.equals("true")) {
					groupSite = true;
				} else {
					groupSite = false;
				}
				groupUser = listBtn.get(listBtn.size() - 1).get("groupUser").toString()
						.equals("true");
				getSiteDirDataFromDB(typeId);
				// Returning false after handling Back keeps the activity open, since the key was
				// not passed on to the base class.
				return false;
			}else if(listBtn.size() ==1){
				listBtn.clear();
				showButtonList();
				siteCode = firstSiteCode;
				groupSite=mParentItem.getFIsGroupSite();
				groupUser = mParentItem.isFIsGroupUser();
				fDataRight = mParentItem.getFDataRightCode();
				fIsOpenRemark = firstIsOpenRemark;
				getSiteDirDataFromDB("");
				return false;
			} else if (listBtn.size() == 0) {
				finish();
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onTaskStart(TASK_ID_LIST task_id) {

	}

	/**
	 * Any failed request ends the chain: the flag is cleared, the list is redrawn from the
	 * database, the refresh header and progress dialog close, and every task not yet finished is
	 * cancelled.
	 */
	@Override
	public void onFail(TASK_ID_LIST task_id, String errMsg) {
		Toast.makeText(this, errMsg, Toast.LENGTH_LONG).show();
		isSiteDirChanged = false;
		getSiteDirDataFromDB(typeID);
		mLvSite.onRefreshComplete();
		dismissProgress();
		if (mGetSiteDirTask != null) {
			if (mGetSiteDirTask.getStatus() != AsyncTask.Status.FINISHED) {
				mGetSiteDirTask.cancel(true);
				mGetSiteDirTask = null;
			}
		}
		if (mGetSiteDataTask != null) {
			if (mGetSiteDataTask.getStatus() != AsyncTask.Status.FINISHED) {
				mGetSiteDataTask.cancel(true);
				mGetSiteDataTask = null;
			}
		}
		if (mGetSiteMemberRelTask != null) {
			if (mGetSiteMemberRelTask.getStatus() != AsyncTask.Status.FINISHED) {
				mGetSiteMemberRelTask.cancel(true);
				mGetSiteMemberRelTask = null;
			}
		}
		System.gc();
	}

	/**
	 * Handles no network the same way as a failure, with the no-web message in place of the server
	 * error.
	 */
	@Override
	public void onNoWeb(TASK_ID_LIST task_id) {
		Toast.makeText(this, getString(R.string.task_no_web_tip),
				Toast.LENGTH_LONG).show();
		isSiteDirChanged = false;
		getSiteDirDataFromDB(typeID);
		mLvSite.onRefreshComplete();
		dismissProgress();
		if (mGetSiteDirTask != null) {
			if (mGetSiteDirTask.getStatus() != AsyncTask.Status.FINISHED) {
				mGetSiteDirTask.cancel(true);
				mGetSiteDirTask = null;
			}
		}
		if (mGetSiteDataTask != null) {
			if (mGetSiteDataTask.getStatus() != AsyncTask.Status.FINISHED) {
				mGetSiteDataTask.cancel(true);
				mGetSiteDataTask = null;
			}
		}
		if (mGetSiteMemberRelTask != null) {
			if (mGetSiteMemberRelTask.getStatus() != AsyncTask.Status.FINISHED) {
				mGetSiteMemberRelTask.cancel(true);
				mGetSiteMemberRelTask = null;
			}
		}
		System.gc();
	}

	@Override
	public void onPasswordError(TASK_ID_LIST task_id, String errMsg) {

	}

	@Override
	public void onTaskEnd(TASK_ID_LIST task_id) {

	}

	/**
	 * Steps the download chain by task id: each stage pages while full pages come back, then moves
	 * to the next stage. Directories lead to members, and members lead to relations when a user is
	 * logged in. The chain then ends by clearing the flag, closing the dialog and storing the
	 * refresh time.
	 */
	@Override
	public void onSuccess(TASK_ID_LIST task_id, Object retObject) {

		if (task_id == TASK_ID_LIST.METHOD_GET_SITE_DIR_TASK) {
			MciSiteDirData mciSiteDirData = (MciSiteDirData) retObject;
			if (mciSiteDirData != null) {
				// Example: 3200 directories arrive as 1500, 1500 and 200 rows, giving requests
				// with page indices 0, 1 and 2, and the third one ends the stage.
				if (mciSiteDirData.getLDirs() != null
						&& mciSiteDirData.getLDirs().size() == DEFAULT_PAGESIZE) {
					if (mGetSiteDirTask != null) {
						if (mGetSiteDirTask.getStatus() != AsyncTask.Status.FINISHED) {
							mGetSiteDirTask.cancel(true);
							mGetSiteDirTask = null;
						}
					}
					SiteDirpageIndex = SiteDirpageIndex + 1;
					getSiteDirListData(currentSiteListItem.getFSCode(),
							currentSiteListItem.getIType() == 0 ? 1 : 2,
							currentSiteListItem.getFOldRightCode(),
							currentSiteListItem.getFNewRightCode(),
							currentSiteListItem.getFSiteType() == 2,
							SiteDirpageIndex, DEFAULT_PAGESIZE,currentSiteListItem.isFIsNeedRedown());
				} else {
					if (mGetSiteDirTask != null) {
						if (mGetSiteDirTask.getStatus() != AsyncTask.Status.FINISHED) {
							mGetSiteDirTask.cancel(true);
							mGetSiteDirTask = null;
						}
					}
					// The list is redrawn as soon as directories are complete, before the member
					// download starts.
					getSiteDirDataFromDB(typeID);
					progress_value += (int) Math
							.ceil(100 / 3f);
					publishProgress(progress_value);
					Log.e("GetSiteDirTask下载进度------>", progress_value + "");
					System.gc();
					// The member stage starts at SiteDatapageIndex, which was set to 0 when the
					// chain began.
					getSiteMemberListData(
							currentSiteListItem.getFSCode(),
							currentSiteListItem.getIType() == 0 ? 1 : 2,
							currentSiteListItem.getFOldRightCode(),
							currentSiteListItem.getFNewRightCode(),
							currentSiteListItem.getFSiteType() == 2,
							SiteDatapageIndex, DEFAULT_PAGESIZE,currentSiteListItem.isFIsNeedRedown());
				}
			} else {
				// A null result is treated like a short page: the stage ends and the chain moves
				// on.
				if (mGetSiteDirTask != null) {
					if (mGetSiteDirTask.getStatus() != AsyncTask.Status.FINISHED) {
						mGetSiteDirTask.cancel(true);
						mGetSiteDirTask = null;
					}
				}
				progress_value += (int) Math.ceil(100 / 3f);
				publishProgress(progress_value);
				Log.e("GetSiteDirTask下载进度------>", progress_value + "");
				getSiteDirDataFromDB(typeID);
				System.gc();
				getSiteMemberListData(currentSiteListItem.getFSCode(),
						currentSiteListItem.getIType() == 0 ? 1 : 2,
						currentSiteListItem.getFOldRightCode(),
						currentSiteListItem.getFNewRightCode(),
						currentSiteListItem.getFSiteType() == 2,
						SiteDatapageIndex, DEFAULT_PAGESIZE,currentSiteListItem.isFIsNeedRedown());
			}
		}

		if (task_id == TASK_ID_LIST.METHOD_GET_Hv_SITE_DATA_TASK) {
			MciSiteMemberData mciSiteMemberData = (MciSiteMemberData) retObject;
			if (mciSiteMemberData != null) {
				// Member pages use the same full-page rule as directories, and a full page asks
				// for page index plus one.
				if (mciSiteMemberData.getLMembers() != null
						&& mciSiteMemberData.getLMembers().size() == DEFAULT_PAGESIZE) {
					if (mGetSiteDataTask != null) {
						if (mGetSiteDataTask.getStatus() != AsyncTask.Status.FINISHED) {
							mGetSiteDataTask.cancel(true);
							mGetSiteDataTask = null;
						}
					}
					SiteDatapageIndex = SiteDatapageIndex + 1;
					getSiteMemberListData(currentSiteListItem.getFSCode(),
							currentSiteListItem.getIType() == 0 ? 1 : 2,
							currentSiteListItem.getFOldRightCode(),
							currentSiteListItem.getFNewRightCode(),
							currentSiteListItem.getFSiteType() == 2,
							SiteDatapageIndex, DEFAULT_PAGESIZE,currentSiteListItem.isFIsNeedRedown());
				} else {
					if (mGetSiteDataTask != null) {
						if (mGetSiteDataTask.getStatus() != AsyncTask.Status.FINISHED) {
							mGetSiteDataTask.cancel(true);
							mGetSiteDataTask = null;
						}
					}
					progress_value += (int) Math
							.ceil(100 / 3f);
					publishProgress(progress_value);
					Log.e("GetSiteDataTask 下载进度------>", progress_value + "");
					getSiteDirDataFromDB(typeID);
					System.gc();
					// Relations are fetched only for a logged-in user; otherwise the chain ends
					// here and stores the refresh time that initListData compares on its next run.
					if(UserUtil.isUserLogin()){
						getSiteMemberRelData(DEFAULT_PAGESIZE);
					}else{
						isSiteDirChanged = false;
						mLvSite.onRefreshComplete();
						dismissProgress();
						SharedPreferencesUtil.setStringValueByKey("SiteDirDateFormat", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
					}
				}
			} else {
				if (mGetSiteDataTask != null) {
					if (mGetSiteDataTask.getStatus() != AsyncTask.Status.FINISHED) {
						mGetSiteDataTask.cancel(true);
						mGetSiteDataTask = null;
					}
				}
				progress_value += (int) Math
						.ceil(100 / 3f);
				publishProgress(progress_value);
				Log.e("GetSiteDataTask 下载进度------>", progress_value + "");
				getSiteDirDataFromDB(typeID);
				System.gc();
				if(UserUtil.isUserLogin()){
					getSiteMemberRelData(DEFAULT_PAGESIZE);
				}else{
					isSiteDirChanged = false;
					mLvSite.onRefreshComplete();
					dismissProgress();
					SharedPreferencesUtil.setStringValueByKey("SiteDirDateFormat", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
				}
			}
		}

		if (task_id == TASK_ID_LIST.METHOD_GET_SITE_MEMBERREL_TASK) {
			@SuppressWarnings("unchecked")
			List<MciSiteMemberRel> mciSiteMemberRels = (List<MciSiteMemberRel>) retObject;
			if (mciSiteMemberRels != null) {
				// Relation pages have no index; a full page asks again, with the stored time moved
				// on by the saved page.
				if (mciSiteMemberRels.size() == DEFAULT_PAGESIZE) {
					if (mGetSiteMemberRelTask != null) {
						if (mGetSiteMemberRelTask.getStatus() != AsyncTask.Status.FINISHED) {
							mGetSiteMemberRelTask.cancel(true);
							mGetSiteMemberRelTask = null;
						}
					}
					// The flag is true only during this call, so only follow-up requests skip the
					// empty time that a redownload forces.
					isNextRelPage = true;
					getSiteMemberRelData(DEFAULT_PAGESIZE);
					isNextRelPage = false;
				} else {
					if (mGetSiteMemberRelTask != null) {
						if (mGetSiteMemberRelTask.getStatus() != AsyncTask.Status.FINISHED) {
							mGetSiteMemberRelTask.cancel(true);
							mGetSiteMemberRelTask = null;
						}
					}
					// Last stage: the message names the finished site, then the dismiss message
					// closes the dialog.
					progress_value += (int) Math
							.ceil(100 / 3f);
					Log.e("GetSiteMemberRelTask 下载进度------>", progress_value + "");
					publishProgress(progress_value);
					setProgressMessage(currentSiteListItem.getFName() + "已下载完成");
					dismissProgress();
					isSiteDirChanged = false;
					mLvSite.onRefreshComplete();
					// 设置刷新时间
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					Date curDate = new Date(System.currentTimeMillis());
					String str = formatter.format(curDate);
					// Stored in the same pattern that initListData parses for its refresh-age
					// check.
					SharedPreferencesUtil.setStringValueByKey(
							"SiteDirDateFormat", str);
					System.gc();
				}
			} else {
				if (mGetSiteMemberRelTask != null) {
					if (mGetSiteMemberRelTask.getStatus() != AsyncTask.Status.FINISHED) {
						mGetSiteMemberRelTask.cancel(true);
						mGetSiteMemberRelTask = null;
					}
				}
				progress_value += (int) Math
						.ceil(100 / 3f);
				Log.e("GetSiteMemberRelTask 下载进度------>", progress_value + "");
				publishProgress(progress_value);
				setProgressMessage(currentSiteListItem.getFName() + "已下载完成");
				dismissProgress();
				isSiteDirChanged = false;
				mLvSite.onRefreshComplete();
				SharedPreferencesUtil.setStringValueByKey("SiteDirDateFormat", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
				System.gc();
			}
		}
	}

	/**
	 * Cancels any task still running so that none of them calls back into a destroyed activity.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mGetSiteDirTask != null) {
			if (mGetSiteDirTask.getStatus() != AsyncTask.Status.FINISHED) {
				mGetSiteDirTask.cancel(true);
				mGetSiteDirTask = null;
			}
		}
		if (mGetSiteDataTask != null) {
			if (mGetSiteDataTask.getStatus() != AsyncTask.Status.FINISHED) {
				mGetSiteDataTask.cancel(true);
				mGetSiteDataTask = null;
			}
		}
		if (mGetSiteMemberRelTask != null) {
			if (mGetSiteMemberRelTask.getStatus() != AsyncTask.Status.FINISHED) {
				mGetSiteMemberRelTask.cancel(true);
				mGetSiteMemberRelTask = null;
			}
		}
	}

	/**
	 * Header view for the pinned group title, inflated without being attached to the list.
	 */
	@Override
	public View getPinnedHeader() {
		View headerView = getLayoutInflater().inflate(
				R.layout.site_group_layout, mLvSite.getRefreshableView(), false);
		headerView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return headerView;
	}

	/**
	 * Copies the name of the first visible group into the pinned header; -1 means no group is
	 * visible, and the header is left as it was.
	 */
	@Override
	public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
		if (firstVisibleGroupPos != -1) {
			SiteGroup firstVisibleGroup = (SiteGroup) adapter
					.getGroup(firstVisibleGroupPos);
			TextView tvTitle = (TextView) headerView
					.findViewById(R.id.tv_title);
			tvTitle.setText(firstVisibleGroup.getName());
		}
	}

	/**
	 * Returning false keeps the list's own expand and collapse on group tap.
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {

		return false;
	}

	/**
	 * Not the listener in effect: initData replaces it with its own child-click listener.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		return false;

	}

}
