/*
 * Handles taps inside a CategoryAdapter row by branching on the tapped view's id. Tapping the name
 * copies it into AddNewDataTextActivity's category field and closes the drop-down. The delete
 * button either deletes the category at once or defers to confirmDelete when findTexts returns
 * diaries for it and the current user.
 */
package com.zaldefen.caige.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.rallerel.chunyan.DataText.AddNewDataTextActivity;
import com.rallerel.chunyan.DataText.UserLoginActivity;
import com.rallerel.chunyan.newpagDataText.R;
import com.zaldefen.caige.db.TextDao;

import java.util.List;

class CategoryClickListener implements OnClickListener {


    private final int position;   //下拉菜单位置
    final CategoryAdapter adapter;

    CategoryClickListener(CategoryAdapter adapter, int position) {   //参数  适配器，和获得这个适配器的位置元素
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId())
        {
            case R.id.leibieName2:        // 选择下拉列表
                AddNewDataTextActivity.categoryText.setText((CharSequence)adapter.categories.get(position));
                AddNewDataTextActivity.dataTextView.dismiss();  //关闭下拉菜单
                //新建日记选择分组并关闭
                break;

            case R.id.btnDeleteLeiBie:      //删除下拉菜单 按钮（删除分组）

                //判断是否存在
                TextDao textDao = new TextDao(adapter.context);
                //删除类别
                List texts = textDao.findTexts((String)adapter.categories.get(position),UserLoginActivity.username);  //根据分类名称查找日记
                // A null or empty result means there are no diaries to lose, so the category is
                // removed from the database and the list without asking.
                if (texts != null && texts.size() > 0) {  //该分类下有日记
                    adapter.confirmDelete(texts, position);
                }
                else{
                    //删除下拉列表里的类别
                    textDao.deleteLeiBieName((String)adapter.categories.get(position));
                    adapter.categories.remove(position);     //下拉列表中类别删除
                    adapter.notifyDataSetChanged();
                }
                //当后来分组为空，加入"暂无分组"
                if(adapter.categories.size() == 0)
                {
                    // This check runs right after the branch above, so on the dialog path the list
                    // is still full and the step is skipped; ConfirmDeleteListener handles that
                    // case. An emptied list gets the 暂无分组 placeholder in the field, the database
                    // and the list.
                    AddNewDataTextActivity.categoryText.setText("暂无分组");
                    textDao.addLeiBieName("暂无分组");
                    adapter.categories.add("暂无分组");   //下拉列表中也加入
                    adapter.notifyDataSetChanged();
                }
                break;

            default:
                break;

        }




    }

}
