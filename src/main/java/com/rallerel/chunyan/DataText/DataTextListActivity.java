/*
 * Shows the logged-in user's notes in a list and lets the user delete one from a long-press menu,
 * back them up by mail from the options menu, or leave the app after a confirmation on Back. On
 * creation it starts the alarm service and, unless the service preference is off, the sensor
 * service. Each refresh (onCreate, onResume, after a delete) runs loadEntries, reloads the notes
 * through TextDao and builds a new DiaryListAdapter from the reversed notes plus the shared keys
 * and categories lists. The backup runs through the handler: the menu posts 1004,
 * showBackupProgress posts 1005, and sendBackupMail closes the progress dialog that
 * showBackupProgress opened. The preference listener is registered in onResume and unregistered in
 * onDestroy.
 */
package com.rallerel.chunyan.DataText;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rallerel.chunyan.newpagDataText.R;
import com.zaldefen.caige.ActivityManegement.MyApplication;
import com.zaldefen.caige.MyView.CornerListView;
import com.zaldefen.caige.adapter.DiaryListAdapter;
import com.zaldefen.caige.db.TextDao;
import com.zaldefen.caige.model.DataTextRecord;

import java.util.ArrayList;
import java.util.List;

public class DataTextListActivity extends Activity {
	
	/**
	 * Built in onCreate and started there only when the service preference is true, which is its
	 * default.
	 */
	Intent sensorIntent;
	private Intent alarmIntent;
    private Button addTextButton;
    private Button openFileButton;
    private ImageButton voiceButton;
    /**
     * Holds the notes' text keys in DAO order. loadEntries refills it, every DiaryListAdapter
     * receives it, and the delete handler reads a note's key from it by row position.
     */
    List keys=new ArrayList();
    /**
     * Cleared by loadEntries, but nothing in this class adds to it, so the adapter gets it as it
     * stands.
     */
    List categories=new ArrayList();
	Context context;
	private List entries=new ArrayList();
	private CornerListView dataList;
	private ImageButton addButton;
	SharedPreferences prefs = null;
	private TextView sizeView=null;
	private TextView alarmTextView;
	private TextView titleView;
	private TextView categoryView;
	/**
	 * Registered on each onResume and removed in onDestroy.
	 */
	private ServicePrefListener prefsListener = new ServicePrefListener(this);
	/**
	 * Created by showBackupProgress. sendBackupMail dismisses it in its finally block, so it
	 * expects that dialog to exist already.
	 */
	ProgressDialog progressDialog = null;
	/**
	 * Read by EditDataTextActivity as the note to edit, both when that activity is built and in
	 * its showAlarmTime.
	 */
	public static DataTextRecord selectedItem;
	/**
	 * Mails mailContent to userEmail through MailSender and shows a long toast on success. Any
	 * exception is logged and shown as a failure toast. Whatever the outcome, the finally block
	 * dismisses the non-cancellable progress dialog, so the spinner cannot be left on screen.
	 */
	final void sendBackupMail(String mailContent,String userEmail)
	{
	
		try {  
			 MailSender sender = new MailSender("datatext.backup@mail.example","YOUR_MAIL_PASSWORD");  
		        sender.sendMail("智能加密语音记事本-日记备份",mailContent, "datatext.backup@mail.example",userEmail);
		        Toast.makeText(getApplicationContext(), "邮件发送成功！", Toast.LENGTH_LONG).show();  
		} catch (Exception e) {  
		        Log.e("SendMail", e.getMessage(), e);
		        Toast.makeText(getApplicationContext(), "邮件发送失败！", Toast.LENGTH_LONG).show();
		}
		finally
		{
		this.progressDialog.dismiss();
		}
	}
	/**
	 * Receives 1004 from the options menu and 1005 from showBackupProgress.
	 */
	public Handler handler=new DataTextListHandler(this);
	
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	Log.i("DataList", "onCreate");
	// Both window settings must come before setContentView; requestWindowFeature is no longer
	// accepted once content has been set.
	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
	setContentView(R.layout.frmdatalist);
	context=this;
	//开启闹钟服务
	alarmIntent=new Intent(this,AlarmClockService.class);
	// Each time this screen is created, the alarm service's onStart runs again and reschedules the
	// next alarm from the stored notes.
	startService(alarmIntent);
	// Fills keys from the stored notes before the adapter below is built with that list.
	loadEntries();
	//开启传感器service
	sensorIntent = new Intent(this,SensorService.class);
	prefs = PreferenceManager.getDefaultSharedPreferences(this);
	if (prefs.getBoolean(this.getString(R.string.key_set_service), true)) {
		startService(sensorIntent);
	}
	// Registers this screen with the application-wide activity list.
	MyApplication.getInstance().addActivity(this);
	alarmTextView=(TextView)this.findViewById(R.id.txtNaoZhong);
	categoryView=(TextView)this.findViewById(R.id.txtFenLei);
	titleView=(TextView)this.findViewById(R.id.txtBiaoTi);
	addButton=(ImageButton)this.findViewById(R.id.addDataText);
	sizeView=(TextView)this.findViewById(R.id.txtDataListSize);
	voiceButton=(ImageButton)this.findViewById(R.id.voiceSetUp);
	openFileButton=(Button)this.findViewById(R.id.btn_openFile);
	addTextButton=(Button)this.findViewById(R.id.btn_addText);
	openFileButton.setOnClickListener(new DataTextListClickListener(this));
	addTextButton.setOnClickListener(new DataTextListClickListener(this));
	addButton.setOnClickListener(new DataTextListClickListener(this));
	voiceButton.setOnClickListener(new DataTextListClickListener(this));
	TextDao textDao=new TextDao(this);
	// The notes are read again here so that the count label and the adapter use the current user's
	// list. For example, three notes show "您当前有3条记事".
	entries=textDao.findTextsByName(UserLoginActivity.username);
	sizeView.setText("您当前有"+entries.size()+"条记事");
	// The adapter gets the notes in reverse of the order the DAO returns them, while keys keeps
	// the DAO order.
	List reversedEntries=new ArrayList();
	for(int i=entries.size()-1;i>=0;i--)
	{
		reversedEntries.add(entries.get(i));
	}
	if(entries != null){
		
		
		this.dataList=(CornerListView)DataTextListActivity.this.findViewById(R.id.dataList);
		
		DiaryListAdapter adapter=new DiaryListAdapter(this,reversedEntries,keys,categories,R.layout.item);
		dataList.setOnItemClickListener(new DataTextItemClickListener(this));
		dataList.setAdapter(adapter);
		// With no notes, the three column headings are hidden and only the empty list remains.
		if(entries.size()==0)
		{
			titleView.setVisibility(View.INVISIBLE);
			alarmTextView.setVisibility(View.INVISIBLE);
			categoryView.setVisibility(View.INVISIBLE);
		}
	 }
	else
	{
		titleView.setVisibility(View.INVISIBLE);
		alarmTextView.setVisibility(View.INVISIBLE);
		categoryView.setVisibility(View.INVISIBLE);
	}
	// A long press on the list calls onCreateContextMenu, which adds the delete item with id 3.
	registerForContextMenu(dataList);
	Log.i("DataTextListActivity_onCreate", entries.size()+"");
}
/**
 * Clears keys and categories before refilling them, so repeated calls never add duplicates. Only
 * keys is filled, with each note's text key.
 */
