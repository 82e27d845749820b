/*
 * Positive-button handler of EditCategoryAdapter's delete dialog. It removes each diary in the
 * given list by its getData key, then deletes the category from the database and from the shared
 * list at the stored position, and finally refreshes the adapter.
 */
package com.zaldefen.caige.adapter;

import android.content.DialogInterface;

import com.rallerel.chunyan.DataText.EditDataTextActivity;
import com.zaldefen.caige.model.DataTextRecord;
import com.zaldefen.caige.db.TextDao;

import java.util.List;

class EditConfirmDeleteListener implements android.content.DialogInterface.OnClickListener {

    final EditCategoryAdapter adapter;

    private final List items;


    private final int position;

    EditConfirmDeleteListener(EditCategoryAdapter adapter, List items, int position) {

        this.adapter = adapter;
        this.items = items;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TextDao textDao = new TextDao((adapter.context));
        // Each element must be a DataTextRecord or the cast fails.
        for(int j=0;j<items.size();j++)
        {
            DataTextRecord text = (DataTextRecord) items.get(j);
            textDao.deleteText(text.getData());

        }
        textDao.deleteLeiBieName((String) adapter.categories.get(position));
        adapter.categories.remove(position);
        // An emptied list falls back to the 暂无分组 placeholder, as in EditCategoryClickListener.
        if(adapter.categories.size() == 0)
        {
            EditDataTextActivity.categoryView.setText("暂无分组");
            textDao.addLeiBieName("暂无分组");
            adapter.categories.add("暂无分组");
        }
        // Called once after both the removal and any placeholder insert, so the list redraws a
        // single time.
        adapter.notifyDataSetChanged();
    }
}
