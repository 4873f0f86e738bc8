/*
 * Builds a small centred dialog with a message line above a right-aligned row of two text buttons.
 * The constructor only configures the window; the view tree is built in onCreate. Building stores
 * the message view and both buttons in fields, and only after that are their texts filled in.
 * Button clicks go through one shared DialogButtonListener, which reads cancelButton,
 * rechargeButton and confirmListener from this dialog, so those fields are package-visible. Taps
 * on the blank frame around the card are swallowed by BlankClickListener.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.gift.subview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.util.DensityUtil;
import com.qihoo.gamecenter.sdk.common.view.CustButton;
import com.qihoo.gamecenter.sdk.wukong.theme.ResourceLoader;

public class GiftBalanceDialog extends Dialog
{
    private TextView messageView;
    /**
     * Read by DialogButtonListener to tell which button was clicked; null until onCreate runs.
     */
    CustButton cancelButton;
    CustButton rechargeButton;
    /**
     * Receives the button clicks; it may stay null, in which case clicks do nothing.
     */
    com.qihoo.gamecenter.sdk.wukong.dialogview.ConfirmDialogView.Listener confirmListener;
    private android.view.View.OnClickListener buttonListener;

    public GiftBalanceDialog(Context context)
    {
        super(context);
        buttonListener = new DialogButtonListener(this);
        // Colour 0 is fully transparent, so only the card's own background is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Features must be requested before content is set, which only happens later in onCreate.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.CENTER);
        setCancelable(true);
        // Both a back press and a touch outside the window dismiss the dialog.
        setCanceledOnTouchOutside(true);
    }

    /**
     * Wraps a fixed-width vertical card, message above button row, in a frame; the frame is what
     * takes the window width given by createLayoutParams.
     */
    private View buildContentView(Context context)
    {
        FrameLayout framelayout = new FrameLayout(context);
        LinearLayout linearlayout = new LinearLayout(context);
        // The card is 277dp wide, wraps its height, and is centred in the frame.
        android.widget.FrameLayout.LayoutParams layoutparams = new android.widget.FrameLayout.LayoutParams(DensityUtil.dipToPx(context, 277F), ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutparams.gravity = Gravity.CENTER;
        linearlayout.setLayoutParams(layoutparams);
        linearlayout.setOrientation(LinearLayout.VERTICAL);
        // The card's background comes from the theme resource loader rather than from a plain
        // colour.
        ResourceLoader.getInstance(context).setBackgroundRes(linearlayout, 0xc00355);
        framelayout.addView(linearlayout);
        linearlayout.addView(buildMessageView(context));
        linearlayout.addView(buildButtonRow(context));
        // Giving the frame a listener makes it clickable, so taps on its blank area are consumed
        // there and do nothing.
        framelayout.setOnClickListener(new BlankClickListener(this));
        return framelayout;
    }

    /**
     * Creates the message text and keeps it in messageView so bindTexts can fill it later.
     */
    private View buildMessageView(Context context)
    {
        messageView = new TextView(context);
        android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutparams.leftMargin = DensityUtil.dipToPx(context, 16F);
        layoutparams.topMargin = DensityUtil.dipToPx(context, 21F);
        layoutparams.bottomMargin = DensityUtil.dipToPx(context, 18F);
        messageView.setLayoutParams(layoutparams);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtil.scaleTextSize(context, 16F));
        messageView.setTextColor(0xff4a4a4a);
        // With font padding and view padding removed, the margins alone set the spacing around the
        // text.
        messageView.setIncludeFontPadding(false);
        messageView.setPadding(0, 0, 0, 0);
        return messageView;
    }

    /**
     * Requires buildContentView to have run first, because all three views are created there;
     * calling it earlier throws a NullPointerException.
     */
    private final void bindTexts()
    {
        messageView.setText("\u5F53\u524D\u4F59\u989D\u4E0D\u8DB3\uFF0C\u5145\u503C\u624D\u80FD\u7EE7\u7EED\u9001\u793C\u7269\u54E6~");
        cancelButton.setText("\u53D6\u6D88");
        rechargeButton.setText("\u5145\u503C");
    }

    /**
     * Both buttons get the same size, text style and shared click listener; they differ only in
     * their right margin, 20dp for the first and 18dp for the second.
     */
    private View buildButtonRow(Context context)
    {
        LinearLayout linearlayout = new LinearLayout(context);
        linearlayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        linearlayout.setOrientation(LinearLayout.HORIZONTAL);
        linearlayout.setGravity(Gravity.RIGHT);
        cancelButton = new CustButton(context);
        android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(DensityUtil.dipToPx(context, 28F), DensityUtil.dipToPx(context, 17F));
        layoutparams.setMargins(0, 0, DensityUtil.dipToPx(context, 20F), DensityUtil.dipToPx(context, 17F));
        cancelButton.setLayoutParams(layoutparams);
        cancelButton.setIncludeFontPadding(false);
        cancelButton.setPadding(0, 0, 0, 0);
        cancelButton.setTextColor(0xffe73031);
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtil.scaleTextSize(context, 14F));
        // 0xffffff has an alpha of zero, so the button background is fully transparent and only
        // the red text shows.
        cancelButton.setBackgroundColor(0xffffff);
        linearlayout.addView(cancelButton);
        rechargeButton = new CustButton(context);
        android.widget.LinearLayout.LayoutParams layoutparams1 = new android.widget.LinearLayout.LayoutParams(DensityUtil.dipToPx(context, 28F), DensityUtil.dipToPx(context, 17F));
        layoutparams1.setMargins(0, 0, DensityUtil.dipToPx(context, 18F), DensityUtil.dipToPx(context, 17F));
        rechargeButton.setLayoutParams(layoutparams1);
        rechargeButton.setIncludeFontPadding(false);
        rechargeButton.setPadding(0, 0, 0, 0);
        rechargeButton.setTextColor(0xffe73031);
        rechargeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtil.scaleTextSize(context, 14F));
        rechargeButton.setBackgroundColor(0xffffff);
        linearlayout.addView(rechargeButton);
        cancelButton.initPressedEffect();
        cancelButton.initDisabledEffect();
        cancelButton.setOnClickListener(buttonListener);
        rechargeButton.initPressedEffect();
        rechargeButton.initDisabledEffect();
        rechargeButton.setOnClickListener(buttonListener);
        return linearlayout;
    }

    /**
     * Makes the content as wide as the screen in pixels (for example 1080 on a 1080-pixel-wide
     * display), falling back to 600 px when there is no context; the height wraps the content.
     */
    protected android.widget.FrameLayout.LayoutParams createLayoutParams()
    {
        int i;
        if (getContext() != null)
            i = getContext().getResources().getDisplayMetrics().widthPixels;
        else
            i = 600;
        return new android.widget.FrameLayout.LayoutParams(i, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Can be called before or after the dialog is shown, because the listener is read at click
     * time.
     */
    public final void setConfirmListener(com.qihoo.gamecenter.sdk.wukong.dialogview.ConfirmDialogView.Listener listener)
    {
        confirmListener = listener;
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // buildContentView creates the views that bindTexts writes to, so this order is required.
        setContentView(buildContentView(getContext()), createLayoutParams());
        bindTexts();
    }
}
