/*
 * Turns each account, token, captcha and activation request into a task run through AsyncRunner,
 * after logging a tag built from the request's arguments. Every request method builds its task,
 * hands it off and returns true, so the outcome reaches the caller only through the callback
 * argument. Each task is given this instance, whose public context, handler and store fields are
 * set by the constructor. Methods that take a password pass it through FileNameUtils.encrypt
 * first, so their tasks get only the transformed value.
 */
package com.zalrelor.uac.android.common.activation;

import android.content.Context;
import android.os.Handler;

import com.zalrelor.uac.android.common.util.AsyncRunner;
import com.zalrelor.uac.android.common.util.FileNameUtils;
import com.zalrelor.uac.android.common.util.Logger;

public class BasicWsApi {
    /**
     * Public so any holder of this instance, including the tasks built below, can read them; the
     * constructor assigns all three and no method here reassigns them.
     */
    public Handler handler = null;
    public LocalStore store = null;
    public Context context = null;
    
    public BasicWsApi(Context ctx, Handler handler) {
        this.context = ctx;
        this.handler = handler;
        // Resolved from ctx here, so a later change to the context field does not change which
        // store is held.
        this.store = LocalStore.getInstance(ctx);
    }

    /**
     * Builds a tag naming the operation and appId, logs it, and gives QuerySmsChannelsTask this
     * instance, the tag twice and the callback; the channel list arrives in onSmsChannels.
     */
    public boolean getSmsChannels(
            String appId,
            SmsChannelsCallback callback) {
        final String tag = "[getSMSChannels][appId:" + appId + "]";

        Logger.debug("BasicWsApi", tag + " get sms channels ...");
        AsyncRunner.execute(new QuerySmsChannelsTask(this, tag, appId, tag, callback));
        
        // True is returned without waiting for the task, so it says nothing about success; read
        // the outcome from the callback, as for every method in this class.
        return true;
    }

    public boolean getAppInfo(String appId, AppInfoCallback callback) {
        final String tag = "[getAppInfo][appId:" + appId + "]";

        Logger.debug("BasicWsApi", tag + " get appInfo ...");
        // AppInfoTask gets the same arguments as the channel query but reports through
        // AppInfoCallback with a Bundle.
        AsyncRunner.execute(new AppInfoTask(this, tag, appId, tag, callback));

        return true;
    }

    public boolean downloadLogo(String logoUrl, LogoCallback callback) {
        // The tag is the URL alone, so log lines from concurrent downloads are told apart only by
        // URL.
        final String tag = "[logoUrl:" + logoUrl + "]";

        Logger.debug("BasicWsApi", tag + " download logo ...");
        AsyncRunner.execute(new DownloadLogoTask(this, tag, logoUrl, tag, callback));

        return true;
    }

    public boolean getUserLogo(
            String encryptUid,
            String logoUri,
            UserLogoCallback callback) {
        final String tag = "[logoUrl:" + logoUri + "][uid:" + encryptUid + "]";

        Logger.debug("BasicWsApi", tag + " get User Logo ...");
        // GetUserLogoTask2 receives the logo URI and the callback; the reply is a string passed to
        // onUserLogo.
        AsyncRunner.execute(new GetUserLogoTask2(this, tag, logoUri, tag, callback));

        return true;
    }

    public boolean getBasicUserInfo(String uid, String tkt, String appid, AppInfoCallback callback) {
        // tkt is written as "..." in the tag so its value is kept out of the log, while uid and
        // appid appear in full.
        final String tag = "[getBasicUserInfo][uid:" + uid + "][tkt:...][appId:" + appid + "]";

        Logger.debug("BasicWsApi", tag + " get basic user info ...");
        AsyncRunner.execute(new BasicUserInfoTask2(this, tag, uid, tkt, appid, tag, callback));
        
        return true;
    }

    public boolean checkToken(String encryptUid,
            String token,
            String appId,
            ResultCallback callback) {
        // The access token is masked the same way; the encrypted uid is logged under the openid
        // label.
        final String tag = "[checkToken][openid:" + encryptUid + "][access_token:...][appId:" + appId + "]";

        Logger.debug("BasicWsApi", tag + " check token ...");
        AsyncRunner.execute(new CheckTokenTask2(this, tag, encryptUid, token, appId, tag, callback));
        
        return true;
    }

    public boolean pollOnActivate(String simId,
            String encryptedDevId, 
            String devInfo,
            String appId,
            ActivateCallback callback) {
        // The tag lists the SIM id, device id, device model and appId, letting each poll be
        // matched to its device in the log.
        final String tag = "[simId:" + simId + "][deviceId:" + encryptedDevId + "][deviceModel:" + devInfo + "][appId:" + appId + "]";
        
        Logger.debug("BasicWsApi", tag + " polling on activate ...");
        AsyncRunner.execute(new PollActivateTask(this, tag, simId, appId , tag, callback));
        
        return true;
    }

