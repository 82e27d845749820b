/*
 * Handles taps in an EditCategoryAdapter row by view id. Tapping the name sets
 * EditDataTextActivity's category field and closes its drop-down. The delete button removes a
 * category straight away, or opens confirmDelete when findTexts returns diaries for it.
 */
package com.zaldefen.caige.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.rallerel.chunyan.DataText.EditDataTextActivity;
import com.rallerel.chunyan.DataText.UserLoginActivity;
import com.rallerel.chunyan.newpagDataText.R;
import com.zaldefen.caige.db.TextDao;

import java.util.List;

class EditCategoryClickListener implements OnClickListener {


    private final int position;
    final EditCategoryAdapter adapter;

    EditCategoryClickListener(EditCategoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.leibieName2:
                EditDataTextActivity.categoryView.setText((CharSequence)adapter.categories.get(position));
                EditDataTextActivity.clockView.dismiss();
                //编辑日记选择分组并关闭
                break;

            case R.id.btnDeleteLeiBie:

                //判断是否存在
                TextDao textDao = new TextDao(adapter.context);
                // The lookup passes both the category name and UserLoginActivity.username; a null
                // or empty list sends the category down the immediate-delete branch.
                List texts = textDao.findTexts((String)adapter.categories.get(position),UserLoginActivity.username);
                if (texts != null && texts.size() > 0) {  //该分类下有日记
                    adapter.confirmDelete(texts, position);
                }
                else{
                    textDao.deleteLeiBieName((String)adapter.categories.get(position));
                    // The database row and the list entry are removed together so the drop-down
                    // and the table stay in step.
                    adapter.categories.remove(position);
                    adapter.notifyDataSetChanged();
                }
                // This runs before any confirmed delete, so EditConfirmDeleteListener repeats it
                // after its removal.
                if(adapter.categories.size() == 0)
                {
                    // The placeholder is written to the field, the database and the list, so the
                    // drop-down is not left empty.
                    EditDataTextActivity.categoryView.setText("暂无分组");
                    textDao.addLeiBieName("暂无分组");
                    adapter.categories.add("暂无分组");
                    adapter.notifyDataSetChanged();
                }
                break;

            default:
                break;

        }




    }

}
