/*
 * A multi-select picture picker. It walks external storage for jpg, jpeg and png files and lists
 * them after the paths passed in, then returns the checked paths as the activity result. The
 * passed-in paths come first so they can be pre-checked by index. The item click listener undoes
 * any tap that would push the checked count past the limit.
 */
package com.android.KnowingLife.component.Media;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.android.KnowingLife.ui.activity.BaseActivity;
import com.android.KnowingLife.ui.activity.TitleBar;
import com.android.KnowingLife.util.entity.ToastUtil;
import com.android.KnowingLife.xfxc.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 相册多选: a plain stand-in for the gallery, listing the pictures found on storage. The paths
 * already chosen come in as "dataList" and the whole choice goes back under that key, at most
 * "PhotoCount" of them (8 when not given).
 */
public class MediaArticlePublicAlbumMultiSelectActivity extends BaseActivity {
	/**
	 * Holds the passed-in paths first, then the files found. The scan skips any path already
	 * present, so a found file is not listed a second time.
	 */
	private ArrayList<String> pictures = new ArrayList<String>();
	private ListView lv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screens_a_list);
		Button btnDone = TitleBar.init(this, R.string.album_select_title);
		ArrayList<String> chosen = getIntent().getStringArrayListExtra("dataList");
		final int max = getIntent().getIntExtra("PhotoCount", 8);
		if (chosen != null) {
			pictures.addAll(chosen);
		}
		// The scan runs after the chosen paths are added, so its contains check keeps them from
		// appearing twice.
		findPictures(Environment.getExternalStorageDirectory());
		lv = (ListView) findViewById(R.id.screens_a_list);
		lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, pictures));
		// The chosen paths sit at positions 0 to size-1, so checking by index marks exactly those
		// paths.
		for (int i = 0; chosen != null && i < chosen.size(); i++) {
			lv.setItemChecked(i, true);
		}
		lv.setEmptyView(findViewById(R.id.screens_a_empty));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list has already toggled the row when this runs, so a check over the limit
				// is removed again. With max 8, a ninth check is undone and the toast shows.
				// Unchecking a row lowers the count, so it never trips this.
				if (lv.getCheckedItemCount() > max) {
					lv.setItemChecked(position, false);
					ToastUtil.showToast(getString(R.string.album_select_max, max));
				}
			}
		});
		btnDone.setText(R.string.screens_a_submit);
		btnDone.setVisibility(View.VISIBLE);
		btnDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<String> dataList = new ArrayList<String>();
				// The result keeps list order, with the passed-in paths first.
				for (int i = 0; i < pictures.size(); i++) {
					if (lv.isItemChecked(i)) {
						dataList.add(pictures.get(i));
					}
				}
				Intent data = new Intent();
				data.putExtra("dataList", dataList);
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	/**
	 * A recursive depth-first scan. A null listing ends that branch. Directories whose names start
	 * with a dot are skipped. The extension test ignores case because the name is lower-cased
	 * first.
	 */
	private void findPictures(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			String name = f.getName().toLowerCase();
			if (f.isDirectory() && !name.startsWith(".")) {
				findPictures(f);
			} else if ((name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))
					&& !pictures.contains(f.getAbsolutePath())) {
				pictures.add(f.getAbsolutePath());
			}
		}
	}
}
