/*
 * Edits the note picked in the list (DataTextListActivity.selectedItem): on creation it fills the
 * title, content, category and alarm label from that note. It offers voice input through a
 * RecognizerDialog and saves the fields back through TextDao.updateText, using the note's existing
 * key. Several views and the focused edit box are public static, so the listener classes built
 * with this activity and EditAlarmDialog can reach them. EditAlarmDialog.alarmSet is reset on
 * creation, so an alarm picked on an earlier screen is not applied here. Back always goes through
 * showSaveDialog, whose SaveAndReturnListener or CancelClickListener decides what happens next.
 */
package com.rallerel.chunyan.DataText;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.speech.SpeechConfig.RATE;
import com.iflytek.ui.RecognizerDialog;
import com.rallerel.chunyan.newpagDataText.R;
import com.zaldefen.caige.ActivityManegement.MyApplication;
import com.zaldefen.caige.MyView.ClockView;
import com.zaldefen.caige.MyView.EditAlarmDialog;
import com.zaldefen.caige.db.TextDao;
import com.zaldefen.caige.model.DataTextRecord;

import java.text.DecimalFormat;

public class EditDataTextActivity extends Activity {

	private Button voiceButton;
	/**
	 * Starts as titleEdit; TitleContentFocusListener is attached to both the title and the content
	 * box.
	 */
	public static EditText focusedEdit=null;
	public static ClockView clockView;
	public static EditText titleEdit;
	public static EditText contentEdit;
	private ImageButton categoryButton;
	private RecognizerDialog voiceDialog;
	public static TextView alarmTimeView;
	private Button saveButton;
	/**
	 * Read once when the activity object is built, so selectedItem must already point at the note
	 * before this screen starts.
	 */
	private DataTextRecord currentItem=DataTextListActivity.selectedItem;
	private Button openFileButton;
	private Button helpButton;
	Context context;
	private ImageButton alarmButton;
	EditAlarmDialog alarmDialog;
	public static TextView categoryView;
	/**
	 * Collects the title, content, category label and alarm string and writes a new record with
	 * the current user and the same key (currentItem.getData()), so the stored note is
	 * overwritten, not duplicated.
	 */
	final void saveDataText() {
		String userNameString=UserLoginActivity.username;
	
		String textTitle=titleEdit.getText().toString();
		// An empty title is saved as "无标题", so stored notes never have a blank title.
		if(textTitle.equals("")){
			textTitle="无标题";
		}
		String textContent=contentEdit.getText().toString();
		//获取设定的闹钟时间
		// Without the alarm dialog the note keeps its alarm; after it, an unchecked box saves an
		// empty string, which the alarm service treats as having no alarm.
		String alarmClockTime=alarmDialog==null?this.currentItem.getAlarmClockTime():"";
		// A set alarm overrides both of the cases above.
		if(EditAlarmDialog.alarmSet)
		{
		alarmClockTime=EditAlarmDialog.formatAlarmTime();
		}
		Log.i("alarmClockTime", alarmClockTime+"zhaoxiaoming");
		TextDao textdao=new TextDao(context);
		Log.i("textTitle", textTitle);
		// Argument order is user, title, content, key, category, alarm time.
		textdao.updateText(new DataTextRecord(userNameString, textTitle, textContent,this.currentItem.getData(),categoryView.getText().toString(),alarmClockTime));
		
		
		
		Log.i("editDatatext_alarmClockTime",alarmClockTime);
	}

    /**
     * Sets the "sms" engine and a 16 kHz sample rate before showing the dialog. Results go to the
     * VoiceResultListener that onCreate installs, so this must only run after onCreate.
     */
    final void startVoiceInput() {
		this.voiceDialog.setEngine("sms", null, null);
		this.voiceDialog.setSampleRate(RATE.rate16k);
		this.voiceDialog.show();
	}
	/**
	 * Splits the stored "year/MM/dd/HH/mm" alarm string into its five numbers and shows the date
	 * and the time on two lines. An empty string shows "暂无闹钟".
	 */
	private void showAlarmTime() {
		DataTextRecord item=DataTextListActivity.selectedItem;
		if(!item.getAlarmClockTime().equals(""))
		{
			String temp=item.getAlarmClockTime();
	        String[] mytext=temp.split("/");
	        for(int i=0;i<mytext.length;i++)
	        {
	      	  Log.i("i", mytext[i]);
	        }
	        DecimalFormat df=new DecimalFormat("00");
	        int year=Integer.parseInt(mytext[0]);
	        int month=Integer.parseInt(mytext[1]);
	        int day=Integer.parseInt(mytext[2]);
	        int hour=Integer.parseInt(mytext[3]);
	        int minute=Integer.parseInt(mytext[4]);
	        // Re-pads each field to two digits. For example, month 3, day 5, hour 7 and minute 9
	        // give "/03/05" on the first line and "07:09" on the second.
	        alarmTimeView.setText(year+"/"+df.format(month)+"/"+df.format(day)+"\n"+df.format(hour)+":"+df.format(minute));
		}
		else
		{
			alarmTimeView.setText("暂无闹钟");
		}
	}
   /**
    * Uses the same 28-pixel top bar and 60-pixel content layout as the list screen's exit dialog.
    * Because it cannot be cancelled, only the Save or Cancel button closes it.
    */
   protected void showSaveDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // 设置对话框是否可以取消
        builder.setCancelable(false);
        // 设置要主显示的内容
               
