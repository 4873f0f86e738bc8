/*
 * Spinner row made of an image that turns once a second, with optional text beside it. The
 * constructor builds the children only outside the layout editor, so in edit mode the fields stay
 * null. start and stop restart or halt the rotation and show or hide the whole view.
 */
package com.qihoo.gamecenter.sdk.wukong.ptr.internal;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.util.DensityUtil;
import com.qihoo.gamecenter.sdk.wukong.theme.ResourceLoader;

public class LoadingProgressView extends FrameLayout {

    private Animation rotation;
    private TextView textView;
    private View spinner;
    private Context context;

    public LoadingProgressView(Context context) {
        this(context, null);
    }

    public LoadingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            this.context = context;
            initViews();
        }
    }

    private void initViews() {

        // Reads the view's own context rather than the stored field, and returns before building
        // anything if it is null.
        final Context context = getContext();
        if (context == null) {
            return;
        }

        final RotateAnimation r = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        // The spinner keeps turning once a second until stop.
        r.setRepeatCount(Animation.INFINITE);
        r.setDuration(1000);
        r.setInterpolator(new LinearInterpolator());
        rotation = r;

        // The row is 25 dp tall and as wide as its content.
        final FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil.dipToPx(context, 25));

        final LinearLayout l = new LinearLayout(context);
        l.setOrientation(LinearLayout.HORIZONTAL);
        l.setLayoutParams(fp);
        addView(l);

        // ImageView
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dipToPx(context, 18),
                DensityUtil.dipToPx(context, 18));
        // Centres the 18 dp square spinner vertically in the 25 dp row.
        lp.gravity = Gravity.CENTER_VERTICAL;
        ImageView img = new ImageView(context);
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        ResourceLoader.getInstance(context).setImageRes(img, 4195211);
        img.setLayoutParams(lp);
        l.addView(img);
        this.spinner = img;

        // TextView
        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        // An 8 dp gap separates the spinner from the text, which starts empty.
        lp.leftMargin = DensityUtil.dipToPx(context, 8);
        TextView tv = new TextView(context);
        tv.setLayoutParams(lp);
        tv.setTextColor(0xff333333);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtil.scaleTextSize(context, 16));
        l.addView(tv);
        this.textView = tv;
    }

    public void stop() {
        // Resetting the animation and clearing it from the spinner leaves the image at rest, and
        // GONE hides the whole view and frees its space.
        rotation.reset();
        spinner.clearAnimation();
        setVisibility(View.GONE);
    }

    public void start(final String str) {
        // A null or empty string keeps the previous text, so a caller passing "" only restarts the
        // spinner.
        if (!TextUtils.isEmpty(str)) {
            textView.setText(str);
        }
        // Resetting and clearing first makes each start turn from 0 instead of picking up partway
        // through a turn.
        rotation.reset();
        spinner.clearAnimation();
        spinner.startAnimation(rotation);
        setVisibility(View.VISIBLE);
    }
}
