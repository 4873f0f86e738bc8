/*
 * Runs the qiku account login as a process-wide singleton. init decides from a system property and
 * the stored channel list whether this login is enabled, and only then creates the account client,
 * its API and a Handler; checkQikuToken and the login screen built by showManualLogin rely on
 * those. showManualLogin turns the host activity into a progress screen, runs ZalreLorLogin, and
 * on success stores the account data and the token that checkQikuToken later re-authenticates.
 * Errors and rejected results relaunch login through LoginLauncher with function code 258.
 * updateFuncCodes swaps the two codes that launchLoginUi and launchLoginUiWithCallback put in the
 * intent.
 */
package com.qihoo.gamecenter.sdk.login.plugin.zalrelor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.ActivityControl;
import com.qihoo.gamecenter.sdk.common.ActivityHost;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.account.LoginSession;
import com.qihoo.gamecenter.sdk.common.res.StringResolver;
import com.qihoo.gamecenter.sdk.common.utils.BackgroundUtils;
import com.qihoo.gamecenter.sdk.common.util.DensityUtil;
import com.qihoo.gamecenter.sdk.common.utils.SystemPropUtils;
import com.qihoo.gamecenter.sdk.common.util.ToastUtils;
import com.qihoo.gamecenter.sdk.login.plugin.BaseLoginControl;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.ManualLoginProgress;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LoginData;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LoginLauncher;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LoginLog;
import com.qihoo.gamecenter.sdk.login.plugin.utils.LoginSwitchUtils;
import com.qihoo.gamecenter.sdk.suspend.personal.PersonalManager;
import com.qihoo.stat.QHStatDo;
import com.zalrelor.uac.android.api.AccountClient;
import com.zalrelor.uac.android.api.AuthCallback;
import com.zalrelor.uac.android.api.auth.AccountManager;
import com.zalrelor.uac.android.api.user.UserInfoApi;
import com.zalrelor.uac.android.common.util.ExtrasUtils;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;

public class ZalreLorLoginManager
{
  /**
   * Created eagerly; every caller shares the client, handler, token and function codes held below.
   */
  private static ZalreLorLoginManager instance = new ZalreLorLoginManager();
  /**
   * Set only by init, and only when login is enabled; checkQikuToken and the login screen use it
   * directly, so init must run and enable login before them.
   */
  AccountManager zalreLorClient = null;
  UserInfoApi zalreLorApi = null;
  /**
   * Created by init on the calling thread; token-check answers are posted to it, so
   * LoginCheckCallback methods run on that thread's looper.
   */
  Handler handler = null;
  private boolean loginEnabled = false;
  /**
   * Holds the token from the last successful login; checkQikuToken treats null or invalid as not
   * logged in.
   */
  QikuTokenInfo qikuToken = null;
  /**
   * Default codes; updateFuncCodes may swap them, and the launch methods read whatever values are
   * current.
   */
  private int qikuFuncCode = 257;
  private int qihooFuncCode = 268;

  public static ZalreLorLoginManager getInstance()
  {
    return instance;
  }

  /**
   * Builds the JSON passed to the host callback, e.g. buildResult(0, "ok", "t1") gives errno 0,
   * errmsg "ok" and data.access_token "t1". JSONObject.put with a null value leaves that key out
   * rather than writing null. If building throws, a fixed string with errno -1 and an empty access
   * token is returned instead.
   */
  private String buildResult(int errno, String errmsg, String accessToken)
  {
    try
    {
      JSONObject result = new JSONObject();
      result.put("errno", errno);
      result.put("errmsg", errmsg);
      JSONObject data = new JSONObject();
      data.put("access_token", accessToken);
      result.put("data", data);
      return result.toString();
    }
    catch (Throwable throwable)
    {
      throwable.printStackTrace();
    }
    // fallback result when the JSON can't be built
    return "{\"data\":{\"state\":\"test_state111\",\"access_token\":\"\"},\"errno\":-1}";
  }

