/*
 * Walks the file chooser ShowTextList from each of its three entry points and checks where the
 * chosen text ends up. From the list screen it starts a new add screen, from the add screen it
 * replaces the current content, and from the edit screen it appends to the content. Files are
 * written to Robolectric's external storage in GBK and in UTF-8, and both must read back as the
 * same characters. The chooser keeps its folder in the static FirstActivity.externalDir, which the
 * tests set beforehand and check after navigating. An ad server is started around each test
 * because the list screen's banner connects to it.
 */
package com.rallerel.chunyan.DataText;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;

import com.ad.mean.QuMiConnect;
import com.rallerel.chunyan.newpagDataText.R;
import com.zaldefen.caige.model.DataTextRecord;

import adserver.AdServer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImportTest {

	/**
	 * Started before each test and stopped after it.
	 */
	private AdServer ads;

	// 列表界面的广告条需要先连接广告服务器，如FirstActivity所做
	@Before
	public void connectAds() throws Exception {
		ads = AdServer.start(0);
		QuMiConnect.ConnectQuMi(RuntimeEnvironment.getApplication(), "YOUR_QUMI_APP_ID", "YOUR_QUMI_APP_SECRET");
	}

	@After
	public void stopAds() {
		ads.stop();
	}

	/**
	 * The two texts are encoded differently below, so reading GBK bytes as UTF-8, or the reverse,
	 * would fail the content checks.
	 */
	private static final String GBK_TEXT = "今天天气很好，我们一起去公园散步，看见了许多美丽的花。";
	private static final String UTF8_TEXT = "春眠不觉晓，处处闻啼鸟。夜来风雨声，花落知多少。";

	@Test
	public void gbkAndUtf8FilesGoIntoTheAddScreen() throws Exception {
		File root = Environment.getExternalStorageDirectory();
		File notes = new File(root, "notes");
		notes.mkdirs();
		File gbk = new File(notes, "gbk.txt");
		File utf8 = new File(notes, "utf8.txt");
		Files.write(gbk.toPath(), GBK_TEXT.getBytes("GBK"));
		Files.write(utf8.toPath(), UTF8_TEXT.getBytes("UTF-8"));
		// A non-.txt file sits in the folder so that its absence from the chooser's rows can be
		// checked.
		Files.write(new File(notes, "skip.doc").toPath(), new byte[] { 1 });
		// The chooser starts in this folder. It is set to root so that the first click below can
		// descend into notes.
		FirstActivity.externalDir = root;
		UserLoginActivity.username = "tester";

		// 列表界面的"打开文件"：新的添加界面 (1001)
		DataTextListActivity list = Robolectric.setupActivity(DataTextListActivity.class);
		list.findViewById(R.id.btn_openFile).performClick();
		ShowTextList chooser = open(shadowOf(list).getNextStartedActivity());
		click(chooser, notes);
		// Clicking a folder row moves the static folder into that folder, and the same chooser
		// then lists its files.
		assertEquals(notes, FirstActivity.externalDir);
		assertEquals(Arrays.asList("gbk.txt", "utf8.txt"), rowNames(chooser));
		click(chooser, gbk);
		Intent add = shadowOf(chooser).getNextStartedActivity();
		assertEquals(AddNewDataTextActivity.class.getName(), add.getComponent().getClassName());
		assertTrue(chooser.isFinishing());
		AddNewDataTextActivity addScreen = Robolectric.buildActivity(AddNewDataTextActivity.class, add)
				.setup().get();
		// The text reaches the field only after a delay, so the main looper is advanced a full
		// second first. The read text ends with a newline, hence the trailing \n.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(GBK_TEXT + "\n", AddNewDataTextActivity.contentEdit.getText().toString());

		// 添加界面的"打开文件"：当前添加界面 (1002)，从上次打开的文件夹开始
		addScreen.findViewById(R.id.btnOpenFileToAddDataText).performClick();
		chooser = open(shadowOf(addScreen).getNextStartedActivity());
		assertEquals(Arrays.asList("gbk.txt", "utf8.txt"), rowNames(chooser));
		click(chooser, utf8);
		// Nothing is started here. The UTF-8 text goes back to the add screen that asked and
		// replaces the GBK text.
		assertNull(shadowOf(chooser).getNextStartedActivity());
		assertTrue(chooser.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(UTF8_TEXT + "\n", AddNewDataTextActivity.contentEdit.getText().toString());

		// 编辑界面的"打开文件"：追加到正文 (1003)
		DataTextListActivity.selectedItem = new DataTextRecord("tester", "旧", "原文", "2024/01/01 00:00:00", "重要事项", "");
		EditDataTextActivity edit = Robolectric.setupActivity(EditDataTextActivity.class);
		edit.findViewById(R.id.btnOpenFileToEdtDataText).performClick();
		chooser = open(shadowOf(edit).getNextStartedActivity());
		click(chooser, gbk);
		assertTrue(chooser.isFinishing());
		// The GBK text is appended after the existing 原文 rather than replacing it, and the check
		// runs with no looper idle.
		assertEquals("原文" + GBK_TEXT + "\n", EditDataTextActivity.contentEdit.getText().toString());
	}

	@Test
	public void backGoesUpAndAnEmptyFolderIsRefused() throws Exception {
		File root = Environment.getExternalStorageDirectory();
		File notes = new File(root, "notes");
		File empty = new File(root, "empty");
		notes.mkdirs();
		empty.mkdirs();
		Files.write(new File(notes, "a.txt").toPath(), "a".getBytes("UTF-8"));
		FirstActivity.externalDir = notes;

		ShowTextList chooser = Robolectric.setupActivity(ShowTextList.class);
		assertEquals(Arrays.asList("a.txt"), rowNames(chooser));
		// Back from notes moves externalDir to the parent, finishes this chooser and starts one at
		// the parent. Folders are compared canonically so that different spellings of the same
		// path still match.
		chooser.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(root.getCanonicalFile(), FirstActivity.externalDir.getCanonicalFile());
		assertTrue(chooser.isFinishing());

		ShowTextList up = open(shadowOf(chooser).getNextStartedActivity());
		assertTrue(rowNames(up).containsAll(Arrays.asList("notes", "empty")));
		// An empty folder is refused with a toast, and the folder stays at root.
		click(up, empty);
		assertEquals("当前路径不可访问或者该路径下没有文件", ShadowToast.getTextOfLatestToast());
		assertEquals(root.getCanonicalFile(), FirstActivity.externalDir.getCanonicalFile());

		// 在存储根目录按返回：关闭，不再往上
		up.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(up.isFinishing());
		// At the storage root back only finishes, and no parent chooser is started.
		assertNull(shadowOf(up).getNextStartedActivity());
		assertEquals(root.getCanonicalFile(), FirstActivity.externalDir.getCanonicalFile());
	}

	private static ShowTextList open(Intent intent) {
		assertEquals(ShowTextList.class.getName(), intent.getComponent().getClassName());
		// Idles 500 ms before building the chooser from the intent, because the chooser's mode is
		// set only after that delay, as the mode checks in NotesTest show.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		return Robolectric.buildActivity(ShowTextList.class, intent).setup().get();
	}

	private static void click(ShowTextList chooser, File file) {
		ListView rows = (ListView) chooser.findViewById(R.id.files);
		// The row position is the file's index in the chooser's selectedFiles, so rows and that
		// list must share one order. A file that is not listed gives -1.
		int position = chooser.selectedFiles.indexOf(file);
		rows.performItemClick(null, position, position);
	}

	private static List<String> rowNames(ShowTextList chooser) {
		ListView rows = (ListView) chooser.findViewById(R.id.files);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			names.add((String) ((Map) rows.getAdapter().getItem(i)).get("filename"));
		}
		// Sorts the names so that the comparison doesn't depend on the order in which the chooser
		// lists its rows.
		names.sort(null);
		return names;
	}
}
