/*
 * Receives the channel plugin's callbacks for a payment started by PayManager.dispatchOrder, where
 * it is the default listener. Each callback hides the progress dialog, and most store the
 * transaction id. The result then either starts a server query through queryPayment with a
 * QueryCallback, or is posted as a coded message to PayManager.handler for PayHandler to report.
 * Along the way retryState is set, which the next pay call copies into the order's ignoreLast
 * flag.
 */
package com.fentenix.c.plugin;

import android.os.Message;

import com.fentenix.interfaces.callback.RequestListener;
import com.fentenix.interfaces.data.channel.PayChannelManager;
import com.fentenix.interfaces.net.protocol.model.PayType;
import com.fentenix.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class PayCallback implements RequestListener {
    PayCallback(PayManager payManager) {
	this.mPayManager = payManager;
    }

    final PayManager mPayManager;

    @Override
    public void onCancel() {
	this.mPayManager.hideProgress();
    }

    /**
     * Stores the id, then checks the payment by querying the server for the selected product
     * instead of reporting directly.
     */
    @Override
    public void onError(String transactionId) {
	Logger.info("---this is pay succ---");
	this.mPayManager.setTransactionId(transactionId);
	this.mPayManager.hideProgress();
	this.mPayManager.queryPayment(this.mPayManager.isSilent, transactionId,
		this.mPayManager.getProduct().id, new QueryCallback(this.mPayManager));
	Logger.info(String.format("\u652f\u4ed8\u5b8c\u6210\uff1a\u6210\u529f \u8ba2\u5355\u53f7:%s", new Object[] {
		transactionId
	}));
    }

    @Override
    public void onResult(String transactionId, int code, String msg) {
	Logger.info("---this is pay fail---");
	this.mPayManager.setTransactionId(transactionId);
	this.mPayManager.hideProgress();

	// The arg1 of -1 makes PayHandler's 10091 case fall through to the default, so the listener
	// gets onPayResult(3, "", msg).
	if (code == -1) {
	    PayManager.handler.sendMessage(MessageBuilder.createMessage(10091, msg, -1, 0, ""));
	} else if (code == -987123) {
	    // With a negative payMode nothing is posted and no query runs; only the flag is set.
	    mPayManager.retryState = 1;
	    if (mPayManager.payMode >= 0) {
		PayManager.handler.sendEmptyMessage(-987120);
		return;
	    }
	} else if (code == -987124) {
	    // Only non-silent payments are marked for retry; PayHandler has no case for this code, so
	    // it reports result 3 with msg, as it does for the next two codes.
	    if (!mPayManager.isSilent) {
		mPayManager.retryState = 1;
	    }
	    Message message = MessageBuilder.createMessage(-987124, msg, 0, 0, "");
	    PayManager.handler.sendMessage(message);
	    return;
	} else if (code == -987125) {
	    if (!mPayManager.isSilent) {
		mPayManager.retryState = 1;
	    }
	    Message message = MessageBuilder.createMessage(-987125, msg, 0, 0, "");
	    PayManager.handler.sendMessage(message);
	    return;
	} else if (code == -987126) {
	    if (!mPayManager.isSilent) {
		mPayManager.retryState = 1;
	    }
	    Message message = MessageBuilder.createMessage(-987126, msg, 0, 0, "");
	    PayManager.handler.sendMessage(message);
	    return;
	} else {
	    if (code == -110005) {
		Message message = MessageBuilder.createMessage(-110005, msg, 0, 0,
			null);
		PayManager.handler.sendMessage(message);
		return;
	    }

	    // Any other code first posts an empty 10091, which PayHandler turns into an empty toast
	    // and clears the listener without calling it.
	    PayManager.handler.sendEmptyMessage(10091);

	    // These two codes stop after that notice; every other code is checked by a server query.
	    if (code == -1010 || code == -101) {
		return;
	    }

	    mPayManager.queryPayment(this.mPayManager.isSilent, transactionId,
		    mPayManager.getProduct().id,
		    new QueryCallback(this.mPayManager));
	    Logger.info(transactionId + " errCode " + code + " errMsg " + msg);
	}

    }

    @Override
    public void onEvent(String transactionId, int code, String msg, Object... args) {
	Logger.info("---this is orderFail---");
	mPayManager.hideProgress();

	if (code == -1) {
	    PayManager.handler.sendMessage(MessageBuilder.createMessage(10091, msg, -1, 0, ""));
	    return;
	} else {
	    if (args != null) {
		// The first extra argument is read as JSON and its "bindid" channel is removed; on a parse
		// error or a missing key an empty id is passed instead.
		if ((code == 6420) || (code == 6421)) {
		    String bindId = "";
		    try {
			JSONObject jsonObject = new JSONObject((String) args[0]);
			if (jsonObject.has("bindid")) {
			    bindId = (String) jsonObject.get("bindid");
			}
		    } catch (JSONException e) {
			Logger.error("320 errorcode, parse bindid's json error. json = "
				+ (String) args[0]);
		    }
		    PayChannelManager.getInstance().removeChannels(
			    new String[] {
				bindId
			    });

		    if (!mPayManager.isSilent) {
			mPayManager.retryState = 1;
		    }

		    Logger.info(String.format("下单失败：订单号 %s errCode %d errMsg %s",
			    new Object[] {
				    transactionId, code, msg
			    }));
		}
	    }

	    // 6903 is resolved by a query; other codes post 10101 carrying the code in arg1, which
	    // PayHandler shows as an error dialog for its listed codes or as a toast.
	    if (code == 6903) {
		mPayManager.queryPayment(mPayManager.isSilent, transactionId,
			mPayManager.getProduct().id, new QueryCallback(mPayManager));
	    } else {

		Message message = MessageBuilder.createMessage(10101, msg, code, 0, "");
		PayManager.handler.sendMessage(message);

		if (!mPayManager.isSilent) {
		    // For non-silent payments -1010 clears the retry flag and other codes set it.
		    if (code == -1010) {
			mPayManager.retryState = 0;
		    } else if (code != -1) {
			mPayManager.retryState = 1;
		    }
		}
	    }
	}

    }

    @Override
    public void onProgress(String transactionId, PayType reqType, int resultCode,
            String msg) {
        String result = msg;
        Logger.info("---this is pay queryPrev---");
        this.mPayManager.hideProgress();
        // Keeps the pending order and its pay type as the previous order.
        this.mPayManager.prevOrderId = transactionId;
        this.mPayManager.lastProduct = reqType;
        this.mPayManager.setTransactionId(transactionId);

        switch (resultCode) {
            // 6110 triggers a query and 6111 posts 10093 with the pay type id, reported by
            // PayHandler's default as result 3; both apply only to non-silent payments, and other
            // codes are only logged.
            case 6110:
                if (!this.mPayManager.isSilent)
                    this.mPayManager.queryPayment(this.mPayManager.isSilent,
                            transactionId, this.mPayManager.getProduct().id,
                            new QueryCallback(this.mPayManager));
                break;
            case 6111:

                if (!this.mPayManager.isSilent) {
                    Message msg2 = MessageBuilder.createMessage(10093, result,
                            reqType.id, -1, "");
                    PayManager.handler.sendMessage(msg2);
                }
                break;
            default:
                break;
        }

        Logger.info(resultCode + "");
    }

    /**
     * Only records the id; the progress dialog stays and nothing is posted.
     */
    @Override
    public void onFailure(String transactionId) {
        this.mPayManager.setTransactionId(transactionId);
    }

}
