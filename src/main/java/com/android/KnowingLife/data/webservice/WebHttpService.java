/*
 * getResult reloads the server address into WebHttpPost's static fields, builds the request body,
 * posts it, and copies the Success, Msg and Content fields of the reply into a new MciResult. Only
 * Content is parsed with the Type given to the constructor, and one static Gson instance serves
 * every call.
 */
package com.android.KnowingLife.data.webservice;

import com.android.KnowingLife.data.bean.webbean.MciResult;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 调用服务接口: posts one call as JSON to server_url + version + "/" + methodName and turns the
 * answer into an MciResult whose content has the given type. Returns null when the server can't
 * be reached.
 */
public class WebHttpService {
	/**
	 * serializeNulls keeps null values in the body, so a call without a mobile parameter sends
	 * "MobileParam":null instead of leaving the key out.
	 */
	private static final Gson gson = new GsonBuilder().serializeNulls().create();
	private Type contentType;

	public WebHttpService(Type contentType, Type sameType) {
		this.contentType = contentType;
	}

	public MciResult getResult(String version, String methodName, String signature,
			Object mobileParam, String[] paramNames, Object[] paramValues) {
		// Read on every call, so a changed xfxc.server_url takes effect at once.
		WebHttpPost.initWebData(null);
		// The names and values pair by position.
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		// A null names array gives an empty Params object. Otherwise paramValues must be at least
		// as long, a repeated name keeps the later value, and LinkedHashMap keeps the names' order
		// in the JSON.
		if (paramNames != null) {
			for (int i = 0; i < paramNames.length; i++) {
				params.put(paramNames[i], paramValues[i]);
			}
		}
		Map<String, Object> body = new LinkedHashMap<String, Object>();
		body.put("Signature", signature);
		body.put("MobileParam", mobileParam);
		body.put("Params", params);
		HttpURLConnection conn = null;
		try {
			// No separator is added between serverUrl and version, so serverUrl must end with one.
			// If serverUrl is null, the text starts with "null", the URL is rejected with an
			// IOException, and the call returns null.
			conn = (HttpURLConnection) new URL(WebHttpPost.serverUrl + version + "/" + methodName)
					.openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(gson.toJson(body).getBytes("UTF-8"));
			out.close();
			// getInputStream throws an IOException for an HTTP error status, so a server error
			// also returns null, as a timeout does.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1) {
				buf.write(b, 0, n);
			}
			in.close();
			// Decoding happens after every 4096-byte chunk is read, so a UTF-8 character split
			// across two reads still comes out whole.
			JsonObject answer = JsonParser.parseString(buf.toString("UTF-8")).getAsJsonObject();
			MciResult result = new MciResult();
			result.setSuccess(answer.get("Success").getAsBoolean());
			JsonElement msg = answer.get("Msg");
			result.setMsg(msg == null || msg.isJsonNull() ? null : msg.getAsString());
			JsonElement content = answer.get("Content");
			result.setContent(content == null || content.isJsonNull() ? null : gson.fromJson(content, contentType));
			return result;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
