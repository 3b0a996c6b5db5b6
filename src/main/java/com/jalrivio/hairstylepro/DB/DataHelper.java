/*
 * Keeps three local SQLite tables through SqliteHelper: attention holds single useruid values,
 * like holds single eid values, and collect holds full records that combine user profile fields
 * with an item's eid, title, image and praise. Every method opens the database, runs one insert,
 * delete or query, and closes it again, so no connection or cursor is shared between calls and the
 * methods can be called in any order. Lookups read columns by position, so they depend on the
 * column order defined in SqliteHelper.onCreate.
 */
package com.jalrivio.hairstylepro.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalrivio.hairstylepro.entity.CollectData;
import com.jalrivio.hairstylepro.entity.User_info;

import java.util.ArrayList;
import java.util.List;

public class DataHelper {

	/**
	 * These names must match the tables created in SqliteHelper.onCreate, because the queries
	 * below are built by joining them into the SQL text.
	 */
	private static final String TABLENAME = "collect";
	private static final String TABLENAME1= "like";
	private static final String TABLENAME2= "attention";
						//sqlite的使用类
	private SqliteHelper helper;

	public DataHelper(Context context) {
		helper = new SqliteHelper(context);
	}

	// 关注 ---------------------------------------------------------
	// 插入
		public void insert2(String useruid) {
			// No existing row is checked, so inserting the same useruid twice stores two rows;
			// delete2 then removes both at once, because its where clause matches every equal
			// value.
			SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("useruid", useruid);
			db.insert(TABLENAME2, null, cv);
			db.close();
		}
		// 删除
		public void delete2(String useruid) {
			SQLiteDatabase db = helper.getWritableDatabase();
			String whereClause = "useruid" + "=?";
			String[] whereArgs = { useruid };
			db.delete(TABLENAME2, whereClause, whereArgs);
			db.close();
		}
		//查询出当前的useruid--是否在关注的表里
		public String findlike2(String useruid) {
			SQLiteDatabase db = helper.getWritableDatabase();
			// s stays null when no row matches, so a caller can test membership with a null check;
			// with duplicate rows the loop overwrites s, and the last row's useruid is returned.
			String s = null;
			String sql = "select * from " + TABLENAME2 + " where useruid=?";
			String[] agrs = { String.valueOf(useruid) };
			Cursor result = db.rawQuery(sql, agrs);
			result.moveToFirst();
			while (!result.isAfterLast()) {
				s = result.getString(0);
				result.moveToNext();
			}
			result.close();
			db.close();
			return s;
		}
		/**
		 * Runs the same query as findlike2 but wraps the value in a CollectData through setEid;
		 * with no match, the object is returned just as constructed, with no setter called.
		 */
		public CollectData find2(String useruid) {
			SQLiteDatabase db = helper.getWritableDatabase();
			CollectData data = new CollectData();
			String sql = "select * from " + TABLENAME2 + " where useruid=?";
			String[] agrs = { String.valueOf(useruid) };
			Cursor result = db.rawQuery(sql, agrs);
			result.moveToFirst();
			while (!result.isAfterLast()) {
				data.setEid(result.getString(0));
				result.moveToNext();
			}
			result.close();
			db.close();
			return data;
		}
	// ----------------------------------------------------------
	
