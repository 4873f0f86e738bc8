/*
 * Builds the chat panel for default play mode: a white frame holding a vertical stack of an
 * optional recommend bar, the message list, a divider and an input bar. The three-argument
 * constructor builds that layout, attaches a ChatMessageAdapter seeded with one opening row, then
 * registers messageListener with ChatManager, whose notifications append rows and scroll to the
 * end. Tapping the input bar opens an InputDialog for roomId and calls controller.onClose; the
 * button at its right calls controller.onToggle(false).
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.defaultmode.chatroom;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.res.ResourceHelper;
import com.qihoo.gamecenter.sdk.common.stat.EventTracker;
import com.qihoo.gamecenter.sdk.common.util.DensityUtil;
import com.qihoo.gamecenter.sdk.wukong.chat.ChatManager;
import com.qihoo.gamecenter.sdk.wukong.chat.ChatMessage;
import com.qihoo.gamecenter.sdk.wukong.chat.ChatObserver;
import com.qihoo.gamecenter.sdk.wukong.util.Logger;
import com.qihoo.gamecenter.sdk.wukong.util.PermissionChecker;
import com.qihoo.gamecenter.sdk.wukong.gamevideo.defaultmode.DefaultModeController;
import com.qihoo.gamecenter.sdk.wukong.gamevideo.defaultmode.InputDialog;
import com.qihoo.gamecenter.sdk.wukong.gamevideo.defaultmode.SendCallback;
import com.qihoo.gamecenter.sdk.wukong.theme.ResourceLoader;

/**
 * 房间交互主界面
 * 
 */
public class ChatRoomView extends FrameLayout {

	/**
	 * Room passed to each InputDialog the input bar opens.
	 */
	String roomId;
	/**
	 * May be null; every call on it is guarded, so the bar's taps then only open the dialog or do
	 * nothing.
	 */
	DefaultModeController controller;
	/**
	 * Set by createListView; stays null with the one-argument constructor or a null context, and
	 * every use checks for that.
	 */
	ListView listView = null;
	ChatMessageAdapter adapter = null;
	/**
	 * Set only when the s3 permission check passes; its close area hides it.
	 */
	View recommendBar = null;
	
	/**
	 * The notification code becomes the row type, which ChatRoomItemView uses to pick the text
	 * colour; the null checks cover the case where initAdapter or createListView left the fields
	 * null.
	 */
	protected ChatObserver messageListener = new ChatObserver() {
		@Override
		public void onNotify(int notifyCode, ChatMessage msg) {
			Logger.log("ChatRoomView", "receive msg notifyCode=" + notifyCode);
			
			if (msg != null) {
				Logger.log("ChatRoomView", "[msg]" + msg.toString());
			}
			
			if (adapter != null) {
				adapter.addMessage(notifyCode, msg);
			}
			
			if (listView != null) {
				// Selects the last row so the newest message is in view.
				listView.setSelection(listView.getCount() - 1);
			}
		}
	};

	/**
	 * The constructor adds the observer and nothing else here removes it, so the owner must call
	 * this when the view is discarded.
	 */
	public void unregisterListener() {
		ChatManager.getInstance().removeObserver(messageListener);
	}
	
	/**
	 * Builds no content and registers no observer; only the three-argument constructor does both.
	 */
	public ChatRoomView(Context context) {
		super(context);
	}
	
	public ChatRoomView(Context context, String roomId, DefaultModeController controller) {
		this(context);
		this.roomId = roomId;
		this.controller = controller;
		initContent();
		// Must follow initContent: initAdapter can only attach the adapter once createListView has
		// set listView.
		initAdapter();
		// Registration comes last, so a notification can only reach a view whose adapter is
		// already in place.
		ChatManager.getInstance().addObserver(messageListener);
	}

	
	/**
	 * Skips null children, which each create method returns when the context is null.
	 */
	protected void addChild(ViewGroup group, View child) {
		if (group != null && child != null) {
			group.addView(child);
		}
	}
	
	protected void initContent() {
		Context context = getContext();
		if (context == null) {
			return;
		}
		
		setBackgroundColor(0xFFFFFFFF);
		View content = createContentLayout();
		if (content != null) {
			addView(content);
		}
	}
	
	protected void initAdapter() {
		Context context = getContext();
		if (context == null) {
			return;
		}
		
		adapter = new ChatMessageAdapter(context);
		if (listView != null) {
			listView.setAdapter(adapter);
		}
		
		// Seeds the list with a type 4 row that has no message; its text comes from formatMessage
		// and, since its type is not 3, it is drawn red.
		adapter.addMessage(4, null);
	}
	
