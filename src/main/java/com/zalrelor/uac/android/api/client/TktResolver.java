/*
 * Runs app login, ticket checks and logout for an Android account client, choosing each time
 * between a single-sign-on client, a local client and server calls through AccountApi. One
 * CredentialProvider holds per-app tickets and a shared refresh ticket. login() reads it to pick a
 * path: a fresh login, a server check of the stored ticket, or an app-info lookup that may end in
 * an account-choice dialog. Helper callback classes receive this resolver and call back into its
 * package-private methods, such as handleLoginResult, syncDeviceId and the callback wrappers,
 * which deliver outcomes to the caller's AuthCallback. The single instance is built lazily from
 * the application context.
 */
package com.zalrelor.uac.android.api.client;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;

import com.zalrelor.uac.android.api.AccountClient;
import com.zalrelor.uac.android.api.AuthCallback;
import com.zalrelor.uac.android.api.SsoApi;
import com.zalrelor.uac.android.api.provider.SsoClientFactory;
import com.zalrelor.uac.android.common.activation.AccountApi;
import com.zalrelor.uac.android.common.credential.CredentialProvider;
import com.zalrelor.uac.android.common.credential.RtktEntity;
import com.zalrelor.uac.android.common.credential.TktEntity;
import com.zalrelor.uac.android.common.util.AsyncRunner;
import com.zalrelor.uac.android.common.util.ContextHolder;
import com.zalrelor.uac.android.common.util.DeviceIdUtil;
import com.zalrelor.uac.android.common.util.DeviceInfo;
import com.zalrelor.uac.android.common.util.ErrorLog;
import com.zalrelor.uac.android.common.util.ExtrasUtils;
import com.zalrelor.uac.android.common.util.Logger;
import com.zalrelor.uac.android.common.util.StringUtils;
import com.qihoo360.accounts.api.auth.QucRpc;
import com.qihoo360.accounts.api.auth.i.IQucRpcListener;
import com.qihoo360.accounts.api.auth.p.ClientAuthKey;
import com.qihoo.gamecenter.sdk.common.util.HashUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class TktResolver {

    private static final String TAG = "TKTResolver";

    /**
     * Store shared by every flow here: handleLoginResult writes per-app tickets into it, and
     * login, checkAuth and check360Login read them back by appId. It is assigned once, in the
     * constructor.
     */
    private CredentialProvider entityStore = null;

    /**
     * Server API built around the same store, so both work on one set of credentials.
     */
    private AccountApi accountApi = null;

    private static TktResolver instance = null;

    private TktResolver(Context context) {
        // The store has to exist first, because AccountApi.create takes it as an argument.
        entityStore = SsoClientFactory.create(context);
        accountApi = AccountApi.create(context, null, entityStore);
    }

    /**
     * The synchronized class lock makes the null check and the construction atomic, so concurrent
     * first calls still build a single instance. Only the context of the first call is used, and
     * only as its application context, so the singleton never keeps an Activity alive. Later calls
     * ignore their context argument.
     */
    public synchronized static TktResolver getInstance(Context context) {
        if (instance == null) {
            Context appContext = context.getApplicationContext();
            instance = new TktResolver(appContext);
        }
        return instance;
    }

    /**
     * 根据appId获取应用信息后继续登录流程
     */
    private void authWithAppId(final Activity context, final Bundle data, final RtktEntity acc, final AuthCallback callback) {
        final String appId = ExtrasUtils.getStringFromBundle(data, "appId");
        final String logMessage = "[appId:" + appId + "]";
        // The appId only feeds the log prefix here. UserChoiceAppInfoCallback receives the
        // activity, the request bundle and the refresh-ticket entity so it can go on with the
        // login once the app info arrives.
        accountApi.getAppInfo(appId, new UserChoiceAppInfoCallback(this, logMessage, data, context, acc, callback));
    }

    private void showChoiceDialog(Activity activity, final String title, final String message, final String btnTextNegative,
            final String btnTextPositive, final DialogInterface.OnClickListener listenerNegative,
            final DialogInterface.OnClickListener listenerPositive) {
        // The builder comes from createAlertDialogBuilder, which returns null when the themed
        // constructor throws. The calls below would then throw, and confirmAccountChange's catch
        // reports that as error code 2.
        AlertDialog.Builder builder = createAlertDialogBuilder(activity);

        builder.setTitle(title);
        builder.setMessage(message);
        // In confirmAccountChange the negative button carries the "use new account" choice and the
        // positive button the "use old account" choice. Swapping the listeners here would swap
        // what the user picks.
        builder.setNegativeButton(btnTextNegative, listenerNegative);
        builder.setPositiveButton(btnTextPositive, listenerPositive);

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 获取当前绑定的设备信息
     */
    void requestDeviceLogin(Context context, final String appId, final String uid, final String account) {
        // Uses this device's id, read now, and hands it with uid, account and appId to
        // BindDeviceCallback, which handles the bound-device reply. The fourth argument to
        // getBindDevice is always an empty string.
        final String curDeviceId = DeviceInfo.getDeviceId(context);

        accountApi.getBindDevice(appId, uid, account, "",
                new BindDeviceCallback(this, context, account, curDeviceId, uid, appId));
    }
    
    private void checkAccountPassword(final Context context, String password, String question, String answer, IQucRpcListener listener) {
        final ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
        // Only the hashed password is sent as a form value. The security question and answer
        // travel as the Q and T query parameters.
        values.add(new BasicNameValuePair("password", HashUtil.hash(password)));
        final Map<String, String> queries = new HashMap<String, String>();
        queries.put("Q", question);
        queries.put("T", answer);
        final ClientAuthKey authKey = new ClientAuthKey("YOUR_CLIENT_ID", "YOUR_SIGN_KEY", "YOUR_CRYPT_KEY");

        final QucRpc qucrpc = new QucRpc(ContextHolder.getAppContext()
                .getApplicationContext(), authKey, Looper.getMainLooper(), listener);

        // Nothing is returned; the outcome reaches the caller only through the listener passed to
        // QucRpc.
        qucrpc.request("CommonAccount.checkAccountPwd", values, queries,
                null);
    }
    
    
    /**
     * Finds the bound-device entry whose "sid" equals fromNetDeviceId and takes its "devid" as the
     * server's copy of the id. If no entry matches, the server id stays the empty string. Example:
     * devices [{sid:A, devid:X}], fromNetDeviceId A. If the current id is a valid Y, an update is
     * sent. If it is X, only an info line is logged. If it is invalid and differs from X, the call
     * is logged and ignored.
     */
    final void syncDeviceId(final Context appContext, final List<Bundle> devices, final String fromNetDeviceId, final String curDeviceId, final String account, final String appId) {
        String netDeviecId = "";
        for (final Bundle device : devices) {
            final String sid = ExtrasUtils.getStringFromBundle(device, "sid");
            if (StringUtils.isEqual(sid, fromNetDeviceId)) {
                netDeviecId = ExtrasUtils.getStringFromBundle(device, "devid");
                // Stops at the first match, so when several entries share a sid, the earliest one
                // decides.
                break;
            }
        }

        final String logMessage = "[netDeviceId : " + netDeviecId + "][uid : " + account + "][appId : " + appId
                + "][systemDeviceId : " + curDeviceId + "][rtkt : ***]";

        if (DeviceIdUtil.isValidDeviceId(curDeviceId) && !StringUtils.isEqual(netDeviecId, curDeviceId)) {
            ErrorLog.record(TAG, logMessage + "netDevicdID != SystemDevicdID sync SystemDevicdID netDevicdID");
            // Sends the server sid, the new local id and the old server devid together.
            // DeviceIdUpdater gets the application context and the new id to finish the sync.
            accountApi.updateDeviceId(account, fromNetDeviceId, curDeviceId, netDeviecId, appId,
                    new DeviceIdUpdater(this, logMessage, appContext, curDeviceId));
        } else if (StringUtils.isEqual(netDeviecId, curDeviceId)) {
            ErrorLog.recordInfo(TAG, logMessage + "update Device Id ignore netDevicdID == systemDeviceId ");
        } else {
            ErrorLog.record(TAG, logMessage + "ignore...");
        }
    }

    /**
     * Turns a login reply bundle into a TktEntity, validates it and, if valid, stores it under the
     * appId taken from the original request bundle, not from the reply. Result codes: 0 for
     * stored, 4013 for an invalid entity, 5003 when saveTkt returns false. The reply bundle is
     * always built, but it reaches the caller only on code 0; errors carry just the code.
     */
    void handleLoginResult(final String logMessage, final Bundle data, final Bundle result, AuthCallback callback) {
        final String uid = ExtrasUtils.getStringFromBundle(result, "uid");
        final String tkt = ExtrasUtils.getStringFromBundle(result, "tkt");
        final String username = ExtrasUtils.getStringFromBundle(result, "username");
        final String loginSource = ExtrasUtils.getStringFromBundle(result, "loginsource");
        final String inputAccount = ExtrasUtils.getStringFromBundle(result, "inputaccount");
        final String Q = ExtrasUtils.getStringFromBundle(result, "Q");
        final String T = ExtrasUtils.getStringFromBundle(result, "T");
        final String qid = ExtrasUtils.getStringFromBundle(result, "qid");
        final String country = ExtrasUtils.getStringFromBundle(result, "country");

        int resultCode = 0;
        TktEntity acc = new TktEntity(country, uid, tkt, username, loginSource, inputAccount, Q, T, qid);

        // An invalid entity is never saved, so an earlier stored ticket for this appId stays in
        // place.
        if (!TktEntity.isValid(acc)) {
            Logger.error(TAG, "[entity:" + acc + "] invalid login result(tkt)");
            resultCode = 4013;
        } else {
            final String appId = ExtrasUtils.getStringFromBundle(data, "appId");
            boolean put = entityStore.saveTkt(appId, acc);
            resultCode = put ? 0 : 5003;
            Logger.debug(TAG, "[entity:" + acc + "] handleLogin4appResult put to sql (rcode):" + resultCode);
        }

        final Bundle retData = new Bundle();
        ExtrasUtils.putStringToBundle(retData, "uid", acc.getUid());
        // "openId" is filled with the same uid value as "uid".
        ExtrasUtils.putStringToBundle(retData, "openId", acc.getUid());
        ExtrasUtils.putStringToBundle(retData, "tkt", acc.getTkt());
        ExtrasUtils.putStringToBundle(retData, "loginsource", acc.getLoginSource());
        ExtrasUtils.putStringToBundle(retData, "username", acc.getAccount());
        ExtrasUtils.putStringToBundle(retData, "inputaccount", acc.getInputAccount());
        ExtrasUtils.putStringToBundle(retData, "Q", acc.getQuestion());
        ExtrasUtils.putStringToBundle(retData, "T", acc.getAnswer());
        ExtrasUtils.putStringToBundle(retData, "qid", acc.getQid());
        ExtrasUtils.putStringToBundle(retData, "country", acc.getCountry());

        if (resultCode == 0) {
            callbackResult(logMessage, retData, callback);
        } else {
            final AccountClient err = new AccountClient(resultCode);
            callbackError(logMessage, err, callback);
        }
    }

    /**
     * A null callback is skipped. Any Throwable thrown by the caller's handler is logged and
     * swallowed, so a failing callback cannot break the asynchronous flows that call these
     * wrappers. callbackError and callbackCancel follow the same rule.
     */
    void callbackResult(final String logMessage, final Bundle data, final AuthCallback callback) {
        if (callback != null) {
            try {
                callback.onResult(data);
            } catch (Throwable t) {
                Logger.errorWithThrowable(TAG, logMessage + "[data:" + data + "] callback result failed(Throwable)", t);
            }
        }
    }

    void callbackError(final String logMessage, final AccountClient err, final AuthCallback callback) {
        if (callback != null) {
            try {
                callback.onError(err);
            } catch (Throwable t) {
                Logger.errorWithThrowable(TAG, logMessage + "[errInfo:" + err + "] callback error failed(Throwable)", t);
            }
        }
    }

    void callbackCancel(final String logMessage, final AuthCallback callback) {
        if (callback != null) {
            try {
                callback.onCancel();
            } catch (Throwable t) {
                Logger.errorWithThrowable(TAG, logMessage + " callback cancel failed(Throwable)", t);
            }
        }
    }

    /**
     * Branches on the login source of the ticket stored for appId. A blank or "qiku" source
     * succeeds at once, with rcode 0 added to the given result bundle. "360" starts an
     * asynchronous security-question check using the stored Q, T and qid. Any other source fails
     * with error code 1035.
     */
    void check360Login(final String appId, final String uid, final Bundle data, final Bundle result, final AuthCallback callback) {
        TktEntity acc = entityStore.getTkt(appId);
        final String loginSource = acc.getLoginSource();
        String Q = acc.getQuestion();
        String T = acc.getAnswer();
        String qid = acc.getQid();

        final String logMessage = "[Q:***][T:***][qid:" + qid + "][loginSource:" + loginSource + "][appId:" + appId + "]";

        // The trim test makes a whitespace-only source count as blank, so " " takes the
        // immediate-success path.
        if (StringUtils.isEmpty(loginSource) || StringUtils.isEmpty(loginSource.trim()) || StringUtils.isEqual(loginSource, "qiku")) {
            ExtrasUtils.putIntToBundle(result, "rcode", 0);
            callbackResult(logMessage, result, callback);
        } else if (StringUtils.isEqual(loginSource, "360")) {
            // The start time is handed to Check360Callback together with the result bundle and the
            // caller's callback.
            final long millis = System.currentTimeMillis();

            asyncCheck(ContextHolder.getAppContext(), Q, T, qid,
                    new Check360Callback(this, millis, logMessage, result, callback));
        } else {
            callbackError(logMessage, new AccountClient(1035), callback);
            Logger.error(TAG, logMessage + "check360QT (error) unknown login source");
        }
    }

    /**
     * Builds an SsoClient and compares the version it reports with versionRequired. Any Throwable
     * during construction or the version call yields false. Example: version 1 with
     * versionRequired 2 gives false; version 2 gives true.
     */
    private boolean isSsoSupported(final Context context, final int versionRequired) {
        boolean support = false;
        try {
            SsoClient ssoClient = new SsoClient(context);
            int version = ssoClient.getVersion();
            if (version >= versionRequired) {
                support = true;
                Logger.debug(TAG, "[version:" + version + "] >= [versionRequired:" + versionRequired + "] sso api supported ...");
            } else {
                Logger.info(TAG, "[version:" + version + "] < [versionRequired:" + versionRequired + "] sso api unsupported  ...");
            }
        } catch (Throwable t) {
            Logger.error(TAG, "[versionRequired:" + versionRequired + "] get version failed(Throwable): " + t.getMessage());
        }
        return support;
    }

    private boolean isSystemLogin(final Bundle data) {
        // With no "loginType" key the default "system" applies. The result is true only when the
        // value equals "uesr", so a missing key or "system" gives false and login() falls to its
        // stored-ticket branch.
        final String loginType = ExtrasUtils.getStringFromBundleOrDefault(data, "loginType", "system");
        return StringUtils.isEqual(loginType, "uesr");
    }

    /**
     * Builds a localized prompt from the refresh ticket's login source, its input account and the
     * app name, then shows a two-button dialog. The chosen listener carries the flow on. Any
     * exception while building or showing the dialog is reported to the caller as error code 2.
     */
    final void confirmAccountChange(final Activity context, final Bundle data, final RtktEntity acc, final AuthCallback callback) {
        final String uid = acc.getUid();
        final String username = acc.getUser();
        final String loginSource = acc.getLoginSource();
        final String inputAccount = acc.getInputAccount();
        final String Q = acc.getQuestion();
        final String T = acc.getAnswer();
        final String appId = ExtrasUtils.getStringFromBundle(data, "appId");
        final String appName = ExtrasUtils.getStringFromBundleOrDefault(data, "appname", "");

        final String logMessage = "[uid:" + uid + "][account:" + username + "][loginsource:" + loginSource + "][appName:"
                + appName + "][appId:" + appId + "]";

        // The login source value is itself used as a text key, so its display name comes from the
        // same lookup as the dialog strings.
        final String from = SsoApi.getText(loginSource);

        final String message = SsoApi.formatText("umgr_change_account_msg", from, inputAccount, appName);

        try {
            showChoiceDialog(context,
                    SsoApi.getText("umgr_change_account_tip"),
                    message, SsoApi.getText("umgr_change_use_new"),
                    SsoApi.getText("umgr_change_use_old"),
                    new NewAccountClickListener(this, logMessage, data, context, callback),
                    new SystemAccountClickListener(this, logMessage, data, context, callback));
        } catch (Exception e) {
            Logger.errorWithThrowable(TAG, logMessage + " user choice account (Exception)", e);
            final AccountClient err = new AccountClient(2);
            callbackError(logMessage, err, callback);
        }
    }

    private void asyncCheck(final Context context, final String question, final String answer, final String qid,
            final IQucRpcListener checker) {
        // The check itself runs inside DeviceSecurityInfoTask on AsyncRunner. The checker listener
        // is passed into that task rather than called from here.
        AsyncRunner.execute(new DeviceSecurityInfoTask(this, qid, question, answer, context, checker));
    }

    private boolean isNewLogin(Bundle data) {
        // True only for an explicit "new"; a missing key defaults to "system" and gives false.
        final String loginType = ExtrasUtils.getStringFromBundleOrDefault(data, "loginType", "system");
        return StringUtils.isEqual(loginType, "new");
    }

    /**
     * Sends the "login4app" command through SsoClient when SSO is enabled and supported, otherwise
     * through LocalClient, and each path gets its own task class. The same callback is passed to
     * the task twice. A Throwable while setting up or invoking is reported as error code 2 under
     * the "login4app" log tag.
     */
    final void loginForApp(Context context, Bundle data, AuthCallback callback) {
        try {
        	if (isSsoEnabled(context, data)) {
        		SsoClient client = new SsoClient(context);
                client.invoke("login4app", data, new LoginForAppTask(this, "login4app", callback, data, callback));
        	} else {
        		LocalClient client = new LocalClient(context);
                client.invoke("login4app", data, new LoginForAppWithAppIdTask(this, "login4app", callback, data, callback));
        	}
        } catch (Throwable t) {
            Logger.errorWithThrowable(TAG, "[input:" + data + "] login4app failed(Throwable)", t);
            callbackError("login4app", new AccountClient(2), callback);
        }
    }
    
    /**
     * The two-argument AlertDialog.Builder constructor with a theme exists only from API 11, hence
     * the target annotation. On failure a warning is logged and null is returned. The method is
     * protected, so a subclass can supply another builder.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected AlertDialog.Builder createAlertDialogBuilder(Activity context) {
        AlertDialog.Builder builder = null;
        try {
            builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        } catch (Throwable t) {
            Logger.warn(TAG, "build alert dialog failed(Throwable): " + t.getMessage());
        }
        return builder;
    }

    /**
     * Picks the login path from "loginType" and the stored credentials, and may rewrite
     * "loginType" in the caller's bundle itself. A "new" type goes straight to loginForApp. The
     * "uesr" type goes to loginForApp when a valid ticket exists for appId, and to authWithAppId
     * when only a valid refresh ticket exists. Any other value checks a valid stored ticket with
     * the server, or falls back to loginForApp when none is valid.
     */
    public void login(Activity context, Bundle data, AuthCallback callback) {
        if (isNewLogin(data)) {
            ExtrasUtils.putStringToBundle(data, "loginType", "new");
            loginForApp(context, data, callback);
        } else if (isSystemLogin(data)) {
            final String appId = ExtrasUtils.getStringFromBundle(data, "appId");
            final RtktEntity rtktEntity = entityStore.getRtkt();
            final TktEntity tktEntity = entityStore.getTkt(appId);
            if ((tktEntity != null && TktEntity.isValid(tktEntity))) {
                ExtrasUtils.putStringToBundle(data, "loginType", "system");
                loginForApp(context, data, callback);
            } else if (rtktEntity != null && RtktEntity.isValid(rtktEntity)) {
                // This is the only path that keeps "loginType" as given; it needs an Activity for
                // the account-choice dialog that may follow.
                authWithAppId(context, data, rtktEntity, callback);
            } else {
                ExtrasUtils.putStringToBundle(data, "loginType", "system");
                loginForApp(context, data, callback);
            }
        } else {
            final String appId = ExtrasUtils.getStringFromBundle(data, "appId");
            TktEntity acc = entityStore.getTkt(appId);

            if (TktEntity.isValid(acc)) {
                final String uid = acc.getUid();
                final String tkt = acc.getTkt();
                final String account = acc.getAccount();
                final String loginSource = acc.getLoginSource();
                final String inputAccount = acc.getInputAccount();
                final String Q = acc.getQuestion();
                final String T = acc.getAnswer();
                final String qid = acc.getQid();

                final String logMessage = "[uid:" + uid + "][tkt:***][loginsource:" + loginSource + "][inputaccount:"
                        + inputAccount + "][Q:***][T:***][qid:" + qid + "][appId:" + appId + "]";

                // TktCheckCallback2 gets every stored field plus the request bundle and activity,
                // so it can carry on from the server's verdict without reading the store again.
                accountApi.checkTkt(uid, account, tkt, appId,
                        new TktCheckCallback2(this, logMessage, uid, tkt, account, loginSource, inputAccount, Q, T, qid, appId, data, callback, context));
            } else {
                loginForApp(context, data, callback);
            }
        }
    }

    /**
     * Skips every login-type and stored-ticket decision and always runs the app login flow, so no
     * Activity is needed.
     */
    public void loginWithContext(Context context, Bundle data, AuthCallback callback) {
        loginForApp(context, data, callback);
    }

    public boolean isSsoEnabled(Context context, Bundle data) {
        // The "sso" flag defaults to true, and true still needs an SSO client reporting version 2
        // or higher. Example: sso=false returns false without building a client; a missing flag
        // with version 3 returns true.
        boolean enable = ExtrasUtils.getBooleanOrDefault(data, "sso", true);
        if (enable) {
        	enable = isSsoSupported(context, 2);
        }
        
        return enable;
    }

    /**
     * 根据authenticateType检测密码、access_token或TKT
     */
    public void checkAuth(Context context, Bundle data, AuthCallback callback) {
        // Routes on "authenticateType": "pwd" checks a password, "accessToken" checks a token with
        // openId, and any other value, null included, checks the tkt from the bundle.
        final String appId = ExtrasUtils.getStringFromBundle(data, "appId");
        final String authenticateType = ExtrasUtils.getStringFromBundle(data, "authenticateType");
        final String from = ExtrasUtils.getStringFromBundle(data, "from");
        String uid = ExtrasUtils.getStringFromBundle(data, "uid");
        String tkt = ExtrasUtils.getStringFromBundle(data, "tkt");
        String username = ExtrasUtils.getStringFromBundle(data, "username");
        String Q = ExtrasUtils.getStringFromBundle(data, "Q");
        String T = ExtrasUtils.getStringFromBundle(data, "T");
        String loginsource = ExtrasUtils.getStringFromBundle(data, "loginsource");

        // The refresh ticket is read for every request but is passed on only in the final
        // ticket-check branch.
        final RtktEntity acc = entityStore.getRtkt();
        String logMessage;
        if (StringUtils.isEqual(authenticateType, "pwd")) {
            // If any one of the six fields is blank and a ticket is stored for appId, all six are
            // replaced by the stored values, including those the caller supplied.
            if (StringUtils.anyBlank(uid, username, tkt, loginsource, Q,
                    T)) {
                final TktEntity tktEntity = entityStore.getTkt(appId);

                if (tktEntity != null) {
                uid = tktEntity.getUid();
                username = tktEntity.getAccount();
                tkt = tktEntity.getTkt();
                Q = tktEntity.getQuestion();
                T = tktEntity.getAnswer();
                loginsource = tktEntity.getLoginSource();
                }
            }

            final String password = ExtrasUtils.getStringFromBundle(data, "password");
            // The log prefix is built before the "qiku" default below, so it shows the login
            // source as it was received.
            logMessage = "[uid:" + uid + "][account:" + username + "][loginsource:" + loginsource + "][appId:" + appId + "]";

            if (StringUtils.isEmpty(loginsource) || StringUtils.isEmpty(loginsource.trim())) {
                loginsource = "qiku";
            }

            if (StringUtils.isEqual(loginsource, "360")) {
                Logger.info(TAG, logMessage + "[Q : *** ][T : ***] start check 360 password ");
                checkAccountPassword(context, password, Q, T, new Qihoo360PasswordCheckListener(this, logMessage, callback, data));
            } else if (StringUtils.isEqual(loginsource, "qiku")) {
                // The plain password goes to AccountApi.checkPassword here; only the "360" path
                // hashes it itself, in checkAccountPassword.
                accountApi.checkPassword(uid, username, password, appId, new PasswordCheckCallback(this, logMessage, data, callback));
            } else {
                Logger.error(TAG, logMessage + " check  password error (loginsource invalid)");
                callbackError(logMessage, new AccountClient(1035), callback);
            }
        } else if (StringUtils.isEqual(authenticateType, "accessToken")) {
            final String accessToken = ExtrasUtils.getStringFromBundle(data, "accessToken");
            final String openId = ExtrasUtils.getStringFromBundle(data, "openId");
            logMessage = "[uid:" + uid + "][access_token:***][appId:" + appId + "]";
            accountApi.checkToken(openId, accessToken, appId, new TokenCheckCallback(this, logMessage, data, callback));
        } else {
            final String uuid = ExtrasUtils.getStringFromBundle(data, "uid");
            logMessage = "[uid:" + uuid + "][account:" + username + "][tkt:***][appId:" + appId + "]";
            // The uid is read again from the bundle, so a stored-ticket fallback never reaches
            // this branch. TktCheckCallback also gets the refresh ticket, the "from" value and the
            // context.
            accountApi.checkTkt(uuid, username, tkt, appId, new TktCheckCallback(this, logMessage, acc, from, context, appId, uuid, data, callback));
        }
    }

    public void logout(Context context, Bundle data, AuthCallback callback) {
        try {
            // Logout goes through SSO only when "is_logout_system_account" is true and SSO is
            // enabled. A missing flag defaults to false and uses LocalClient. Both paths use
            // TktResolveCallback with the "logout" label, and any Throwable becomes error code 2.
            boolean useSystem = ExtrasUtils.getBooleanOrDefault(data, "is_logout_system_account", false);
            if (useSystem && isSsoEnabled(context, data)) {
                SsoClient client = new SsoClient(context);
                client.invoke("logout", data, new TktResolveCallback(this, "logout", callback));
            } else {
            	LocalClient client = new LocalClient(context);
                client.invoke("logout", data, new TktResolveCallback(this, "logout", callback));
            }
        } catch (Throwable t) {
            Logger.errorWithThrowable(TAG, "[input:" + data + "] logout failed(Throwable)", t);
            AccountClient err = new AccountClient(2);
            callbackError("logout", err, callback);
        }
    }

}
