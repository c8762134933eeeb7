/*
 * Shows the details of one site, passed in as a serialized SiteListItem extra, and lets the user
 * join, bind, ignore, exit or unbind it. initView finds the widgets. initData then fills them,
 * hides each optional info row whose value is null or empty, and picks which action buttons and
 * listeners to show from the app version code, the joined flag, the status code and IType. Ignore,
 * exit and unbind each post a web task through GetWebResult, with this activity as the
 * TaskCallBack. On success the callbacks dismiss the progress dialog, set
 * MainFragmentSite.isSiteChanged and finish the activity. On failure they cancel every unfinished
 * task so that it can be retried.
 */
package com.android.KnowingLife.component.ContactGroup;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.KnowingLife.data.bean.localbean.ContentIcon;
import com.android.KnowingLife.data.bean.localbean.SiteListItem;
import com.android.KnowingLife.data.bean.webbean.MciSiteInfoSearch;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.WebHttpPost;
import com.android.KnowingLife.data.webservice.webtask.PostHvUnBindTask;
import com.android.KnowingLife.data.webservice.webtask.PostSiteIgnoreRecomTask;
import com.android.KnowingLife.data.webservice.webtask.PostSiteOutTask;
import com.android.KnowingLife.ui.activity.AppMainActivity;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.activity.LoginActivity;
import com.android.KnowingLife.ui.widget.adapter.MenuAdapter.MenuItems;
import com.android.KnowingLife.ui.widget.popupwindow.PopupMenu;
import com.android.KnowingLife.util.cache.AsyncImageLoader;
import com.android.KnowingLife.util.entity.CallUtil;
import com.android.KnowingLife.util.entity.DeviceUtil;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.util.program.ExitApplication;
import com.android.KnowingLife.util.program.MediaConstant;
import com.android.KnowingLife.util.program.UserUtil;
import com.android.KnowingLife.xfxc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the back and menu buttons, the head image, and the phone and
 * email texts. It also receives the results of the web tasks it starts, through the TaskCallBack
 * methods further down.
 */
public class SiteDetailActivity extends BaseActivity implements OnClickListener, TaskCallBack{
	
	/**
	 * Intent extra key under which the caller must put a Serializable SiteListItem; onCreate reads
	 * it back with getSerializableExtra.
	 */
	public static final String SHOW_DETAIL_INFORMATION = "site_detail_activity_show";
	/**
	 * Stays null if the activity is started without the extra. initData then fills nothing, and
	 * onClick ignores every view except the back button.
	 */
	private SiteListItem mDetailItem;
	private ImageView mHead_iv;
	private ImageView mHeadGroup_iv;
	private TextView mSiteName;//组织名称
	private TextView mSiteNumber;//组织号码
	private ImageButton mBtnBack;//返回按钮
	private ImageButton mBtnMenu;//菜单（组织管理）
	private Button mBtnJoin;//加入按钮    1.可加入，显示此按钮   2绑定组织，显示此按钮
	private Button mBtnExitSite;//退出按钮
	private Button mBtnGotoMedia;//前往多媒体
	private Button mBtnIgnore;//忽略按钮，只有在IType=2时显示
	private TextView mIntroduce;
	private TextView mCreator;
	private TextView mLocation;
	private TextView mLinkPerson;
	private TextView mLinkPhone;
	private TextView mLinkEmail;
	private ProgressDialog progressDialog;
	/**
	 * Set from the local DBService lookup in initData. It is read only in the joined branch when
	 * the version code is not 3, where IType 1 with no local record hides every action button.
	 */
	private boolean isHasJoinSite;
    /**
     * Static, so it is shared by all instances of this activity. It is replaced on each menu open
     * and set to null in onDestroy and after a successful exit.
     */
    private static PopupMenu popupWindow;
    /**
     * Popup for the enlarged head image. showLargeIMG rebuilds it on each call, and tapping the
     * image inside it dismisses it.
     */
    PopupWindow largepop;
	
	/**
	 * Each task field is non-null while its request is outstanding. The Post methods send a new
	 * request only when the matching field is null, so repeated taps do not start duplicate tasks.
	 */
	private PostSiteIgnoreRecomTask mPostSiteIgnoreRecomTask;//忽略推荐组织
	private PostSiteOutTask mPostSiteOutTask;//退出组织
	private PostHvUnBindTask mPostHvUnBindTask;
	
