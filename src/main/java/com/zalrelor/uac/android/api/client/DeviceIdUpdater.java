/*
 * Receives the result code of a device id update and, on code 0, records the new device id through
 * DeviceInfo for the held context; any other code is only logged along with the caller's tag.
 */
package com.zalrelor.uac.android.api.client;

import android.content.Context;

import com.zalrelor.uac.android.common.activation.ResultCallback;
import com.zalrelor.uac.android.common.util.DeviceInfo;
import com.zalrelor.uac.android.common.util.ErrorLog;

class DeviceIdUpdater implements ResultCallback
{
  final TktResolver owner;
  final String tag;
  final Context context;
  final String deviceId;

  DeviceIdUpdater(TktResolver owner, String tag, Context context, String deviceId)
  {
    this.owner = owner;
    this.tag = tag;
    this.context = context;
    this.deviceId = deviceId;
  }
  
  @Override
  public void onResult(int rcode)
  {
    if (rcode == 0) {
      ErrorLog.log("TKTResolver", this.tag + "update Device Id ok");
      // Only reached on success, so the stored id is not touched after a failed update.
      DeviceInfo.put(this.context, this.deviceId, "");
    } else {
      ErrorLog.log("TKTResolver", this.tag + "update Device Id error rcode : " + rcode);
    }
  }
}
