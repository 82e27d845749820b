/*
 * Waits five seconds on its own thread, then posts the activity's refreshRunnable to the
 * activity's handler; an interrupt restores the flag and skips the post.
 */
package com.ad.mean;

class DelayedPost implements Runnable {
	final QMOfsActivity activity;

	DelayedPost(QMOfsActivity ownerInstance) {
		this.activity = ownerInstance;
	}

	public void run() {
		try {
			Thread.sleep(5000);
			this.activity.handler.post(this.activity.refreshRunnable);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