	private LinearLayout ll_site_Introduce;
	private LinearLayout ll_site_Creator;
	private LinearLayout ll_site_Location;
	private LinearLayout ll_site_LinkPerson;
	private LinearLayout ll_site_LinkPhone;
	private LinearLayout ll_site_LinkEmail;
	private ImageView site_Introduce_iv;
	private ImageView site_Creator_iv;
	private ImageView site_Location_iv;
	private ImageView site_LinkPerson_iv;
	private ImageView site_LinkPhone_iv;
	private ImageView site_LinkEmail_iv;
	private LinearLayout ll_site_detail;
	private RelativeLayout rl_site_InFormation;
	/**
	 * One listener instance, handed to every PopupMenu that showPopup creates.
	 */
	private siteDetailMenuOnItemClickListener mSiteDetailMenuOnItemClickListener = new siteDetailMenuOnItemClickListener();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addOtherActivity(this);
		setContentView(R.layout.site_detail_layout);
		// The cast assumes the extra really is a SiteListItem; a missing extra yields null, which
		// initData and onClick check for.
		mDetailItem = (SiteListItem) getIntent().getSerializableExtra(SHOW_DETAIL_INFORMATION);
		initView();
		initData();
	}
	
	private void initView(){
		mSiteName = (TextView) findViewById(R.id.site_detail_site_name);
		mSiteNumber = (TextView) findViewById(R.id.site_detail_site_number);
		mBtnJoin = (Button) findViewById(R.id.site_detail_join_btn);
		mBtnIgnore = (Button) findViewById(R.id.site_detail_ignore_btn);
		mBtnGotoMedia = (Button) findViewById(R.id.site_detail_goto_media_btn);
		mBtnExitSite = (Button) findViewById(R.id.site_detail_exit_btn);
		mIntroduce = (TextView) findViewById(R.id.site_detail_introduce_tv);
		mCreator = (TextView) findViewById(R.id.site_detail_creator_tv);
		mLocation = (TextView) findViewById(R.id.site_detail_location_tv);
		mLinkPerson = (TextView) findViewById(R.id.site_detail_linkperson_tv);
		mLinkPhone = (TextView) findViewById(R.id.site_detail_linkphone_tv);
		mLinkEmail = (TextView) findViewById(R.id.site_detail_linkemail_tv);
		mHead_iv = (ImageView)findViewById(R.id.site_detail_head_image);
		mHeadGroup_iv = (ImageView) findViewById(R.id.site_detail_head_group_site_iv);
		mBtnBack = (ImageButton) findViewById(R.id.site_detail_back);
		mBtnMenu = (ImageButton) findViewById(R.id.site_detail_menu);
		ll_site_Introduce = (LinearLayout) findViewById(R.id.site_detail_ll_introduce);
		ll_site_Creator = (LinearLayout) findViewById(R.id.site_detail_ll_creator);
		ll_site_LinkPerson = (LinearLayout) findViewById(R.id.site_detail_ll_linkperson);
		ll_site_LinkPhone = (LinearLayout) findViewById(R.id.site_detail_ll_linkphone);
		ll_site_LinkEmail = (LinearLayout) findViewById(R.id.site_detail_ll_linkemail);
		ll_site_Location = (LinearLayout) findViewById(R.id.site_detail_ll_location);
		ll_site_detail = (LinearLayout) findViewById(R.id.site_detail_ll);	
		site_Creator_iv = (ImageView) findViewById(R.id.site_detail_creator_iv);
		site_Introduce_iv = (ImageView) findViewById(R.id.site_detail_introduce_iv);
		site_LinkEmail_iv = (ImageView) findViewById(R.id.site_detail_linkemail_iv);
		site_LinkPerson_iv = (ImageView) findViewById(R.id.site_detail_linkperson_iv);
		site_LinkPhone_iv = (ImageView) findViewById(R.id.site_detail_linkphone_iv);
		site_Location_iv = (ImageView) findViewById(R.id.site_detail_location_iv);
		rl_site_InFormation = (RelativeLayout) findViewById(R.id.site_detail_rl_information);
	}
	
	/**
	 * Click listeners are set before the null check, so the back button works even without a site
	 * item. Every other branch depends on mDetailItem.
	 */
	private void initData(){
		mBtnBack.setOnClickListener(this);
		mBtnMenu.setOnClickListener(this);
		mLinkPhone.setOnClickListener(this);
		mLinkEmail.setOnClickListener(this);
		mHead_iv.setOnClickListener(this);
		// Without a site item the text views keep their layout defaults and no action button gets
		// a listener.
		if(mDetailItem!=null)
		{
			mSiteName.setText(mDetailItem.getFName());
			mSiteNumber.setText(getString(R.string.site_detail_number)+mDetailItem.getFSCode());
			
			// The same pattern repeats for each optional field: the row and its icon become
			// visible only for a non-null, non-empty value. For example, a memo of "" hides both
			// the introduce row and its icon.
			if(mDetailItem.getFMemo()!=null)
			{
				if(!mDetailItem.getFMemo().isEmpty())
				{
					mIntroduce.setText(mDetailItem.getFMemo());
					ll_site_Introduce.setVisibility(View.VISIBLE);
					site_Introduce_iv.setVisibility(View.VISIBLE);
				}else{
					ll_site_Introduce.setVisibility(View.GONE);
					site_Introduce_iv.setVisibility(View.GONE);
				}
			}else{
				ll_site_Introduce.setVisibility(View.GONE);
				site_Introduce_iv.setVisibility(View.GONE);
			}
			if(mDetailItem.getFCreator()!=null)
			{
				if(!mDetailItem.getFCreator().isEmpty())
				{
					mCreator.setText(mDetailItem.getFCreator());
					ll_site_Creator.setVisibility(View.VISIBLE);
					site_Creator_iv.setVisibility(View.VISIBLE);
				}else{
					ll_site_Creator.setVisibility(View.GONE);
					site_Creator_iv.setVisibility(View.GONE);
				}
			}else{
				ll_site_Creator.setVisibility(View.GONE);
				site_Creator_iv.setVisibility(View.GONE);
			}
			if(mDetailItem.getFRegionName()!=null)
			{
				if(!mDetailItem.getFRegionName().isEmpty())
				{
					mLocation.setText(mDetailItem.getFRegionName());
					ll_site_Location.setVisibility(View.VISIBLE);
					site_Location_iv.setVisibility(View.VISIBLE);
				}else{
					ll_site_Location.setVisibility(View.GONE);
					site_Location_iv.setVisibility(View.GONE);
				}
			}else{
				ll_site_Location.setVisibility(View.GONE);
				site_Location_iv.setVisibility(View.GONE);
			}
			if(mDetailItem.getFLinkPerson()!=null)
			{
				if(!mDetailItem.getFLinkPerson().isEmpty())
				{
					mLinkPerson.setText(mDetailItem.getFLinkPerson());
					ll_site_LinkPerson.setVisibility(View.VISIBLE);
					site_LinkPerson_iv.setVisibility(View.VISIBLE);
				}else{
					ll_site_LinkPerson.setVisibility(View.GONE);
					site_LinkPerson_iv.setVisibility(View.GONE);
				}
			}else{
				ll_site_LinkPerson.setVisibility(View.GONE);
				site_LinkPerson_iv.setVisibility(View.GONE);
			}
			if(mDetailItem.getFLinkPhone()!=null)
			{
				if(!mDetailItem.getFLinkPhone().isEmpty())
				{
					mLinkPhone.setText(mDetailItem.getFLinkPhone());
					ll_site_LinkPhone.setVisibility(View.VISIBLE);
					site_LinkPhone_iv.setVisibility(View.VISIBLE);
				}else{
					ll_site_LinkPhone.setVisibility(View.GONE);
					site_LinkPhone_iv.setVisibility(View.GONE);
				}
			}else{
				ll_site_LinkPhone.setVisibility(View.GONE);
				site_LinkPhone_iv.setVisibility(View.GONE);
			}
			if(mDetailItem.getFLinkEmail()!=null)
			{
				if(!mDetailItem.getFLinkEmail().isEmpty())
				{
					mLinkEmail.setText(mDetailItem.getFLinkEmail());
					ll_site_LinkEmail.setVisibility(View.VISIBLE);
					site_LinkEmail_iv.setVisibility(View.VISIBLE);
				}else{
					ll_site_LinkEmail.setVisibility(View.GONE);
					site_LinkEmail_iv.setVisibility(View.GONE);
				}
			}else{
				ll_site_LinkEmail.setVisibility(View.GONE);
				site_LinkEmail_iv.setVisibility(View.GONE);
			}

			// When the site has an intro, the information row opens SiteMemoDetailActivity. The
			// site code is passed under the key "noticeID" and the site name under "siteName".
			if(mDetailItem.getFHasIntro()){
				rl_site_InFormation.setVisibility(View.VISIBLE);
				rl_site_InFormation.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent toMediaNoticeDetail = new Intent(
								SiteDetailActivity.this,
								SiteMemoDetailActivity.class);
						toMediaNoticeDetail.putExtra("noticeID", mDetailItem.getFSCode());
						toMediaNoticeDetail.putExtra("siteName", mDetailItem.getFName());
						startActivity(toMediaNoticeDetail);
					}
				});
				
			}else {
				rl_site_InFormation.setVisibility(View.GONE);
			}
			
			// Loads the small head URL into the header image, falling back to the default account
			// drawable. The sizes and the 6.0F value are passed to AsyncImageLoader unchanged.
			new AsyncImageLoader(getApplicationContext()).LoadImage(mHead_iv,
					mDetailItem.getFHeadURL(),
					R.drawable.icon_more_account_head, 180, 180, 6.0F);
			
			if(mDetailItem.getFIsGroupSite()){
				mHeadGroup_iv.setVisibility(View.VISIBLE);
			}else{
				mHeadGroup_iv.setVisibility(View.GONE);
			}
			
			// Checks the local database for a joined record with this site code. The result is
			// used only further down, in the non-version-3 branch.
			DBService dbService = new DBService();
			isHasJoinSite = dbService.isHasJoinSite(mDetailItem.getFSCode());
			// Version code 3 switches the whole button setup to bind mode, in which the join
			// button is relabelled as bind. Any other version code uses the join flow in the else
			// branch.
			if(mDetailItem.getFAppVerCode() == 3){
				mBtnJoin.setText("绑定该组织");
				if(mDetailItem.isFIsJoined()){//已加入
					// Joined with status code 0: only the exit button and the menu are shown, and
					// exit posts the site-out task directly.
					if(mDetailItem.getFStatusCode() ==0){//显示退出按钮和菜单
						mBtnMenu.setVisibility(View.VISIBLE);
						mBtnGotoMedia.setVisibility(View.GONE);
						mBtnJoin.setVisibility(View.GONE);
						mBtnIgnore.setVisibility(View.GONE);
						mBtnExitSite.setVisibility(View.VISIBLE);
						mBtnExitSite.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								PostSiteOut();
							}
						});
					}else{
						// Joined with any other status code: the go-to-media button and the menu
						// are shown.
						mBtnGotoMedia.setVisibility(View.VISIBLE);
						mBtnJoin.setVisibility(View.GONE);
						mBtnIgnore.setVisibility(View.GONE);
						mBtnExitSite.setVisibility(View.GONE);
						mBtnMenu.setVisibility(View.VISIBLE);
						mBtnGotoMedia.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								// Before AppMainActivity opens, this stores the chosen site code,
								// clears the stored column with an empty string and sets the
								// fromSiteDetailActivity flag in shared preferences.
								SharedPreferencesUtil.setStringValueByKey(MediaConstant.selectedMediaSite, mDetailItem.getFSCode());
								SharedPreferencesUtil.setStringValueByKey(MediaConstant.selectedMediaSiteColumn, "");
								SharedPreferencesUtil.setBooleanValueByKey("fromSiteDetailActivity", true);
								Intent intent = new Intent(SiteDetailActivity.this, AppMainActivity.class);
								startActivity(intent);
							}
						});
					}
				}else{//未加入，显示绑定按钮
					mBtnGotoMedia.setVisibility(View.GONE);
					mBtnJoin.setVisibility(View.VISIBLE);
					mBtnIgnore.setVisibility(View.GONE);
					mBtnExitSite.setVisibility(View.GONE);
					mBtnMenu.setVisibility(View.GONE);
					// Binding requires a logged-in user. Otherwise the login screen opens and this
					// activity finishes, so the user does not come back to a stale detail page.
					mBtnJoin.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							if(UserUtil.isUserLogin())
							{
								MciSiteInfoSearch siteInfoSearch = new MciSiteInfoSearch();
								siteInfoSearch.setFName(mDetailItem.getFName());
								siteInfoSearch.setFSCode(mDetailItem.getFSCode());
								siteInfoSearch.setFVerifyCode(mDetailItem.getFVerifyCode());
								// Verify-join is allowed exactly when the recommend code is 2. For
								// example, a code of 1 sends false, and the raw code is passed
								// along as well.
								siteInfoSearch.setFIsAllowVerifyJoin(mDetailItem.getFRecommCode()==2);
								siteInfoSearch.setFJoinNeedField(mDetailItem.getFJoinNeedField());
								siteInfoSearch.setFRecommCode(mDetailItem.getFRecommCode());
								siteInfoSearch.setFHeadBigURL(mDetailItem.getFHeadBigURL());
								siteInfoSearch.setFHeadURL(mDetailItem.getFHeadURL());
								siteInfoSearch.setFIsGroupSite(mDetailItem.getFIsGroupSite());
								siteInfoSearch.setFRecType(mDetailItem.getFRecType());
								Intent toJoin = new Intent(SiteDetailActivity.this, XFXCJoinSiteActivity.class);
								Bundle bdl = new Bundle();
								bdl.putSerializable("site_join_activity_show",siteInfoSearch);
								toJoin.putExtras(bdl);
								// Marks the join screen as opened from this detail page; the value
								// "1" is set here and used by XFXCJoinSiteActivity.
								toJoin.putExtra("from", "1");
								startActivity(toJoin);
							}else{
								Intent it=new Intent(SiteDetailActivity.this, LoginActivity.class);
								SiteDetailActivity.this.startActivity(it);
								finish();
							}
						}
					});
				}
			}else{
				// Join mode covers every version code other than 3.
				mBtnJoin.setText("加入该组织");
				if(mDetailItem.isFIsJoined()){//已加入
					if(mDetailItem.getFStatusCode() ==0){//显示退出按钮
						mBtnMenu.setVisibility(View.GONE);
						mBtnGotoMedia.setVisibility(View.GONE);
						mBtnJoin.setVisibility(View.GONE);
						mBtnIgnore.setVisibility(View.GONE);
						mBtnExitSite.setVisibility(View.VISIBLE);
						mBtnExitSite.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								PostSiteOut();
							}
						});
					}else if(mDetailItem.getIType() == 1 && !isHasJoinSite){
						mBtnGotoMedia.setVisibility(View.GONE);
						mBtnJoin.setVisibility(View.GONE);
						mBtnIgnore.setVisibility(View.GONE);
						mBtnExitSite.setVisibility(View.GONE);
						mBtnMenu.setVisibility(View.GONE);
					}else{
						mBtnGotoMedia.setVisibility(View.VISIBLE);
						mBtnJoin.setVisibility(View.GONE);
						mBtnIgnore.setVisibility(View.GONE);
						mBtnExitSite.setVisibility(View.GONE);
						mBtnGotoMedia.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								SharedPreferencesUtil.setStringValueByKey(MediaConstant.selectedMediaSite, mDetailItem.getFSCode());
								SharedPreferencesUtil.setStringValueByKey(MediaConstant.selectedMediaSiteColumn, "");
								SharedPreferencesUtil.setBooleanValueByKey("fromSiteDetailActivity", true);
								Intent intent = new Intent(SiteDetailActivity.this, AppMainActivity.class);
								startActivity(intent);
							}
						});
						// In the go-to-media case the management menu is offered only when IType
						// is not 1.
						if(mDetailItem.getIType() == 1){
							mBtnMenu.setVisibility(View.GONE);
						}else{
							mBtnMenu.setVisibility(View.VISIBLE);
						}
					}
				}else{
					// Not joined and IType 2 shows both join and ignore. Any other IType shows
					// only join.
					if(mDetailItem.getIType() == 2){//是推荐
						mBtnGotoMedia.setVisibility(View.GONE);
						mBtnJoin.setVisibility(View.VISIBLE);
						mBtnIgnore.setVisibility(View.VISIBLE);
						mBtnMenu.setVisibility(View.GONE);
						mBtnExitSite.setVisibility(View.GONE);
					}else{
						mBtnGotoMedia.setVisibility(View.GONE);
						mBtnJoin.setVisibility(View.VISIBLE);
						mBtnIgnore.setVisibility(View.GONE);
						mBtnExitSite.setVisibility(View.GONE);
						mBtnMenu.setVisibility(View.GONE);
					}
					// Same login check and payload as the bind branch; only the button label set
					// earlier differs.
					mBtnJoin.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							if(UserUtil.isUserLogin())
							{
								MciSiteInfoSearch siteInfoSearch = new MciSiteInfoSearch();
								siteInfoSearch.setFName(mDetailItem.getFName());
								siteInfoSearch.setFSCode(mDetailItem.getFSCode());
								siteInfoSearch.setFVerifyCode(mDetailItem.getFVerifyCode());
								siteInfoSearch.setFIsAllowVerifyJoin(mDetailItem.getFRecommCode()==2);
								siteInfoSearch.setFJoinNeedField(mDetailItem.getFJoinNeedField());
								siteInfoSearch.setFRecommCode(mDetailItem.getFRecommCode());
								siteInfoSearch.setFHeadBigURL(mDetailItem.getFHeadBigURL());
								siteInfoSearch.setFHeadURL(mDetailItem.getFHeadURL());
								siteInfoSearch.setFIsGroupSite(mDetailItem.getFIsGroupSite());
								siteInfoSearch.setFRecType(mDetailItem.getFRecType());
								Intent toJoin = new Intent(SiteDetailActivity.this, XFXCJoinSiteActivity.class);
								Bundle bdl = new Bundle();
								bdl.putSerializable("site_join_activity_show",siteInfoSearch);
								toJoin.putExtras(bdl);
								toJoin.putExtra("from", "1");
								startActivity(toJoin);
							}else{
								Intent it=new Intent(SiteDetailActivity.this, LoginActivity.class);
								SiteDetailActivity.this.startActivity(it);
								finish();
							}
						}
					});
					
					// The ignore listener is attached even when the ignore button is hidden. It
					// can only fire in the IType 2 case, where the button is visible.
					mBtnIgnore.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							PostSiteIgnoreRecom(mDetailItem.getFSCode());
						}
					});
				}
			}
		}
	}
	

	/*忽略推荐组织*/
	@SuppressWarnings("unchecked")
	private void PostSiteIgnoreRecom(String siteCode) {
		// The dialog is skipped while the activity is finishing, but the request below is still
		// sent.
		if (!isFinishing()) {
			progressDialog = ProgressDialog.show(this, null, "正在处理，请稍候...");
		}
		// A second ignore tap while a request is outstanding shows the dialog again but does not
		// start another task.
		if (mPostSiteIgnoreRecomTask == null) {
			WebHttpPost.initWebData(SiteDetailActivity.this);
			List<Object> objList = new ArrayList<Object>();
			objList.add(siteCode);
			mPostSiteIgnoreRecomTask = (PostSiteIgnoreRecomTask) GetWebResult.getWebResultByCallBack(this,
					GetWebResult.TASK_ID_LIST.METHOD_POST_SITE_IGNORE_RECOM_TASK, objList, this);
		}
	}


	@Override
	public void onClick(View v) {
		// Returns early for every view except back when there is no site item, since each other
		// case reads mDetailItem.
		if (mDetailItem == null && v.getId() != R.id.site_detail_back) {
			return;
		}
		switch (v.getId()) {
		case R.id.site_detail_menu:
			showPopup();
			break;
		case R.id.site_detail_back:
			finish();
			break;
		case R.id.site_detail_head_image:
			showLargeIMG();
			break;
		case R.id.site_detail_linkphone_tv:
			// Dials the stored contact phone through CallUtil with this activity as context.
			CallUtil.DialPhone(SiteDetailActivity.this, mDetailItem.getFLinkPhone());
			break;
		case R.id.site_detail_linkemail_tv:
			// Builds a mailto URI from the stored email, and ACTION_SENDTO hands it to an email
			// app.
			Uri uri = Uri.parse("mailto:"+mDetailItem.getFLinkEmail());
			Intent it = new Intent(Intent.ACTION_SENDTO,uri);
			startActivity(it);
			break;
		}
	}

	/**
	 * Builds an enlarged head-image popup sized from the screen width. For example, a
	 * 1080-pixel-wide screen gives 1080*4/5 = 864, so the image is added to the layout with
	 * 864x864 params and 10-pixel margins.
	 */
	private void showLargeIMG() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		// 创建LinearLayout对象
		LinearLayout layout = new LinearLayout(SiteDetailActivity.this);
		// 设置LinearLayout大小
		LayoutParams layoutParams = new LayoutParams(screenWidth * 4 / 5, screenWidth * 4 / 5);
		layoutParams.setMargins(10, 10, 10, 10);
		layout.setBackgroundResource(R.color.transparent_gray);
		// 创建ImageView对象
		ImageView iv = new ImageView(SiteDetailActivity.this);
		// The width of screenWidth - 50 set here is replaced when addView below attaches the image
		// with layoutParams.
		LinearLayout.LayoutParams iv_params = new LinearLayout.LayoutParams(screenWidth - 50, LayoutParams.WRAP_CONTENT);
		iv.setLayoutParams(iv_params);

		// Uses the big head URL, with the same fallback drawable and size arguments as the small
		// header image.
		new AsyncImageLoader(getApplicationContext()).LoadImage(iv,
				mDetailItem.getFHeadBigURL(),
				R.drawable.icon_more_account_head, 180, 180, 6.0F);

		iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				largepop.dismiss();
			}
		});
		layout.addView(iv, layoutParams);

		// The last argument makes the popup focusable, so it takes input while it is shown.
		largepop = new PopupWindow(layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);

		// A background drawable combined with outside-touchable lets a touch outside the popup
		// dismiss it.
		largepop.setBackgroundDrawable(new BitmapDrawable());
		largepop.setOutsideTouchable(true);

		largepop.showAtLocation(layout, Gravity.CENTER, 0, 0);
	}
	
	/**
	 * Builds the management menu. A user bound to the site gets exit and unbind entries with ids 0
	 * and 1; everyone else gets only exit. The menu drops down 15 pixels below the menu button.
	 */
	private void showPopup() {
        List<ContentIcon> list = new ArrayList<ContentIcon>();
        if(mDetailItem.isFIsUserBind())//绑定中
        { 
			list.add(new ContentIcon(R.string.site_out,R.drawable.icon_moremenu_exit, 0));
			list.add(new ContentIcon(R.string.site_unbind,R.drawable.icon_moremenu_exit, 1));
			
        	popupWindow = new PopupMenu(this,R.layout.menu_select,list,mSiteDetailMenuOnItemClickListener);
            popupWindow.showAsDropDown(mBtnMenu, 0, 15);
        }
        else
        {	
			list.add(new ContentIcon(R.string.site_out,R.drawable.icon_moremenu_exit, 0));  
			
        	popupWindow = new PopupMenu(this,R.layout.menu_select,list,mSiteDetailMenuOnItemClickListener);
            popupWindow.showAsDropDown(mBtnMenu, 0, 15);	
        }
     }
	
	/**
	 * Picks the action by comparing the tapped row's displayed text with the string resources
	 * rather than by position, so the order of the menu entries does not matter.
	 */
	private class siteDetailMenuOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
			MenuItems item = (MenuItems) view.getTag();
			// Relies on each row's tag being a MenuItems holder whose mName holds the label.
			String itemName = item.mName.getText().toString();
			if(itemName.equals(getString(R.string.site_out))){
				PostSiteOut();
			}
			if(itemName.equals(getString(R.string.site_unbind))){
				PostUNBind(mDetailItem.getFSCode());
			}
		}
	}
	
	/*解绑*/
	@SuppressWarnings("unchecked")
	private void PostUNBind(String siteCode) {
		// The dialog is shown on every call. The unbind request itself is sent only when no unbind
		// task is pending.
		progressDialog = ProgressDialog.show(this, null, "正在解除绑定，请稍候...");

		if (mPostHvUnBindTask == null) {
			WebHttpPost.initWebData(SiteDetailActivity.this);
			List<Object> objList = new ArrayList<Object>();
			objList.add(siteCode);
			// The request list is the site code followed by two integer 1 values, in the order the
			// task expects.
			objList.add(1);
			objList.add(1);
			mPostHvUnBindTask = (PostHvUnBindTask) GetWebResult.getWebResultByCallBack(this,
					GetWebResult.TASK_ID_LIST.METHOD_POST_UN_BIND_TASK, objList, this);
		}
	}
	
	/*退出组织*/
	@SuppressWarnings("unchecked")
	private void PostSiteOut()
	{
		// Called both from the exit button and from the menu's exit entry, so both paths share one
		// task field.
		progressDialog = ProgressDialog.show(this,null,"正在退出该组织，请稍候...");
		if(mPostSiteOutTask == null)
		{
			WebHttpPost.initWebData(SiteDetailActivity.this);	
			List<Object> objList = new ArrayList<Object>();
			DeviceUtil device = new DeviceUtil();
			// The request list is the device id first and then the site code.
			objList.add(device.getDeviceId());
			objList.add(mDetailItem.getFSCode());
			mPostSiteOutTask = (PostSiteOutTask) GetWebResult.getWebResultByCallBack(this, GetWebResult.TASK_ID_LIST.METHOD_POST_SITE_OUT_TASK, objList, this);
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the static menu reference so it does not outlive this activity.
		popupWindow = null;
		super.onDestroy();
	}

	@Override
	public void onTaskStart(TASK_ID_LIST task_id) {
		
	}

	@Override
	public void onFail(TASK_ID_LIST task_id, String errMsg) {
		// Shows the server message, then cancels and clears every unfinished task whatever task_id
		// failed. This lets the next tap start a fresh request.
		Toast.makeText(this, errMsg, Toast.LENGTH_LONG).show();
		if(progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
		if(mPostSiteIgnoreRecomTask != null && mPostSiteIgnoreRecomTask.getStatus() != Status.FINISHED)
		{
			mPostSiteIgnoreRecomTask.cancel(true);
			mPostSiteIgnoreRecomTask = null;
		}
		if(mPostSiteOutTask != null && mPostSiteOutTask.getStatus() != Status.FINISHED)
		{
			mPostSiteOutTask.cancel(true);
			mPostSiteOutTask = null;
		}
		if(mPostHvUnBindTask != null && mPostHvUnBindTask.getStatus() != Status.FINISHED){
			mPostHvUnBindTask.cancel(true);
			mPostHvUnBindTask = null;
		}
	}

	@Override
	public void onNoWeb(TASK_ID_LIST task_id) {
		// Handles a missing network the same way as onFail, but with a fixed tip string instead of
		// a server message.
		Toast.makeText(this, getString(R.string.task_no_web_tip), Toast.LENGTH_LONG).show();
		if(progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
		if(mPostSiteIgnoreRecomTask != null && mPostSiteIgnoreRecomTask.getStatus() != Status.FINISHED)
		{
			mPostSiteIgnoreRecomTask.cancel(true);
			mPostSiteIgnoreRecomTask = null;
		}
		if(mPostSiteOutTask != null && mPostSiteOutTask.getStatus() != Status.FINISHED)
		{
			mPostSiteOutTask.cancel(true);
			mPostSiteOutTask = null;
		}
		if(mPostHvUnBindTask != null && mPostHvUnBindTask.getStatus() != Status.FINISHED){
			mPostHvUnBindTask.cancel(true);
			mPostHvUnBindTask = null;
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
		// Each branch dismisses the dialog, clears its own task, shows a result message, sets
		// MainFragmentSite.isSiteChanged and finishes. Setting the flag before finish lets the
		// site list see the change.
		if(task_id == GetWebResult.TASK_ID_LIST.METHOD_POST_SITE_IGNORE_RECOM_TASK)
		{
			if(progressDialog != null && progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}
			if(mPostSiteIgnoreRecomTask != null && mPostSiteIgnoreRecomTask.getStatus() != Status.FINISHED)
			{
				mPostSiteIgnoreRecomTask.cancel(true);
				mPostSiteIgnoreRecomTask = null;
			}
			Toast.makeText(this, getString(R.string.site_ignore_suc), Toast.LENGTH_LONG).show();
			// Marks the site list as changed so that it refreshes after this activity closes.
			MainFragmentSite.isSiteChanged = true;
			finish();
		}
		
		if(task_id == GetWebResult.TASK_ID_LIST.METHOD_POST_SITE_OUT_TASK)//退出组织
		{
			if(progressDialog != null && progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}
			if(mPostSiteOutTask != null && mPostSiteOutTask.getStatus() != Status.FINISHED)
			{
				mPostSiteOutTask.cancel(true);
				mPostSiteOutTask = null;
			}
			Toast.makeText(this, getString(R.string.string_exited), Toast.LENGTH_LONG).show();
			// Drops the static menu after a successful exit, because the activity finishes next.
			popupWindow = null;
			MainFragmentSite.isSiteChanged = true;
			finish();
		}
		// Unbind success shows its message before clearing the task, unlike the two branches
		// above. The change flag and finish still follow.
		if(task_id == GetWebResult.TASK_ID_LIST.METHOD_POST_UN_BIND_TASK){
			if(progressDialog != null && progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}
			ToastUtil.show(this, "已解除绑定");
			MainFragmentSite.isSiteChanged = true;//使主列表可刷新
			if(mPostHvUnBindTask != null && mPostHvUnBindTask.getStatus() != Status.FINISHED){
				mPostHvUnBindTask.cancel(true);
				mPostHvUnBindTask = null;
			}
			finish();
		}
	}

}
