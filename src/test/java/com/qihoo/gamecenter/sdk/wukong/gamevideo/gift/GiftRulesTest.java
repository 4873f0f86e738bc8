/*
 * Builds a SendGiftView on a plain activity backed by LocalServer and checks the gift rules by
 * reading the panel's visible texts: which balance a gift is checked against, what a refusal does,
 * how a missing balance is reloaded and how gifts are paged. until advances the main looper in
 * fake time while background requests answer in real time. close resets the static managers, the
 * recharge helper and the login session so no panel state leaks into the next test.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.account.LoginSession;
import com.qihoo.gamecenter.sdk.wukong.gamevideo.gift.subview.GiftItemView;
import com.qihoo.gamecenter.sdk.wukong.gamevideo.gift.subview.MoneyAndRechangeView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import standin.AccessTokens;
import standin.LocalServer;

/** Which balance a gift is checked against, what the server's answer does to it, and paging. */
@RunWith(RobolectricTestRunner.class)
public class GiftRulesTest {
	private Activity activity;
	private SendGiftView panel;

	@Before
	public void openPanel() throws Exception {
		// The server is up before each test, because the panel's balance and gift requests go to
		// it.
		LocalServer.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void close() {
		SendGiftManager.destroy();
		GiftDataManager.clearAll();
		RechargeHelper.reset();
		LoginSession.reset();
	}

	private void signIn(String user) {
		LoginSession.setUserId(user);
		LoginSession.setAccessToken(AccessTokens.issue(user, "观众" + user));
	}

	private void showPanel() {
		showPanel(1);
	}

	/**
	 * setupMode runs before showGiftPanel with the host and room ids; setContentView then attaches
	 * the panel so collect sees its views as visible. The default mode is 1; paging uses 0.
	 */
	private void showPanel(int mode) {
		panel = new SendGiftView(activity);
		panel.setupMode(mode, activity);
		panel.showGiftPanel(activity, mode, "hot-1", "room-hot-1");
		activity.setContentView(panel);
	}

	/**
	 * Up to 200 rounds, each idling the main looper by 50 ms of fake time and sleeping 10 ms of
	 * real time for network threads; the final assert fails the test if the condition never held.
	 */
	private void until(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
		assertTrue(done.call());
	}

	/**
	 * Preorder walk that skips every view that is not VISIBLE together with its whole subtree, so
	 * hidden texts and gifts are ignored.
	 */
	private static void collect(View v, List<View> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		out.add(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	/**
	 * Non-empty text of every visible TextView in the panel.
	 */
	private List<String> texts() {
		List<View> views = new ArrayList<View>();
		collect(panel, views);
		List<String> texts = new ArrayList<String>();
		for (View v : views) {
			if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
				texts.add(((TextView) v).getText().toString());
			}
		}
		return texts;
	}

	/** Taps the icon of the gift with this name. */
	private void tapGift(String name) {
		// Clicks child 0 of the first visible GiftItemView whose direct TextView children include
		// the name; a missing gift throws, which fails the test.
		List<View> views = new ArrayList<View>();
		collect(panel, views);
		for (View v : views) {
			if (v instanceof GiftItemView && texts((ViewGroup) v).contains(name)) {
				((ViewGroup) v).getChildAt(0).performClick();
				return;
			}
		}
		throw new AssertionError("no gift " + name);
	}

	private static List<String> texts(ViewGroup group) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < group.getChildCount(); i++) {
			if (group.getChildAt(i) instanceof TextView) {
				texts.add(((TextView) group.getChildAt(i)).getText().toString());
			}
		}
		return texts;
	}

	@Test
	public void peachGiftsAreCheckedAgainstThePeachesAndLowerThem() throws Exception {
		signIn("r1");
		showPanel();
		// Waiting for both the balance and a gift name means both requests have answered.
		until(() -> texts().contains("0个香蕉/100个桃子") && texts().contains("飞船"));
		// 100 peaches are not enough for 50 + 50 + 50
		tapGift("蛋糕");
		// Each cake lowers the peaches by 50: 100 to 50, then 50 to 0.
		until(() -> texts().contains("0个香蕉/50个桃子"));
		tapGift("蛋糕");
		until(() -> texts().contains("0个香蕉/0个桃子"));
		// The third cake finds 0 peaches, so it is refused with a toast; the 500 ms idle lets the
		// toast post.
		tapGift("蛋糕");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals("桃子不足", ShadowToast.getTextOfLatestToast());
		// Exactly one balance line remains, still 0 bananas and 0 peaches.
		assertEquals(Arrays.asList("0个香蕉/0个桃子"), filter(texts(), "个香蕉/"));
	}

