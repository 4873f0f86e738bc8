/*
 * Builds addresses with CloudUrlBuilder and RequestBuilder, parses them back with Uri and checks
 * the host from the server.wukong property, each path and each query parameter, plus the built-in
 * host used when the property is absent.
 */
package com.qihoo.gamecenter.sdk.wukong.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every address is built on the one server setting, with the request's and the common parameters. */
@RunWith(RobolectricTestRunner.class)
public class CloudUrlBuilderTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	/**
	 * The value is read when the test is constructed, and clear restores it, or removes the
	 * property if it was unset, so changes don't reach other tests.
	 */
	private final String server = System.getProperty("server.wukong");

	@After
	public void clear() {
		if (server == null) {
			System.clearProperty("server.wukong");
		} else {
			System.setProperty("server.wukong", server);
		}
	}

	@Test
	public void addressesUseTheServerSettingAndEncodeTheirParameters() {
		System.setProperty("server.wukong", "http://127.0.0.1:9");
		// The arguments give page 2, size 10, an empty value, the order and the ename; "a b&c"
		// decodes back as one ename, so it was encoded, and ts holds a positive number.
		Uri list = Uri.parse(CloudUrlBuilder.buildVideoListUrl(ctx, "2", "10", "", "person_num", "a b&c"));
		assertEquals("127.0.0.1", list.getHost());
		assertEquals("/video/list/category", list.getPath());
		assertEquals("2", list.getQueryParameter("page"));
		assertEquals("10", list.getQueryParameter("size"));
		assertEquals("person_num", list.getQueryParameter("order"));
		assertEquals("a b&c", list.getQueryParameter("ename"));
		assertTrue(Long.parseLong(list.getQueryParameter("ts")) > 0);

		// The user id goes in the qid parameter.
		Uri user = Uri.parse(RequestBuilder.buildUserInfoUrl(ctx, "moba-3"));
		assertEquals("/user/profile/info", user.getPath());
		assertEquals("moba-3", user.getQueryParameter("qid"));
		// The report goes in a POST body: its address carries no parameters.
		assertEquals("http://127.0.0.1:9/room/report/add?", RequestBuilder.buildRoomReportUrl(ctx, "r1"));
	}

	@Test
	public void withoutTheSettingTheCodesOwnHostIsUsed() {
		System.clearProperty("server.wukong");
		// With the property removed, the banner address starts with the code's own host and the
		// slide list path.
		assertTrue(CloudUrlBuilder.getBannerUrl(ctx).startsWith("http://live.example/index/slide/list?"));
	}
}
