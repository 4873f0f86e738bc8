/*
 * Reads Android system properties by reflection on the hidden SystemProperties class and derives
 * device checks from them. getSystemProperty returns null on any failure. The numeric readers turn
 * a null or non-numeric value into -1, so isAbroad is true only when its property parses to 1.
 */
package com.zalrelor.uac.android.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.lang.reflect.Method;

public class SystemPropertiesUtil
{
  /**
   * args is used as the full argument list of get(String), so exactly one String must be passed;
   * any other count or type makes invoke throw, and the result is null.
   */
  public static Object getSystemProperty(Object... args)
  {
    Object pro = null;
    try
    {
      Class SystemPropertiesClass = Class.forName("android.os.SystemProperties");
      Method get = SystemPropertiesClass.getMethod("get", new Class[] { String.class });

      pro = get.invoke(null, args); } catch (Throwable e) {
      Logger.warnWithThrowable("SystemPropertiesUtil", "get android.os.SystemProperties [parameter : " + args + "] (Throwable): ", e);
    }

    return pro;
  }

  /**
   * True only when ro.build.uiversion is non-blank and contains 360.
   */
  public static boolean is360Ui() {
    boolean b = false;
    String version = (String)getSystemProperty("ro.build.uiversion");
    if ((!StringUtils.isBlank(version)) && (version.contains("360"))) {
      b = true;
    }
    return b;
  }

  public static boolean isApkInstalled(Context context, String packageName)
  {
    PackageInfo info = null;
    try {
      // A package that is not installed makes getPackageInfo throw; the error is logged and the
      // method returns false.
      info = context.getPackageManager().getPackageInfo(packageName, 0);
    } catch (Throwable e) {
      Logger.warn("SystemPropertiesUtil", " [packageName :" + packageName + "] isAPKInstalled error (Throwable)" + e);
    }

    return info != null;
  }

  public static int getOperatorsMode()
  {
    String path = "persist.yulong.operators.mode";

    String returnString = (String)getSystemProperty(path);

    int returnCode = -1;
    try {
      // A null or non-numeric property makes parseInt throw NumberFormatException. It is caught
      // silently, so the -1 default stands.
      returnCode = Integer.parseInt(returnString);
    } catch (NumberFormatException e) {
    } catch (Exception e) {
      Logger.warn("SystemPropertiesUtil", "getOperatorsModo (Exception)" + e);
      returnCode = -1;
    } catch (Throwable e) {
      Logger.warn("SystemPropertiesUtil", "getOperatorsModo (Throwable)" + e);
      returnCode = -1;
    }

    return returnCode;
  }

  public static int getOperatorsIsAbroad()
  {
    String path = "persist.qiku.operators.isabroad";

    String returnString = (String)getSystemProperty(path);

    int returnCode = -1;
    try {
      returnCode = Integer.parseInt(returnString);
    } catch (NumberFormatException e) {
    } catch (Exception e) {
      Logger.warn("SystemPropertiesUtil", "getOperatorsIsabroad (Exception)" + e);
      returnCode = -1;
    } catch (Throwable e) {
      Logger.warn("SystemPropertiesUtil", "getOperatorsIsabroad (Throwable)" + e);
      returnCode = -1;
    }

    return returnCode;
  }

  public static boolean isAbroad()
  {
    return getOperatorsIsAbroad() == 1;
  }

  public static boolean isVendorDevice()
  {
    // Compares Build.MANUFACTURER with three fixed names, ignoring case.
    String deviceName = Build.MANUFACTURER;
    return (deviceName.equalsIgnoreCase("yulong")) || (deviceName.equalsIgnoreCase("coolpad")) || (deviceName.equalsIgnoreCase("IVVI"));
  }
}
