/*
 * Callback through which an ad request reports either a view to show or an error message.
 */
package com.ad.mean;

import android.view.View;

/** 
 * 广告请求结果回调接口. 
 */
public interface AdResponseListener {
	void getDisplayAdResponseFailed(String errorMessage);

	void getDisplayAdResponse(View view);
}
