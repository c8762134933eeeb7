/*
 * Shows the user ranking list, fetched once in onCreate through GetWebResult with this activity as
 * callback. onSuccess receives the list, adds a footer with the user's own rank, score and rank
 * change when the list has more than 50 entries, and then attaches AppUserRankListAdapter.
 * Failures and missing network only show a toast, and the list stays empty.
 */
package com.android.KnowingLife.component.UserCenter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.KnowingLife.data.bean.webbean.MciUserRankList;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.GetWebResult.TASK_ID_LIST;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.widget.adapter.AppUserRankListAdapter;
import com.android.KnowingLife.util.entity.StringUtil;
import com.android.KnowingLife.xfxc.R;

import java.util.List;

public class AppUserRankActivity extends BaseActivity  implements TaskCallBack{
	private ImageView ivBack;// 返回按钮
	private ListView lvContext;
	private AppUserRankListAdapter mAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_user_rank_activity);
		initView();
		initDate();

	}

	private void initView() {
		ivBack = (ImageView) findViewById(R.id.main_fragment_app_center_user_rank_back);
		lvContext = (ListView) findViewById(R.id.main_fragment_app_center_user_rank_list);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	/**
	 * Sends no arguments; the reply arrives in onSuccess or in one of the failure callbacks.
	 */
	private void initDate() {
		GetWebResult.getWebResultByCallBack(this,GetWebResult.TASK_ID_LIST.METHOD_GET_SYS_USER_RANK_LIST, null, this);
	}
	
	private void addFooterViewToListView(List<MciUserRankList> userRankList){
		LinearLayout  FooterView= (LinearLayout) getLayoutInflater().inflate(R.layout.app_user_rank_footer_view, null);
		TextView tvRanking=(TextView) FooterView.findViewById(R.id.main_fragement_app_center_user_rank_myself_topping_line);
		tvRanking.setText("我的排名：");
		TextView tvTopNumber=(TextView) FooterView.findViewById(R.id.main_fragement_app_center_user_rank_myself_topping);
		TextView tvCoin=(TextView) FooterView.findViewById(R.id.main_fragement_app_center_user_rank_myself_coin);
		tvCoin.setText("当前积分：");
		TextView tvCoinNumber=(TextView) FooterView.findViewById(R.id.main_fragement_app_center_user_rank_myself_coin_count);
		TextView tvRankingNumber=(TextView) FooterView.findViewById(R.id.main_fragement_app_center_footer_user_rank_top);
		// Each pass overwrites the same footer views, so the texts left showing come from the last
		// list element.
		for (int i=0;i<userRankList.size();i++) {
			// Rank 0 shows a no-rank text, ranks above 999 are capped: 1234 shows "999+", while 57
			// shows "57".
			if(userRankList.get(i).getFRank()==0){
				tvTopNumber.setText("榜上无名");
				
			}else if(userRankList.get(i).getFRank()>999){
				tvTopNumber.setText("999+");
			}else {
				tvTopNumber.setText(userRankList.get(i).getFRank()+"");
			}
			tvCoinNumber.setText(userRankList.get(i).getFScore()+"");
			tvRankingNumber.setText(StringUtil.fromatPhoneNumber(userRankList.get(i).getFRankVar()+"")+"");
		}
		// The footer is not selectable, and it is added before setAdapter in onSuccess, the order
		// older ListView versions require for footers.
		lvContext.addFooterView(FooterView,null,false);
		
	}

	private void setAdapter(List<MciUserRankList> userRankList) {

		mAdapter=new AppUserRankListAdapter(this,  userRankList);
		// Runs the adapter's filter once with an empty constraint before text filtering is
		// switched on for the list.
		mAdapter.getFilter().filter("");
		lvContext.setTextFilterEnabled(true);
		lvContext.setAdapter(mAdapter);
	}
	@Override
	public void onTaskStart(TASK_ID_LIST task_id) {
		
		
	}
	@Override
	public void onFail(TASK_ID_LIST task_id, String errMsg) {
		Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
	}
	@Override
	public void onNoWeb(TASK_ID_LIST task_id) {
	
		Toast.makeText(this, "网络连接出错，请检查网络设置", Toast.LENGTH_SHORT).show();
	}
	@Override
	public void onPasswordError(TASK_ID_LIST task_id, String errMsg) {
		
		Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
	}
	@Override
	public void onTaskEnd(TASK_ID_LIST task_id) {
		
		
	}
	@Override
	public void onSuccess(TASK_ID_LIST task_id, Object retObject) {
		if (task_id == GetWebResult.TASK_ID_LIST.METHOD_GET_SYS_USER_RANK_LIST) {
			// The result is cast without a check; a null result would throw at size().
			List<MciUserRankList> userRankList=(List<MciUserRankList>)retObject;
			// The footer is added only above 50 entries: 50 entries give no footer, 51 give one.
			if(userRankList.size()>50){
				addFooterViewToListView(userRankList);
			}
			setAdapter(userRankList);
		}
		
	}

}
