/*
 * Data access for the diary tables created by DatabaseHelper: Text entries, LieBiao categories and
 * the two CurrentUser slots. Each method gets its own database handle from the helper, runs one
 * parameterized statement, and closes the cursor and handle in finally, so no connection is held
 * between calls and callers need no call order. Queries map each row into a DataTextRecord or a
 * String. List queries return null, not an empty list, when an exception is caught. Most write
 * methods report the outcome with a Toast through the stored Context.
 */
package com.zaldefen.caige.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import com.zaldefen.caige.model.DataTextRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Text对象的业务类，用于访问后台数据库的Text数据
 * 
 */
public class TextDao {
	/**
	 * Each method opens a fresh handle from this helper and closes it before returning.
	 */
	private DatabaseHelper dbHelper;
	/**
	 * Used only as the Toast target.
	 */
	private Context context;

	public TextDao(Context context) {
		this.dbHelper = new DatabaseHelper(context); // 创建DatabaseHelper对象
		this.context = context;
	}

	/**
	 * 从后台数据库中检索全部类别名列表
	 * 
	 * 
	 */
	public List getLeiBieNames() {
		// An empty LieBiao yields an empty list; with no ORDER BY, the rows come back in SQLite's
		// own order.
		SQLiteDatabase db = dbHelper.getReadableDatabase(); // 获取数据库实例
		String sql = "select * from LieBiao"; // 条件查询，查找所有数据
		Cursor rec = db.rawQuery(sql, null); // 执行查询
		try {
			List list = new ArrayList();
			while (rec.moveToNext()) { // 遍历结果集，装配类别名列表集合
				String leibiename = rec.getString(rec.getColumnIndex("leibiename"));						
				list.add(leibiename);
			}
			return list;
		} catch (Exception e) { // 记录异常信息
			e.printStackTrace(); // 在控制台输出异常信息
		} finally {
			rec.close(); // 关闭结果集
			db.close(); // 关闭数据库实例
			Log.i("DataText_searchAllText", "db_close() and cursor_close()");
		}
		// Reached only after the catch ran, because the try returns the list; finally has already
		// closed the cursor and handle.
		return null;
	}
	/**
	 * 根据姓名,类别名 查找后台Text中的全部数据。
	 * 
	 * @param name
	 *            检索关键字
	 * @return 返回后台Text数据的列表
	 */
	public List findTexts(String leibiename,String name) {
		SQLiteDatabase db = dbHelper.getReadableDatabase(); // 获取数据库实例
		// Both conditions must hold; for example, leibiename "心情氧吧" with name "guest" returns only
		// that user's entries in that category.
		String sql = "select * from Text where leibiename=? and name=?"; // 条件查询
		Cursor rec = db.rawQuery(sql, new String[] { leibiename,name }); // 执行查询
		try {
			List list = new ArrayList();
			while (rec.moveToNext()) { // 遍历结果集，装配日记列表集合
				String name_tmp = rec
						.getString(rec.getColumnIndex("name"));
				String title = rec.getString(rec.getColumnIndex("title"));
				String content = rec.getString(rec.getColumnIndex("content"));
				String data = rec.getString(rec.getColumnIndex("data"));
				String leibiename1 = rec.getString(rec.getColumnIndex("leibiename"));
				String alarmClockTime = rec.getString(rec.getColumnIndex("alarmClockTime"));
				// The argument order name, title, content, data, leibiename, alarmClockTime is the
				// same in every query method here.
				DataTextRecord record = new DataTextRecord(name_tmp, title, content, data,leibiename1,alarmClockTime);
				list.add(record);
			}
			return list;
		} catch (Exception e) { // 记录异常信息
			e.printStackTrace(); // 在控制台输出异常信息
		} finally {
			rec.close(); // 关闭结果集
			db.close(); // 关闭数据库实例
			Log.i("DataText_searchAllText", "db_close() and cursor_close()");
		}
		return null;
	}

