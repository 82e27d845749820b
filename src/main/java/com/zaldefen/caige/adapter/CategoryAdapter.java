/*
 * Backs a drop-down list of diary category names, where each row shows a name and a delete button,
 * both wired to a CategoryClickListener holding the row position. When a category still holds
 * diaries, that listener calls confirmDelete, whose dialog hands off to ConfirmDeleteListener or
 * CancelDialogListener. The categories list is shared by reference with those listeners, which
 * change it and then call notifyDataSetChanged.
 */
package com.zaldefen.caige.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallerel.chunyan.newpagDataText.R;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {

    private ImageButton deleteButton;
    /**
     * Overwritten with the position of every row that getView binds, so it holds the last bound
     * row rather than a user's choice.
     */
    int selectedPosition = 0;

    Context context;
    /**
     * Elements must be strings: they are cast to CharSequence for display and to String by the
     * listeners.
     */
    List categories;
    private LayoutInflater inflater;
    private int layoutId;
    //获取类别里的数据
    public CategoryAdapter(Context context, List categories, int layoutId) {
        this.context = context;
        this.categories = categories;  //类别的数据，有参构造函数塞得新数据
        this.layoutId = layoutId; //列表项的布局
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    /**
     * 删除类别对话框
     */
    protected void confirmDelete(List texts, int position) {

        //建立一个对话框
        AlertDialog.Builder customBuilder = new AlertDialog.Builder(context);
        //不可取消
        customBuilder.setCancelable(false);

        //建立一个线性布局
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);   //设置方向，竖直

        //对话框上方
        LinearLayout topLayout = new LinearLayout(context);
        topLayout.setBackgroundResource(R.drawable.dialog_top_bg);  //顶部背景
        // The heights 28 and 60 are raw pixels given to LayoutParams.
        topLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 28));  //高度
        topLayout.setGravity(Gravity.CENTER_VERTICAL);

        //对话框下方
        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 60));  //高度
        contentLayout.setBackgroundColor(Color.WHITE); //下方白色填充
        contentLayout.setGravity(Gravity.CENTER_VERTICAL);  //垂直居中

        //下方文字提示
        TextView text = new TextView(context);
        // texts is only counted here; the same list goes to ConfirmDeleteListener, which deletes
        // each entry.
        text.setText("  该分类有"+texts.size()+"篇日记,确定要删除吗?");
        text.setTextSize(18);
        text.setTextColor(Color.BLACK);
        contentLayout.addView(text);
        layout.addView(topLayout);
        layout.addView(contentLayout);
        customBuilder.setView(layout);

        //确定删除按钮
        customBuilder.setPositiveButton("确定", new ConfirmDeleteListener(this,texts,position));
        //取消删除按钮
        customBuilder.setNegativeButton("取消", new CancelDialogListener(this));
        // Because the builder is non-cancelable, the dialog closes only through 确定 or 取消.
        customBuilder.create().show();  //显示出来对话框
    }


    @Override
    public int getCount() {

        return categories.size();
    }

    @Override
    public Object getItem(int position) {

        // Returns the position itself, not the category name; callers needing the name read
        // categories directly.
        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewgroup) {

        if(view==null){
            view = inflater.inflate(layoutId, null);  //填充器，布局
        }
        selectedPosition = position;

        TextView name = (TextView) view.findViewById(R.id.leibieName2);  //控件布局 TextView
        name.setText((CharSequence)categories.get(position)); //下拉框中的类别名称
        deleteButton = (ImageButton) view.findViewById(R.id.btnDeleteLeiBie);
        // A fresh listener per bind captures this row's position, so a recycled view never keeps
        // the click target of the row it showed before.
        CategoryClickListener cl = new CategoryClickListener(this, position);   //删除和下拉菜单控件内容
        name.setOnClickListener(cl); //点击事件
        deleteButton.setOnClickListener(cl);

        return view;
    }

}
