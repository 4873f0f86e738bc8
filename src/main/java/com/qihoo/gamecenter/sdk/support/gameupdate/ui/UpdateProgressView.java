/*
 * Builds the download box in code, styled by UpdatePromptView.styleBox. From top to bottom it
 * holds an optional close button, the title, a 0–100 bar, a percent label and an optional
 * background button. Both optional buttons share one listener, which must tell them apart by
 * comparing the clicked view with getCloseButton and getBackgroundButton.
 */
package com.qihoo.gamecenter.sdk.support.gameupdate.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The download bar. The background and close buttons exist only when the update may be left,
 * so their getters answer null otherwise.
 */
public class UpdateProgressView extends LinearLayout {
    private final ProgressBar progressBar;
    private final TextView percentView;
    private Button backgroundButton;
    private Button closeButton;

    public UpdateProgressView(Context context, boolean hasCancel, View.OnClickListener listener) {
        super(context);
        UpdatePromptView.styleBox(this);
        if (hasCancel) {
            closeButton = new Button(context);
            closeButton.setText("×");
            closeButton.setOnClickListener(listener);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Gravity.END puts the close button at the trailing side of the vertical layout.
            lp.gravity = Gravity.END;
            addView(closeButton, lp);
        }
        TextView title = new TextView(context);
        title.setTextColor(Color.BLACK);
        title.setText("正在下载更新");
        addView(title);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // The bar works in whole percent, matching what setProgress passes to it.
        progressBar.setMax(100);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        percentView = new TextView(context);
        percentView.setTextColor(Color.BLACK);
        addView(percentView);
        if (hasCancel) {
            backgroundButton = new Button(context);
            backgroundButton.setText("后台下载");
            backgroundButton.setOnClickListener(listener);
            addView(backgroundButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setProgress(long progress, long max) {
        // Converts the byte counts to a whole percent, rounded down; for example, 512 of 2048
        // gives 25. A max of 0 or less shows 0% instead of dividing by zero. progress*100 is
        // computed as a long, so large sizes do not overflow before the division.
        int percent = max > 0 ? (int) (progress * 100 / max) : 0;
        progressBar.setProgress(percent);
        percentView.setText(percent + "%");
    }

    public Button getBackgroundButton() {
        return backgroundButton;
    }

    public Button getCloseButton() {
        return closeButton;
    }
}
