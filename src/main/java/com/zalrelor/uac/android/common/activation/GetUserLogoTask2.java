/*
 * Provides a user's logo as a local file path. It uses the cached file at the path PhotoUtil
 * derives from imageUrl when that file exists, and otherwise downloads through api.downloadLogo
 * with a LogoFetchCallback that saves and reports the file.
 */
package com.zalrelor.uac.android.common.activation;

import java.io.File;

import com.zalrelor.uac.android.common.util.BaseTask;
import com.zalrelor.uac.android.common.util.PhotoUtil;

class GetUserLogoTask2 extends BaseTask {

    final BasicWsApi api;

    final String imageUrl;
    final String logTag;
    final UserLogoCallback callback;
    GetUserLogoTask2(BasicWsApi api, String taskName, String imageUrl, String logTag,
            UserLogoCallback callback) {
        super(taskName);
        this.api = api;
        this.imageUrl = imageUrl;
        this.logTag = logTag;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Passed on to LogoFetchCallback so its logged time includes the download.
        long start = System.currentTimeMillis();
        String filePath = PhotoUtil.getFaceImagePath(imageUrl);
        File logoFile = new File(filePath);
        // The file's existence is the only cache check. An existing file is reported with code 0
        // and its absolute path, without any network call.
        if (!logoFile.exists()) {
            // not cached yet, download it first
            api.downloadLogo(imageUrl, new LogoFetchCallback(this, start, logoFile));
        } else {
            callback.onUserLogo(0, logoFile.getAbsolutePath());
        }
    }

}
