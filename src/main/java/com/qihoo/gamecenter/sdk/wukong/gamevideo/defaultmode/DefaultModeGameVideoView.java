/*
 * Runs a live game stream inside a floating player, with a chat room and a gift panel, and
 * switches it between default, full-screen and simple layouts. The constructor reads the room from
 * the channel message and builds the child views. It then connects the chat room and fetches live
 * info. A good result either plays at once or first asks before using mobile data. Playback
 * registers a network receiver, audio focus and activity lifecycle hooks, and release undoes them.
 * Every attach or detach of the dialog, top bar and folded view is handed to a host
 * LayoutCallback. A static flag remembers mobile-data consent across instances.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.defaultmode;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qihoo.gamecenter.sdk.common.account.LoginSession;
import com.qihoo.gamecenter.sdk.common.stat.EventTracker;
import com.qihoo.gamecenter.sdk.common.util.DensityUtil;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LoginLauncher;
import com.qihoo.gamecenter.sdk.wukong.FloatShowType;
import com.qihoo.gamecenter.sdk.wukong.chat.ChatManager;
import com.qihoo.gamecenter.sdk.wukong.dialogview.ConfirmDialogView2;
import com.qihoo.gamecenter.sdk.wukong.floatview.FloatMessage;
import com.qihoo.gamecenter.sdk.wukong.floatview.FloatViewCallback;
import com.qihoo.gamecenter.sdk.wukong.gamechannel.GameChannelItem;
import com.qihoo.gamecenter.sdk.wukong.gamevideo.defaultmode.chatroom.ChatRoomView;
import com.qihoo.gamecenter.sdk.wukong.gamevideo.gift.GiftDataManager;
import com.qihoo.gamecenter.sdk.wukong.gamevideo.gift.RechargeHelper;
import com.qihoo.gamecenter.sdk.wukong.gamevideo.gift.SendGiftManager;
import com.qihoo.gamecenter.sdk.wukong.gamevideo.gift.SendGiftView;
import com.qihoo.gamecenter.sdk.wukong.gamevideo.videoview.GameVideoView;
import com.qihoo.gamecenter.sdk.wukong.theme.ResourceLoader;
import com.qihoo.gamecenter.sdk.wukong.util.Logger;
import com.qihoo.gamecenter.sdk.wukong.util.PermissionChecker;

/**
 * Root FrameLayout. A vertical contentLayout holds the 150dp video area above a weighted chat
 * room. The gift panel and the close button are direct children of the root, so they draw over
 * that content.
 */
@SuppressLint("NewApi")
public class DefaultModeGameVideoView extends FrameLayout {
	GameVideoView videoView;
	DefaultModeCtrlView ctrlView;
	FullScreenTopBottomView fullScreenView;
	SimpleModeTopBarView topBarView;
	private ConfirmDialogView2 confirmDialog;
	
	ChatRoomView chatRoomView;
	SendGiftView giftView;
	/**
	 * Copied from LiveInfo.transverse each time a stream loads; read back only through
	 * isHasMobilePrompt.
	 */
	boolean hasMobilePrompt;

	/**
	 * Non-null only after registration; register first drops any earlier receiver, so repeated
	 * plays do not stack receivers.
	 */
	private BroadcastReceiver wifiReceiver = null;
	/**
	 * Held so abandonAudioFocus2 can give up focus with the same listener object that requested
	 * it.
	 */
	private AudioManager.OnAudioFocusChangeListener audioFocusListener = null;
	/**
	 * Non-null while registered on the application; registerLifecycleCallbacks replaces any
	 * previous instance.
	 */
	private Application.ActivityLifecycleCallbacks lifecycleCallbacks = null;
	/**
	 * Set by the host; every use checks for null. Until setLayoutCallback is called, dialogs, the
	 * top bar and mode changes are never attached or reported.
	 */
	private LayoutCallback layoutCallback;
	
	
	/**
	 * Room id and host id taken from the channel item by readChannelInfo; both stay null when the
	 * message carries no GameChannelItem.
	 */
	private String gameId;
	private String authorId;

	FloatViewCallback playerCallback;
	/**
	 * Its callback view is hidden while this player is open and made visible again by exitVideo.
	 * Its data, when a GameChannelItem, supplies the room.
	 */
	private FloatMessage channelHolder;
	
	/**
	 * Created once in initViews and only ever passed to onViewRemoved here. Its unfold button
	 * reaches enterSimpleMode through clickListener.
	 */
	FoldedModeView foldedView;
	
	private LinearLayout contentLayout;
	private RelativeLayout videoContainer;
	ImageView closeView;
	/**
	 * True while the overlay bars are hidden. toggleControls passes it to setControlsVisible, so
	 * each tap flips the current state.
	 */
	boolean controlsHidden = false;
	/**
	 * The pending auto-hide task, kept so it can be cancelled before a new one is posted; at most
	 * one stays queued.
	 */
	Runnable hideRunnable = null;
	/**
	 * Bound to the main looper, so the delayed hide runs on the UI thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Set last in release. The fetch callbacks check it, so a response that arrives after teardown
	 * changes nothing.
	 */
	boolean destroyed = false;
	/**
	 * Starts in default mode and is updated by the three mode-switch methods.
	 */
	ModeType currentMode = ModeType.Type_Mode_Default;
	/**
	 * The hosting activity; the lifecycle callbacks compare against it so they react only to this
	 * activity's events.
	 */
	Activity activity;
	
