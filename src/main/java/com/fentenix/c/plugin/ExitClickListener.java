/*
 * Closes the error dialog shown by showErrorDialog; when the store holds no order number, the
 * shared account, channel and activity state is reset first.
 */
package com.fentenix.c.plugin;

import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        if (PayManager.getInstance().getOrderNumber().equals("")) {
            PayManager.releaseResources();
        }
        dialog.dismiss();
        dialog.cancel();

    }
}
