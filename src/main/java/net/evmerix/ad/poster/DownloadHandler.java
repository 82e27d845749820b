/*
 * Turns the download status codes from a background download into toasts on the thread that built
 * it, which is the UI thread because the activity creates it in onCreate: 0 network error, 1
 * finished, 2 no card or no space, 3 read/write failure.
 */
package net.evmerix.ad.poster;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class DownloadHandler extends Handler {
	
	private PosterInfoActivity activity;
	
	
	DownloadHandler(PosterInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		switch (msg.what) {
		case 0:
			// 文件下载错误信息提示
			Toast.makeText(activity,
					"网络链接出现问题,请重试.", Toast.LENGTH_LONG).show();
			break;
		case 1:
			// 下载完成
			Toast.makeText(activity,
					"下载完成", Toast.LENGTH_LONG).show();
			break;
		case 2:
			Toast.makeText(activity,
					"内存卡空间不够或内存卡不存在,请插入内存卡后重试.",
					Toast.LENGTH_LONG).show();
			break;
		case 3:
			Toast.makeText(activity,
					"读写文件失败,请确保内存卡可以用.", Toast.LENGTH_LONG)
					.show();

			break;
		default:

			break;
		}

		// Runs after every message, including codes outside 0–3, so the download button is always
		// usable again.
		activity.myLayout.btn_down.setEnabled(true);
	}

}
