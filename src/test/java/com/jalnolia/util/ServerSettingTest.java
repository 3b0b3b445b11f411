/*
 * Checks that the server setting fills all three base URLs and that a request built on them
 * returns schools.
 */
package com.jalnolia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.jalnolia.AppTestBase;
import com.jalnolia.model.SchoolModel;

import java.util.List;

import org.junit.Test;

/** The shop.server setting points the app's own requests at the stand-in server. */
public class ServerSettingTest extends AppTestBase {

	@Test
	public void schoolsComeFromTheConfiguredServer() throws Exception {
		assertEquals(server.url(), HttpUtils.http_url);
		// The picture URL is the same base with "/XPRO/TP/" appended.
		assertEquals(server.url() + "/XPRO/TP/", HttpUtils.IMG_url);
		assertEquals(server.url(), Http_Address.http_address);
		List<SchoolModel> schools = SelectSchoolUtil.getJson(HttpUtils.http_url + "/XPRO/appuser/area.do");
		assertFalse(schools.isEmpty());
		assertEquals("00", schools.get(0).getResult());
	}
}
