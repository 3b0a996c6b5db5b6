/*
 * Defines the hairstyle database with its collect, like and attention tables for DataHelper. The
 * base class calls onCreate the first time a writable or readable database is requested, and calls
 * onUpgrade when the stored version is lower than DATABASEVERSION.
 */
package com.jalrivio.hairstylepro.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SqliteHelper extends SQLiteOpenHelper {
	/**
	 * Raising this number makes existing installs run onUpgrade, which drops all three tables, so
	 * every stored row is lost.
	 */
	private static final int DATABASEVERSION = 6; // 数据库版本

	private static final String DATABASENAME = "hairstyle";// 数据库名称

	private static final String TABLENAME = "collect"; // 表名

	private static final String TABLENAME1 = "like"; // 赞 表名-----------------

	private static final String TABLENAME2 = "attention"; //关注 表名-----------------

	public SqliteHelper(Context context) {
		// 后面传入的就是数据库版本
		super(context, DATABASENAME, null, DATABASEVERSION);
	}

	/**
	 * DataHelper reads cursor columns by position, so it relies on the column order in the collect
	 * statement.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// 如果数据库不存在,当getWriteableDatabase被调用或getReadableDatabase时就会创建数据库
		// 多个表，创建表的语句写在多个db.execSQL中
		String sql = "create table collect (id integer primary key,"
				+ "uid varchar not null,username varchar not null,lastupdate varchar not null,openid varchar not null"
				+ ",avatar varchar not null,barber varchar not null,female varchar not null,shopaddress varchar not null"
				+ ",tellphone varchar not null,Email varchar not null,reg_time varchar not null,useraddr varchar not null"
				+ ",attention_nums varchar not null,fens_nums varchar not null,eid varchar not null,title varchar not null, imgurl varchar not null, praise varchar not null)";
		
		//---赞的表--------------------------
		String sql1="create table like (eid varchar not null)";
		//----------------------------------
		//-----------关注的表数据库------------
		String sql2="create table attention (useruid varchar not null)";
		//------------------------------------------------------
		db.execSQL(sql);
		db.execSQL(sql1);
		db.execSQL(sql2);
	}

	// 当数据库升级时被调用
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// int oldVersion数据库的旧版本
		// int newVersion数据库的新版本

		// 如果有表的话就删除表
		String sql = "drop table if exists collect";
		// Using "if exists" lets the upgrade succeed even when a table was never created under an
		// older schema.
		String sql1="drop table if exists like";
		String sql2="drop table if exists attention";
		db.execSQL(sql);
		db.execSQL(sql1);
		db.execSQL(sql2);
		// 删除后重建表
		onCreate(db);
	}
}
