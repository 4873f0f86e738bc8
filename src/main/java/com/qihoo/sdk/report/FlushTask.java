/*
 * Runs DeviceUtil.update for the stored context on whatever thread executes it, and discards any
 * exception, OutOfMemoryError or StackOverflowError it throws.
 */
package com.qihoo.sdk.report;

import android.content.Context;

import com.qihoo.sdk.report.common.DeviceUtil;

final class FlushTask implements Runnable {
    final Context context;

    FlushTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        try {
            DeviceUtil.update(context);
        } catch (OutOfMemoryError e) {
        } catch (StackOverflowError e) {
        } catch (Exception e) {
        }
    }
}
