/*
 * Button handler for the dialog from showFailDialog: it dismisses the dialog, reports the captured
 * code and message to the static payCallback, then clears it.
 */
package com.fentenix.c.plugin;

import android.content.DialogInterface;

class PayFailClickListener implements DialogInterface.OnClickListener {
    PayFailClickListener(PayManager payManager, int code, String str) {
	this.mPayManager = payManager;
	this.code = code;
	this.str = str;
    }

    final PayManager mPayManager;
    final int code;
    final String str;

    @Override
    public void onClick(DialogInterface dialog, int index) {
	dialog.dismiss();
	dialog.cancel();

	PayManager.payCallback.onPayResult(code, "", str);
	PayManager.payCallback = null;
    }
}
