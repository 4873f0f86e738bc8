/*
 * Relays a present-check result to the wrapped callback indirectly, by building a PresentCheckTask
 * and dispatching it.
 */
package com.zalrelor.uac.android.common.activation;

class PresentCheckDispatcher
  implements PresentCheckCallback
{
  final AccountApi api;
  final PresentCheckCallback callback;
  
  PresentCheckDispatcher(AccountApi api, PresentCheckCallback callback)
  {
    this.api = api;
    this.callback = callback;
  }
  
  @Override
  public void onPresentCheck(int resultCode, String presentCheck)
  {
    // The task gets the api's handler and the wrapped callback, tagged checkPresentOnActivate.
    new PresentCheckTask(this, "checkPresentOnActivate", this.api.handler, this.callback, resultCode, presentCheck).dispatch();
  }
}
