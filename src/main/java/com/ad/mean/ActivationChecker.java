/*
 * A TimerTask that, on each tick, asks the receiver whether the offer's package is running, and
 * once it is, flips the offer's state in the wall page and hands the server notification to a new
 * thread. Per-offer state lives in the "qumiactan" preference store under offerId+"actcount"
 * (notifications already sent, raised by ActivationNotifier on success) and offerId+"acttime"
 * (last send time). The time key limits sends to one per 10 seconds across ticks.
 */
package com.ad.mean;

import android.util.Log;

import java.util.TimerTask;

/**
 * 定期检查应用是否已激活，检查到激活后
 * 通过激活通知器通知服务器
 * @see ActivationNotifier
 *
 */
public class ActivationChecker extends TimerTask {
	final QMOfsActivity.PackageReceiverTest receiver;

	// Number of attempts so far to check for activation
	// 迄今为止，检查激活的尝试次数
	private int attempts = 0;

	// The package of the app we're checking for activation on
	// 我们正在检查激活的应用的包名
	private String packageName;

	// 广告应用的名称
	String adSubject;

	//offer's id
	String offerId;

	private boolean stopped;

	/**
	 * 创建一个新的激活检查器
	 */
	public ActivationChecker(QMOfsActivity.PackageReceiverTest receiver, String packageName, String offerId, int count, String subject) {
		this.receiver = receiver;

		this.packageName = packageName;

		this.offerId = offerId;

		stopped = false;

		attempts = count;

		adSubject = subject;
	}

	/**
	 * 通知服务器应用已激活
	 * 
	 * @param count 此前已发送的激活通知次数
	 */
	private void notifyActivated(int count) {
		// The request runs off the timer thread, so run returns at once and a slow server does not
		// delay the next tick.
		Thread thread = new Thread(new ActivationNotifier(this, count));
		thread.start();

	}

	/**
	 * 在预定的时间间隔内被调用，以检查是否激活
	 */
	@Override
	public void run() {
	    Logger.info("激活检查", "进行激活检查");		

		// 如果我们还没停，进行一次尝试
		if(!stopped) {
			// 尝试检查是否激活
			if(receiver.isAppRunning( packageName)) {
			    Logger.info("激活检查", "激活检查结果:已经激活");
			    Logger.error("激活检查", "扫描线程最终检查到激活,发送通知");
			    PreferenceStore sStore = new PreferenceStore(receiver.activity, "qumiactan");
			    
			    if(QMOfsActivity.webView!=null){
			    	// WebView只能在UI线程调用
			    	receiver.activity.runOnUiThread(new Runnable() {
			    		public void run() {
			    			QMOfsActivity.webView.loadUrl("javascript:updateState("+offerId+", 1)");
			    		}
			    	});
			        Logger.info("即将通知服务器更改状态", "直接打开通知服务器更改应用按钮状态"+offerId);			    	
			    }

				int count = sStore.getInt(offerId+"actcount");
				long actTime = sStore.getLong(offerId+"acttime");
			    Logger.info("actcount", "actcount = "+String.valueOf(count));
			    Logger.info("acttime", "acttime = "+String.valueOf(actTime));
			    Logger.info("时间差", "间隔 = "+String.valueOf(System.currentTimeMillis() - actTime));
			    
			    // Throttle example: with acttime stored as 100000 ms, a tick at 105000 ms sees a
			    // 5000 ms gap and skips, while one at 112000 ms sends. The stamp is written before
			    // the thread starts, so ticks during a request are throttled too.
			    if((System.currentTimeMillis() - actTime) >= 10*1000){
			    
			      Logger.info("安装后扫描到激活", "发送通知");
				
		    	  sStore.putLong(offerId+"acttime", System.currentTimeMillis());
					
		    	  notifyActivated(count);
			    }
			    else{
			    	Log.i("激活", "距离上次激活发送时间小于10秒");
			    }
			    
				
			} else {// 否则，我们需要再次尝试扫描
				Logger.info("激活检查", "扫描线程激活检查结果:尚未激活");
                
			}
              
		}
	}
}
