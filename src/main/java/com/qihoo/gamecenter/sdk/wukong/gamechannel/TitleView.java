/*
 * Title bar built with RelativeLayout rules: a 40dp-wide back button pinned left, title text
 * centred, and a 40dp-wide menu button pinned right. Both buttons take the bar's full height and
 * stretch their themed state images to fit their padded area. Callers attach listeners and find
 * out which button was tapped through isBackButton and isMenuButton, which compare view identity.
 */
package com.qihoo.gamecenter.sdk.wukong.gamechannel;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.util.DensityUtil;
import com.qihoo.gamecenter.sdk.wukong.theme.ResourceLoader;

public class TitleView extends RelativeLayout {
    private ImageView backButton;
    private ImageView menuButton;
    private TextView titleText;

    public TitleView(final Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(final Context context) {
        ResourceLoader.getInstance(context).setBackgroundRes(this, 12583820);
        
        backButton = new ImageView(context);
        LayoutParams backButtonParams = new LayoutParams(
                DensityUtil.dip2px(context, 40), LayoutParams.MATCH_PARENT);
        backButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        backButton.setLayoutParams(backButtonParams);
        // The uneven padding shrinks the image area: 40 - 10 - 21 = 9dp wide, and in a 40dp bar 40
        // - 11.5 - 11.5 = 17dp tall.
        backButton.setPadding(
                DensityUtil.dip2px(context, 10.0f), 
                DensityUtil.dip2px(context, 11.5f),
                DensityUtil.dip2px(context, 21.0f),
                DensityUtil.dip2px(context, 11.5f));
        backButton.setScaleType(ImageView.ScaleType.FIT_XY);
        ResourceLoader.getInstance(context).setImageStateRes(backButton, 4195216, 4195217, 4195217);
        backButton.setContentDescription("返回");
        
        addView(backButton);
        
        titleText = new TextView(context);
        LayoutParams titleParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // The title is centred over the whole bar rather than in the space between the buttons.
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        titleText.setLayoutParams(titleParams);
        titleText.setIncludeFontPadding(false);
        titleText.setPadding(0, 0, 0, 0);
        titleText.setTextColor(0xFF333333);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtil.getTextSize(context, 16));
        addView(titleText);
        
        menuButton = new ImageView(context);
        LayoutParams menuButtonParams = new LayoutParams(
                DensityUtil.dip2px(context, 40), LayoutParams.MATCH_PARENT);
        menuButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        menuButton.setLayoutParams(menuButtonParams);
        // The menu image area is 40 - 16 - 15 = 9dp wide, the same width as the back image area.
        menuButton.setPadding(
                DensityUtil.dip2px(context, 16.0f), 
                DensityUtil.dip2px(context, 11.5f),
                DensityUtil.dip2px(context, 15.0f),
                DensityUtil.dip2px(context, 11.5f));
        menuButton.setScaleType(ImageView.ScaleType.FIT_XY);
        ResourceLoader.getInstance(context).setImageStateRes(menuButton, 4195220, 4195221, 4195221);
        menuButton.setContentDescription("菜单");
        addView(menuButton);
    }
    
    public final void setMenuVisible(boolean visible) {
        menuButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    
    /**
     * Returns true only for this exact ImageView instance, so a shared listener can branch on it.
     */
    public final boolean isBackButton(View button) {
        if (button == this.backButton) {
            return true;
        }
        return false;
    }
    
    public final void setBackVisible(boolean visible) {
        backButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    
    public final boolean isMenuButton(View button) {
        if (button == this.menuButton) {
            return true;
        }
        return false;
    }
    
    public final void setBackClickListener(OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }
    
    public final void setMenuClickListener(OnClickListener listener) {
        menuButton.setOnClickListener(listener);
    }
    
    public final void setTitleText(String title) {
        // null and empty titles both become "", which clears any earlier title.
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        titleText.setText(title);
    }
}
