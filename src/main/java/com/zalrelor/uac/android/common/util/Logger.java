/*
 * Sends every log line to android.util.Log under the single tag UAC and prefixes it with the
 * caller's module in brackets, so debug("Net", "ok") logs "[Net] ok". Each level has a variant
 * that also passes a Throwable, which is logged with its stack trace.
 */
package com.zalrelor.uac.android.common.util;

import android.util.Log;

public class Logger
{
  private static String tag = "UAC";

  public static void debug(String module, String msg) {
    Log.d(tag, "[" + module + "] " + msg); }

  public static void infoWithThrowable(String module, String msg, Throwable e) {
    Log.i(tag, "[" + module + "] " + msg, e);
  }

  public static void info(String module, String msg)
  {
    Log.i(tag, "[" + module + "] " + msg);
  }

  public static void warnWithThrowable(String module, String msg, Throwable e) {
    Log.w(tag, "[" + module + "] " + msg, e);
  }

  public static void warn(String module, String msg)
  {
    Log.w(tag, "[" + module + "] " + msg);
  }

  public static void errorWithThrowable(String module, String msg, Throwable e) {
    Log.e(tag, "[" + module + "] " + msg, e);
  }

  public static void error(String module, String msg) {
    Log.e(tag, "[" + module + "] " + msg);
  }
}
