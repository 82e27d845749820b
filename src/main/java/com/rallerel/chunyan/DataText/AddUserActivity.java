/*
 * Registration screen with name, password, repeated password and email fields. onCreate binds the
 * fields, attaches an EmailTextWatcher to the email field and sends both image buttons to
 * AddUserClickListener; the checks and saving happen in those listener classes, which receive this
 * activity. isValidEmail supplies a regex test, and showExitDialog builds a custom confirmation
 * whose buttons are handled by separate listener classes. Back closes this screen and opens the
 * login screen.
 */
package com.rallerel.chunyan.DataText;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallerel.chunyan.newpagDataText.R;
import com.zaldefen.caige.ActivityManegement.MyApplication;

import java.util.regex.Pattern;

/**
 * 添加用户界面，包括邮箱格式验证。
 * */
public class AddUserActivity extends Activity {
	private ImageButton addUserButton;
	private ImageButton exitButton;
	/**
	 * Package-private, so the listener classes in this package can read them directly.
	 */
	EditText emailEdit,passwordEdit,passwordAgainEdit,nameEdit;
	private Context context;
	
	/** 
	 * 简单检查字符串是否是邮箱格式的方法，正则表达式
	 * @param email为判断的对象
	 * @return 判断对象是否为邮箱格式
	 */
	final boolean isValidEmail(String email) {
		Pattern pattern = Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$"); 
		// matches() needs the whole string to fit, so leading or trailing spaces make it fail.
		return pattern.matcher(email).matches();		
	}
	
	/**
	 * 退出软件对话框。
	 * */
	protected void showExitDialog() {
		// The builder takes this activity while the views use the context field; both refer to the
		// same activity once onCreate has run.
		AlertDialog.Builder exitDialog = new AlertDialog.Builder(this);
		// Non-cancelable, so only the exit or cancel button closes the dialog.
		exitDialog.setCancelable(false);
		 
		 LinearLayout layout=new LinearLayout(context);//初始化线性布局layout
		 layout.setOrientation(LinearLayout.VERTICAL);//layout为垂直线性布局
		 
		 LinearLayout fistLinearLayout=new LinearLayout(context);//初始化第一个线性布局
		 fistLinearLayout.setBackgroundResource(R.drawable.dialog_top_bg);//设置第一个线性布局为dialog_top_bg
		 fistLinearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,28));//设置第一个为铺满布局
		 fistLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
		 
		 LinearLayout secondLinearLayout=new LinearLayout(context);//初始化第二个线性布局
		 secondLinearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,60));//设置第二个为铺满布局
		 secondLinearLayout.setBackgroundColor(Color.WHITE);//设置第二个线性布局背景为白色
		 secondLinearLayout.setGravity(Gravity.CENTER_VERTICAL); //使垂直居中
		 
		 TextView editView=new TextView(context);//初始化editView
		 editView.setText("  真的要退出本软件?");//文本为“  真的要退出本软件?”
		 editView.setTextSize(18);//字体大小为18
		 editView.setTextColor(Color.BLACK);//字体黑色
		 
		 secondLinearLayout.addView(editView);//editView为第二个线性布局的一部分
		 
		 layout.addView(fistLinearLayout);//第一个线性布局为大的layout的一部分
		 layout.addView(secondLinearLayout);//第二个线性布局为大的layout的一部分
		 
		 exitDialog.setView(layout);//使大的布局为exitDialog的一部分
		
		//添加按钮
		exitDialog.setPositiveButton("退出",new AddUserExitListener(this));
		exitDialog.setNegativeButton("取消",new AddUserCancelListener(this));
		// 显示一个对话框
		AlertDialog dialog=exitDialog.create();
		
		 dialog.show();
	
	}
	
	/**
	 * 创建用户界面。主要包括控件的初始化，各按钮和邮箱文本框的监听事件
	 */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().setFlags(
        WindowManager.LayoutParams.FLAG_FULLSCREEN,  
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	
        setContentView(R.layout.frmadduser);
        context=this;
        MyApplication.getInstance().addActivity(this);
        nameEdit=(EditText)findViewById(R.id.addUserName);
        passwordEdit=(EditText)findViewById(R.id.addUserPassword);
        passwordAgainEdit=(EditText)findViewById(R.id.addUserPasswordAgain);
        emailEdit=(EditText)findViewById(R.id.addUserEmail);   
        emailEdit.addTextChangedListener(new EmailTextWatcher(this));   
        addUserButton=(ImageButton)findViewById(R.id.addUser2);
        exitButton=(ImageButton)findViewById(R.id.exit2);
        addUserButton.setOnClickListener(new AddUserClickListener(this));
        exitButton.setOnClickListener(new AddUserClickListener(this));
    }
   
    /**
	 * 对手机返回键的监听事件的初始化
	 * @param KeyCode为键代码
	 * @param event为按键事件类型
	 * */
	@Override
	public boolean onKeyDown(int KeyCode,KeyEvent event) {
    	switch(KeyCode) {
    	case KeyEvent.KEYCODE_BACK://如果点击手机返回键，则直接转到登录界面
    		// Closes this screen and opens login; the key event still goes on to the default
    		// handler below.
    		finish();
    		startActivity(new Intent(context,UserLoginActivity.class));
    		break;
    	}
		return super.onKeyDown(KeyCode,event);		
    }
}
