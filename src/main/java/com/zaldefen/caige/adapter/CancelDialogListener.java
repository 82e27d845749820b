/*
 * Negative-button handler for the category delete dialog built by CategoryAdapter.confirmDelete;
 * it only cancels the dialog and leaves the category and its diaries untouched.
 */
package com.zaldefen.caige.adapter;

import android.content.DialogInterface;

class CancelDialogListener implements android.content.DialogInterface.OnClickListener {

    final CategoryAdapter adapter;

    CancelDialogListener(CategoryAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {

        dialogInterface.cancel();  //取消对话框

    }
}
