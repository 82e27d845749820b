/*
 * Loads the URL from the includeUrl extra into a JavaScript-enabled WebView added to the activity
 * with wrapped width and height.
 */
package com.ad.mean;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;

/**
 * it displays the page given by the "includeUrl" extra in a webview.
 */
public class QuMiActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView mWebView = new WebView(this);
		// Requested before addContentView, since window features must be requested before any
		// content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		mWebView.getSettings().setJavaScriptEnabled(true);

		Bundle ifBd = this.getIntent().getExtras();
		final String includeUrl = ifBd.getString("includeUrl");
		mWebView.loadUrl(includeUrl);
		this.addContentView(mWebView,
				new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

}