  /**
   * Sends the failed-login stat; errno goes as its decimal text and a null or empty message as an
   * empty string.
   */
  private void reportLoginFailed(int errno, String errmsg)
  {
    HashMap values = new HashMap();
    values.put("login_account_type", "qiku_account");
    values.put("login_error_no", "" + errno);
    values.put("login_error_msg", TextUtils.isEmpty(errmsg) ? "" : errmsg);
    QHStatDo.event("360sdk_login_failed", values);
  }

  /**
   * Relaunches login with function code 258 and no callback, working on a copy so the caller's
   * intent keeps its own code.
   */
  final void loginRetry(Context context, Intent intent)
  {
    LoginLog.debug("ZalreLorLoginManager", new Object[] { "loginRetry Entry!" });
    Intent retryIntent = new Intent(intent);
    retryIntent.removeExtra("function_code");
    retryIntent.putExtra("function_code", 258);
    LoginLauncher.launch(context, retryIntent, null);
  }

  /**
   * Login is enabled if the device check or the channel list matches; each match fires its own
   * init stat, so both can fire for one call.
   */
  private void checkLoginEnabled(Context context)
  {
    LoginLog.debug("ZalreLorLoginManager", new Object[] { "init enable zalrelor login" });
    int deviceEnabled = 0;
    if (isQikuDevice())
    {
      LoginLog.debug("ZalreLorLoginManager", new Object[] { "in 360OS" });
      QHStatDo.event("360sdk_common_qiku_device_init", null);
      deviceEnabled = 1;
    }
    Set channels = ZalreLorChannels.getChannels(context);
    LoginLog.debug("ZalreLorLoginManager", new Object[] { "channel cfg: ", channels });
    int channelEnabled = 0;
    // The app's channel must appear in the stored list; a missing or empty list leaves this path
    // off.
    if ((channels != null) && (!channels.isEmpty()) && (channels.contains(DensityUtil.getChannel(context))))
    {
      LoginLog.debug("ZalreLorLoginManager", new Object[] { "in channel config" });
      QHStatDo.event("360sdk_common_qiku_channel_init", null);
      channelEnabled = 1;
    }
    this.loginEnabled = (deviceEnabled != 0) || (channelEnabled != 0);
    LoginLog.debug("ZalreLorLoginManager", new Object[] { "zalrelor login enable: ", Boolean.valueOf(this.loginEnabled), " !" });
  }

  /**
   * True only when the ro.build.uiversion property is non-empty and contains the marker string.
   */
  private boolean isQikuDevice()
  {
    String uiVersion = SystemPropUtils.get("ro.build.uiversion");
    if (!TextUtils.isEmpty(uiVersion))
      return uiVersion.contains("360");
    return false;
  }

  final void reportLoginSuccess()
  {
    HashMap values = new HashMap();
    values.put("login_account_type", "qiku_account");
    QHStatDo.event("360sdk_login_success", values);
  }

  final void reportLoginStart()
  {
    HashMap values = new HashMap();
    values.put("login_account_type", "qiku_account");
    QHStatDo.event("360sdk_login_start", values);
  }

  /**
   * Must run before checkQikuToken or showManualLogin. When login is disabled it returns before
   * creating the client, API and handler, leaving them null.
   */
  public void init(Context context)
  {
    LoginLog.debug("ZalreLorLoginManager", new Object[] { "init called!" });
    checkLoginEnabled(context);
    if (!isLoginEnabled())
    {
      LoginLog.debug("ZalreLorLoginManager", new Object[] { "need not init return!" });
      return;
    }
    this.zalreLorClient = AccountManager.getInstance(context, "YOUR_ZALRELOR_APP_ID");
    this.zalreLorApi = this.zalreLorClient.getApi();
    // new Handler() binds to the current thread's Looper, so init has to be called from a thread
    // that has one.
    this.handler = new Handler();
    LoginLog.debug("ZalreLorLoginManager", new Object[] { "init call e" });
  }