	/**
	 * 根据Text的成员对象向后台保存Text中插入一条新的数据
	 * 
	 * 
	 */
	public void insertText(DataTextRecord record) {
		SQLiteDatabase db = dbHelper.getWritableDatabase(); // 获取数据库实例
		try {
			// Arguments bind by position, so the order in args must match this column list.
			String sql = "insert into Text(name,title,content,data,leibiename,alarmClockTime) values(?,?,?,?,?,?)"; // 插入数据的SQL语句
			Object[] args = { record.getName(), record.getTitle(), record.getContent(), record.getData(),record.getLeibiename(),record.getAlarmClockTime() }; // SQL语句的参数数组
			// A duplicate data value (primary key) or a null in a NOT NULL column throws
			// SQLException, which is caught below and shown as the failure Toast.
			db.execSQL(sql, args); // 执行插入
			Toast.makeText(context, "日记添加成功", Toast.LENGTH_LONG).show();
		} catch (SQLException e) { // 记录异常信息
			Toast.makeText(context, "日记添加失败", Toast.LENGTH_LONG).show();
			e.printStackTrace(); // 在控制台输出异常信息
		} finally {
			db.close(); // 关闭数据库实例
			Log.i("DataText_add", "db_close()");
		}
	}

	/**
	 * 根据data 删除指定的日记。
	 * 
	 * 
	 */
	public void deleteText(String data) {
		SQLiteDatabase db = dbHelper.getWritableDatabase(); // 获取数据库实例
		try {
			// A data value that matches no row deletes nothing, and the success Toast still shows,
			// since execSQL reports no row count.
			String sql = "delete from Text where data=?"; // 删除的SQL语句
			Object[] args = { data }; // SQL语句的参数数组
			db.execSQL(sql, args); // 执行删除
			Toast.makeText(context, "日记删除成功", Toast.LENGTH_LONG).show();
		} catch (SQLException e) { // 记录异常信息
			e.printStackTrace(); // 在控制台输出异常信息
			Toast.makeText(context, "日记删除失败", Toast.LENGTH_LONG).show();
		} finally {
			db.close(); // 关闭数据库实例
			Log.i("DataText_delete", "db_close()");
		}
	}
	
	
	/**
	 * 根据biaoHao更新CurrentUser中userName,currentData
	 * 
	 * 
	 */
	public void updateCurrentUser(String userName,String currentData,String biaoHao) {
		SQLiteDatabase db = dbHelper.getWritableDatabase(); // 获取数据库实例
		try {
			// Only biaoHao '1' and '2' are seeded; any other value matches no row and changes
			// nothing. Errors here are only printed, with no Toast.
			String sql = "update CurrentUser set userName=?,currentData=? where biaoHao=?"; // 更新的SQL语句
			Object[] args = { userName, currentData,biaoHao }; // SQL语句的参数数组
			db.execSQL(sql, args); // 执行更新
		} catch (SQLException e) { // 记录异常信息
			e.printStackTrace(); // 在控制台输出异常信息
		} finally {
			db.close(); // 关闭数据库实例
			Log.i("updateCurrentUser", "db_close()");
		}
	}
	
	
	/**
	 * 根据data 查找日记，并返回查找的结果。
	 * 
	 * 
	 */
	public DataTextRecord findText(String data) {
		SQLiteDatabase db = dbHelper.getReadableDatabase(); // 获取数据库实例
		String sql = "select * from Text where data=?"; // 查询的SQL语句
		Cursor rec = db.rawQuery(sql, new String[] { data }); // 执行查询
		try {
			// data is the primary key, so at most one row can match, and moveToFirst is false when
			// none does.
			if (rec.moveToFirst()) { // 获取查找的结果
				String name_tmp = rec
						.getString(rec.getColumnIndex("name"));
				String title = rec.getString(rec.getColumnIndex("title"));
				String content = rec.getString(rec.getColumnIndex("content"));
				String data2 = rec.getString(rec.getColumnIndex("data"));
				String leibiename = rec.getString(rec.getColumnIndex("leibiename"));
				String alarmClockTime = rec.getString(rec.getColumnIndex("alarmClockTime"));
				DataTextRecord record = new DataTextRecord(name_tmp, title, content, data2,leibiename,alarmClockTime);
				return record;
			}
			// Reached when no row matched; the failure Toast shows, then null is returned after
			// finally.
			Toast.makeText(context, "日记查找失败", Toast.LENGTH_LONG).show();
		} catch (Exception e) { // 记录异常信息
			e.printStackTrace(); // 在控制台输出异常信息
			Toast.makeText(context, "日记查找失败", Toast.LENGTH_LONG).show();
		} finally {
			rec.close(); // 关闭结果集
			db.close(); // 关闭数据库实例
			Log.i("DataText_searchSomeOne", "db_close() and cursor_close()");
		}
		return null;
	}

