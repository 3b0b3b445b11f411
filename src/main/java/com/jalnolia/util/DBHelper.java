/*
 * Opens the local SQLite database ssgp.db at schema version 2. On first open it creates SollTbl
 * and eleven more tables for ids, selections, three shopping carts, addresses, sex, questions,
 * points and locations. insert writes one row into SollTbl only. onUpgrade has an empty body, so
 * raising the version changes no existing tables.
 */
package com.jalnolia.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	private SQLiteDatabase db;
	private static final String DB_NAME = "ssgp.db";
	private static final String TBL_NAME = "SollTbl";
	private static final String CREATE_TBL = " create table  SollTbl(_id integer primary key autoincrement,name text,nick text,title text,url text,imgurl text,mesg text,desc text,uid text,caid text,raid text,newsaid text,videoaid text,taikaid text,pid text,tag text,sex text,adress text,date text,viewnum text,image blob)";

	public DBHelper(Context c) {
		// SQLiteOpenHelper compares this version with the one stored in the file to decide whether
		// onCreate or onUpgrade runs.
		super(c, DB_NAME, null, 2);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		this.db = db;
		// onCreate runs only when the database file does not exist yet, so tables added here later
		// are never created on devices that already have the file.
		db.execSQL(CREATE_TBL);
		db.execSQL("CREATE TABLE ss_img_tb(id int, image blob);");
		//int id,String uid
		db.execSQL("CREATE TABLE tbl_uid(id int, uid text);");
		//int id,String str 取integer
		db.execSQL("CREATE TABLE tbl_select(id int, flag text);");
		////int id,记录个数,记录价格,记录类型,单位，产品ID,产品名称,产品图路径
		db.execSQL("CREATE TABLE tbl_shopcar(id int,count text,price text,type text,unit text,pt_id text,name text,imgurl text);");
		////int id,记录个数,记录价格,记录类型,单位，产品ID,产品名称,产品图路径
		db.execSQL("CREATE TABLE drink_shopcar(id int,count text,price text,type text,unit text,pt_id text,name text,imgurl text);");
		//int id,记录个数,记录价格,记录类型,推荐券类型，推荐券ID，产品ID,产品名称,syprice
		db.execSQL("CREATE TABLE discount_shopcar(id int,count text,price text,pt_type text,er_trpe text,pgrd_id text,pt_id text,name text,syprice text);");
		//id,收货人姓名,收货人电话,收货人地址,标记位置
		db.execSQL("CREATE TABLE tbl_address(id int, name text,phone text,location text,tag text);");
		//int id,性别
		db.execSQL("CREATE TABLE tbl_sex(id int, sex text);");
		//int id,问题编号，回答内容
		db.execSQL("CREATE TABLE tbl_ask(id int, number text,answer text);");
		//int id,  比例 ,积分
		db.execSQL("CREATE TABLE tbl_Integral(id int, number text,integral text);");
		//int id,  收货地址省名, 收货地址市名,收货地址县名,收货地址省代码, 收货地址市代码,收货地址县代码
		db.execSQL("CREATE TABLE tbl_location(id int, sf text,sq text,xq text,sfdm text,sqdm text,xqdm text);");
	}
 
	public void insert(ContentValues values) {
		// getWritableDatabase opens or creates the file, running onCreate first if needed. The
		// keys in values must name SollTbl columns, and insert returns -1 on failure without
		// throwing.
		SQLiteDatabase db = getWritableDatabase();
		db.insert(TBL_NAME, null, values);
		System.out.println("数据库sql这边插入成功！");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
