/*
 * execute copies the caller's intent and points it at ContainerActivity. When a callback is given,
 * execute stores it under a fresh id carried as an extra. The container later looks the callback
 * up with callbackFor and drops it with release. The map is static, shared by all callers and
 * guarded by synchronizing on itself.
 */
package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/** The SDK's way in: starts the container for the intent's function code and keeps the callback. */
public class Matrix {
    private static final String EXTRA_CALLBACK_ID = "matrix_callback_id";
    /**
     * Ids start at 1, so 0, the default of getIntExtra, never names a stored callback. An intent
     * without an id gets null from callbackFor.
     */
    private static final AtomicInteger nextId = new AtomicInteger(1);
    private static final Map<Integer, IDispatcherCallback> callbacks = new HashMap<Integer, IDispatcherCallback>();

    public static void execute(Context context, Intent intent, IDispatcherCallback callback) {
        // Copying leaves the caller's intent untouched by setClass and by the extras added here.
        Intent target = new Intent(intent);
        target.setClass(context, ContainerActivity.class);
        if (callback != null) {
            int id = nextId.getAndIncrement();
            synchronized (callbacks) {
                callbacks.put(id, callback);
            }
            target.putExtra(EXTRA_CALLBACK_ID, id);
        }
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(target);
    }

    /**
     * The callback that execute kept for this intent. It stays until released, so a layer that
     * relaunches its intent (the login retry) still answers the first caller.
     */
    public static IDispatcherCallback callbackFor(Intent intent) {
        synchronized (callbacks) {
            return callbacks.get(intent.getIntExtra(EXTRA_CALLBACK_ID, 0));
        }
    }

    /** Forgets the callback once the intent's answer is delivered. */
    public static void release(Intent intent) {
        synchronized (callbacks) {
            callbacks.remove(intent.getIntExtra(EXTRA_CALLBACK_ID, 0));
        }
    }
}