	/**
	 * 从后台数据库中检索全部Text数据列表，并按照alarmClockTime升序来排序。
	 * 
	 * 
	 */
	public List getAllTexts() {
		SQLiteDatabase db = dbHelper.getReadableDatabase(); // 获取数据库实例
		// Rows sort ascending by SQLite's comparison of stored alarmClockTime values; rows with
		// NULL alarmClockTime come first.
		String sql = "select * from Text order by alarmClockTime"; // 条件查询，查找所有数据
		Cursor rec = db.rawQuery(sql, null); // 执行查询
		try {
			List list = new ArrayList();
			while (rec.moveToNext()) { // 遍历结果集，装配日记列表集合
				String name = rec.getString(rec.getColumnIndex("name"));
				String title = rec
						.getString(rec.getColumnIndex("title"));
				String content = rec.getString(rec.getColumnIndex("content"));
				String data = rec.getString(rec.getColumnIndex("data"));
				String leibiename = rec.getString(rec.getColumnIndex("leibiename"));
				String alarmClockTime = rec.getString(rec.getColumnIndex("alarmClockTime"));
				DataTextRecord record = new DataTextRecord(name, title, content, data,leibiename,alarmClockTime);
				list.add(record);
			}
			return list;
		} catch (Exception e) { // 记录异常信息
			e.printStackTrace(); // 在控制台输出异常信息
		} finally {
			rec.close(); // 关闭结果集
			db.close(); // 关闭数据库实例
			Log.i("getAlarmClockValue()", "db_close() and cursor_close()");
		}
		return null;
	}

	/**
	 * 根据Text的成员对象更新后台Text中对应的日记。
	 * 
	 * 
	 */
	public void updateText(DataTextRecord record) {
		SQLiteDatabase db = dbHelper.getWritableDatabase(); // 获取数据库实例
		try {
			String sql = "update Text set name=?,title=?,content=?,data=?,leibiename=?,alarmClockTime=? where data=?"; // 更新的SQL语句
			// getData() fills both the SET value and the WHERE key, so the row is found by its
			// current data and keeps it; this method cannot change an entry's key.
			Object[] args = { record.getName(), record.getTitle(), record.getContent(), record.getData(),record.getLeibiename(),record.getAlarmClockTime(),record.getData() }; // SQL语句的参数数组
			db.execSQL(sql, args); // 执行更新
			Toast.makeText(context, "日记修改成功", Toast.LENGTH_LONG).show();
		} catch (SQLException e) { // 记录异常信息
			e.printStackTrace(); // 在控制台输出异常信息
			Toast.makeText(context, "日记修改失败", Toast.LENGTH_LONG).show();
		} finally {
			db.close(); // 关闭数据库实例
			Log.i("DataText_update", "db_close()");
		}
	}
	/**
	 * 根据姓名 查找后台Text中的全部数据，并按照data降序来排序。
	 * 
	 * @param name
	 *            检索关键字
	 * @return 返回后台Text数据的列表
	 */
	public List findTextsByName(String name) {
		SQLiteDatabase db = dbHelper.getReadableDatabase(); // 获取数据库实例
		// The largest data value comes first; an unknown name gives an empty list.
		String sql = "select * from Text where name=? order by data desc"; // 条件查询
		Cursor rec = db.rawQuery(sql, new String[] { name }); // 执行查询
		try {
			List list = new ArrayList();
			while (rec.moveToNext()) { // 遍历结果集，装配日记列表集合
				String name_tmp = rec
						.getString(rec.getColumnIndex("name"));
				String title = rec.getString(rec.getColumnIndex("title"));
				String content = rec.getString(rec.getColumnIndex("content"));
				String data = rec.getString(rec.getColumnIndex("data"));
				String leibiename = rec.getString(rec.getColumnIndex("leibiename"));
				String alarmClockTime = rec.getString(rec.getColumnIndex("alarmClockTime"));
				DataTextRecord record = new DataTextRecord(name_tmp, title, content, data,leibiename,alarmClockTime);
				list.add(record);
			}
			return list;
		} catch (Exception e) { // 记录异常信息
			e.printStackTrace(); // 在控制台输出异常信息
		} finally {
			rec.close(); // 关闭结果集
			db.close(); // 关闭数据库实例
			Log.i("DataText_searchAllText", "db_close() and cursor_close()");
		}
		return null;
	}
	
