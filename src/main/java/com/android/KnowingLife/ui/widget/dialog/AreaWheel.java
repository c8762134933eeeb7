/*
 * Shows a bottom dialog with three wheels for province, city and county, filled from AreaData.
 * initAreaPicker builds the wheels and sets them to the starting ids. After that, a province
 * change reloads cities and counties, and a city change reloads counties. Each level's list is
 * fetched using the id of the entry picked above it. 确定 reads the entries under the three wheel
 * positions and passes their joined names and ids to the listener. screenheight and the listener
 * must be set before the dialog is used.
 */
package com.android.KnowingLife.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.android.KnowingLife.ui.widget.adapter.OnSelectAreaDialogListener;
import com.android.KnowingLife.xfxc.R;
import com.android.KnowingLife.xfxc.antistatic.spinnerwheel.AbstractWheel;
import com.android.KnowingLife.xfxc.antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;
import com.android.KnowingLife.xfxc.commodity.AreaData;
import com.android.KnowingLife.xfxc.commodity.bean.AreaInfo;

import java.util.List;

/**
 * Picks province, city and county from the local regions on three wheels, starting at the ids
 * given. Changing a level reloads the levels below it. 确定 hands the choice to the listener;
 * the listener dismisses the dialog.
 */
public class AreaWheel extends Dialog {

	/** Screen height in pixels; the wheels take at least a quarter of it. */
	public int screenheight;

	/**
	 * Starting ids, used only to place the wheels in initAreaPicker.
	 */
	private String mProvID;
	private String mCityID;
	private String mCountyID;
	private AbstractWheel mProvince;
	private AbstractWheel mCity;
	private AbstractWheel mCounty;
	/**
	 * Replaced on each reload. The wheel positions index into these lists, so each list must match
	 * the adapter its wheel shows.
	 */
	private List<AreaInfo> mProvinces;
	private List<AreaInfo> mCities;
	private List<AreaInfo> mCounties;
	private OnSelectAreaDialogListener mListener;

	public AreaWheel(Context context, String provID, String cityID, String countyID) {
		super(context, R.style.MyDialog);
		mProvID = provID;
		mCityID = cityID;
		mCountyID = countyID;
	}

	public void setListener(OnSelectAreaDialogListener listener) {
		mListener = listener;
	}

	/**
	 * Set screenheight before calling, or the minimum height becomes 0.
	 */
	public void initAreaPicker() {
		setContentView(R.layout.widget_area_wheel);
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		findViewById(R.id.wg_area_wheels).setMinimumHeight(screenheight / 4);
		mProvince = (AbstractWheel) findViewById(R.id.wg_area_province);
		mCity = (AbstractWheel) findViewById(R.id.wg_area_city);
		mCounty = (AbstractWheel) findViewById(R.id.wg_area_county);

		// The province adapter and position must be set first, because loadCities reads the
		// province wheel's current item.
		mProvinces = AreaData.loadProvice("");
		mProvince.setViewAdapter(new AreaAdapter(getContext(), mProvinces));
		// indexOf falls back to 0 when the id is not in the list.
		mProvince.setCurrentItem(indexOf(mProvinces, mProvID));
		loadCities();
		// The city position is set before loadCounties, so the counties loaded belong to the
		// starting city.
		mCity.setCurrentItem(indexOf(mCities, mCityID));
		loadCounties();
		mCounty.setCurrentItem(indexOf(mCounties, mCountyID));

		// Listeners are added after the starting positions are set, so setting those positions
		// does not trigger reloads.
		mProvince.addChangingListener(new AbstractWheel.OnWheelChangedListener() {
			@Override
			public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
				loadCities();
				loadCounties();
			}
		});
		mCity.addChangingListener(new AbstractWheel.OnWheelChangedListener() {
			@Override
			public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
				loadCounties();
			}
		});
		findViewById(R.id.wg_area_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		findViewById(R.id.wg_area_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each wheel position indexes the list most recently loaded for that level.
				AreaInfo province = mProvinces.get(mProvince.getCurrentItem());
				AreaInfo city = mCities.get(mCity.getCurrentItem());
				AreaInfo county = mCounties.get(mCounty.getCurrentItem());
				// With province 广东 and both lower levels at 全部, "广东  " trims to "广东". All three at
				// 全部 gives "".
				String text = (name(province) + " " + name(city) + " " + name(county)).trim();
				if (mListener != null) {
					// The ids are passed unchanged, so a level at 全部 sends its empty id.
					mListener.onSubmit(text, province.getFRID(), city.getFRID(), county.getFRID());
				}
			}
		});
	}

	private void loadCities() {
		String upId = mProvinces.get(mProvince.getCurrentItem()).getFRID();
		mCities = below(upId, AreaData.loadCity(upId, ""));
		mCity.setViewAdapter(new AreaAdapter(getContext(), mCities));
	}

	private void loadCounties() {
		String upId = mCities.get(mCity.getCurrentItem()).getFRID();
		mCounties = below(upId, AreaData.loadCounty(upId, ""));
		mCounty.setViewAdapter(new AreaAdapter(getContext(), mCounties));
	}

	/** Below a level left at 全部 only the 全部 entry (index 0) is offered. */
	private static List<AreaInfo> below(String upId, List<AreaInfo> list) {
		// When the parent is at 全部, only index 0 is kept, which assumes the loaded list is
		// non-empty and starts with 全部. subList returns a view backed by the loaded list.
		return "".equals(upId) ? list.subList(0, 1) : list;
	}

	/** The name of a picked level; the 全部 entry (empty id) counts as nothing picked. */
	private static String name(AreaInfo info) {
		return "".equals(info.getFRID()) ? "" : info.getFName();
	}

	/**
	 * An entry with a null id never matches, and a null rid matches nothing, so both cases return
	 * 0.
	 */
	private static int indexOf(List<AreaInfo> list, String rid) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getFRID() != null && list.get(i).getFRID().equals(rid)) {
				return i;
			}
		}
		// A missing id selects the first entry.
		return 0;
	}

	private static class AreaAdapter extends AbstractWheelTextAdapter {
		private List<AreaInfo> list;

		AreaAdapter(Context context, List<AreaInfo> list) {
			super(context);
			this.list = list;
		}

		@Override
		public int getItemsCount() {
			return list.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return list.get(index).getFName();
		}
	}
}
