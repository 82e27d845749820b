/*
 * Positive-button handler of CategoryAdapter's delete dialog. It deletes every diary in the list
 * it was given, keyed by getData, then deletes the category from the database and from the shared
 * adapter list. If nothing is left, it re-adds the 暂无分组 placeholder.
 */
package com.zaldefen.caige.adapter;

import android.content.DialogInterface;

import com.rallerel.chunyan.DataText.AddNewDataTextActivity;
import com.zaldefen.caige.model.DataTextRecord;
import com.zaldefen.caige.db.TextDao;

import java.util.List;

class ConfirmDeleteListener implements android.content.DialogInterface.OnClickListener {

    final CategoryAdapter adapter;

    private final List items;


    private final int position;

    ConfirmDeleteListener(CategoryAdapter adapter, List items, int position) {

        this.adapter = adapter;
        this.items = items;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //删除数据库中特定类别的日记
        TextDao textDao = new TextDao((adapter.context));
        // Each element must be a DataTextRecord or the cast fails; it is removed by its getData
        // value.
        for(int j=0;j<items.size();j++)  //删除某个分类下的数据
        {
            DataTextRecord text = (DataTextRecord) items.get(j);
            textDao.deleteText(text.getData());  //数据库删除分组下面的日记

        }
        textDao.deleteLeiBieName((String) adapter.categories.get(position));   //数据库删除分组
        // position was captured when the dialog opened, so it must still index the same category
        // when 确定 is pressed.
        adapter.categories.remove(position);   //分类删除
        //当后来分组为空，加入"暂无分组"
        if(adapter.categories.size() == 0)
        {
            AddNewDataTextActivity.categoryText.setText("暂无分组");
            textDao.addLeiBieName("暂无分组");
            adapter.categories.add("暂无分组");
        }
        adapter.notifyDataSetChanged();  //底层数据发生改变
    }
}
