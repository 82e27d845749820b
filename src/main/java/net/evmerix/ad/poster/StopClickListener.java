/*
 * Stop-push button: asks the activity for dialog id 1, which is built in onCreateDialog and
 * answered by the confirm or cancel listener.
 */
package net.evmerix.ad.poster;

import android.view.View;
import android.view.View.OnClickListener;

final class StopClickListener implements OnClickListener{
		
	private PosterInfoActivity activity;

	StopClickListener(PosterInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.showDialog(1);
	}
}
