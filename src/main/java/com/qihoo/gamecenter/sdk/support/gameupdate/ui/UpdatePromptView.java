/*
 * Builds the update question in code: the title, the update button, then the patch and cancel
 * buttons when asked for. All buttons are full width and share one listener, which tells them
 * apart by comparing the clicked view with the getters.
 */
package com.qihoo.gamecenter.sdk.support.gameupdate.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks whether to update now. The cancel and patch buttons exist only when asked for, so their
 * getters answer null otherwise.
 */
public class UpdatePromptView extends LinearLayout {
    private Button cancelButton;
    private Button updateButton;
    private Button patchUpdateButton;

    public UpdatePromptView(Context context, boolean hasCancel, boolean hasPatch, View.OnClickListener listener) {
        super(context);
        styleBox(this);
        TextView title = new TextView(context);
        title.setTextColor(Color.BLACK);
        title.setText("发现新版本，是否立即更新？");
        addView(title);
        updateButton = addButton(context, "立即更新", listener);
        if (hasPatch) {
            patchUpdateButton = addButton(context, "省流量更新", listener);
        }
        if (hasCancel) {
            cancelButton = addButton(context, "取消", listener);
        }
    }

    /** The white centred box both update views share. */
    static void styleBox(LinearLayout box) {
        box.setOrientation(VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        box.setBackgroundColor(Color.WHITE);
        // 16dp of padding converted to pixels; at density 2.0, for example, this gives 32 px on
        // every side.
        int pad = (int) (16 * box.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
    }

    /**
     * Buttons are added in call order, so the order of calls in the constructor fixes their order
     * on screen.
     */
    private Button addButton(Context context, String text, View.OnClickListener listener) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(listener);
        addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return button;
    }

    public Button getCancelButton() {
        return cancelButton;
    }

    public Button getUpdateButton() {
        return updateButton;
    }

    public Button getPatchUpdateButton() {
        return patchUpdateButton;
    }
}
