package com.qihoo.gamecenter.sdk.login.plugin.login.view;

/** The choices of a two-button dialog: left, right, or dismissed. */
public interface DialogButtonListener {
    void onLeftButtonClick();

    void onRightButtonClick();

    void onCancel();
}
