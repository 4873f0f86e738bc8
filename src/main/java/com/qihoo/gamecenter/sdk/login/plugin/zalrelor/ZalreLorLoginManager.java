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
   * Eager singleton. Client, api and handler stay null until init runs with login enabled.
   */
  private static ZalreLorLoginManager instance = new ZalreLorLoginManager();
  AccountManager zalreLorClient = null;
  UserInfoApi zalreLorApi = null;
  Handler handler = null;
  private boolean loginEnabled = false;
  QikuTokenInfo qikuToken = null;
  /**
   * Defaults: qiku 257, qihoo 268. updateFuncCodes may swap them, and the launch methods read
   * whatever is current.
   */
  private int qikuFuncCode = 257;
  private int qihooFuncCode = 268;

  public static ZalreLorLoginManager getInstance()
  {
    return instance;
  }

  /**
   * Result handed to the host callback. For example, (-1, "x", "") gives errno -1, errmsg "x",
   * data.access_token "". The fixed string below is returned only if building the JSON throws.
   */
  private String buildResult(int paramInt, String paramString1, String paramString2)
  {
    try
    {
      JSONObject localJSONObject = new JSONObject();
      localJSONObject.put("errno", paramInt);
      localJSONObject.put("errmsg", paramString1);
      JSONObject localDataObject = new JSONObject();
      localDataObject.put("access_token", paramString2);
      localJSONObject.put("data", localDataObject);
      return localJSONObject.toString();
    }
    catch (Throwable localThrowable)
    {
      localThrowable.printStackTrace();
    }
    // fallback result when the JSON can't be built
    return "{\"data\":{\"state\":\"test_state111\",\"access_token\":\"\"},\"errno\":-1}";
  }

  private void reportLoginFailed(int paramInt, String paramString)
  {
    HashMap localHashMap = new HashMap();
    localHashMap.put("login_account_type", "qiku_account");
    localHashMap.put("login_error_no", "" + paramInt);
    // A null or empty message is reported as an empty string.
    localHashMap.put("login_error_msg", TextUtils.isEmpty(paramString) ? "" : paramString);
    QHStatDo.event("360sdk_login_failed", localHashMap);
  }

  /**
   * Copies the intent so the caller's extras are untouched, then relaunches with function code
   * 258.
   */
  final void loginRetry(Context paramContext, Intent paramIntent)
  {
    LoginLog.debug("ZalreLorLoginManager", new Object[] { "loginRetry Entry!" });
    Intent localIntent = new Intent(paramIntent);
    localIntent.removeExtra("function_code");
    localIntent.putExtra("function_code", 258);
    LoginLauncher.launch(paramContext, localIntent, null);
  }

  /**
   * Login is enabled when either check passes: the device check or the channel config.
   */
  private void checkLoginEnabled(Context paramContext)
  {
    LoginLog.debug("ZalreLorLoginManager", new Object[] { "init enable zalrelor login" });
    int i = 0;
    if (isQikuDevice())
    {
      LoginLog.debug("ZalreLorLoginManager", new Object[] { "in 360OS" });
      QHStatDo.event("360sdk_common_qiku_device_init", null);
      i = 1;
    }
    Set localSet = ZalreLorChannels.getChannels(paramContext);
    LoginLog.debug("ZalreLorLoginManager", new Object[] { "channel cfg: ", localSet });
    int j = 0;
    // A null or empty channel set never matches, so then only the device check can enable login.
    if ((localSet != null) && (!localSet.isEmpty()) && (localSet.contains(DensityUtil.getChannel(paramContext))))
    {
      LoginLog.debug("ZalreLorLoginManager", new Object[] { "in channel config" });
      QHStatDo.event("360sdk_common_qiku_channel_init", null);
      j = 1;
    }
    this.loginEnabled = (i != 0) || (j != 0);
    LoginLog.debug("ZalreLorLoginManager", new Object[] { "zalrelor login enable: ", Boolean.valueOf(this.loginEnabled), " !" });
  }

  /**
   * True only when ro.build.uiversion contains "360". A missing or empty property counts as false.
   */
  private boolean isQikuDevice()
  {
    String str = SystemPropUtils.get("ro.build.uiversion");
    if (!TextUtils.isEmpty(str))
      return str.contains("360");
    return false;
  }

  final void reportLoginSuccess()
  {
    HashMap localHashMap = new HashMap();
    localHashMap.put("login_account_type", "qiku_account");
    QHStatDo.event("360sdk_login_success", localHashMap);
  }

  final void reportLoginStart()
  {
    HashMap localHashMap = new HashMap();
    localHashMap.put("login_account_type", "qiku_account");
    QHStatDo.event("360sdk_login_start", localHashMap);
  }

  /**
   * Must run before checkQikuToken or showManualLogin, since both use the client and the handler.
   * new Handler() binds to the calling thread's Looper, and later results are posted there.
   */
  public void init(Context paramContext)
  {
    LoginLog.debug("ZalreLorLoginManager", new Object[] { "init called!" });
    checkLoginEnabled(paramContext);
    if (!isLoginEnabled())
    {
      LoginLog.debug("ZalreLorLoginManager", new Object[] { "need not init return!" });
      return;
    }
    this.zalreLorClient = AccountManager.getInstance(paramContext, "YOUR_ZALRELOR_APP_ID");
    this.zalreLorApi = this.zalreLorClient.getApi();
    this.handler = new Handler();
    LoginLog.debug("ZalreLorLoginManager", new Object[] { "init call e" });
  }

  /**
   * Uses qihooFuncCode, while the callback variant uses qikuFuncCode. Both copy the intent and
   * replace call_from.
   */
  public void launchLoginUi(Context paramContext, Intent paramIntent)
  {
    Intent localIntent = new Intent(paramIntent);
    localIntent.removeExtra("function_code");
    localIntent.putExtra("function_code", this.qihooFuncCode);
    localIntent.removeExtra("call_from");
    localIntent.putExtra("call_from", "login_ui");
    LoginLauncher.launch(paramContext, localIntent, null);
  }

  public void launchLoginUiWithCallback(Context paramContext, Intent paramIntent, IDispatcherCallback paramIDispatcherCallback)
  {
    Intent localIntent = new Intent(paramIntent);
    localIntent.removeExtra("function_code");
    localIntent.putExtra("function_code", this.qikuFuncCode);
    localIntent.removeExtra("call_from");
    localIntent.putExtra("call_from", "login_ui");
    LoginLauncher.launch(paramContext, localIntent, paramIDispatcherCallback);
  }

  /**
   * With no token, or an invalid one, the callback gets false at once and no request is made.
   * Otherwise every outcome is posted to the handler created in init.
   */
  public void checkQikuToken(Context paramContext, final LoginCheckCallback paramLoginCheckCallback)
  {
    LoginLog.debug("ZalreLorLoginManager", "checkQikuToken entry! qikutoken: ", this.qikuToken);
    if ((this.qikuToken == null) || (!this.qikuToken.isValid()))
    {
      if (paramLoginCheckCallback != null)
        paramLoginCheckCallback.onResult(false);
      return;
    }
    Bundle localBundle = new Bundle();
    localBundle.putString("authenticateType", "accessToken");
    localBundle.putString("accessToken", this.qikuToken.accessToken);
    localBundle.putString("openId", this.qikuToken.openId);
    this.zalreLorClient.authenticate(paramContext, localBundle, this.handler, new AuthCallback()
    {
      private int getErrorCode(AccountClient paramError)
      {
        // -1 stands in for a missing error object, and a fixed message is used likewise.
        return paramError != null ? paramError.getCode() : -1;
      }

      private String getErrorMessage(AccountClient paramError)
      {
        return paramError != null ? paramError.getMessage() : "校验奇酷token失败";
      }

      // A cancel counts as a failed check, not as an error.
      @Override
      public void onCancel()
      {
        LoginLog.debug("ZalreLorLoginManager", new Object[] { "check qiku token onCancel entry!" });
        if (paramLoginCheckCallback != null)
        {
          ZalreLorLoginManager.this.handler.post(new Runnable()
          {
            @Override
            public void run()
            {
              paramLoginCheckCallback.onResult(false);
            }
          });
        }
      }

      @Override
      public void onError(AccountClient paramError)
      {
        LoginLog.debug("ZalreLorLoginManager", "check qiku token onError entry! ", paramError);
        if (paramError != null)
          LoginLog.debug("ZalreLorLoginManager", "check qiku token errInfo: [", Integer.valueOf(paramError.getCode()), "] ", paramError.getMessage());
        if (paramLoginCheckCallback != null)
        {
          final int errorCode = getErrorCode(paramError);
          final String errorMessage = getErrorMessage(paramError);
          ZalreLorLoginManager.this.handler.post(new Runnable()
          {
            @Override
            public void run()
            {
              paramLoginCheckCallback.onError(errorCode, errorMessage);
            }
          });
        }
      }

      @Override
      public void onResult(Bundle paramBundle)
      {
        LoginLog.debug("ZalreLorLoginManager", "check qiku token onResult entry! ", paramBundle);
        if (paramLoginCheckCallback != null)
        {
          ZalreLorLoginManager.this.handler.post(new Runnable()
          {
            @Override
            public void run()
            {
              paramLoginCheckCallback.onResult(true);
            }
          });
        }
      }
    });
  }

  public void showManualLogin(final ActivityControl paramActivityControl, final Intent paramIntent)
  {
    // The control must be both an Activity and an ActivityHost. This cast sits outside the try, so
    // a wrong type throws to the caller.
    final Activity localActivity = (Activity)paramActivityControl;
    boolean bool = paramIntent.getBooleanExtra("screen_orientation", true);
    LoginLauncher.setScreenOrientation(bool, localActivity);
    // Window features must be requested before content is set. setContentView happens only later,
    // in onCreateControl.
    localActivity.requestWindowFeature(1);
    LoginLog.debug("ZalreLorLoginManager", new Object[] { "设置横竖屏" });
    try
    {
      ((ActivityHost)paramActivityControl).setActivityControl(new BaseLoginControl(paramActivityControl)
      {
        ManualLoginProgress progress;

        @Override
        public void onBackPressedControl()
        {
        }

        @Override
        public void onCreateControl(Bundle paramBundle)
        {
          super.onCreateControl(paramBundle);
          LoginLog.debug("ZalreLorLoginManager", new Object[] { "onCreateControl entry!" });
          // The background picture is applied only when the intent does not mark it invalid.
          if (!paramIntent.getBooleanExtra("ui_bg_invalid", false))
            BackgroundUtils.setBackgroundPicture(paramIntent.getStringExtra("ui_background_pictrue"));
          this.progress = new ManualLoginProgress(localActivity, null);
          localActivity.setContentView(this.progress);
          this.progress.setMessage("正在登录...");
          ZalreLorLogin localHelper = new ZalreLorLogin(ZalreLorLoginManager.this.zalreLorClient,
              ZalreLorLoginManager.this.zalreLorApi, ZalreLorLoginManager.this.handler,
              new LoginListener()
              {
                @Override
                public void on360LoginClick()
                {
                  QHStatDo.event("360sdk_login_qiku_360login_click", null);
                  ZalreLorLoginManager.getInstance().launchLoginUi(localActivity, paramIntent);
                  progress.hide();
                  localActivity.finish();
                }

                @Override
                public void onLoginError(int paramInt, String paramString1, String paramString2)
                {
                  LoginLog.debug("ZalreLorLoginManager", "qiku onLoginError: [", Integer.valueOf(paramInt), " ", paramString1, "] ", paramString2);
                  ToastUtils.show(localActivity, "[" + paramInt + paramString1 + "] " + paramString2);
                  // The retry is launched before this activity finishes. The failure report
                  // carries paramString2, not paramString1.
                  ZalreLorLoginManager.this.loginRetry(localActivity, paramIntent);
                  progress.hide();
                  localActivity.finish();
                  ZalreLorLoginManager.this.reportLoginFailed(paramInt, paramString2);
                }

                @Override
                public void onLoginResult(int paramInt, String paramString1, String paramString2, String paramString3,
                    String paramString4, String paramString5, Bundle paramBundle, QikuTokenInfo paramQikuTokenInfo)
                {
                  // Success needs errno 0, a non-empty qid (account and user id), token and qt, a
                  // bundle, and a valid token. Anything else toasts and relaunches through
                  // loginRetry, with no host callback.
                  if ((paramInt == 0) && (!TextUtils.isEmpty(paramString3)) && (!TextUtils.isEmpty(paramString4))
                      && (!TextUtils.isEmpty(paramString5)) && (paramBundle != null) && (paramQikuTokenInfo != null)
                      && (paramQikuTokenInfo.isValid()))
                  {
                    LoginSession.setStandaloneCall(!paramIntent.getBooleanExtra("is_in_sdk_call", false));
                    LoginData.setSocialShareDebug(paramIntent.getBooleanExtra("social_share_debug", false));
                    LoginData.setAccount((Context)paramActivityControl, paramString3);
                    LoginData.setUserId(paramString3);
                    LoginData.setAccessToken(paramString4);
                    LoginSession.setQikuLogin(true);
                    String str1 = ExtrasUtils.getStringFromBundle(paramBundle, "headimage");
                    String str2 = ExtrasUtils.getStringFromBundle(paramBundle, "nickname");
                    LoginSession.setHeadImage(str1);
                    LoginSession.setNickname(str2);
                    // Kept so that checkQikuToken can validate this session later.
                    ZalreLorLoginManager.this.qikuToken = paramQikuTokenInfo;
                    // Resets the switch state that updateFuncCodes reads.
                    LoginSwitchUtils.setSwitched(localActivity, false);
                    ((ActivityHost)paramActivityControl).execCallback(ZalreLorLoginManager.this.buildResult(paramInt, paramString2, paramString4));
                    ZalreLorLoginManager.this.reportLoginSuccess();
                    localActivity.sendBroadcast(new Intent(PersonalManager.ACTION_LOGIN).setPackage(localActivity.getPackageName())
                        .putExtra("login_success", true));
                  }
                  else
                  {
                    ToastUtils.show(localActivity, "登录失败，请稍后再试~");
                    ZalreLorLoginManager.this.loginRetry(localActivity, paramIntent);
                  }
                  progress.hide();
                  localActivity.finish();
                }

                // A cancel returns errno -1 to the host and does not retry.
                @Override
                public void onLoginCancel()
                {
                  ((ActivityHost)paramActivityControl).execCallback(ZalreLorLoginManager.this.buildResult(-1, "登录取消", ""));
                  progress.hide();
                  localActivity.finish();
                  ZalreLorLoginManager.this.reportLoginFailed(-1, "登录取消");
                }
              });
          // Reported before the login starts, so each start event is followed by a success or
          // failed event.
          ZalreLorLoginManager.this.reportLoginStart();
          localHelper.login(localActivity, paramIntent);
        }
      });
    }
    catch (Exception localException)
    {
      // A failure here is only logged, and the network check below still runs.
      LoginLog.error("ZalreLorLoginManager", "set control in run error!", localException);
    }
    LoginLog.debug("ZalreLorLoginManager", new Object[] { "转移控制权" });
    LoginLauncher.checkNetwork(localActivity, StringResolver.getString(StringResolver.StringResKey.network_not_connected), null);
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
   * Call this before launching, because the launch methods read both fields. Not switched means
   * qihoo 268 and qiku 257.
   */
  public void updateFuncCodes(Context paramContext)
  {
    // swaps which function code opens the qiku login and which the qihoo login
    if (LoginSwitchUtils.isSwitched(paramContext, true))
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

  public boolean isLoginEnabled()
  {
    return this.loginEnabled;
  }
}
