/*
 * WebViewClient for the offer-wall activity. It shows the activity's progress bar while a page
 * loads and replaces the whole screen with a white failure message when loading fails.
 * Redirect-host URLs stay in the WebView, while all other URLs go to an external viewer.
 */
package com.ad.mean;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Custom WebViewClient for the offer wall
 */
class OfferWebViewClient extends WebViewClient {
	final QMOfsActivity activity;
	
	OfferWebViewClient(QMOfsActivity a) {
		activity = a;
		
	}

	@Override
    public void onPageFinished(WebView view, String url) {
		// The activity's currentPage marker is set on every finished load, including redirects
		// loaded inside the view.
		activity.currentPage = 2;
        activity.progressBar.setVisibility(View.GONE);        
    }	

	@Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.progressBar.setVisibility(View.VISIBLE);
        // bringToFront raises the bar above its sibling views so it is not hidden behind the
        // WebView.
        activity.progressBar.bringToFront();
    }
    
    @Override
    public void onReceivedError(WebView view, int errorCode, 
    		String description, String failingUrl) {
    	Log.i("error", "error occured loading url");
    	
        RelativeLayout error = new RelativeLayout(activity);

        TextView text = new TextView(activity);
        text.setText("***连接失败,请检查网络或返回重试***");

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);            		
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        error.addView(text, params);
        error.setBackgroundColor(Color.WHITE);
        // setContentView discards the WebView layout, and the error view has no retry, so the user
        // must leave and reopen the wall.
        activity.setContentView(error);
        return;        
    }
    
	/*
	 *  Redirect URLs are loaded in this view; any other URL is opened
	 *  in the browser, and the offer wall is closed if requested.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
        
        Logger.info("QMOffers", "URL = [" + url +"]");
        Logger.info("offerswebview", "shouldoverrideurlloading");

        // This is a plain substring test, so the redirect host appearing anywhere in the URL, even
        // in a query string, keeps the load in this view.
        if (url.contains(NetworkState.redirectHost)) {
              Logger.error("offerswebview", "shouldoverrideurlloading123456789aaaaaaaaaaaaaaaaaaaaaaa");
              
              Logger.info("QMOffers", "Open redirecting URL = [" + url +"]");
              view.loadUrl(url);
		} else {// if not, use browser
		      Logger.error("offerswebview", "shouldoverrideurlloading222222222222aaaaaaaaaaaaaaaaaaaaaaaa");
			    
              Logger.info("QMOffers",
                           "Opening URL in new browser = [" + url +"]");
              Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		      activity.startActivity(i);
		      Logger.info("QMOffers", "skipOfferWall: "+activity.hasAdUrl);
		      // When hasAdUrl is set, the wall activity finishes once the URL has been handed off.
		      if(activity.hasAdUrl) {
		    	  activity.finish(); //kill this activity
		      }
		}     
        // Returning true tells WebView that this client handled the URL in both branches.
        return true;
    }
}
