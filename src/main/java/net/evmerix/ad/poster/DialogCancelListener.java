/*
 * Negative button of the stop-push dialog; it dismisses dialog id 1, the same id that
 * StopClickListener passes to showDialog.
 */
package net.evmerix.ad.poster;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener{

	private PosterInfoActivity activity;
	
	DialogCancelListener(PosterInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.dismissDialog(1);
	}
	
}
