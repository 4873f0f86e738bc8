/*
 * Entry point that opens the recharge screen in a host activity. run first checks for a login
 * token and then for a network connection. If either is missing, it shows a toast and finishes the
 * activity. It then reads the orientation extra and uses reflection to install a
 * PayActivityControl on the host. That control reads the activity, intent and landscape fields set
 * here, so they are assigned before the reflective call.
 */
package com.qihoo.gamecenter.sdk.wukong.pay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.ActivityControl;
import com.qihoo.gamecenter.sdk.common.LaunchCallback;
import com.qihoo.gamecenter.sdk.common.account.LoginSession;
import com.qihoo.gamecenter.sdk.common.res.StringResolver;
import com.qihoo.gamecenter.sdk.common.util.ToastUtils;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LoginLauncher;
import com.qihoo.gamecenter.sdk.wukong.util.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PayLauncher
  implements LaunchCallback
{
  /** The container's function code of the recharge layer. */
  public static final int FUNCTION_CODE = 2090;

  /**
   * Package-private so PayActivityControl can read them; only run assigns them.
   */
  Activity activity;
  Intent intent;
  boolean landscape = false;

  @Override
  public void run(ActivityControl activity, Intent intent)
  {
    // The host passes the activity itself as its ActivityControl; the cast throws
    // ClassCastException if it is not an Activity.
    this.activity = ((Activity)activity);
    this.intent = intent;
    // A null or empty access token means no user is logged in, so the toast asks the user to log
    // in and the screen closes.
    if (TextUtils.isEmpty(LoginSession.getAccessToken())) {
      ToastUtils.show(this.activity, "请登录后使用此功能", 0, 80);
      this.activity.finish();
      return;
    }
    if (!LoginLauncher.isNetworkAvailable(this.activity)) {
      ToastUtils.show(this.activity, StringResolver.getString(StringResolver.StringResKey.network_not_connected), 0, 80);
      this.activity.finish();
      return;
    }
    // landscape stays false when the intent or its "screen_orientation" extra is absent.
    if (this.intent != null)
      this.landscape = this.intent.getBooleanExtra("screen_orientation", false);
    try
    {
      // Install the pay control on the host activity through its setActivityControl method
      Method method = this.activity.getClass().getDeclaredMethod("setActivityControl", new Class[] { ActivityControl.class });
      // The same object is passed as the activity to call and as the ActivityControl that the new
      // pay control wraps.
      method.invoke(this.activity, new Object[] { new PayActivityControl(this, activity) });
    }
    catch (SecurityException e)
    {
      // Each reflection failure is only logged; the activity stays open with no pay control
      // installed.
      Logger.error("WukongPay", e.toString());
    } catch (NoSuchMethodException e) {
      Logger.error("WukongPay", e.toString());
    } catch (IllegalArgumentException e) {
      Logger.error("WukongPay", e.toString());
    } catch (IllegalAccessException e) {
      Logger.error("WukongPay", e.toString());
    } catch (InvocationTargetException e) {
      Logger.error("WukongPay", e.toString());
    }
 
  }
}
