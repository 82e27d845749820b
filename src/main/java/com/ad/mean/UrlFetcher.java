package com.ad.mean;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class UrlFetcher {
		/**
		 * Returns the body with '\n' after each line. It returns null if the URL is malformed, the
		 * server is unreachable, or the status makes getInputStream throw.
		 */
		public static String fetchUrl(String urlPrefix, String urlParam)
		{
			String title = null;
			HttpURLConnection connection = null;
			try {
				String requestURL = (urlPrefix + urlParam).replaceAll(" ",
						"%20");
				Logger.info("QuMiURLConnection", "原始地址baseURL: " + urlPrefix);
				Logger.info("QuMiURLConnection", "请求地址requestURL: "
						+ requestURL);
			
				URL url = new URL(requestURL);
				connection = (HttpURLConnection) url.openConnection();

				connection.setConnectTimeout(15 * 1000);
				connection.setReadTimeout(30 * 1000);
				
				// This call already sends the request, and its text is discarded, since title is
				// replaced by the body or by null.
				title = connection.getResponseMessage(); 
				
				connection.connect();

				// Opens a stream from the remote connection(HttpURLConnection)
				// and wraps a BufferedReader

				BufferedReader reader = new BufferedReader(
						new InputStreamReader(connection.getInputStream()));
				StringBuilder builder = new StringBuilder();

				
				
				String line = "";
				while ((line = reader.readLine()) != null) {
					line += '\n'; // add new line character after line break
									// (since readLine() skips new line
									// character when it reaches firs line
									// break)
					builder.append(line);
				}
				reader.close();

				title = builder.toString();
			} catch (Exception e) {
				Logger.error("qumi连接", "exception: 连不上服务器or木有网络");
				// 出错时不把状态行(如 Not Found)当作应答返回
				title = null;
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
			}

			return title;
		}
	
}
