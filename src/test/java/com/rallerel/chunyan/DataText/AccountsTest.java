/*
 * Drives the registration screen (AddUserActivity) and the login screen (UserLoginActivity) under
 * Robolectric by filling their EditText fields, clicking buttons, and reading the latest toast and
 * the next started activity. A successful registration stores the user through UserDao and moves
 * on to login. Login puts the name in the static UserLoginActivity.username and opens the note
 * list. Refused input is checked by its toast, by which fields get cleared, and by nothing being
 * started or stored. The last test covers the exit confirm dialogs and back-key handling on both
 * screens.
 */
package com.rallerel.chunyan.DataText;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import com.rallerel.chunyan.newpagDataText.R;
import com.zaldefen.caige.db.UserDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

	private static void fill(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((EditText) a.findViewById(id)).getText().toString();
	}

	/**
	 * Fills the four registration fields in order and then clicks the register button, so one call
	 * makes one registration attempt.
	 */
	private static void register(AddUserActivity a, String name, String pw, String pw2, String email) {
		fill(a, R.id.addUserName, name);
		fill(a, R.id.addUserPassword, pw);
		fill(a, R.id.addUserPasswordAgain, pw2);
		fill(a, R.id.addUserEmail, email);
		a.findViewById(R.id.addUser2).performClick();
	}

	private static void login(UserLoginActivity a, String name, String pw) {
		fill(a, R.id.logninUserName, name);
		fill(a, R.id.logninUserPassword, pw);
		a.findViewById(R.id.login).performClick();
	}

	/**
	 * Pops the next queued start intent and returns its class name, or null when nothing was
	 * started. Because the intent is popped, each start is seen by only one call.
	 */
	private static String started(Activity a) {
		Intent next = shadowOf(a).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void registerThenLogIn() {
		AddUserActivity add = Robolectric.setupActivity(AddUserActivity.class);
		register(add, "lily", "secret", "secret", "lily@mail.test");
		assertEquals("用户注册成功", ShadowToast.getTextOfLatestToast());
		assertEquals(UserLoginActivity.class.getName(), started(add));
		assertEquals("lily@mail.test", new UserDao(add).findUser("lily").getEmail());

		UserLoginActivity login = Robolectric.setupActivity(UserLoginActivity.class);
		login(login, "lily", "secret");
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		// Login leaves the name in a static field. The other tests set that field directly instead
		// of logging in.
		assertEquals("lily", UserLoginActivity.username);
		assertEquals(DataTextListActivity.class.getName(), started(login));
		// isFinishing shows that the login screen closes itself after it opens the list.
		assertTrue(login.isFinishing());
	}

	@Test
	public void refusedRegistrationsAndLogins() {
		AddUserActivity add = Robolectric.setupActivity(AddUserActivity.class);
		// An empty email is refused as incomplete before any format check runs.
		register(add, "lily", "secret", "secret", "");
		assertEquals("您的信息没有输入完整，请补充完全！", ShadowToast.getTextOfLatestToast());

		// 邮箱文本框边输入边检查格式
		EditText email = (EditText) add.findViewById(R.id.addUserEmail);
		register(add, "lily", "secret", "secret", "lily@mail");
		assertEquals("您输入的邮箱格式不正确,请重新输入。", ShadowToast.getTextOfLatestToast());
		// The format check also sets an error on the field. Retyping a valid address clears the
		// error at once, with no further click.
		assertNotNull(email.getError());
		email.setText("lily@mail.test");
		assertNull(email.getError());

		// A mismatched second password empties both password fields and stores nothing. The
		// started check confirms that no screen was opened.
		register(add, "lily", "secret", "other", "lily@mail.test");
		assertEquals("您两次输入的密码不一致，请重新输入！", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(add, R.id.addUserPassword));
		assertEquals("", text(add, R.id.addUserPasswordAgain));
		assertNull(new UserDao(add).findUser("lily"));
		assertNull(started(add));

		// Registers lily for real so the login checks below meet a known user. The login intent
		// this starts is popped so later started checks don't see it.
		register(add, "lily", "secret", "secret", "lily@mail.test");
		shadowOf(add).getNextStartedActivity();
		UserLoginActivity login = Robolectric.setupActivity(UserLoginActivity.class);
		// An empty password is refused but the user name is kept. The unknown-user and
		// wrong-password cases below clear both fields instead.
		login(login, "lily", "");
		assertEquals("您输入的信息为空,请重新输入。", ShadowToast.getTextOfLatestToast());
		assertEquals("lily", text(login, R.id.logninUserName));

		login(login, "lucy", "secret");
		assertEquals("您输入的用户名不存在!", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(login, R.id.logninUserName));
		assertEquals("", text(login, R.id.logninUserPassword));

		login(login, "lily", "wrong");
		assertEquals("您输入的信息有误,请重新输入。", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(login, R.id.logninUserName));
		assertEquals("", text(login, R.id.logninUserPassword));
		assertNull(started(login));
	}

	@Test
	public void exitAndBackBetweenScreens() {
		AddUserActivity add = Robolectric.setupActivity(AddUserActivity.class);
		add.findViewById(R.id.exit2).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling the main looper lets the dialog's posted work finish before the screen state is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		// Cancel on the exit dialog closes the dialog and leaves the screen open. Only the
		// positive button below finishes the screen.
		assertTrue(!dialog.isShowing() && !add.isFinishing());
		add.findViewById(R.id.exit2).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(add.isFinishing());

		add = Robolectric.setupActivity(AddUserActivity.class);
		// Back on the registration screen exits straight away, with no dialog, and starts the
		// login screen.
		add.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(add.isFinishing());
		assertEquals(UserLoginActivity.class.getName(), started(add));

		UserLoginActivity login = Robolectric.setupActivity(UserLoginActivity.class);
		login.findViewById(R.id.addUser).performClick();
		assertEquals(AddUserActivity.class.getName(), started(login));

		login = Robolectric.setupActivity(UserLoginActivity.class);
		// On the login screen back is sent as a down and up pair. Back shows a dialog instead of
		// finishing, and only the dialog's positive button ends the screen.
		login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing() && !login.isFinishing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(login.isFinishing());
	}
}
