/*
 * Passes a device-id update's result code unchanged to the next callback through an
 * UpdateDeviceIdTask dispatched with the API's handler.
 */
package com.zalrelor.uac.android.common.activation;

class UpdateDeviceIdCallback implements ResultCallback{
	final AccountApi api;
	final ResultCallback next;
	
	UpdateDeviceIdCallback(AccountApi api,ResultCallback next){
		this.api = api;
		this.next = next;
	}
	@Override
	public void onResult(int result) {
		new UpdateDeviceIdTask(this, "updateDeviceId", api.handler, next, result).dispatch();
	}

}