	@Test
	public void giftsStillGoWhenTheRoomIsClosedAndOpenedAgainAtOnce() throws Exception {
		signIn("r5");
		showPanel();
		until(() -> texts().contains("0个香蕉/100个桃子") && texts().contains("蛋糕"));
		// the room's release, then the next room's gift items
		SendGiftManager.destroy();
		SendGiftManager.init(activity);
		// The tap waits for the new instance's workerHandler, so the gift goes through the new
		// manager.
		until(() -> SendGiftManager.instance != null && SendGiftManager.instance.workerHandler != null);
		tapGift("蛋糕");
		until(() -> texts().contains("0个香蕉/50个桃子"));
	}

	@Test
	public void aGiftTheServerRefusesLeavesTheBalanceAsItWas() throws Exception {
		signIn("r2");
		showPanel();
		until(() -> texts().contains("0个香蕉/100个桃子") && texts().contains("跑车"));
		// the panel believes in more bananas than the server holds
		panel.setBalances(100, 500);
		until(() -> texts().contains("500个香蕉/100个桃子"));
		// This gift passes the local banana check; the server refuses it, a toast shows, and the
		// balance stays 500/100.
		tapGift("跑车");
		until(() -> "赠送失败".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(texts().contains("500个香蕉/100个桃子"));
	}

	@Test
	public void withoutABalanceTheReloadButtonFetchesItAgain() throws Exception {
		// No one is signed in, so the balance fetch fails: the reload button, the money view's
		// third child, appears and no balance line is shown.
		showPanel();
		MoneyAndRechangeView money = (MoneyAndRechangeView) find(panel, MoneyAndRechangeView.class);
		View reload = money.getChildAt(2);
		until(() -> reload.getVisibility() == View.VISIBLE);
		assertTrue(filter(texts(), "个香蕉/").isEmpty());
		// After sign-in, reload fetches the balance and the button hides again.
		signIn("r3");
		reload.performClick();
		until(() -> texts().contains("0个香蕉/100个桃子"));
		assertFalse(reload.getVisibility() == View.VISIBLE);
	}

	@Test
	public void negativeCountsShowAsZero() {
		MoneyAndRechangeView money = new MoneyAndRechangeView(activity);
		// Child 1 is the balance text: -3 bananas show as 0, and 7 peaches stay 7.
		money.setBalance(-3, 7);
		assertEquals("0个香蕉/7个桃子", ((TextView) money.getChildAt(1)).getText().toString());
	}

	@Test
	public void giftsArePagedEightAPage() throws Exception {
		signIn("r4");
		// Mode 0 lists 9 gifts, which make one page of 8 and one of 1.
		showPanel(0);
		until(() -> texts().contains("鲜花"));
		ViewPager pages = (ViewPager) find(panel, ViewPager.class);
		assertEquals(2, pages.getAdapter().getCount());
		// the pager holds both pages, in either order
		List<Integer> sizes = new ArrayList<Integer>();
		// The pager's children are not kept in page order, so the sizes are sorted before
		// comparing.
		for (int i = 0; i < pages.getChildCount(); i++) {
			sizes.add(count(pages.getChildAt(i), GiftItemView.class));
		}
		java.util.Collections.sort(sizes);
		assertEquals(Arrays.asList(1, 8), sizes);

		List<Integer> gifts = new ArrayList<Integer>();
		for (int i = 0; i < 17; i++) {
			gifts.add(i);
		}
		// 17 gifts make 3 pages of 8, 8 and 1; nextPage then returns null, and an empty list has 0
		// pages.
		GiftPager pager = new GiftPager(gifts);
		assertEquals(3, pager.getPageCount());
		assertEquals(gifts.subList(0, 8), pager.nextPage());
		assertEquals(gifts.subList(8, 16), pager.nextPage());
		assertEquals(gifts.subList(16, 17), pager.nextPage());
		assertNull(pager.nextPage());
		assertEquals(0, new GiftPager(new ArrayList<Integer>()).getPageCount());
	}

	private static List<String> filter(List<String> texts, String part) {
		List<String> out = new ArrayList<String>();
		for (String t : texts) {
			if (t.contains(part)) {
				out.add(t);
			}
		}
		return out;
	}

	private static int count(View v, Class<?> cls) {
		// Counts v itself and every descendant that is an instance of cls.
		int n = cls.isInstance(v) ? 1 : 0;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				n += count(((ViewGroup) v).getChildAt(i), cls);
			}
		}
		return n;
	}

	/**
	 * First view of the class, depth-first, v included; null if none.
	 */
	private static View find(View v, Class<?> cls) {
		if (cls.isInstance(v)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), cls);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
