package com.android.KnowingLife.util.program;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads files shipped in src/main/assets.
 */
public class FileService {
	/** The asset's text (UTF-8), or null when it can't be read. */
	public static String readFileFromAssets(String fileName) {
		try {
			InputStream in = KLApplication.getInstance().getAssets().open(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
