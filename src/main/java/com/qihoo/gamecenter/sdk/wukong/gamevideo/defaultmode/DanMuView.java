/*
 * Full-size frame layout that hosts a danmaku layer and feeds it chat messages. The constructor
 * stores the speed level and calls initView. initView adds the layer built by createView and
 * registers messageListener with ChatManager. createView configures the manager and attaches a
 * data source; until that happens, showDanMu ignores input. release removes any pending sendTask,
 * releases the layer and unregisters the observer. Messages reach showDanMu through
 * DanMuMessageObserver, which checks isCurrentUserMessage and getTextColor.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.defaultmode;

import android.content.Context;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import b.a.a.b.b.a.d;
import b.a.a.b.b.a.s;

import com.qihoo.gamecenter.sdk.common.account.LoginSession;
import com.qihoo.gamecenter.sdk.common.util.DensityUtil;
import com.qihoo.gamecenter.sdk.wukong.chat.ChatManager;
import com.qihoo.gamecenter.sdk.wukong.chat.ChatMessage;
import com.qihoo.gamecenter.sdk.wukong.chat.ChatObserver;
import com.qihoo.gamecenter.sdk.wukong.util.Logger;

import java.io.InputStream;
import java.util.HashMap;

public class DanMuView extends FrameLayout {
	static String logTag = "";

	public DanMuView(Context context) {
		// Default level 5 gives a row limit of 5 and the shorter DanMuSendTask delay.
		this(context, 5);
	}

	b.a.a.c.a.a_2 danMuLayer = null;

	private d danMuManager = null;

	private b.a.a.b.c.a_2 danMuDataSource = null;

	/**
	 * Used as the row limit for key 1 in createView; values above 3 also shorten the DanMuSendTask
	 * delay.
	 */
	int speedLevel = 0;

	/**
	 * While true, isCurrentUserMessage accepts every message.
	 */
	private boolean danMuOpen = true;

	public DanMuView(Context context, int level) {
		super(context);
		this.speedLevel = level;
		// Field initializers run before this body, so messageListener and playerListener already
		// exist when initView and createView use them.
		initView();
	}
	
	private b.a.a.b.c.a_2 createDataSource(InputStream xmlData) {
		b.a.a.b.c.a_2 source;
		// Null input gives the plain DanMuDataSource; otherwise the stream is parsed into a b_2
		// source.
		if (xmlData == null) {
			source = new DanMuDataSource(this);
		} else {
			b.a.a.b.a.a_2 parser = b.a.a.b.a.a.c.a(b.a.a.b.a.a.c.a);
			try {
				parser.a(xmlData);
			} catch (b.a.a.b.a.b_2 e) {
				e.printStackTrace();
			}
			b.a.a.b.c.a.b_2 danMuDataSource = new b.a.a.b.c.a.b_2();
			danMuDataSource.a(parser.a());
			source = danMuDataSource;
		}
		return source;
	}

	/**
	 * Type 206 maps to 0xffe73031; null, type 1 and every other type map to opaque white.
	 */
	protected int getTextColor(ChatMessage message) {
		if (message == null || message.type == 1) {
			return 0xffFFFFFF;
		}
		if (message.type == 206) {
			return 0xffe73031;
		}
		return 0xffFFFFFF;
	}

	Handler handler = new Handler();
	int count = 0;
	Runnable sendTask = new DanMuSendTask(this);

	protected ChatObserver messageListener = new DanMuMessageObserver(this);

	/**
	 * Nulling danMuLayer after g() makes later showDanMu calls skip adding items.
	 */
	public void release() {
		if (handler != null && sendTask != null) {
			handler.removeCallbacks(sendTask);
		}
		if (danMuLayer != null) {
			danMuLayer.g();
			danMuLayer = null;
		}
		ChatManager.getInstance().removeObserver(messageListener);
	}

	public void showDanMu(CharSequence msg, int color) {
		// Empty text is dropped, and so is any call made before createView has attached a data
		// source.
		if (TextUtils.isEmpty(msg) || danMuDataSource == null) {
			return;
		}
		// The padding is 15 dp plus 5 dp, each converted to px. It is passed to com.b.b_2.a and
		// com.b.c.a; dp15 also becomes item.j.
		float dp15 = DensityUtil.dpToPx(getContext(), 15);
		float padding = dp15 + DensityUtil.dpToPx(getContext(), 5);

		SpannableStringBuilder stringBuilder = new SpannableStringBuilder(msg);
		com.b.b_2.a(
				getContext(),
				stringBuilder,
				(int) padding,
				0,
				-1,
				0);
		com.b.c.a(getContext(), stringBuilder, (int) padding);
		// The argument 1 matches the key 1 used in the row-count and visibility maps built in
		// createView.
		b.a.a.b.b.c item = danMuManager.t.a(1);
		// The item is dropped if none is returned or if release has already cleared the layer.
		if (item != null && danMuLayer != null) {
			item.b_3 = stringBuilder;
			item.l = 5;
			item.m = 0;
			item.u = true;
			item.a = danMuLayer.i() + 1200;
			item.j = dp15;
			item.e = color;
			danMuLayer.a(item);
		}
	}

	protected void initView() {
		if (getContext() == null) {
			return;
		}
		View view = createView();
		if (view != null) {
			addView(view);
		}
		ChatManager.getInstance().addObserver(messageListener);
	}

	/**
	 * When danmaku is closed, a sender id is chosen by type: fromInfo.rid for 1 and giftInfo.qid
	 * for 206. Any other type leaves it as "". A non-empty qid never compares equal to "", so such
	 * messages are rejected. So are all messages when no user is logged in.
	 */
	protected boolean isCurrentUserMessage(ChatMessage message) {
		if (danMuOpen) {
			return true;
		}
		String currentQid = LoginSession.getQid();
		if (message == null || TextUtils.isEmpty(currentQid)) {
			return false;
		}
		String from = "";
		if (message.type == 1 && message.fromInfo != null) {
			from = message.fromInfo.rid;
		} else if (message.type == 206 && message.giftInfo != null) {
			from = message.giftInfo.qid;
		}
		Logger.log(logTag, "currentQid=" + currentQid + "" + from);
		return currentQid.compareToIgnoreCase(from) == 0;
	}
	
	protected View createView() {
		Context context = getContext();
		if (context == null) {
			return null;
		}
		// Only key 1 gets a row limit (speedLevel) and a visibility entry.
		HashMap<Integer, Integer> maxRowCount = new HashMap<Integer, Integer>();
		maxRowCount.put(1, speedLevel);

		HashMap<Integer, Boolean> danmuTypeVisibility = new HashMap<Integer, Boolean>();
		danmuTypeVisibility.put(1, true);
		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		danMuLayer = new b.a.a.c.a.a_2(context);
		danMuLayer.setLayoutParams(params);

		// The manager is fully configured before danMuLayer.a(danMuDataSource, danMuManager)
		// attaches it with the data source.
		danMuManager = d.a();
		danMuManager.a(false);
		danMuManager.b(1.2f);
		danMuManager.a(1.2f);
		danMuManager.a(new s(), playerListener);
		danMuManager.a(maxRowCount);
		danMuManager.b(danmuTypeVisibility);

		if (danMuLayer != null) {
			danMuDataSource = createDataSource(null);
			danMuLayer.setCallback(new DanMuCtrlCallback(this));
			danMuLayer.a(danMuDataSource, danMuManager);
			danMuLayer.a(true);
		}
		return danMuLayer;
	}

	private b.a.a.b.b.a.c playerListener = new DanMuPlayerListener(this);
	
	/**
	 * The new value applies from the next incoming message.
	 */
	public void setDanMuOpen(boolean open) {
		danMuOpen = open;
	}
}
