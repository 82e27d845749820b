/*
 * Login and registration screen that can also send a user their password by email.
 * confirmSendPassword looks up the typed user and asks whether to mail that account's address,
 * with UserLoginRetryListener on its confirm button. showSendingDialog shows a non-cancelable
 * progress dialog and posts message 202 to UserLoginHandler; sendPasswordMail sends the mail and
 * dismisses that same dialog. Back opens confirmExit's dialog.
 */
package com.rallerel.chunyan.DataText;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rallerel.chunyan.newpagDataText.R;
import com.zaldefen.caige.ActivityManegement.MyApplication;
import com.zaldefen.caige.model.AccountInfo;
import com.zaldefen.caige.db.UserDao;

/**
 * 用户登入
 * @function 用于用户登录和注册
 * 
 */
public class UserLoginActivity extends Activity
{
	EditText nameEdit, passwordEdit;
	private ImageButton loginButton = null;

	private ImageButton addUserButton = null;

	private TextView getPasswordView = null;

	/**
	 * Public and static, so other classes can read it without an instance.
	 */
	public static String username = null;

	Context context;

	ProgressDialog progressDialog = null;

	/**
	 * Built with this activity so UserLoginHandler can call back into it; showSendingDialog posts
	 * to it.
	 */
	public Handler handler = new UserLoginHandler(this);

	/**
	 * 发送密码邮件
	 * @param info 文本
	 * @param email 邮箱
	 */
	final void sendPasswordMail(String info, String email)
	{
		// Any failure while building or sending the mail is caught, logged under SendMail and
		// shown as a failure toast; success shows a success toast. The finally block dismisses
		// progressDialog either way, so showSendingDialog must have created it before this runs.
		try
		{
			// 获取邮箱对象
			MailSender mailSender = new MailSender("sender@mail.example", "MAIL_PASSWORD");
			String fromMail = "sender@mail.example";
			String toMail = email;
			String subject = "智能加密语音记事本-找回密码";
			// The caller's info string becomes the mail body; the subject is fixed.
			String sendText = info;

			// 发送邮件
			mailSender.sendMail(subject, sendText, fromMail, toMail);
			// 弹出提示对话框 邮件发送成功！
			Toast.makeText(getApplicationContext(), "邮件发送成功！",
					Toast.LENGTH_LONG).show();
		} catch (Exception e)
		{
			// 打印错误日志信息
			Log.e("SendMail", e.getMessage(), e);
			// 弹出提示对话框 邮件发送错误
			Toast.makeText(getApplicationContext(), "邮件发送失败！", Toast.LENGTH_LONG)
					.show();
		} finally
		{
			// 取消进度条显示
			progressDialog.dismiss();
		}
	}

	/**
	 * 确认退出程序
	 */
	protected void confirmExit()
	{
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		// Same hand-built layout as ReadDataTextActivity's delete dialog: a 28-pixel header above
		// a 60-pixel white strip with the question. It cannot be cancelled, so one of the two
		// buttons must be pressed.
		alertDialogBuilder.setCancelable(false);
		LinearLayout dialogLayout = new LinearLayout(context);
		dialogLayout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout topLayout = new LinearLayout(context);
		topLayout.setBackgroundResource(R.drawable.dialog_top_bg);
		topLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 28));
		topLayout.setGravity(Gravity.CENTER_VERTICAL);

		LinearLayout contentLayout = new LinearLayout(context);
		contentLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 60));
		contentLayout.setBackgroundColor(Color.WHITE);
		contentLayout.setGravity(Gravity.CENTER_VERTICAL);

		TextView contentView = new TextView(context);
		contentView.setText("  真的要退出本软件?");
		contentView.setTextSize(18);
		contentView.setTextColor(Color.BLACK);
		contentLayout.addView(contentView);

		dialogLayout.addView(topLayout);
		dialogLayout.addView(contentLayout);
		alertDialogBuilder.setView(dialogLayout);
		alertDialogBuilder.setPositiveButton("退出", new UserLoginExitListener(this));
		alertDialogBuilder
				.setNegativeButton("取消", new UserLoginCancelListener(this));
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	/**
	 * 确认发送密保邮件
	 */
	protected void confirmSendPassword()
	{
		// The account for the typed name is looked up first and its email is read for the prompt,
		// so this assumes UserDao.findUser returned a record.
		AccountInfo account = new UserDao(context).findUser(nameEdit
				.getText().toString());
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
		alertDialogBuilder.setCancelable(false);
		LinearLayout dialogLayout = new LinearLayout(context);
		dialogLayout.setOrientation(LinearLayout.VERTICAL);

		LinearLayout topLayout = new LinearLayout(context);
		topLayout.setBackgroundResource(R.drawable.dialog_top_bg);
		topLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 28));
		topLayout.setGravity(Gravity.CENTER_VERTICAL);

		LinearLayout contentLayout = new LinearLayout(context);
		contentLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 60));
		contentLayout.setBackgroundColor(Color.WHITE);
		contentLayout.setGravity(Gravity.CENTER_VERTICAL);

		TextView contentView = new TextView(context);
		contentView.setText("向绑定邮箱" + account.getEmail() + "发送密码？");
		contentView.setTextSize(18);
		contentView.setTextColor(Color.BLACK);
		contentLayout.addView(contentView);

		dialogLayout.addView(topLayout);
		dialogLayout.addView(contentLayout);
		alertDialogBuilder.setView(dialogLayout);
		alertDialogBuilder.setPositiveButton("确定", new UserLoginRetryListener(
				this));
		alertDialogBuilder.setNegativeButton("取消",
				new UserLoginDialogCancelListener(this));

		AlertDialog alertDialog = alertDialogBuilder.create();

		alertDialog.show();
	}

	/**
	 * 提示发送密码
	 */
	protected void showSendingDialog()
	{
		// progressDialog is replaced on every call and is the dialog that sendPasswordMail
		// dismisses; being non-cancelable, it stays up until dismissed in code.
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("找回密码");
		progressDialog.setMessage("正在发送密码邮件，请稍候......");
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setProgress(68);
		progressDialog.show();
		// Message 202 reaches UserLoginHandler 500 ms later on this activity's thread, after the
		// progress dialog has been asked to show.
		Message msg = handler.obtainMessage();
		msg.what = 202;
		handler.sendMessageDelayed(msg, 500);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature runs before setContentView, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.frmuserlogin);

		MyApplication.getInstance().addActivity(this);

		context = this;

		nameEdit = (EditText) findViewById(R.id.logninUserName);

		passwordEdit = (EditText) findViewById(R.id.logninUserPassword);

		loginButton = (ImageButton) findViewById(R.id.login);

		addUserButton = (ImageButton) findViewById(R.id.addUser);

		getPasswordView = (TextView) findViewById(R.id.txtGetPassword);

		// The login and add-user buttons each get their own UserLoginClickListener; the
		// recover-password text gets PasswordRecoveryClickListener.
		getPasswordView.setOnClickListener(new PasswordRecoveryClickListener(this));

		loginButton.setOnClickListener(new UserLoginClickListener(this));

		addUserButton.setOnClickListener(new UserLoginClickListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back only opens the confirm dialog; the key stops here.
			confirmExit();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
