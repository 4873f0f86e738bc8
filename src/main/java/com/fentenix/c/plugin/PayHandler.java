/*
 * Turns the coded messages from the callbacks and PayManager into the final outcome, with what
 * picking the case, arg1 a result code and obj the text. A case either reports to the static
 * payCallback, shows a centred toast or opens showErrorDialog, and every case then clears
 * payCallback.
 */
package com.fentenix.c.plugin;

import android.os.Handler;
import android.os.Message;

import com.fentenix.util.Logger;

final class PayHandler extends Handler {

    /**
     * The no-argument Handler constructor binds it to the looper of the thread that initialises
     * PayManager's static fields.
     */
    PayHandler() {
    }

    @Override
    public final void handleMessage(Message message) {

        int code = message.arg1;
        int arg2 = message.arg2;
        String str = (String) message.obj;
        message.getData();

        Logger.debug("code :" + message.what);
        switch (message.what) {
            case -987120:
                PayManager.payCallback.onPayResult(2, "", "");
                PayManager.payCallback = null;
                break;
            case 10091:
                // Only arg1 -1 reaches the listener; dispatchOrder's arg1 20001, for example,
                // gives an empty toast instead.
                if (code != -1) {
                    PayManager.showToast(str);
                    PayManager.payCallback = null;
                    break;
                }
                // code -1 is reported like any other message
            default:
                PayManager.payCallback.onPayResult(3, "", str);
                PayManager.payCallback = null;
                break;
            // arg1 is the result code: QueryCallback.report posts 0, giving onPayResult(0,
            // orderId, "").
            case 10094:
                String orderId = PayManager.getInstance().getOrderId();
                PayManager.payCallback.onPayResult(code, orderId, "");
                PayManager.payCallback = null;
                break;
            case 10095:
                // Unlisted codes only get a toast.
                if (code != 123 && code != 6903 && code != 6420 && code != 6421 && code != 6251 && code != 6254
                        && code != 6252 && code != 6255 && code != 6253 && code != 338 && code != 339 && code != 6251
                        && code != 6254 && code != 6252 && code != 6255 && code != 6253 && code != 6410 && code != -1010
                        && code != 6411) {
                    PayManager.showToast(str);
                    PayManager.payCallback = null;
                    break;
                }
                // Listed codes show the error dialog when payMode is negative and report result 4
                // otherwise.
                if (PayManager.getInstance().getPayMode() < 0) {
                    PayManager.showErrorDialog(code, str);
                    PayManager.payCallback = null;
                    break;
                }
                PayManager.payCallback.onPayResult(4, "", "");
                PayManager.payCallback = null;
                break;
            case 10101:
                // Same idea as 10095 with 9876 and 6900 added, but listed codes always get the
                // dialog whatever the pay mode.
                if (code != 123 && code != 9876 && code != 6903 && code != 6420 && code != 6421 && code != 6900
                        && code != 6251 && code != 6254 && code != 6252 && code != 6255 && code != 6253 && code != 338
                        && code != 339 && code != 6251 && code != 6254 && code != 6252 && code != 6255 && code != 6253
                        && code != 6410 && code != -1010 && code != 6411) {
                    PayManager.showToast(str);
                    PayManager.payCallback = null;
                    break;
                }
                PayManager.showErrorDialog(code, str);
                PayManager.payCallback = null;
                break;
        }
    }
}
