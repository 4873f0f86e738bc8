/*
 * Bottom-anchored chat input dialog for one room: onCreate builds a single-row bar holding a text
 * field, a divider and a send button, sized to the screen width. A click on the button reaches
 * sendContent through SendClickListener, which hands the text to ChatManager together with a
 * SendResultListener. That listener clears the shared sending flag and, on success, empties
 * inputField, reports to sendCallback and closes the dialog. The isFullScreen flag is fixed at
 * construction and picks between two sets of colors, theme resources and tracking events.
 */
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

public class InputDialog extends Dialog
{
  EditText inputField;
  private boolean isFullScreen = true;
  private String roomId;
  SendCallback sendCallback = null;
  /**
   * True from the moment a send is issued until SendResultListener receives its result; while it
   * is set, further clicks are ignored so one message cannot go out twice.
   */
  boolean sending = false;

  public InputDialog(Context context, String chatRoomId, boolean fullScreen)
  {
    super(context);
    this.roomId = chatRoomId;
    this.isFullScreen = fullScreen;
    getWindow().setBackgroundDrawable(new ColorDrawable(0));
    getWindow().setSoftInputMode(16);
    // Window features must be requested before any content is set, and content is set only later
    // in onCreate, so this call belongs in the constructor.
    getWindow().requestFeature(1);
    getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    setCancelable(true);
    setCanceledOnTouchOutside(true);
  }

  protected FrameLayout.LayoutParams createLayoutParams()
  {
    Context context = getContext();
    // Width is the screen width in pixels so the bar spans the display; 600 is used only when
    // there is no context.
    int width = 600;
    if (context != null)
    {
      width = context.getResources().getDisplayMetrics().widthPixels;
    }
    return new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
  }

  public void setSendCallback(SendCallback callback)
  {
    this.sendCallback = callback;
  }

  protected View createContentView()
  {
    Context context = getContext();
    FrameLayout root;
    // Without a context no views can be built, so null is returned and inputField stays null,
    // which sendContent checks for.
    if (context == null)
    {
      root = null;
    }
    else
    {
      root = new FrameLayout(context);
      root.setBackgroundColor(this.isFullScreen ? -16777216 : -1118482);
      int horizontalPadding = DensityUtil.dipToPx(context, 8.0F);
      int verticalPadding = DensityUtil.dipToPx(context, 6.0F);
      root.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
      FrameLayout.LayoutParams barParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      LinearLayout bar = new LinearLayout(context);
      bar.setOrientation(LinearLayout.HORIZONTAL);
      bar.setGravity(Gravity.CENTER_VERTICAL);
      bar.setLayoutParams(barParams);
      // theme resource id of the input bar background
      int barBackgroundRes = this.isFullScreen ? 12583763 : 12583764;
      ResourceLoader.getInstance(context).setBackgroundRes(bar, barBackgroundRes);
      root.addView(bar);
      new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      // A zero width with weight 1 makes the field take whatever width the divider and the 38dp
      // send button leave over.
      LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
      inputParams.weight = 1.0F;
      inputParams.topMargin = DensityUtil.dipToPx(context, 8.0F);
      inputParams.leftMargin = DensityUtil.dipToPx(context, 8.0F);
      inputParams.bottomMargin = DensityUtil.dipToPx(context, 8.0F);
      this.inputField = new InputEditText(this, context);
      this.inputField.setLayoutParams(inputParams);
      this.inputField.setMaxLines(5);
      this.inputField.setHint("快来发弹幕吐槽～");
      this.inputField.setHintTextColor(-4934476);
      this.inputField.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtil.scaleTextSize(context, 13.0F));
      int textColor = this.isFullScreen ? -1 : -11908534;
      this.inputField.setTextColor(textColor);
      this.inputField.setBackgroundColor(0);
      this.inputField.setPadding(0, 0, 0, 0);
      // Input is capped at 200 characters, and the field grows to at most 5 lines.
      this.inputField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(200) });
      bar.addView(this.inputField);
      View divider = new View(context);
      divider.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dipToPx(context, 1.0F), DensityUtil.dipToPx(context, 18.0F)));
      divider.setBackgroundColor(this.isFullScreen ? -1598834246 : -1842205);
      bar.addView(divider);
      FrameLayout sendButton = new FrameLayout(context);
      sendButton.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dipToPx(context, 38.0F), DensityUtil.dipToPx(context, 25.0F)));
      FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(DensityUtil.dipToPx(context, 12.0F), DensityUtil.dipToPx(context, 10.0F));
      iconParams.gravity = Gravity.CENTER;
      ImageView sendIcon = new ImageView(context);
      sendIcon.setLayoutParams(iconParams);
      sendIcon.setScaleType(ImageView.ScaleType.FIT_XY);
      // theme resource ids of the send button states
      int iconRes;
      if (this.isFullScreen)
      {
        iconRes = 4195164;
      }
      else
      {
        iconRes = 4195163;
      }
      // In full-screen mode the normal and pressed icons share one resource, so only the other
      // mode changes its look when pressed.
      int pressedIconRes = this.isFullScreen ? 4195164 : 4195165;
      ResourceLoader.getInstance(context).setImageStateRes(sendIcon, iconRes, pressedIconRes, iconRes);
      sendIcon.setContentDescription("发送");
      sendButton.addView(sendIcon);
      sendButton.setOnClickListener(new SendClickListener(this));
      bar.addView(sendButton);
    }
    return root;
  }

  /**
   * Sends only when a context exists, the field was built, the text is non-empty and no send is in
   * flight; any failed check returns quietly, with a debug log only for the in-flight case.
   */
  protected void sendContent()
  {
    Context context = getContext();
    if (context != null)
    {
      Logger.debug("InputDialog", "sendContent");
      if (this.inputField != null)
      {
        String text = this.inputField.getText().toString();
        if (!TextUtils.isEmpty(text))
        {
          if (this.sending)
          {
            Logger.debug("InputDialog", "sending");
          }
          else
          {
            EventTracker.onEvent(context, this.isFullScreen ? "360sdk_wukong_chat_send_fullscreen_play" : "360sdk_wukong_chat_send_default_play");
            // The flag is raised before the asynchronous call so that a second click arriving
            // before the result is dropped.
            this.sending = true;
            ChatManager.getInstance().connectRoomAsync(getContext(), this.roomId, text, new SendResultListener(this, context, text));
          }
        }
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // createContentView may return null when the dialog has no context.
    setContentView(createContentView(), createLayoutParams());
  }
}
