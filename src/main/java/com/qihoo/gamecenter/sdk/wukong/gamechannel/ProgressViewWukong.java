/*
 * Full-screen overlay that centres a box holding an icon and a message, and stays hidden until
 * show is called. show starts an endless spin on backIcon and makes the overlay visible; hide sets
 * it to GONE and clears the animation. The other setters restyle the box background and the
 * message text.
 */
package com.qihoo.gamecenter.sdk.wukong.gamechannel;

import android.content.Context;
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

public class ProgressViewWukong extends LinearLayout {
    private ImageView backIcon;
    private ImageView menuIcon;
    private ImageView spinnerIcon;
    private View progressBackground;
    private TextView messageText;

    public ProgressViewWukong(Context c) {
        super(c);
        setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        this.setGravity(Gravity.CENTER);
        this.setVisibility(GONE);
        // Being clickable, the overlay consumes touches, so views underneath cannot be tapped
        // while it shows.
        this.setClickable(true);
        initViews(c);
    }
    
    private void initViews(Context c) {        
        LinearLayout background = new LinearLayout(c);
        background.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        background.setGravity(Gravity.CENTER);
        // The box is at least 300 by 90 dp, even for a short message.
        background.setMinimumWidth(DensityUtil.dip2px(c, 300));
        background.setMinimumHeight(DensityUtil.dip2px(c, 90));
        addView(background);
        
        // The same params object is used for spinnerLayout and spinnerIcon, so both get an 8dp
        // right margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.rightMargin = DensityUtil.dip2px(c, 8);
        
        FrameLayout spinnerLayout = new FrameLayout(c);
        spinnerLayout.setLayoutParams(params);
        
        // backIcon and menuIcon share one 25dp-square params object and sit on top of each other
        // in the same frame.
        FrameLayout.LayoutParams subParams = new FrameLayout.LayoutParams(DensityUtil.dip2px(c, 25), DensityUtil.dip2px(c, 25));
        backIcon = new ImageView(c);
        backIcon.setLayoutParams(subParams);
        menuIcon = new ImageView(c);
        menuIcon.setLayoutParams(subParams);
        
        spinnerLayout.addView(backIcon);
        spinnerLayout.addView(menuIcon);
        
        // menuIcon starts hidden, and startRotate only ever reveals backIcon.
        menuIcon.setVisibility(GONE);
        
        background.addView(spinnerLayout);
        
        spinnerIcon = new ImageView(c);
        spinnerIcon.setLayoutParams(params);
        background.addView(spinnerIcon);
        
        messageText = new TextView(c);
        messageText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        messageText.setTextColor(0xFF000000);
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
        messageText.setPadding(0, 0, 0, 0);
        messageText.setIncludeFontPadding(false);
        background.addView(messageText);
        
        progressBackground = background;
    }
    
    /**
     * Hides spinnerIcon, shows backIcon, sets the themed drawable as the background of the given
     * view, then applies the spin.
     */
    private void startRotate(ImageView view) {
        spinnerIcon.setVisibility(GONE);
        backIcon.setVisibility(VISIBLE);
        view.setBackgroundDrawable(ResourceLoader.getInstance(getContext()).getDrawable(4195236));

        RotateAnimation rotateAnimation =
                new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        view.setAnimation(rotateAnimation);
    }
    
    public void show() {
        startRotate(backIcon);
        
        this.setVisibility(VISIBLE);
    }

    public void hide() {
        ProgressViewWukong.this.setVisibility(GONE);
        // Clearing the animation stops the infinite rotation once the overlay is hidden.
        backIcon.clearAnimation();
    }
    public void setProgressBg(){
        if(progressBackground!=null){
            // An opaque light grey box, in contrast to setProgressBgTransparent, which removes the
            // background.
            progressBackground.setBackgroundColor(0xFFF2F2F2);
        }
    }
    
    public void setProgressBgTransparent() {
        if (progressBackground != null) {
            progressBackground.setBackgroundDrawable(null);
        }
    }
    public void setTextColor(int color){
        if(messageText != null) {
            messageText.setTextColor(color);
        }
    }
    
    public void setViewTips(String text){
        // messageText is created in the constructor, so it is set before any caller can reach this
        // method.
        messageText.setText(text);
    }
}
