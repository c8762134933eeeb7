/*
 * run() walks a private copy of the sites and, for each one, calls downSiteDir, downSiteData and,
 * only for a logged-in user, downSiteMemberRel, each of which pages through call(). call() is the
 * single point that reaches the service. It returns null to stop the whole download after it has
 * already sent DISMISS_PROGRESSBAR, so run() simply returns. The UI thread steers a paused call()
 * through setDownLoading and continueDownLoad, which share isDownLoading and this object's monitor
 * with it.
 */
package com.android.KnowingLife.component.ContactGroup;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.KnowingLife.data.bean.localbean.SiteListItem;
import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.android.KnowingLife.data.bean.webbean.MciSiteDirData;
import com.android.KnowingLife.data.bean.webbean.MciSiteMemberData;
import com.android.KnowingLife.data.bean.webbean.MciSiteMemberRel;
import com.android.KnowingLife.data.dbservice.DBService;
import com.android.KnowingLife.data.webservice.TaskParam;
import com.android.KnowingLife.data.webservice.WebHttpPost;
import com.android.KnowingLife.data.webservice.WebHttpService;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录下载: on its own thread, downloads each site's directories, members and (when logged in)
 * member relations page by page into the database, reporting to the handler with the message
 * codes of MainFragmentSite and XFXCSiteMemberDirActivity. On a network error it waits until
 * continueDownLoad() retries or setDownLoading(false) stops it.
 */
public class ContactDownLoadHelper implements Runnable {
	private static final int REFRESH_PROGRESSBAR = 17;
	private static final int DISMISS_PROGRESSBAR = 18;
	private static final int REFRESH_PROGRESSBAR_MESSAGE = 19;
	private static final int SHOW_DIALOG = 20;
	private static final int NET_WORK_ERROR = 21;
	/**
	 * Sent with every request; a page with fewer rows than this is taken as the last one.
	 */
	private static final int PAGE_SIZE = 1500;

	private Context mContext;
	private Handler mHandler;
	private List<SiteListItem> mSites;
	private boolean isShowProgress;
	/**
	 * Written by setDownLoading under the monitor and read by call()'s loop; once it is false,
	 * call() returns null.
	 */
	private boolean isDownLoading = true;
	/**
	 * Total members saved by downSiteData over all sites and pages, and reported when the download
	 * completes.
	 */
	private int updateCount = 0;

	public ContactDownLoadHelper(Context context, Handler handler, List<SiteListItem> sites,
			boolean isShowProgress) {
		mContext = context;
		mHandler = handler;
		// Copied, so changes the caller later makes to its own list do not change which sites
		// run() walks.
		mSites = new ArrayList<SiteListItem>(sites);
		this.isShowProgress = isShowProgress;
	}

	/**
	 * Wakes a call() that is waiting after a network error; passing false makes it leave its retry
	 * loop and end the download.
	 */
	public synchronized void setDownLoading(boolean downLoading) {
		isDownLoading = downLoading;
		notifyAll();
	}

	/**
	 * Wakes a waiting call() without touching isDownLoading, so it sends the same request again.
	 */
	public synchronized void continueDownLoad() {
		notifyAll();
	}

	@Override
	public void run() {
		WebHttpPost.initWebData(mContext);
		if (isShowProgress) {
			send(SHOW_DIALOG, null);
		}
		// Three steps per site: two sites give 6, so after the first site's directories the bar
		// shows 100*1/6, about 16.7. The third step counts even when relations are skipped. With
		// no sites the loop never runs, nothing is divided, and completion is sent with 0.
		int steps = mSites.size() * 3;
		int done = 0;
		for (SiteListItem site : mSites) {
			send(REFRESH_PROGRESSBAR_MESSAGE, site.getFName() + "正在下载");
			// A false return means call() has already sent DISMISS_PROGRESSBAR, so no completion
			// message follows.
			if (!downSiteDir(site)) {
				return;
			}
			send(REFRESH_PROGRESSBAR, String.valueOf(100f * ++done / steps));
			if (!downSiteData(site)) {
				return;
			}
			send(REFRESH_PROGRESSBAR, String.valueOf(100f * ++done / steps));
			if (UserUtil.isUserLogin() && !downSiteMemberRel(site)) {
				return;
			}
			send(REFRESH_PROGRESSBAR, String.valueOf(100f * ++done / steps));
			send(REFRESH_PROGRESSBAR_MESSAGE, site.getFName() + "已下载完成");
		}
		// arg1 1 asks for the completion toast; obj is the number of members downloaded.
		Message msg = mHandler.obtainMessage(DISMISS_PROGRESSBAR, 1, 0, String.valueOf(updateCount));
		mHandler.sendMessage(msg);
	}

