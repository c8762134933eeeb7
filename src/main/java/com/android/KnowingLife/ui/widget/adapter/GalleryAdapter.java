package com.android.KnowingLife.ui.widget.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.android.KnowingLife.ui.widget.entity.MyImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The picture viewer's pages: one zoomable picture per address. Loaded pictures are kept so the
 * screen can save the one shown (getBitmap, getBitMapName).
 */
@SuppressWarnings("deprecation")
public class GalleryAdapter extends BaseAdapter {

	private Context context;
	private List<String> urls = new ArrayList<String>();
	private Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

	public GalleryAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<String> urls) {
		this.urls = urls;
		notifyDataSetChanged();
	}

	/** The loaded picture at position, or null while it is not loaded. */
	public Bitmap getBitmap(int position) {
		return bitmaps.get(urls.get(position));
	}

	/** The file name of the picture at position, without its extension. */
	public String getBitMapName(int position) {
		String url = urls.get(position);
		String name = url.substring(url.lastIndexOf('/') + 1);
		return name.lastIndexOf('.') > 0 ? name.substring(0, name.lastIndexOf('.')) : name;
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public Object getItem(int position) {
		return urls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyImageView image = convertView instanceof MyImageView ? (MyImageView) convertView : new MyImageView(context);
		image.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT,
				Gallery.LayoutParams.MATCH_PARENT));
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		image.zoomTo(image.getMiniZoom());
		ImageLoader.getInstance().displayImage(urls.get(position), image, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				bitmaps.put(imageUri, loadedImage);
			}
		});
		return image;
	}
}
