/*
 * Runnable that downloads a poster's video or apk to external storage over HTTP, showing progress
 * on a ProgressBar and reporting results as handler message codes. It disables the button, checks
 * storage, connects, writes a .tmp file, renames it and then opens the file on the handler's
 * thread.
 */
package net.evmerix.ad.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.widget.Button;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.evmerix.ad.model.PosterInfo;

/**
 * 下载线程：下载广告的apk或视频，完成后打开
 * 发给handler的消息：0 网络错误，1 下载完成，2 内存卡不存在或空间不够，3 读写文件失败
 */
public class AppDownLoad implements Runnable {
	private Context context;
	private Handler handler;
	private PosterInfo posterInfo;
	private ProgressBar progressBar;
	private String userId;
	private String dId;
	private String fileName;
	private Button btnDown;

	public AppDownLoad(Context context, Handler handler, PosterInfo posterInfo, ProgressBar progressBar,
			String userId, String dId, String fileName, Button btnDown) {
		this.context = context;
		this.handler = handler;
		this.posterInfo = posterInfo;
		this.progressBar = progressBar;
		this.userId = userId;
		this.dId = dId;
		this.fileName = fileName;
		this.btnDown = btnDown;
	}

	@Override
	public void run() {
		// 下载期间按钮不可用，handler收到消息后恢复
		handler.post(new Runnable() {
			@Override
			public void run() {
				btnDown.setEnabled(false);
			}
		});
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			handler.sendEmptyMessage(2);
			return;
		}
		// Type 2 is a video, so play_url; every other type takes file_url.
		String url = posterInfo.getType() == 2 ? posterInfo.getPlay_url() : posterInfo.getFile_url();
		int length;
		InputStream in;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url + "?psid=" + posterInfo.getId()
					+ "&uid=" + userId + "&dId=" + dId).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Println.E("下载失败:" + conn.getResponseCode() + " " + url);
				handler.sendEmptyMessage(0);
				return;
			}
			// getContentLength returns -1 when the server sends no length, and the free-space
			// check below then passes.
			length = conn.getContentLength();
			in = conn.getInputStream();
		} catch (IOException e) {
			Println.E("下载失败:" + url + " " + e);
			handler.sendEmptyMessage(0);
			return;
		}
		File dir = new File(Constant.SAVE_PATH);
		dir.mkdirs();
		// getUsableSpace is 0 when the directory does not exist, so any positive length then
		// reports code 2.
		if (dir.getUsableSpace() < length) {
			handler.sendEmptyMessage(2);
			return;
		}
		// 先写临时文件，下载完整后才改为正式文件名
		File temp = new File(dir, fileName + ".tmp");
		final File file = new File(dir, fileName);
		FileOutputStream out;
		try {
			out = new FileOutputStream(temp);
		} catch (IOException e) {
			handler.sendEmptyMessage(3);
			return;
		}
		progressBar.setMax(length);
		try {
			byte[] buf = new byte[4096];
			int done = 0;
			// read returns -1 at the end of the stream; the loop also stops on a zero-byte read.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
				done += n;
				progressBar.setProgress(done);
			}
			out.close();
			in.close();
		} catch (IOException e) {
			Println.E("下载中断:" + url + " " + e);
			// A failed transfer deletes the partial temp file, so no incomplete file ever carries
			// the final name.
			temp.delete();
			handler.sendEmptyMessage(0);
			return;
		}
		// A failed rename is reported as a file error, code 3, and the temp file stays where it
		// is.
		if (!temp.renameTo(file)) {
			handler.sendEmptyMessage(3);
			return;
		}
		// Success is signaled before the file is opened; both go to the handler's queue and run in
		// posting order.
		handler.sendEmptyMessage(1);
		// 打开下载的文件：apk安装，视频播放
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (posterInfo.getType() == 2) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse(file.getPath()), "video/*");
					context.startActivity(intent);
				} else {
					IoUtil.openFile(context, file);
				}
			}
		});
	}
}
