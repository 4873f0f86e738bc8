/*
 * Writes a byte array to a file in one pass, replacing any earlier contents, and logs either the
 * time taken or the error.
 */
package com.zalrelor.uac.android.common.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

final class SaveHeadFileTask extends BaseTask
{
  final File photoFile;
  final byte[] data;
  final String userMsg;

  SaveHeadFileTask(String name, File photoFile, byte[] data, String userMsg)
  {
    super(name);
    this.photoFile = photoFile;
    this.data = data;
    this.userMsg = userMsg; }

  @Override
  public void run() {
    long startTime = System.currentTimeMillis();
    // A null file or null data ends the task with nothing written or logged.
    if ((photoFile == null) || (data == null)) {
      return;
    }

    FileOutputStream file = null;
    try {
      file = new FileOutputStream(photoFile);
      file.write(data);
      file.flush();
      // The time includes opening the file, because startTime is taken before the stream is
      // created.
      long times = System.currentTimeMillis() - startTime;
      Logger.info("PhotoUtil", userMsg + "[millis:" + times + "] save Photo ok");
    } catch (FileNotFoundException e) {
      Logger.error("PhotoUtil", "saveHeadFile error:" + e);
    } catch (IOException e) {
      Logger.error("PhotoUtil", "saveHeadFile error:" + e);
    } catch (Exception e) {
      // Every failure is only logged; nothing is rethrown to the runner.
      Logger.error("PhotoUtil", "saveHeadFile error:" + e);
    } finally {
      // Closing in finally releases the stream even after a failed write.
      if (file != null)
        try {
          file.close();
        } catch (IOException e) {
          Logger.error("PhotoUtil", "saveHeadFile error:" + e);
        }
    }
  }
}