	protected View createContentLayout() {
		Context context = getContext();
		if (context == null) {
			return null;
		}
		
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		LinearLayout container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setLayoutParams(params);
		container.setBackgroundColor(0xFFF7F7F7);
	
		// The recommend bar and its two show events appear only when the s3 check passes, once per
		// build.
		if (PermissionChecker.checkPermission(context, "s3")) {
			EventTracker.onEvent(context, "360sdk_wukong_app_recommend_show_default_play");
			EventTracker.onEvent(context, "360sdk_wukong_appdownload_common_show");
			recommendBar = createRecommendBar();
			addChild(container, recommendBar);
		}
		
		View chatList = createListView();
		addChild(container, chatList);
		
		View endLine = createDivider();
		addChild(container, endLine);
		
		View chatBar = createInputBar();
		addChild(container, chatBar);
		
		return container;
	}
	
	protected View createRecommendBar() {
		final Context context = getContext();
		if (context == null) {
			return null;
		}
		
		// A fixed 190 by 22 dip bar, centred with a 7 dip top margin.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 190), DensityUtil.dip2px(context, 22));
		params.topMargin = DensityUtil.dip2px(context, 7);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		FrameLayout layout = new FrameLayout(context);
		layout.setLayoutParams(params);
		
		LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		TextView tvPlay = new TextView(context);
		ResourceLoader.getInstance(context).setBackgroundRes(tvPlay, 12583760);
		tvPlay.setGravity(Gravity.CENTER_VERTICAL);
		tvPlay.setLayoutParams(params1);
		tvPlay.setTextColor(0xFF4884CB);
		tvPlay.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtil.scaleSize(context, 12));
		tvPlay.setText(PermissionChecker.getText(context, "s3"));
		// The click logs two events, then opens the s3 target, the same key that gated the bar and
		// supplied its text.
		tvPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventTracker.onEvent(context, "360sdk_wukong_app_recommend_click_default_play");
				EventTracker.onEvent(context, "360sdk_wukong_appdownload_common_click");
				PermissionChecker.open(context, "s3");
			}
		});
		
		layout.addView(tvPlay);
		
		// The 24 dip close area sits at the right edge over the text; added later to the
		// FrameLayout, it is drawn on top and takes taps there.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtil.dip2px(context, 24), LayoutParams.MATCH_PARENT);
		layoutParams.gravity = Gravity.RIGHT;
		FrameLayout layoutClose = new FrameLayout(context);
		layoutClose.setLayoutParams(layoutParams);
		ResourceLoader.getInstance(context).setBackgroundRes(layoutClose, 12583762);
		layoutClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Logger.log("ChatRoomView", "layoutClose click");
				
				if (recommendBar != null) {
					// GONE takes the bar out of the layout, so the weighted list grows into its
					// space; nothing here shows it again.
					recommendBar.setVisibility(View.GONE);
				}
				
				EventTracker.onEvent(context,"360sdk_wukong_app_recommend_close_default_play");
			}
		});
		
		// A 7 dip icon centred within the close area.
		FrameLayout.LayoutParams imageGravity = new FrameLayout.LayoutParams(DensityUtil.dip2px(context, 7), DensityUtil.dip2px(context, 7));
		imageGravity.gravity = Gravity.CENTER;
		ImageView closeImageView = new ImageView(context);
		closeImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		closeImageView.setLayoutParams(imageGravity);
		ResourceLoader.getInstance(context).setImageRes(closeImageView, 4195203);
		layoutClose.addView(closeImageView);
		
		layout.addView(layoutClose);
		
		return layout;
	}

	protected View createDivider() {
		Context context = getContext();
		if (context == null) {
			return null;
		}
		
		ImageView line = new ImageView(context);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(getContext(), 1));
		params.gravity = Gravity.TOP;
		line.setLayoutParams(params);
		line.setBackgroundColor(0xFFE0E0E0);
		return line;
	}
	
	protected View createListView() {
		Context context = getContext();
		if (context == null) {
			return null;
		}
		
		// Zero height with weight 1 gives the list all vertical space the other children leave.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
		params.topMargin = DensityUtil.dip2px(context, 2);
		params.weight = 1;
		ListView listView = new ListView(context);
		listView.setLayoutParams(params);
		// Zero-height transparent dividers, a transparent selector and no cache colour hint leave
		// rows without lines or tap highlight.
		listView.setDividerHeight(0);
		listView.setSelector(new ColorDrawable(0));
		listView.setDivider(new ColorDrawable(0));
		listView.setCacheColorHint(0);
		listView.setFooterDividersEnabled(false);
		listView.setVerticalScrollBarEnabled(false);
		listView.setLayoutParams(params);
		// Kept in the field so initAdapter and messageListener can reach the list.
		this.listView = listView;
		
		return listView;
	}

	protected View createInputBar() {
		final Context context = getContext();
		if (context == null) {
			return null;
		}
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		FrameLayout chatBar = new FrameLayout(context);
		chatBar.setLayoutParams(params);
		chatBar.setBackgroundColor(0xFFEEEEEE);
		int padding = DensityUtil.dip2px(context, 8);
		int paddingV = DensityUtil.dip2px(context, 6);
		chatBar.setPadding(padding, paddingV, padding, paddingV);
		
		FrameLayout.LayoutParams innerParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 28));
		// The 35 dip right margin leaves room for the 23 dip button placed at the right of the
		// same frame.
		innerParams.setMargins(0, 0, DensityUtil.dip2px(context, 35), 0);
		LinearLayout editPart = new LinearLayout(context);
		editPart.setOrientation(LinearLayout.HORIZONTAL);
		editPart.setGravity(Gravity.CENTER_VERTICAL);
		editPart.setLayoutParams(innerParams);
		ResourceLoader.getInstance(context).setBackgroundRes(editPart, 12583764);
		chatBar.addView(editPart);
		
		LinearLayout.LayoutParams txtParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		txtParams.leftMargin = DensityUtil.dip2px(context, 8);
		txtParams.gravity = Gravity.CENTER_VERTICAL;
		// Only a hint label; text is entered in the InputDialog opened by tapping this area.
		TextView txtHint = new TextView(context);
		txtHint.setLayoutParams(txtParams);
		txtHint.setTextColor(0xFFB4B4B4);
		txtHint.setText("快来发弹幕吐槽～");
		txtHint.setIncludeFontPadding(false);
		txtHint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtil.scaleSize(context, 13));
		editPart.addView(txtHint);
		
		ImageView ivRetract = new ImageView(context);
		FrameLayout.LayoutParams layoutLayoutParams = new FrameLayout.LayoutParams(DensityUtil.dip2px(context, 23), DensityUtil.dip2px(context, 27));
		layoutLayoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		ivRetract.setLayoutParams(layoutLayoutParams);
		
		// StateListDrawable takes the first entry whose states all match, in the order added:
		// focused shows the disable drawable, pressed the down one, and anything else the normal
		// one, with the empty set as the catch-all. Down and disable load the same id, so focused
		// and pressed look alike.
		StateListDrawable d = new StateListDrawable();
		Drawable normal = ResourceHelper.getDrawable(context, "360sdk_res/res_468_8.dat", 4195161);
		Drawable down = ResourceHelper.getDrawable(context, "360sdk_res/res_468_8.dat", 4195162);
		Drawable disable = ResourceHelper.getDrawable(context, "360sdk_res/res_468_8.dat", 4195162);
		
		d.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_focused }, disable);
		d.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, down);
		
		d.addState(new int[] { android.R.attr.state_focused }, disable);
		d.addState(new int[] { android.R.attr.state_pressed }, down);
		d.addState(new int[] { android.R.attr.state_enabled }, normal);
		
		d.addState(new int[] { }, normal);
		
		ivRetract.setImageDrawable(d);
		ivRetract.setContentDescription("礼物");
		chatBar.addView(ivRetract);
		ivRetract.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (controller != null) {
					// Opens or closes the gift panel; this button does nothing if controller is null.
					controller.onToggle(false);
				}
			}
		});
		
		editPart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new dialog is made on every tap.
				InputDialog dialog = new InputDialog(context, roomId, false);
				// The callback only logs the result; it adds nothing to the adapter.
				dialog.setSendCallback(new SendCallback() {
					@Override
					public void onMessageSent(int errorCode, String msg) {
						Logger.log("ChatRoomView", "errorCode=" + errorCode + ", text=" + msg);
					}
				});
				
				dialog.show();
				EventTracker.onEvent(context, "360sdk_wukong_chat_input_default_play");
				
				// Called after the dialog is shown; skipped when controller is null.
				if (controller != null) {
					controller.onClose();
				}
			}
		});
		
		return chatBar;
	}
}
