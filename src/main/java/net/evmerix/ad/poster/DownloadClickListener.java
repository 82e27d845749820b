/*
 * Acts on the main action button according to the ad's type. Type 0 opens netUrl in a viewer. Type
 * 1 installs a stored APK or starts a download. Type 2 plays a stored video or downloads it first.
 * Any other type does nothing.
 */
package net.evmerix.ad.poster;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

import net.evmerix.ad.util.Constant;
import net.evmerix.ad.util.IoUtil;
import net.evmerix.ad.util.Println;

final class DownloadClickListener implements OnClickListener{
	
	private PosterInfoActivity activity;

	DownloadClickListener(PosterInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.posterInfo.getType() == 0) {
			Println.E(activity.netUrl);
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(activity.netUrl));
			activity.startActivity(intent);
		} else if (activity.posterInfo.getType() == 1) {
			// Storage is checked again on every click, so a file that finished downloading after
			// onCreate is found; the result is written back to the activity.
			activity.apkFile = IoUtil.isExistApk(activity.fileName);
			
			if (activity.apkFile  != null) {
				IoUtil.openFile(activity, activity.apkFile);
			} else {
				activity.downLoad();
			}

		} else if (activity.posterInfo.getType() == 2) {
			//如果类型为播放，先判断是否存在
			activity.apkFile = IoUtil.isExistApk(activity.fileName);
			if (activity.apkFile != null) {
				// The video URI is built from the save directory and fileName rather than from
				// apkFile.
				Uri uri = Uri.parse(Constant.SAVE_PATH + "/" + activity.fileName);
				 Intent intent = new Intent();
			        intent.setAction(Intent.ACTION_VIEW);
			        intent.setDataAndType(uri, "video/*");
			        activity.startActivity(intent);
			}else{
				Println.E("本地没有该视频开始下载");
				//本地没有下载，进行下载
				activity.downLoad();
			}
		}

	}
	
}
