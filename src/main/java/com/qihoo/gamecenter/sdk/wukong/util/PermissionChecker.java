/*
 * Groups small helpers for the float pages: network gates, window checks, the cloud-controlled
 * download slots and chat notice text. Every Context gate, whatever its name, ends in
 * checkPermission, so each failure shows a toast. The slot methods read CloudControl by key:
 * isEnabled for the switch, getText for the tip, open to launch the app or its page, and remove to
 * open it and then switch it off.
 */
package com.qihoo.gamecenter.sdk.wukong.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.WindowManager;

import com.qihoo.gamecenter.sdk.common.util.ToastUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LoginLauncher;
import com.qihoo.gamecenter.sdk.support.gameunionplugin.GameUnionLauncher;
import com.qihoo.gamecenter.sdk.wukong.chat.ChatMessage;
import com.qihoo.gamecenter.sdk.wukong.cloud.CloudControl;

import java.util.List;

/**
 * Checks made before the float pages act: the gates need a network (a toast tells the user when
 * there is none), and the download tips of the cloud settings by slot key ("s1" channel, "s2"
 * profile, "s3" chat).
 */
public class PermissionChecker {

	/** True with a network; otherwise tells the user and answers false. */
	public static boolean checkPermission(Context context) {
		if (LoginLauncher.isNetworkAvailable(context)) {
			return true;
		}
		// Shown on every false answer, from any of the alias gates.
		ToastUtils.show(context, "无法连接到网络，请检查您的手机网络设置!");
		return false;
	}

	public static boolean check(Context context) {
		return checkPermission(context);
	}

	public static boolean isAvailable(Context context) {
		return checkPermission(context);
	}

	public static boolean canClick(Context context) {
		return checkPermission(context);
	}

	public static boolean canEnterRoom(Context context) {
		return checkPermission(context);
	}

	public static boolean checkVideoPermission(Context context) {
		return checkPermission(context);
	}

	public static boolean hasPermission(Context context) {
		return checkPermission(context);
	}

	/** Whether the activity's window covers the status bar (full screen). */
	public static boolean hasPermission(Activity activity) {
		// Shares the network check's name. Java picks this overload for an argument typed as
		// Activity, and the network check for a plain Context.
		return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
	}

	/** The height taken by the status bar above the activity's content. */
	public static int getTopOffset(Activity activity) {
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		return frame.top;
	}

	public static boolean isMobileNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// False when there is no connectivity service, no active network, no connection, or a
		// network that is not mobile, such as Wi-Fi.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	public static boolean isEmpty(List list) {
		return list == null || list.isEmpty();
	}

	public static String format(String count) {
		return FormatUtils.formatCount(count);
	}

	/** Whether the cloud settings turn the download tip of this slot on. */
	public static boolean isEnabled(Context context, String key) {
		// Only the exact string "1" turns the slot on; null, "" or any other value leaves it off.
		return "1".equals(CloudControl.getAdOpen(context, key));
	}

	public static boolean checkPermission(Context context, String key) {
		return isEnabled(context, key);
	}

	public static boolean hasKey(Context context, String key) {
		return isEnabled(context, key);
	}

	public static String getText(Context context, String key) {
		return CloudControl.getAdText(context, key);
	}

	public static String getTip(Context context, String key) {
		return getText(context, key);
	}

	public static String getString(Context context, String key) {
		return getText(context, key);
	}

	/** Opens the slot's app when it is installed, else its download page. */
	public static void open(Context context, String key) {
		String pkg = CloudControl.getAdPName(context, key);
		// An empty package name skips the lookup. When there is no launch intent because the app
		// is missing, the slot's URL is opened instead.
		Intent launch = TextUtils.isEmpty(pkg) ? null : context.getPackageManager().getLaunchIntentForPackage(pkg);
		if (launch != null) {
			// NEW_TASK lets a context that is not an Activity start the activity.
			launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(launch);
		} else {
			openWebView(context, CloudControl.getAdUrl(context, key));
		}
	}

	public static void execute(Context context, String key) {
		open(context, key);
	}

	/** Opens the slot like open, then turns its tip off so later pages don't show it. */
	public static void remove(Context context, String key) {
		open(context, key);
		// Writing "" makes isEnabled answer false for this key from then on.
		CloudControl.setAdOpen(context, key, "");
	}

	/** Opens the link, unless the game-union plugin takes it (a from=dtchajian link). */
	public static void openWebView(Context context, String url) {
		if (TextUtils.isEmpty(url) || GameUnionLauncher.checkUrlForGameUnionPlugin(context, url)) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * The text of a chat notice: the connection's state (0 connected, 1 failed, 2 closed) or a
	 * message (3): a chat line, with its sender's name in front when withName, or a gift. Null for
	 * anything else.
	 */
	public static SpannableStringBuilder formatMessage(Context context, int notifyCode, ChatMessage msg, boolean withName) {
		SpannableStringBuilder text = new SpannableStringBuilder();
		if (notifyCode == 0) {
			return text.append("已连接聊天室");
		} else if (notifyCode == 1) {
			return text.append("聊天室连接失败");
		} else if (notifyCode == 2) {
			return text.append("聊天室连接已断开");
		} else if (notifyCode != 3 || msg == null) {
			return null;
		}
		// A type-206 message carrying giftInfo gives "name 送出 gift" with no colouring; withName
		// does not apply to it.
		if (msg.type == 206 && msg.giftInfo != null) {
			return text.append(msg.giftInfo.nickName).append(" 送出 ").append(msg.giftInfo.gift);
		}
		if (withName && msg.fromInfo != null) {
			text.append(msg.fromInfo.nickName).append("：");
			// The span covers only the name and "：", because it is set before the content is
			// appended. EXCLUSIVE_EXCLUSIVE keeps it from growing over the text added after it.
			// For example, the name "ab" colours characters 0 to 3.
			text.setSpan(new ForegroundColorSpan(0xff4a90e2), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// Without withName, or with no fromInfo, only the content is returned.
		return text.append(msg.content);
	}
}
