/*
 * Handles the cancel button by posting the ad notification again through the activity and then
 * closing the detail screen.
 */
package net.evmerix.ad.poster;

import android.view.View;
import android.view.View.OnClickListener;

final class CancelClickListener implements OnClickListener{

	private PosterInfoActivity activity;

	CancelClickListener(PosterInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.updateNotify();
		activity.finish();
	}
	
}