private void loadEntries() {
	TextDao textDao=new TextDao(context);
	this.keys.clear();
	this.categories.clear();
	entries=textDao.findTextsByName(UserLoginActivity.username);
	
	for(int i=0;i<entries.size();i++)
	{
		keys.add(((DataTextRecord)entries.get(i)).getData());
	}
}
/**
 * Builds a custom view with a 28-pixel top bar and a 60-pixel white row holding the question.
 * Because the dialog cannot be cancelled, only its two buttons close it; DataTextListExitListener
 * and DataTextListCancelListener handle them.
 */
protected void showExitDialog() {
	// AlertDialog.Builder表示对话框创建器
	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	// 设置对话框是否可以取消
    builder.setCancelable(false);
    // 设置要主显示的内容
           
    LinearLayout dataLayout=new LinearLayout(context);
    dataLayout.setOrientation(LinearLayout.VERTICAL);
    LinearLayout topLayout=new LinearLayout(context);
    topLayout.setBackgroundResource(R.drawable.dialog_top_bg);
    // ViewGroup.LayoutParams sizes are in pixels, so this bar is 28 px high whatever the screen
    // density.
    topLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 28));
    topLayout.setGravity(Gravity.CENTER_VERTICAL);
    
           
    LinearLayout contentLayout=new LinearLayout(context);
    contentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60));
    contentLayout.setBackgroundColor(Color.WHITE);
    contentLayout.setGravity(Gravity.CENTER_VERTICAL);
    TextView contentView=new TextView(context);
            contentView.setText("  真的要退出本软件?");
    contentView.setTextSize(18);
    contentView.setTextColor(Color.BLACK);
    contentLayout.addView(contentView);
           
    dataLayout.addView(topLayout);
    dataLayout.addView(contentLayout);
    builder.setView(dataLayout);
    // 设置对话框底部的Button的显示
    builder.setPositiveButton("退出", new DataTextListExitListener(this));
    builder.setNegativeButton("取消",new DataTextListCancelListener(this));
    
    // 创建对话框
    Dialog dialog = builder.create();
    dialog.show();
	
}
/**
 * Message 1005 is posted 500 ms later so the spinner is on screen before the handler does the
 * backup work. The dialog cannot be cancelled and stays until the backup ends (mail sent or
 * failed, no network, or no notes to back up).
 */
