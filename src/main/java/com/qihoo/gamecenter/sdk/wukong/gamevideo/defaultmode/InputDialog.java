package com.qihoo.gamecenter.sdk.wukong.gamevideo.defaultmode;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.sdk.common.stat.EventTracker;
import com.qihoo.gamecenter.sdk.common.util.DensityUtil;
import com.qihoo.gamecenter.sdk.wukong.chat.ChatManager;
import com.qihoo.gamecenter.sdk.wukong.theme.ResourceLoader;
import com.qihoo.gamecenter.sdk.wukong.util.Logger;

/**
 * Bottom input bar for chat messages in one room; isFullScreen picks between two sets of colours
 * and resources.
 */
public class InputDialog extends Dialog
{
  EditText inputField;
  private boolean isFullScreen = true;
  private String roomId;
  SendCallback sendCallback = null;
  boolean sending = false;

  public InputDialog(Context paramContext, String paramString, boolean paramBoolean)
  {
    super(paramContext);
    this.roomId = paramString;
    this.isFullScreen = paramBoolean;
    getWindow().setBackgroundDrawable(new ColorDrawable(0));
    getWindow().setSoftInputMode(16);
    // requestFeature must come before the content is set, which happens later in onCreate.
    getWindow().requestFeature(1);
    getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    setCancelable(true);
    setCanceledOnTouchOutside(true);
  }

  /**
   * Full display width; 600 px only when there is no context.
   */
  protected FrameLayout.LayoutParams createLayoutParams()
  {
    Context localContext = getContext();
    int i = 600;
    if (localContext != null)
    {
      i = localContext.getResources().getDisplayMetrics().widthPixels;
    }
    return new FrameLayout.LayoutParams(i, -2);
  }

  public void setSendCallback(SendCallback paramSendCallback)
  {
    this.sendCallback = paramSendCallback;
  }

  /**
   * Returns null without a context. Also creates inputField, which sendContent needs.
   */
  protected View createContentView()
  {
    Context localContext = getContext();
    FrameLayout localFrameLayout;
    if (localContext == null)
    {
      localFrameLayout = null;
    }
    else
    {
      localFrameLayout = new FrameLayout(localContext);
      localFrameLayout.setBackgroundColor(this.isFullScreen ? -16777216 : -1118482);
      int i1 = DensityUtil.dipToPx(localContext, 8.0F);
      int i2 = DensityUtil.dipToPx(localContext, 6.0F);
      localFrameLayout.setPadding(i1, i2, i1, i2);
      FrameLayout.LayoutParams localLayoutParams2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      LinearLayout localLinearLayout = new LinearLayout(localContext);
      localLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
      localLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
      localLinearLayout.setLayoutParams(localLayoutParams2);
      // theme resource id of the input bar background
      int i3 = this.isFullScreen ? 12583763 : 12583764;
      ResourceLoader.getInstance(localContext).setBackgroundRes(localLinearLayout, i3);
      localFrameLayout.addView(localLinearLayout);
      new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      LinearLayout.LayoutParams localLayoutParams3 = new LinearLayout.LayoutParams(0, -2);
      localLayoutParams3.weight = 1.0F;
      localLayoutParams3.topMargin = DensityUtil.dipToPx(localContext, 8.0F);
      localLayoutParams3.leftMargin = DensityUtil.dipToPx(localContext, 8.0F);
      localLayoutParams3.bottomMargin = DensityUtil.dipToPx(localContext, 8.0F);
      // This subclass lets back presses reach the dialog even while the keyboard is open.
      this.inputField = new InputEditText(this, localContext);
      this.inputField.setLayoutParams(localLayoutParams3);
      this.inputField.setMaxLines(5);
      this.inputField.setHint("快来发弹幕吐槽～");
      this.inputField.setHintTextColor(-4934476);
      this.inputField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtil.scaleTextSize(localContext, 13.0F));
      int i4 = this.isFullScreen ? -1 : -11908534;
      this.inputField.setTextColor(i4);
      this.inputField.setBackgroundColor(0);
      this.inputField.setPadding(0, 0, 0, 0);
      // Caps a message at 200 characters; longer input, including pasted text, is cut off.
      this.inputField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(200) });
      localLinearLayout.addView(this.inputField);
      View localView = new View(localContext);
      localView.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dipToPx(localContext, 1.0F), DensityUtil.dipToPx(localContext, 18.0F)));
      localView.setBackgroundColor(this.isFullScreen ? -1598834246 : -1842205);
      localLinearLayout.addView(localView);
      FrameLayout localFrameLayout2 = new FrameLayout(localContext);
      localFrameLayout2.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dipToPx(localContext, 38.0F), DensityUtil.dipToPx(localContext, 25.0F)));
      FrameLayout.LayoutParams localLayoutParams6 = new FrameLayout.LayoutParams(DensityUtil.dipToPx(localContext, 12.0F), DensityUtil.dipToPx(localContext, 10.0F));
      localLayoutParams6.gravity = Gravity.CENTER;
      ImageView localImageView = new ImageView(localContext);
      localImageView.setLayoutParams(localLayoutParams6);
      localImageView.setScaleType(ImageView.ScaleType.FIT_XY);
      // theme resource ids of the send button states
      int i6;
      if (this.isFullScreen)
      {
        i6 = 4195164;
      }
      else
      {
        i6 = 4195163;
      }
      int i7 = this.isFullScreen ? 4195164 : 4195165;
      ResourceLoader.getInstance(localContext).setImageStateRes(localImageView, i6, i7, i6);
      localImageView.setContentDescription("发送");
      localFrameLayout2.addView(localImageView);
      // The whole 38x25 dp frame is the tap target, larger than the 12x10 dp icon.
      localFrameLayout2.setOnClickListener(new SendClickListener(this));
      localLinearLayout.addView(localFrameLayout2);
    }
    return localFrameLayout;
  }

  /**
   * Does nothing without a context, before onCreate, on empty text, or while an earlier send still
   * awaits its result.
   */
  protected void sendContent()
  {
    Context localContext = getContext();
    if (localContext != null)
    {
      Logger.debug("InputDialog", "sendContent");
      if (this.inputField != null)
      {
        String str = this.inputField.getText().toString();
        if (!TextUtils.isEmpty(str))
        {
          if (this.sending)
          {
            Logger.debug("InputDialog", "sending");
          }
          else
          {
            EventTracker.onEvent(localContext, this.isFullScreen ? "360sdk_wukong_chat_send_fullscreen_play" : "360sdk_wukong_chat_send_default_play");
            // Set before sending so taps in the meantime do nothing; SendResultListener clears it
            // when the result arrives.
            this.sending = true;
            ChatManager.getInstance().connectRoomAsync(getContext(), this.roomId, str, new SendResultListener(this, localContext, str));
          }
        }
      }
    }
  }

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // createContentView runs here, so inputField stays null until the dialog is first created.
    setContentView(createContentView(), createLayoutParams());
  }
}
