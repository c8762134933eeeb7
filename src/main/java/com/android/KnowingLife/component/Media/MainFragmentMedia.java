/*
 * The media tab loads in two steps on every resume. First it fetches the column list for the saved
 * site code, sending an empty site list when none is saved. Then it fetches the notice list of one
 * column. Both replies come to this fragment's onSuccess, which tells them apart by task id. The
 * column step stores columnName, so the notice rows and the detail screens they open carry it.
 * Failures and loss of network only show a toast.
 */
package com.android.KnowingLife.component.Media;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.webbean.MciMediaNoticeRow;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.util.entity.SharedPreferencesUtil;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.MediaConstant;
import com.android.KnowingLife.xfxc.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 资讯 tab: the notices of the chosen media site (pref MediaConstant.selectedMediaSite, set by the
 * site detail screen) in its chosen column, or in its first one. The columns come from
 * GetNoticeSiteList; with no site chosen, the first column listed decides the site.
 */
public class MainFragmentMedia extends Fragment implements TaskCallBack {
	/**
	 * The page size of the notice request, sent as a string like the other parameters.
	 */
	private static final String PAGE_SIZE = "20";
	private TextView tvTitle;
	private ListView lv;
	private String columnName;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.screens_a_list, container, false);
		view.findViewById(R.id.screens_a_back).setVisibility(View.GONE);
		tvTitle = (TextView) view.findViewById(R.id.screens_a_title);
		tvTitle.setText(R.string.main_activity_tab_media);
		lv = (ListView) view.findViewById(R.id.screens_a_list);
		lv.setEmptyView(view.findViewById(R.id.screens_a_empty));
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// This is read on each resume, so a site picked on another screen shows when the tab comes
		// back.
		String siteCode = SharedPreferencesUtil.getStringValueByKey(MediaConstant.selectedMediaSite, "");
		List<Object> siteCodes = new ArrayList<Object>();
		if (!siteCode.equals("")) {
			siteCodes.add(siteCode);
		}
		// The service takes the parameters in this order: the site code list, two empty strings,
		// then the device serial number.
		List<Object> param = new ArrayList<Object>();
		param.add(siteCodes);
		param.add("");
		param.add("");
		param.add(KLApplication.getInstance().getMobileParamInstence().getFSerialNo());
		GetWebResult.getWebResultByCallBack(getActivity(), TASK_ID_LIST.METHOD_GET_MEDIA_SITE_LIST_TASK, param, this);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onSuccess(TASK_ID_LIST task_id, Object retObject) {
		// A reply can arrive after the fragment has been detached, and without an activity there
		// is nothing to show it in.
		if (getActivity() == null) {
			return;
		}
		if (task_id == TASK_ID_LIST.METHOD_GET_NOTICE_LIST) {
			MediaNoticeDetailActivity.showNotices(getActivity(), lv, (List<MciMediaNoticeRow>) retObject, columnName);
			return;
		}
		// The columns arrive as plain JSON objects (FSCode, FSCID, FName).
		List<Map<String, Object>> columns = (List<Map<String, Object>>) retObject;
		// An empty column list clears the notice list and skips the notice request.
		if (columns.isEmpty()) {
			lv.setAdapter(null);
			return;
		}
		String cid = SharedPreferencesUtil.getStringValueByKey(MediaConstant.selectedMediaSiteColumn, "");
		// The first column is the fallback. The loop picks the column whose FSCID matches the
		// saved id, and the last match wins if several do. When nothing is saved, or the saved id
		// matches no column, the first column stays.
		Map<String, Object> column = columns.get(0);
		for (Map<String, Object> c : columns) {
			if (cid.equals(String.valueOf(c.get("FSCID")))) {
				column = c;
			}
		}
		columnName = String.valueOf(column.get("FName"));
		tvTitle.setText(columnName);
		List<Object> param = new ArrayList<Object>();
		param.add(String.valueOf(column.get("FSCode")));
		param.add(String.valueOf(column.get("FSCID")));
		// The notice request takes the site code, the column id, the ordering type, the page size
		// and a final empty value.
		param.add(String.valueOf(MediaConstant.mediaNoticeOrderType));
		param.add(PAGE_SIZE);
		param.add("");
		GetWebResult.getWebResultByCallBack(getActivity(), TASK_ID_LIST.METHOD_GET_NOTICE_LIST, param, this);
	}

	@Override
	public void onFail(TASK_ID_LIST task_id, String errMsg) {
		ToastUtil.showToast(errMsg);
	}

	@Override
	public void onPasswordError(TASK_ID_LIST task_id, String errMsg) {
		ToastUtil.showToast(errMsg);
	}

	@Override
	public void onNoWeb(TASK_ID_LIST task_id) {
		ToastUtil.showToast(KLApplication.getInstance().getString(R.string.string_net_err));
	}

	@Override
	public void onTaskStart(TASK_ID_LIST task_id) {
	}

	@Override
	public void onTaskEnd(TASK_ID_LIST task_id) {
	}
}
