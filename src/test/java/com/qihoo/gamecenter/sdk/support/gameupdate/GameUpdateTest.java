/*
 * Drives the game-update prompt end to end under Robolectric: each test publishes a release for
 * the app's own package through SupportRoutes, starts the game through GameHost and then works the
 * update layer by its on-screen labels. The installed versionCode, read from the package manager,
 * is the baseline: publishing baseline + 1 makes an update available, and publishing the baseline
 * itself makes none. A null APK body makes the download fail, which the retry test relies on. The
 * @After hook republishes the baseline so that one test's release never carries into the next.
 */
package com.qihoo.gamecenter.sdk.support.gameupdate;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.PackageInfo;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;

import launcher.GameHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;


import standin.SupportRoutes;

@RunWith(RobolectricTestRunner.class)
public class GameUpdateTest {
    private final GameHost host = new GameHost();

    /**
     * Every published version is set relative to this value; e.g. an installed 1 makes publish(2,
     * ...) newer and publish(1, ...) not.
     */
    private int installedVersion() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        PackageInfo pi = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(pkg, 0);
        return pi.versionCode;
    }

    /**
     * Always publishes under the app's own package name, so every test's release is for this app.
     */
    private void publish(int versionCode, byte[] apk) {
        SupportRoutes.publish(RuntimeEnvironment.getApplication().getPackageName(), versionCode, apk);
    }

    /** Later tests of the same run find no newer version. */
    @After
    public void withdrawRelease() throws Exception {
        // A null body at the installed version leaves nothing newer and nothing to download.
        publish(installedVersion(), null);
    }

    /**
     * The update layer is the ContainerActivity started with function_code 2085; null when none is
     * open, which noNewerVersionShowsNoLayer asserts.
     */
    private Activity updateLayer() {
        for (Activity a : host.activities) {
            if (a instanceof ContainerActivity && a.getIntent().getIntExtra("function_code", 0) == 2085) {
                return a;
            }
        }
        return null;
    }

    @Test
    public void newerVersionIsPromptedDownloadedAndFinished() throws Exception {
        // One version above the installed one, so the check at start must prompt.
        publish(installedVersion() + 1, new byte[200000]);
        host.start();
        host.awaitShown("立即更新");
        // The manager counts as updating from the prompt on until the layer is cancelled, as the
        // last assertion checks.
        assertTrue(GameUpdateManager.getInstance().isUpdating());
        host.click("立即更新");
        host.awaitShown("立即更新");
        host.click("取消");
        assertTrue(updateLayer().isFinishing());
        assertFalse(GameUpdateManager.getInstance().isUpdating());
    }

    @Test
    public void failedDownloadOffersRetry() throws Exception {
        // The newer version is found, but its null body makes the download fail with the 404 text
        // awaited below.
        publish(installedVersion() + 1, null);
        host.start();
        host.awaitShown("立即更新");
        host.click("立即更新");
        host.awaitShown("重试", "正在下载更新", "下载更新失败（错误码：404），是否重试？");
        // A real body published before the retry lets the second download get back to the prompt.
        publish(installedVersion() + 1, new byte[1000]);
        host.click("重试");
        host.awaitShown("立即更新");
    }

    @Test
    public void forcedUpdateCannotBeSkipped() throws Exception {
        // The start-up check sees nothing newer; the newer release is published only afterwards,
        // so the forced check below is the one that opens the layer.
        publish(installedVersion(), new byte[1000]);
        Activity game = host.start();
        publish(installedVersion() + 1, new byte[1000]);
        // With true passed here, the opened layer must show no cancel label and must not finish on
        // back.
        GameUpdateManager.getInstance().startUpdateCheck(game, true);
        host.await(() -> updateLayer() != null && host.screenTexts().contains("立即更新"));
        assertFalse(host.screenTexts().contains("取消"));
        updateLayer().onBackPressed();
        assertFalse(updateLayer().isFinishing());
    }

    @Test
    public void noNewerVersionShowsNoLayer() throws Exception {
        publish(installedVersion(), new byte[1000]);
        host.start();
        // Waits for the check's result line under the GameUpdate tag, so the missing layer is
        // asserted only after the answer has arrived.
        host.await(() -> ShadowLog.getLogsForTag("GameUpdate").stream().anyMatch(l -> l.msg.startsWith("checkUpdate onResult")));
        // One more pump lets any layer that the result would start appear before the null check.
        host.pump();
        assertNull(updateLayer());
    }
}
