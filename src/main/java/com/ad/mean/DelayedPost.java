package com.ad.mean;

class DelayedPost implements Runnable {
	final QMOfsActivity activity;

	DelayedPost(QMOfsActivity ownerInstance) {
		this.activity = ownerInstance;
	}

	public void run() {
		try {
			Thread.sleep(Long.parseLong("5000"));
			this.activity.handler.post(this.activity.refreshRunnable);
		} catch (InterruptedException localInterruptedException) {
			Thread.currentThread().interrupt();
		}
	}
}
