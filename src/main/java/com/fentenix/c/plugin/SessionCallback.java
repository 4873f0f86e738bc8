/*
 * Handles the reply to beginSession. A missing response or a non-zero retCode reports the code to
 * payCallback and shows a toast. A good response stores pay channels, client config, order, user
 * and account info, checks that a preset payMode is offered, then starts the payment with retryPay
 * or reports result 3. A transport failure instead shows the fail dialog, whose button does the
 * reporting.
 */
package com.fentenix.c.plugin;

import android.text.TextUtils;

import com.fentenix.DeviceInfo;
import com.fentenix.interfaces.account.AccountManager;
import com.fentenix.interfaces.data.ChannelRegistry;
import com.fentenix.interfaces.data.ConfigManager;
import com.fentenix.interfaces.net.protocol.model.PayType;
import com.fentenix.interfaces.response.AccountOrderResponse;
import com.fentenix.net.JsonCallback;
import com.fentenix.b.resource.ResourceUtil;
import com.fentenix.util.Logger;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

class SessionCallback implements JsonCallback {
    SessionCallback(PayManager payManager) {
	this.mPayManager = payManager;
    }

    final PayManager mPayManager;

    @Override
    public void onSuccess(JSONObject resultJson) {
	Logger.info("---this is BegSession finish---");
	// For a non-negative payMode the session progress stays up into the payment and is hidden by a
	// later callback or error path.
	if (mPayManager.payMode < 0) {
	    this.mPayManager.hideProgress();
	}
	boolean flag = false;

	AccountOrderResponse response = (AccountOrderResponse) AccountOrderResponse.create(
		AccountOrderResponse.class, resultJson);
	if (response == null || response.getParams().retCode != 0) {

	    this.mPayManager.hideProgress();
	    String str;
	    int code;
	    if (response != null) {
		str = response.getParams().errMsg;
		code = response.getParams().retCode;
	    } else {
		// A null response is reported with code -1 and a resource string.
		str = ResourceUtil.getString(DeviceInfo.getInstance().getContext(), "");
		code = -1;
	    }

	    PayManager.payCallback.onPayResult(code, "", str);
	    PayManager.payCallback = null;

	    PayManager.showToastIn(PayManager.activity, str);

	    Logger.info("BegSession失败" + resultJson.toString());

	    return;
	}

	new HashMap<String, String>(1).put("msg",
		response.getOrderInfo() == null ? "" : response.getOrderInfo().message);

	// An empty channel array leaves the saved channels unchanged.
	if ((response.payChannels != null) && (response.payChannels.length != 0)) {
	    ConfigManager.getInstance().saveChannels(response.payChannels);
	}

	if (response.clientCfg != null) {
	    ConfigManager.getInstance().saveConfig(response.clientCfg);
	}

	if (response.getOrderInfo() != null) {
	    mPayManager.orderStore.setPayChannelInfo(response.getOrderInfo());
	    mPayManager.orderStore.setPayInfo(response.getOrderInfo());
	}

	// The user's account id also becomes the device channel.
	if (response.user != null) {
	    AccountManager.getInstance()
		    .addOrUpdateAccount(PayManager.activity, response.user);
	    DeviceInfo.getInstance().setChannel(response.user.accountId);
	}

	if (response.accountInfo != null) {
	    mPayManager.orderStore.setOrderInfo(response.accountInfo);
	}

	Logger.info("BegSession成功");

	// A preset pay mode must be one of the offered pay types
	if (mPayManager.payMode >= 0) {
	    Iterator iterator = mPayManager.getProducts().iterator();

	    while (iterator.hasNext()) {
		PayType reqType = (PayType) iterator.next();
		if (mPayManager.payMode == reqType.id) {
		    flag = true;
		    break;
		}
	    }

	} else {
	    // A negative payMode skips the check.
	    flag = true;
	}
	if (flag) {
	    int code1 = ChannelRegistry.getInstance().getDefaultMode();
	    // retryPay starts the payment whose pay type id equals payMode.
	    mPayManager.retryPay(code1);
	    return;
	} else {
	    PayManager.payCallback.onPayResult(3, "",
		    "无对应的支付方式");
	    PayManager.payCallback = null;
	    mPayManager.hideProgress();
	    return;
	}
    }

    @Override
    public void onFailure(JSONObject resultJson) {
	mPayManager.hideProgress();
	// Defaults survive a failed lookup: when "ErrMsg" is missing both stay, and when only the code
	// lookup fails the message is kept with code -1.
	int code = -1;
	String str = "";
	try {
	    str = resultJson.getString("ErrMsg");
	    code = resultJson.getInt("");
	} catch (JSONException e) {
	    e.printStackTrace();
	}
	// An empty message falls back to a resource string.
	if (TextUtils.isEmpty(str)) {
	    str = ResourceUtil.getString(DeviceInfo.getInstance().getContext(), "");
	}

	Logger.info("BegSession失败" + resultJson.toString());

	// The dialog's button passes code and message to payCallback.
	PayManager.showFailDialog(this.mPayManager, code, str);
    }
}
