/*
 * Opens DBHelper on the Robolectric application context, inserts one row and checks the database
 * file and its tables. It then reads the row back from SollTbl.
 */
package com.jalnolia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

	@Test
	public void createsItsTablesAndInsertsIntoSollTbl() {
		Context context = RuntimeEnvironment.getApplication();
		DBHelper helper = new DBHelper(context);
		ContentValues values = new ContentValues();
		values.put("name", "吉林大学");
		values.put("viewnum", "3");
		// insert writes to SollTbl, as the query below shows.
		helper.insert(values);

		assertTrue(context.getDatabasePath("ssgp.db").exists());
		SQLiteDatabase db = helper.getReadableDatabase();
		List<String> tables = new ArrayList<String>();
		// sqlite_master lists every table in the file. containsAll lets tables that SQLite or
		// Android add, beyond those expected, pass.
		Cursor t = db.rawQuery("select name from sqlite_master where type = ?", new String[] { "table" });
		while (t.moveToNext()) {
			tables.add(t.getString(0));
		}
		t.close();
		assertTrue(tables.containsAll(Arrays.asList("SollTbl", "ss_img_tb", "tbl_uid", "tbl_select", "tbl_shopcar",
				"drink_shopcar", "discount_shopcar", "tbl_address", "tbl_sex", "tbl_ask", "tbl_Integral", "tbl_location")));

		Cursor c = db.query("SollTbl", new String[] { "_id", "name", "viewnum" }, null, null, null, null, null);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		// The first row inserted into the fresh table gets _id 1.
		assertEquals(1, c.getInt(0));
		assertEquals("吉林大学", c.getString(1));
		assertEquals("3", c.getString(2));
		c.close();
		helper.close();
	}
}
