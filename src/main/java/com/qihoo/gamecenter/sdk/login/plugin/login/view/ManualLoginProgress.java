package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.utils.BackgroundUtils;

/** The login screen while a login runs: a spinner and a message, over the caller's background. */
public class ManualLoginProgress extends LinearLayout {
    private final TextView message;

    public ManualLoginProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        Drawable background = BackgroundUtils.getBackground();
        if (background != null) {
            setBackground(background);
        }
        addView(new ProgressBar(context));
        message = new TextView(context);
        message.setTextColor(Color.WHITE);
        addView(message);
    }

    public void setMessage(String text) {
        message.setText(text);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