	//用户确认使用移动网络继续观看后，在本次播放周期内不再提示
	static boolean mobileDataAllowed = false;
	
	/**
	 * clickListener and handler are field initializers, so they are already set when initViews
	 * passes them to child views.
	 */
	public DefaultModeGameVideoView(Activity activity, FloatViewCallback playerCallback, FloatMessage channelHolder) {
		super(activity);
		this.activity = activity;
		this.playerCallback = playerCallback;
		this.channelHolder = channelHolder;
		initViews(activity);
	}
	
	/**
	 * The flag is static and shared by every instance. Clearing it makes the next stream on mobile
	 * data ask again.
	 */
	public static void resetMobileDataAllowed() {
		mobileDataAllowed = false;
	}
	
	private void initViews(Context context) {
		// Must run first, because createVideoLayout and createGiftView pass gameId and authorId
		// into their child views.
		readChannelInfo();
		
		setBackgroundColor(Color.TRANSPARENT);

		//主内容区
		contentLayout = new LinearLayout(context);
		LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		contentLayout.setLayoutParams(layoutParams);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		// restoreDefaultMode reapplies the same background after full-screen and simple mode
		// replace it with a transparent drawable.
		ResourceLoader.getInstance(context).setBackgroundRes(contentLayout, 12583765);
		addView(contentLayout);

		//视频区
		View videoLayout = createVideoLayout(context);
		contentLayout.addView(videoLayout);

		// 送礼赠卡
		View giftPanel = createGiftView();
		// Added to the root rather than contentLayout, so its bottom gravity and margins place it
		// over the content instead of taking layout space.
		addView(giftPanel);

		// Chat room controller. onClose hides the gift panel. onToggle shows or hides it only when
		// the permission check passes, and logs a click event only when the panel is being opened.
		chatRoomView = new ChatRoomView(context, gameId, new DefaultModeController() {
			@Override
			public void onClose() {
				if (giftView != null) {
					giftView.setVisibility(GONE);
				}
			}
			
			@Override
			public void onToggle(boolean opened) {
				if (PermissionChecker.checkPermission(getContext())) {
					if (giftView != null) {
						if (giftView.getVisibility() == GONE) {
							EventTracker.onEvent(getContext(), "360sdk_wukong_default_mode_gift_btn_click");
						}
						giftView.setVisibility(giftView.getVisibility() == VISIBLE ? GONE : VISIBLE);
					}
				}
			}
		});
		// Height 0 with weight 1 lets the chat room take all height left below the fixed 150dp
		// video area.
		LinearLayout.LayoutParams chatRoomLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
		chatRoomLP.weight = 1;
		chatRoomView.setLayoutParams(chatRoomLP);
		contentLayout.addView(chatRoomView);
		
		//精简模式关闭按钮
		View closeView = createCloseView(context);
		addView(closeView);

		// 狭小模式界面
		foldedView = new FoldedModeView(context);
		foldedView.setUnFoldClickListener(clickListener);
		
		// Hides the channel entry while playing. applyChannelInfo needs ctrlView and
		// fullScreenView, which createVideoLayout built above.
		if (channelHolder != null) {
			channelHolder.callback.setVisibility(View.GONE);
			if (channelHolder.data instanceof GameChannelItem) {
				applyChannelInfo((GameChannelItem) channelHolder.data);
			}
		}

		// The chat connection starts here in the constructor, independently of the video info
		// fetch.
		ChatManager.getInstance().connectRoom(context, gameId, LoginSession.getUserId());
	}
	
	private void readChannelInfo() {
		if (channelHolder != null && channelHolder.data != null && channelHolder.data instanceof GameChannelItem) {
			gameId = ((GameChannelItem) channelHolder.data).roomId;
			authorId = ((GameChannelItem) channelHolder.data).hostQid;
		}
	}
	
	private void applyChannelInfo(GameChannelItem data) {
		if (data != null) {
			// Fills the controls from the channel item first; a successful loadVideoInfo later
			// overwrites them with live data.
			ctrlView.setData(data.title, data.personNum, data.nickname, data.avatar);
			fullScreenView.setTitle(data.title);
			loadVideoInfo(getContext(), data.roomId);
		}
	}