  /**
   * Opens the login UI with the current qihoo function code, call_from set to login_ui and no
   * result callback; the caller's intent is copied, not changed.
   */
  public void launchLoginUi(Context context, Intent intent)
  {
    Intent launchIntent = new Intent(intent);
    launchIntent.removeExtra("function_code");
    launchIntent.putExtra("function_code", this.qihooFuncCode);
    launchIntent.removeExtra("call_from");
    launchIntent.putExtra("call_from", "login_ui");
    LoginLauncher.launch(context, launchIntent, null);
  }

  /**
   * Same as launchLoginUi but puts the current qiku function code in the intent and passes
   * callback through to LoginLauncher.
   */
  public void launchLoginUiWithCallback(Context context, Intent intent, IDispatcherCallback callback)
  {
    Intent launchIntent = new Intent(intent);
    launchIntent.removeExtra("function_code");
    launchIntent.putExtra("function_code", this.qikuFuncCode);
    launchIntent.removeExtra("call_from");
    launchIntent.putExtra("call_from", "login_ui");
    LoginLauncher.launch(context, launchIntent, callback);
  }

  /**
   * With no stored token, or one that is no longer valid, reports false at once on the calling
   * thread. Otherwise it asks the client to authenticate the stored access token and open id, and
   * posts the answer to handler: cancel gives false, success gives true whatever the result bundle
   * holds, and an error goes to onError.
   */
  public void checkQikuToken(Context context, final LoginCheckCallback callback)
  {
    LoginLog.debug("ZalreLorLoginManager", "checkQikuToken entry! qikutoken: ", this.qikuToken);
    if ((this.qikuToken == null) || (!this.qikuToken.isValid()))
    {
      if (callback != null)
        callback.onResult(false);
      return;
    }
    Bundle params = new Bundle();
    params.putString("authenticateType", "accessToken");
    params.putString("accessToken", this.qikuToken.accessToken);
    params.putString("openId", this.qikuToken.openId);
    this.zalreLorClient.authenticate(context, params, this.handler, new AuthCallback()
    {
      // A null error is reported as code -1 with a fixed message, so the callback always gets a
      // code and text.
      private int getErrorCode(AccountClient error)
      {
        return error != null ? error.getCode() : -1;
      }

      private String getErrorMessage(AccountClient error)
      {
        return error != null ? error.getMessage() : "校验奇酷token失败";
      }

      @Override
      public void onCancel()
      {
        LoginLog.debug("ZalreLorLoginManager", new Object[] { "check qiku token onCancel entry!" });
        if (callback != null)
        {
          ZalreLorLoginManager.this.handler.post(new Runnable()
          {
            @Override
            public void run()
            {
              callback.onResult(false);
            }
          });
        }
      }

      @Override
      public void onError(AccountClient error)
      {
        LoginLog.debug("ZalreLorLoginManager", "check qiku token onError entry! ", error);
        if (error != null)
          LoginLog.debug("ZalreLorLoginManager", "check qiku token errInfo: [", Integer.valueOf(error.getCode()), "] ", error.getMessage());
        if (callback != null)
        {
          final int errorCode = getErrorCode(error);
          final String errorMessage = getErrorMessage(error);
          ZalreLorLoginManager.this.handler.post(new Runnable()
          {
            @Override
            public void run()
            {
              callback.onError(errorCode, errorMessage);
            }
          });
        }
      }

      @Override
      public void onResult(Bundle result)
      {
        LoginLog.debug("ZalreLorLoginManager", "check qiku token onResult entry! ", result);
        if (callback != null)
        {
          ZalreLorLoginManager.this.handler.post(new Runnable()
          {
            @Override
            public void run()
            {
              callback.onResult(true);
            }
          });
        }
      }
    });
  }

