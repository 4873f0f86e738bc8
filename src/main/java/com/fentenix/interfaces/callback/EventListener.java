/*
 * Callback contract for logging numbered events with format arguments and for reporting a pay
 * order detail response.
 */
package com.fentenix.interfaces.callback;

import com.fentenix.interfaces.response.PayOrderDetailResponse;

public interface EventListener {
	void log(int event, String msg, Object... args);

	void report(PayOrderDetailResponse values);

}
