/*
 * Error panel with a central icon and a retry row over a faintly tinted grey backdrop; tapping
 * either one calls the RetryListener passed to the constructor. showMessage shows a non-empty
 * message as a toast and makes the panel visible, and hide sets it to GONE. As a ScrollView, it
 * lets the content scroll when the space is shorter than the icon and row together.
 */
package com.qihoo.gamecenter.sdk.wukong.gamechannel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.util.DensityUtil;
import com.qihoo.gamecenter.sdk.common.util.ToastUtils;
import com.qihoo.gamecenter.sdk.wukong.theme.ResourceLoader;

public class ReloadView extends ScrollView {
    private ImageView iconView;
    private LinearLayout textRow;

    /**
     * Shared by the icon and the retry row; with a null listener, taps do nothing.
     */
    private OnClickListener clickListener = new OnClickListener(){
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onRetry();
            }
        }
    };
   
    /**
     * Set once by the constructor.
     */
    RetryListener listener = null;
    
    public ReloadView(Context context, RetryListener listener) {
        super(context);
        this.listener = listener;
        initView(context);
    }

    private void initView(Context context) {
        this.setBackgroundDrawable(new ColorDrawable(
                Color.argb(20, 40, 40, 40)));
        LinearLayout contentRoot = new LinearLayout(context);
        contentRoot.setOrientation(LinearLayout.VERTICAL);
        contentRoot.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams rootLy = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 
                LayoutParams.MATCH_PARENT);
        contentRoot.setLayoutParams(rootLy);
        addView(contentRoot);
        contentRoot.addView(createIcon(context));
        contentRoot.addView(createRetryRow(context));
    }

    private View createIcon(Context context) {
        ImageView iconView = new ImageView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 101), DensityUtil.dip2px(context, 106));
        // A 76.7dp top margin pushes the 101 by 106 dp icon down from the top of the panel.
        params.topMargin = DensityUtil.dip2px(context, 76.7f);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        iconView.setLayoutParams(params);
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        ResourceLoader.getInstance(context).setImageRes(iconView, 4195233);
        this.iconView = iconView;
        this.iconView.setOnClickListener(clickListener);
        return iconView;
    }
    
    private View createRetryRow(Context context) {
        LinearLayout retryRow = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = DensityUtil.dip2px(context, 10f);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        retryRow.setLayoutParams(params);
        retryRow.setOrientation(LinearLayout.HORIZONTAL);
        retryRow.setGravity(Gravity.CENTER_VERTICAL);
        this.textRow = retryRow;
        
        TextView loadFailText = new TextView(context);
        loadFailText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        loadFailText.setIncludeFontPadding(false);
        loadFailText.setPadding(0, 0, 0, 0);
        loadFailText.setTextColor(0xFF9B9B9B);
        loadFailText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtil.getTextSize(context, 12));
        // The row text is fixed, and the message given to showMessage only appears as a toast.
        loadFailText.setText("请求失败，点击重试！");
        retryRow.addView(loadFailText);
        
        ImageView clickRetry = new ImageView(context);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 13), DensityUtil.dip2px(context, 13));
        iconParams.leftMargin = DensityUtil.dip2px(context, 7);
        clickRetry.setLayoutParams(iconParams);
        clickRetry.setScaleType(ImageView.ScaleType.FIT_XY);
        ResourceLoader.getInstance(context).setImageRes(clickRetry, 4195200);
        retryRow.addView(clickRetry);
        // The whole row is clickable, so tapping either the text or the small 13dp icon retries.
        this.textRow.setOnClickListener(clickListener);
        return retryRow;
    }
        
    public void hide() {
        this.setVisibility(GONE);
    }

     public void showMessage(String message) {
          // A null or empty message skips the toast, but the panel is still shown.
          if (!TextUtils.isEmpty(message)) {
                ToastUtils.showToast(getContext(), message);
            }
          this.setVisibility(VISIBLE);
     }
}
