/*
 * Builds a user profile screen with a title bar, a scrolling column and a menu overlay that is
 * created on first use; the column holds a head view, a live announcement, a follow button and an
 * optional download tip. Construction builds every view and, when extras carries a String, starts
 * fetching the profile; bindProfile then fills the views and enables the follow button and menu.
 * One shared click listener routes every tap by view identity to back, menu, follow, report, fold
 * or download-tip handling. Follow and unfollow results write profile.followed and redraw the
 * button through updateFollowButton. Confirmation dialogs go to a host DialogCallback for display,
 * and destroy() makes a late profile result be ignored.
 */
package com.qihoo.gamecenter.sdk.wukong.userprofile;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.stat.EventTracker;
import com.qihoo.gamecenter.sdk.common.util.DensityUtil;
import com.qihoo.gamecenter.sdk.common.util.ToastUtils;
import com.qihoo.gamecenter.sdk.common.view.CustButton;
import com.qihoo.gamecenter.sdk.wukong.dialogview.ConfirmDialogView;
import com.qihoo.gamecenter.sdk.wukong.dialogview.ConfirmDialogView.Listener;
import com.qihoo.gamecenter.sdk.wukong.floatview.FloatMessage;
import com.qihoo.gamecenter.sdk.wukong.floatview.FloatViewCallback;
import com.qihoo.gamecenter.sdk.wukong.gamechannel.TitleView;
import com.qihoo.gamecenter.sdk.wukong.theme.ResourceLoader;
import com.qihoo.gamecenter.sdk.wukong.util.ColorUtils;
import com.qihoo.gamecenter.sdk.wukong.util.Logger;
import com.qihoo.gamecenter.sdk.wukong.util.PermissionChecker;

public class UserProfileView extends FrameLayout {

	private static final String[] BACKGROUND_URLS = new String[] {
			"http://img0.cdn.example/bdr/_240_/t01746d1d983b269e3a.jpg",
			"http://img0.cdn.example/bdr/_240_/t016ede24520947339a.jpg",
			"http://img1.cdn.example/bdr/_240_/t01d8fff3d9aca0056b.jpg",
			"http://img2.cdn.example/bdr/_240_/t013d61fffad41b23bc.jpg",
			"http://img1.cdn.example/bdr/_240_/t018002fc9d1d1c0e16.jpg",
			"http://img0.cdn.example/bdr/_240_/t01d326a35614314e50.jpg",
			"http://img3.cdn.example/bdr/_240_/t01964cc0fb6617c2c8.jpg",
			"http://img3.cdn.example/bdr/_240_/t017dbd73941d7fda48.png",
			"http://img2.cdn.example/bdr/_240_/t017de563b2c9ae125c.jpg",
			"http://img0.cdn.example/bdr/_240_/t01ec699db54f1fc9a5.jpg",
			"http://img3.cdn.example/bdr/_240_/t014ca8ef6ad76319c3.jpg"
	};

	/**
	 * Closed when the back button is tapped; may be null, in which case back only restores
	 * extras.callback.
	 */
	FloatViewCallback backListener;
	TitleView titleView;
	private UserProfileHeadView headView;
	TextView announcementText;
	ImageView foldButton;
	TextView downloadTipView;
	CustButton followButton;
	FrameLayout overlay;
	TextView reportButton;

	private ConfirmDialogView confirmDialog;

	boolean destroyed = false;
	/**
	 * Set only by bindProfile with a non-null value; the follow, unfollow and report paths read
	 * it.
	 */
	UserInfo profile;
	/**
	 * Receives every confirmation dialog; without it a dialog is created but never shown or
	 * removed by this class.
	 */
	private DialogCallback layoutCallback;

	/**
	 * True after collapseAnnouncement and false after expandAnnouncement, so a fold click while it
	 * is true expands the text and vice versa.
	 */
	boolean expanded;

