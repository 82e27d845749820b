/*
 * Negative-button handler for EditCategoryAdapter's delete dialog; it just cancels the dialog, so
 * the category and its diaries stay as they were.
 */
package com.zaldefen.caige.adapter;

import android.content.DialogInterface;

class EditCancelDialogListener implements android.content.DialogInterface.OnClickListener {

    final EditCategoryAdapter adapter;

    EditCancelDialogListener(EditCategoryAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {

        dialogInterface.cancel();

    }
}
