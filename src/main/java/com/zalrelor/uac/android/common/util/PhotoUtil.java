/*
 * Builds paths for face image files and hands raw image bytes to a SaveHeadFileTask to be written.
 */
package com.zalrelor.uac.android.common.util;

import android.util.SparseArray;

import java.io.File;

public class PhotoUtil
{
  private static SparseArray cache = new SparseArray();

  /**
   * Returns the absolute path right away; the result does not show whether the write succeeded,
   * because SaveHeadFileTask only logs failures.
   */
  public static String saveHeadFile(File photoFile, byte[] data) {
    String userMsg = "[photoFile:" + photoFile.getAbsolutePath() + "]";

    AsyncRunner.execute(new SaveHeadFileTask("saveHeadFile", photoFile, data, userMsg));

    return photoFile.getAbsolutePath();
  }

  public static String getFileNameFromUrl(String fileUrl) {
    String fileName = "";

    if (!StringUtils.isBlank(fileUrl)) {
      int endPos = fileUrl.indexOf("?");

      if (endPos < 0) {
        endPos = fileUrl.length();
      }

      int startPos = fileUrl.lastIndexOf("/", endPos);

      if (startPos < 0) {
        startPos = -1;
      }
      fileName = fileUrl.substring(startPos + 1, endPos);
    }

    return fileName;
  }

  public static String getFaceImagePath(String url) {
    String headImageDir = DeviceInfo.getFaceImageDir();
    StringBuffer tmp = new StringBuffer();

    // A url already ending in faceImage.jpg is kept whole. A blank result leaves the child name
    // empty, so only the directory path comes back.
    if (!StringUtils.endsWith(url, "faceImage.jpg")) {
      url = getFileNameFromUrl(url);
    }

    if (!StringUtils.isBlank(url)) {
      tmp.append(FileNameUtils.getFileName(url)).append(".jpg");
    }

    File headFile = new File(headImageDir, tmp.toString());
    return headFile.getAbsolutePath();
  }
}
