/*
 * Shows a swipeable gallery of images passed in the launching intent and saves the currently
 * selected one as a JPEG on external storage. onCreate reads a parcelable list under the key
 * "images", collects each entry's URL and hands that list to the adapter bound to the gallery, or
 * finishes at once when the intent has no extras. The download button takes the bitmap and name at
 * the gallery's selected position from the adapter, writes the file, registers it with the media
 * store and broadcasts a scan request. A gesture listener attached to the gallery toggles zoom on
 * double tap.
 */
package com.android.KnowingLife.xfxc;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.KnowingLife.data.bean.localbean.NoticeImage;
import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.widget.adapter.GalleryAdapter;
import com.android.KnowingLife.ui.widget.entity.MyImageView;
import com.android.KnowingLife.ui.widget.imageview.PicGallery;
import com.android.KnowingLife.util.entity.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片展示
 */
@SuppressWarnings("deprecation")
public class ShowImageActivity extends BaseActivity implements View.OnClickListener {

	private ArrayList<NoticeImage> noticeImages = new ArrayList<NoticeImage>();
	private PicGallery gallery;
	private GalleryAdapter mAdapter;
	private TextView tvLabel;

	/**
	 * Public static, so they can be read without an instance; they are zero until onCreate first
	 * runs and are overwritten on every creation.
	 */
	public static int screenWidth;
	public static int screenHeight;

	public GalleryAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.images_layout);
		ImageView titleBack = (ImageView) findViewById(R.id.notice_image_back);
		ImageView download = (ImageView) findViewById(R.id.notice_image_download);

		titleBack.setOnClickListener(this);
		download.setOnClickListener(this);
		WindowManager m = getWindow().getWindowManager();
		screenWidth = m.getDefaultDisplay().getWidth();
		screenHeight = m.getDefaultDisplay().getHeight();

		if (getIntent().getExtras() != null) {
			noticeImages = getIntent().getExtras().getParcelableArrayList("images");
			tvLabel = (TextView) findViewById(R.id.tv_label);
			tvLabel.setVisibility(View.GONE);
			gallery = (PicGallery) findViewById(R.id.pic_gallery);
			gallery.setVerticalFadingEdgeEnabled(false);
			gallery.setHorizontalFadingEdgeEnabled(false);
			gallery.setDetector(new GestureDetector(this, new MySimpleGesture()));

			mAdapter = new GalleryAdapter(this);
			List<String> list = new ArrayList<String>();
			gallery.setAdapter(mAdapter);
			// Order is kept, so URL index i matches gallery position i.
			for (NoticeImage noticeImage : noticeImages) {
				list.add(noticeImage.getUrl());
			}
			mAdapter.setData(list);
		} else
			finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.notice_image_back:
			finish();
			break;

		case R.id.notice_image_download:
			// Both lookups use the same selected position, so the bitmap and the name describe the
			// same item.
			Bitmap bitmap = mAdapter.getBitmap(gallery.getSelectedItemPosition());
			String str = mAdapter.getBitMapName(gallery.getSelectedItemPosition());
			str.substring(str.lastIndexOf(".") + 1, str.length());

			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				String sdCard = Environment.getExternalStorageDirectory().getAbsolutePath();
				String dir = sdCard + "/knowinglife/image";
				File dirFile = new File(dir);
				if (!dirFile.exists()) {
					dirFile.mkdirs();
				}

				// The adapter's name gets a ".jpeg" suffix, so a name of "photo" becomes
				// "photo.jpeg" inside the image directory.
				File file = new File(dir, str + ".jpeg");
				FileOutputStream outputStream = null;
				// Stays false unless compress succeeds, which routes every other outcome to the
				// failure path below.
				boolean saved = false;
				try {
					outputStream = new FileOutputStream(file);
					// The stream is flushed only when a bitmap exists and compress reports
					// success; otherwise the file is removed below.
					if (bitmap != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)) {
						outputStream.flush();
						saved = true;
					}
				} catch (FileNotFoundException e) {
					file.delete();
					e.printStackTrace();
				} catch (IOException e) {
					file.delete();
					e.printStackTrace();
				} finally {
					// Runs on success and on failure, so the stream is released either way.
					if (outputStream != null) {
						try {
							outputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}

				// The break leaves the switch, so no media store entry or scan is made for a
				// failed write.
				if (!saved) {
					file.delete();
					ToastUtil.showToast("保存失败");
					break;
				}

				try {
					String path = file.getAbsolutePath();
					// Inserts the saved file into the system image store, with str as its title;
					// it throws FileNotFoundException if the path cannot be opened.
					String url = MediaStore.Images.Media.insertImage(getContentResolver(), path, str, "示例应用-图库");
					// Asks the media scanner to index the new file so other apps can list it.
					Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
					sendBroadcast(intent);
					ToastUtil.showToast("保存成功：" + file.getAbsolutePath());
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					ToastUtil.showToast("保存失败");
				}

			} else
				ToastUtil.showToast("未检测到sd卡");
			break;
		}
	}

	private class MySimpleGesture extends GestureDetector.SimpleOnGestureListener {

		// 触摸双击事件
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			View view = gallery.getSelectedView();
			if (view instanceof MyImageView) {
				MyImageView zoomListener = (MyImageView) view;
				// A scale above the minimum returns the view to the minimum, otherwise it zooms to
				// the maximum, so repeated double taps alternate between the two.
				if (zoomListener.getScale() > zoomListener.getMiniZoom()) {
					zoomListener.zoomTo(zoomListener.getMiniZoom());
				} else {
					zoomListener.zoomTo(zoomListener.getMaxZoom());
				}
			}
			// The double tap is reported as handled even when the selected view is not a
			// MyImageView.
			return true;
		}

		// 触摸单击事件
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// Single taps are consumed without any action.
			return true;
		}

	}
}
