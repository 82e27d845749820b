/*
 * Posts form-encoded parameters to a path on the fixed ad server and returns the UTF-8 response
 * body, or null on a non-200 status or any I/O error; the connection is disconnected in every
 * case.
 */
package net.evmerix.ad.util;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * 与广告服务器通信
 */
public class HttpUtil {
	// 广告服务器地址
	private static final String SERVER_URL = "http://push.adposter.example/";

	/**
	 * 以POST方式提交参数，返回服务器的应答文本；失败返回null
	 */
	public static String getHttpJsonString(String path, List<NameValuePair> params) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(SERVER_URL + path).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			// URLEncodedUtils joins the pairs as name=value separated by &, percent-encoding each
			// part in UTF-8, so a value a b is sent as a+b.
			out.write(URLEncodedUtils.format(params, "UTF-8").getBytes("UTF-8"));
			out.close();
			// Any status other than 200, redirects included, counts as failure.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Println.E("服务器应答:" + conn.getResponseCode() + " " + path);
				return null;
			}
			return new String(IoUtil.readStream(conn.getInputStream()), "UTF-8");
		} catch (IOException e) {
			Println.E("网络请求失败:" + path + " " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