	//赞--------------------
		// 插入
		public void insert(String eid) {
			// Writes one eid into the like table; as with insert2, an existing equal row is not
			// checked first.
			SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("eid", eid);
			db.insert(TABLENAME1, null, cv);
			db.close();
		}
		// 删除
		public void delete1(String eid) {
			SQLiteDatabase db = helper.getWritableDatabase();
			String whereClause = "eid" + "=?";
			String[] whereArgs = { eid };
			db.delete(TABLENAME1, whereClause, whereArgs);
			db.close();
		}
		public CollectData find1(String eid) {
			SQLiteDatabase db = helper.getWritableDatabase();
			CollectData data = new CollectData();
			String sql = "select * from " + TABLENAME1 + " where eid=?";
			String[] agrs = { String.valueOf(eid) };
			Cursor result = db.rawQuery(sql, agrs);
			result.moveToFirst();
			while (!result.isAfterLast()) {
				data.setEid(result.getString(0));
				result.moveToNext();
			}
			result.close();
			db.close();
			return data;
		}
		//查询出当前的eid--是否在赞的表里
		public String findlike(String eid) {
			SQLiteDatabase db = helper.getWritableDatabase();
			String s = null;
			String sql = "select * from " + TABLENAME1 + " where eid=?";
			String[] agrs = { String.valueOf(eid) };
			Cursor result = db.rawQuery(sql, agrs);
			result.moveToFirst();
			while (!result.isAfterLast()) {
				s = result.getString(0);
				result.moveToNext();
			}
			result.close();
			db.close();
			return s;
		}
		//--赞--查看所有的------------------------------------------------
		public List<String> findAlllike() {
			SQLiteDatabase db = helper.getWritableDatabase();

			List<String> data = new ArrayList<String>();
			// An empty table yields an empty list rather than null, and an eid stored twice
			// appears twice.
			String sql = "select * from " + TABLENAME1;
			Cursor result = db.rawQuery(sql, null);
			result.moveToFirst();
			while (!result.isAfterLast()) {
				data.add(result.getString(0));
				result.moveToNext();
			}
			result.close();
			db.close();
			return data;
		}
	//----------------------------------------------------------------------------
	// 收藏 插入
	public void insert(String uid, String username, String lastupdate,
			String openid, String avatar, String barber, String female,
			String shopaddress, String tellphone, String Email, String reg_time,
			String useraddr, String attention_nums, String fens_nums,String eid,String title,String imgurl,String praise) {
		// Each argument goes to the column of the same name; id is not supplied, so SQLite assigns
		// it because the column is declared integer primary key. Every other column is NOT NULL,
		// so a null argument makes insert return -1 and store nothing.
		SQLiteDatabase db = helper.getWritableDatabase();
		// id 是自增型的
		ContentValues cv = new ContentValues();
		cv.put("uid", uid);
		cv.put("username", username);
		cv.put("lastupdate", lastupdate);
		cv.put("openid", openid);
		cv.put("avatar", avatar);
		cv.put("barber", barber);
		cv.put("female", female);
		cv.put("shopaddress", shopaddress);
		cv.put("tellphone", tellphone);
		cv.put("Email", Email);
		cv.put("reg_time", reg_time);
		cv.put("useraddr", useraddr);
		cv.put("attention_nums", attention_nums);
		cv.put("fens_nums", fens_nums);
		
		cv.put("eid", eid);
		cv.put("title", title);
		cv.put("imgurl", imgurl);
		cv.put("praise", praise);
		
		db.insert(TABLENAME, null, cv);
		db.close();
	}

	// 删除
	public void delete(String eid) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// 删除条件
		String whereClause = "eid" + "=?";
		String[] whereArgs = { eid };
		// Removes every collect row with this eid, not just one.
		db.delete(TABLENAME, whereClause, whereArgs);
		db.close();
	}

	// 查询单个收藏对象
	public User_info find(String eid) {
		SQLiteDatabase db = helper.getWritableDatabase();
		User_info data = new User_info();
		// Indices 0 to 18 follow the column order of the collect create statement, from id through
		// praise; adding or reordering columns there means updating these reads and the ones in
		// findAll.
		String sql = "select * from " + TABLENAME + " where eid=?";
		String[] agrs = { String.valueOf(eid) };
		Cursor result = db.rawQuery(sql, agrs);
		result.moveToFirst();
		// When several rows share the eid, each pass overwrites the same object, so the last row
		// wins; when none match, the new object is returned untouched.
		while (!result.isAfterLast()) {
			data.setId(result.getInt(0));
			data.setUid(result.getString(1));
			data.setUsername(result.getString(2));
			data.setLastupdate(result.getString(3));
			data.setOpenid(result.getString(4));
			data.setAvatar(result.getString(5));
			data.setBarber(result.getString(6));
			data.setFemale(result.getString(7));
			data.setShopaddress(result.getString(8));
			data.setTellphone(result.getString(9));
			data.setEmail(result.getString(10));
			data.setReg_time(result.getString(11));
			data.setUseraddr(result.getString(12));
			data.setAttention_nums(result.getString(13));
			data.setFens_nums(result.getString(14));
			data.setEid(result.getString(15));
			data.setTitle(result.getString(16));
			data.setImgurl(result.getString(17));
			data.setPraise(result.getString(18));
			result.moveToNext();
		}
		result.close();
		db.close();
		return data;
	}

	// 查询所有
	public List<User_info> findAll() {
		SQLiteDatabase db = helper.getWritableDatabase();

		List<User_info> data = new ArrayList<User_info>();
		String sql = "select * from " + TABLENAME;
		Cursor result = db.rawQuery(sql, null);
		result.moveToFirst();
		while (!result.isAfterLast()) {
			// A new User_info for each row keeps the list entries independent, and an empty table
			// gives an empty list.
			User_info u = new User_info();
			u.setId(result.getInt(0));
			u.setUid(result.getString(1));
			u.setUsername(result.getString(2));
			u.setLastupdate(result.getString(3));
			u.setOpenid(result.getString(4));
			u.setAvatar(result.getString(5));
			u.setBarber(result.getString(6));
			u.setFemale(result.getString(7));
			u.setShopaddress(result.getString(8));
			u.setTellphone(result.getString(9));
			u.setEmail(result.getString(10));
			u.setReg_time(result.getString(11));
			u.setUseraddr(result.getString(12));
			u.setAttention_nums(result.getString(13));
			u.setFens_nums(result.getString(14));
			u.setEid(result.getString(15));
			u.setTitle(result.getString(16));
			u.setImgurl(result.getString(17));
			u.setPraise(result.getString(18));
			data.add(u);
			result.moveToNext();
		}
		result.close();
		db.close();
		return data;
	}
}
