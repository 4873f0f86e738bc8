// Stand-in for the app-store updater library's update record (outside code): what the update path answered.
package com.qihoo.appstore.updatelib;

import android.os.Parcel;
import android.os.Parcelable;

public class AppInfo implements Parcelable {
	public boolean isNewVersion;
	public boolean isPatchUpdate;
	int versionCode;
	String downloadUrl;

	AppInfo() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(isNewVersion ? 1 : 0);
		out.writeInt(isPatchUpdate ? 1 : 0);
		out.writeInt(versionCode);
		out.writeString(downloadUrl);
	}

	public static final Parcelable.Creator<AppInfo> CREATOR = new Parcelable.Creator<AppInfo>() {
		@Override
		public AppInfo createFromParcel(Parcel in) {
			AppInfo info = new AppInfo();
			info.isNewVersion = in.readInt() != 0;
			info.isPatchUpdate = in.readInt() != 0;
			info.versionCode = in.readInt();
			info.downloadUrl = in.readString();
			return info;
		}

		@Override
		public AppInfo[] newArray(int size) {
			return new AppInfo[size];
		}
	};

	@Override
	public String toString() {
		return "AppInfo{versionCode=" + versionCode + ", url=" + downloadUrl + ", new=" + isNewVersion + "}";
	}
}
