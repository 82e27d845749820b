/*
 * Entry point that sets the global logging switch and starts AlarmService once when constructed;
 * it keeps no state of its own.
 */
package net.evmerix.ad.poster;

import android.content.Context;
import android.content.Intent;

import net.evmerix.ad.util.Println;

/**
 * 海报推送入口：启动推送服务（不涉及Activity的窗口）
 */
public class EvmerixPosterManager {

	/**
	 * @param isLog 是否输出SDK日志
	 */
	public EvmerixPosterManager(Context context, boolean isLog) {
		Println.isLog = isLog;
		context.startService(new Intent(context, AlarmService.class));
	}
}
