/*
 * Runnable that sends one CommonAccount.getSecurityInfo RPC for a qid, asking only for the sex
 * field, with the Q and T values carried as request headers. The outcome goes to the
 * IQucRpcListener given at construction, through a QucRpc built with the main looper, so run()
 * itself can be called from any thread.
 */
package com.zalrelor.uac.android.api.client;

import android.content.Context;
import android.os.Looper;

import com.qihoo360.accounts.api.CoreConstant;
import com.qihoo360.accounts.api.auth.QucRpc;
import com.qihoo360.accounts.api.auth.i.IQucRpcListener;
import com.qihoo360.accounts.api.auth.p.ClientAuthKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

class DeviceSecurityInfoTask implements Runnable
{
  final TktResolver owner;
  final String qid;
  final String qParam;
  final String tParam;
  final Context context;
  final IQucRpcListener listener;

  DeviceSecurityInfoTask(TktResolver owner, String qid, String qParam, String tParam, Context context, IQucRpcListener listener)
  {
    this.owner = owner;
    this.qid = qid;
    this.qParam = qParam;
    this.tParam = tParam;
    this.context = context;
    this.listener = listener;
  }

  @Override
  public void run()
  {
    ArrayList qucParams = new ArrayList();

    qucParams.add(new BasicNameValuePair("qid", this.qid));
    qucParams.add(new BasicNameValuePair("fields", "sex"));
    Map header = new HashMap();
    header.put("Q", this.qParam);
    header.put("T", this.tParam);
    // A new key and QucRpc are built on every run; nothing is kept between runs.
    ClientAuthKey ak = new ClientAuthKey("YOUR_APP_FROM", "YOUR_SIGN_KEY", "YOUR_CRYPT_KEY");
    QucRpc qucRpc = new QucRpc(this.context, ak, Looper.getMainLooper(), this.listener);
    // The reply is requested as a plain string, and the listener receives it through the QucRpc
    // callbacks.
    qucRpc.request("CommonAccount.getSecurityInfo", qucParams, header, null, CoreConstant.ResponseDataType.RESPONSE_STRING, "secmobile");
  }
}
