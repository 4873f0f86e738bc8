/*
 * Builds one video thumbnail in code and fills it from a GameChannelItem. The view is a vertical
 * stack: a frame holding a 72dp stretched cover image with a bottom-aligned info overlay, and then
 * a one-line subtitle. The overlay places a play or live icon and the title on the left and the
 * duration on the right. The public child fields are assigned while the layout is built and are
 * written again only through updateFromInfo, which also shows or hides the whole view.
 */
package com.qihoo.gamecenter.sdk.wukong.gamechannel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.util.DensityUtil;
import com.qihoo.gamecenter.sdk.wukong.theme.ResourceLoader;
import com.qihoo.gamecenter.sdk.wukong.util.ColorUtils;
import com.qihoo.gamecenter.sdk.wukong.util.Logger;

public class VideoThumbnailView extends LinearLayout {
    /**
     * These public fields stay null until buildLayout has run inside the constructor.
     */
    public ImageView coverImage;
    public ImageView playIcon;
    public TextView titleText;
    public TextView durationText;
    public TextView subtitleText;

    public VideoThumbnailView(Context context) {
        super(context);
        buildLayout(context);
    }

    private Drawable getBackgroundDrawable(){
        return ColorUtils.getOverlayBackground();
    }

    /**
     * Children are added in order, so the cover sits above the subtitle.
     */
    private void buildLayout(Context context){
        setOrientation(VERTICAL);

        // cover
        addView(buildCoverLayout(context));

        // subtitle
        addView(buildSubtitle(context));
    }

    private View buildCoverLayout(Context context){
        FrameLayout frameLayout = new FrameLayout(context);

        frameLayout.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        coverImage = new ImageView(context);
        // The fixed 72dp height with FIT_XY stretches any cover to the full width and this height
        // without keeping its aspect ratio.
        FrameLayout.LayoutParams imagelayout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 72f));
        coverImage.setLayoutParams(imagelayout);
        coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
        frameLayout.addView(coverImage);

        View infoLayout = buildInfoOverlay(context);
        FrameLayout.LayoutParams infolayout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        infoLayout.setLayoutParams(infolayout);
        // Gravity is set after setLayoutParams, but the view holds this same params object, so the
        // overlay still sits at the bottom of the cover.
        infolayout.gravity = Gravity.BOTTOM;
        frameLayout.addView(infoLayout);

        return frameLayout;
    }

    private View buildInfoOverlay(Context context){
        RelativeLayout layout = new RelativeLayout(context);
        // The overlay background comes from ColorUtils and spans the full width of the cover.
        layout.setBackgroundDrawable(getBackgroundDrawable());

        {
            LinearLayout layout2 = new LinearLayout(context);
            RelativeLayout.LayoutParams layout2LP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The icon and the title are grouped at the bottom left with 3dp and 4dp margins,
            // matching the duration's 3dp right and 4dp bottom margins.
            layout2LP.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            layout2LP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            layout2LP.leftMargin = DensityUtil.dip2px(context, 3f);
            layout2LP.bottomMargin = DensityUtil.dip2px(context, 4f);
            layout2.setLayoutParams(layout2LP);
            layout2.setOrientation(HORIZONTAL);
            layout2.setGravity(Gravity.CENTER_VERTICAL);
            layout.addView(layout2);
            {
                playIcon = new ImageView(context);
                LinearLayout.LayoutParams pcLP = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 7f), DensityUtil.dip2px(context, 7f));
                playIcon.setLayoutParams(pcLP);
                playIcon.setScaleType(ImageView.ScaleType.FIT_XY);
                layout2.addView(playIcon);
            }

            {
                titleText = new TextView(context);
                // A fixed 76dp width with end ellipsis keeps long titles to one truncated line.
                LinearLayout.LayoutParams pcLP = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 76), ViewGroup.LayoutParams.WRAP_CONTENT);
                pcLP.leftMargin = DensityUtil.dip2px(context, 3f);
                titleText.setLayoutParams(pcLP);
                // Turning off font padding and using zero padding keep the text tight against the
                // 4dp bottom margin.
                titleText.setIncludeFontPadding(false);
                titleText.setPadding(0,0,0,0);
                titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtil.adjustTextSize(context, 9));
                titleText.setTextColor(Color.WHITE);
                titleText.setSingleLine(true);
                titleText.setEllipsize(TextUtils.TruncateAt.END);
                layout2.addView(titleText);
            }
        }

        {
            durationText = new TextView(context);
            RelativeLayout.LayoutParams pcLP = new RelativeLayout.LayoutParams(DensityUtil.dip2px(context, 35), ViewGroup.LayoutParams.WRAP_CONTENT);
            pcLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            pcLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            pcLP.bottomMargin = DensityUtil.dip2px(context, 4f);
            pcLP.rightMargin = DensityUtil.dip2px(context, 3f);
            durationText.setLayoutParams(pcLP);

            durationText.setIncludeFontPadding(false);
            durationText.setPadding(0,0,0,0);
            durationText.setTextColor(Color.WHITE);
            durationText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtil.adjustTextSize(context, 9));
            durationText.setSingleLine(true);
            durationText.setEllipsize(TextUtils.TruncateAt.END);
            // Right gravity keeps short durations flush with the right edge inside the fixed 35dp
            // box.
            durationText.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
            layout.addView(durationText);
        }

        return layout;
    }

    private View buildSubtitle(Context context){
        subtitleText = new TextView(context);
        LinearLayout.LayoutParams pcLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pcLP.topMargin = DensityUtil.dip2px(context, 4f);
        subtitleText.setLayoutParams(pcLP);
        subtitleText.setIncludeFontPadding(false);
        subtitleText.setPadding(0,0,0,0);
        // Opaque dark grey in ARGB, unlike the white overlay text.
        subtitleText.setTextColor(0xff333333);
        subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtil.adjustTextSize(context, 10));
        subtitleText.setSingleLine(true);
        subtitleText.setEllipsize(TextUtils.TruncateAt.END);
        return subtitleText;
    }

    public void updateFromInfo(GameChannelItem info){
        Logger.debug("VideoThumbnailView", "updateFromInfo: ", info);
        // INVISIBLE rather than GONE keeps the view's space, so a row with a null item keeps its
        // layout while showing nothing.
        if(info == null) {
            setVisibility(INVISIBLE);
        }else{
            setVisibility(VISIBLE);

            titleText.setText(info.title);
            durationText.setText(info.duration);
            subtitleText.setText(info.subtitle);

            // resource ids of the live icon and the play icon
            int iconId = info.isLive ? 4195172 : 4195185;
            // isLive picks the icon drawn next to the title.
            ResourceLoader.getInstance(getContext()).setImageRes(playIcon, iconId);

            // 12583843 is the resource id of the default cover frame
            if(TextUtils.isEmpty(info.coverUrl)){
                // Reached for a null or empty cover URL; it shows the default frame without
                // starting a load.
                ResourceLoader.getInstance(getContext()).setImageRes(coverImage, 12583843);
            }else{
                // The default cover id fills all three image-id arguments of loadImage.
                ResourceLoader.getInstance(getContext()).loadImage(coverImage, info.coverUrl,
                        12583843,
                        12583843,
                        12583843);
            }
        }
    }
}
