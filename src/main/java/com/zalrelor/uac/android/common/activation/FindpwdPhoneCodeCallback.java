/*
 * Relays the result code of the findpwdPhoneGetActivateCodeSafe call unchanged to the next
 * callback by dispatching a FindpwdPhoneCodeTask with the API's handler.
 */
package com.zalrelor.uac.android.common.activation;

class FindpwdPhoneCodeCallback implements ResultCallback{
 	final AccountApi api;
 	final ResultCallback next;
    
    FindpwdPhoneCodeCallback(AccountApi api,ResultCallback next){
    	this.api = api;
    	this.next = next;
    }

	@Override
	public void onResult(int result) {
		 new FindpwdPhoneCodeTask(this, "findpwdPhoneGetActivateCodeSafe", api.handler, next, result).dispatch();
	}
	
}
