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

/**
 * Profile header with a blurred copy of the avatar as the background, an overlay over it, and a
 * centred column holding the avatar, name with gender icon, and description.
 */
public class UserProfileHeadView
  extends FrameLayout
{
  ImageView backgroundImageView;
  ImageView blurImageView;
  ImageView avatarImageView;
  Bitmap avatarBitmap = null;
  Bitmap blurBitmap = null;
  private ImageView userAvatarImageView;
  private TextView nameTextView;
  private ImageView genderImageView;
  private TextView descTextView;
  View overlayView;
  
  public UserProfileHeadView(Context paramContext)
  {
    super(paramContext);
    initViews(paramContext);
  }
  
  private void initViews(Context paramContext)
  {
    setBackgroundColor(-1);
    // FrameLayout draws children in the order they are added, so the stack is background, fading
    // blur, overlay, then the content column.
    this.backgroundImageView = new ImageView(paramContext);
    this.backgroundImageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    this.backgroundImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    // Transparent placeholders keep both image views empty until a blur arrives. recycleBlurBitmap
    // restores this same state.
    this.backgroundImageView.setImageDrawable(new ColorDrawable(0));
    addView(this.backgroundImageView);
    this.blurImageView = new ImageView(paramContext);
    this.blurImageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    this.blurImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    this.blurImageView.setImageDrawable(new ColorDrawable(0));
    addView(this.blurImageView);
    Object localObject = new View(paramContext);
    ((View)localObject).setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    ((View)localObject).setBackgroundColor(1711276032);
    addView((View)localObject);
    this.overlayView = ((View)localObject);
    localObject = new LinearLayout(paramContext);
    ((LinearLayout)localObject).setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    ((LinearLayout)localObject).setOrientation(LinearLayout.VERTICAL);
    ((LinearLayout)localObject).setGravity(Gravity.CENTER_HORIZONTAL);
    addView((View)localObject);
    ((LinearLayout)localObject).addView(createAvatarLayout(paramContext));
    LinearLayout localLinearLayout = new LinearLayout(paramContext);
    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    localLayoutParams.topMargin = DensityUtil.dipToPx(paramContext, 4.0F);
    localLinearLayout.setLayoutParams(localLayoutParams);
    localLinearLayout.setOrientation(LinearLayout.VERTICAL);
    localLinearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
    ((LinearLayout)localObject).addView(localLinearLayout);
    localLinearLayout.addView(createNameLayout(paramContext));
    localLinearLayout.addView(createDescView(paramContext));
  }
  
  private View createAvatarLayout(Context paramContext)
  {
    FrameLayout localFrameLayout = new FrameLayout(paramContext);
    Object localObject = new LinearLayout.LayoutParams(DensityUtil.dipToPx(paramContext, 61.0F), DensityUtil.dipToPx(paramContext, 61.0F));
    ((LinearLayout.LayoutParams)localObject).topMargin = DensityUtil.dipToPx(paramContext, 12.0F);
    localFrameLayout.setLayoutParams((ViewGroup.LayoutParams)localObject);
    this.avatarImageView = new ImageView(paramContext);
    this.avatarImageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    this.avatarImageView.setScaleType(ImageView.ScaleType.FIT_XY);
    ResourceLoader.getInstance(paramContext).setImageRes(this.avatarImageView, 4195169);
    localFrameLayout.addView(this.avatarImageView);
    localObject = new ImageView(paramContext);
    ((ImageView)localObject).setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    ((ImageView)localObject).setScaleType(ImageView.ScaleType.FIT_XY);
    ResourceLoader.getInstance(paramContext).setImageRes((ImageView)localObject, 4195170);
    localFrameLayout.addView((View)localObject);
    // The image loader targets this view, but it is never added to a layout. The loaded bitmap
    // reaches the screen only through loadBackground.
    this.userAvatarImageView = new ImageView(paramContext);
    return localFrameLayout;
  }
  
  private View createNameLayout(Context paramContext)
  {
    LinearLayout localLinearLayout = new LinearLayout(paramContext);
    localLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    localLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
    localLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
    this.nameTextView = new TextView(paramContext);
    Object localObject = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    this.nameTextView.setLayoutParams((ViewGroup.LayoutParams)localObject);
    this.nameTextView.setIncludeFontPadding(false);
    this.nameTextView.setPadding(0, 0, 0, 0);
    this.nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtil.scaleTextSize(paramContext, 14.0F));
    this.nameTextView.setTextColor(-855310);
    // Blank text keeps the name row's height until a profile is bound.
    this.nameTextView.setText("   ");
    localLinearLayout.addView(this.nameTextView);
    this.genderImageView = new ImageView(paramContext);
    localObject = new LinearLayout.LayoutParams(DensityUtil.dipToPx(paramContext, 12.0F), DensityUtil.dipToPx(paramContext, 12.0F));
    ((LinearLayout.LayoutParams)localObject).leftMargin = DensityUtil.dipToPx(paramContext, 6.0F);
    this.genderImageView.setLayoutParams((ViewGroup.LayoutParams)localObject);
    this.genderImageView.setScaleType(ImageView.ScaleType.FIT_XY);
    localLinearLayout.addView(this.genderImageView);
    return localLinearLayout;
  }
  
  private View createDescView(Context paramContext)
  {
    this.descTextView = new TextView(paramContext);
    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    localLayoutParams.topMargin = DensityUtil.dipToPx(paramContext, 5.0F);
    localLayoutParams.bottomMargin = DensityUtil.dipToPx(paramContext, 13.0F);
    this.descTextView.setLayoutParams(localLayoutParams);
    this.descTextView.setIncludeFontPadding(false);
    this.descTextView.setPadding(0, 0, 0, 0);
    this.descTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtil.scaleTextSize(paramContext, 12.0F));
    this.descTextView.setTextColor(-855310);
    return this.descTextView;
  }
  
  /**
   * A null profile leaves the view as it is. An empty avatar URL restores the default avatar and
   * background at once. Otherwise the avatar and blur arrive later through the loader callback.
   */
  public final void bindProfile(UserInfo paramUserProfileInfo)
  {
    if (paramUserProfileInfo != null)
    {
      if (TextUtils.isEmpty(paramUserProfileInfo.avatar))
      {
        ResourceLoader.getInstance(getContext()).setImageRes(this.avatarImageView, 4195169);
        showDefaultAvatar();
      }
      else
      {
        // On success, the downloaded bitmap goes to loadBackground, which builds both the avatar
        // and the blur. On failure, the default avatar is shown.
        ResourceLoader.getInstance(getContext()).loadImageWithOptions(this.userAvatarImageView, paramUserProfileInfo.avatar, 4195169, 4195169, 4195169, new ImageLoadingListener()
        {
          @Override
          public void onLoadingStarted(String paramAnonymousString, View paramAnonymousView) {}
          
          @Override
          public void onLoadingComplete(String paramAnonymousString, View paramAnonymousView, Bitmap paramAnonymousBitmap)
          {
            UserProfileHeadView.this.loadBackground(UserProfileHeadView.this.getContext(), paramAnonymousBitmap);
          }
          
          @Override
          public void onLoadingFailed(String paramAnonymousString, View paramAnonymousView, FailReason paramAnonymousFailure)
          {
            UserProfileHeadView.this.showDefaultAvatar();
          }
          
          @Override
          public void onLoadingCancelled(String paramAnonymousString, View paramAnonymousView) {}
        }, null);
      }
      this.nameTextView.setText(paramUserProfileInfo.nickname);
      ResourceLoader.getInstance(getContext()).setImageRes(this.genderImageView, !paramUserProfileInfo.female ? 4195173 : 4195186);
      this.descTextView.setText(paramUserProfileInfo.getDescription());
    }
  }
  
  /**
   * Puts the default image back before recycling, so the view never draws a recycled bitmap.
   * Nulling the field makes later calls do nothing.
   */
  final synchronized void recycleAvatarBitmap()
  {
    if ((this.avatarBitmap != null) && (!this.avatarBitmap.isRecycled()))
    {
      ResourceLoader.getInstance(getContext()).setImageRes(this.avatarImageView, 4195169);
      this.avatarBitmap.recycle();
    }
    this.avatarBitmap = null;
  }
  
  /**
   * Clears both image views, because onAnimationEnd may have moved the blur into
   * backgroundImageView.
   */
  final synchronized void recycleBlurBitmap()
  {
    if ((this.blurBitmap != null) && (!this.blurBitmap.isRecycled()))
    {
      this.backgroundImageView.setImageDrawable(new ColorDrawable(0));
      this.blurImageView.setImageDrawable(new ColorDrawable(0));
      this.blurBitmap.recycle();
    }
    this.blurBitmap = null;
  }
  
  public final void recycleBitmaps()
  {
    recycleBlurBitmap();
    recycleAvatarBitmap();
  }
  
  // Builds the avatar and the blurred background off the UI thread, then shows them through the handler.
  final void loadBackground(final Context paramContext, final Bitmap paramBitmap)
  {
    // The Handler binds to the calling thread's looper, and the posted view updates run there.
    // This therefore has to be called from the UI thread.
    final Handler localHandler = new Handler();
    new Thread(new Runnable()
    {
      @Override
      public void run()
      {
        // The avatar and the blur are posted separately, so the avatar can appear before the blur
        // is finished. A null result keeps the current image.
        final Bitmap localBitmap = ImageUtils.createAvatarBitmap(paramBitmap);
        if (localBitmap != null) {
          localHandler.post(new Runnable()
          {
            @Override
            public void run()
            {
              // The old bitmap is recycled only on the handler thread, so replacement and
              // recycling never overlap with drawing.
              UserProfileHeadView.this.recycleAvatarBitmap();
              UserProfileHeadView.this.avatarBitmap = localBitmap;
              UserProfileHeadView.this.avatarImageView.setImageDrawable(new BitmapDrawable(UserProfileHeadView.this.avatarBitmap));
            }
          });
        }
        final Bitmap localBlurBitmap = UserProfileHeadView.this.blurBitmap(paramBitmap);
        if (localBlurBitmap != null) {
          localHandler.post(new Runnable()
          {
            @Override
            public void run()
            {
              UserProfileHeadView.this.recycleBlurBitmap();
              UserProfileHeadView.this.blurBitmap = localBlurBitmap;
              UserProfileHeadView.this.blurImageView.setImageDrawable(new BitmapDrawable(UserProfileHeadView.this.blurBitmap));
              // Fades the new blur in over the old background for 300 ms. At the end, the blur
              // moves to backgroundImageView and blurImageView is cleared, so the next fade starts
              // from the image already shown.
              AlphaAnimation localAlphaAnimation = new AlphaAnimation(0.0F, 1.0F);
              localAlphaAnimation.setFillAfter(true);
              localAlphaAnimation.setDuration(300L);
              localAlphaAnimation.setAnimationListener(new Animation.AnimationListener()
              {
                @Override
                public void onAnimationEnd(Animation paramAnonymous2Animation)
                {
                  UserProfileHeadView.this.backgroundImageView.setImageDrawable(new BitmapDrawable(UserProfileHeadView.this.blurBitmap));
                  UserProfileHeadView.this.blurImageView.setImageDrawable(new ColorDrawable(0));
                }
                
                @Override
                public void onAnimationRepeat(Animation paramAnonymous2Animation) {}
                
                @Override
                public void onAnimationStart(Animation paramAnonymous2Animation) {}
              });
              UserProfileHeadView.this.blurImageView.startAnimation(localAlphaAnimation);
              // Shows the overlay again in case showDefaultAvatar had hidden it.
              UserProfileHeadView.this.overlayView.setVisibility(View.VISIBLE);
            }
          });
        }
      }
    }).start();
  }
  
  // Scales the bitmap down to an eighth and blurs it; returns null on failure.
  private Bitmap blurBitmap(Bitmap paramBitmap)
  {
    Bitmap localBitmap;
    try
    {
      long l = System.currentTimeMillis();
      if (paramBitmap == null)
      {
        localBitmap = null;
      }
      else
      {
        Matrix localMatrix = new Matrix();
        // Shrinking each side to 1/8 before blurring cuts the pixel count 64-fold; for example, a
        // 480x480 avatar becomes 60x60.
        localMatrix.postScale(0.125F, 0.125F);
        localBitmap = BlurUtils.blur(Bitmap.createBitmap(paramBitmap, 0, 0, paramBitmap.getWidth(), paramBitmap.getHeight(), localMatrix, true), (int)5.0F, true);
        Logger.debug("UserProfileHeadView", System.currentTimeMillis() - l + "ms");
      }
    }
    catch (Throwable localThrowable)
    {
      Logger.error("UserProfileHeadView", "blurImage error: ", localThrowable);
      localBitmap = null;
    }
    return localBitmap;
  }
  
  final void showDefaultAvatar()
  {
    // Used when there is no avatar image; the overlay is hidden along with it.
    ResourceLoader.getInstance(getContext()).setBackgroundRes(this, 4195234);
    this.overlayView.setVisibility(View.GONE);
  }
}
