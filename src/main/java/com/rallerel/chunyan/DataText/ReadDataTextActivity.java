/*
 * Shows one saved text with its title and category and reads it aloud with a speech synthesizer,
 * either through an on-screen dialog or a headless player. onCreate builds both synthesizers and
 * loads the default preferences; ReadButtonClickListener fills segments, segmentIndex and
 * multiSegment and starts playback, and the two end listeners read that same state to play each
 * following segment. Deletion goes through a confirmation dialog whose buttons are
 * DeleteConfirmListener and CancelDialogListener.
 */
package com.rallerel.chunyan.DataText;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.speech.SynthesizerPlayer;
import com.iflytek.ui.SynthesizerDialog;
import com.rallerel.chunyan.newpagDataText.R;
import com.zaldefen.caige.ActivityManegement.MyApplication;
import com.zaldefen.caige.model.DataTextRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看日记信息页
 * 
 */
public class ReadDataTextActivity extends Activity
{

	private EditText titleEdit, contentEdit;

	private Button voiceReadButton;
	private Button editButton;
	private Button deleteButton;
	private Button howToUseButton;
	private TextView titleView = null;

	/**
	 * Set in onCreate; every play call reads the background-sound and voice-name settings from
	 * here, so a change of settings takes effect from the next segment.
	 */
	SharedPreferences preferences = null;

	Context context;

	/**
	 * Copied from DataTextListActivity's static selectedItem when this activity object is created
	 * and not refreshed later; when it is null the fields stay empty and the read button does
	 * nothing.
	 */
	DataTextRecord currentText = DataTextListActivity.selectedItem;

	private SynthesizerPlayer player = null;

	private SynthesizerDialog synthesizerDialog;

	/**
	 * Raw list of String pieces filled by splitText; segmentIndex points at the piece now playing,
	 * and multiSegment tells the end listeners whether there is a list to walk.
	 */
	List segments = new ArrayList();

	String voiceName = null;

	boolean backgroundSound = true;

	int segmentIndex = 0;

	boolean multiSegment = false;

	final void playWithDialog(String text)
	{
		synthesizerDialog.setText(text, "bft=5,ent=vivi21");
		// The background-sound setting defaults to on and is passed to the synthesizer as "1" or
		// "0"; the same reading is repeated in playWithPlayer.
		backgroundSound = preferences.getBoolean(
				getString(R.string.key_set_background), true);
		if (backgroundSound)
		{
			synthesizerDialog.setBackgroundSound("1");
		} 
		else
		{
			synthesizerDialog.setBackgroundSound("0");
		}
		voiceName = preferences.getString(
				getString(R.string.key_set_vioceName), "vixy");
		synthesizerDialog.setVoiceName(voiceName);
		synthesizerDialog.setVolume(100);

		synthesizerDialog.show();
	}

	// 按固定长度切分文本，分段朗读
	final void splitText(String text, int length)
	{
		// Walks start and end forward by length and clips the last end to the text length: with
		// 1200 characters and length 500 the pieces are [0,500), [500,1000) and [1000,1200). The
		// first piece ends at length, so the text must be at least that long; the shown caller
		// only passes texts over 500 characters.
		segments.clear();
		int start = 0;
		int end = length;
		while (start <= text.length() - 1)
		{
			String segment = text.substring(start, end);
			start = start + length;
			if (end + length > text.length())
			{
				end = text.length();
			} 
			else
			{
				end = end + length;
			}
			segments.add(segment);
		}

		for (int i = 0; i < segments.size(); i++)
		{
			Log.i("String" + i, segments.get(i).toString());
		}
	}

	final void playWithPlayer(String text)
	{

		backgroundSound = preferences.getBoolean(
				getString(R.string.key_set_background), true);
		if (backgroundSound)
		{
			player.setBackgroundSound("1");
		} 
		else
		{
			player.setBackgroundSound("0");
		}
		voiceName = preferences.getString(
				getString(R.string.key_set_vioceName), "vixy");
		player.setVoiceName(voiceName);
		player.setVolume(100);
		// Each call attaches a new PlayerEndListener, which on a clean end calls back into this
		// method with the next segment.
		player.playText(text, "bft=5,ent=vivi21", new PlayerEndListener(this));
	}

	protected void confirmDelete()
	{
		// The dialog cannot be dismissed by back or an outside touch, so the user must press
		// delete or cancel. Its body is built by hand: a 28-pixel header strip with the
		// dialog_top_bg background above a 60-pixel white strip holding the question.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		alertDialogBuilder.setCancelable(false);
		LinearLayout dialogLayout = new LinearLayout(context);
		dialogLayout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout topLayout = new LinearLayout(context);
		topLayout.setBackgroundResource(R.drawable.dialog_top_bg);
		topLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 28));
		topLayout.setGravity(Gravity.CENTER_VERTICAL);

		LinearLayout contentLayout = new LinearLayout(context);
		contentLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 60));
		contentLayout.setBackgroundColor(Color.WHITE);
		contentLayout.setGravity(Gravity.CENTER_VERTICAL);

		TextView contentView = new TextView(context);
		contentView.setText("  确实要删除这篇日记吗?");
		contentView.setTextSize(18);
		contentView.setTextColor(Color.BLACK);
		contentLayout.addView(contentView);

		dialogLayout.addView(topLayout);
		dialogLayout.addView(contentLayout);

		alertDialogBuilder.setView(dialogLayout);

		alertDialogBuilder.setPositiveButton("删除", new DeleteConfirmListener(
				this));
		alertDialogBuilder
				.setNegativeButton("取消", new CancelDialogListener(this));

		AlertDialog alertDialog = alertDialogBuilder.create();

		alertDialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The title feature and fullscreen flag are set before setContentView, which Android
		// requires for requestWindowFeature.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); // 去标题栏
		setContentView(R.layout.editdatatext);

		context = this;

		MyApplication.getInstance().addActivity(this);

		titleEdit = (EditText) findViewById(R.id.readDataTextTitle);
		contentEdit = (EditText) findViewById(R.id.readDataTextContent);

		voiceReadButton = (Button) findViewById(R.id.btnVoiceRead);
		editButton = (Button) findViewById(R.id.btnEditDataText);
		deleteButton = (Button) findViewById(R.id.btnDeleteDataText);

		howToUseButton = (Button) findViewById(R.id.btnHowUse2);

		titleView = (TextView) findViewById(R.id.txt_title);
		// Each button gets its own ReadButtonClickListener, which dispatches on the view id.
		voiceReadButton.setOnClickListener(new ReadButtonClickListener(this));

		editButton.setOnClickListener(new ReadButtonClickListener(this));

		deleteButton.setOnClickListener(new ReadButtonClickListener(this));
		howToUseButton.setOnClickListener(new ReadButtonClickListener(this));
		// Both synthesizers are built with the app_id string resource; the dialog gets its
		// DialogEndListener once here, while the player gets a new listener on each playText call.
		synthesizerDialog = new SynthesizerDialog(this, "appid="
				+ getString(R.string.app_id));
		synthesizerDialog.setListener(new DialogEndListener(this));
		player = SynthesizerPlayer.createSynthesizerPlayer(this, "appid="
				+ getString(R.string.app_id));
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// When currentText is null, the title, content and category views keep what the layout
		// gives them.
		if (currentText != null)
		{
			titleEdit.setText(currentText.getTitle());
			contentEdit.setText(currentText.getContent());
			titleView.setText(currentText.getLeibiename());
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}
}