  public void showManualLogin(final ActivityControl control, final Intent intent)
  {
    // control must be both the Activity and an ActivityHost; the casts here and below fail
    // otherwise.
    final Activity activity = (Activity)control;
    // The orientation extra defaults to true when the intent lacks it.
    boolean screenOrientation = intent.getBooleanExtra("screen_orientation", true);
    LoginLauncher.setScreenOrientation(screenOrientation, activity);
    // Feature 1 is Window.FEATURE_NO_TITLE; it has to be requested before setContentView, which
    // runs later in onCreateControl.
    activity.requestWindowFeature(1);
    LoginLog.debug("ZalreLorLoginManager", new Object[] { "设置横竖屏" });
    // Hands the activity to a control whose onCreateControl runs the login; a failure here is only
    // logged, and the network check below runs either way.
    try
    {
      ((ActivityHost)control).setActivityControl(new BaseLoginControl(control)
      {
        ManualLoginProgress progress;

        // Back presses do nothing while the login progress shows.
        @Override
        public void onBackPressedControl()
        {
        }

        @Override
        public void onCreateControl(Bundle savedInstanceState)
        {
          super.onCreateControl(savedInstanceState);
          LoginLog.debug("ZalreLorLoginManager", new Object[] { "onCreateControl entry!" });
          // The background picture is applied unless ui_bg_invalid is true; the extra defaults to
          // false.
          if (!intent.getBooleanExtra("ui_bg_invalid", false))
            BackgroundUtils.setBackgroundPicture(intent.getStringExtra("ui_background_pictrue"));
          this.progress = new ManualLoginProgress(activity, null);
          activity.setContentView(this.progress);
          this.progress.setMessage("正在登录...");
          // Each listener outcome below ends by hiding the progress view and finishing the
          // activity.
          ZalreLorLogin loginHelper = new ZalreLorLogin(ZalreLorLoginManager.this.zalreLorClient,
              ZalreLorLoginManager.this.zalreLorApi, ZalreLorLoginManager.this.handler,
              new LoginListener()
              {
                // Switches to the other login UI with the current qihoo function code, then closes
                // this screen; no host callback or failure stat is sent.
                @Override
                public void on360LoginClick()
                {
                  QHStatDo.event("360sdk_login_qiku_360login_click", null);
                  ZalreLorLoginManager.getInstance().launchLoginUi(activity, intent);
                  progress.hide();
                  activity.finish();
                }

                @Override
                public void onLoginError(int errno, String type, String errMsg)
                {
                  LoginLog.debug("ZalreLorLoginManager", "qiku onLoginError: [", Integer.valueOf(errno), " ", type, "] ", errMsg);
                  // The toast joins errno and type with no separator, e.g. errno 5 and type "net"
                  // show "[5net] " followed by the message.
                  ToastUtils.show(activity, "[" + errno + type + "] " + errMsg);
                  // The retry is launched before this activity finishes. The failure report
                  // carries errMsg, not type.
                  ZalreLorLoginManager.this.loginRetry(activity, intent);
                  progress.hide();
                  activity.finish();
                  ZalreLorLoginManager.this.reportLoginFailed(errno, errMsg);
                }

                @Override
                public void onLoginResult(int errno, String type, String errMsg, String qid,
                    String token, String qt, Bundle userInfo, QikuTokenInfo tokenInfo)
                {
                  // Success needs errno 0, a non-empty qid (account and user id), token and qt, a
                  // bundle, and a valid token. Anything else toasts and relaunches through
                  // loginRetry, with no host callback.
                  if ((errno == 0) && (!TextUtils.isEmpty(qid)) && (!TextUtils.isEmpty(token))
                      && (!TextUtils.isEmpty(qt)) && (userInfo != null) && (tokenInfo != null)
                      && (tokenInfo.isValid()))
                  {
                    // Standalone is the inverse of is_in_sdk_call, which defaults to false, so an
                    // intent without that extra counts as a standalone call.
                    LoginSession.setStandaloneCall(!intent.getBooleanExtra("is_in_sdk_call", false));
                    LoginData.setSocialShareDebug(intent.getBooleanExtra("social_share_debug", false));
                    // qid is stored as both the account and the user id; only the account setter
                    // also takes the context.
                    LoginData.setAccount((Context)control, qid);
                    LoginData.setUserId(qid);
                    LoginData.setAccessToken(token);
                    LoginSession.setQikuLogin(true);
                    // Head image and nickname are read from the bundle by key and stored in
                    // LoginSession for the rest of the session.
                    String headImage = ExtrasUtils.getStringFromBundle(userInfo, "headimage");
                    String nickname = ExtrasUtils.getStringFromBundle(userInfo, "nickname");
                    LoginSession.setHeadImage(headImage);
                    LoginSession.setNickname(nickname);
                    // Keeping tokenInfo here is what later lets checkQikuToken re-authenticate
                    // this login.
                    ZalreLorLoginManager.this.qikuToken = tokenInfo;
                    LoginSwitchUtils.setSwitched(activity, false);
                    ((ActivityHost)control).execCallback(ZalreLorLoginManager.this.buildResult(errno, errMsg, token));
                    // The host gets the buildResult JSON with errno 0 and the token before the
                    // success stat and the login broadcast go out.
                    ZalreLorLoginManager.this.reportLoginSuccess();
                    // The broadcast is limited to this app's own package and carries login_success
                    // set to true.
                    activity.sendBroadcast(new Intent(PersonalManager.ACTION_LOGIN).setPackage(activity.getPackageName())
                        .putExtra("login_success", true));
                  }
                  else
                  {
                    ToastUtils.show(activity, "登录失败，请稍后再试~");
                    ZalreLorLoginManager.this.loginRetry(activity, intent);
                  }
                  progress.hide();
                  activity.finish();
                }

                @Override
                public void onLoginCancel()
                {
                  ((ActivityHost)control).execCallback(ZalreLorLoginManager.this.buildResult(-1, "登录取消", ""));
                  progress.hide();
                  activity.finish();
                  ZalreLorLoginManager.this.reportLoginFailed(-1, "登录取消");
                }
              });
          // The start stat is sent before login begins, so it comes ahead of any success or
          // failure stat from the listener.
          ZalreLorLoginManager.this.reportLoginStart();
          loginHelper.login(activity, intent);
        }
      });
    }
    catch (Exception e)
    {
      LoginLog.error("ZalreLorLoginManager", "set control in run error!", e);
    }
    LoginLog.debug("ZalreLorLoginManager", new Object[] { "转移控制权" });
    // Runs after the control swap whether or not that succeeded; the warning text comes from the
    // network_not_connected string key.
    LoginLauncher.checkNetwork(activity, StringResolver.getString(StringResolver.StringResKey.network_not_connected), null);
    LoginLog.debug("ZalreLorLoginManager", new Object[] { "网络检查提示" });
  }

  public int getQihooFuncCode()
  {
    return this.qihooFuncCode;
  }

  public int getQikuFuncCode()
  {
    return this.qikuFuncCode;
  }

  /**
   * When switched, qiku gets 268 and qihoo 257; otherwise they go back to the defaults, qihoo 268
   * and qiku 257. Later launchLoginUi and launchLoginUiWithCallback calls pick up the new values.
   */
  public void updateFuncCodes(Context context)
  {
    // swaps which function code opens the qiku login and which the qihoo login
    if (LoginSwitchUtils.isSwitched(context, true))
    {
      this.qikuFuncCode = 268;
      this.qihooFuncCode = 257;
    }
    else
    {
      this.qihooFuncCode = 268;
      this.qikuFuncCode = 257;
    }
    LoginLog.debug("ZalreLorLoginManager", "qiku func code: ", Integer.valueOf(this.qikuFuncCode), " qihoo func code: ", Integer.valueOf(this.qihooFuncCode));
  }

  /**
   * Stays false until init has run checkLoginEnabled, and changes only when init runs again.
   */
  public boolean isLoginEnabled()
  {
    return this.loginEnabled;
  }
}
