/*
 * Drives the live room end to end through a GameHost: each test signs a viewer in, opens the home
 * float, taps a hot room and then works on the DefaultModeGameVideoView window it finds.
 * Interaction goes through visible texts and clicks on the host, which is pumped after each tap.
 * Checks read the window list, shadowed audio focus, shadowed media and dialogs, and chat lines
 * posted to the wukong server as another viewer.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.defaultmode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.account.LoginSession;
import com.qihoo.gamecenter.sdk.common.http.HttpClient2;
import com.qihoo.gamecenter.sdk.wukong.WukongSdk;
import com.qihoo.gamecenter.sdk.wukong.gamevideo.defaultmode.DefaultModeGameVideoView.ModeType;
import com.qihoo.gamecenter.sdk.wukong.gamevideo.gift.subview.GiftItemView;
import com.qihoo.gamecenter.sdk.wukong.pay.PayLauncher;

import launcher.GameHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

import standin.AccessTokens;
import standin.ChatServer;

/** The live room, from the game's start, the float icon's home page and a tap on a room. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {
	private final GameHost host = new GameHost();
	private Activity activity;

	@After
	public void release() {
		WukongSdk.release();
		LoginSession.reset();
	}

	/** Signs the viewer in, opens the home float and taps the first hot room. */
	private DefaultModeGameVideoView openRoom(String viewer) throws Exception {
		activity = host.start();
		LoginSession.setUserId(viewer);
		// The token carries the display name 观众 plus the id, which is the name chat lines show,
		// such as 观众c1.
		LoginSession.setAccessToken(AccessTokens.issue(viewer, "观众" + viewer));
		assertTrue(WukongSdk.init(activity));
		assertTrue(WukongSdk.showHomeFloat());
		host.awaitShown("hot房间1");
		host.click("hot房间1");
		// The room opens as its own window, so the wait ends once one of the host's windows is
		// that view.
		host.await(() -> window(DefaultModeGameVideoView.class) != null);
		return window(DefaultModeGameVideoView.class);
	}

	/**
	 * Returns the first top-level window root of the given type, or null when none is open.
	 */
	private <T extends View> T window(Class<T> cls) throws Exception {
		for (View root : host.windows()) {
			if (cls.isInstance(root)) {
				return cls.cast(root);
			}
		}
		return null;
	}

	/**
	 * Depth-first search that tests a view before its children and returns the first match, or
	 * null.
	 */
	private static View find(View v, java.util.function.Predicate<View> which) {
		if (which.test(v)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), which);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Fails when the view has no click listener, then pumps the host so the click's effects are
	 * visible.
	 */
	private void tap(View v) throws Exception {
		assertTrue(v.performClick());
		host.pump();
	}

	@Test
	public void theRoomPlaysAfterTheMobileDataPromptSwitchesModesAndGivesTheAudioBack() throws Exception {
		DefaultModeGameVideoView room = openRoom("v1");
		// the host can play the room's stream
		String stream = System.getProperty("server.wukong") + "/live/room-hot-1.flv";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(600000, 0));
		host.awaitShown("当前为非wifi网络，继续观看会消耗手机流量。", "主播hot-1");
		host.click("继续观看");
		// Playing means neither the loading nor the preparing text is still shown.
		host.await(() -> !host.screenTexts().contains("加载中...") && !host.screenTexts().contains("准备中..."));
		assertFalse(host.screenTexts().contains("加载失败\n点击刷新"));
		assertFalse(host.screenTexts().contains("继续观看"));

		ShadowAudioManager audio = shadowOf((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE));
		assertEquals(AudioManager.AUDIOFOCUS_GAIN, audio.getLastAudioFocusRequest().durationHint);
		assertEquals(AudioManager.STREAM_MUSIC, audio.getLastAudioFocusRequest().streamType);

		// Simple mode shows the close button and adds the top bar as a separate window.
		tap(find(room.ctrlView, v -> room.ctrlView.isSimpleModeButton(v)));
		assertEquals(ModeType.Type_Mode_Simple, room.getCurrentMode());
		assertTrue(room.closeView.getVisibility() == View.VISIBLE);
		assertTrue(host.windows().contains(room.topBarView));
		// Kept to check that closing back to default mode widens the window.
		int simpleWidth = ((WindowManager.LayoutParams) room.getLayoutParams()).width;
		tap(room.closeView);
		assertEquals(ModeType.Type_Mode_Default, room.getCurrentMode());
		assertFalse(host.windows().contains(room.topBarView));
		assertTrue(((WindowManager.LayoutParams) room.getLayoutParams()).width > simpleWidth);

		// Full screen hides the chat room, and its return button brings it back.
		tap(find(room.ctrlView, v -> room.ctrlView.isFullscreenButton(v)));
		assertEquals(ModeType.Type_Mode_FullScreen, room.getCurrentMode());
		assertEquals(View.VISIBLE, room.fullScreenView.getVisibility());
		assertEquals(View.GONE, room.chatRoomView.getVisibility());
		tap(find(room.fullScreenView, v -> room.fullScreenView.isReturnButton(v)));
		assertEquals(ModeType.Type_Mode_Default, room.getCurrentMode());
		assertEquals(View.VISIBLE, room.chatRoomView.getVisibility());

		// Read before leaving so the abandoned listener can be matched with the one that took
		// focus.
		AudioManager.OnAudioFocusChangeListener focus = audio.getLastAudioFocusRequest().listener;
		tap(find(room.ctrlView, v -> room.ctrlView.isBackButton(v)));
		assertNull(window(DefaultModeGameVideoView.class));
		assertSame(focus, audio.getLastAbandonedAudioFocusListener());
	}

	@Test
	public void aVideoThatFailedLoadsAgainWhenItsAudioComesBack() throws Exception {
		// No media info is registered for this stream, so loading after the prompt ends in the
		// failure text.
		openRoom("a1");
		host.awaitShown("当前为非wifi网络，继续观看会消耗手机流量。");
		host.click("继续观看");
		host.awaitShown("加载失败\n点击刷新");
		ShadowAudioManager audio = shadowOf((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE));
		// Regaining focus after a failure starts loading again and replaces the failure text.
		audio.getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
		assertTrue(host.screenTexts().contains("加载中..."));
		assertFalse(host.screenTexts().contains("加载失败\n点击刷新"));
	}

	/** Another viewer's chat line, posted to the room's server as that viewer's app does. */
	private void postAsOtherViewer(String user, String line) throws Exception {
		String token = AccessTokens.issue(user, "观众" + user);
		String body = "roomid=room-hot-1&content=" + java.net.URLEncoder.encode(line, "UTF-8") + "&access_token=" + token;
		// Passes only when the server's JSON reply carries errno 0.
		assertTrue(HttpClient2.getInstance(activity).post(body, System.getProperty("server.wukong") + "/chat/msg/send?").contains("\"errno\":0"));
	}

	@Test
	public void theChatRoomShowsLinesSendsOneThatComesBackAndReconnects() throws Exception {
		DefaultModeGameVideoView room = openRoom("c1");
		host.awaitShown("已连接聊天室");
		postAsOtherViewer("c2", "主播好");
		host.awaitShown("观众c2：主播好");

		host.click("快来发弹幕吐槽～");
		InputDialog input = (InputDialog) ShadowDialog.getLatestDialog();
		// The send button is taken as the third child of the input field's parent.
		View send = ((ViewGroup) input.inputField.getParent()).getChildAt(2);
		// an empty line is not sent and the dialog stays
		tap(send);
		assertTrue(input.isShowing());
		// sending stays false, so no request was started.
		assertFalse(input.sending);
		input.inputField.setText("大家好");
		tap(send);
		// The line is shown only once it comes back from the chat room under the sender's own
		// name, after which the dialog closes and its field is cleared.
		host.awaitShown("观众c1：大家好");
		assertFalse(input.isShowing());
		assertEquals("", input.inputField.getText().toString());

		// the server drops the connection; the video's reload connects the chat again
		ChatServer.disconnect("c1");
		host.awaitShown("聊天室连接已断开");
		// The reload brings the mobile data prompt back, and with no media info the video fails
		// again; tapping the failure text retries.
		host.click("继续观看");
		host.awaitShown("加载失败\n点击刷新");
		host.click("加载失败\n点击刷新");
		// Reconnection counts only if the connected notice appears at or after the first
		// disconnect notice, not the one from the initial join.
		host.await(() -> {
			List<String> texts = host.screenTexts();
			int lost = texts.indexOf("聊天室连接已断开");
			return lost >= 0 && texts.subList(lost, texts.size()).contains("已连接聊天室");
		});
		postAsOtherViewer("c2", "回来了");
		host.awaitShown("观众c2：回来了");
	}

	@Test
	public void danmuShowsTheRoomsLinesOverTheFullScreenVideo() throws Exception {
		DefaultModeGameVideoView room = openRoom("d1");
		host.awaitShown("已连接聊天室");
		tap(find(room.ctrlView, v -> room.ctrlView.isFullscreenButton(v)));
		DanMuView danmu = (DanMuView) find(room.fullScreenView, v -> v instanceof DanMuView);
		// each line is on the screen only while it crosses it
		List<String> crossed = new java.util.ArrayList<String>();
		// Additions to the layer are recorded as they happen instead of searched for later.
		danmu.danMuLayer.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			@Override
			public void onChildViewAdded(View parent, View child) {
				crossed.add(((TextView) child).getText().toString());
			}

			@Override
			public void onChildViewRemoved(View parent, View child) {
			}
		});
		postAsOtherViewer("d2", "前方高能");
		host.await(() -> crossed.contains("前方高能"));
		assertTrue(room.fullScreenView.isShown());
	}

	/** Taps the icon above the gift's name. */
	private void tapGift(DefaultModeGameVideoView room, String name) throws Exception {
		// A gift item holds its icon as child 0 and its name label as child 1.
		View item = find(room.giftView, v -> v instanceof GiftItemView && name.equals(((TextView) ((ViewGroup) v).getChildAt(1)).getText().toString()));
		tap(((ViewGroup) item).getChildAt(0));
	}

	@Test
	public void theGiftPanelSendsWithinTheBalanceAndOffersRechargeBeyondIt() throws Exception {
		DefaultModeGameVideoView room = openRoom("g1");
		host.awaitShown("已连接聊天室");
		// The gift panel opens from the chat room's first clickable image.
		tap(find(room.chatRoomView, v -> v instanceof ImageView && v.hasOnClickListeners()));
		host.awaitShown("0个香蕉/100个桃子", "鲜花", "x10", "跑车", "100个香蕉", "飞船");

		// Sending the flower takes the peach balance from 100 to 90 and posts a gift line in the
		// chat.
		tapGift(room, "鲜花");
		host.awaitShown("0个香蕉/90个桃子");
		host.awaitShown("观众g1 送出 10个桃子");

		// The sports car exceeds the balance, so the low-balance prompt appears and its recharge
		// button opens a ContainerActivity carrying PayLauncher's function code.
		tapGift(room, "跑车");
		host.awaitShown("当前余额不足，充值才能继续送礼物哦~");
		host.click("充值");
		host.await(() -> host.activities.get(host.activities.size() - 1) instanceof ContainerActivity);
		assertEquals(PayLauncher.FUNCTION_CODE, host.activities.get(host.activities.size() - 1).getIntent().getIntExtra("function_code", 0));
	}
}
