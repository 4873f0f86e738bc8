/*
 * Header row that shows a text label with either a flipping arrow or a spinning
 * LoadingProgressView to its left. buildLayout creates these children, and the constructor calls
 * it before anything touches labelView, arrowImage or progressView. The show methods then move the
 * row between pull, release and refreshing states by changing the label text and choosing whether
 * the arrow or the spinner is shown. The label setters change only the stored strings, which
 * appear on the next matching show call.
 */
package com.qihoo.gamecenter.sdk.wukong.ptr.internal;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.util.DensityUtil;
import com.qihoo.gamecenter.sdk.wukong.theme.ResourceLoader;

public class LoadingLayout extends FrameLayout {

    /**
     * Both flips last 150 ms around the arrow's centre and use fillAfter, so the arrow stays where
     * the last flip ended: rotateUp leaves it at -180 degrees, and rotateDown starts from there
     * and brings it back to 0.
     */
    private final Animation rotateUp, rotateDown;

    private String releaseLabel, pullLabel, refreshingLabel;

    private TextView labelView;
    private ImageView arrowImage;
    private LoadingProgressView progressView;

    public LoadingLayout(final Context context, final int mode, final String releaseLabel, final String pullLabel,
            final String refreshingLabel) {
        super(context);
        buildLayout(context);
        final LinearInterpolator interpolator = new LinearInterpolator();
        rotateUp = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateUp.setInterpolator(interpolator);
        rotateUp.setDuration(150);
        rotateUp.setFillAfter(true);

        rotateDown = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateDown.setInterpolator(interpolator);
        rotateDown.setDuration(150);
        rotateDown.setFillAfter(true);

        this.releaseLabel = releaseLabel;
        this.pullLabel = pullLabel;
        this.refreshingLabel = refreshingLabel;

        // Mode 2 loads a different arrow image resource than every other mode; this runs after
        // buildLayout so arrowImage already exists.
        switch (mode) {
            case 2:
                ResourceLoader.getInstance(context).setImageRes(arrowImage, 4195232);
                break;
            default:
                ResourceLoader.getInstance(context).setImageRes(arrowImage, 4195231);
                break;
        }

    }

    public void reset() {
        labelView.setText("");
        // INVISIBLE hides the arrow but keeps its size in the layout, and stopping the progress
        // view also sets it GONE.
        arrowImage.setVisibility(View.INVISIBLE);
        progressView.stop();
    }

    public void buildLayout(final Context context) {
        // With no context nothing is built, and the child fields stay null.
        if (context == null) {
            return;
        }

        // Each call adds another 48 dp row and repoints the fields to the new children; the
        // constructor calls it once.
        final RelativeLayout mainLayout = new RelativeLayout(context);
        final FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dipToPx(
                context, 48));

        mainLayout.setLayoutParams(fp);
        addView(mainLayout);

        // label
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        TextView labelView = new TextView(context);
        // The progress view and the arrow both use LEFT_OF with this id, so both sit just left of
        // the centred label, in the same spot.
        labelView.setId(123457);
        labelView.setLayoutParams(rp);
        labelView.setTextColor(0xff333333);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtil.scaleTextSize(context, 13));
        mainLayout.addView(labelView);
        this.labelView = labelView;

        // progress
        rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        rp.addRule(RelativeLayout.LEFT_OF, 123457);
        LoadingProgressView layout = new LoadingProgressView(context);
        layout.setId(123458);
        layout.setLayoutParams(rp);
        // Starts GONE; within this class only showRefreshing starts it, and that same call hides
        // the arrow.
        layout.setVisibility(View.GONE);
        mainLayout.addView(layout);
        progressView = layout;

        // arrow
        rp = new RelativeLayout.LayoutParams(DensityUtil.dipToPx(context, 9), DensityUtil.dipToPx(context, 13));
        rp.rightMargin = DensityUtil.dipToPx(context, 10);
        rp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        rp.addRule(RelativeLayout.LEFT_OF, 123457);
        final ImageView arrow = new ImageView(context);
        arrow.setScaleType(ImageView.ScaleType.FIT_XY);
        arrow.setId(123459);
        arrow.setLayoutParams(rp);
        mainLayout.addView(arrow);
        arrowImage = arrow;
    }

    public void showPullLabel() {
        labelView.setText(pullLabel);
        arrowImage.setVisibility(View.VISIBLE);
        progressView.stop();
    }

    public void showReleaseLabel() {
        labelView.setText(releaseLabel);
        // Visibility is left as is, so the arrow shows only if showPullLabel made it visible;
        // clearAnimation drops any running flip before this one starts from 0.
        arrowImage.clearAnimation();
        arrowImage.startAnimation(rotateUp);
    }

    public void showRefreshing() {
        labelView.setText(refreshingLabel);
        // Clearing the animation drops the rotation held by fillAfter, so the next showPullLabel
        // shows the arrow in its unrotated position.
        arrowImage.clearAnimation();
        arrowImage.setVisibility(View.INVISIBLE);
        // start sets only non-empty text, so passing an empty string leaves the progress view's
        // text unchanged and just starts the spinner.
        progressView.start("");
    }

    public void rotateArrowBack() {
        labelView.setText(pullLabel);
        arrowImage.clearAnimation();
        // rotateDown starts at -180, which is where rotateUp leaves the arrow.
        arrowImage.startAnimation(rotateDown);
    }

    /**
     * Stores the text only; the label shows it on the next showPullLabel or rotateArrowBack.
     */
    public void setPullLabel(final String pullLabel) {
        this.pullLabel = pullLabel;
    }

    /**
     * Takes effect on the next showRefreshing.
     */
    public void setRefreshingLabel(final String refreshingLabel) {
        this.refreshingLabel = refreshingLabel;
    }

    /**
     * Takes effect on the next showReleaseLabel.
     */
    public void setReleaseLabel(final String releaseLabel) {
        this.releaseLabel = releaseLabel;
    }

    /**
     * Colours only the label; the progress view's text keeps its own colour.
     */
    public void setTextColor(int color) {
        labelView.setTextColor(color);
    }
}
