// Stand-in for a ShareSDK platform (outside code): a named share target whose client app must be
// installed on the device for a share to go through.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.pm.PackageManager;

public class Platform {
	public static final int ACTION_SHARE = 9;

	private final String name;
	private final String clientPackage;

	public Platform(String name, String clientPackage) {
		this.name = name;
		this.clientPackage = clientPackage;
	}

	public String getName() {
		return name;
	}

	public boolean isClientValid(Context context) {
		try {
			context.getPackageManager().getPackageInfo(clientPackage, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
