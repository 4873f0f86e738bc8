/*
 * Callable given to SmsSender's FutureTask constructor only to satisfy it; results reach that
 * future through set(), and if this callable is ever run it throws IllegalStateException.
 */
package com.zalrelor.uac.android.common.activation;

import java.util.concurrent.Callable;

class NoOpCallable
  implements Callable<Integer>
{
  public Integer compute()
  {
    throw new IllegalStateException("this should never be called");
  }
  
  @Override
  public Integer call()
  {
    return compute();
  }
}
