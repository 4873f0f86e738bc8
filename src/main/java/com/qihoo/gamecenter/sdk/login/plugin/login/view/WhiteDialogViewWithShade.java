package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A white message box with up to two buttons, centred on a shade that covers what lies beneath.
 * The buttons only report to the listener; the owner decides when to hide the view.
 */
public class WhiteDialogViewWithShade extends FrameLayout {
    private final DialogView dialogView;

    public WhiteDialogViewWithShade(Context context) {
        super(context);
        setBackgroundColor(0x80000000);
        setClickable(true);
        dialogView = new DialogView(context);
        addView(dialogView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public DialogView getDialogView() {
        return dialogView;
    }

    public void handleBackPressed() {
        if (dialogView.listener != null) {
            dialogView.listener.onCancel();
        }
    }

    public static class DialogView extends LinearLayout {
        private final TextView textView;
        private final Button leftButton;
        private final Button rightButton;
        DialogButtonListener listener;

        DialogView(Context context) {
            super(context);
            setOrientation(VERTICAL);
            setBackgroundColor(Color.WHITE);
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            setPadding(pad, pad, pad, pad);
            textView = new TextView(context);
            textView.setTextColor(Color.BLACK);
            addView(textView);
            LinearLayout buttons = new LinearLayout(context);
            leftButton = new Button(context);
            rightButton = new Button(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            buttons.addView(leftButton, lp);
            buttons.addView(rightButton, new LinearLayout.LayoutParams(lp));
            addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onLeftButtonClick();
                    }
                }
            });
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRightButtonClick();
                    }
                }
            });
        }

        public void setText(String text) {
            textView.setText(text);
        }

        /** A null text leaves the box with the right button alone. */
        public void setLeftButtonText(String text) {
            leftButton.setText(text);
            leftButton.setVisibility(text == null ? GONE : VISIBLE);
        }

        public void setRightButtonText(String text) {
            rightButton.setText(text);
            rightButton.setVisibility(text == null ? GONE : VISIBLE);
        }

        public void setListener(DialogButtonListener listener) {
            this.listener = listener;
        }
    }
}
