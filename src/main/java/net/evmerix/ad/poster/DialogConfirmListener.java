/*
 * Positive button of the stop-push dialog: it starts a background request that stops pushes for
 * this ad, then shows a short toast.
 */
package net.evmerix.ad.poster;

import android.content.DialogInterface;
import android.widget.Toast;

final class DialogConfirmListener implements DialogInterface.OnClickListener{
	private PosterInfoActivity activity;
	

	DialogConfirmListener(PosterInfoActivity activity) {
		this.activity = activity;
	}


	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The three execute arguments become params, but PsUpdateLog's doInBackground never reads
		// them.
		new PosterInfoActivity.PsUpdateLog(activity).execute(null, 0, null);
		Toast.makeText(activity, "停止广告", Toast.LENGTH_SHORT).show();
	}
	
}