    /**
     * Builds an auth code request from uid, tkt, appId and scope; the code arrives through
     * onAuthCode.
     */
    public boolean getAuthCode(
            String encryptedUid,
            String tkt, 
            String appId,
            String scope, 
            AuthCodeCallback callback) {
        final String tag = "[uid:" + encryptedUid + "][tkt:...][appId:" + appId + "][scope:" + scope + "]";

        Logger.debug("BasicWsApi", tag + " get auth code ...");
        AsyncRunner.execute(new AuthCodeTask2(this, encryptedUid, tkt, appId, scope, tag, callback));
        
        return true;
    }

    /**
     * The password parameter is overwritten with its FileNameUtils.encrypt result before the task
     * is built, so CheckPasswordTask2 never sees the plain value.
     */
    public boolean checkPassword(String encryptUid,
            String loginName,
            String password,
            String appId, 
            ResultCallback callback) {
        // encrypt password
        password = FileNameUtils.encrypt(password);
        
        // The tag shows "..." for pwd, so neither the plain nor the encrypted password is logged.
        final String tag = "[checkPassword][uid:" + encryptUid + "][account:" + loginName + "][pwd:...][appId:" + appId + "]";

        Logger.debug("BasicWsApi", tag + " check password ...");
        AsyncRunner.execute(new CheckPasswordTask2(this, tag, encryptUid, loginName, password, appId, tag, callback));
        
        return true;
    }
    
    public boolean getBindDevice(String appId,
            String encryptedUid,
            String tkt, 
            String encryptedImsi,
            BindDeviceCallback callback) {
        final String tag = "[appid:" + appId + "][uid:" + encryptedUid + "][tkt:...][version:" + encryptedImsi + "]";

        Logger.debug("BasicWsApi", tag + " get Bind Device  ...");
        // GetBindDeviceTask takes appId, uid, tkt and the encrypted IMSI; the devices come back as
        // an untyped List.
        AsyncRunner.execute(new GetBindDeviceTask(this, tag, appId, encryptedUid, tkt, encryptedImsi, tag, callback));
        
        return true;
    }
    
    public boolean login(String encryptedImsi,
            String loginName,
            String password,
            String appId,
            LoginCallback callback) {
        // encrypt password
        String pwd = FileNameUtils.encrypt(password);        
        // Only pwd, the encrypted copy, is passed on; the tag masks it and the plain password
        // stays in the parameter.
        final String tag = "[login][account:" + loginName + "][pwd:" + "..." + "][appId:" + appId + "]";

        Logger.debug("BasicWsApi", tag + " login ...");
        AsyncRunner.execute(new LoginTask2(this, tag, encryptedImsi, loginName, pwd, appId, tag, callback));
        
        return true;
    }    

    public boolean getToken(
            String encryptedUid,
            String tkt, 
            String appId,
            String scope,
            TokenCallback callback) {
        final String tag = "[uid:" + encryptedUid + "][tkt:...][appId:" + appId + "][scope:" + scope + "]";

        Logger.debug("BasicWsApi", tag + " get token ...");
        // ImplicitTokenTask reports uid, tkt, token and an expiry value through TokenCallback.
        AsyncRunner.execute(new ImplicitTokenTask(this, tag, encryptedUid, tkt, appId, scope, tag, callback));
        
        return true;
    }

    public boolean getCaptchaImage(String appId,
            String flag,
            String width,
            String height,
            String auth_num,
            CaptchaCallback callback) {
        // Width, height and auth_num stay strings and are forwarded as given; the tag labels flag
        // as captchaKey and auth_num as length.
        final String tag = "[appid:" + appId + "][captchaKey:" + flag + "][width:" + width + "][height:" + height + "][length:" + auth_num + "]";

        Logger.debug("BasicWsApi", tag + " getCaptchaImg...");
        AsyncRunner.execute(new GetCaptchaImgTask(this, tag, appId, flag, width, height, auth_num, tag, callback));
        
        return true;
    }

    public boolean checkPresentOnActivate(String encryptCcid, 
            String encryptImsi, 
            String encryptedDevId, 
            String devInfo,
            String appId,
            PresentCheckCallback callback) {
        // The ccid and IMSI values are logged and forwarded as given; no transformation happens
        // here.
        final String tag = "[ccid:" + encryptCcid + "][imsi:" + encryptImsi + "][deviceId:" + encryptedDevId + "][deviceModel:" + devInfo + "][appId:" + appId + "]";
        
        Logger.debug("BasicWsApi", tag + " check present on activate ...");
        AsyncRunner.execute(new CheckPresentTask(this, tag, encryptCcid, encryptImsi, appId, tag, callback));
        
        return true;
    }

    /**
     * Sends the phone, the code (logged as activateCode) and the encrypted password to
     * FindPwdSetPwdTask together with the IMSI and appId.
     */
    public boolean setPasswordByPhone(String encryptImsi,
            String phone,
            String code,
            String password, 
            String appId,
            ResultCallback callback) {
        // encrypt password
        String pwd = FileNameUtils.encrypt(password);
        final String tag = "[phone:" + phone + "][activateCode:" + code + "][pwd:...][appId:" + appId + "]";
        
        Logger.debug("BasicWsApi", tag + " findpwd phone set pwd ...");
        AsyncRunner.execute(new FindPwdSetPwdTask(this, tag, encryptImsi, phone, code, pwd, appId, tag, callback));
        
        return true;
    }

