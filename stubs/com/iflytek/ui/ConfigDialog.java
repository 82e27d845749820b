/*
 * Stand-in base of the speech SDK's dialogs (stubs/): not the SDK's own code, which can't be had
 * here. A plain Android Dialog that loads the dialog configuration as the SDK does
 * (com.iflytek.ui.b.a_2.a(context, params)) and, on each show, puts a tip from it
 * (android.R.id.text1), its link (android.R.id.text2) and, when it has one, the current frame of
 * its animation (android.R.id.icon, played while the dialog shows). Cancelling it while it shows
 * (back key) calls cancelled() at once.
 */
package com.iflytek.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.msc.a.f;
import com.iflytek.ui.b.b_2;
import com.iflytek.ui.b.c_2;

abstract class ConfigDialog extends Dialog
{
	/** 子类在此加入自己的控件。 */
	final LinearLayout body;

	private final String params;
	private final int tipIndex;
	private final TextView tipView;
	private final TextView linkView;
	private final ImageView animationView;
	private c_2 animation = null;

	ConfigDialog(Context context, String params, int tipIndex)
	{
		super(context);
		this.params = params;
		this.tipIndex = tipIndex;
		com.iflytek.speech.b_2.a(params);
		com.iflytek.ui.b.a_2.a(context, params);

		body = new LinearLayout(context);
		body.setOrientation(LinearLayout.VERTICAL);
		animationView = new ImageView(context);
		animationView.setId(android.R.id.icon);
		tipView = new TextView(context);
		tipView.setId(android.R.id.text1);
		linkView = new TextView(context);
		linkView.setId(android.R.id.text2);
		body.addView(animationView);
		body.addView(tipView);
		body.addView(linkView);
		setContentView(body);
	}

	/** 对话框显示中被取消（返回键）时调用。 */
	abstract void cancelled();

	@Override
	public void cancel()
	{
		if (isShowing())
		{
			cancelled();
		}
		super.cancel();
	}

	@Override
	public void show()
	{
		b_2 config = com.iflytek.ui.b.a_2.a(getContext(), params).b();
		String[] tips = config.a(tipIndex);
		tipView.setText(tips[f.a(0, tips.length)]);
		linkView.setText(config.d());
		if (config.c())
		{
			animation = config.b();
			animation.a();
			animationView.setImageBitmap(animation.c().a());
			animationView.setVisibility(View.VISIBLE);
		} else
		{
			animation = null;
			animationView.setVisibility(View.GONE);
		}
		super.show();
	}

	@Override
	protected void onStop()
	{
		if (animation != null)
		{
			animation.b();
		}
		super.onStop();
	}
}