	/**
	 * Shows a loading message and fetches live info for the room, then picks one outcome: a
	 * tap-to-reload error, a mobile-data confirmation, or playback. Parsed info whose videoStatus
	 * is not "2" gives the host-absent message. Status "2" with an empty FLV URL gives a load
	 * error. Null or unparsed info gives a failure message with its error code and also marks the
	 * chat connection for retry. For example, null info yields "加载失败\n点击刷新()" with needReconnect
	 * true.
	 */
	private void loadVideoInfo(final Context context, final String roomId) {
		videoView.showMessage("加载中...");
		LiveInfoFetcher.fetchliveInfo(context, roomId, new LiveInfoCallback() {
			@Override
			public void onLiveInfoFetched(final LiveInfo liveInfo) {
				// The fetch callback may arrive after release; destroyed stops it from touching
				// released views.
				if (!destroyed) {
					String errorMsg = null;
					// A single-element array so the value assigned below can be read by the reload
					// listener, which may only capture final locals.
					final boolean[] needReconnect = new boolean[1];
					needReconnect[0] = false;
					if (liveInfo != null && liveInfo.isParsed()) {
						if (!"2".equals(liveInfo.videoStatus)) {
							errorMsg = "主播不在\n稍后再试";
						} else {
							if (!TextUtils.isEmpty(liveInfo.streamUrlFlv)) {
							} else {
								errorMsg = "加载错误\n点击刷新";
							}
						}
					} else {
						errorMsg = "加载失败\n点击刷新(" + (liveInfo != null ? liveInfo.getErrorCode() : "") + ")";
						needReconnect[0] = true;
					}
					if (!TextUtils.isEmpty(errorMsg)) {
						videoView.showReload(errorMsg, new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Reload repeats the whole fetch for the same room, so the same
								// outcome rules apply again.
								loadVideoInfo(context, roomId);
								if (needReconnect[0]) {
									ChatManager.getInstance().retryConnect(getContext(), roomId, LoginSession.getUserId());
								}
							}
						});
					} else {
						if (ctrlView != null) {
							ctrlView.setData(liveInfo.roomName, liveInfo.personNum, liveInfo.hostName, liveInfo.hostAvatar);
						}
						fullScreenView.setTitle(liveInfo.roomName);
						hasMobilePrompt = liveInfo.transverse;
						// Asks only on a mobile network when the user has not yet allowed mobile
						// data; otherwise plays at once.
						if (PermissionChecker.isMobileNetwork(context) && !mobileDataAllowed) {
							EventTracker.onEvent(context, "360sdk_wukong_network_confirm_show");
							showConfirmDialog(context, "当前为非wifi网络，继续观看会消耗手机流量。", "继续观看", "取消", new ConfirmDialogView2.Listener() {
								@Override
								public void onCancel() {
									EventTracker.onEvent(context, "360sdk_wukong_network_confirm_cancel_click");
									exitVideo();
								}
								
								@Override
								public void onConfirm() {
									EventTracker.onEvent(context, "360sdk_wukong_network_confirm_confirm_click");
									// Set before playVideo so that playVideo skips registering the
									// network receiver.
									mobileDataAllowed = true;
									dismissConfirmDialog();
									playVideo(context, liveInfo);
								}
							});
						} else {
							playVideo(context, liveInfo);
						}
					}
				}
			}
			
		});
	}
	
	/**
	 * Replaces any open dialog, then hands the new one to the host through onDialogShown. Without
	 * a layoutCallback the dialog is built but never shown.
	 */
	final void showConfirmDialog(Context context, String text, String leftBtnText, String rightBtnText, ConfirmDialogView2.Listener listener) {
		if (confirmDialog != null) {
			dismissConfirmDialog();
		}

		confirmDialog = new ConfirmDialogView2(context);
		confirmDialog.setListener(listener);
		confirmDialog.setContent(text, leftBtnText, rightBtnText);
		
		if (layoutCallback != null) {
			layoutCallback.onDialogShown(confirmDialog);
		}
	}
	
	/**
	 * Registers watchers before the stream starts. The network receiver is registered only while
	 * mobile data is not yet allowed; audio focus and lifecycle hooks always are. Each register
	 * method first undoes an earlier registration, so calling this again does not stack them.
	 */
	private void playVideo(Context context, LiveInfo liveInfo) {
		if (!mobileDataAllowed) {
			registerWifiReceiver(context);
		}
		
		requestAudioFocus2(context);
		
		registerLifecycleCallbacks();
		
		String videourl = liveInfo.streamUrlFlv;
		Logger.debug("DefaultModeGameVideoView", "videourl: ", videourl);
		videoView.setVideoPath(videourl);
	}
	
	/**
	 * Stacks the video, the default-mode controls and the hidden full-screen bars in one 150dp
	 * RelativeLayout; later children draw on top. The layout is kept in videoContainer, whose
	 * height the mode switches change.
	 */
	private View createVideoLayout(Context context) {
		RelativeLayout layout = new RelativeLayout(context);
		layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 150)));

		videoView = new GameVideoView(context);
		videoView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		layout.addView(videoView);
		
		ctrlView = new DefaultModeCtrlView(context);
		ctrlView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		layout.addView(ctrlView);

		// Full-screen controller. Opening a popup cancels any pending auto-hide and pins both bar
		// sets visible. Closing it marks the controls hidden and starts a new 3-second timer,
		// which then calls setControlsVisible(false).
		fullScreenView = new FullScreenTopBottomView(context, clickListener, gameId, authorId, new DefaultModeController() {
			@Override
			public void onClose() {
			}
			
			@Override
			public void onToggle(boolean opened) {
				if (opened) {
					if (hideRunnable != null) {
						handler.removeCallbacks(hideRunnable);
						hideRunnable = null;
					}
					if (fullScreenView != null) {
						fullScreenView.setBarVisible(true);
					}
					if (ctrlView != null) {
						ctrlView.setBarMode(true);
					}
					controlsHidden = false;
				} else {
					controlsHidden = true;
					scheduleHideControls();
				}
			}
		});
		fullScreenView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		layout.addView(fullScreenView);
		fullScreenView.setVisibility(GONE);
		
		ctrlView.setBackClickListener(clickListener);
		ctrlView.setAuthorClickListener(clickListener);
		ctrlView.setSimpleModeClickListener(clickListener);
		ctrlView.setFullscreenModeClickListener(clickListener);
		
		// A tap on the spacer over the video toggles the overlay bars. Simple mode makes the
		// spacer unclickable, so taps there do nothing.
		videoView.getSpacerView().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleControls();
			}
		});
		
		videoView.setReloadViewClickListener(clickListener);
		
		// Shows the bars at start, which also schedules the first auto-hide 3 seconds later.
		setControlsVisible(true);
		videoContainer = layout;
		return videoContainer;
	}

	/**
	 * Applies one visibility to both bar sets and stores the opposite in controlsHidden. Showing
	 * also restarts the 3-second auto-hide, so bars shown by any path disappear unless shown
	 * again.
	 */
	private void setControlsVisible(boolean show) {
		if (fullScreenView != null) {
			fullScreenView.setBarVisible(show);
		}
		if (ctrlView != null) {
			ctrlView.setBarMode(show);
		}
		controlsHidden = !show;
		if (show) {
			scheduleHideControls();
		}
	}
	
	/**
	 * Builds an 18dp button pinned top-right. It stays hidden until simple mode shows it, and its
	 * clicks reach restoreDefaultMode through clickListener.
	 */
	private View createCloseView(Context context) {
		closeView = new ImageView(context);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtil.dpToPx(context, 18), DensityUtil.dpToPx(context, 18));
		params.gravity = Gravity.RIGHT | Gravity.TOP;
		closeView.setLayoutParams(params);
		closeView.setScaleType(ImageView.ScaleType.FIT_XY);
		ResourceLoader.getInstance(context).setImageRes(closeView, 4195176);
		closeView.setContentDescription("关闭");
		closeView.setVisibility(GONE);
		closeView.setOnClickListener(clickListener);
		return closeView;
	}

	/**
	 * Keeps the existing top bar only while it is still attached. A bar with no parent, such as
	 * one detached by hideTopBar, is released and replaced, and the new bar is handed to the host.
	 */
	private void ensureTopBar(Context context) {
		if (topBarView == null || topBarView.getParent() == null) {
			if (topBarView != null) {
				topBarView.release();
				topBarView = null;
			}
			topBarView = new SimpleModeTopBarView(context);
			topBarView.setBackClickListener(clickListener);
			if (layoutCallback != null) {
				layoutCallback.onTopBarAdded(topBarView);
			}
		}
	}
	
	/**
	 * One listener shared by every child button. The branches are tested in order and the first
	 * matching view wins. Most branches log an event before switching mode or acting.
	 */
	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (ctrlView != null && ctrlView.isBackButton(v)) {
				EventTracker.onEvent(getContext(), "360sdk_wukong_default_mode_back_click");
				exitVideo();
			} else if (ctrlView != null && ctrlView.isSimpleModeButton(v)) {
				EventTracker.onEvent(getContext(), "360sdk_wukong_default_mode_simple_click");
				enterSimpleMode();
			} else if (ctrlView != null && ctrlView.isFullscreenButton(v)) {
				EventTracker.onEvent(getContext(), "360sdk_wukong_default_mode_fullscreen_click");
				enterFullScreen();
			} else if (closeView == v) {
				EventTracker.onEvent(getContext(), "360sdk_wukong_simple_mode_video_close_click");
				restoreDefaultMode();
			} else if (fullScreenView != null && fullScreenView.isReturnButton(v)) {
				EventTracker.onEvent(getContext(), "360sdk_wukong_click_return_fullscreen_play");
				restoreDefaultMode();
			} else if (ctrlView != null && ctrlView.isAuthorLayout(v)) {
				EventTracker.onEvent(getContext(), "360sdk_wukong_default_mode_author_head_click");
				showAuthorProfile();
			} else if (topBarView != null && topBarView.isBackButton(v)) {
				toggleDanmu();
			} else if (foldedView != null && foldedView.isUnfoldButton(v)) {
				enterSimpleMode();
			} else if (videoView != null && videoView.isReloadButton(v)) {
				reloadVideo();
			}
		}
	};
	
	/**
	 * Pauses playback and asks before continuing on mobile data; once the user has allowed it, the
	 * method does nothing. Confirm records consent and resumes, and cancel closes the player.
	 */
	final void showMobileDataPrompt(final Context context) {
		if (!mobileDataAllowed) {
			videoView.pause();
			EventTracker.onEvent(context, "360sdk_wukong_network_confirm_show");
			showConfirmDialog(context, "当前为非wifi网络，继续观看会消耗手机流量。", "继续观看", "取消", new ConfirmDialogView2.Listener() {
				@Override
				public void onCancel() {
					EventTracker.onEvent(context, "360sdk_wukong_network_confirm_cancel_click");
					dismissConfirmDialog();
					exitVideo();
				}
				
				@Override
				public void onConfirm() {
					EventTracker.onEvent(context, "360sdk_wukong_network_confirm_confirm_click");
					mobileDataAllowed = true;
					dismissConfirmDialog();
					videoView.resume();
				}
			});
		}
	}
	
	/**
	 * Listens for wifi and connectivity broadcasts. Whenever the network is available and mobile,
	 * it queues showMobileDataPrompt with View.post. Registration errors are caught and logged.
	 */
	private void registerWifiReceiver(final Context context) {
		if (wifiReceiver != null) {
			unregisterWifiReceiver(context);
		}
		try {
			IntentFilter iFilter = new IntentFilter();
			iFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
			iFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
			iFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			wifiReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					Logger.debug("DefaultModeGameVideoView", "wifi state receive");
					if (intent != null) {
						final String action = intent.getAction();
						Logger.debug("DefaultModeGameVideoView", "wifi state receive action: ", action);
						boolean netWorkState = LoginLauncher.isNetworkAvailable(context);
						boolean isMobile = PermissionChecker.isMobileNetwork(context);
						Logger.debug("DefaultModeGameVideoView", "net: ", netWorkState, " mobile: ", isMobile);
						// The two values computed above are only logged; this condition queries
						// both checks again.
						if (LoginLauncher.isNetworkAvailable(context) && PermissionChecker.isMobileNetwork(context)) {
							post(new Runnable() {
								@Override
								public void run() {
									showMobileDataPrompt(getContext());
								}
							});
						}
					}
				}
			};
			context.registerReceiver(wifiReceiver, iFilter);
		} catch (Throwable e) {
			Logger.error("DefaultModeGameVideoView", "registerWifiStateReceiver error: ", e);
		}
	}
	
	/**
	 * Errors from unregistering are logged, and the field is still cleared so the next
	 * registration starts fresh.
	 */
	private void unregisterWifiReceiver(Context context) {
		if (wifiReceiver != null) {
			try {
				context.unregisterReceiver(wifiReceiver);
			} catch (Throwable e) {
				Logger.error("DefaultModeGameVideoView", "unregisterWifiStateReceiver error: ", e);
			}
			wifiReceiver = null;
		}
	}
	
	/**
	 * Replaces any earlier listener, then requests lasting focus for the music stream. The request
	 * result is only logged.
	 */
	private void requestAudioFocus2(Context context) {
		try {
			if (audioFocusListener != null) {
				abandonAudioFocus2(context);
			}
			
			audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
				@Override
				public void onAudioFocusChange(int focusChange) {
					Logger.debug("DefaultModeGameVideoView", "onAudioFocusChange: ", focusChange);
					try {
						// These values match AudioManager's focus constants. -1, a lasting loss,
						// pauses. -2, a transient loss, and -3, may duck, both mute without
						// pausing. 1, a gain, unmutes and resumes.
						if (-1 == focusChange) {
							videoView.pause();
						}  else if (-2 == focusChange || -3 == focusChange){
							videoView.setAudioEnabled(false);
						} else if (1 == focusChange) {
							videoView.setAudioEnabled(true);
							videoView.resume();
						}
					} catch (Throwable e) {
						Logger.error("DefaultModeGameVideoView", "onAudioFocusChange error: ", e);
					}
				}
			};
			
			AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			int ret = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
			Logger.debug("DefaultModeGameVideoView", "requestAudioFocus res: ", ret);
		} catch (Throwable e) {
			Logger.error("DefaultModeGameVideoView", "registerAudioFocusListener error: ", e);
		}
	}
	
	/**
	 * The field is cleared only if abandoning succeeds; on an error the listener reference is
	 * kept.
	 */
	private void abandonAudioFocus2(Context context) {
		if (audioFocusListener != null) {
			try {
				AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
				am.abandonAudioFocus(audioFocusListener);
				audioFocusListener = null;
			} catch (Throwable e) {
				Logger.error("DefaultModeGameVideoView", "unregisterAudioFocusListener error: ", e);
			}
		}
	}
	
	/**
	 * Registers application-wide callbacks filtered to this activity. On resume the video resumes
	 * and the balance refreshes once after a return from recharge; on pause the video pauses.
	 * Other events are only logged. Nothing is registered when activity is null.
	 */
	private void registerLifecycleCallbacks() {
		if (activity != null) {
			if (lifecycleCallbacks != null) {
				unregisterLifecycleCallbacks();
			}
			
			lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
				@Override
				public void onActivityStopped(Activity activity) {
					if (DefaultModeGameVideoView.this.activity == activity) {
						Logger.debug("DefaultModeGameVideoView", "onActivityStopped");
					}
				}
				
				@Override
				public void onActivityStarted(Activity activity) {
					if (DefaultModeGameVideoView.this.activity == activity) {
						Logger.debug("DefaultModeGameVideoView", "onActivityStarted");
					}
				}
				
				@Override
				public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
					if (DefaultModeGameVideoView.this.activity == activity) {
						Logger.debug("DefaultModeGameVideoView", "onActivitySaveInstanceState");
					}
				}
				
				@Override
				public void onActivityResumed(Activity activity) {
					if (DefaultModeGameVideoView.this.activity == activity) {
						Logger.debug("DefaultModeGameVideoView", "onActivityResumed");
						if (videoView != null) {
							videoView.resume();
						}
						
						// backFromCharge is a static flag on RechargeHelper; it is cleared below
						// so the refresh happens once per return.
						if (RechargeHelper.backFromCharge) {
							Logger.debug("UserBalanceManager", "back from chargeactivity");
							if (fullScreenView != null) {
								RechargeHelper.refreshBalance((SendGiftView) null);
							}
							if (chatRoomView != null) {
								RechargeHelper.refreshBalance((SendGiftView) null);
							}
							RechargeHelper.backFromCharge = false;
						}
					}
				}
				
				@Override
				public void onActivityPaused(Activity activity) {
					if (DefaultModeGameVideoView.this.activity == activity) {
						Logger.debug("DefaultModeGameVideoView", "onActivityPaused");
						if (videoView != null) {
							videoView.pause();
						}
					}
				}
				
				@Override
				public void onActivityDestroyed(Activity activity) {
					if (DefaultModeGameVideoView.this.activity == activity) {
						Logger.debug("DefaultModeGameVideoView", "onActivityDestroyed");
					}
				}
				
				@Override
				public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
					if (DefaultModeGameVideoView.this.activity == activity) {
						Logger.debug("DefaultModeGameVideoView", "onActivityCreated");
					}
				}
			};
			activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
		}
	}
	
	private void unregisterLifecycleCallbacks() {
		if (lifecycleCallbacks != null && activity != null) {
			activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
			lifecycleCallbacks = null;
		}
	}
	
	/**
	 * Does nothing when no dialog is open, which lets release and pause call it without checking.
	 */
	final void dismissConfirmDialog() {
		if (confirmDialog != null) {
			if (layoutCallback != null) {
				layoutCallback.onViewRemoved(confirmDialog);
			}
			confirmDialog = null;
		}
	}
	
	/**
	 * Shows the channel entry again and asks the player callback to close; it releases nothing
	 * itself.
	 */
	final void exitVideo() {
		if (channelHolder != null && channelHolder.callback != null) {
			channelHolder.callback.setVisibility(View.VISIBLE);
		}
		if (playerCallback != null) {
			playerCallback.close();
		}
	}
	
	/**
	 * 回归默认模式
	 */
	final void restoreDefaultMode() {
		// Undoes both other modes: chat room and controls come back, the video area returns to
		// 150dp with the default background and zero margins, the close button and top bar go
		// away, the bars reappear and dragging is allowed again.
		giftView.setVisibility(GONE);
		fullScreenView.hidePopup(true);
		chatRoomView.setVisibility(VISIBLE);
		
		ctrlView.setVisibility(VISIBLE);
		
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) videoContainer.getLayoutParams();
		// -1 is ViewGroup.LayoutParams.MATCH_PARENT.
		layoutParams.width = -1;
		layoutParams.height = DensityUtil.dpToPx(getContext(), 150);

		videoContainer.setLayoutParams(layoutParams);
		ResourceLoader.getInstance(getContext()).setBackgroundRes(contentLayout, 12583765);
		
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
		params.rightMargin = 0;
		params.topMargin = 0;
		contentLayout.setLayoutParams(params);
		closeView.setVisibility(GONE);

		// The host hears of the mode change first and is then asked to drop the folded view.
		if (layoutCallback != null) {
			layoutCallback.onDefaultModeEntered(this);
			layoutCallback.onViewRemoved(foldedView);
		}

		hideTopBar();
		videoView.setVideoEnabled(true);
		videoView.getSpacerView().setClickable(true);
		setControlsVisible(true);
		
		if (fullScreenView != null) {
			fullScreenView.reset();
		}
		currentMode = ModeType.Type_Mode_Default;
		if (playerCallback != null) {
			playerCallback.setDraggable(true);
		}
	}
	
	/**
	 * Hides chat, gifts and default controls and shows the full-screen bars. With the chat room
	 * gone, a MATCH_PARENT height makes the video fill contentLayout on a transparent background.
	 * Dragging the floating player is turned off in this mode only.
	 */
	final void enterFullScreen() {
		fullScreenView.hidePopup(true);
		giftView.setVisibility(GONE);
		chatRoomView.setVisibility(GONE);

		ctrlView.setVisibility(GONE);
		
		if (fullScreenView != null) {
			fullScreenView.showFullScreen();
		}
		
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) videoContainer.getLayoutParams();
		layoutParams.width = -1;
		layoutParams.height = -1;

		videoContainer.setLayoutParams(layoutParams);
		contentLayout.setBackgroundDrawable(new ColorDrawable(0));
		
		if (layoutCallback != null) {
			layoutCallback.onFullScreenEntered(this);
			layoutCallback.onViewRemoved(foldedView);
		}

		hideTopBar();
		videoView.setVideoEnabled(true);
		videoView.getSpacerView().setClickable(true);
		setControlsVisible(true);
		currentMode = ModeType.Type_Mode_FullScreen;
		if (playerCallback != null) {
			playerCallback.setDraggable(false);
		}
	}
	
	/**
	 * Keeps only the video: every bar set and panel is hidden, contentLayout is inset 3dp from the
	 * top and right, and the close button is shown. The top bar is handed to the host, and the
	 * spacer stops reacting to taps. Dragging stays enabled.
	 */
	final void enterSimpleMode() {
		giftView.setVisibility(GONE);
		chatRoomView.setVisibility(GONE);

		ctrlView.setVisibility(GONE);
		fullScreenView.setVisibility(GONE);
		
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) videoContainer.getLayoutParams();
		layoutParams.width = -1;
		layoutParams.height = -1;
		videoContainer.setLayoutParams(layoutParams);
		contentLayout.setBackgroundDrawable(new ColorDrawable(0));
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();
		// The chained assignment gives both margins the same 3dp value.
		params.topMargin = params.rightMargin = DensityUtil.dpToPx(getContext(), 3);
		contentLayout.setLayoutParams(params);
		closeView.setVisibility(VISIBLE);

		if (layoutCallback != null) {
			layoutCallback.onSimpleModeEntered(this);
			layoutCallback.onViewRemoved(foldedView);
		}
		ensureTopBar(getContext());
		videoView.setVideoEnabled(true);
		videoView.getSpacerView().setClickable(false);
		currentMode = ModeType.Type_Mode_Simple;
		if (playerCallback != null) {
			playerCallback.setDraggable(true);
		}
	}

	/**
	 * Requires the permission check and a GameChannelItem. It opens the host profile using the
	 * host id from the channel item, not from the fetched live info.
	 */
	final void showAuthorProfile() {
		if (PermissionChecker.checkPermission(getContext())) {
			if (playerCallback != null && channelHolder != null) {
				if (channelHolder.data instanceof GameChannelItem) {
					playerCallback.dispatchMessage(FloatShowType.Float_Show_UserProfile, ((GameChannelItem) channelHolder.data).hostQid);
				}
			} 
		}
	}
	
	/**
	 * Hides, detaches and releases the bar but keeps the reference; ensureTopBar replaces it later
	 * because it no longer has a parent.
	 */
	private void hideTopBar() {
		if (topBarView != null) {
			topBarView.setVisibility(GONE);
			if (layoutCallback != null) {
				layoutCallback.onViewRemoved(topBarView);
			}
			topBarView.release();
		}
	}

	/**
	 * Builds a 116dp white panel at the bottom with a 44dp bottom margin and 3dp side margins. It
	 * loads gifts for authorId and gameId at construction, so readChannelInfo must already have
	 * run. The panel starts hidden until the chat room toggles it.
	 */
	private View createGiftView() {
		giftView = new SendGiftView(getContext());
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(getContext(), 116));
		layoutParams.bottomMargin = DensityUtil.dpToPx(getContext(), 44);
		layoutParams.leftMargin = DensityUtil.dpToPx(getContext(), 3);
		layoutParams.rightMargin = DensityUtil.dpToPx(getContext(), 3);
		layoutParams.gravity = Gravity.BOTTOM;
		giftView.setLayoutParams(layoutParams);
		giftView.setBackgroundColor(Color.WHITE);
		giftView.setupMode(1, getContext());
		giftView.showGiftPanel(getContext(), 1, authorId, gameId);
		giftView.setVisibility(GONE);
		return giftView;
	}
	
	/**
	 * In default mode a tap also closes the gift panel. In full screen with a popup open, the tap
	 * closes the popup and hides the bars. Otherwise setControlsVisible(controlsHidden) flips
	 * state: hidden (true) shows the bars, and shown (false) hides them.
	 */
	final void toggleControls() {
		if (giftView != null && currentMode == ModeType.Type_Mode_Default) {
			giftView.setVisibility(GONE);
		}
		if (fullScreenView != null && currentMode == ModeType.Type_Mode_FullScreen) {
			if (fullScreenView.isPopupShowing()) {
				fullScreenView.hidePopup(true);
				setControlsVisible(false);
			} else {
				setControlsVisible(controlsHidden);
			}
		} else {
			setControlsVisible(controlsHidden);
		}
	}

	/**
	 * Cancels any pending hide so that only the latest request counts, then hides both bar sets
	 * after 3000 ms.
	 */
	final void scheduleHideControls() {
		if (hideRunnable != null) {
			handler.removeCallbacks(hideRunnable);
			hideRunnable = null;
		}
		hideRunnable = new Runnable() {
			@Override
			public void run() {
				setControlsVisible(false);
			}
		};
		handler.postDelayed(hideRunnable, 3000);
	}
	
	/**
	 * Stops the current stream and fetches only stream URLs for gameId, unlike loadVideoInfo's
	 * full live info. No mobile-data prompt runs here. The chat reconnect is retried right away,
	 * whatever the fetch returns.
	 */
	final void reloadVideo() {
		videoView.showMessage("加载中...");
		videoView.stop();
		
		LiveInfoFetcher.fetchStreamUrls(getContext(), gameId, new StreamUrlCallback() {
			@Override
			public void onStreamUrlsFetched(StreamUrlInfo liveInfo) {
				if (!destroyed) {
					String errorMsg = null;
					if (liveInfo != null && liveInfo.isParsed()) {
						if (!TextUtils.isEmpty(liveInfo.streamUrlFlv)) {
						} else {
							errorMsg = "加载错误\n点击重试";
						}
					} else {
						errorMsg = "加载失败\n点击重试";
					}
					if (!TextUtils.isEmpty(errorMsg)) {
						videoView.showReload(errorMsg, null);
					} else {
						hasMobilePrompt = liveInfo.transverse;
						
						videoView.setVideoPath(liveInfo.streamUrlFlv);
					}
				}
			}
		});
		
		ChatManager.getInstance().retryConnect(getContext(), gameId, LoginSession.getUserId());
	}
	
	/**
	 * Flips the top bar's expansion. Collapsing tells the host through onTopBarHidden, and
	 * expanding hands the bar over again through onTopBarAdded. It is reached only from the top
	 * bar's button, so topBarView is set.
	 */
	final void toggleDanmu() {
		if (topBarView.isExpanded()) {
			topBarView.setExpanded(false);
			if (layoutCallback != null) {
				layoutCallback.onTopBarHidden(topBarView);
			}
			EventTracker.onEvent(getContext(), "360sdk_wukong_simple_mode_back_click");
		} else {
			topBarView.setExpanded(true);
			if (layoutCallback != null) {
				layoutCallback.onTopBarAdded(topBarView);
			}
			EventTracker.onEvent(getContext(), "360sdk_wukong_simple_mode_open_danmu_click");
		}
	}
	
	/**
	 * Tears down in order: stop the video, release and drop the child views, then close the chat
	 * room and reset ChatManager. Next it unregisters the network receiver, drops the dialog,
	 * gives up audio focus and removes the lifecycle hooks. Shared recharge and gift state is
	 * reset. destroyed is set last so late fetch callbacks are ignored.
	 */
	public final void release() {
		if (videoView != null) {
			videoView.stop();
		}
		if (chatRoomView != null) {
			chatRoomView.unregisterListener();
			chatRoomView = null;
		}
		if (ctrlView != null) {
			ctrlView.release();
			ctrlView = null;
		}
		if (fullScreenView != null) {
			fullScreenView.reset();
			fullScreenView = null;
		}
		if (topBarView != null) {
			topBarView.release();
			topBarView = null;
		}

		ChatManager.getInstance().closeRoom();
		ChatManager.reset();
		unregisterWifiReceiver(getContext());
		dismissConfirmDialog();
		abandonAudioFocus2(getContext());
		unregisterLifecycleCallbacks();
		RechargeHelper.reset();
		SendGiftManager.destroy();
		GiftDataManager.clearAll();
		destroyed = true;
	}
	
	/**
	 * Disables the video and drops the dialog and network receiver; resume undoes this.
	 */
	public final void pause() {
		videoView.setVideoEnabled(false);
		dismissConfirmDialog();
		unregisterWifiReceiver(getContext());
	}

	/**
	 * Re-registers the network receiver only while mobile data is not allowed, and shows the bars,
	 * which restarts the auto-hide timer.
	 */
	public final void resume() {
		videoView.setVideoEnabled(true);
		if (!mobileDataAllowed) {
			registerWifiReceiver(getContext());
		}
		setControlsVisible(true);
	}

	public ModeType getCurrentMode() {
		return currentMode;
	}
	
	public boolean isHasMobilePrompt() {
		return hasMobilePrompt;
	}
	
	public final void setLayoutCallback(LayoutCallback layoutCallback) {
		this.layoutCallback = layoutCallback;
	}

	/**
	 * Host contract: this view never attaches its dialog, top bar or folded view itself; the host
	 * adds and removes them in response to these calls.
	 */
	public interface LayoutCallback {
		/**
		 * 切换到精简模式
		 */
		public void onSimpleModeEntered(View parent);
		/**
		 * 切换到默认模式
		 */
		public void onDefaultModeEntered(View parent);
		/**
		 * 切换到全屏模式
		 */
		public void onFullScreenEntered(View parent);
		/**
		 * 添加精简模式顶栏
		 */
		public void onTopBarAdded(View topBar);
		/**
		 * 收起精简模式顶栏
		 */
		public void onTopBarHidden(View topBar);
		/**
		 * 显示对话框
		 */
		public void onDialogShown(View dialog);
		/**
		 * view从外部移除
		 */
		public void onViewRemoved(View view);
	}

	/**
	 * Type_Mode_Folder is declared but currentMode is never set to it here.
	 */
	public enum ModeType {
		Type_Mode_Default,
		/**
		 * 全屏模式
		 */
		Type_Mode_FullScreen,
		/**
		 * 简洁模式
		 */
		Type_Mode_Simple,
		/**
		 * 折叠模式
		 */
		Type_Mode_Folder,
	}
}
