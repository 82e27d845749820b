package com.ad.mean;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * ScreenInfo will store DisplayMetrics information as well as
 * screen layout information. This is done through configuration so it
 * can be used on any API version that has Configuration.
 */
public class ScreenInfo {
	private DisplayMetrics metrics;
	private Configuration config;
	private Context context;
	
	public ScreenInfo(Context context){
		this.context = context;
		
		// Read once at construction, so later display changes are not reflected.
		metrics = new DisplayMetrics();
		((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE))
		.getDefaultDisplay().getMetrics(metrics);

		config = this.context.getResources().getConfiguration();
	}
	
	public int getDensityDpi(){
		return metrics.densityDpi;
	}
	
	public int getScreenLayout(){
		// Keeps only the size bits, for example SCREENLAYOUT_SIZE_NORMAL = 2.
		return config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
	}
}
