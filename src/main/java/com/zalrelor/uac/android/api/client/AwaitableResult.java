package com.zalrelor.uac.android.api.client;

import java.util.concurrent.TimeUnit;

/**
 * Lets callers block for a result with a time limit.
 */
public interface AwaitableResult {

    /**
     * Wait for result and return it.
     */
    public Object awaitResult(long timeout, TimeUnit unit);
}
