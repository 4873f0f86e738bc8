package com.zalrelor.uac.android.common.activation;

import com.zalrelor.uac.android.common.util.Logger;

class CheckPasswordCallback implements ResultCallback
{
    final AccountApi api;
    final String uid;
    final String password;
    final ResultCallback next;
    
    CheckPasswordCallback(AccountApi api, String uid, String password, ResultCallback next)
    {
        this.api = api;
        this.uid = uid;
        this.password = password;
        this.next = next;
    }

    @Override
    public void onResult(int result)
    {
        // The stored password is updated only after a server success; any other server code passes
        // through unchanged.
        if (0 == result)
        {
            // Without a credential store the update counts as done.
            boolean checkresult = null != api.credentials ? api.credentials.updatePwd(uid, password) : true;
            
            // A failed local update turns success into 5003.
            result = checkresult ? 0 : 5003;
            if (0 != result)
            {
                Logger.error("WsApi", "[account:" + uid + "][pwd:***] check pwd failed");
            }
        }
        new CheckPasswordTask(this, "checkPassword", api.handler, next, result).dispatch();
    }
}
