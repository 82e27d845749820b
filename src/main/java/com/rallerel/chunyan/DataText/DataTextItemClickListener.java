/*
 * Opens a tapped note: the row position indexes activity.keys, that key is looked up through
 * TextDao, and the record is placed in the static DataTextListActivity.selectedItem before
 * ReadDataTextActivity starts, so the reader gets the note through that field rather than through
 * the Intent.
 */
package com.rallerel.chunyan.DataText;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.zaldefen.caige.db.TextDao;
import com.zaldefen.caige.model.DataTextRecord;

final class DataTextItemClickListener implements OnItemClickListener {

	final DataTextListActivity activity;

	DataTextItemClickListener(DataTextListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		TextDao find = new TextDao(activity.context);
		DataTextRecord selectText = find.findText((String) activity.keys.get(position));
		DataTextListActivity.selectedItem = selectText;
		Intent readIntent = new Intent(activity,
				ReadDataTextActivity.class);
		activity.startActivity(readIntent);
	}

}
