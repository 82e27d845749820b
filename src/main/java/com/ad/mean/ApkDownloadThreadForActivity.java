/*
 * Same download as ApkDownloadThread, but for the activity dialog flow. It streams the APK in 1 KB
 * blocks to fileName.apk under a qumi folder on external storage, then cancels the owner's
 * progress dialog and calls openApk to launch the installer. Unlike the banner flow, it also
 * cancels the dialog on a protocol or I/O error, and it does no install reporting.
 */
package com.ad.mean;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ProxySelector;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;

class ApkDownloadThreadForActivity extends Thread {
	final ApkDownloadDialogListener owner;
	private final String url;
	private final String fileName;

	ApkDownloadThreadForActivity(ApkDownloadDialogListener ownerInstance, String url, String fileName) {
		this.owner = ownerInstance;
		this.url = url;
		this.fileName = fileName;
	}

	public void run() {
		FileOutputStream fos = null;
		HttpClient client = new DefaultHttpClient();
		// 按系统的代理设置连接，与Android自带的DefaultHttpClient相同
		((DefaultHttpClient) client).setRoutePlanner(new ProxySelectorRoutePlanner(client.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
		HttpGet getRequest = new HttpGet(url);
		try {
			HttpResponse response = client.execute(getRequest);
			HttpEntity httpEntity = response.getEntity();
			// 得到文件大小
			int updateTotalSize = (int) httpEntity.getContentLength();
			InputStream is = httpEntity.getContent();
			if (is != null) {
				// File joins the child name to the storage root, so a fileName of "app" becomes
				// <root>/qumi/app.apk.
				File file = new File(Environment.getExternalStorageDirectory(), "/qumi/" + fileName + ".apk");
				// 文件不存在时先创建目录
				if (!file.exists()) {
					new File(Environment.getExternalStorageDirectory(), "/qumi").mkdirs();
				}
				fos = new FileOutputStream(file);
				byte[] block = new byte[1024];
				// 将is中的内容写入到文件中
				int c = -1;
				int downLoadFileSize = 0;
				// Each pass writes only the c bytes actually read; -1 marks end of stream.
				while ((c = is.read(block)) != -1) {
					fos.write(block, 0, c);
					downLoadFileSize += c;
				}
			}
			fos.flush();
			fos.close();
			owner.progressDialog.cancel();
			// openApk looks for the same name under the fixed /sdcard/qumi path, so it finds this
			// file only where external storage is /sdcard.
			owner.openApk();
		} catch (ClientProtocolException e) {
			Log.e("下载出错","服务器错误");
			owner.progressDialog.cancel();
		} catch (IOException e) {
			Log.e("下载出错", "下载出错");
			owner.progressDialog.cancel();
		}
	}
}
