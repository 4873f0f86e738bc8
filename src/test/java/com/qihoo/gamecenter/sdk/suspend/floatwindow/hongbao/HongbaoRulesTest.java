/*
 * Checks the red-packet rules: fetching the schedule and grabbing a packet against LocalServer,
 * when a scheduled packet counts as due, and how schedule and grab responses are parsed. Each
 * async call hands its result to an AtomicReference, which await polls while idling the main
 * looper so that callbacks posted there run. The grab test depends on call order: a first grab
 * wins, a second grab of the same packet does not, and after that the schedule is empty.
 */
package com.qihoo.gamecenter.sdk.suspend.floatwindow.hongbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.SystemClock;
import android.os.Looper;

import com.qihoo.gamecenter.sdk.common.account.LoginSession;
import com.qihoo.gamecenter.sdk.suspend.floatwindow.hongbao.HongbaoManager2.HongbaoResponse;
import com.qihoo.gamecenter.sdk.suspend.floatwindow.hongbao.HongbaoManager2.HongbaoResponse.HongbaoInfo;
import com.qihoo.gamecenter.sdk.suspend.settings.FloatSettingsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

import standin.AccessTokens;
import standin.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class HongbaoRulesTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// Started before every test, although only the grab test talks to it.
		LocalServer.start();
	}

	private static <T> T await(AtomicReference<T> ref) throws Exception {
		// At most 500 rounds of an idle and a 10 ms sleep, about five seconds; if the callback
		// never ran, null comes back and the caller fails on the first field it reads.
		for (int i = 0; i < 500 && ref.get() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return ref.get();
	}

	private HongbaoResponse schedule() throws Exception {
		final AtomicReference<HongbaoResponse> got = new AtomicReference<HongbaoResponse>();
		HongbaoManager2.fetchHongbaoAsync(context, got::set);
		return await(got);
	}

	private HongbaoResult grab(String paramStr) throws Exception {
		final AtomicReference<HongbaoResult> got = new AtomicReference<HongbaoResult>();
		HongbaoRequest.startFetch(context, paramStr, got::set);
		return await(got);
	}

	@Test
	public void grabAnswersWonThenNotWonAndLoginExpired() throws Exception {
		// The schedule and grabs below are made with a token issued for u-grab.
		LoginSession.setAccessToken(AccessTokens.issue("u-grab", "grabber"));
		HongbaoResponse response = schedule();
		assertEquals(0, response.errno);
		// The first packet's paramStr is what each grab below sends.
		String packet = ((HongbaoInfo) response.hongbaos.get(0)).paramStr;

		HongbaoResult won = grab(packet);
		assertEquals(0, won.errno);
		assertEquals(1, won.type);
		assertEquals("Coins", won.customName);

		HongbaoResult again = grab(packet);
		assertEquals(0, again.errno);
		// A repeated grab still answers errno 0, but with type -1, the same type that parse gives
		// when data has no type.
		assertEquals(-1, again.type);
		assertTrue(schedule().hongbaos.isEmpty());

		// With an unknown token, both grab and schedule answer errno 4001.
		LoginSession.setAccessToken("expired");
		assertEquals(4001, grab(packet).errno);
		assertEquals(4001, schedule().errno);
	}

	@Test
	public void packetIsDueOnlyInItsMinuteAndOnlyOnce() throws Exception {
		// All dates below are offsets from the fake uptime clock.
		long now = SystemClock.uptimeMillis();
		HongbaoResponse response = new HongbaoResponse();
		HongbaoInfo past = new HongbaoInfo();
		past.id = "past";
		// Two minutes back, past its minute, and nothing later exists yet, so nothing is due.
		past.date = new Date(now - 120000);
		response.hongbaos.add(past);
		assertFalse(response.hasDueUnshown(context));

		HongbaoInfo later = new HongbaoInfo();
		later.id = "later";
		// Ten minutes ahead: still to come, so hasDueUnshown is true while findDueUnshown finds
		// nothing due now.
		later.date = new Date(now + 600000);
		response.hongbaos.add(later);
		assertTrue(response.hasDueUnshown(context));
		assertNull(response.findDueUnshown(context));

		HongbaoInfo due = new HongbaoInfo();
		due.id = "due";
		// Due in the current minute, so it is found; once marked shown through
		// FloatSettingsHelper, it is not found again.
		due.date = new Date(now);
		response.hongbaos.add(due);
		assertEquals("due", response.findDueUnshown(context).id);
		FloatSettingsHelper.setHaveShow(context, "due", true);
		assertNull(response.findDueUnshown(context));
	}

	@Test
	public void scheduleParsingDelaysEachPacketFiveToTwentyFiveMinutes() throws Exception {
		String stime = "2026-05-19 10:00:00";
		long start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(stime).getTime();
		// The second item's stime cannot be parsed, so it is dropped and one packet remains.
		HongbaoResponse response = HongbaoResponse.parse("{\"errno\":0,\"data\":{\"result\":[{\"id\":\"7\",\"stime\":\""
				+ stime + "\",\"msg\":\"m\",\"paramstr\":\"p7\"},{\"id\":\"8\",\"stime\":\"bad\"}]}}");
		assertEquals(1, response.hongbaos.size());
		HongbaoInfo info = (HongbaoInfo) response.hongbaos.get(0);
		long delay = info.date.getTime() - start;
		// The delay is 5 to 25 minutes inclusive; e.g. a start of 10:00:00 gives a time from
		// 10:05:00 to 10:25:00.
		assertTrue(delay >= 5 * 60000 && delay <= 25 * 60000);
		assertEquals("p7", info.paramStr);

		// An error response keeps its errno; errno 0 without data and an empty string both give
		// null.
		assertEquals(4001, HongbaoResponse.parse("{\"errno\":4001}").errno);
		assertNull(HongbaoResponse.parse("{\"errno\":0}"));
		assertNull(HongbaoResponse.parse(""));
	}

	@Test
	public void grabResultParsing() {
		HongbaoResult r = HongbaoResult.parse("{\"errno\":0,\"data\":{\"type\":\"1\",\"custom_name\":\"c\",\"value\":\"200\"}}");
		assertEquals(1, r.type);
		assertEquals("200", r.value);
		// A missing type gives -1, an error has no custom name, non-JSON gives null, and an empty
		// object still parses.
		assertEquals(-1, HongbaoResult.parse("{\"errno\":0,\"data\":{}}").type);
		assertNull(HongbaoResult.parse("{\"errno\":4001}").customName);
		assertNull(HongbaoResult.parse("not json"));
		assertNotNull(HongbaoResult.parse("{}"));
	}
}
