/*
 * Sends real SMTP mail to an in-process GreenMail server for the two mail features: the password
 * reminder on the login screen and the note backup on the list screen. The server's host and port
 * are published through the mail.smtp.host and mail.smtp.port system properties. Both sender
 * accounts are registered on the server so that the code's SMTP login succeeds. Each feature shows
 * a progress dialog, waits through delayed messages on the main looper and then toasts the
 * outcome, so the tests advance the looper before checking. Refused and failing cases are checked
 * to close the dialog and send nothing.
 */
package com.rallerel.chunyan.DataText;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;

import com.ad.mean.QuMiConnect;
import com.icegreen.greenmail.util.GreenMail;
import com.ad.mean.QuMiConnect;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.rallerel.chunyan.newpagDataText.R;
import com.zaldefen.caige.db.DatabaseHelper;
import com.zaldefen.caige.db.TextDao;
import com.zaldefen.caige.model.DataTextRecord;

import adserver.AdServer;

import jakarta.mail.internet.MimeMessage;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MailTest {

	private GreenMail server;

	@Before
	public void startServer() {
		// dynamicPort picks a free port, and that port is read back when the property is set
		// below.
		server = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
		server.start();
		// 邮件帐号即两处代码中给 MailSender 的帐号
		server.setUser("sender@mail.example", "MAIL_PASSWORD");
		server.setUser("datatext.backup@mail.example", "YOUR_MAIL_PASSWORD");
		System.setProperty("mail.smtp.host", "127.0.0.1");
		System.setProperty("mail.smtp.port", String.valueOf(server.getSmtp().getPort()));
		// Seeds lily with a known password and address, which the reminder mail must carry.
		new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL(
				"insert into User(name,password,email) values(?,?,?)", new Object[] { "lily", "secret", "lily@home.test" });
	}

	@After
	public void stopServer() {
		// Clears the properties so that later tests don't point at a stopped server.
		System.clearProperty("mail.smtp.host");
		System.clearProperty("mail.smtp.port");
		server.stop();
	}

	/** 解码后的正文(按内容类型取处理类会撞上 javax.mail 的 mailcap，故直接读流) */
	private static String body(MimeMessage mail) throws Exception {
		return new String(mail.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** 让延迟500毫秒的消息(201/202、1004/1005)依次执行 */
	private static void runMessages() {
		// Three one-second steps let each 500 ms message run and also let any message it posts run
		// after it.
		for (int i = 0; i < 3; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
	}

	private static UserLoginActivity askPassword(String name) {
		UserLoginActivity login = Robolectric.setupActivity(UserLoginActivity.class);
		((EditText) login.findViewById(R.id.logninUserName)).setText(name);
		login.findViewById(R.id.txtGetPassword).performClick();
		return login;
	}

	private static void confirm() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		runMessages();
	}

	@Test
	public void passwordMailReachesUser() throws Exception {
		UserLoginActivity login = askPassword("lily");
		confirm();
		// The activity's progressDialog field is read directly to confirm the dialog was closed
		// after sending.
		assertFalse(login.progressDialog.isShowing());
		assertEquals("邮件发送成功！", ShadowToast.getTextOfLatestToast());
		MimeMessage[] mails = server.getReceivedMessages();
		assertEquals(1, mails.length);
		// The mail goes to the address stored for lily.
		assertEquals("lily@home.test", mails[0].getAllRecipients()[0].toString());
		assertEquals("智能加密语音记事本-找回密码", mails[0].getSubject());
		// The body carries the seeded password as plain text.
		assertEquals("尊敬的lily,您的密码为:secret。请妥善保管此密码!", body(mails[0]));
	}

	@Test
	public void backupMailHoldsEveryNote() throws Exception {
		TextDao texts = new TextDao(RuntimeEnvironment.getApplication());
		texts.insertText(new DataTextRecord("lily", "买菜", "白菜两斤", "2024-05-01 08:00:00", "重要事项", ""));
		texts.insertText(new DataTextRecord("lily", "读书", "第三章", "2024-05-02 09:30:00", "心情氧吧", "2024-06-01 10:00"));
		// A note by lucy is stored too, and it must stay out of lily's backup.
		texts.insertText(new DataTextRecord("lucy", "别人的", "不该备份", "2024-05-03 10:00:00", "重要事项", ""));
		UserLoginActivity.username = "lily";
		// The ad server runs only around setup, since the banner connects while the list is
		// created, and it is stopped before the mail part.
		AdServer ads = AdServer.start(0); // 列表界面的广告条
		QuMiConnect.ConnectQuMi(RuntimeEnvironment.getApplication(), "YOUR_QUMI_APP_ID", "YOUR_QUMI_APP_SECRET");
		DataTextListActivity list;
		try {
			list = Robolectric.setupActivity(DataTextListActivity.class);
		} finally {
			ads.stop();
		}
		// The options menu is built into a RoboMenu by hand. Item 0 is the backup entry.
		RoboMenu menu = new RoboMenu(list);
		list.onCreateOptionsMenu(menu);
		assertEquals("备份日记", menu.getItem(0).getTitle().toString());
		list.onOptionsItemSelected(menu.getItem(0));
		runMessages();

		assertFalse(list.progressDialog.isShowing());
		assertEquals("邮件发送成功！", ShadowToast.getTextOfLatestToast());
		MimeMessage[] mails = server.getReceivedMessages();
		assertEquals(1, mails.length);
		assertEquals("lily@home.test", mails[0].getAllRecipients()[0].toString());
		String body = body(mails[0]);
		assertTrue(body, body.startsWith("尊敬的lily,您的日记备份如下:"));
		// Each note is written as title, category, alarm and creation time, with its content on
		// the following lines. An empty alarm leaves nothing after 闹钟:.
		assertTrue(body, body.contains("标题:买菜   分类:重要事项  闹钟:  创建2024-05-01 08:00:00\n内容:\n白菜两斤"));
		assertTrue(body, body.contains("标题:读书   分类:心情氧吧  闹钟:2024-06-01 10:00  创建2024-05-02 09:30:00\n内容:\n第三章"));
		assertFalse(body, body.contains("不该备份"));

		// 没有日记：不发邮件，进度框关闭
		texts.deleteText("2024-05-01 08:00:00");
		texts.deleteText("2024-05-02 09:30:00");
		// With no notes left the backup sends nothing, so the received count stays at 1.
		list.onOptionsItemSelected(menu.getItem(0));
		runMessages();
		assertFalse(list.progressDialog.isShowing());
		assertEquals("您要没有新建日记，无需备份!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.getReceivedMessages().length);
	}

	@Test
	public void refusedAndFailingMails() {
		askPassword("");
		assertEquals("请输入要找回密码的用户名！", ShadowToast.getTextOfLatestToast());
		askPassword("lucy");
		assertEquals("该用户名还没有创建！", ShadowToast.getTextOfLatestToast());
		// Both refusals happen before any confirm dialog is created.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// 无可用网络
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Saves the current network so it can be restored for the next case.
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
		UserLoginActivity login = askPassword("lily");
		confirm();
		assertEquals("无可用网络,请检查网络状态。", ShadowToast.getTextOfLatestToast());
		assertFalse(login.progressDialog.isShowing());

		// 服务器拒绝登录
		shadowOf(cm).setActiveNetworkInfo(online);
		// Changing the sender's password on the server makes the SMTP login fail.
		server.setUser("sender@mail.example", "changed");
		login = askPassword("lily");
		confirm();
		assertEquals("邮件发送失败！", ShadowToast.getTextOfLatestToast());
		assertFalse(login.progressDialog.isShowing());
		// The server is new for this test, so a count of zero means nothing arrived in any case
		// above.
		assertEquals(0, server.getReceivedMessages().length);
	}
}
