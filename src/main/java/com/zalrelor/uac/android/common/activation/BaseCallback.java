/*
 * Common parent of the callback interfaces here; it declares no methods.
 */
package com.zalrelor.uac.android.common.activation;

public interface BaseCallback {
}
