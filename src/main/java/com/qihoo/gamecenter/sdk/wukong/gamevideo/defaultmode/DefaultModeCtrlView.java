/*
 * Overlay controls for the video. A translucent top bar holds a back button, a title and a rounded
 * subtitle pill with an icon. A bottom bar holds a cover thumbnail, a summary and two mode
 * buttons. Callers fill the text and start the cover load with setData, show or hide both bars
 * with setBarMode, and attach click listeners. They can match a clicked view with the is… methods.
 * The cover goes from Universal Image Loader to CoverImageListener, then to a worker thread
 * running CoverLoader, then to CoverApplier on the main thread. CoverApplier replaces coverBitmap,
 * and recycleCoverBitmap and release free it.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.defaultmode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.util.DensityUtil;
import com.qihoo.gamecenter.sdk.wukong.theme.ResourceLoader;
import com.qihoo.gamecenter.sdk.wukong.util.ColorUtils;

public class DefaultModeCtrlView extends RelativeLayout {

	private ImageView backButton;
	private TextView titleView;
	private TextView subtitleView;

	private View topBar;
	private View bottomBar;

	private ImageView simpleModeButton;
	private ImageView fullscreenButton;

	private FrameLayout authorLayout;
	private TextView summaryView;

	/**
	 * Package-visible because CoverApplier sets the processed cover on it.
	 */
	ImageView defaultImage;
	/**
	 * Target of the image load only; it is not added to any layout, so the loaded cover reaches
	 * the screen through CoverImageListener and defaultImage.
	 */
	private ImageView coverImage;

	/**
	 * Bitmap currently shown in defaultImage. This view recycles it when it is replaced and on
	 * release.
	 */
	Bitmap coverBitmap = null;

	public DefaultModeCtrlView(Context context) {
		super(context);
		initLayouts(context);
	}

	/**
	 * The builders also store topBar, bottomBar and the child views that the setters and the is…
	 * methods use, so they run in the constructor before any other call.
	 */
	private void initLayouts(Context context) {
		//top bar
		addView(createTopBar(context));
		//bottom bar
		addView(createBottomBar(context));
	}

	/**
	 * defaultImage is switched back to its resource image before the recycle, so it never holds a
	 * recycled bitmap. Nulling coverBitmap makes a second call do nothing.
	 */
	final synchronized void recycleCoverBitmap() {
		if (coverBitmap != null && !coverBitmap.isRecycled()) {
			ResourceLoader
					.getInstance(getContext())
					.setImageRes(
							defaultImage,
							4195169);
			coverBitmap.recycle();
			coverBitmap = null;
		}
	}

	/**
	 * Each non-null bitmap starts a new worker thread. The handler is bound to the main looper, so
	 * CoverApplier changes the views on the UI thread.
	 */
	final void setBackgroundBitmap(Bitmap bmp) {
		if (bmp != null) {
			Handler handler = new Handler(Looper.getMainLooper());
			new Thread(new CoverLoader(this, bmp, handler)).start();
		}
	}
	
	private void loadCover(String imageUrl) {
		// An empty URL, including a null one that setData has turned into "", shows the resource
		// image and starts no download.
		if (TextUtils.isEmpty(imageUrl)) {
			ResourceLoader
					.getInstance(getContext())
					.setImageRes(
							defaultImage,
							4195169);
		} else {
			ResourceLoader
					.getInstance(getContext())
					.loadImageWithOptions(
							coverImage,
							imageUrl,
							4195169, 
							4195169,
							4195169,
							new CoverImageListener(this),
							null);
		}
	}

	private View createTopBar(Context context) {
		LinearLayout view = new LinearLayout(context);
		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Pins the bar to the top edge; the bottom bar uses ALIGN_PARENT_BOTTOM, so the two do not
		// stack.
		params.addRule(ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		view.setLayoutParams(params);

		view.setGravity(Gravity.CENTER_VERTICAL);
		view.setOrientation(LinearLayout.HORIZONTAL);
		// Alpha 0x7f is 127 of 255, so the bar is about half-transparent black.
		view.setBackgroundDrawable(new ColorDrawable(0x7f000000));

		backButton = new ImageView(context);
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
				DensityUtil.dpToPx(context, 25.8f),
				DensityUtil.dpToPx(context, 33.9f));
		backButton.setLayoutParams(buttonParams);
		int padding = DensityUtil.dpToPx(context, 8f);
		backButton.setPadding(padding, padding, padding, padding);
		backButton.setScaleType(ScaleType.FIT_XY);
		ResourceLoader
				.getInstance(context)
				.setImageStateRes(
						backButton,
						4195213,
						4195215,
						4195215);
		backButton.setContentDescription("返回");
		view.addView(backButton);

		titleView = new TextView(context);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		textParams.leftMargin = DensityUtil.dpToPx(context, 2.2f);
		// Weight 1 gives the title all the leftover width, pushing the subtitle pill to the right
		// edge; the single line ends in an ellipsis when too long.
		textParams.weight = 1;
		titleView.setLayoutParams(textParams);
		titleView.setIncludeFontPadding(false);
		titleView.setPadding(0, 0, 0, 0);

		titleView.setTextColor(0xffffffff);
		// spToPx already gives pixels, so the unit must be COMPLEX_UNIT_PX to avoid scaling twice.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				DensityUtil.spToPx(context, 12));
		titleView.setSingleLine(true);
		titleView.setEllipsize(TruncateAt.END);
		view.addView(titleView);

		LinearLayout subTitleLayout = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				DensityUtil.dpToPx(context, 15));
		layoutParams.rightMargin = DensityUtil.dpToPx(context, 8);
		subTitleLayout.setLayoutParams(layoutParams);

		subTitleLayout.setOrientation(LinearLayout.HORIZONTAL);
		subTitleLayout.setGravity(Gravity.CENTER_VERTICAL);
		// Half the 15 dp pill height gives fully round ends; integer division rounds down, so a 31
		// px height gives a 15 px radius.
		int radius = DensityUtil.dpToPx(context, 15f) / 2;
		subTitleLayout.setBackgroundDrawable(ColorUtils.createRoundedDrawable(
				context, 0x4d000000, 0x4d000000, 0x4d000000, radius, radius, radius, radius));
		view.addView(subTitleLayout);

		ImageView hotImage = new ImageView(context);
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
				DensityUtil.dpToPx(context, 9),
				DensityUtil.dpToPx(context, 10.3f));
		imageParams.leftMargin = DensityUtil.dpToPx(context, 6f);
		hotImage.setLayoutParams(imageParams);
		hotImage.setScaleType(ScaleType.FIT_XY);
		ResourceLoader
				.getInstance(context)
				.setImageRes(
						hotImage,
						4195197);
		subTitleLayout.addView(hotImage);

		subtitleView = new TextView(context);
		LinearLayout.LayoutParams subTextParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		subTextParams.leftMargin = DensityUtil.dpToPx(context, 3);
		subTextParams.rightMargin = DensityUtil.dpToPx(context, 5);
		subtitleView.setLayoutParams(subTextParams);
		subtitleView.setIncludeFontPadding(false);
		subtitleView.setPadding(0, 0, 0, 0);
		subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				DensityUtil.spToPx(context, 10));
		subtitleView.setTextColor(0xffffffff);
		subTitleLayout.addView(subtitleView);

		topBar = view;
		return topBar;
	}

	private View createBottomBar(Context context) {
		LinearLayout view = new LinearLayout(context);
		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.addRule(ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		view.setLayoutParams(params);

		view.setGravity(Gravity.CENTER_VERTICAL);
		view.setOrientation(LinearLayout.HORIZONTAL);
		view.setBackgroundDrawable(new ColorDrawable(0x7f000000));

		// The 34 by 38 dp box with padding leaves the inner area for the two stacked images below.
		authorLayout = new FrameLayout(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				DensityUtil.dpToPx(context, 34),
				DensityUtil.dpToPx(context, 38));
		authorLayout.setLayoutParams(layoutParams);
		authorLayout.setPadding(
				DensityUtil.dpToPx(context, 8),
				DensityUtil.dpToPx(context, 9),
				DensityUtil.dpToPx(context, 6),
				DensityUtil.dpToPx(context, 9));
		view.addView(authorLayout);

		defaultImage = new ImageView(context);
		FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		defaultImage.setLayoutParams(imageParams);
		defaultImage.setScaleType(ScaleType.FIT_XY);
		ResourceLoader
				.getInstance(context)
				.setImageRes(
						defaultImage,
						4195169);
		authorLayout.addView(defaultImage);

		ImageView frameImage = new ImageView(context);
		frameImage.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		frameImage.setScaleType(ScaleType.FIT_XY);
		ResourceLoader
				.getInstance(context)
				.setImageRes(
						frameImage,
						4195170);
		// Added after defaultImage, so the frame is drawn over the thumbnail.
		authorLayout.addView(frameImage);

		coverImage = new ImageView(context);

		summaryView = new TextView(context);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Weight 1 lets the summary fill the width between the thumbnail and the two buttons.
		textParams.weight = 1;
		summaryView.setLayoutParams(textParams);
		summaryView.setIncludeFontPadding(false);
		summaryView.setPadding(0, 0, 0, 0);
		summaryView.setSingleLine(true);
		summaryView.setEllipsize(TruncateAt.END);
		summaryView.setTextColor(0xffffffff);
		summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				DensityUtil.spToPx(context, 10));
		view.addView(summaryView);

		simpleModeButton = new ImageView(context);
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
				DensityUtil.dpToPx(context, 32),
				DensityUtil.dpToPx(context, 17));
		simpleModeButton.setLayoutParams(buttonParams);
		simpleModeButton.setScaleType(ScaleType.FIT_XY);
		ResourceLoader
				.getInstance(context)
				.setImageRes(
						simpleModeButton,
						4195167);
		view.addView(simpleModeButton);

		fullscreenButton = new ImageView(context);
		LinearLayout.LayoutParams buttonParams1 = new LinearLayout.LayoutParams(
				DensityUtil.dpToPx(context, 20),
				DensityUtil.dpToPx(context, 17));
		buttonParams1.leftMargin = DensityUtil.dpToPx(context, 12);
		buttonParams1.rightMargin = DensityUtil.dpToPx(context, 8);
		fullscreenButton.setLayoutParams(buttonParams1);
		fullscreenButton.setScaleType(ScaleType.FIT_XY);
		ResourceLoader
				.getInstance(context)
				.setImageStateRes(
						fullscreenButton,
						4195182,
						4195183,
						4195183);
		view.addView(fullscreenButton);

		bottomBar = view;
		return bottomBar;
	}

	/**
	 * Frees only the cover bitmap; listeners and views are left as they are.
	 */
	public final void release() {
		recycleCoverBitmap();
	}

	/**
	 * Null or empty arguments become "", so the views never get null text, and an empty cover
	 * shows the resource image.
	 */
	public final void setData(String title, String subtitle, String summary, String cover) {
		if (TextUtils.isEmpty(title)) {
			title = "";
		}
		if (TextUtils.isEmpty(subtitle)) {
			subtitle = "";
		}
		if (TextUtils.isEmpty(summary)) {
			summary = "";
		}
		if (TextUtils.isEmpty(cover)) {
			cover = "";
		}
		titleView.setText(title);
		subtitleView.setText(subtitle);
		summaryView.setText(summary);
		loadCover(cover);
	}

	/**
	 * Both bars always get the same visibility; false uses GONE, so the bars take no layout space.
	 */
	public final void setBarMode(boolean open) {
		int showTopbar = open ? View.VISIBLE : View.GONE;
		topBar.setVisibility(showTopbar);
		int showBottombar = !open ? View.GONE : View.VISIBLE;
		bottomBar.setVisibility(showBottombar);
	}

	/**
	 * Identity check, so one shared click listener can tell which control fired.
	 */
	public final boolean isBackButton(View view) {
		return view == backButton;
	}

	public final boolean isAuthorLayout(View view) {
		return view == authorLayout;
	}

	public final boolean isSimpleModeButton(View view) {
		return view == simpleModeButton;
	}

	public final boolean isFullscreenButton(View view) {
		return view == fullscreenButton;
	}

	/**
	 * The click target is the whole thumbnail box, including its padding.
	 */
	public final void setAuthorClickListener(OnClickListener listener) {
		authorLayout.setOnClickListener(listener);
	}

	public final void setBackClickListener(OnClickListener listener) {
		backButton.setOnClickListener(listener);
	}

	public final void setFullscreenModeClickListener(OnClickListener listener) {
		fullscreenButton.setOnClickListener(listener);
	}

	public final void setSimpleModeClickListener(OnClickListener listener) {
		simpleModeButton.setOnClickListener(listener);
	}
}
