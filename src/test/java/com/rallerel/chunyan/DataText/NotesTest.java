/*
 * Covers the note screens end to end: adding a note, listing it for the logged-in user, reading,
 * editing and deleting it, and the back-key dialogs that decide whether unsaved text is kept.
 * Screens pass state through static fields such as UserLoginActivity.username,
 * DataTextListActivity.selectedItem, the edit screen's text fields and ShowTextList.mode. The
 * @Before method resets some of these so that one test's state doesn't reach the next. The static
 * helpers for the database, clicks, texts, started intents and dialog answers are shared with
 * CategoriesTest. The ad server runs once for the whole class because the list screen's banner
 * connects to it on creation.
 */
package com.rallerel.chunyan.DataText;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ad.mean.QuMiConnect;
import com.rallerel.chunyan.newpagDataText.R;
import com.zaldefen.caige.MyView.EditAlarmDialog;
import com.zaldefen.caige.db.TextDao;
import com.zaldefen.caige.model.DataTextRecord;

import adserver.AdServer;

import java.time.Duration;
import java.util.List;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {

	static AdServer ads; // the list screen's banner fetches from the stand-in

	@BeforeClass
	public static void startAds() throws Exception {
		ads = AdServer.start(0);
	}

	@AfterClass
	public static void stopAds() {
		ads.stop();
	}

	@Before
	public void login() {
		QuMiConnect.ConnectQuMi(RuntimeEnvironment.getApplication(), "YOUR_QUMI_APP_ID", "YOUR_QUMI_APP_SECRET"); // as the launch does
		UserLoginActivity.username = "alice";
		// Cleared so that no screen picks up a note selected by an earlier test.
		DataTextListActivity.selectedItem = null;
		EditAlarmDialog.alarmSet = true; // as an earlier edit screen's alarm dialog leaves it
	}

	static TextDao dao() {
		// Returns a new TextDao on each call, all over the application's database. Tests start
		// with no notes, as the zero counts in branches show.
		return new TextDao(RuntimeEnvironment.getApplication());
	}

	static DataTextRecord note(String title, String key, String category) {
		// The content is the title plus 的内容, so 周记 gives 周记的内容. The key is the creation time,
		// which findText and deleteText use to find the note.
		DataTextRecord r = new DataTextRecord("alice", title, title + "的内容", key, category, "");
		dao().insertText(r);
		return r;
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * Clicks the view, pops the next started intent and checks its target. The intent is returned
	 * for tests that then build that screen from it.
	 */
	static Intent assertStarts(Activity a, int id, Class<?> screen) {
		click(a, id);
		Intent intent = next(a);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Presses a button of the dialog shown last; its listener runs through the looper. */
	static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses and releases back as the system does; the screen stays until its dialog is answered. */
	static void back(Activity a, int button) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// Checked between the key and the answer, because back alone must only show a dialog.
		assertFalse(a.isFinishing());
		answer(button);
	}

	static void idle500() {
		// ShowTextList.mode is set only after this 500 ms delay, so tests idle before reading it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	@Test
	public void addedNoteIsListedAndOpens() {
		AddNewDataTextActivity add = Robolectric.setupActivity(AddNewDataTextActivity.class);
		// A new add screen starts on the first default category.
		assertEquals("他山之石", text(add, R.id.txtLeiBieName));
		((EditText) add.findViewById(R.id.edtDataTextTitle)).setText("买菜");
		((EditText) add.findViewById(R.id.edtDataTextContent)).setText("鸡蛋");
		click(add, R.id.btnSaveDataText);
		assertEquals("日记添加成功", ShadowToast.getTextOfLatestToast());
		// Saving moves to the list and finishes the add screen.
		assertEquals(DataTextListActivity.class.getName(), next(add).getComponent().getClassName());
		assertTrue(add.isFinishing());

		DataTextListActivity list = Robolectric.setupActivity(DataTextListActivity.class);
		assertEquals("您当前有1条记事", text(list, R.id.txtDataListSize));
		assertEquals(View.VISIBLE, list.findViewById(R.id.txtBiaoTi).getVisibility());
		ListView rows = list.findViewById(R.id.dataList);
		// Builds the first row directly from the adapter, both to read its title and to pass to
		// performItemClick.
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("买菜", ((TextView) row.findViewById(R.id.textTitle)).getText().toString());
		rows.performItemClick(row, 0, 0);
		// Clicking a row stores its note in selectedItem for the read screen.
		assertEquals("鸡蛋", DataTextListActivity.selectedItem.getContent());
		assertEquals(ReadDataTextActivity.class.getName(), next(list).getComponent().getClassName());

		assertStarts(list, R.id.addDataText, AddNewDataTextActivity.class);
		assertStarts(list, R.id.btn_addText, AddNewDataTextActivity.class);
		assertStarts(list, R.id.voiceSetUp, SetUp.class);
		assertStarts(list, R.id.btn_openFile, ShowTextList.class);
		idle500();
		// 1001 marks the chooser opened from the list, and 1002 and 1003 below mark the add and
		// edit screens. ImportTest shows that the mode decides where the chosen text goes.
		assertEquals(1001, ShowTextList.mode);
		// the add screen's own file button asks for its own mode
		assertStarts(add, R.id.btnOpenFileToAddDataText, ShowTextList.class);
		idle500();
		assertEquals(1002, ShowTextList.mode);
		Intent help = assertStarts(add, R.id.btnHowUse1, HowToUseDialog2.class);
		HowToUseDialog2 howTo = Robolectric.buildActivity(HowToUseDialog2.class, help).setup().get();
		assertTrue(text(howTo, R.id.txtHowToUse).contains("语音输入"));
	}

	@Test
	public void readShowsNoteAndDeletesAfterConfirming() {
		note("周记", "2024/01/02 03:04:05", "心情氧吧");
		// The read screen takes its note from selectedItem, which is loaded back from the database
		// by its key.
		DataTextListActivity.selectedItem = dao().findText("2024/01/02 03:04:05");
		ReadDataTextActivity read = Robolectric.setupActivity(ReadDataTextActivity.class);
		assertEquals("周记", text(read, R.id.readDataTextTitle));
		assertEquals("周记的内容", text(read, R.id.readDataTextContent));
		assertEquals("心情氧吧", text(read, R.id.txt_title));
		assertStarts(read, R.id.btnHowUse2, HowToUseDialog2.class);

		click(read, R.id.btnDeleteDataText);
		// Cancel keeps the note. Only the positive answer deletes it and returns to the list.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(1, dao().findTextsByName("alice").size());
		click(read, R.id.btnDeleteDataText);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, dao().findTextsByName("alice").size());
		assertEquals(DataTextListActivity.class.getName(), next(read).getComponent().getClassName());
	}

	@Test
	public void editFromReadScreenSaves() {
		note("旧标题", "2024/01/02 03:04:05", "健康养生");
		DataTextListActivity.selectedItem = dao().findText("2024/01/02 03:04:05");
		ReadDataTextActivity read = Robolectric.setupActivity(ReadDataTextActivity.class);
		click(read, R.id.btnEditDataText);
		// The edit button finishes the read screen and starts the edit screen, whose intent is
		// popped next.
		assertTrue(read.isFinishing());
		EditDataTextActivity edit = Robolectric.buildActivity(EditDataTextActivity.class, next(read)).setup().get();
		assertEquals("旧标题", text(edit, R.id.edtDataTextTitle2));
		assertEquals("旧标题的内容", text(edit, R.id.edtDataTextContent2));
		assertEquals("健康养生", text(edit, R.id.txtLeiBieName2));
		// An empty alarm time is shown as 暂无闹钟.
		assertEquals("暂无闹钟", text(edit, R.id.txtClockTime2));

		EditDataTextActivity.contentEdit.requestFocus();
		// Focusing the content field makes it the static focusedEdit.
		assertSame(EditDataTextActivity.contentEdit, EditDataTextActivity.focusedEdit);
		EditDataTextActivity.titleEdit.setText("新标题");
		click(edit, R.id.btnSaveDataText2);
		assertEquals("日记修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("新标题", dao().findText("2024/01/02 03:04:05").getTitle());
		// Saving with no alarm chosen keeps the stored alarm time empty.
		assertEquals("", dao().findText("2024/01/02 03:04:05").getAlarmClockTime());

		assertStarts(edit, R.id.btnHowUse3, HowToUseDialog2.class);
		assertStarts(edit, R.id.btnOpenFileToEdtDataText, ShowTextList.class);
		idle500();
		assertEquals(1003, ShowTextList.mode);
		click(edit, R.id.btnSetAlarmTime2);
		assertTrue(ShadowDialog.getLatestDialog() instanceof EditAlarmDialog);
		// The alarm button opens an EditAlarmDialog, which is closed here without choosing
		// anything.
		ShadowDialog.getLatestDialog().dismiss();

		// back: the dialog's save keeps the change and returns to the list
		EditDataTextActivity.contentEdit.setText("改过");
		// Back's positive answer saves the changed content, then returns to the list and finishes
		// the screen.
		back(edit, DialogInterface.BUTTON_POSITIVE);
		assertEquals("改过", dao().findText("2024/01/02 03:04:05").getContent());
		assertEquals(DataTextListActivity.class.getName(), next(edit).getComponent().getClassName());
		assertTrue(edit.isFinishing());
	}

	@Test
	public void longPressDeletesFromList() {
		note("一", "2024/01/01 00:00:01", "重要事项");
		note("二", "2024/01/01 00:00:02", "重要事项");
		DataTextListActivity list = Robolectric.setupActivity(DataTextListActivity.class);
		assertEquals("您当前有2条记事", text(list, R.id.txtDataListSize));
		ListView rows = list.findViewById(R.id.dataList);
		// Idling lets the list lay out its rows, so getChildAt(0) returns a row.
		shadowOf(Looper.getMainLooper()).idle();
		// newest first: row 0 is "二"
		assertTrue(rows.getChildAt(0).performLongClick());
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("删除日记", shadowOf(menu).getAdapter().getItem(0).toString());
		// The first menu item deletes the long-pressed note with no further confirm, and the count
		// text updates at once.
		shadowOf(menu).clickOnItem(0);
		List<?> left = dao().findTextsByName("alice");
		assertEquals(1, left.size());
		assertEquals("一", ((DataTextRecord) left.get(0)).getTitle());
		assertEquals("您当前有1条记事", text(list, R.id.txtDataListSize));
	}

	@Test
	public void branches() {
		// empty list: headers hidden
		DataTextListActivity list = Robolectric.setupActivity(DataTextListActivity.class);
		assertEquals("您当前有0条记事", text(list, R.id.txtDataListSize));
		// With no notes, the three column headers are hidden.
		assertEquals(View.INVISIBLE, list.findViewById(R.id.txtBiaoTi).getVisibility());
		assertEquals(View.INVISIBLE, list.findViewById(R.id.txtNaoZhong).getVisibility());
		assertEquals(View.INVISIBLE, list.findViewById(R.id.txtFenLei).getVisibility());
		// back's exit dialog, cancel: the list stays
		back(list, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(list.isFinishing());

		// back's dialog, cancel: nothing saved
		AddNewDataTextActivity add = Robolectric.setupActivity(AddNewDataTextActivity.class);
		// On the add screen, back's cancel leaves without saving, whereas on the list screen
		// cancel keeps the screen open.
		back(add, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(add.isFinishing());
		assertEquals(0, dao().findTextsByName("alice").size());

		// back's dialog, save with an empty title
		add = Robolectric.setupActivity(AddNewDataTextActivity.class);
		((EditText) add.findViewById(R.id.edtDataTextContent)).setText("正文");
		// Back's save stores the note even with an empty title and names it 无标题.
		back(add, DialogInterface.BUTTON_POSITIVE);
		DataTextRecord saved = (DataTextRecord) dao().findTextsByName("alice").get(0);
		assertEquals("无标题", saved.getTitle());

		// another user's notes are not listed
		UserLoginActivity.username = "bob";
		// Notes are filtered by username, so bob sees none of alice's notes.
		assertEquals("您当前有0条记事",
				text(Robolectric.setupActivity(DataTextListActivity.class), R.id.txtDataListSize));

		// edit screen: emptied title saved as 无标题; back's cancel leaves without saving
		UserLoginActivity.username = "alice";
		DataTextListActivity.selectedItem = saved;
		EditDataTextActivity edit = Robolectric.setupActivity(EditDataTextActivity.class);
		EditDataTextActivity.titleEdit.setText("");
		EditDataTextActivity.contentEdit.setText("不要");
		// Cancel finishes the screen without saving, so the stored content stays 正文.
		back(edit, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(edit.isFinishing());
		assertEquals("正文", dao().findText(saved.getData()).getContent());
		// The finishing edit screen can still save, and its fields still hold the emptied title
		// and the content 不要.
		click(edit, R.id.btnSaveDataText2);
		assertEquals("无标题", dao().findText(saved.getData()).getTitle());
		assertEquals("不要", dao().findText(saved.getData()).getContent());
	}
}
