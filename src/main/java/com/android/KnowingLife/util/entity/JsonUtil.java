package com.android.KnowingLife.util.entity;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON through Gson.
 */
public class JsonUtil {
	private static final Gson gson = new Gson();

	/** The JSON read as the given type; null for null JSON. */
	public static Object json2Any(String json, Type type) {
		return gson.fromJson(json, type);
	}

	public static String toJson(Object object) {
		return gson.toJson(object);
	}
}
