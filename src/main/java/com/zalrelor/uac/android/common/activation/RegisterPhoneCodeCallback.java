/*
 * Forwards the registerPhoneGetActivateCodeSafe result code unchanged to the next callback by
 * dispatching a RegisterPhoneCodeTask with the API's handler.
 */
package com.zalrelor.uac.android.common.activation;

class RegisterPhoneCodeCallback implements ResultCallback{
 	final AccountApi api;
 	final ResultCallback next;
    
 	RegisterPhoneCodeCallback(AccountApi api, ResultCallback next){
    	this.api = api;
    	this.next = next;
    }

	@Override
	public void onResult(int result) {
		 new RegisterPhoneCodeTask(this, "registerPhoneGetActivateCodeSafe", api.handler, next, result).dispatch();
	}
}
