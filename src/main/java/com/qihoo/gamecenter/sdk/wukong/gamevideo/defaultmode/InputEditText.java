/*
 * EditText that lets the back key close its owning InputDialog, acting in onKeyPreIme so the key
 * is seen before the soft keyboard handles it.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.defaultmode;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;

import com.qihoo.gamecenter.sdk.wukong.util.Logger;

class InputEditText extends EditText
{
  final InputDialog dialog;

  InputEditText(InputDialog inputDialog, Context context)
  {
    super(context);
    this.dialog = inputDialog;
  }

  @Override
  public boolean onKeyPreIme(int keyCode, KeyEvent event)
  {
    Logger.debug("InputDialog", "[onKeyPreIme] keyCode=" + keyCode);
    // Only one action value of the back key acts, so a press and its release trigger a single
    // close; the event still goes on to super.
    if ((event != null) && (keyCode == 4) && (event.getAction() == 1))
    {
      Logger.debug("InputDialog", "[onKeyPreIme] keyCode=KEYCODE_BACK");
      this.dialog.onBackPressed();
    }
    return super.onKeyPreIme(keyCode, event);
  }
}