	/**
	 * 添加类别名
	 * 
	 * 
	 */
	public void addLeiBieName(String leibiename) {
		SQLiteDatabase db = dbHelper.getWritableDatabase(); // 获取数据库实例
		try {
			String sql = "insert into LieBiao(leibiename) values(?)"; // 插入的SQL语句
			Object[] args = { leibiename }; // SQL语句的参数数组
			// leibiename is LieBiao's primary key, so adding an existing category throws here and
			// shows the failure Toast.
			db.execSQL(sql, args); // 执行插入
			Toast.makeText(context, "分类添加成功", Toast.LENGTH_LONG).show();
			
		} catch (SQLException e) { // 记录异常信息
			Toast.makeText(context, "分类添加失败", Toast.LENGTH_LONG).show();
			e.printStackTrace(); // 在控制台输出异常信息
			
		} finally {
			db.close(); // 关闭数据库实例
			Log.i("addLeiBieName", "db_close()");
		}
	}
	
	/**
	 * 根据leibiename删除类别
	 * 
	 * 
	 */
	public void deleteLeiBieName(String leibiename) {
		SQLiteDatabase db = dbHelper.getWritableDatabase(); // 获取数据库实例
		try {
			String sql = "delete from LieBiao where leibiename=?"; // 删除的SQL语句
			Object[] args = { leibiename }; // SQL语句的参数数组
			// Text rows that use this category are left as they are; getAllTexts and
			// findTextsByName still return them.
			db.execSQL(sql, args); // 执行删除			
			Toast.makeText(context, "分类删除成功", Toast.LENGTH_LONG).show();
		} catch (SQLException e) { // 记录异常信息
			e.printStackTrace(); // 在控制台输出异常信息
			Toast.makeText(context, "分类删除失败", Toast.LENGTH_LONG).show();
		} finally {
			db.close(); // 关闭数据库实例
			Log.i("deleteLeiBieName", "db_close()");
		}
	}
	
	/**
	 * 根据biaoHao,获取当前用户
	 * 
	 * 
	 */
	public String[] getCurrentUser(String biaoHao) {
		SQLiteDatabase db = dbHelper.getReadableDatabase(); // 获取数据库实例
		Cursor rec = db.rawQuery("select userName,currentData from CurrentUser where biaoHao=?", new String[] { biaoHao }); // 执行查询
		try {
			// Slot 0 holds userName and slot 1 holds currentData.
			String[] infos = new String[2]; // 查询结果数组
			if (rec.moveToFirst()) { // 获取查找的结果
				String userName = rec.getString(rec.getColumnIndex("userName"));
				String currentData = rec.getString(rec.getColumnIndex("currentData"));
				infos[0]=userName;
				infos[1]=currentData;
				return infos;
			}
		} catch (Exception e) { // 记录异常信息
			e.printStackTrace(); // 在控制台输出异常信息
		} finally {
			rec.close(); // 关闭结果集
			db.close(); // 关闭数据库实例
		}
		// Returned when biaoHao matched no row or the query threw.
		return null;
	}
	
}
