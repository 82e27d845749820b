/*
 * File browser over the folder held in the static FirstActivity.externalDir. onCreate lists that
 * folder and shows only subfolders and .txt files, and FileItemClickListener handles taps on rows.
 * selectedFiles holds the File behind each row in row order. readFile loads a text file into
 * content, decoding it with the charset that detectEncoding finds.
 */
package com.rallerel.chunyan.DataText;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.rallerel.chunyan.newpagDataText.R;
import com.zaldefen.caige.ActivityManegement.MyApplication;

import info.monitorenter.cpdetector.io.ASCIIDetector;
import info.monitorenter.cpdetector.io.ByteOrderMarkDetector;
import info.monitorenter.cpdetector.io.CodepageDetectorProxy;
import info.monitorenter.cpdetector.io.JChardetFacade;
import info.monitorenter.cpdetector.io.ParsingDetector;
import info.monitorenter.cpdetector.io.UnicodeDetector;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 展示选择日记根目录txt列表页
 * @function 读取sd卡上日记根目录里的txt文件列表 供用户查看或选择
 * 
 */
public class ShowTextList extends Activity
{
	static int mode = 0;

	private ListView fileList; // 文件列表

	/**
	 * Static, so one handler is shared by every instance and is reachable from other classes
	 * without an instance.
	 */
	public static Handler handler = new ShowTextModeHandler();

	private SharedPreferences preferences = null;

	Context context;

	/**
	 * Filled in step with the adapter rows in showFiles, so the row at position i is
	 * selectedFiles.get(i).
	 */
	List<File> selectedFiles = new ArrayList<File>(); // 列表中显示的文件

	String content = ""; // 缓冲区字符

	private TextView titleView = null;

	/**
	 * 决定内容编码 
	 * @param path 文件名字符串
	 */
	private String detectEncoding(String path)
	{
		File file = null;

		// The detectors are added to the shared proxy instance and consulted with the file's URL;
		// any exception during detection leaves charset null.
		CodepageDetectorProxy detector = CodepageDetectorProxy.getInstance();
		detector.add(new ByteOrderMarkDetector());
		detector.add(new ParsingDetector(false));
		detector.add(JChardetFacade.getInstance());
		detector.add(ASCIIDetector.getInstance());

		detector.add(UnicodeDetector.getInstance());

		Charset charset = null;
		file = new File(path);
		try
		{
			Log.e("#######", "getFileEnCode");
			charset = detector.detectCodepage(file.toURL());
			Log.e("#######", "getFileEnCode");
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}

		if (charset != null)
		{
			Log.e("getFileEnCode()", "code:" + charset.name());
		}
		// 检测失败时用默认编码
		return charset != null ? charset.name() : Charset.defaultCharset().name();
	}

	/**
	 * 展示日记根目录txt列表
	 * @param files 符合筛选条件的文件列表数组
	 */
	void showFiles(File[] files)
	{
		List fileItems = new ArrayList();
		for (int i = 0; i < files.length; i++)
		{
			Map fileItem = new HashMap();
			// Directories are always listed; files only when the text after the last dot equals
			// txt ignoring case, so notes.TXT is shown and notes.doc is skipped.
			if (files[i].isDirectory())
			{
				fileItem.put("icon", R.drawable.floder);

				fileItem.put("filename", files[i].getName());
				// The second line of a row reads like size[120B] path[...], built from File.length
				// and the absolute path.
				fileItem.put("size", "size[" + files[i].length() + "B] "
						+ "path[" + files[i].getAbsolutePath() + "]");
				fileItems.add(fileItem);
				selectedFiles.add(files[i]);
			} 
			else
			{
				if (files[i].isFile()
						&& files[i]
								.getName()
								.trim()
								.substring(files[i].getName().lastIndexOf(".") + 1,
										files[i].getName().length())
								.equalsIgnoreCase("txt"))
				{
					fileItem.put("icon", R.drawable.txt);
					fileItem.put("filename", files[i].getName());
					fileItem.put(
							"size",
							("size[" + files[i].length() + "B] path["
									+ files[i].getAbsolutePath() + "]").trim().toString());

					fileItems.add(fileItem);
					selectedFiles.add(files[i]);
				}
			}
		}
		// The keys map in order onto the file_name, icon and file_size views of list_item.
		SimpleAdapter adapter = new SimpleAdapter(this, fileItems,
				R.layout.list_item, new String[]
				{ "filename", "icon", "size" }, new int[]
				{ R.id.file_name, R.id.icon, R.id.file_size });
		fileList.setAdapter(adapter);
	}

	final void closeActivity()
	{
		this.finish();
	}
/**
 * 读取文本内容
 * @param f 文件
 */
	public void readFile(File f)
	{
		// Each line is appended with a newline, so line endings become \n and the last line ends
		// in one too: a, CR LF, b gives a\nb\n. Errors are only printed, and if the file cannot be
		// opened content stays empty.
		content = "";
		FileInputStream is;
		try
		{
			String encoding = detectEncoding(f.getPath());

			is = new FileInputStream(f);

			BufferedReader bf = null;

			bf = new BufferedReader(new InputStreamReader(is, encoding));

			String line;
			while ((line = bf.readLine()) != null)
			{
				content = content + line + "\n";
			}
			bf.close();
		} 
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		} 
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		} 
		catch (IOException e)
		{
			e.printStackTrace();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.showtextlist);
		MyApplication.getInstance().addActivity(this);
		context = this;
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		fileList = (ListView) findViewById(R.id.files);
		// The folder comes from the static FirstActivity.externalDir, which back navigation below
		// also moves.
		File root = new File(
				FirstActivity.externalDir.getPath());
		File[] files = root.listFiles(); // 不可读的文件夹为null
		if (root.exists() && files != null)
		{
			// Reassigned and shown only when the folder exists and can be listed; otherwise the
			// list stays empty, but item clicks are still wired.
			FirstActivity.externalDir = root;
			showFiles(files);
		}
		fileList.setOnItemClickListener(new FileItemClickListener(this));

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// getCanonicalPath can throw IOException; any exception is swallowed, and the key
			// still goes on to super.onKeyDown.
			try
			{

				// Going back moves one folder up and reopens this screen, until the path is the
				// external storage root, where the screen simply closes.
				if (!FirstActivity.externalDir.getCanonicalPath()
						.equals(Environment.getExternalStorageDirectory().getCanonicalPath()))
				{
					FirstActivity.externalDir = FirstActivity.externalDir
							.getParentFile();
					finish();
					startActivity(new Intent(getApplication(), ShowTextList.class));
				} 
				else
				{
					finish();
				}

			} 
			catch (Exception e)
			{

			}

		}

		return super.onKeyDown(keyCode, event);
	}

}
