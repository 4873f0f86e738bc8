/*
 * Checks how NoticeInfo picks one notice from a server list and when that notice is showable or
 * active. item builds a notice whose start and end are offsets from now, and parse wraps items in
 * the response shape, so each case is set by its offsets alone. A notice marked clicked through
 * FloatSettingsHelper stops being showable.
 */
package com.qihoo.gamecenter.sdk.suspend.floatwindow.wukong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;

import com.qihoo.gamecenter.sdk.suspend.settings.FloatSettingsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class NoticeRulesTest {
	private final Context context = RuntimeEnvironment.getApplication();

	private static String item(int id, long startOffset, long endOffset) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Offsets are milliseconds from the fake uptime clock, formatted to the second.
		long now = SystemClock.uptimeMillis();
		return "{\"id\":" + id + ",\"img\":\"http://img/" + id + "\",\"stime\":\"" + f.format(new Date(now + startOffset))
				+ "\",\"etime\":\"" + f.format(new Date(now + endOffset)) + "\"}";
	}

	private NoticeInfo parse(String... items) {
		return NoticeInfo.parse(context, "{\"errno\":0,\"data\":{\"notice\":[" + String.join(",", items) + "]}}");
	}

	@Test
	public void firstShowableNoticeWinsAndOnlyAStartedOneIsActive() {
		long hour = 3600000;
		// Item 1 has ended and is skipped; item 2, starting in an hour, is the first showable one
		// and wins over item 3, so the pick is showable but not yet active.
		NoticeInfo info = parse(item(1, -2 * hour, -hour), item(2, hour, 2 * hour), item(3, -hour, hour));
		assertEquals(2, info.id);
		assertTrue(info.isShowable(context));
		assertFalse(info.isActive(context));

		info = parse(item(3, -hour, hour));
		assertTrue(info.isActive(context));
		FloatSettingsHelper.setNoticeClicked(context, 3, true);
		assertFalse(info.isShowable(context));
		assertFalse(info.isActive(context));

		// None showable: the last item read is answered.
		assertEquals(1, parse(item(1, -2 * hour, -hour)).id);
	}

	@Test
	public void badDatesAndErrorsParse() {
		// Unparseable dates give null, an error gives its errno with id -1, and an empty string
		// gives null.
		assertNull(NoticeInfo.parse(context, "{\"errno\":0,\"data\":{\"notice\":[{\"id\":1,\"stime\":\"x\",\"etime\":\"y\"}]}}"));
		NoticeInfo error = NoticeInfo.parse(context, "{\"errno\":4001}");
		assertEquals(4001, error.errno);
		assertEquals(-1, error.id);
		assertNull(NoticeInfo.parse(context, ""));
	}
}
