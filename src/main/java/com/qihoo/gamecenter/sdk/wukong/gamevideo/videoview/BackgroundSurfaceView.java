/*
 * A surface view that fills itself with a solid colour whenever its surface appears or changes,
 * using a callback registered in the constructor.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.videoview;

import android.content.Context;
import android.graphics.Canvas;
import android.view.SurfaceView;

import com.qihoo.gamecenter.sdk.wukong.util.Logger;

class BackgroundSurfaceView extends SurfaceView
{
    /**
     * Chooses opaque black over transparent in drawBackground; it is set to true in the
     * constructor.
     */
    private boolean opaque;

    public BackgroundSurfaceView(Context context)
    {
        super(context);
        opaque = true;
        registerCallback();
    }

    private void registerCallback()
    {
        getHolder().addCallback(new BackgroundSurfaceCallback(this));
    }

    /**
     * If the surface is not ready, lockCanvas can return null; the resulting exception is caught
     * and logged rather than thrown.
     */
    final void drawBackground()
    {
        try
        {
            Canvas canvas = getHolder().lockCanvas();
            int i;
            if (opaque)
                i = 0xff000000;
            else
                i = 0;
            canvas.drawColor(i);
            getHolder().unlockCanvasAndPost(canvas);
        }
        catch (Throwable throwable)
        {
            Logger.error("BackGroudSurfaceView", "updateContent error: ", throwable);
        }
    }
}
