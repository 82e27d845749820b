/*
 * Defines the app's SQLite schema and seeds it the first time the database file is created.
 * SQLiteOpenHelper calls onCreate only when the file does not exist yet. onCreate then builds the
 * User, Text, LieBiao and CurrentUser tables, inserts two CurrentUser rows keyed '1' and '2'
 * holding guest values, and fills LieBiao with six default category names. Both DAO classes create
 * their own helper from a Context.
 */
package com.zaldefen.caige.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context) {
		// Version 1 is stored in the file, and onUpgrade does nothing, so a schema change written
		// in onCreate reaches only databases created from scratch.
		super(context, "mydata.db", null, 1); // 其中version参数为数据库的版本（这里是版本1）
	}

	@Override
	public void onCreate(SQLiteDatabase db) {		
		// 创建用户基本信息表User和日记信息表Text,分类表LieBiao
		List liebies=new ArrayList();
		liebies.add("他山之石");
		liebies.add("心情氧吧");
		liebies.add("重要事项");
		liebies.add("健康养生");
		liebies.add("天下杂谈");
		liebies.add("电脑网络");
		db.execSQL("create table User(name varchar(30) primary key not null,password varchar(10) not null,email text not null)");
		// data is the primary key, so no two entries can share a data value; TextDao's find,
		// update and delete by data rely on this.
		db.execSQL("create table Text(name varchar(30)not null,title varchar(100) not null,content varchar(1000000) not null,data varchar(10000)primary key not null,leibiename text not null,alarmClockTime String)");
		db.execSQL("create table LieBiao(leibiename text primary key not null)");
		
		db.execSQL("create table CurrentUser(biaoHao text,userName text,currentData text)");
		db.execSQL("insert into CurrentUser values('1','guest','guest')");
		db.execSQL("insert into CurrentUser values('2','guest','guest')");
		for(int i=0;i<liebies.size();i++){
			String sql="insert into LieBiao(leibiename) values(\""+liebies.get(i)+"\")";
			db.execSQL(sql);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
