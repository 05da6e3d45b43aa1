package com.leon.commons.util;

import android.content.Context;

import com.zaltatia.payment.ui.api.SpManager;
import com.zaltatia.payment.ui.info.LoginData;

import org.apache.http.message.BasicNameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 同步GET请求，在调用线程上执行
 */
public class HttpHelper {

	/**
	 * GETs url with the pairs appended as query parameters (after the url's own query). With withAuth and a stored
	 * login, access_token and usid are added as every API request carries them. Returns the body as UTF-8 text, or
	 * "" when the request fails.
	 */
	public static String httpGet(Context context, List<BasicNameValuePair> params, String url, boolean withAuth) {
		List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
		if (params != null) {
			pairs.addAll(params);
		}
		if (withAuth) {
			LoginData loginData = SpManager.getInstance(context).getLoginData();
			if (loginData != null) {
				pairs.add(new BasicNameValuePair("access_token", loginData.getAccess_token()));
				pairs.add(new BasicNameValuePair("usid", loginData.getProfile().getId()));
			}
		}
		StringBuilder sb = new StringBuilder(url);
		char separator = url.contains("?") ? '&' : '?';
		HttpURLConnection conn = null;
		try {
			for (BasicNameValuePair pair : pairs) {
				sb.append(separator).append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
				if (pair.getValue() != null) {
					sb.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
				}
				separator = '&';
			}
			conn = (HttpURLConnection) new URL(sb.toString()).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			in.close();
			return new String(out.toByteArray(), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
