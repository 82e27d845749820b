package net.evmerix.ad.util;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import net.evmerix.ad.poster.R;

/**
 * 海报详情页面（代码构建）：标题栏、图片与二级标题、下载按钮、广告内容、图片集合
 */
public class MyLayout extends LinearLayout {
	private static final int ORANGE = 0xFFFF8800;
	private static final int DEEPGRAY = 0xFF555555;
	private static final int BACKGROUND = 0xFFF2F2F2;

	public Button btn_cancel;
	public Button stoppush;
	public ImageView img;
	public TextView tv_dec;
	public TextView tv_app;
	public Button btn_down;
	public TextView tv_info;
	public ImageView img1;
	public ImageView img2;
	public ImageView img3;
	public ImageView img4;
	public ImageView img5;

	private float density;

	public MyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
		setOrientation(VERTICAL);
		setBackgroundColor(BACKGROUND);

		// 标题栏：取消、标题、停止推送
		RelativeLayout rl1 = new RelativeLayout(context);
		rl1.setId(R.id.ps_rl1);
		rl1.setBackgroundColor(ORANGE);
		btn_cancel = new Button(context);
		btn_cancel.setId(R.id.ps_cancel);
		btn_cancel.setText("返回");
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		rl1.addView(btn_cancel, lp);
		TextView title = new TextView(context);
		title.setId(R.id.ps_title);
		title.setText("精彩推荐");
		title.setTextColor(Color.WHITE);
		title.setTextSize(20);
		lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		rl1.addView(title, lp);
		stoppush = new Button(context);
		stoppush.setId(R.id.dis_notify);
		stoppush.setText("停止推送");
		lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.addRule(RelativeLayout.CENTER_VERTICAL);
		rl1.addView(stoppush, lp);
		addView(rl1, new LayoutParams(LayoutParams.MATCH_PARENT, dp(56)));

		ScrollView sv = new ScrollView(context);
		sv.setId(R.id.sv);
		LinearLayout ll = new LinearLayout(context);
		ll.setId(R.id.ps_ll);
		ll.setOrientation(VERTICAL);
		ll.setPadding(dp(10), dp(10), dp(10), dp(10));
		sv.addView(ll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(sv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// 广告图片、二级标题、来源应用
		RelativeLayout rl2 = new RelativeLayout(context);
		rl2.setId(R.id.ps_rl2);
		img = new ImageView(context);
		img.setId(R.id.ps_img);
		rl2.addView(img, new RelativeLayout.LayoutParams(dp(72), dp(72)));
		tv_dec = new TextView(context);
		tv_dec.setId(R.id.ps_des);
		tv_dec.setTextColor(Color.BLACK);
		tv_dec.setTextSize(18);
		lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.RIGHT_OF, R.id.ps_img);
		lp.leftMargin = dp(10);
		rl2.addView(tv_dec, lp);
		tv_app = new TextView(context);
		tv_app.setId(R.id.ps_url);
		tv_app.setTextColor(DEEPGRAY);
		lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.RIGHT_OF, R.id.ps_img);
		lp.addRule(RelativeLayout.BELOW, R.id.ps_des);
		lp.leftMargin = dp(10);
		rl2.addView(tv_app, lp);
		ll.addView(rl2, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// 下载（打开、播放）按钮
		RelativeLayout rl = new RelativeLayout(context);
		rl.setId(R.id.ps_rl);
		btn_down = new Button(context);
		btn_down.setId(R.id.ps_down);
		btn_down.setText("下载");
		lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rl.addView(btn_down, lp);
		ll.addView(rl, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// 广告内容
		tv_info = new TextView(context);
		tv_info.setId(R.id.ps_content);
		tv_info.setTextColor(DEEPGRAY);
		tv_info.setPadding(0, dp(10), 0, dp(10));
		ll.addView(tv_info, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// 图片集合，有图片时才显示
		LinearLayout gallery = new LinearLayout(context);
		gallery.setId(R.id.ps_gallery);
		gallery.setOrientation(VERTICAL);
		gallery.setGravity(Gravity.CENTER_HORIZONTAL);
		img1 = galleryImage(gallery);
		img2 = galleryImage(gallery);
		img3 = galleryImage(gallery);
		img4 = galleryImage(gallery);
		img5 = galleryImage(gallery);
		ll.addView(gallery, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private ImageView galleryImage(LinearLayout gallery) {
		ImageView image = new ImageView(getContext());
		image.setAdjustViewBounds(true);
		image.setVisibility(View.GONE);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.bottomMargin = dp(10);
		gallery.addView(image, lp);
		return image;
	}

	private int dp(int value) {
		return (int) (value * density + 0.5f);
	}
}