        LinearLayout dataLayout=new LinearLayout(context);
        dataLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout topLayout=new LinearLayout(context);
        topLayout.setBackgroundResource(R.drawable.dialog_top_bg);
        topLayout.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, 28));
        topLayout.setOrientation(LinearLayout.HORIZONTAL);
               
        LinearLayout contentLayout=new LinearLayout(context);
        contentLayout.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, 60));
        contentLayout.setBackgroundResource(R.drawable.dialogcontent);
        contentLayout.setGravity(Gravity.CENTER_VERTICAL);
        TextView contentView=new TextView(context);
                contentView.setText("  是否保存这次修改?");
        contentView.setTextSize(18);
        contentView.setTextColor(Color.BLACK);
        contentLayout.addView(contentView);
               
        dataLayout.addView(topLayout);
        dataLayout.addView(contentLayout);
        builder.setView(dataLayout);
        // 设置对话框底部的Button的显示
        builder.setPositiveButton("保存", new SaveAndReturnListener(this));
        builder.setNegativeButton("取消",new CancelClickListener(this));
        // 创建对话框
        Dialog dialog = builder.create();
        dialog.show();
   }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.editdatatext2);
		// alarmSet is static and shared, so it is cleared here; otherwise saveDataText could store
		// an alarm chosen on a previous edit.
		EditAlarmDialog.alarmSet=false;
		MyApplication.getInstance().addActivity(this);
		context=this;
		titleEdit=(EditText)this.findViewById(R.id.edtDataTextTitle2);
		contentEdit=(EditText)this.findViewById(R.id.edtDataTextContent2);
		this.voiceButton=(Button)this.findViewById(R.id.btnVoiceWrite2);
		this.saveButton=(Button)this.findViewById(R.id.btnSaveDataText2);
		this.openFileButton=(Button)this.findViewById(R.id.btnOpenFileToEdtDataText);
		this.helpButton=(Button)this.findViewById(R.id.btnHowUse3);
		openFileButton.setOnClickListener(new EditButtonClickListener(this));
		helpButton.setOnClickListener(new EditButtonClickListener(this));
		alarmTimeView=(TextView)this.findViewById(R.id.txtClockTime2);
		this.voiceButton.setOnClickListener(new EditButtonClickListener(this));
		this.saveButton.setOnClickListener(new EditButtonClickListener(this));
		// The recogniser is set up with the app_id string resource passed as an "appid="
		// parameter.
		this.voiceDialog = new RecognizerDialog(this,
				"appid=" + this.getString(R.string.app_id));
		this.voiceDialog.setListener(new VoiceResultListener(this));
		alarmButton=(ImageButton)this.findViewById(R.id.btnSetAlarmTime2);
		alarmButton.setOnClickListener(new EditButtonClickListener(this));
		// With no selected note, the title and content boxes are left empty.
		if(this.currentItem!=null)
		{
		titleEdit.setText(this.currentItem.getTitle());
		contentEdit.setText(this.currentItem.getContent());
		}
		focusedEdit=titleEdit;
		titleEdit.setOnFocusChangeListener(new TitleContentFocusListener(this));
		contentEdit.setOnFocusChangeListener(new TitleContentFocusListener(this));
		categoryButton=(ImageButton)this.findViewById(R.id.btnLieBiao2);
		categoryButton.setOnClickListener(new EditButtonClickListener(this));
		categoryView=(TextView)this.findViewById(R.id.txtLeiBieName2);
		// Without a note, the category defaults to "暂无分组", and that name is also added to the
		// category table through addLeiBieName.
		if(this.currentItem!=null)
		{
         categoryView.setText(this.currentItem.getLeibiename());
		}
         else
         {
        	 categoryView.setText("暂无分组");
             //加入到分组表中
          	TextDao textdao=new TextDao(context);
          	textdao.addLeiBieName("暂无分组");
        	 
         }
         
	// Runs after the views are bound, because it writes into alarmTimeView.
	showAlarmTime();
	   
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
			if(KeyEvent.KEYCODE_BACK == keyCode){
				// Back opens the save prompt; the key stops here, so the screen stays until it is answered.
				showSaveDialog();
				return true;
			} 

		return super.onKeyDown(keyCode, event);
	}
	
}
