package com.android.KnowingLife.component.Media;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.KnowingLife.component.BusinessAssist.bean.MciCcImage;
import com.android.KnowingLife.xfxc.R;
import com.android.KnowingLife.xfxc.culturalhall.CulturalHallPublishTwo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture grid of a publish form over the screen's own path list: local paths and http
 * addresses show as pictures with a delete mark, the "camera_default" entry as the add tile.
 * Deleting a picture removes it from that list (putting the add tile back when it was gone); a
 * deleted picture that is one of the remote images given to setImgs has its id added to
 * CulturalHallPublishTwo.delList.
 */
public class AlbumGridImageAdapter extends BaseAdapter {

	private static final String ADD_TILE = "camera_default";

	private Context context;
	private ArrayList<String> dataList;
	private List<MciCcImage> imgs;

	public AlbumGridImageAdapter(Context context, ArrayList<String> dataList) {
		this.context = context;
		this.dataList = dataList;
	}

	public void setDataList(ArrayList<String> dataList) {
		this.dataList = dataList;
		notifyDataSetChanged();
	}

	/** Refills the screen's list with the given paths. */
	public void addList(ArrayList<String> list) {
		dataList.clear();
		dataList.addAll(list);
		notifyDataSetChanged();
	}

	/** The remote images now in the list; null when there are none. */
	public void setImgs(List<MciCcImage> imgs) {
		this.imgs = imgs;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.widget_album_item, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.wg_album_image);
		ImageView delete = (ImageView) convertView.findViewById(R.id.wg_album_delete);
		final String path = dataList.get(position);
		if (path.contains("default")) {
			image.setImageResource(android.R.drawable.ic_input_add);
			delete.setVisibility(View.GONE);
		} else {
			image.setImageDrawable(null);
			ImageLoader.getInstance().displayImage(path.startsWith("http") ? path : "file://" + path, image);
			delete.setVisibility(View.VISIBLE);
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					remove(path);
				}
			});
		}
		return convertView;
	}

	private void remove(String path) {
		dataList.remove(path);
		if (imgs != null) {
			for (MciCcImage img : imgs) {
				if (path.equals(img.getUrl())) {
					CulturalHallPublishTwo.delList.add(img.getId());
				}
			}
		}
		boolean hasAddTile = false;
		for (String s : dataList) {
			hasAddTile = hasAddTile || s.contains("default");
		}
		if (!hasAddTile) {
			dataList.add(ADD_TILE);
		}
		notifyDataSetChanged();
	}
}
