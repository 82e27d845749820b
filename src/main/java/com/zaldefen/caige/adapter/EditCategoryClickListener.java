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

    EditCategoryClickListener(EditCategoryAdapter adapter2, int position) {
        adapter = adapter2;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.leibieName2:
                // Needs EditDataTextActivity's static categoryView and clockView to be set up.
                EditDataTextActivity.categoryView.setText((CharSequence)adapter.categories.get(position));
                EditDataTextActivity.clockView.dismiss();
                //编辑日记选择分组并关闭
                break;

            case R.id.btnDeleteLeiBie:

                //判断是否存在
                TextDao fcontactdao = new TextDao(adapter.context);
                List fcontacts5 = fcontactdao.findTexts((String)adapter.categories.get(position),UserLoginActivity.username);
                // A non-empty category goes through confirmation, so removal is deferred to the
                // dialog listener.
                if (fcontacts5 != null && fcontacts5.size() > 0) {  //该分类下有日记
                    adapter.confirmDelete(fcontacts5, position);
                }
                else{
                    fcontactdao.deleteLeiBieName((String)adapter.categories.get(position));
                    adapter.categories.remove(position);
                    adapter.notifyDataSetChanged();
                }
                // This runs before any confirmed delete, so EditConfirmDeleteListener repeats it
                // after its removal.
                if(adapter.categories.size() == 0)
                {
                    EditDataTextActivity.categoryView.setText("暂无分组");
                    TextDao dao = new TextDao(adapter.context);
                    fcontactdao.addLeiBieName("暂无分组");
                    adapter.categories.add("暂无分组");
                    adapter.notifyDataSetChanged();
                }
                break;

            default:
                break;

        }




    }

}
