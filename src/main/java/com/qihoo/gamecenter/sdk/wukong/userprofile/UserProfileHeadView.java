/*
 * Builds a profile header with four stacked full-size layers: a background image, a blur image
 * that fades in, a translucent dark overlay, and a centered column holding the avatar, the name
 * with a gender icon, and a description. bindProfile fills in the text and starts the avatar
 * download. When the download succeeds, loadBackground makes the avatar bitmap and a blurred
 * background on a worker thread and posts both back through a Handler. The view owns those two
 * bitmaps in avatarBitmap and blurBitmap, and it recycles each one before replacing it or when
 * recycleBitmaps is called. If the avatar is missing or fails to load, showDefaultAvatar sets a
 * resource background and hides the overlay.
 */
package com.qihoo.gamecenter.sdk.wukong.userprofile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.qihoo.gamecenter.sdk.common.util.DensityUtil;
import com.qihoo.gamecenter.sdk.common.util.ImageUtils;
import com.qihoo.gamecenter.sdk.wukong.util.BlurUtils;
import com.qihoo.gamecenter.sdk.wukong.util.Logger;
import com.qihoo.gamecenter.sdk.wukong.theme.ResourceLoader;

public class UserProfileHeadView
  extends FrameLayout
{
  ImageView backgroundImageView;
  ImageView blurImageView;
  ImageView avatarImageView;
  /**
   * Set only on the Handler's thread in loadBackground. It is recycled before it is replaced, so
   * at most one avatar bitmap is held at a time.
   */
  Bitmap avatarBitmap = null;
  /**
   * Shown first in blurImageView and then in backgroundImageView once the fade ends. Recycling it
   * therefore clears both views.
   */
  Bitmap blurBitmap = null;
  /**
   * The image loader's target. It is never added to the layout, so the visible avatar appears only
   * after the loaded bitmap passes through loadBackground.
   */
  private ImageView userAvatarImageView;
  private TextView nameTextView;
  private ImageView genderImageView;
  private TextView descTextView;
  View overlayView;
  
  public UserProfileHeadView(Context context)
  {
    super(context);
    initViews(context);
  }
  
  private void initViews(Context context)
  {
    // -1 is opaque white in ARGB.
    setBackgroundColor(-1);
    this.backgroundImageView = new ImageView(context);
    this.backgroundImageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    this.backgroundImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    // A transparent drawable, so the view's own background (see showDefaultAvatar) shows through
    // until a blurred bitmap arrives.
    this.backgroundImageView.setImageDrawable(new ColorDrawable(0));
    addView(this.backgroundImageView);
    // Added after the background, so it draws on top and can fade in over the old background.
    this.blurImageView = new ImageView(context);
    this.blurImageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    this.blurImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    this.blurImageView.setImageDrawable(new ColorDrawable(0));
    addView(this.blurImageView);
    Object view = new View(context);
    ((View)view).setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    ((View)view).setBackgroundColor(1711276032);
    addView((View)view);
    this.overlayView = ((View)view);
    view = new LinearLayout(context);
    ((LinearLayout)view).setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    ((LinearLayout)view).setOrientation(LinearLayout.VERTICAL);
    ((LinearLayout)view).setGravity(Gravity.CENTER_HORIZONTAL);
    // The content column is added last, so it draws above the overlay.
    addView((View)view);
    ((LinearLayout)view).addView(createAvatarLayout(context));
    LinearLayout textColumn = new LinearLayout(context);
    LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    textParams.topMargin = DensityUtil.dipToPx(context, 4.0F);
    textColumn.setLayoutParams(textParams);
    textColumn.setOrientation(LinearLayout.VERTICAL);
    textColumn.setGravity(Gravity.CENTER_HORIZONTAL);
    ((LinearLayout)view).addView(textColumn);
    textColumn.addView(createNameLayout(context));
    textColumn.addView(createDescView(context));
  }
  
  private View createAvatarLayout(Context context)
  {
    FrameLayout avatarFrame = new FrameLayout(context);
    // A 61dp square with a 12dp top margin. avatarImageView and a second image drawn over it share
    // this square.
    Object item = new LinearLayout.LayoutParams(DensityUtil.dipToPx(context, 61.0F), DensityUtil.dipToPx(context, 61.0F));
    ((LinearLayout.LayoutParams)item).topMargin = DensityUtil.dipToPx(context, 12.0F);
    avatarFrame.setLayoutParams((ViewGroup.LayoutParams)item);
    this.avatarImageView = new ImageView(context);
    this.avatarImageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    this.avatarImageView.setScaleType(ImageView.ScaleType.FIT_XY);
    ResourceLoader.getInstance(context).setImageRes(this.avatarImageView, 4195169);
    avatarFrame.addView(this.avatarImageView);
    item = new ImageView(context);
    ((ImageView)item).setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    ((ImageView)item).setScaleType(ImageView.ScaleType.FIT_XY);
    ResourceLoader.getInstance(context).setImageRes((ImageView)item, 4195170);
    avatarFrame.addView((View)item);
    // Created without layout params or a parent. It exists only as the image loader's target.
    this.userAvatarImageView = new ImageView(context);
    return avatarFrame;
  }
  
  private View createNameLayout(Context context)
  {
    LinearLayout nameRow = new LinearLayout(context);
    nameRow.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    nameRow.setOrientation(LinearLayout.HORIZONTAL);
    nameRow.setGravity(Gravity.CENTER_VERTICAL);
    this.nameTextView = new TextView(context);
    Object params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    this.nameTextView.setLayoutParams((ViewGroup.LayoutParams)params);
    this.nameTextView.setIncludeFontPadding(false);
    this.nameTextView.setPadding(0, 0, 0, 0);
    this.nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtil.scaleTextSize(context, 14.0F));
    // 0xFFF2F2F2, an opaque light gray. The description uses the same color.
    this.nameTextView.setTextColor(-855310);
    this.nameTextView.setText("   ");
    nameRow.addView(this.nameTextView);
    this.genderImageView = new ImageView(context);
    params = new LinearLayout.LayoutParams(DensityUtil.dipToPx(context, 12.0F), DensityUtil.dipToPx(context, 12.0F));
    ((LinearLayout.LayoutParams)params).leftMargin = DensityUtil.dipToPx(context, 6.0F);
    this.genderImageView.setLayoutParams((ViewGroup.LayoutParams)params);
    this.genderImageView.setScaleType(ImageView.ScaleType.FIT_XY);
    nameRow.addView(this.genderImageView);
    return nameRow;
  }
  
  private View createDescView(Context context)
  {
    this.descTextView = new TextView(context);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    params.topMargin = DensityUtil.dipToPx(context, 5.0F);
    params.bottomMargin = DensityUtil.dipToPx(context, 13.0F);
    this.descTextView.setLayoutParams(params);
    this.descTextView.setIncludeFontPadding(false);
    this.descTextView.setPadding(0, 0, 0, 0);
    this.descTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtil.scaleTextSize(context, 12.0F));
    this.descTextView.setTextColor(-855310);
    return this.descTextView;
  }
  
  public final void bindProfile(UserInfo profile)
  {
    // A null profile changes nothing, so the previous content stays on screen.
    if (profile != null)
    {
      // With no avatar URL, the visible avatar is reset to the same resource the loader uses as
      // its placeholder, and the default background is shown.
      if (TextUtils.isEmpty(profile.avatar))
      {
        ResourceLoader.getInstance(getContext()).setImageRes(this.avatarImageView, 4195169);
        showDefaultAvatar();
      }
      else
      {
        ResourceLoader.getInstance(getContext()).loadImageWithOptions(this.userAvatarImageView, profile.avatar, 4195169, 4195169, 4195169, new ImageLoadingListener()
        {
          @Override
          public void onLoadingStarted(String imageUri, View view) {}
          
          @Override
          public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
          {
            // The downloaded bitmap is passed to loadBackground, which makes both the visible
            // avatar and the blurred header from it.
            UserProfileHeadView.this.loadBackground(UserProfileHeadView.this.getContext(), loadedImage);
          }
          
          @Override
          public void onLoadingFailed(String imageUri, View view, FailReason failReason)
          {
            UserProfileHeadView.this.showDefaultAvatar();
          }
          
          @Override
          public void onLoadingCancelled(String imageUri, View view) {}
        }, null);
      }
      this.nameTextView.setText(profile.nickname);
      // Any profile that is not female gets the first icon.
      ResourceLoader.getInstance(getContext()).setImageRes(this.genderImageView, !profile.female ? 4195173 : 4195186);
      this.descTextView.setText(profile.getDescription());
    }
  }
  
  /**
   * Synchronized on this view. The drawable is swapped out before recycle() so the ImageView never
   * draws a recycled bitmap.
   */
  final synchronized void recycleAvatarBitmap()
  {
    if ((this.avatarBitmap != null) && (!this.avatarBitmap.isRecycled()))
    {
      ResourceLoader.getInstance(getContext()).setImageRes(this.avatarImageView, 4195169);
      this.avatarBitmap.recycle();
    }
    // Cleared even when the bitmap was already recycled, so the next call does nothing.
    this.avatarBitmap = null;
  }
  
  final synchronized void recycleBlurBitmap()
  {
    if ((this.blurBitmap != null) && (!this.blurBitmap.isRecycled()))
    {
      // Both layers are cleared because, after a finished fade, the bitmap lives in
      // backgroundImageView rather than blurImageView.
      this.backgroundImageView.setImageDrawable(new ColorDrawable(0));
      this.blurImageView.setImageDrawable(new ColorDrawable(0));
      this.blurBitmap.recycle();
    }
    this.blurBitmap = null;
  }
  
  /**
   * Releases both bitmaps. Each reset leaves transparent layers or the placeholder avatar in their
   * place.
   */
  public final void recycleBitmaps()
  {
    recycleBlurBitmap();
    recycleAvatarBitmap();
  }
  
  // Builds the avatar and the blurred background off the UI thread, then shows them through the handler.
  final void loadBackground(final Context context, final Bitmap source)
  {
    // Bound to the Looper of the calling thread, which must have one. Every view update below is
    // posted here rather than made on the worker thread.
    final Handler handler = new Handler();
    new Thread(new Runnable()
    {
      @Override
      public void run()
      {
        // Both derived bitmaps come from the same source, and source itself is never recycled
        // here.
        final Bitmap avatar = ImageUtils.createAvatarBitmap(source);
        if (avatar != null) {
          handler.post(new Runnable()
          {
            @Override
            public void run()
            {
              // The old avatar is recycled on the Handler's thread just before the new one takes
              // its place. This keeps the swap and the field write on one thread.
              UserProfileHeadView.this.recycleAvatarBitmap();
              UserProfileHeadView.this.avatarBitmap = avatar;
              UserProfileHeadView.this.avatarImageView.setImageDrawable(new BitmapDrawable(UserProfileHeadView.this.avatarBitmap));
            }
          });
        }
        // Runs after the avatar is posted, so the avatar can appear before the slower blur
        // finishes. A null result leaves the current background as it is.
        final Bitmap blurred = UserProfileHeadView.this.blurBitmap(source);
        if (blurred != null) {
          handler.post(new Runnable()
          {
            @Override
            public void run()
            {
              UserProfileHeadView.this.recycleBlurBitmap();
              UserProfileHeadView.this.blurBitmap = blurred;
              UserProfileHeadView.this.blurImageView.setImageDrawable(new BitmapDrawable(UserProfileHeadView.this.blurBitmap));
              // A 300 ms fade from 0 to 1. setFillAfter keeps the layer fully opaque until
              // onAnimationEnd moves the bitmap down.
              AlphaAnimation fadeIn = new AlphaAnimation(0.0F, 1.0F);
              fadeIn.setFillAfter(true);
              fadeIn.setDuration(300L);
              fadeIn.setAnimationListener(new Animation.AnimationListener()
              {
                @Override
                public void onAnimationEnd(Animation animation)
                {
                  // Moves the blurred bitmap to the bottom layer and empties the blur layer, so
                  // the next fade starts over the current image.
                  UserProfileHeadView.this.backgroundImageView.setImageDrawable(new BitmapDrawable(UserProfileHeadView.this.blurBitmap));
                  UserProfileHeadView.this.blurImageView.setImageDrawable(new ColorDrawable(0));
                }
                
                @Override
                public void onAnimationRepeat(Animation animation) {}
                
                @Override
                public void onAnimationStart(Animation animation) {}
              });
              UserProfileHeadView.this.blurImageView.startAnimation(fadeIn);
              // Undoes the GONE set by showDefaultAvatar once a blurred image exists to sit under
              // the overlay.
              UserProfileHeadView.this.overlayView.setVisibility(View.VISIBLE);
            }
          });
        }
      }
    }).start();
  }
  
  // Scales the bitmap down to an eighth and blurs it; returns null on failure.
  private Bitmap blurBitmap(Bitmap source)
  {
    // Returns null for a null source or when any Throwable is thrown, including an out-of-memory
    // error. loadBackground then skips the blur update.
    Bitmap result;
    try
    {
      long start = System.currentTimeMillis();
      if (source == null)
      {
        result = null;
      }
      else
      {
        Matrix matrix = new Matrix();
        // Scales each side to one eighth before blurring, so a 400×400 source becomes 50×50 and is
        // blurred with radius 5. CENTER_CROP scales it back up, which softens it further.
        matrix.postScale(0.125F, 0.125F);
        result = BlurUtils.blur(Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true), (int)5.0F, true);
        Logger.debug("UserProfileHeadView", System.currentTimeMillis() - start + "ms");
      }
    }
    catch (Throwable error)
    {
      Logger.error("UserProfileHeadView", "blurImage error: ", error);
      result = null;
    }
    return result;
  }
  
  final void showDefaultAvatar()
  {
    // Sets the background of the whole header. It shows only while the background and blur layers
    // hold transparent drawables.
    ResourceLoader.getInstance(getContext()).setBackgroundRes(this, 4195234);
    // The darkening overlay is hidden over the default background. It reappears only when a
    // blurred bitmap is shown.
    this.overlayView.setVisibility(View.GONE);
  }
}
