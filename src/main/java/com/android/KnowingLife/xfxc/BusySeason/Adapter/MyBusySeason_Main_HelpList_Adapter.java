/*
 * Builds list rows like BusySeason_Main_HelpList_Adapter, with one added mode chosen by the
 * constructor's mytype. When it is 0, the place column shows a status label worked out from
 * FValidDate and FState, and the user name is hidden; any other value shows place name and user
 * name. Remark text goes through the same static replaceFormat and isContain lookup, whose arrays,
 * lists and result string are shared by all instances.
 */
package com.android.KnowingLife.xfxc.BusySeason.Adapter;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.KnowingLife.util.entity.DateUtil;
import com.android.KnowingLife.util.entity.GifTextView;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.xfxc.BusySeason.bean.MciHvBusyMutualList;
import com.android.KnowingLife.xfxc.R;

import java.util.ArrayList;
import java.util.List;

public class MyBusySeason_Main_HelpList_Adapter extends BaseAdapter {
	private Activity context;
	private List<MciHvBusyMutualList> data;
	private LayoutInflater layoutInflater;
	private int layoutId;
	private int type;
	/**
	 * Status label for the row being built; it is reset to "" on each call, so a row with no
	 * FValidDate and an FState other than 1, 2 or 5 shows empty text in type 0.
	 */
	private String str;

	public MyBusySeason_Main_HelpList_Adapter(Activity context,
			List<MciHvBusyMutualList> data, int layoutId,int mytype) {
		super();
		this.context = context;
		this.data = data;
		this.layoutId = layoutId;
		this.type = mytype;
		layoutInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return data.size();
	}

	public MciHvBusyMutualList getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// A new row is inflated on each call, so nothing carries over from an earlier row.
		view = layoutInflater.inflate(R.layout.business_mainlist_items_item,
				null);

		Holder hoder = new Holder();
		hoder.title = (TextView) view.findViewById(R.id.business_adapter_text_title);
		hoder.content = (TextView) view.findViewById(R.id.business_adapter_text_content);
		hoder.hfName = (TextView) view.findViewById(R.id.business_adapter_text_dfrname);
		hoder.hfContent = (GifTextView) view.findViewById(R.id.business_adapter_text_dfcontent);
		hoder.city =(TextView) view.findViewById(R.id.business_adapter_city);
		hoder.Name =(TextView) view.findViewById(R.id.business_adapter_name);
		hoder.date = (TextView) view.findViewById(R.id.business_adapter_date);
		hoder.pls = (TextView) view.findViewById(R.id.business_adapter_pls);
		MciHvBusyMutualList pli = getItem(position);
		
		hoder.title.setText(pli.getFTitle());
		if(pli.getFContent()==null){
			hoder.content.setVisibility(View.GONE);
		}else{
		hoder.content.setText(pli.getFContent());
		}
		
		// With no remark both reply views are hidden; otherwise each is hidden only when its own
		// value is null, and a name such as "abc" shows as "abc:".
		if(pli.getFRemark()!=null){
			if(pli.getFRemark().getFUName()==null){
				hoder.hfName.setVisibility(View.GONE);
			}else{
				hoder.hfName.setText(pli.getFRemark().getFUName()+":");
			}
			
			if(pli.getFRemark().getFContent()==null){
				hoder.hfContent.setVisibility(View.GONE);
			}else{
				hoder.hfContent.setEmojiText(new Handler(), replaceFormat(pli.getFRemark().getFContent()));
			}
		}else{
			hoder.hfName.setVisibility(View.GONE);
			hoder.hfContent.setVisibility(View.GONE);
		}
		
		str = "";
		if(pli.getFValidDate() != null) {

			// When DateUtil.compareTimeForDate returns false the label is "发布"; when it returns
			// true it is "过期".
			if(!DateUtil.compareTimeForDate(pli.getFValidDate())) {
				str = "发布";
			} else {
				str = "过期";
			}
				
			
		}
		
		 
		// A FState of 1, 2 or 5 replaces the date-based label, because these checks run after it.
		if(pli.getFState() == 1) {
			 str = "草稿";
		 }
		 if(pli.getFState() == 2) {
			 str = "发布";
		 }
		 if(pli.getFState() == 5) {
			 str = "过期";
		 }
		 
		// Only the next line belongs to the else, so the user name is set for every type and then
		// hidden when type is 0.
		if(type==0){
			hoder.city.setText(str);
		}else
			hoder.city.setText(pli.getFSName());
			hoder.Name.setText(pli.getReUserName());
	 if(type==0){
		 hoder.Name.setVisibility(View.GONE);
	 }
		// Only the text before the first space of FPubTime is shown, so "ab cd" shows "ab".
		// Without a space the whole value is shown.
		int tm = pli.getFPubTime().indexOf(" ");
		String date = tm >= 0 ? pli.getFPubTime().substring(0, tm) : pli.getFPubTime();
		 hoder.date.setText(date);
		 // The count is joined with "" so setText gets a String; an int would be read as a
		 // resource id.
		 hoder.pls.setText(pli.getFRemarkCount()+"");
		 
			

		return view;
	}

	class Holder {
		TextView title;
		TextView content;
		TextView hfName;
		GifTextView hfContent;
		TextView city;
		TextView Name;
		TextView date;
		TextView pls;
	}

	/**
	 * Loaded once when the class is first used; arrEmoji[i] and arrEmojiText[i] form a pair by
	 * index.
	 */
	static String[] arrEmoji = KLApplication.getInstance().getResources().getStringArray(R.array.arr_emoji);
	static String[] arrEmojiText = KLApplication.getInstance().getResources().getStringArray(R.array.arr_emoji_text);
	private static List<String> arrayList = new ArrayList<String>();
	private static List<String> emojiList = new ArrayList<String>();
	private static String result;

	// Replaces emoji codes of the form {:name:} with their bracketed emoji text
	private static String replaceFormat(String msg){
		// Only the first {: and the :} after it are taken per call, so "a {:x:} b" gives temp
		// "{:x:}" and the key "emoji_x".
		int indexA = msg.indexOf("{:");
		int indexB = msg.indexOf(":}", indexA);
		if(indexA>=0&&indexB>=0){
			String temp = msg.substring(indexA,indexB+2);
			String temp3 = msg.substring(indexA+2,indexB);
			String indexforst = "emoji_" + temp3;
			int siz = isContain(indexforst);
			if(siz > -1){
				String imgName = emojiList.get(siz);
				result = msg.replace(temp, "["+imgName+"]");
				// The return value is dropped, but this call rewrites the static result that the
				// enclosing call then returns; replace swaps every copy of the same code, and the
				// chain stops at the first unknown code.
				replaceFormat(result);
			}else{
				result=msg;
			}
		}else{
			result=msg;
		}
		return result;
	}
	
	/**
	 * Refills both lists from the arrays on each call and returns the first index whose arrEmoji
	 * entry equals tmp, or -1; replaceFormat then reads emojiList at that index, so it must come
	 * after this call.
	 */
	private static int isContain(String tmp) {
		Log.e("sh", "  isContain----->temp:"+tmp);
		arrayList.clear();
		emojiList.clear();
		for (int i = 0; i < arrEmoji.length; i++) {
				arrayList.add(arrEmoji[i]);
		}
		for (int i = 0; i < arrEmojiText.length; i++) {
				emojiList.add(arrEmojiText[i]);
		}

		for (int j = 0; j < arrayList.size(); j++) {
			String stc = arrayList.get(j);
			if (stc.equals(tmp))
				return j;
		}
		return -1;
	}
}
