/*
 * Screen for writing a new diary entry with title, content, a category label, an alarm time and
 * voice input. onCreate routes every button and both edit fields to AddDataTextClickListener and
 * sets the recognizer's listener. It also fills the category label from the database, adding a
 * default category when none exist. Many widgets are static fields so listener classes and other
 * screens can reach them. Saving builds a DataTextRecord from the fields, the login name, a
 * timestamp and the alarm time if one was set, inserts it, then opens the list screen and finishes
 * this one.
 */
package com.rallerel.chunyan.DataText;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.speech.SpeechConfig;
import com.iflytek.ui.RecognizerDialog;
import com.rallerel.chunyan.newpagDataText.R;
import com.zaldefen.caige.ActivityManegement.MyApplication;
import com.zaldefen.caige.MyView.AddAlarmDialog;
import com.zaldefen.caige.MyView.DataTextView;
import com.zaldefen.caige.model.DataTextRecord;
import com.zaldefen.caige.db.TextDao;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 添加日志功能界面。
 * */
public class AddNewDataTextActivity extends Activity{
	
	//定义所需要的控件,其中有 Button按钮,ImageButton按钮,
	private Button voiceButton,saveButton,helpButton,openFileButton;
    private ImageButton alarmButton,listButton;
    /**
     * Static, so they outlive this instance; each onCreate rebinds them to the new views.
     */
    public static TextView categoryText,clockTimeText;
    static EditText titleEdit,contentEdit;
	private RecognizerDialog recognizerDialog;
	/**
	 * Reset to the title field on each onCreate.
	 */
	public static EditText currentEdit = null;
	public static DataTextView dataTextView;
	/**
	 * Created once when the class loads and shared by every instance.
	 */
	public static Handler handler=new TitleUpdateHandler();
	public static AddAlarmDialog alarmClock;
	public static String importedText="";
	Context context;
	List categories=new ArrayList();
	
	/**
	 * 保存该条日志
	 * */
	final void saveDataText() {		
		// The user name is read from UserLoginActivity's static field, so it is whatever was
		// stored there at login.
		String userName=UserLoginActivity.username;String title=titleEdit.getText().toString();
		String content=contentEdit.getText().toString();
		// An empty title is stored as the placeholder text instead.
		if(title.equals(""))title="无标题";
		if(!title.equals("")) {
			
			String alarmClockTime="";String createTime=getCurrentTimeString();
			// The alarm time is stored only when the alarm dialog's static flag is set; onCreate
			// clears that flag, so each new entry starts without an alarm.
			if(AddAlarmDialog.alarmSet){
				alarmClockTime=AddAlarmDialog.formatAlarmTime();//获得设置好的闹钟时间
			}		
			Log.i("alarmClockTime",alarmClockTime+"demouser");
			TextDao st=new TextDao(AddNewDataTextActivity.this);
			// The category is taken from the label text as currently shown.
			DataTextRecord record=new DataTextRecord(userName,title,content,createTime,categoryText.getText().toString(),alarmClockTime);
			st.insertText(record);//更新数据库
			Intent viewTextList=new Intent(AddNewDataTextActivity.this,DataTextListActivity.class);			
			startActivity(viewTextList);
			// finish removes this screen, so Back from the list does not return to the entry just
			// saved.
			finish();
		}
		else Toast.makeText(getApplicationContext()
				, "日记标题不能为空,请输入标题。", Toast.LENGTH_LONG).show();
		}
    
    /**  
     * 开始语音识别
     */
	final void startVoiceInput(){
		// Engine and 16 kHz rate are set before each show, so every session uses the same
		// settings.
		recognizerDialog.setEngine("sms", null, null);
		recognizerDialog.setSampleRate(SpeechConfig.RATE.rate16k);
		recognizerDialog.show();		
	}
	