    public boolean getQihooToken(String appId,
            String encryptedUid,
            String tkt,
            String refresh_token, 
            String tappname,
            QihooTokenCallback callback) {
        // Both tkt and the refresh token are masked in the tag, the latter under the access_token
        // label; tappname is logged in full.
        final String tag = "[appid:" + appId + "][uid:" + encryptedUid + "][tkt:...][access_token:...][tappname:" + tappname + "]";
        
        Logger.debug("BasicWsApi", tag + " getQihooToken...");
        AsyncRunner.execute(new GetQihooTokenTask(this, tag, appId, encryptedUid, tkt, refresh_token, tappname, tag, callback));
        
        return true;
    }

    public boolean registerPhone(String version,
            String phone,
            String code,
            String password,
            String nick, 
            String appId, 
            RegisterCallback callback) {
        // encrypt password
        String pwd = FileNameUtils.encrypt(password);
        // version is logged under the country label, and RegisterPhoneTask2 receives pwd, the
        // encrypted password, never the plain one.
        final String tag = "[phone:" + phone + "][country:" + version + "][code:" + code + "][pwd:...][nickname:" + nick + "][appId:" + appId + "]";
        
        Logger.debug("BasicWsApi", tag + " register phone ...");
        AsyncRunner.execute(new RegisterPhoneTask2(this, tag, version, phone, code, pwd, nick, appId, tag, callback));
        
        return true;
    }

    /**
     * Needs no tkt: only the encrypted uid, appId and scope go to CheckAuthorizedTask2.
     */
    public boolean checkAuthorized(String encryptedUid, String appId, String scope, ResultCallback callback) {
        final String tag = "[checkAuthorized][uid:" + encryptedUid + "][appId:" + appId + "][scope:" + scope + "]";

        Logger.debug("BasicWsApi", tag + "] check authorized ...");
        AsyncRunner.execute(new CheckAuthorizedTask2(this, tag, encryptedUid, appId, scope, tag, callback));
        
        return true;
    }

    public boolean checkTkt(String encryptedUid,
            String loginName,
            String tkt, 
            String appId, 
            ResultCallback callback) {
        // The tkt is masked while the login name is logged in full; CheckTktTask2 also receives
        // the login name.
        final String tag = "[checkTKT][uid:" + encryptedUid + "][account:" + loginName + "][tkt:...][appId:" + appId + "]";

        Logger.debug("BasicWsApi", tag + " check tkt ...");
        AsyncRunner.execute(new CheckTktTask2(this, tag, encryptedUid, loginName, tkt, appId, tag, callback));
        
        return true;
    }

    public boolean registerPhoneGetActivateCode(String version,
            String phone,
            String appId, 
            String flag,
            String captcha,
            ResultCallback callback) {
        // The captcha key and captcha code are logged in full, unlike passwords and tickets;
        // RegisterSafeCodeTask receives both.
        final String tag = "[phone:" + phone + "][country:" + version + "][appId:" + appId + "][captchakey:" + flag + "][captchacode:" + captcha + "]";
        
        Logger.debug("BasicWsApi", tag + " register phone get activate code Safe...");
        AsyncRunner.execute(new RegisterSafeCodeTask(this, tag, version, phone, appId, flag, captcha, tag, callback));
        
        return true;
    }

    public boolean updateDeviceId(
            String encryptedUid,
            String tkt,
            String encryptedDevId, 
            String version,
            String appId, 
            ResultCallback callback) {
        // version is logged as olddevid and encryptedDevId as newdevid, so the tag records both
        // device ids for the change.
        final String tag = "[uid:" + encryptedUid + "][appid:" + appId + "][tkt:...][newdevid:" + encryptedDevId + "][olddevid:" +  version + "]";
        
        Logger.debug("BasicWsApi", tag + " update DeviceId...");
        AsyncRunner.execute(new UpdateDeviceIdTask2(this, tag, encryptedUid, tkt, encryptedDevId, version, appId, tag, callback));
        
        return true;
    }

    public boolean findPwdGetActivateCode(String version,
            String phone,
            String appId, 
            String flag,
            String captcha,
            ResultCallback callback) {
        // Takes the same arguments as registerPhoneGetActivateCode but hands them to
        // FindPwdSafeCodeTask instead.
        final String tag = "[phone:" + phone + "][country:" + version + "][appId:" + appId + "][captchakey:" + flag + "][captchacode:" + captcha + "]";
        
        Logger.debug("BasicWsApi", tag + " findpwd phone get activate code Safe...");
        AsyncRunner.execute(new FindPwdSafeCodeTask(this, tag, version, phone, appId, flag, captcha, tag, callback));
        
        return true;
    }
}
