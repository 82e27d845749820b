package net.evmerix.ad.util;

import android.os.Environment;

/**
 * 常量
 */
public class Constant {
	// 下载文件的保存路径
	public static final String SAVE_PATH = Environment.getExternalStorageDirectory().getPath() + "/poster";
}
