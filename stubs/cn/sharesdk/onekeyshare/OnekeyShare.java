// Stand-in for ShareSDK's one-key share UI (outside code): a dialog that lists the platforms and a
// cancel button. A picked platform shares when its client app is installed and reports an error
// when it is not; cancel reports a cancel.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

public class OnekeyShare {
	private static final String[][] PLATFORMS = { { "QQ", "com.tencent.mobileqq" },
			{ "QZone", "com.tencent.mobileqq" }, { "Wechat", "com.tencent.mm" },
			{ "WechatMoments", "com.tencent.mm" } };

	private final HashMap<String, Object> params = new HashMap<String, Object>();
	private PlatformActionListener callback;

	public void disableSSOWhenAuthorize() {
		params.put("disableSSO", true);
	}

	public void setTitle(String title) {
		params.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		params.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		params.put("text", text);
	}

	public void setImageUrl(String imageUrl) {
		params.put("imageUrl", imageUrl);
	}

	public void setUrl(String url) {
		params.put("url", url);
	}

	public void setComment(String comment) {
		params.put("comment", comment);
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void show(final Context context) {
		String[] names = new String[PLATFORMS.length];
		for (int i = 0; i < PLATFORMS.length; i++) {
			names[i] = PLATFORMS[i][0];
		}
		new AlertDialog.Builder(context).setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Platform platform = new Platform(PLATFORMS[which][0], PLATFORMS[which][1]);
				if (callback == null) {
					return;
				}
				if (platform.isClientValid(context)) {
					// No content is posted in this stub: an installed client alone gives
					// onComplete with a copy of the params, whereas OnekeyShare shares through the
					// picked platform first.
					callback.onComplete(platform, Platform.ACTION_SHARE, new HashMap<String, Object>(params));
				} else {
					callback.onError(platform, Platform.ACTION_SHARE,
							new IllegalStateException(platform.getName() + " client is not installed"));
				}
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (callback != null) {
					callback.onCancel(null, Platform.ACTION_SHARE);
				}
			}
		}).show();
	}
}
