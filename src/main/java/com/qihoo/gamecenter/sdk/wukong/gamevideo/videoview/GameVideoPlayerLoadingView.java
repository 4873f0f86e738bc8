/*
 * A transparent overlay with a small spinning image at its centre, which GameVideoView shows while
 * the player buffers after playback has begun. show restarts the spin and makes the overlay
 * visible; hide removes it and stops the animation.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.videoview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qihoo.gamecenter.sdk.common.util.DensityUtil;
import com.qihoo.gamecenter.sdk.wukong.theme.ResourceLoader;

public class GameVideoPlayerLoadingView extends FrameLayout
{
    private ImageView spinner;

    public GameVideoPlayerLoadingView(Context context)
    {
        super(context);
        initView(context);
    }

    private void initView(Context context)
    {
        // Transparent, so the video stays visible around the spinner.
        setBackgroundColor(0);
        spinner = new ImageView(context);
        android.widget.FrameLayout.LayoutParams layoutparams = new android.widget.FrameLayout.LayoutParams(DensityUtil.dipToPx(context, 23.9F), DensityUtil.dipToPx(context, 23.9F));
        layoutparams.gravity = Gravity.CENTER;
        spinner.setLayoutParams(layoutparams);
        ResourceLoader.getInstance(context).setImageRes(spinner, 0x400378);
        addView(spinner);
    }

    private Animation createSpinAnimation()
    {
        // The image turns about its own centre, one linear turn per second until hide().
        RotateAnimation rotateanimation = new RotateAnimation(0.0F, 360F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        rotateanimation.setRepeatCount(Animation.INFINITE);
        rotateanimation.setDuration(1000L);
        rotateanimation.setInterpolator(new LinearInterpolator());
        return rotateanimation;
    }

    /**
     * Clearing first makes every call restart the spin from 0 degrees instead of continuing an
     * earlier animation.
     */
    public final void show()
    {
        spinner.clearAnimation();
        spinner.startAnimation(createSpinAnimation());
        setVisibility(View.VISIBLE);
    }

    /**
     * The animation repeats forever, so it has to be cleared explicitly; it never ends on its own.
     */
    public final void hide()
    {
        setVisibility(View.GONE);
        spinner.clearAnimation();
    }
}
