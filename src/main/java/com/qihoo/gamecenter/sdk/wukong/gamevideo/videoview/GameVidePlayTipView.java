/*
 * A full-size dark overlay showing an icon followed by a line of message text, centred in the
 * view. GameVideoView uses it for status messages such as loading, preparing and end of playback.
 * showMessage makes the overlay visible and replaces the text, while hide removes it from layout.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.videoview;

import android.content.Context;
import android.text.TextUtils;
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

public class GameVidePlayTipView extends FrameLayout
{
    private TextView messageView;

    public GameVidePlayTipView(Context context)
    {
        super(context);
        initViews(context);
    }

    private void initViews(Context context)
    {
        // Opaque dark grey, so the overlay covers whatever lies beneath it while it is shown.
        setBackgroundColor(0xff2e2e2e);
        LinearLayout linearlayout = new LinearLayout(context);
        android.widget.FrameLayout.LayoutParams layoutparams = new android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The row is centred in the overlay, and its gravity centres its items vertically.
        layoutparams.gravity = Gravity.CENTER;
        linearlayout.setLayoutParams(layoutparams);
        linearlayout.setOrientation(LinearLayout.HORIZONTAL);
        linearlayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(linearlayout);
        // Icon and text share one horizontal row; the 6dp left margin on the text separates them.
        ImageView imageview = new ImageView(context);
        linearlayout.addView(imageview);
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
        linearlayout.addView(messageView);
    }

    public final void hide()
    {
        // GONE rather than INVISIBLE, so the overlay takes no space and receives no touches.
        setVisibility(View.GONE);
    }

    public final void showMessage(String s)
    {
        setVisibility(View.VISIBLE);
        // Null or empty input is shown as empty text, so the overlay still appears with just the
        // icon.
        if (TextUtils.isEmpty(s))
            s = "";
        messageView.setText(s);
    }
}
