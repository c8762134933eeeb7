/*
 * Shows the passed sites, each row with its name and member count, in a multiple-choice list whose
 * checks start from each item's isSelected flag. The title-bar button from TitleBar.init becomes
 * the submit button. Pressing it gathers the checked rows, marks them selected and finishes with
 * them as the result. ListItemParcelable carries the sites through the intents both ways.
 */
package com.android.KnowingLife.component.ContactGroup;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.activity.TitleBar;
import com.android.KnowingLife.xfxc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks which joined sites ("joinSiteList") to download when there are too many to take all;
 * 确定 returns MainFragmentSite.RESULT_DOWNLOAD with the chosen items as "joinSiteList".
 */
public class SiteDownloadChooseActivity extends BaseActivity {
	/**
	 * Row i of the list view is items.get(i); both the initial check loop and onClick rely on this
	 * matching order.
	 */
	private ArrayList<ListItemParcelable> items;
	private ListView lv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screens_a_list);
		Button ok = TitleBar.init(this, R.string.screens_b_download_choose_title);
		// Callers must pass "joinSiteList": the loop below iterates it directly.
		items = getIntent().getParcelableArrayListExtra("joinSiteList");
		List<String> rows = new ArrayList<String>();
		for (ListItemParcelable item : items) {
			rows.add(getString(R.string.screens_b_download_choose_row, item.getSiteName(), item.getFMembCount()));
		}
		lv = (ListView) findViewById(R.id.screens_a_list);
		// Multiple choice lets setItemChecked and isItemChecked track each row on its own.
		lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, rows));
		for (int i = 0; i < items.size(); i++) {
			lv.setItemChecked(i, items.get(i).getIsSelected() == 1);
		}
		ok.setText(R.string.screens_a_submit);
		ok.setVisibility(View.VISIBLE);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<ListItemParcelable> chosen = new ArrayList<ListItemParcelable>();
				for (int i = 0; i < items.size(); i++) {
					if (lv.isItemChecked(i)) {
						// Only checked items are set to 1; unchecked ones keep their incoming flag
						// and are left out of the result.
						items.get(i).setIsSelected(1);
						chosen.add(items.get(i));
					}
				}
				Intent data = new Intent();
				data.putParcelableArrayListExtra("joinSiteList", chosen);
				// The result code is MainFragmentSite.RESULT_DOWNLOAD rather than RESULT_OK, so
				// the caller must test for that value.
				setResult(MainFragmentSite.RESULT_DOWNLOAD, data);
				finish();
			}
		});
	}

	/** A joined site offered for download: code, name, member count, chosen (1) or not (0). */
	public static class ListItemParcelable implements Parcelable {
		private String siteCode;
		private String siteName;
		private int FMembCount;
		private int isSelected;

		public String getSiteCode() { return siteCode; }
		public void setSiteCode(String siteCode) { this.siteCode = siteCode; }
		public String getSiteName() { return siteName; }
		public void setSiteName(String siteName) { this.siteName = siteName; }
		public int getFMembCount() { return FMembCount; }
		public void setFMembCount(int FMembCount) { this.FMembCount = FMembCount; }
		public int getIsSelected() { return isSelected; }
		public void setIsSelected(int isSelected) { this.isSelected = isSelected; }

		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * Writes two strings and then two ints; createFromParcel must read them back in exactly
		 * this order.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(siteCode);
			dest.writeString(siteName);
			dest.writeInt(FMembCount);
			dest.writeInt(isSelected);
		}

		/**
		 * Rebuilds an item by reading its fields in the order writeToParcel wrote them, assigning
		 * the private fields directly.
		 */
		public static final Parcelable.Creator<ListItemParcelable> CREATOR = new Parcelable.Creator<ListItemParcelable>() {
			@Override
			public ListItemParcelable createFromParcel(Parcel in) {
				ListItemParcelable item = new ListItemParcelable();
				item.siteCode = in.readString();
				item.siteName = in.readString();
				item.FMembCount = in.readInt();
				item.isSelected = in.readInt();
				return item;
			}

			@Override
			public ListItemParcelable[] newArray(int size) {
				return new ListItemParcelable[size];
			}
		};
	}
}
