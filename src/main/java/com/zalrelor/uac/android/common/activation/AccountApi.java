/*
 * Routes every BasicWsApi request through a wrapper callback bound to this instance, so that each
 * result passes through a dispatcher before it reaches the caller. Each override passes its
 * arguments to super unchanged and only swaps the caller's callback for a wrapper that holds
 * `this`. The wrappers read `handler` to post the final result, and several of them read
 * `credentials`. The login, activation-polling and basic-user-info wrappers write credential data
 * on success before forwarding. Instances are built only through create, so the stored context is
 * always the application context.
 */
package com.zalrelor.uac.android.common.activation;

import android.content.Context;
import android.os.Handler;

import com.zalrelor.uac.android.common.credential.CredentialProvider;

public class AccountApi
  extends BasicWsApi
{
  /**
   * Read directly by the dispatchers in this package; it must be non-null for the success paths of
   * login, pollOnActivate and getBasicUserInfo, which call into it.
   */
  CredentialProvider credentials = null;
  
  /**
   * Private so that callers must go through create and cannot bind the api to a short-lived
   * Context.
   */
  private AccountApi(Context context, Handler handler, CredentialProvider credentials)
  {
    super(context, handler);
    this.credentials = credentials;
  }
  
  public static AccountApi create(Context context, Handler handler, CredentialProvider credentials)
  {
    // Keeping the application context rather than the caller's context means that an Activity
    // passed in is not retained by this long-lived api object.
    Context appContext = context.getApplicationContext();
    return new AccountApi(appContext, handler, credentials);
  }
  
  @Override
  public boolean getSmsChannels(String tag, SmsChannelsCallback callback)
  {
    return super.getSmsChannels(tag, new SmsChannelsDispatcher(this, callback));
  }
  
  @Override
  public boolean getAppInfo(String uid, AppInfoCallback callback)
  {
    return super.getAppInfo(uid, new AppInfoCallback2(this, callback));
  }
  
  @Override
  public boolean downloadLogo(String url, LogoCallback callback)
  {
    return super.downloadLogo(url, new LogoDownloadCallback(this, callback));
  }
  
  /**
   * Synchronized so that concurrent avatar requests enter super one at a time;
   * BasicUserInfoDispatcher also calls this method, with a null callback, after a successful
   * user-info fetch.
   */
  @Override
  public synchronized boolean getUserLogo(String uid, String url, UserLogoCallback callback)
  {
    return super.getUserLogo(uid, url, new AvatarUrlCallback(this, uid, url, callback));
  }
  
  @Override
  public boolean getBasicUserInfo(String uid, String appId, String tkt, AppInfoCallback callback)
  {
    // The uid is given to the dispatcher as well, because on success it stores the returned bundle
    // under that uid before forwarding.
    return super.getBasicUserInfo(uid, appId, tkt, new BasicUserInfoDispatcher(this, uid, callback));
  }
  
  @Override
  public boolean checkToken(String appId, String uid, String token, ResultCallback callback)
  {
    return super.checkToken(appId, uid, token, new CheckTokenCallback(this, callback));
  }
  
  @Override
  public boolean pollOnActivate(String appId, String account, String password, String code, ActivateCallback callback)
  {
    return super.pollOnActivate(appId, account, password, code, new ActivateDispatcher(this, callback));
  }
  
  @Override
  public boolean getAuthCode(String appId, String appVer, String account, String countryCode, AuthCodeCallback callback)
  {
    return super.getAuthCode(appId, appVer, account, countryCode, new AuthCodeDispatcher(this, callback));
  }
  
  @Override
  public boolean checkPassword(String appId, String account, String password, String appVer, ResultCallback callback)
  {
    // The account and password are captured in the wrapper in addition to being sent to super.
    return super.checkPassword(appId, account, password, appVer, new CheckPasswordCallback(this, account, password, callback));
  }
  
  @Override
  public boolean getBindDevice(String appId, String account, String uid, String token, BindDeviceCallback callback)
  {
    return super.getBindDevice(appId, account, uid, token, new BindDeviceCallback2(this, callback));
  }
  
  @Override
  public boolean login(String account, String appId, String password, String appVer, LoginCallback callback)
  {
    // Argument order matters here: LoginDispatcher's `user` field receives `account` and its
    // `account` field receives `appId`, and both end up in the stored RtktEntity.
    return super.login(account, appId, password, appVer, new LoginDispatcher(this, account, appId, password, callback));
  }
  
  @Override
  public boolean getToken(String uid, String tkt, String appId, String appKey, TokenCallback callback)
  {
    return super.getToken(uid, tkt, appId, appKey, new TokenDispatcher(this, callback));
  }
  
  @Override
  public boolean getCaptchaImage(String account, String time, String sign, String newChannal, String appId, CaptchaCallback callback)
  {
    return super.getCaptchaImage(account, time, sign, newChannal, appId, new CaptchaImgCallback(this, callback));
  }
  
  @Override
  public boolean checkPresentOnActivate(String account, String appId, String password, String code, String type, PresentCheckCallback callback)
  {
    return super.checkPresentOnActivate(account, appId, password, code, type, new PresentCheckDispatcher(this, callback));
  }
  
  @Override
  public boolean setPasswordByPhone(String account, String countryCode, String appId, String password, String code, ResultCallback callback)
  {
    return super.setPasswordByPhone(account, countryCode, appId, password, code, new FindpwdPhoneSetPwdDispatcher(this, callback));
  }
  
  @Override
  public boolean registerPhone(String appId, String appVer, String account, String code, String countryCode, String password, RegisterCallback callback)
  {
    return super.registerPhone(appId, appVer, account, code, countryCode, password, new RegisterPhoneDispatcher(this, callback));
  }
  
  @Override
  public boolean checkAuthorized(String appId, String appVer, String imei, ResultCallback callback)
  {
    return super.checkAuthorized(appId, appVer, imei, new CheckAuthorizedDispatcher(this, callback));
  }
  
  @Override
  public boolean checkTkt(String appId, String appKey, String uid, String tkt, ResultCallback callback)
  {
    return super.checkTkt(appId, appKey, uid, tkt, new CheckTktCallback(this, callback));
  }
  
  @Override
  public boolean registerPhoneGetActivateCode(String appId, String appVer, String account, String code, String countryCode, ResultCallback callback)
  {
    return super.registerPhoneGetActivateCode(appId, appVer, account, code, countryCode, new RegisterPhoneCodeCallback(this, callback));
  }
  
  @Override
  public boolean updateDeviceId(String appId, String appVer, String newAppKey, String newAppId, String oldAppKey, ResultCallback callback)
  {
    return super.updateDeviceId(appId, appVer, newAppKey, newAppId, oldAppKey, new UpdateDeviceIdCallback(this, callback));
  }
  
  @Override
  public boolean findPwdGetActivateCode(String account, String appId, String countryCode, String code, String appVer, ResultCallback callback)
  {
    return super.findPwdGetActivateCode(account, appId, countryCode, code, appVer, new FindpwdPhoneCodeCallback(this, callback));
  }
}
