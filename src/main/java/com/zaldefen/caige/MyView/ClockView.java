/*
 * Dialog for the edit screen that builds a ListView in code and fills it with category names read
 * through TextDao, shown by EditCategoryAdapter in the leibieitem row layout.
 */
package com.zaldefen.caige.MyView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.rallerel.chunyan.newpagDataText.R;
import com.zaldefen.caige.adapter.EditCategoryAdapter;
import com.zaldefen.caige.db.TextDao;

/**
 * 编辑日记界面的分组对话框：列出全部分组，点击分组名选中，点击按钮删除分组
 */
public class ClockView extends Dialog {

	Context context;

	public ClockView(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView categoryList = new ListView(context);
		// The names are read once, when the dialog is first created; later database changes show
		// only in a newly built dialog.
		TextDao textDao = new TextDao(context);
		categoryList.setAdapter(new EditCategoryAdapter(context, textDao.getLeiBieNames(), R.layout.leibieitem));
		setContentView(categoryList);
	}
}
