/*
 * The same category drop-down as CategoryAdapter, but for the edit screen. Rows are bound to
 * EditCategoryClickListener, and the confirm dialog hands off to EditConfirmDeleteListener or
 * EditCancelDialogListener. The categories list is shared by reference with those listeners, which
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

public class EditCategoryAdapter extends BaseAdapter {

    private ImageButton deleteButton;
    /**
     * Set to each position getView binds, so it ends up as the last bound row.
     */
    int selectedPosition = 0;

    Context context;
    List categories;
    private LayoutInflater inflater;
    private int layoutId;
    /**
     * Elements of categories must be strings, since they are cast to CharSequence here and to
     * String in the listeners.
     */
    public EditCategoryAdapter(Context context, List categories, int layoutId) {
        this.context = context;
        this.categories = categories;
        this.layoutId = layoutId;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    /**
     * Shows a dialog that back presses and outside taps cannot dismiss, stating how many diaries
     * texts holds. Only the 确定 button deletes them together with the category at position.
     */
    protected void confirmDelete(List texts, int position) {

        AlertDialog.Builder customBuilder = new AlertDialog.Builder(context);
        customBuilder.setCancelable(false);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout topLayout = new LinearLayout(context);
        topLayout.setBackgroundResource(R.drawable.dialog_top_bg);
        // 28 and 60 are pixel heights for the title strip and the message area.
        topLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 28));
        topLayout.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout contentLayout = new LinearLayout(context);
        contentLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, 60));
        contentLayout.setBackgroundColor(Color.WHITE);
        contentLayout.setGravity(Gravity.CENTER_VERTICAL);
        TextView text = new TextView(context);
        text.setText("  该分类有"+texts.size()+"篇日记,确定要删除吗?");
        text.setTextSize(18);
        text.setTextColor(Color.BLACK);
        contentLayout.addView(text);
        layout.addView(topLayout);
        layout.addView(contentLayout);
        customBuilder.setView(layout);

        customBuilder.setPositiveButton("确定", new EditConfirmDeleteListener(this,texts,position));
        customBuilder.setNegativeButton("取消", new EditCancelDialogListener(this));
        customBuilder.create().show();
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the name.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewgroup) {
        if(view==null){
            view = inflater.inflate(layoutId, null);
        }
        selectedPosition = position;

        TextView name = (TextView) view.findViewById(R.id.leibieName2);
        name.setText((CharSequence)categories.get(position));
        deleteButton = (ImageButton) view.findViewById(R.id.btnDeleteLeiBie);
        // Each bind makes a listener holding this row's position, so a reused view clicks through
        // to the row it now shows.
        EditCategoryClickListener cl = new EditCategoryClickListener(this, position);
        name.setOnClickListener(cl);
        deleteButton.setOnClickListener(cl);

        return view;
    }

}
