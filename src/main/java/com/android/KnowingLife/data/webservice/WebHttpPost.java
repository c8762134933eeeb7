package com.android.KnowingLife.data.webservice;

import android.content.Context;

import com.android.KnowingLife.util.entity.PropertiesUtil;

import java.io.IOException;

/**
 * 服务器地址: loads the backend address (key server_url) and the app's download page (key
 * down_url) from the app's settings file.
 */
public class WebHttpPost {
	public static String serverUrl;
	public static String downUrl;

	public static void initWebData(Context context) {
		try {
			PropertiesUtil propertiesUtil = new PropertiesUtil();
			serverUrl = propertiesUtil.getValueByKey("server_url");
			downUrl = propertiesUtil.getValueByKey("down_url");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
