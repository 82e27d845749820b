package com.ad.mean;

import android.app.ProgressDialog;

/**
 * 积分墙 JavaScript 接口的状态
 */
public class WallBoardState {
	
	final QMOfsActivity activity;
	
    final String jsInterfaceName = "WallBoardJavaScriptInterfaceNow";
    ProgressDialog progressDialog = null;
    private String message = "";
    private String status = "";
    private int progress = 0;
    private String title = "";
    private int retryCount = 0;
    private int maxProgress = 0;
    
	protected WallBoardState(QMOfsActivity act) {
		activity = act;
	}
  
}
