/*
 * Drives the live-video float pages through GameHost: each test starts the game, inits WukongSdk
 * on its activity and usually opens the home float, then checks pages by their view classes and
 * shown texts. A page is found by scanning the host's windows for a root of a given class and then
 * searching its visible views depth first. The server address is read from the server.wukong
 * system property, which the failed-load test points at a failing path for one call. @After
 * releases the SDK so the next test inits it afresh.
 */
package com.qihoo.gamecenter.sdk.wukong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.wukong.cloud.CloudControl;
import com.qihoo.gamecenter.sdk.wukong.gamechannel.GameChannelVideoListView;
import com.qihoo.gamecenter.sdk.wukong.gamechannel.TitleView;
import com.qihoo.gamecenter.sdk.wukong.gamechannel.VideoThumbnailView;
import com.qihoo.gamecenter.sdk.wukong.gamevideo.defaultmode.DefaultModeCtrlView;
import com.qihoo.gamecenter.sdk.wukong.gamevideo.defaultmode.DefaultModeGameVideoView;
import com.qihoo.gamecenter.sdk.wukong.home.HomeView;
import com.qihoo.gamecenter.sdk.wukong.ptr.external.RefreshableMyListView;
import com.qihoo.gamecenter.sdk.wukong.userprofile.UserProfileView;
import com.qihoo.gamecenter.sdk.wukong.util.ToastHelper;

import launcher.GameHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.Predicate;

import standin.WukongRoutes;

/** The live-video float pages, from the game's start, the SDK's init and the float icon's call. */
@RunWith(RobolectricTestRunner.class)
public class WukongSdkTest {
	private final GameHost host = new GameHost();
	private Activity activity;

	private void start() throws Exception {
		activity = host.start();
		// init must answer true before any float can be shown.
		assertTrue(WukongSdk.init(activity));
	}

	@After
	public void release() {
		WukongSdk.release();
	}

	/**
	 * The first window root of the class, or null, which closeHidesTheHome asserts.
	 */
	private <T extends View> T window(Class<T> cls) throws Exception {
		for (View root : host.windows()) {
			if (cls.isInstance(root)) {
				return cls.cast(root);
			}
		}
		return null;
	}