	/**
	 * Shared by the title bar, download tip, follow button, overlay, report entry and fold button;
	 * the branches compare the clicked view against the stored fields, so each of those fields
	 * must hold the instance that was actually added.
	 */
	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (titleView.isBackButton(v)) {
				EventTracker.onEvent(getContext(), "360sdk_wukong_user_profile_back_click");
				if (backListener != null) {
					backListener.close();
				}
				// extras.callback is hidden in initViews while this screen is open, so leaving
				// through back makes it visible again.
				if (extras != null && extras.callback != null) {
					extras.callback.setVisibility(View.VISIBLE);
				}
			} else if (titleView.isMenuButton(v)) {
				EventTracker.onEvent(getContext(), "360sdk_wukong_user_profile_show_menu_click");
				showOverlay();

			} else if (downloadTipView == v) {
				EventTracker.onEvent(getContext(), "360sdk_wukong_user_profile_download_tip_click");
				EventTracker.onEvent(getContext(), "360sdk_wukong_appdownload_common_click");

				onDownloadTipClicked();

			} else if (followButton == v) {
				onFollowClicked();

			} else if (overlay == v) {
				hideOverlay();

			} else if (reportButton == v) {
				EventTracker.onEvent(getContext(), "360sdk_wukong_user_profile_report_click");
				report(getContext());
				// The overlay is hidden right away; the report result arrives later as a toast.
				hideOverlay();

			} else if (foldButton == v) {
				if (expanded) {
					expandAnnouncement();
				} else {
					collapseAnnouncement();
				}
			}
		}
	};

	private int counter = 0;
	FloatMessage extras;

	public UserProfileView(Context context, FloatViewCallback floatViewCallback,
							FloatMessage extras) {
		super(context);
		this.backListener = floatViewCallback;
		this.extras = extras;
		initViews(context);
	}

	/**
	 * Stores the view in downloadTipView so the click listener can recognise it.
	 */
	private View createDownloadTip(Context context, String tip) {
		downloadTipView = new TextView(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		downloadTipView.setLayoutParams(lp);
		downloadTipView.setIncludeFontPadding(false);
		downloadTipView.setPadding(0, 0, 0, DensityUtil.dpToPx(context, 10f));
		downloadTipView.setTextColor(ColorUtils.createColorStateList(context,
				-11890462,
				-15245905,
				-15245905));
		downloadTipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtil.dpToFloat(context, 12f));
		downloadTipView.setText(tip);
		downloadTipView.setOnClickListener(clickListener);
		return downloadTipView;
	}

	/**
	 * Children are added top to bottom in the vertical container, so their order here is the
	 * on-screen order.
	 */
	private void initViews(Context context) {
		LinearLayout container = new LinearLayout(context);
		container.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		container.setOrientation(LinearLayout.VERTICAL);
		// Appends the download tip only when PermissionChecker has a non-empty string under "s2";
		// onDownloadTipClicked removes that key, so after the tip is tapped it is not added when
		// another profile view is built.
		ResourceLoader.getInstance(context).setBackgroundRes(container, 12583765);
		addView(container);

		container.addView(createTitleView(context));

		ScrollView scrollView = new ScrollView(context);
		scrollView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		scrollView.setBackgroundColor(-855310);
		container.addView(scrollView);

		LinearLayout scrollView2 = new LinearLayout(context);
		scrollView2.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		scrollView2.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(scrollView2);

		scrollView2.addView(createHeadView(context));
		scrollView2.addView(createAnnouncementView(context));
		scrollView2.addView(createFollowButton(context));

		// If PermissionChecker has no value for "s2", or the value is an empty string, the tip is
		// left out and the show events are not sent.
		if (PermissionChecker.hasKey(context, "s2")) {
			String tip = PermissionChecker.getString(context, "s2");
			if (!TextUtils.isEmpty(tip)) {
				scrollView2.addView(createDownloadTip(context, tip));
				EventTracker.onEvent(context, "360sdk_wukong_user_profile_download_tip_show");
				EventTracker.onEvent(context, "360sdk_wukong_appdownload_common_show");
			}
		}

		if (extras != null) {
			if (extras.callback != null) {
				// Hidden while the profile is open; the back branch of clickListener sets it
				// visible again.
				extras.callback.setVisibility(GONE);
			}
			// A profile is fetched only when extras.data is a String, which is passed on as the
			// host's qid. Otherwise the view stays in its unloaded state.
			if (extras.data instanceof String) {
				loadProfile((String) extras.data);
			}
		}
	}

	/**
	 * The parameters arrive as cancel then confirm, but setContent takes confirm before cancel.
	 * For example, onFollowClicked passes "取消" as cancel and "确定" as confirm.
	 */
	private void showConfirmDialog(final Context context, String message,
								   String cancel, String confirm,
								   Listener listener) {
		// At most one dialog exists at a time: a dialog that is still open is dismissed, and its
		// host is told, before the new one is built.
		if (confirmDialog != null) {
			dismissConfirmDialog();
			confirmDialog = null;
		}
		confirmDialog = new ConfirmDialogView(context);
		confirmDialog.setListener(listener);
		confirmDialog.setContent(message, confirm, cancel);
		if (layoutCallback != null) {
			layoutCallback.onDialogShown(confirmDialog);
		}
	}

	/**
	 * createOverlayView assigns the overlay field itself, so after the first call the same overlay
	 * is reused and only made visible again.
	 */
	final void showOverlay() {
		if (overlay == null) {
			View view = createOverlayView(getContext());
			addView(view);
		}
		overlay.setVisibility(VISIBLE);
	}

	/**
	 * Reached only from the overlay and report branches, which exist once showOverlay has created
	 * the overlay.
	 */
	final void hideOverlay() {
		overlay.setVisibility(GONE);
	}

	/**
	 * like selects the background palette: followed and not-followed each use their own colours,
	 * with 2dp corners. loading then decides the text and the enabled state. Example: follow()
	 * calls (false, true), so the not-followed colours stay while the button reads "处理中..." and is
	 * disabled. A successful result then calls (true, false), which switches to the followed
	 * colours, shows "已关注" and enables the button.
	 */
	final void updateFollowButton(Context context, boolean like, boolean loading) {
		float c = DensityUtil.dpToPx(context, 2f);
		followButton.setEnabled(true);
		if (like) {
			Drawable normalDrawable = ColorUtils.createRoundedDrawable(context,
					-4934476,
					-8289919,
					-8289919, c,
					c, c, c);
			followButton.setBackgroundDrawable(normalDrawable);
		} else {
			Drawable normalDrawable = ColorUtils.createRoundedDrawable(context,
					-1626063,
					-4643289,
					-4643289,
					c, c, c, c);
			followButton.setBackgroundDrawable(normalDrawable);
		}

		if (loading) {
			followButton.setText("处理中...");
			followButton.setEnabled(false);
		} else {
			followButton.setEnabled(true);
			followButton.setText(like ? "已关注" : "关注");
		}
	}

	/**
	 * A null result is ignored and leaves the screen in its unbound state. Setting the
	 * announcement text fires the TextWatcher, which decides whether the fold button is shown.
	 */
	private void bindProfile(UserInfo data) {
		if (data != null) {
			this.profile = data;
			headView.bindProfile(data);
			updateFollowButton(getContext(), data.followed, false);
			if (!TextUtils.isEmpty(data.notice)) {
				announcementText.setText(data.notice);
			} else {
				// Placeholder announcement used when the profile has no notice.
				announcementText.setText("我开直播啦，求粉丝求关注");
			}
			// The menu opens the overlay whose report action needs profile.roomId, so it is shown
			// only once a profile is bound.
			titleView.setMenuVisible(true);
		}
	}

	/**
	 * The argument is passed straight to UserInfoTask.fetch as the id to look up.
	 */
	private void loadProfile(String roomId) {
		UserInfoTask.fetch(getContext(), roomId, new UserInfoCallback() {
			@Override
			public void onUserInfoResult(UserInfoResult result) {
				// After destroy() the result is dropped, so no toast or bind touches a torn-down
				// view. A failure shows the error code and message joined by a comma.
				if (!destroyed) {
					if (!result.isSuccess()) {
						ToastUtils.show(getContext(), result.getErrorCode() + ", " + result.getErrorMessage());
					} else {
						UserInfo data = result.getUserInfo();
						bindProfile(data);
					}
				}
			}
		});
	}

	private View createTitleView(Context context) {
		titleView = new TitleView(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 40f));
		titleView.setLayoutParams(lp);
		titleView.setBackVisible(true);
		titleView.setBackClickListener(clickListener);
		titleView.setMenuClickListener(clickListener);
		titleView.setTitleText("查看资料");
		// Hidden until bindProfile has a profile to report against.
		titleView.setMenuVisible(false);
		return titleView;
	}

	private View createHeadView(Context context) {
		headView = new UserProfileHeadView(context);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 130f));
		headView.setLayoutParams(lp2);
		return headView;
	}

	/**
	 * The fold button sits in the top-right corner of a FrameLayout, drawn over the padded text
	 * column. It starts hidden and appears only when the TextWatcher finds text that does not fit
	 * on one line.
	 */
	private View createAnnouncementView(Context context) {
		FrameLayout container = new FrameLayout(context);
		container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		container.setBackgroundColor(Color.WHITE);

		foldButton = new ImageView(context);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DensityUtil.dpToPx(context, 13f), DensityUtil.dpToPx(context, 13f));
		lp.rightMargin = DensityUtil.dpToPx(context, 12f);
		lp.topMargin = DensityUtil.dpToPx(context, 23f);
		lp.gravity = Gravity.RIGHT | Gravity.TOP;
		foldButton.setLayoutParams(lp);
		foldButton.setPadding(DensityUtil.dpToPx(context, 2f), DensityUtil.dpToPx(context, 4f), DensityUtil.dpToPx(context, 2f), DensityUtil.dpToPx(context, 4f));
		foldButton.setScaleType(ImageView.ScaleType.FIT_XY);
		foldButton.setOnClickListener(clickListener);
		foldButton.setVisibility(GONE);
		container.addView(foldButton);

		LinearLayout container2 = new LinearLayout(context);
		container2.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		container2.setPadding(DensityUtil.dpToPx(context, 11f), DensityUtil.dpToPx(context, 11f), DensityUtil.dpToPx(context, 11f), DensityUtil.dpToPx(context, 15f));
		container2.setOrientation(LinearLayout.VERTICAL);
		container.addView(container2);

		TextView tv = new TextView(context);
		tv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		tv.setIncludeFontPadding(false);
		tv.setPadding(0, 0, 0, 0);
		tv.setTextColor(-1626063);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtil.dpToFloat(context, 14f));
		tv.setText("直播公告：");
		container2.addView(tv);
		announcementText = new TextView(context);
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp3.topMargin = DensityUtil.dpToPx(context, 7f);
		announcementText.setLayoutParams(lp3);
		announcementText.setIncludeFontPadding(false);
		announcementText.setPadding(0, 0, 0, 0);
		announcementText.setTextColor(-13421773);
		announcementText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtil.dpToFloat(context, 14f));
		container2.addView(announcementText);
		announcementText.addTextChangedListener(new TextWatcher() {

			// Show the fold button only when the text is wider than the available line.
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Compares the unwrapped text width with the content width. Before layout
				// getWidth() is 0, so at that point any non-empty text makes the button visible.
				float width = announcementText.getPaint().measureText(s.toString());
				if (width > announcementText.getWidth() - announcementText.getPaddingLeft() - announcementText.getPaddingRight()) {
					Logger.log("UserProfileView", "fold visible");
					foldButton.setVisibility(VISIBLE);
				} else {
					Logger.log("UserProfileView", "fold gone");
					foldButton.setVisibility(GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Must run after foldButton exists, because it sets the fold button's image; it starts the
		// announcement as one ellipsized line with expanded set to true.
		collapseAnnouncement();
		return container;
	}

	private View createFollowButton(Context context) {
		followButton = new CustButton(context);
		LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 40f));
		lp4.topMargin = DensityUtil.dpToPx(context, 20f);
		lp4.leftMargin = lp4.rightMargin = DensityUtil.dpToPx(context, 10f);
		lp4.bottomMargin = DensityUtil.dpToPx(context, 46f);
		followButton.setLayoutParams(lp4);
		followButton.setIncludeFontPadding(false);
		followButton.setPadding(0, 0, 0, 0);
		followButton.setGravity(Gravity.CENTER);
		followButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtil.dpToFloat(context, 15f));
		followButton.setTextColor(Color.WHITE);
		// updateFollowButton enables the button, so the setEnabled(false) below has to come after
		// it. That keeps the button disabled until bindProfile enables it.
		updateFollowButton(context, false, false);
		followButton.initPressedEffect();
		followButton.initDisabledEffect();
		followButton.setOnClickListener(clickListener);
		followButton.setEnabled(false);
		return followButton;
	}

	/**
	 * Fills the whole view, and a tap on the backdrop hides it again through clickListener. The
	 * menu box is aligned to the top right with a 40dp top margin, which matches the 40dp title
	 * bar height, so it opens just below the title.
	 */
	private View createOverlayView(Context context) {
		overlay = new FrameLayout(context);
		RelativeLayout.LayoutParams lp5 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		overlay.setLayoutParams(lp5);
		ResourceLoader.getInstance(context).setBackgroundRes(overlay, 12583758);
		overlay.setOnClickListener(clickListener);

		LinearLayout container = new LinearLayout(context);
		FrameLayout.LayoutParams lp3 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp3.gravity = Gravity.RIGHT | Gravity.TOP;
		lp3.rightMargin = DensityUtil.dpToPx(context, 7f);
		lp3.topMargin = DensityUtil.dpToPx(context, 40f);
		container.setLayoutParams(lp3);
		container.setOrientation(LinearLayout.VERTICAL);
		ResourceLoader.getInstance(context).setBackgroundRes(container, 12583761);
		overlay.addView(container);

		reportButton = new TextView(context);
		LinearLayout.LayoutParams lp10 = new LinearLayout.LayoutParams(DensityUtil.dpToPx(context, 95f), DensityUtil.dpToPx(context, 40f));
		reportButton.setLayoutParams(lp10);
		reportButton.setIncludeFontPadding(false);
		reportButton.setPadding(DensityUtil.dpToPx(context, 34f), 0, 0, 0);
		reportButton.setGravity(Gravity.CENTER_VERTICAL);
		reportButton.setTextColor(Color.BLACK);
		reportButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtil.dpToFloat(context, 14f));
		reportButton.setText("举报");
		reportButton.setOnClickListener(clickListener);
		container.addView(reportButton);

		return overlay;
	}

	/**
	 * Hides the dialog, tells the host so it can remove it, and clears the field so a later call
	 * does nothing.
	 */
	final void dismissConfirmDialog() {
		if (confirmDialog != null) {
			confirmDialog.hide();
			if (layoutCallback != null) {
				layoutCallback.onDialogDismissed(confirmDialog);
			}
			confirmDialog = null;
		}
	}

	/**
	 * Lets the announcement wrap to several lines and swaps the fold icon.
	 */
	final void expandAnnouncement() {
		announcementText.setSingleLine(false);
		ResourceLoader.getInstance(getContext()).setImageStateRes(foldButton, 4195206, 4195207, 4195207);
		expanded = false;
	}

	/**
	 * Limits the announcement to one line ending in an ellipsis and swaps the fold icon back.
	 */
	final void collapseAnnouncement() {
		announcementText.setSingleLine(true);
		announcementText.setEllipsize(TextUtils.TruncateAt.END);
		ResourceLoader.getInstance(getContext()).setImageStateRes(foldButton, 4195178, 4195179, 4195179);
		expanded = true;
	}

	/**
	 * Through the follow button this runs only after bindProfile, because the button stays
	 * disabled until then. A followed profile first asks for confirmation before unfollowing; an
	 * unfollowed one is followed at once.
	 */
	final void onFollowClicked() {
		if (profile != null && profile.followed) {
			EventTracker.onEvent(getContext(), "360sdk_wukong_user_profile_show_unfollow_confirm");
			Listener listener = new Listener() {
				@Override
				public void onCancel() {
					dismissConfirmDialog();
					EventTracker.onEvent(getContext(), "360sdk_wukong_user_profile_unfollow_cancel_click");
				}

				@Override
				public void onConfirm() {
					dismissConfirmDialog();
					// The dialog is dismissed before the request starts, so the host removes it
					// while the button shows its loading state.
					unfollow(getContext(), profile.qid);
					EventTracker.onEvent(getContext(), "360sdk_wukong_user_profile_unfollow_confirm_click");
				}
			};
			showConfirmDialog(getContext(), "确定要取消关注吗？", "取消", "确定", listener);
		} else {
			EventTracker.onEvent(getContext(), "360sdk_wukong_user_profile_follow_click");
			follow(getContext(), profile.qid);
		}
	}

	/**
	 * Does nothing when PermissionChecker.isAvailable is false, so the button keeps its state.
	 * Otherwise the button shows loading until the callback writes the outcome to
	 * profile.followed.
	 */
	private void follow(final Context context, String gid) {
		if (!PermissionChecker.isAvailable(context)) {
			return;
		}
		updateFollowButton(context, false, true);
		FollowTask.follow(context, gid, new FollowCallback() {
			@Override
			public void onFollowResult(FollowResult result) {
				Logger.log("UserProfileView", "follow res: ", result);
				if (result != null && result.success) {
					profile.followed = true;
					updateFollowButton(context, true, false);
				} else {
					// A null or failed result restores the not-followed state and shows the server
					// message, or a default retry message when none is given.
					profile.followed = false;
					updateFollowButton(context, false, false);
					ToastUtils.show(context, result == null || TextUtils.isEmpty(result.message) ? "请求失败，请稍后再试~" : result.message);
				}
			}
		});
	}

	/**
	 * Mirrors follow with the states reversed: loading keeps the followed colours, success clears
	 * profile.followed, and failure restores the followed state.
	 */
	final void unfollow(final Context context, String gid) {
		if (!PermissionChecker.isAvailable(context)) {
			return;
		}
		updateFollowButton(context, true, true);
		FollowTask.unfollow(context, gid, new FollowCallback() {
			@Override
			public void onFollowResult(FollowResult result) {
				Logger.log("UserProfileView", "unfollow res: ", result);
				if (result != null && result.success) {
					profile.followed = false;
					updateFollowButton(context, false, false);
				} else {
					profile.followed = true;
					updateFollowButton(context, true, false);
					ToastUtils.show(context, result == null || TextUtils.isEmpty(result.message) ?
							"请求失败，请稍后再试~" : result.message);
				}
			}
		});
	}

	/**
	 * Reports profile.roomId with no loading state; the result is shown only as a toast.
	 */
	final void report(final Context context) {
		if (!PermissionChecker.isAvailable(context)) {
			return;
		}
		RoomReportTask.report(context, profile.roomId, new RoomReportCallback() {
			@Override
			public void onRoomReportResult(RoomReportResult result) {
				if (result != null && result.success) {
					ToastUtils.show(context, "举报成功！");
				} else {
					ToastUtils.show(context, result == null || TextUtils.isEmpty(result.message) ? "举报失败，请稍后再试~" :
							result.message);
				}
			}
		});
	}

	/**
	 * Removing "s2" means a later profile view built by initViews will not add the tip. The tip
	 * already on this screen stays visible.
	 */
	final void onDownloadTipClicked() {
		if (PermissionChecker.isAvailable(getContext())) {
			PermissionChecker.remove(getContext(), "s2");
		}
	}

	/**
	 * Frees the head view's bitmaps and sets the flag that makes a pending profile result be
	 * dropped.
	 */
	public final void destroy() {
		if (headView != null) {
			headView.recycleBitmaps();
		}
		destroyed = true;
	}

	public final void setLayoutCallback(DialogCallback layoutCallback) {
		this.layoutCallback = layoutCallback;
	}

	/**
	 * Implemented by the host that displays dialogs; this view only builds them and reports when
	 * each one should be shown or removed.
	 */
	public interface DialogCallback {
		void onDialogShown(View dialog);

		void onDialogDismissed(View dialog);
	}
}
