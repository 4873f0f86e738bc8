/*
 * Repaints the owning BackgroundSurfaceView each time its surface is created or changed, so the
 * fill survives surface recreation; destruction needs no work here.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.videoview;

import android.view.SurfaceHolder;

class BackgroundSurfaceCallback implements SurfaceHolder.Callback
{
    final BackgroundSurfaceView owner;

    BackgroundSurfaceCallback(BackgroundSurfaceView backgroundsurfaceview)
    {
        owner = backgroundsurfaceview;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k)
    {
        owner.drawBackground();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceholder)
    {
        owner.drawBackground();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder)
    {
    }
}
