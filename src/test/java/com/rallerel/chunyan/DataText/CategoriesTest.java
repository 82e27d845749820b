/*
 * Exercises the category picker dialogs of the add screen (a DataTextView dialog) and of the edit
 * screen (a ClockView dialog). Picking a row copies its name into the screen and closes the
 * dialog, and each row's delete button removes that category from TextDao. A category that still
 * holds the user's notes asks first and deletes its notes along with it. Deleting every category
 * leaves a single 暂无分组 entry, which a new add screen then starts on. The helpers come from
 * NotesTest, so these tests rely on that class's database and dialog-answering methods.
 */
package com.rallerel.chunyan.DataText;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.rallerel.chunyan.newpagDataText.R;
import com.zaldefen.caige.MyView.ClockView;
import com.zaldefen.caige.MyView.DataTextView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {

	@Before
	public void login() {
		// Notes and categories are listed for this static name, so every test here runs as alice.
		UserLoginActivity.username = "alice";
	}

	/** Opens the screen's category dialog and returns its list. */
	static ListView open(Activity a, int button, Class<? extends Dialog> type) {
		NotesTest.click(a, button);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(type.isInstance(d) && d.isShowing());
		// Takes the dialog's list as the first child of its content frame. This relies on the
		// dialog using the ListView as its whole content view.
		return (ListView) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
	}

	static void press(ListView list, int position, int id) {
		ListAdapter adapter = list.getAdapter();
		// Builds a fresh row from the adapter and clicks a view inside it. The tests rely on the
		// adapter wiring these listeners in getView, so a detached row acts like a shown one.
		adapter.getView(position, null, list).findViewById(id).performClick();
	}

	@Test
	public void pickAndDeleteOnAddScreen() {
		AddNewDataTextActivity add = Robolectric.setupActivity(AddNewDataTextActivity.class);
		ListView list = open(add, R.id.btnLieBiao, DataTextView.class);
		// These are the six default categories in the order LaunchTest lists them. Position 1 is
		// 心情氧吧 and position 5 is 电脑网络.
		assertEquals(6, list.getAdapter().getCount());
		press(list, 1, R.id.leibieName2);
		assertEquals("心情氧吧", NotesTest.text(add, R.id.txtLeiBieName));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		list = open(add, R.id.btnLieBiao, DataTextView.class);
		press(list, 5, R.id.btnDeleteLeiBie); // 电脑网络, no notes: deleted at once
		// The adapter count drops within the same click, so the list is refreshed at once.
		assertEquals(5, list.getAdapter().getCount());
		assertEquals(5, NotesTest.dao().getLeiBieNames().size());
	}

	@Test
	public void pickAndDeleteOnEditScreen() {
		NotesTest.note("记", "2024/01/01 00:00:01", "他山之石");
		// The edit screen reads the note to edit from this static field, so the field must be set
		// before setup.
		DataTextListActivity.selectedItem = NotesTest.dao().findText("2024/01/01 00:00:01");
		EditDataTextActivity edit = Robolectric.setupActivity(EditDataTextActivity.class);
		ListView list = open(edit, R.id.btnLieBiao2, ClockView.class);
		press(list, 2, R.id.leibieName2);
		assertEquals("重要事项", NotesTest.text(edit, R.id.txtLeiBieName2));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		list = open(edit, R.id.btnLieBiao2, ClockView.class);
		// Position 0 is 他山之石, the category of the note made above.
		press(list, 0, R.id.btnDeleteLeiBie); // holds the note: asks first
		NotesTest.answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, NotesTest.dao().findTextsByName("alice").size());
		assertEquals(5, list.getAdapter().getCount());
	}

	@Test
	public void categoryHoldingNotesAndEmptiedList() {
		NotesTest.note("甲", "2024/01/01 00:00:01", "重要事项");
		AddNewDataTextActivity add = Robolectric.setupActivity(AddNewDataTextActivity.class);
		ListView list = open(add, R.id.btnLieBiao, DataTextView.class);

		// a category holding notes asks; cancel keeps both
		press(list, 2, R.id.btnDeleteLeiBie);
		NotesTest.answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(6, list.getAdapter().getCount());
		assertEquals(1, NotesTest.dao().findTextsByName("alice").size());
		// confirm deletes the notes and the category
		press(list, 2, R.id.btnDeleteLeiBie);
		NotesTest.answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, NotesTest.dao().findTextsByName("alice").size());
		assertFalse(NotesTest.dao().getLeiBieNames().contains("重要事项"));

		// deleting every other category falls back to 暂无分组
		for (int left = list.getAdapter().getCount(); left > 0; left--) {
			press(list, 0, R.id.btnDeleteLeiBie);
		}
		assertEquals("暂无分组", NotesTest.text(add, R.id.txtLeiBieName));
		assertEquals(Arrays.asList("暂无分组"), NotesTest.dao().getLeiBieNames());
		// and a new add screen starts on it
		add = Robolectric.setupActivity(AddNewDataTextActivity.class);
		assertEquals("暂无分组", NotesTest.text(add, R.id.txtLeiBieName));
	}
}
