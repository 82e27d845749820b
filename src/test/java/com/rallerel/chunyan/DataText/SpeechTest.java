/*
 * Robolectric tests of voice input into the note editors and of reading a note aloud. speak
 * answers the latest recognizer dialog as a user would; readAloud stores the reading preferences,
 * opens the reading screen and clicks read; spoken recovers from ShadowLog, in order, the texts
 * handed to synthesis. Long notes are built from the A, B and C blocks so the expected segments
 * compare exactly.
 */
package com.rallerel.chunyan.DataText;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.ui.RecognizerDialog;
import com.rallerel.chunyan.newpagDataText.R;
import com.zaldefen.caige.model.DataTextRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SpeechTest {

	/**
	 * 500 + 500 + 120 characters: a note A+B+C of 1120 characters cut every 500 gives exactly A, B
	 * and C, and A+B gives A then B.
	 */
	private static final String A = "春".repeat(500), B = "夏".repeat(500), C = "秋".repeat(120);

	@Before
	public void setUp() {
		UserLoginActivity.username = "tester";
	}

	/** 在识别对话框里写下要说的话并确定。 */
	private static void speak(String words) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Fails if no recognizer dialog is showing, for example when the voice button did not open
		// one.
		assertTrue(dialog instanceof RecognizerDialog && dialog.isShowing());
		String tip = ((TextView) dialog.findViewById(android.R.id.text1)).getText().toString();
		assertTrue(Arrays.asList(com.iflytek.ui.b.a_2.a().b().a(0)).contains(tip));
		((EditText) dialog.findViewById(android.R.id.edit)).setText(words);
		dialog.findViewById(android.R.id.button1).performClick();
		// The OK click must close the dialog after passing the text on.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void voiceInputIsAppendedToTheFocusedField() {
		AddNewDataTextActivity add = Robolectric.buildActivity(AddNewDataTextActivity.class).setup().get();
		// Clicking the content field focuses it, so the spoken words go there and the title stays
		// empty.
		add.findViewById(R.id.edtDataTextContent).performClick();
		add.findViewById(R.id.btnVoiceWrite).performClick();
		speak("买牛奶");
		assertEquals("买牛奶", AddNewDataTextActivity.contentEdit.getText().toString());
		assertEquals("", AddNewDataTextActivity.titleEdit.getText().toString());

		// Set before the edit screen is built so it starts with this record; its content then
		// shows the appending, 去公园 followed by 和朋友.
		DataTextListActivity.selectedItem = new DataTextRecord("tester", "周末", "去公园", "2024/05/01 10:00:00", "心情氧吧", "");
		EditDataTextActivity edit = Robolectric.buildActivity(EditDataTextActivity.class).setup().get();
		EditDataTextActivity.contentEdit.requestFocus();
		edit.findViewById(R.id.btnVoiceWrite2).performClick();
		speak("和朋友");
		assertEquals("去公园和朋友", EditDataTextActivity.contentEdit.getText().toString());
		assertEquals("周末", EditDataTextActivity.titleEdit.getText().toString());
	}

	/** 打开阅读界面并点朗读。 */
	private static void readAloud(String content, boolean withDialog) {
		// commit writes synchronously, so the reading screen sees the display-dialog flag and the
		// voice when it is created.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("set_displayDialog", withDialog).putString("set_vioceName", "vinn").commit();
		DataTextListActivity.selectedItem = new DataTextRecord("tester", "读", content, "2024/05/01 10:00:00", "心情氧吧", "");
		ReadDataTextActivity read = Robolectric.buildActivity(ReadDataTextActivity.class).setup().get();
		// Clears the start-up logs so spoken sees only what this click produced.
		ShadowLog.clear();
		read.findViewById(R.id.btnVoiceRead).performClick();
	}

	/** 按顺序读出的文字（日志 "设置: 文字"）。 */
	private static List<String> spoken(String tag) {
		List<String> texts = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			// Every logged line must carry the settings prefix, whose voice comes from the
			// preference written in readAloud; the prefix has its only ": " at its end, so the
			// substring keeps the whole spoken text even if that text contains ": ".
			assertTrue(item.msg, item.msg.startsWith("voice=vinn,volume=100,background=1,bft=5,ent=vivi21: "));
			texts.add(item.msg.substring(item.msg.indexOf(": ") + 2));
		}
		return texts;
	}

	@Test
	public void readingAloudSpeaksTheNoteInSegmentsOf500() {
		for (boolean withDialog : new boolean[] { true, false }) {
			// With the dialog the synthesis logs under SynthesizerDialog, without it under
			// SynthesizerPlayer.
			String tag = withDialog ? "SynthesizerDialog" : "SynthesizerPlayer";
			readAloud("你好", withDialog);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(Arrays.asList("你好"), spoken(tag));

			readAloud(A + B + C, withDialog);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(Arrays.asList(A, B, C), spoken(tag));
		}
		// Only the latest toast is checked, the one from the final reading started in the loop.
		assertEquals("亲,开始播放了,请稍等几秒。", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cancellingTheReadingDialogStopsTheChain() {
		readAloud(A + B, true);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Before cancelling, the dialog already shows the first 500-character segment.
		assertEquals(A, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		dialog.cancel();
		shadowOf(Looper.getMainLooper()).idle();
		// Cancelling ends the chain after A, so B is never spoken.
		assertEquals(Arrays.asList(A), spoken("SynthesizerDialog"));
		assertFalse(dialog.isShowing());
	}
}
