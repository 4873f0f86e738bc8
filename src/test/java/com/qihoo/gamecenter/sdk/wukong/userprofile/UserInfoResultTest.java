/*
 * Parses profile, follow and report replies with their result classes and checks the mapped user
 * fields, the fan count text and when each result counts as success.
 */
package com.qihoo.gamecenter.sdk.wukong.userprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Profile replies, and follow and report results. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoResultTest {
	@Test
	public void profileFieldsAndTheFanCount() throws Exception {
		UserInfoResult r = new UserInfoResult();
		r.parseJson(new JSONObject("{\"error_code\":0,\"content\":{\"errno\":0,\"data\":{\"qid\":\"q\",\"sex\":\"0\","
				+ "\"nickname\":\"n\",\"avatar\":\"http://a\",\"default_avatar\":1,\"is_followed\":1,"
				+ "\"hostinfo\":{\"fans\":\"123456\",\"notice\":\"hi\"},\"roominfo\":{\"id\":\"r9\"}}}}"));
		UserInfo u = r.getUserInfo();
		// sex "0" sets female, and is_followed 1 sets followed.
		assertTrue(u.female);
		assertTrue(u.followed);
		// The default avatar wins over the given one.
		assertEquals("", u.avatar);
		// 123456 fans show as 12.3万: 123456 / 10000 is 12.3456, shown with one decimal.
		assertEquals("粉丝：12.3万", u.getDescription());
		assertEquals("hi", u.notice);
		assertEquals("r9", u.roomId);
	}

	@Test
	public void failedProfileHasNoUser() throws Exception {
		UserInfoResult r = new UserInfoResult();
		// A nonzero errno fails the result, errmsg becomes the message, and no UserInfo is built.
		r.parseJson(new JSONObject("{\"error_code\":0,\"content\":{\"errno\":2001,\"errmsg\":\"no such user\"}}"));
		assertFalse(r.isSuccess());
		assertEquals("no such user", r.getErrorMessage());
		assertNull(r.getUserInfo());
	}

	@Test
	public void followAndReportNeedBothCodesZero() throws Exception {
		FollowResult f = new FollowResult();
		// error_code 3 fails the follow even with errno 0, and the message is the code, a comma, a
		// space and error_msg.
		f.parseJson(new JSONObject("{\"error_code\":3,\"error_msg\":\"denied\",\"content\":{\"errno\":0}}"));
		assertFalse(f.success);
		assertEquals("3, denied", f.message);
		RoomReportResult r = new RoomReportResult();
		r.parseJson(new JSONObject("{\"error_code\":0,\"content\":{\"errno\":0}}"));
		assertTrue(r.success);
		r = new RoomReportResult();
		// A report reply without content fails even though error_code is 0.
		r.parseJson(new JSONObject("{\"error_code\":0}"));
		assertFalse(r.success);
	}
}