	/**  
     * 获得当前时间。
     * 
     * @return String时间。
     */
	private String getCurrentTimeString() {
		// "00" pads each field to two digits; Calendar.MONTH is zero-based, hence the +1. Month
		// index 0 prints "01" and 9 minutes prints "09", giving year/MM/dd HH:mm:ss.
		DecimalFormat df=new DecimalFormat("00");
		Calendar c=Calendar.getInstance();
		int year=c.get(Calendar.YEAR);
		int month=c.get(Calendar.MONTH)+1;
		int day=c.get(Calendar.DAY_OF_MONTH);
		int hour=c.get(Calendar.HOUR_OF_DAY);
		int minute=c.get(Calendar.MINUTE);
		int second=c.get(Calendar.SECOND);
		return year+"/"+df.format(month)+"/"+df.format(day)+" "+df.format(hour)+":"+df.format(minute)+":"+df.format(second);//时间的格式
	}

	/**
	 * 保存日志对话框。
	 * */
	protected void showSaveDialog() {
		AlertDialog.Builder saveDialog = new AlertDialog.Builder(context);//初始化对话框
		// Not cancelable, so Back or a tap outside cannot dismiss it; one of the two buttons must
		// be pressed.
		saveDialog.setCancelable(false);
		
		 LinearLayout layout=new LinearLayout(context);//初始化线性布局layout
		 layout.setOrientation(LinearLayout.VERTICAL);//layout为垂直线性布局
		 
		 LinearLayout fistLinearLayout=new LinearLayout(context);//初始化第一个线性布局
		 fistLinearLayout.setBackgroundResource(R.drawable.dialog_top_bg);//设置第一个线性布局为dialog_top_bg
		 // The heights 28 here and 60 below are raw pixel values passed straight to the layout
		 // params.
		 fistLinearLayout.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT,28));//设置第一个为铺满布局
		 fistLinearLayout.setOrientation(LinearLayout.HORIZONTAL);//第一个线性布局为水平布局
		 
		 LinearLayout secondLinearLayout=new LinearLayout(context);//初始化第二个线性布局
		 secondLinearLayout.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT,60));//设置第二个为铺满布局
		 secondLinearLayout.setBackgroundResource(R.drawable.dialogcontent);//设置第二个线性布局为dialogcontent
		 secondLinearLayout.setGravity(Gravity.CENTER_VERTICAL); //使垂直居中
		 
		 TextView editView=new TextView(context);//初始化editView
		 editView.setText("  是否保存这篇日记?");//文本为“  是否保存这篇日记?”
		 editView.setTextSize(18);//字体大小为18
		 editView.setTextColor(Color.BLACK);//字体黑色
		 
		 secondLinearLayout.addView(editView);//editView为第二个线性布局的一部分
		 
		 layout.addView(fistLinearLayout);//第一个线性布局为大的layout的一部分
		 layout.addView(secondLinearLayout);//第二个线性布局为大的layout的一部分
		 
		 saveDialog.setView(layout);//使大的布局为saveDialog的一部分
		 
		
		//添加按钮
		saveDialog.setPositiveButton("保存",new AddDataTextDialogOkListener(this));
		saveDialog.setNegativeButton("取消",new AddDataTextDialogCancelListener(this));
		
		// 显示一个对话框
		 AlertDialog dialog=saveDialog.create();
		
		  dialog.show();
	} 

	/**
	 * 长按菜单内按钮监听事件的重写，如打开文件选项。
	 * */
	@Override
	public boolean onContextItemSelected(MenuItem item){
		Log.i("+++++++++++++++++++++++++","aa1");
		// Item id 1 is the open-file entry added in onCreateContextMenu.
		switch(item.getItemId()) {
		case 1://选择第一个选项时初始化显示文件对话框
			startActivity(new Intent(AddNewDataTextActivity.this,ShowTextList.class)); 
			// The message goes through ShowTextList's static handler 500 ms later, after the new
			// screen has been asked to start.
			Message message = ShowTextList.handler.obtainMessage();
        	message.what = 1002;
        	ShowTextList.handler.sendMessageDelayed(message,500);
		default:
			break;
		}
		return super.onContextItemSelected(item);
	}
	
	/**
	 * 界面的创建，如控件的监听事件、语音识别的监听事件等等 
	 * */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        	super.onCreate(savedInstanceState);
        	requestWindowFeature(Window.FEATURE_NO_TITLE);
        	getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,  
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        	setTheme(R.style.setWhiteDialog);
        	setContentView(R.layout.adddatatext);
        	// Clears the shared alarm flag so an alarm chosen for an earlier entry is not saved
        	// with this one.
        	AddAlarmDialog.alarmSet=false;
        	MyApplication.getInstance().addActivity(this);//通过MyApplication，添加该Activity到addActivity
        	context=this;
        	clockTimeText=(TextView)findViewById(R.id.txtClockTime);
        	titleEdit=(EditText)findViewById(R.id.edtDataTextTitle);
        	contentEdit=(EditText)findViewById(R.id.edtDataTextContent);        	
        	voiceButton=(Button)findViewById(R.id.btnVoiceWrite);
        	saveButton=(Button)findViewById(R.id.btnSaveDataText);
        	openFileButton=(Button)findViewById(R.id.btnOpenFileToAddDataText);
        	helpButton  = (Button)findViewById(R.id.btnHowUse1);
        	openFileButton.setOnClickListener(new AddDataTextClickListener(this));
        	helpButton.setOnClickListener(new AddDataTextClickListener(this));
        	voiceButton.setOnClickListener(new AddDataTextClickListener(this));
        	saveButton.setOnClickListener(new AddDataTextClickListener(this));
        	alarmButton=(ImageButton)findViewById(R.id.btnSetAlarmTime);
    		alarmButton.setOnClickListener(new AddDataTextClickListener(this));//闹钟的监听事件
        	recognizerDialog = new RecognizerDialog(this, "appid=" + getString(R.string.app_id));
        	recognizerDialog.setListener(new VoiceRecognitionListener(this));//语音识别的监听事件
        	// Only the content field gets a context menu, which onCreateContextMenu fills with the
        	// open-file item.
        	registerForContextMenu(contentEdit);
        	//每次点击edit控件，使得EditText的内容随着输入语音的增加而出现在屏幕上
        	currentEdit=titleEdit;
        	titleEdit.setOnClickListener(new AddDataTextClickListener(this));
        	contentEdit.setOnClickListener(new AddDataTextClickListener(this));
        	listButton=(ImageButton)findViewById(R.id.btnLieBiao);
        	listButton.setOnClickListener(new AddDataTextClickListener(this));//ImageButton按钮的监听事件
        	categoryText=(TextView)findViewById(R.id.txtLeiBieName);
    		
    		// When no categories exist, the label shows the default name and that name is added to
    		// the database, so a later visit finds one category.
    		TextDao td=new TextDao(this);
    		categories=td.getLeiBieNames();
    		if(categories.size()==0||categories==null){//是否为空,若为空则添加一个元素
    			categoryText.setText("暂无分组");
        		td.addLeiBieName("暂无分组");
    		}
    		else{
    			categoryText.setText((String)categories.get(0));//不为空则取第一个元素
    		}
        }
	
	/**
	 * 创建Context菜单界面，进行"打开文件"按钮的监听
	 * */
	 @Override  
	    public void onCreateContextMenu(ContextMenu menu, View v,  
	        ContextMenu.ContextMenuInfo menuInfo) {  
		 // Only the content field's menu gets the item, with id 1 that onContextItemSelected
		 // matches.
		 switch(v.getId()){
		 	case R.id.edtDataTextContent:
		 		//ContextMenu内部子选项的初始化 
		 		menu.add(0, 1, 0, "打开文件");
	    }
		super.onCreateContextMenu(menu, v, menuInfo);
	}    
	 
	/** 
	 * 对手机返回键的监听事件的初始化
	 * @param KeyCode为键代码
	 * @param event为按键事件类型
	 * */
	@Override
	public boolean onKeyDown(int KeyCode,KeyEvent event) {
    	switch(KeyCode) {
    	case KeyEvent.KEYCODE_BACK:
    		// The key stops here, so the screen stays until the save dialog is answered.
    		showSaveDialog();//显示保存对话框
    		return true;
    	}
		// Keys other than Back get the default handling.
		return super.onKeyDown(KeyCode,event);		
    }
}