protected void showBackupProgress() {
	progressDialog = new ProgressDialog(this);
	progressDialog.setTitle("备份日记");
	progressDialog.setMessage("正在发送日记备份邮件，请稍候......");
	progressDialog.setIndeterminate(false);
	progressDialog.setCancelable(false);
	progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	progressDialog.setProgress(68);
	progressDialog.show();
	Message msg=handler.obtainMessage();
	msg.what=1005;
	handler.sendMessageDelayed(msg, 500);
}

@Override
protected void onDestroy() {
	Log.i("DataList", "onDestroy");
	//取消对SharedPreferences的监听
	prefs.unregisterOnSharedPreferenceChangeListener(prefsListener);
	super.onDestroy();
}

@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	// Back is consumed here and opens the exit dialog instead of closing the screen directly.
	if(KeyEvent.KEYCODE_BACK == keyCode){
		showExitDialog();
		return true;
	}
	return super.onKeyDown(keyCode, event);
}


@Override
protected void onResume() {
	super.onResume();
	Log.i("DataList", "onResume");
	
	//SharedPreferences的监听
	prefs.registerOnSharedPreferenceChangeListener(prefsListener);
	// Refreshes the list on every return to this screen, for example after a note was edited or
	// added elsewhere.
	loadEntries();
	TextDao textDao=new TextDao(this);
	entries=textDao.findTextsByName(UserLoginActivity.username);
	sizeView.setText("您当前有"+entries.size()+"条记事");
	List reversedEntries=new ArrayList();
	for(int i=entries.size()-1;i>=0;i--)
	{
		reversedEntries.add(entries.get(i));
	}
	// Shows the headings when there are notes. The else branch still installs an adapter, built
	// from the empty lists, so the old rows disappear and the headings are hidden.
	if(entries != null&&entries.size()!=0){
		
		

		this.dataList=(CornerListView)DataTextListActivity.this.findViewById(R.id.dataList);
       
		DiaryListAdapter adapter=new DiaryListAdapter(this,reversedEntries,keys,categories,R.layout.item);
		dataList.setOnItemClickListener(new DataTextItemClickListener(this));
		dataList.setAdapter(adapter);
		titleView.setVisibility(View.VISIBLE);
		alarmTextView.setVisibility(View.VISIBLE);
		categoryView.setVisibility(View.VISIBLE);
		if(entries.size()==0)
		{
			titleView.setVisibility(View.INVISIBLE);
			alarmTextView.setVisibility(View.INVISIBLE);
            categoryView.setVisibility(View.INVISIBLE);
		}
		Log.i("测试", "%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%");
	}
	else
	{
	
	  this.dataList=(CornerListView)DataTextListActivity.this.findViewById(R.id.dataList);
	  DiaryListAdapter adapter=new DiaryListAdapter(this,reversedEntries,keys,categories,R.layout.item);
	  dataList.setOnItemClickListener(new DataTextItemClickListener(this));
	  dataList.setAdapter(adapter);
	  titleView.setVisibility(View.INVISIBLE);
	  alarmTextView.setVisibility(View.INVISIBLE);
      categoryView.setVisibility(View.INVISIBLE);
	  
	Log.i("测试", "+++++++++++++++++++++++++++++++++++++++++++++++");
	}
	 Log.i("DataTextListActivity_onResume", entries.size()+"");
	 
}
@Override
public boolean onContextItemSelected(MenuItem item) {
	switch(item.getItemId()){
	
	// Id 3 is the only item added in onCreateContextMenu.
	case 3:{
		TextDao textDao=new TextDao(context);
		// info.position is the index of the long-pressed row in the list view.
		AdapterView.AdapterContextMenuInfo info=(AdapterView.AdapterContextMenuInfo) item.getMenuInfo();	
        Log.i("deleteDataText", (String) keys.get(info.position));
		// Deletes by the text key stored in keys at the pressed row's position. The list is then
		// reloaded and the adapter rebuilt.
		textDao.deleteText((String) keys.get(info.position));
		loadEntries();
		entries=textDao.findTextsByName(UserLoginActivity.username);
		sizeView.setText("您当前有"+entries.size()+"条记事");
		List reversedEntries=new ArrayList();
		for(int i=entries.size()-1;i>=0;i--)
		{
			reversedEntries.add(entries.get(i));
		}
		if(entries != null){
			
			
			this.dataList=(CornerListView)DataTextListActivity.this.findViewById(R.id.dataList);
	        
			DiaryListAdapter adapter=new DiaryListAdapter(this,reversedEntries,keys,categories,R.layout.item);
			dataList.setOnItemClickListener(new DataTextItemClickListener(this));
			dataList.setAdapter(adapter);
			if(entries.size()==0)
			{
				titleView.setVisibility(View.INVISIBLE);
				alarmTextView.setVisibility(View.INVISIBLE);
                categoryView.setVisibility(View.INVISIBLE);
			}
		 }

		break;
		}

	}
	
	return super.onContextItemSelected(item);
}
@Override
public void onCreateContextMenu(ContextMenu menu, View v,
		ContextMenu.ContextMenuInfo menuInfo) {

	
	switch(v.getId()){
	case R.id.dataList:

		// The item id 3 must match the case in onContextItemSelected.
		menu.add(Menu.NONE, 3, 0, "删除日记");
		break;
	
	}
	super.onCreateContextMenu(menu, v, menuInfo);
}
@Override
public boolean onCreateOptionsMenu(Menu menu) {
	// Id 1 is the value onOptionsItemSelected checks.
	menu.add(Menu.NONE, 1, 0, "备份日记");
	return super.onCreateOptionsMenu(menu);
}
@Override
public boolean onOptionsItemSelected(MenuItem item) {
	if(item.getItemId()==1){
		//发送日记备份邮件
		handler.sendEmptyMessage(1004);
		return true;
	}
	return super.onOptionsItemSelected(item);
}


}
