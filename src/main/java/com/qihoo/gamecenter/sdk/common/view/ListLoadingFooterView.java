package com.qihoo.gamecenter.sdk.common.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

/** A list's last row: "loading" while the next page is fetched, or a retry text after a failure. */
public class ListLoadingFooterView extends TextView {
    public interface Callback {
        void onLoadMore();
    }

    private Callback callback;

    public ListLoadingFooterView(Context context, int width, int height) {
        super(context);
        setLayoutParams(new AbsListView.LayoutParams(width, height));
        setGravity(Gravity.CENTER);
        setTextColor(0xFF9B9B9B);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the failure text retries; a tap while loading does nothing.
                if (!isEnabled() || callback == null) {
                    return;
                }
                callback.onLoadMore();
            }
        });
        showLoading();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void showLoading() {
        setText("正在加载...");
        setEnabled(false);
    }

    public void showError() {
        setText("加载失败，点击重试");
        setEnabled(true);
    }
}