	/** The first shown view (depth first) that passes the test. */
	private static View find(View v, Predicate<View> test) {
		// A hidden or gone view ends the search of its whole subtree, so views on hidden pages are
		// never found.
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (test.test(v)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View t = find(((ViewGroup) v).getChildAt(i), test);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	private static <T> T find(View v, Class<T> cls) {
		// The cast of a miss is null, so null is answered.
		return cls.cast(find(v, view -> cls.isInstance(view)));
	}

	private static View find(View v, String text) {
		return find(v, view -> view instanceof TextView && text.equals(((TextView) view).getText().toString()));
	}

	/** A finger's drag on the view, from (x, y0) to (x, y1) in ten moves. */
	private static void drag(View v, float x, float y0, float y1) {
		// All events share the down time t, with moves 10 ms apart and the up at t + 200; e.g. y0
		// 10 and y1 300 move 29 per step and reach 300 on the tenth move.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y1, 0));
	}

	private HomeView showHome() throws Exception {
		start();
		assertTrue(WukongSdk.showHomeFloat());
		// A room title being shown proves that the home's list has loaded before the view is
		// returned.
		host.awaitShown("hot房间1");
		return window(HomeView.class);
	}

	@Test
	public void initFetchesAndStoresTheCloudSettings() throws Exception {
		start();
		Context ctx = activity.getApplicationContext();
		// Waits for s3's ad package name to be stored, then reads the other stored values.
		host.await(() -> CloudControl.getAdPName(ctx, "s3").length() > 0);
		assertEquals("1", CloudControl.getAdOpen(ctx, "s1"));
		assertEquals("下载客户端看更多直播", CloudControl.getAdText(ctx, "s2"));
		assertEquals(System.getProperty("server.wukong") + "/download/live.apk", CloudControl.getAdUrl(ctx, "s2"));
		// The stored gap between server and local time is under 5 in either direction.
		assertTrue(Math.abs(CloudControl.getServerTimeGap(ctx)) < 5);
		// The image pack named by the settings is unpacked where the gift icons are read.
		File icon = new File(ToastHelper.getStoragePath(ctx), "gift/gift_01.png");
		host.await(() -> icon.length() > 0);
	}

	@Test
	public void homeShowsTheBannerAndTheCategoriesAndScrollsTheBanner() throws Exception {
		HomeView home = showHome();
		host.awaitShown("直播", "推荐直播1", "热门", "更多", "主播hot-2");
		ViewPager pager = find(home, ViewPager.class);
		int page = pager.getCurrentItem();
		// by itself after five seconds (the title follows once the scroll settles in the host's frames)
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		host.awaitShown("推荐直播2");
		assertEquals(page + 1, pager.getCurrentItem());
		// and by a finger's swipe
		host.drag("ViewPager", 0, -250, 0);
		host.awaitShown("直播活动");
		assertEquals(page + 2, pager.getCurrentItem());
	}

	@Test
	public void pullToRefreshReloadsTheHome() throws Exception {
		HomeView home = showHome();
		RefreshableMyListView list = find(home, RefreshableMyListView.class);
		Object adapter = ((ListView) list.getRefreshableView()).getAdapter();
		// Pulling down from y 10 to 300 starts the refresh, which shows the refreshing text.
		drag(list, 100, 10, 300);
		assertTrue(list.isRefreshing());
		assertTrue(host.screenTexts().contains("正在刷新..."));
		host.await(() -> !list.isRefreshing());
		// A finished refresh leaves a new adapter in the list.
		assertNotSame(adapter, ((ListView) list.getRefreshableView()).getAdapter());
	}

	@Test
	public void failedLoadShowsTheReloadViewAndRetryLoads() throws Exception {
		start();
		String base = System.getProperty("server.wukong");
		// Only the first load uses the failing path; the finally restores the address so the retry
		// below reaches the working one.
		System.setProperty("server.wukong", base + "/down");
		try {
			WukongSdk.showHomeFloat();
			host.awaitShown("请求失败，点击重试！");
			// The failed load also toasts the network-settings text.
			assertEquals("无法连接到网络，请检查您的手机网络设置!", ShadowToast.getTextOfLatestToast());
		} finally {
			System.setProperty("server.wukong", base);
		}
		host.click("请求失败，点击重试！");
		host.awaitShown("hot房间1");
		assertFalse(host.screenTexts().contains("请求失败，点击重试！"));
	}

	@Test
	public void closeHidesTheHome() throws Exception {
		HomeView home = showHome();
		// The close button (an image, without text) is the page's last child.
		home.getChildAt(home.getChildCount() - 1).performClick();
		// One pump lets the close take effect before the windows are scanned.
		host.pump();
		assertEquals(null, window(HomeView.class));
	}

	@Test
	public void moreOpensTheChannelListTenAPageWhileItHasMore() throws Exception {
		showHome();
		host.click("更多");
		GameChannelVideoListView channel = window(GameChannelVideoListView.class);
		ListView list = find(channel, ListView.class);
		// Two rooms a row, and the footer row while there is more.
		host.await(() -> list.getCount() == 5 + 1);
		host.awaitShown("hot房间1");
		// The home is hidden, not removed, while the channel list is shown.
		assertEquals(View.GONE, window(HomeView.class).getVisibility());
		drag(list, 100, list.getHeight() - 10, 10);
		// Each upward drag from the list's bottom loads ten more rooms: 20 rooms make 10 rows of
		// two, plus the footer.
		host.await(() -> list.getCount() == 10 + 1);
		// Scrolling on to the end: 23 rooms, the third page is short, and the footer goes.
		for (int i = 0; i < 5; i++) {
			drag(list, 100, list.getHeight() - 10, 10);
			host.pump();
		}
		// 23 rooms in rows of two make 12 rows, the last holding one room, and no footer.
		host.await(() -> list.getCount() == 12);
		host.awaitShown("hot房间23");
	}

	@Test
	public void draggingAFloatWindowMovesIt() throws Exception {
		HomeView home = showHome();
		WindowManager.LayoutParams before = (WindowManager.LayoutParams) home.getLayoutParams();
		int y = before.y;
		// On the page's title, which takes no touches itself.
		drag(home, 100, 20, 60);
		// y follows the finger exactly: a drag from 20 to 60 moves the window by 40.
		assertEquals(y + 40, ((WindowManager.LayoutParams) home.getLayoutParams()).y);
	}

	@Test
	public void aFloatWindowShownAgainIsDraggedFromWhereItIs() throws Exception {
		HomeView home = showHome();
		drag(home, 100, 20, 60);
		// The y left by the first drag is the base for the second.
		int y = ((WindowManager.LayoutParams) home.getLayoutParams()).y;
		// "more" hides the home; the channel's back shows it again
		host.click("更多");
		// The first child of the channel's title is its back button.
		find(window(GameChannelVideoListView.class), TitleView.class).getChildAt(0).performClick();
		host.pump();
		assertEquals(View.VISIBLE, home.getVisibility());
		drag(home, 100, 20, 40);
		// The second drag of 20 starts from the moved y, not from the y the home had when first
		// shown.
		assertEquals(y + 20, ((WindowManager.LayoutParams) home.getLayoutParams()).y);
	}

	@Test
	public void authorHeadOpensTheHostsProfileToFollowUnfollowAndReport() throws Exception {
		HomeView home = showHome();
		// The room's cell: the thumbnail around its title.
		View room = find(home, "hot房间1");
		// Walks up from the title text to its VideoThumbnailView, the cell that takes the click.
		while (!(room instanceof VideoThumbnailView)) {
			room = (View) room.getParent();
		}
		room.performClick();
		host.pump();
		DefaultModeCtrlView ctrl = find(window(DefaultModeGameVideoView.class), DefaultModeCtrlView.class);
		// authorLayout is private to DefaultModeCtrlView, so it is reached by reflection to be
		// clicked.
		Field author = DefaultModeCtrlView.class.getDeclaredField("authorLayout");
		author.setAccessible(true);
		((View) author.get(ctrl)).performClick();
		host.awaitShown("每晚八点开播 hot-1", "查看资料", "主播hot-1", "粉丝：1.2万", "关注");
		host.click("关注");
		host.awaitShown("已关注");
		assertTrue(WukongRoutes.isFollowed("hot-1"));
		host.click("已关注");
		// Unfollowing needs the dialog's confirm before the follow label comes back.
		host.click("确定");
		host.awaitShown("关注");
		assertFalse(WukongRoutes.isFollowed("hot-1"));
		UserProfileView profile = window(UserProfileView.class);
		// The third child of the profile's title opens the menu that holds the report item.
		find(profile, TitleView.class).getChildAt(2).performClick();
		host.click("举报");
		host.await(() -> "举报成功！".equals(ShadowToast.getTextOfLatestToast()));
		// The report is recorded as room-hot-1, the room of host hot-1.
		assertTrue(WukongRoutes.reported.contains("room-hot-1"));
	}
}
