/*
 * Reads province and city lists from a read-only SQLite file named location1.db, kept in the
 * databases folder beside the app's files folder. Each query opens the file, turns every row into
 * a ProvinceItem or CityItem by decoding column 1 as GB2312 text, and then closes the cursor and
 * the database. Both queries are synchronized, so two calls on one instance do not interleave on
 * the shared database field.
 */
package com.evlevio.bestpayclientlite.location;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public final class LocationDatabase {

	public SQLiteDatabase database = null;

	public Context context = null;

	public LocationDatabase(Context context){
		this.context= context;
	}

	/**
	 * Opens the copy LocationPicker makes of the bundled database, in the databases folder beside
	 * the app's files folder.
	 */
	private void openDatabase(){
		String path = context.getApplicationContext().getFilesDir().getAbsolutePath();
		// Drops the last path segment, so a files folder at /data/data/pkg/files gives the base
		// /data/data/pkg.
		path = path.substring(0,path.lastIndexOf("/"));
		database = SQLiteDatabase.openDatabase(path + "/databases/location1.db", null, SQLiteDatabase.OPEN_READONLY);
	}
	private void closeDatabase(){
		SQLiteDatabase.releaseMemory();
		database.close();
	}

	public synchronized ArrayList getProvinces(){//获得所有省份信息
		ArrayList province = new ArrayList();
		ProvinceItem proItem = null;
		openDatabase();//打开数据库
		StringBuffer sql = new StringBuffer("select * from province");
		Log.d("substring" ,"substring:"+sql);
		Cursor cur = database.rawQuery(sql.toString(), null);

		// 在开头加入 全部 选择
		proItem = new ProvinceItem("999999", "全部");
		// The 全部 entry takes index 0, so each row from the table lands one place after its cursor
		// position.
		province.add(proItem);
		if(cur.moveToFirst()){
			for(int i = 1; i < cur.getCount()+1; i++){
				try {
					proItem = new ProvinceItem(cur.getString(0), new String(cur.getBlob(1), "gb2312"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					// If the GB2312 charset is unsupported, the row still takes a slot in the
					// list, holding null.
					proItem=null;
				}
				province.add(proItem);
				cur.moveToNext();
			}
		}
		cur.close();
		closeDatabase(); //关闭数据库
		return province;
	}
	/**
	 * 得到数据库文件的路径并删除数据库文件
	 */
	public void deleteDatabaseFile(String dbName){
		// Builds the same path that openDatabase uses, so passing location1.db removes the file
		// the queries read. A file that is not there is skipped.
		String path = context.getApplicationContext().getFilesDir().getAbsolutePath();
		path = path.substring(0,path.lastIndexOf("/"));
		String databaseFilename = null;
		databaseFilename = path + "/databases/"+dbName;

		File databaseFile = new File(databaseFilename);

		if (databaseFile.exists()) {
			databaseFile.delete();
		}
	}

	public synchronized ArrayList getCities(String code){//根据省份编号得到所有相关市的信息
		Log.d("substring" ,"substring:"+code.substring(0, 2));
		CityItem cItem = null;
		ArrayList city = new ArrayList();
		openDatabase();//打开数据库
		// Matches cities whose code begins with the first two characters of the province code:
		// 110000 gives the pattern 11%. A code shorter than two characters throws
		// StringIndexOutOfBoundsException, and the log line above throws it first.
		String prefix = code.substring(0, 2);
		StringBuffer sql = new StringBuffer("select * from city where code like ?");
		Log.d("substring" ,"substring:"+sql);
		Cursor cur = database.rawQuery(sql.toString(), new String[] { prefix + "%" });
		if(cur.moveToFirst()){
			for(int i = 0; i < cur.getCount(); i++){
				try {
					cItem = new CityItem(cur.getString(0), new String(cur.getBlob(1), "gb2312"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					cItem = null;
				}
				city.add(cItem);
				cur.moveToNext();
			}
		}
		cur.close();
		closeDatabase(); //关闭数据库
		return city;
	}
}
