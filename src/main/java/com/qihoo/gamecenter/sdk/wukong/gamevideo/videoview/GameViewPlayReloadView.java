/*
 * A full-size dark overlay with a clickable, centred row: an icon, a message and a smaller
 * trailing icon. GameVideoView uses it as its reload prompt. Clicks are handled only on that row,
 * since setReloadClickListener attaches there. isContainerView and getContainerView let
 * GameVideoView recognise the row, or pass it to a listener when resume replays a click.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.videoview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.util.DensityUtil;
import com.qihoo.gamecenter.sdk.wukong.theme.ResourceLoader;

public class GameViewPlayReloadView extends FrameLayout
{
    /**
     * The clickable row; isContainerView checks for this exact object.
     */
    private LinearLayout container;
    private TextView messageView;

    public GameViewPlayReloadView(Context context)
    {
        super(context);
        initViews(context);
    }

    private void initViews(Context context)
    {
        // Opaque, so the video area is covered while the prompt is shown.
        setBackgroundColor(0xff2e2e2e);
        container = new LinearLayout(context);
        android.widget.FrameLayout.LayoutParams layoutparams = new android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutparams.gravity = Gravity.CENTER;
        container.setLayoutParams(layoutparams);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);
        addView(container);
        ImageView imageview = new ImageView(context);
        container.addView(imageview);
        imageview.setLayoutParams(new android.widget.LinearLayout.LayoutParams(DensityUtil.dipToPx(context, 26F), DensityUtil.dipToPx(context, 22F)));
        imageview.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
        ResourceLoader.getInstance(context).setImageRes(imageview, 0x40039e);
        messageView = new TextView(context);
        android.widget.LinearLayout.LayoutParams layoutparams1 = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutparams1.leftMargin = DensityUtil.dipToPx(context, 6F);
        messageView.setLayoutParams(layoutparams1);
        messageView.setIncludeFontPadding(false);
        messageView.setPadding(0, 0, 0, 0);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtil.scaleTextSize(context, 12F));
        messageView.setTextColor(0xffe0e0e0);
        // Centring keeps each line of a multi-line message centred between the two icons.
        messageView.setGravity(Gravity.CENTER);
        container.addView(messageView);
        // Trailing 13.1dp icon, placed 3.9dp after the text.
        ImageView imageview1 = new ImageView(context);
        android.widget.LinearLayout.LayoutParams layoutparams2 = new android.widget.LinearLayout.LayoutParams(DensityUtil.dipToPx(context, 13.1F), DensityUtil.dipToPx(context, 13.1F));
        layoutparams2.leftMargin = DensityUtil.dipToPx(context, 3.9F);
        imageview1.setLayoutParams(layoutparams2);
        imageview1.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
        ResourceLoader.getInstance(context).setImageRes(imageview1, 0x40037f);
        container.addView(imageview1);
    }

    public final void hide()
    {
        setVisibility(View.GONE);
    }

    /**
     * The text is replaced before the overlay is shown, so the previous message is never drawn.
     */
    public final void showMessage(String s)
    {
        messageView.setText(s);
        setVisibility(View.VISIBLE);
    }

    /**
     * An identity comparison, so clicks reported for the row's children or for the overlay
     * background return false.
     */
    public final boolean isContainerView(View view)
    {
        return container == view;
    }

    final View getContainerView()
    {
        return container;
    }

    /**
     * Replaces any earlier listener on the row.
     */
    public final void setReloadClickListener(android.view.View.OnClickListener onclicklistener)
    {
        container.setOnClickListener(onclicklistener);
    }
}
