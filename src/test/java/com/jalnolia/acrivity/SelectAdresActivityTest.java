/*
 * Robolectric test of the address list reached from the more tab. It adds an address while the
 * list is empty, then returns the picked address to its caller. With no saved address, the list
 * holds the no-address adapter. After AddadressActivity saves one and the screen is paused and
 * resumed, the list shows that address, and tapping it finishes the screen with the address in the
 * result.
 */
package com.jalnolia.acrivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.garvodex.cn.R;
import com.jalnolia.AppTestBase;
import com.jalnolia.adapter.NoAdresListAdapter;
import com.jalnolia.login.AddadressActivity;
import com.jalnolia.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class SelectAdresActivityTest extends AppTestBase {

	/**
	 * Unwraps the list's HeaderViewListAdapter and gives null until an adapter is set, so
	 * full-adapter position 0 (the header with the add button) is left out.
	 */
	private static ListAdapter rows(ListView list) {
		ListAdapter a = list.getAdapter();
		return a == null ? null : ((HeaderViewListAdapter) a).getWrappedAdapter();
	}

	@Test
	public void addThenPickAnAddress() {
		login();
		// From the app's start: the more tab's "my address" row opens the list.
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.radio_more).performClick();
		main.findViewById(R.id.myaddress).performClick();
		ActivityController<SelectAdresActivity> controller = Robolectric
				.buildActivity(SelectAdresActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		SelectAdresActivity select = controller.get();
		ListView list = (ListView) select.findViewById(R.id.listaddress);
		waitUntil(() -> rows(list) != null);
		assertTrue(rows(list) instanceof NoAdresListAdapter);
		// Position 1 is the first position after the header. With no address, that view is the
		// message TextView itself.
		View empty = list.getAdapter().getView(1, null, list);
		assertEquals("您还没有保存收货地址", ((TextView) empty).getText().toString());

		list.getAdapter().getView(0, null, list).findViewById(R.id.addadrs).performClick();
		Intent started = shadowOf(select).getNextStartedActivity();
		assertEquals(AddadressActivity.class.getName(), started.getComponent().getClassName());
		AddadressActivity add = Robolectric.buildActivity(AddadressActivity.class, started).setup().get();
		Spinner schools = (Spinner) add.findViewById(R.id.showlocation);
		waitUntil(() -> schools.getAdapter() != null);
		// The spinner's entry at index 2 is the area that the saved row later shows before the
		// typed detail, 5舍302.
		schools.setSelection(2);
		((EditText) add.findViewById(R.id.edtName)).setText("张三");
		((EditText) add.findViewById(R.id.edtPhone)).setText("13900000000");
		((EditText) add.findViewById(R.id.Location)).setText("5舍302");
		add.findViewById(R.id.mTogBtn).performClick();
		// The save button is the right button inside the screen's title view. The screen finishes
		// once the address is saved.
		add.findViewById(R.id.title).findViewById(R.id.tex_Right).performClick();
		waitUntil(add::isFinishing);
		assertEquals("添加成功!", ShadowToast.getTextOfLatestToast());

		controller.pause().resume();
		// Pausing and resuming makes the screen load again. The wait ends once the list holds an
		// address adapter instead of the empty one.
		waitUntil(() -> rows(list) instanceof SelectAdresActivity.AdresListAdapter);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("张三", ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals("吉林大学南岭校区5舍302", ((TextView) row.findViewById(R.id.locaton)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.viewnum).getVisibility());

		// Tapping the row sets result code 3 and puts the name, phone, area, detail and a
		// non-empty address id in the result intent, then finishes the screen.
		row.performClick();
		assertEquals(3, shadowOf(select).getResultCode());
		Intent picked = shadowOf(select).getResultIntent();
		assertEquals("张三", picked.getStringExtra("name"));
		assertEquals("13900000000", picked.getStringExtra("phone"));
		assertEquals("吉林大学南岭校区", picked.getStringExtra("diqu"));
		assertEquals("5舍302", picked.getStringExtra("detail"));
		assertTrue(picked.getStringExtra("addid").length() > 0);
		assertTrue(select.isFinishing());
	}
}
