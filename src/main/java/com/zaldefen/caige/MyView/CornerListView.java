/*
 * ListView subclass adding no behavior; the AttributeSet constructors let layout inflation create
 * it from XML.
 */
package com.zaldefen.caige.MyView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 日记列表所用的ListView(frmdatalist布局)
 */
public class CornerListView extends ListView {

	public CornerListView(Context context) {
		super(context);
	}

	public CornerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CornerListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
