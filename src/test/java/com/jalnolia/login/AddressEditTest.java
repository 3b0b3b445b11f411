/*
 * Tests adding, editing and deleting delivery addresses, using the server's own address list as
 * the record of what was saved. The add test shows that the form's fields are checked in a fixed
 * order and that an incomplete form saves nothing. The edit test creates an address directly on
 * the server and hands it to the edit screen as an extra. It then changes the name, school and
 * default flag, reads the result back, and finally deletes the address through the confirm dialog.
 */
package com.jalnolia.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.garvodex.cn.R;
import com.jalnolia.AppTestBase;
import com.jalnolia.model.AddressModel;
import com.jalnolia.util.AddadressJsonUtil;
import com.jalnolia.util.AddressListJsonUtil;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

public class AddressEditTest extends AppTestBase {

	/**
	 * Fetches the seed user's addresses. Both tests treat a first entry whose result is "01" as an
	 * empty list.
	 */
	private static List<AddressModel> saved() throws Exception {
		return AddressListJsonUtil.getJson(server.url() + "/XPRO/appuser/AddrList.do?USER_ID=" + ShopServer.SEED_USER_ID);
	}

	@Test
	public void addingWithAnEmptyFieldWarnsAndSavesNothing() throws Exception {
		login();
		AddadressActivity add = Robolectric.buildActivity(AddadressActivity.class).setup().get();
		// Waits until the school spinner has its adapter, so the screen has finished loading
		// before save is clicked.
		waitUntil(() -> ((Spinner) add.findViewById(R.id.showlocation)).getAdapter() != null);
		String[] warnings = { "收件人不得为空！", "手机号码不得为空！", "详细地址不得为空！" };
		int[] fields = { R.id.edtName, R.id.edtPhone, R.id.Location };
		// Traces as follows. Pass 0 clicks save with nothing filled; pass 1 has only the name
		// filled; pass 2 has name and phone filled. Each pass expects the matching warning. The
		// third field is filled last, but save is not clicked again.
		for (int i = 0; i < fields.length; i++) {
			add.findViewById(R.id.tex_Right).performClick();
			assertEquals(warnings[i], ShadowToast.getTextOfLatestToast());
			((EditText) add.findViewById(fields[i])).setText("x");
		}
		assertFalse(add.isFinishing());
		assertEquals("01", saved().get(0).getResult());
	}

	@Test
	public void editThenDeleteAnAddress() throws Exception {
		login();
		// Seeds the address with IFMOREN=1, so the toggle click below is expected to leave it
		// stored as "0".
		AddadressJsonUtil.getJson(server.url() + "/XPRO/appuser/addAddr.do?USER_ID=" + ShopServer.SEED_USER_ID
				+ "&RESPEOPLE=" + URLEncoder.encode("李四", "UTF-8") + "&PHONE=13700000000&EARE="
				+ URLEncoder.encode("吉林大学前卫北区", "UTF-8") + "&ADDRESS=1&IFMOREN=1");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifiderAdresActivuty.class);
		intent.putExtra("changeadres", saved().get(0));
		ModifiderAdresActivuty edit = Robolectric.buildActivity(ModifiderAdresActivuty.class, intent).setup().get();
		assertEquals("李四", ((EditText) edit.findViewById(R.id.changeedtName)).getText().toString());
		Spinner schools = (Spinner) edit.findViewById(R.id.changeshowlocation);
		waitUntil(() -> schools.getAdapter() != null);
		// Spinner position 3 is the school later expected back as the saved location.
		schools.setSelection(3);
		((EditText) edit.findViewById(R.id.changeedtName)).setText("王五");
		edit.findViewById(R.id.changemTogBtn).performClick();
		edit.findViewById(R.id.tex_Right).performClick();
		waitUntil(edit::isFinishing);
		assertEquals("修改成功!", ShadowToast.getTextOfLatestToast());
		// The request's worker thread ends once its dialog is gone.
		waitUntil(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
				.noneMatch(f -> f.getClassName().startsWith(ModifiderAdresActivuty.class.getName())));
		// The address is reread only after the save thread has ended, so the server already holds
		// the change.
		AddressModel changed = saved().get(0);
		assertEquals("王五", changed.getName());
		assertEquals("吉林大学新民校区", changed.getLocation());
		assertEquals("0", changed.getIsdefault());

		intent.putExtra("changeadres", changed);
		ModifiderAdresActivuty del = Robolectric.buildActivity(ModifiderAdresActivuty.class, intent).setup().get();
		del.findViewById(R.id.deleadres).performClick();
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// On this dialog the negative button is the one that goes ahead with the deletion, as the
		// toast and empty list below show.
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitUntil(del::isFinishing);
		assertEquals("成功删除!", ShadowToast.getTextOfLatestToast());
		assertEquals("01", saved().get(0).getResult());
	}
}