	private boolean downSiteDir(SiteListItem site) {
		// IType 0 becomes downType 1 and any other IType becomes 2; the save call maps these back
		// to 0 and 1.
		int downType = site.getIType() == 0 ? 1 : 2;
		// For a site flagged for redownload no stored time is read and an empty string is sent
		// instead.
		String lastGetTime = site.isFIsNeedRedown() ? ""
				: new DBService().getFSiteDirLastGetTime(site.getFSCode(), site.getIType());
		Type type = new TypeToken<MciSiteDirData>() {
		}.getType();
		// The loop ends only by a return: false when call() stops, and true once a page comes back
		// short.
		for (int page = 0;; page++) {
			MciResult result = call("GetSiteDir", type, TaskParam.paraGetSiteDir, new Object[] {
					site.getFSCode(), downType, site.getFOldRightCode(), site.getFNewRightCode(),
					site.getFSiteType() == 2, lastGetTime, page, PAGE_SIZE });
			if (result == null) {
				return false;
			}
			MciSiteDirData data = (MciSiteDirData) result.getContent();
			// Each page is saved before the size check, so the last, short page is stored too.
			new DBService().saveSiteDir(data, result.getMsg(), site.getFSCode(), downType == 1 ? 0 : 1);
			// A full page of exactly 1500 asks for the next one, so 1500 directories in total cost
			// one extra request that comes back short.
			if (data == null || data.getLDirs() == null || data.getLDirs().size() < PAGE_SIZE) {
				return true;
			}
		}
	}

	private boolean downSiteData(SiteListItem site) {
		int downType = site.getIType() == 0 ? 1 : 2;
		String lastGetTime = site.isFIsNeedRedown() ? ""
				: new DBService().getFSiteMemberLastGetTime(site.getFSCode(), site.getIType());
		// Read from the database that downSiteDir has just filled for this site, so it must run
		// first.
		List<String> dirs = new DBService().getSiteDirList(site.getFSCode());
		Type type = new TypeToken<MciSiteMemberData>() {
		}.getType();
		for (int page = 0;; page++) {
			MciResult result = call("GetHvSiteData", type, TaskParam.paraGetSiteData, new Object[] {
					site.getFSCode(), downType, site.getFOldRightCode(), site.getFNewRightCode(),
					site.getFSiteType() == 2, dirs, lastGetTime, page, PAGE_SIZE });
			if (result == null) {
				return false;
			}
			MciSiteMemberData data = (MciSiteMemberData) result.getContent();
			DBService dbService = new DBService();
			dbService.saveSiteData(data, result.getMsg(), site.getFSCode(), downType == 1 ? 0 : 1);
			dbService.updateOldRighteCodeBySiteCode(site.getFSCode(), site.getFNewRightCode());
			// A null page or list counts as 0 and ends paging. For example, pages of 1500, 1500
			// and 200 members make three requests and add 3200 to updateCount.
			int count = data == null || data.getLMembers() == null ? 0 : data.getLMembers().size();
			updateCount += count;
			if (count < PAGE_SIZE) {
				return true;
			}
		}
	}

	private boolean downSiteMemberRel(SiteListItem site) {
		List<String> siteCodes = new ArrayList<String>();
		siteCodes.add(site.getFSCode());
		Type type = new TypeToken<List<MciSiteMemberRel>>() {
		}.getType();
		// True only for a redownload's first request; later rounds read the last-get time again,
		// as saved by the previous page.
		boolean fromStart = site.isFIsNeedRedown();
		while (true) {
			DBService dbService = new DBService();
			String lastGetTime = fromStart ? ""
					: dbService.getFSiteMemberRelLastGetTime(site.getFSCode());
			// No page index is sent here; each round moves on by the refreshed last-get time.
			MciResult result = call("GetSiteMemberRel", type, TaskParam.paraGetSiteMemberRel,
					new Object[] { siteCodes, dbService.getFirstSiteCodesForMemberRel(), lastGetTime,
							PAGE_SIZE });
			if (result == null) {
				return false;
			}
			List<MciSiteMemberRel> rels = (List<MciSiteMemberRel>) result.getContent();
			dbService.saveSiteMemberRel(rels, result.getMsg(), siteCodes);
			fromStart = false;
			if (rels == null || rels.size() < PAGE_SIZE) {
				return true;
			}
		}
	}

	/**
	 * Sends one call. Without network it shows NET_WORK_ERROR and waits for the user: continue
	 * sends the call again, cancel ends the download (null). A failed answer ends it too.
	 */
	private MciResult call(String method, Type type, String[] names, Object[] values) {
		// Left by success (return), by a refused answer (break), or by isDownLoading turning false
		// after a wait.
		while (isDownLoading) {
			WebHttpService mService = new WebHttpService(type, type);
			MciResult result = mService.getResult("v10", method,
					KLApplication.getInstance().getSignatureInstence(
							UserUtil.getFUID() == 0 ? "" : Integer.toString(UserUtil.getFUID()),
							UserUtil.getUserInfo() == null ? "" : UserUtil.getUserInfo().getPassword()),
					null, names, values);
			// A non-null answer without success is a server refusal, not a network failure: its
			// message is shown and the download ends without a retry.
			if (result != null) {
				if (result.getSuccess()) {
					return result;
				}
				send(REFRESH_PROGRESSBAR_MESSAGE, result.getMsg());
				break;
			}
			// Sending NET_WORK_ERROR while holding the monitor means the UI's synchronized
			// continueDownLoad or setDownLoading cannot notify before this thread is waiting.
			synchronized (this) {
				mHandler.sendEmptyMessage(NET_WORK_ERROR);
				try {
					wait();
				} catch (InterruptedException e) {
					// An interrupt is handled like a cancel.
					isDownLoading = false;
				}
			}
		}
		// Reached on every path that returns null, so the download steps never dismiss the dialog
		// themselves.
		mHandler.sendEmptyMessage(DISMISS_PROGRESSBAR);
		return null;
	}

	private void send(int what, String obj) {
		mHandler.sendMessage(mHandler.obtainMessage(what, obj));
	}
}
