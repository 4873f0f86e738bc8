/*
 * Main-thread step of the account-choice flow: it reads the activity, app info, ticket and
 * callback stored on its UserChoiceAppInfoCallback and passes them to
 * TktResolver.confirmAccountChange.
 */
package com.zalrelor.uac.android.api.client;

import com.zalrelor.uac.android.common.util.Logger;

class ShowUserChoiceDialogTask implements Runnable
{
  final UserChoiceAppInfoCallback parent;

  ShowUserChoiceDialogTask(UserChoiceAppInfoCallback parent)
  {
    this.parent = parent;
  }
  
  @Override
  public void run()
  {
    Logger.debug("TKTResolver", "create UserChoiceAccount dialog");
    this.parent.owner.confirmAccountChange(this.parent.activity, this.parent.appInfo, this.parent.ticket, this.parent.callback);
  }
}
