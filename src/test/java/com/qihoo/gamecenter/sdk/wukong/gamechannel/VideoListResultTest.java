/*
 * Parses hand-written list replies with VideoListResult.parseJson and checks the paging flag, the
 * category name, the first room item and the error fields. Each test goes through parse, which
 * builds a fresh result for every reply, so no state carries between cases.
 */
package com.qihoo.gamecenter.sdk.wukong.gamechannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Channel list replies: paging flag, rooms, and the error envelope. */
@RunWith(RobolectricTestRunner.class)
public class VideoListResultTest {
	private static VideoListResult parse(String json) throws Exception {
		VideoListResult r = new VideoListResult();
		r.parseJson(new JSONObject(json));
		return r;
	}

	@Test
	public void pageWithRoomsAndHasMore() throws Exception {
		VideoListResult r = parse("{\"error_code\":0,\"content\":{\"errno\":0,\"data\":{\"type\":{\"cname\":\"热门\"},"
				+ "\"has_more\":\"1\",\"items\":[{\"roomid\":\"r1\",\"title\":\"t\",\"nickname\":\"n\",\"qid\":\"q1\","
				+ "\"person_num\":\"300\",\"status\":2,\"img\":\"\"}]}}}");
		assertTrue(r.isSuccess());
		assertTrue(r.isHasMore());
		assertEquals("热门", r.getCategoryName());
		// The first item is cast to GameChannelItem. The assertions show roomid maps to roomId,
		// qid to hostQid, nickname to subtitle and person_num to duration, and status 2 makes
		// isLive true.
		GameChannelItem item = (GameChannelItem) r.getItems().get(0);
		assertEquals("r1", item.roomId);
		assertEquals("q1", item.hostQid);
		assertEquals("n", item.subtitle);
		assertEquals("300", item.duration);
		assertTrue(item.isLive);
	}

	@Test
	public void lastPageOrEmptyPageHasNoMore() throws Exception {
		// has_more "0" gives false even with an item in the list, and "1" gives false when items
		// is empty, so another page needs both the flag and a non-empty list.
		assertFalse(parse("{\"content\":{\"errno\":0,\"data\":{\"has_more\":\"0\",\"items\":[{}]}}}").isHasMore());
		assertFalse(parse("{\"content\":{\"errno\":0,\"data\":{\"has_more\":\"1\",\"items\":[]}}}").isHasMore());
	}

	@Test
	public void serverErrorAndBrokenReplyFail() throws Exception {
		// error_code 0 alone is not success: a nonzero errno inside content fails the result, and
		// that errno and errmsg become the error code and message.
		VideoListResult r = parse("{\"error_code\":0,\"content\":{\"errno\":5,\"errmsg\":\"busy\"}}");
		assertFalse(r.isSuccess());
		assertEquals(5, r.getErrorCode());
		assertEquals("busy", r.getErrorMessage());
		// A reply with no content object also fails, and its error code is -1.
		r = parse("{\"error_code\":0}");
		assertFalse(r.isSuccess());
		assertEquals(-1, r.getErrorCode());
	}
}
