package com.android.KnowingLife.util.entity;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PictureUtil {
	/** The bitmap as JPEG, Base64-encoded, as the publish requests send pictures. */
	public static String bitmapToString(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}

	/** Saves the bitmap as a JPEG file in the folder; nothing is saved for a null bitmap. */
	public static void savePicToSdcard(Bitmap bitmap, String path, String fileName) {
		if (bitmap == null) {
			return;
		}
		File dir = new File(path);
		dir.mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(new File(dir, fileName));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
