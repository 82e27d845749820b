/*
 * Reads and writes accounts in the User table created by DatabaseHelper, using AccountInfo as the
 * row object. As in TextDao, each method opens its own handle, runs one parameterized statement
 * and closes the cursor and handle in finally. Beyond the database write, insertUser starts
 * UserLoginActivity once the insert succeeds.
 */
package com.zaldefen.caige.db;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import com.rallerel.chunyan.DataText.UserLoginActivity;
import com.zaldefen.caige.model.AccountInfo;

/**
 * 用户对象的业务类，用于访问后台数据库的User数据
 * 
 */
public class UserDao {

	private DatabaseHelper dbHelper; // 数据库Helper对象
	private Context context; // 操作用户界面程序段

	/**
	 * 构造函数，初始化DatabaseHelper对象和用户界面程序段。
	 */
	public UserDao(Context context) {
		this.dbHelper = new DatabaseHelper(context); // 创建DatabaseHelper对象
		this.context = context;
	}

	/**
	 * 统计后台用户的数量。
	 * 
	 * @return 返回后台User数据的数量
	 */
	public int countUsers() {
		SQLiteDatabase db = dbHelper.getReadableDatabase(); // 获取数据库实例
		int count = 0; // 统计结果初始化为0
		String sql = "select count(*) from User"; // 统计全部用户
		Cursor rec = db.rawQuery(sql, null); // 执行查询
		try {
			// count(*) always returns exactly one row, so moveToFirst succeeds; count stays 0 for
			// an empty table or when the read throws.
			rec.moveToFirst(); // 移动结果集指针到第1行
			count = rec.getInt(0); // 读取统计结果
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			rec.close(); // 关闭结果集
			db.close(); // 关闭数据库实例
			Log.i("User_count", "db_close() and Cursor_close");
		}
		return count;
	}

	/**
	 * 根据用户名查找后台用户的数据，当用户数据存在时将其封装到AccountInfo对象并返回，如果找不到则返回null
	 * 
	 * @param name
	 *            用户名关键字
	 * @return 返回用户名等于name的AccountInfo对象
	 */
	public AccountInfo findUser(String name) {
		SQLiteDatabase db = dbHelper.getReadableDatabase(); // 获取数据库实例
		String sql = "select * from User where name=?"; // 条件查询
		Cursor rec = db.rawQuery(sql, new String[] { name }); // 执行查询
		try {
			// name is the primary key, so at most one row matches. No match returns null without a
			// Toast; only a thrown exception shows one.
			if (rec.moveToFirst()) { // 获取查找的结果
				String name_tmp = rec
						.getString(rec.getColumnIndex("name"));
				String password = rec.getString(rec.getColumnIndex("password"));
				String email = rec.getString(rec.getColumnIndex("email"));
				AccountInfo ai = new AccountInfo(name_tmp, password, email);
				return ai;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, "用户查找失败", Toast.LENGTH_LONG).show();
		} finally {
			rec.close(); // 关闭结果集
			db.close(); // 关闭数据库实例
			Log.i("User_searchSomeOne", "db_close() and Cursor_close");
		}
		return null;
	}

	/**
	 * 向后台User中插入一条新的数据
	 * 
	 * @param ai
	 *            被插入的AccountInfo对象
	 */
	public void insertUser(AccountInfo ai) {
		SQLiteDatabase db = dbHelper.getWritableDatabase(); // 获取数据库实例
		String sql = "insert into User(name,password,email) values(?,?,?)"; // 插入数据的SQL语句
		try {
			Object[] args = { ai.getName(), ai.getPassword(), ai.getEmail() }; // SQL语句的参数数组
			// A name that already exists violates the primary key and throws. The activity start
			// below is then skipped and the failure Toast shows instead.
			db.execSQL(sql, args); // 执行插入
			Intent intent = new Intent(context,
					UserLoginActivity.class);
			// Placed after execSQL inside the try, so the login screen opens only after the row
			// was written.
			context.startActivity(intent);
			Toast.makeText(context, "用户注册成功", Toast.LENGTH_LONG).show();
		} catch (SQLException e) {
			e.printStackTrace();
			Toast.makeText(context, "用户注册失败", Toast.LENGTH_LONG).show();
		} finally {
			db.close(); // 关闭数据库实例
			Log.i("User_add", "db_close()");
		}
	}
}
