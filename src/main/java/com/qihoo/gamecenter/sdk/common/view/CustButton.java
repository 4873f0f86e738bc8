package com.qihoo.gamecenter.sdk.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Button;

/** A button that dims while pressed or disabled, once those effects are turned on. */
public class CustButton extends Button {
    private boolean pressedEffect;
    private boolean disabledEffect;

    public CustButton(Context context) {
        super(context);
    }

    public void initPressedEffect() {
        pressedEffect = true;
        refreshDrawableState();
    }

    public void initPressedStyle() {
        initPressedEffect();
    }

    public void initDisabledEffect() {
        disabledEffect = true;
        refreshDrawableState();
    }

    public void initTextStyle() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        float alpha = 1f;
        if (disabledEffect && !isEnabled()) {
            alpha = 0.5f;
        } else if (pressedEffect && isPressed()) {
            alpha = 0.7f;
        }
        setAlpha(alpha);
    }
}
