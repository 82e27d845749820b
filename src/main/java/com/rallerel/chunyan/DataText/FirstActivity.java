/*
 * Starts the two ad SDKs, shows the start screen with its single button and opens the database
 * once. If at least one user is already stored, it posts message 2 to FirstActivityHandler;
 * otherwise it waits for the button, which FirstActivityClickListener handles.
 */
package com.rallerel.chunyan.DataText;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.ad.mean.QuMiConnect;
import com.rallerel.chunyan.newpagDataText.R;
import com.zaldefen.caige.ActivityManegement.MyApplication;
import com.zaldefen.caige.db.DatabaseHelper;
import com.zaldefen.caige.db.UserDao;

import java.io.File;

import net.evmerix.ad.poster.EvmerixPosterManager;

public class FirstActivity extends Activity {
		private ImageButton useButton;
	    private DatabaseHelper dbHelper;
		/**
		 * Static, so the external storage path is read once when the class loads, not per
		 * activity.
		 */
		public static File externalDir = new File(Environment.getExternalStorageDirectory().toString());
		Handler handler=new FirstActivityHandler(this);
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			new EvmerixPosterManager(this, true);
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        // Only the lock-while-screen-on flag is set here, so this screen is not made
	        // fullscreen.
	        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON,WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
	        QuMiConnect.ConnectQuMi(this,"YOUR_QUMI_APP_ID","YOUR_QUMI_APP_SECRET");
			setContentView(R.layout.firstactivity);
			MyApplication.getInstance().addActivity(this);
			this.useButton=(ImageButton)this.findViewById(R.id.btnUse);
			this.useButton.setOnClickListener(new FirstActivityClickListener(this));
			dbHelper = new DatabaseHelper(this);
			//如果是第一次运行，则创建数据库的相关表
			dbHelper.getReadableDatabase();
			UserDao userdao=new UserDao(this);
			 int recordCount=userdao.countUsers();
		      if(recordCount!=0)
		      {
		    	  Message msgg=handler.obtainMessage();
			      msgg.what=2;
			      // A zero delay still queues the message, so the handler runs it after onCreate
			      // has returned and the layout is set.
			      handler.sendMessageDelayed(msgg, 0);
		      }
		}


	}
