package com.android.KnowingLife.util.entity;

import com.android.KnowingLife.util.program.KLApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The app's settings from the asset config.properties. A JVM system property "xfxc." + key, when
 * set, overrides the file (tests and the start command point server_url at their own port).
 */
public class PropertiesUtil {
	private static final String FILE_NAME = "config.properties";

	public String getValueByKey(String key) throws IOException {
		String value = System.getProperty("xfxc." + key);
		if (value != null) {
			return value;
		}
		Properties properties = new Properties();
		InputStream in = KLApplication.getInstance().getAssets().open(FILE_NAME);
		try {
			properties.load(in);
		} finally {
			in.close();
		}
		return properties.getProperty(key);
	}
}
