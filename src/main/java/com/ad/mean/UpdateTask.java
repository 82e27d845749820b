package com.ad.mean;

class UpdateTask implements Runnable {
	final QMOfsActivity activity;

	UpdateTask(QMOfsActivity ownerInstance) {
		this.activity = ownerInstance;
	}

	public void run() {
		DebugLog.debug("now", "deal with update");
		DebugLog.info("test", "" + ClientInfo.updateVersion);
		DebugLog.info("test", "" + ClientInfo.updateUrl);

		this.activity.showUpdateDialog(ClientInfo.updateVersion,  ClientInfo.updateUrl);
	}
}
