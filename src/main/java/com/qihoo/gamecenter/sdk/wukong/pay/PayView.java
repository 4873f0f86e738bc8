package com.qihoo.gamecenter.sdk.wukong.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.util.DensityUtil;
import com.qihoo.gamecenter.sdk.common.util.ToastUtils;
import com.qihoo.gamecenter.sdk.wukong.util.PermissionChecker;
import com.qihoo.gamecenter.sdk.wukong.gamechannel.LoadingView;
import com.qihoo.gamecenter.sdk.wukong.pay.channel.AliPayChannel;
import com.qihoo.gamecenter.sdk.wukong.pay.channel.PayStatusChecker;
import com.qihoo.gamecenter.sdk.wukong.pay.channel.WeixinPayChannel;
import com.qihoo.gamecenter.sdk.wukong.pay.item.PayInitCallback;
import com.qihoo.gamecenter.sdk.wukong.pay.item.PayInitFetcher;
import com.qihoo.gamecenter.sdk.wukong.pay.item.PayInitResult;
import com.qihoo.gamecenter.sdk.common.stat.EventTracker;
import com.qihoo.gamecenter.sdk.wukong.theme.ResourceLoader;

import java.util.ArrayList;

/**
 * Payment screen where the user picks an amount and a channel, then starts the payment. The view
 * tree is built in code, and both orientations reuse the same child views, only arranged
 * differently. payStatus keeps the last outcome and is reported back through finishWithResult.
 */
public class PayView extends FrameLayout
  implements View.OnClickListener, PayAmountCardView.OnSelectChangedListener
{
  private TextView amountView;
  private LinearLayout fastPayLayout;
  private PayAmountLayout payAmountLayout;
  private LinearLayout payTypeRow;
  private TextView payButton;
  private ImageView payTypeIcon;
  private TextView payTypeText;
  private RelativeLayout backButton;
  Dialog payTypeDialog;
  Activity activity;
  private String amount = "";
  /**
   * Holds "zfb" or "weixin" and is compared with equals, so it must never be null. The constructor
   * sets it to "zfb".
   */
  String payType;
  private int orientation;
  private LoadingView loadingView = null;
  /**
   * 0 means failed or no result, 1 means success, and 2 means pending (handed to the status
   * checker, or still ongoing). It is sent out as the "pay_status" extra.
   */
  private int payStatus = 0;

  /**
   * Both pay channels and PayStatusChecker share this callback. Every result or error hides the
   * loading overlay first.
   */
  PayViewCallback callback = new PayViewCallback()
  {
    @Override
    public void onLoadingStart() {
      PayView.this.showLoading();
    }

    @Override
    public void onPayResult(PayResult result, String msg, String title)
    {
      PayView.this.hideLoading();
      // The second argument is used as the status-check URL for LOCAL_SUCCESS, and the third as
      // the toast text.
      PayView.this.showPayResult(result, msg, title);
    }

    @Override
    public void onError(boolean backEnable, String message)
    {
      PayView.this.hideLoading();
      PayView.this.payButton.setEnabled(true);
    }
  };

  public PayView(Activity paramActivity)
  {
    super(paramActivity);
    this.activity = paramActivity;
    this.payType = "zfb";
    setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    setBackgroundColor(-855310);
    // Orientation is read only once, here. initViews picks its layout from this value, so a
    // rotation without recreating the view keeps the old layout.
    this.orientation = getResources().getConfiguration().orientation;
  }
  public PayView(Activity paramActivity, boolean paramBoolean) {
    // initViews must run before requestPayInfo. It creates loadingView, and without it
    // showLoading's null check would skip the overlay.
    this(paramActivity); initViews();
    requestPayInfo();
  }
  /**
   * Builds the 48dp title bar with the back button on the left and the centred title.
   */
  private View createTitleBar() {
    RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(-1, DensityUtil.dip2px(this.activity, 48.0F));
    RelativeLayout localRelativeLayout = new RelativeLayout(this.activity);
    localRelativeLayout.setBackgroundColor(-1626063);
    localRelativeLayout.setLayoutParams(localLayoutParams1);
    RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(DensityUtil.dip2px(this.activity, 42.0F), -1);
    localLayoutParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
    this.backButton = new RelativeLayout(this.activity);
    this.backButton.setLayoutParams(localLayoutParams2);
    localRelativeLayout.addView(this.backButton);

    RelativeLayout.LayoutParams localLayoutParams3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    localLayoutParams3.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
    ImageView localImageView = new ImageView(this.activity);
    localImageView.setLayoutParams(localLayoutParams3);
    localImageView.setScaleType(ImageView.ScaleType.FIT_XY);
    ResourceLoader.getInstance(this.activity).setBackgroundRes((View) localImageView, 4195227);
    localImageView.setContentDescription("返回");
    this.backButton.addView(localImageView);
    this.backButton.setOnClickListener(this);

    TextView localTextView = new TextView(this.activity);
    localTextView.setText("充值");
    localTextView.setTextColor(-1);
    localTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0F);
    localTextView.setGravity(Gravity.CENTER);
    RelativeLayout.LayoutParams localLayoutParams4 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    localLayoutParams4.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
    localRelativeLayout.addView(localTextView, localLayoutParams4);

    return localRelativeLayout;
  }

  private void initViews()
  {
    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    LinearLayout localLinearLayout1 = new LinearLayout(this.activity);
    localLinearLayout1.setBackgroundColor(-855310);
    LinearLayout localLinearLayout2 = new LinearLayout(this.activity);
    localLinearLayout2.setBackgroundColor(-1);
    localLinearLayout2.setOrientation(LinearLayout.HORIZONTAL);
    int i = DensityUtil.dip2px(this.activity, 16.0F);
    localLinearLayout2.setPadding(i, 0, i, 0);
    TextView localTextView1 = new TextView(this.activity);
    localTextView1.setText("支付金额");
    localTextView1.setTextColor(-11908534);
    localTextView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
    this.amountView = new TextView(this.activity);
    // Shows "0" until options arrive. The format string must match the one in onSelectChanged.
    this.amountView.setText(Html.fromHtml(String.format("<big><big><b><font color='#f5a623'>%1$s</font></b></big></big>&nbsp;&nbsp;<font color='#4a4a4a'>%2$s</font>", new Object[] { "0", "元" })));
    this.amountView.setTextColor(-678365);
    this.amountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);

    this.fastPayLayout = new LinearLayout(this.activity);
    // The view stays GONE until showPayInfo receives a non-empty option list.
    this.fastPayLayout.setVisibility(View.GONE);
    this.fastPayLayout.setBackgroundColor(-1);
    this.fastPayLayout.setOrientation(LinearLayout.VERTICAL);
    this.fastPayLayout.setPadding(i, 0, i, i);
    TextView localTextView2 = new TextView(this.activity);
    localTextView2.setText("快速充值");
    localTextView2.setTextColor(-11908534);
    localTextView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
    localTextView2.setPadding(0, DensityUtil.dip2px(this.activity, 12.0F), 0, DensityUtil.dip2px(this.activity, 10.0F));
    LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    this.fastPayLayout.addView(localTextView2, localLayoutParams1);

    this.payAmountLayout = new PayAmountLayout(this.activity);
    this.payAmountLayout.setOnSelectChangedListener(this);
    LinearLayout.LayoutParams localLayoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    this.fastPayLayout.addView(this.payAmountLayout, localLayoutParams2);

    this.payTypeRow = new LinearLayout(this.activity);
    this.payTypeRow.setBackgroundColor(-1);
    this.payTypeRow.setOrientation(LinearLayout.HORIZONTAL);
    this.payTypeRow.setPadding(i, 0, i, 0);
    this.payTypeRow.setOnClickListener(this);
    this.payTypeIcon = new ImageView(this.activity);
    ResourceLoader.getInstance(this.activity).setBackgroundRes((View) this.payTypeIcon, 4195196);
    LinearLayout.LayoutParams localLayoutParams3 = new LinearLayout.LayoutParams(DensityUtil.dip2px(this.activity, 36.0F), DensityUtil.dip2px(this.activity, 36.0F));
    localLayoutParams3.gravity = Gravity.CENTER_VERTICAL;
    this.payTypeRow.addView(this.payTypeIcon, localLayoutParams3);

    this.payTypeText = new TextView(this.activity);
    this.payTypeText.setText("支付宝支付");
    this.payTypeText.setTextColor(-11908534);
    this.payTypeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
    this.payTypeText.setGravity(Gravity.LEFT);
    LinearLayout.LayoutParams localLayoutParams4 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    localLayoutParams4.gravity = Gravity.CENTER_VERTICAL;
    localLayoutParams4.leftMargin = DensityUtil.dip2px(this.activity, 8.0F);
    localLayoutParams4.weight = 1.0F;
    this.payTypeRow.addView(this.payTypeText, localLayoutParams4);

    ImageView localImageView = new ImageView(this.activity);
    ResourceLoader.getInstance(this.activity).setBackgroundRes((View) localImageView, 4195226);
    LinearLayout.LayoutParams localLayoutParams5 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    localLayoutParams5.gravity = Gravity.CENTER_VERTICAL;
    this.payTypeRow.addView(localImageView, localLayoutParams5);

    this.payButton = new TextView(this.activity);
    this.payButton.setText("立即支付");
    this.payButton.setTextColor(-1);
    this.payButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
    this.payButton.setGravity(Gravity.CENTER);
    ResourceLoader.getInstance(this.activity).setBackgroundRes(this.payButton, 12583774);
    this.payButton.setOnClickListener(this);

    // In landscape the options and pay type go in a left column, and the amount and pay button go
    // in a right column.
    if (this.orientation == Configuration.ORIENTATION_LANDSCAPE) {
      LinearLayout.LayoutParams localLayoutParams6 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      localLinearLayout1.setOrientation(LinearLayout.VERTICAL);
      addView(localLinearLayout1, localLayoutParams6);

      LinearLayout.LayoutParams localLayoutParams7 = new LinearLayout.LayoutParams(-1, DensityUtil.dip2px(this.activity, 48.0F));
      localLinearLayout1.addView(createTitleBar(), localLayoutParams7);

      LinearLayout localLinearLayout3 = new LinearLayout(this.activity);
      LinearLayout.LayoutParams localLayoutParams8 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      localLinearLayout3.setOrientation(LinearLayout.HORIZONTAL);
      localLinearLayout1.addView(localLinearLayout3, localLayoutParams8);

      LinearLayout localLinearLayout4 = new LinearLayout(this.activity);
      localLinearLayout4.setOrientation(LinearLayout.VERTICAL);
      LinearLayout.LayoutParams localLayoutParams9 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      localLayoutParams9.weight = 1.0F;
      localLinearLayout3.addView(localLinearLayout4, localLayoutParams9);

      // Both children are MATCH_PARENT in a vertical layout, so the negative leftover height is
      // split by weight. With weights 1 and 2.9, the options get about 1 - 1/3.9 ≈ 74% of the
      // height and the pay type row about 26%.
      LinearLayout.LayoutParams localLayoutParams10 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      localLayoutParams10.gravity = Gravity.CENTER_VERTICAL;
      localLayoutParams10.weight = 1.0F;
      this.fastPayLayout.setGravity(Gravity.CENTER_VERTICAL);
      localLinearLayout4.addView(this.fastPayLayout, localLayoutParams10);

      LinearLayout.LayoutParams localLayoutParams11 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      localLayoutParams11.weight = 2.9F;
      localLayoutParams11.topMargin = DensityUtil.dip2px(this.activity, 2.0F);
      localLinearLayout4.addView(this.payTypeRow, localLayoutParams11);

      LinearLayout localLinearLayout5 = new LinearLayout(this.activity);
      localLinearLayout5.setOrientation(LinearLayout.VERTICAL);
      localLinearLayout5.setBackgroundColor(-1);
      localLinearLayout5.setPadding(DensityUtil.dip2px(this.activity, 18.0F), DensityUtil.dip2px(this.activity, 14.0F), DensityUtil.dip2px(this.activity, 18.0F), DensityUtil.dip2px(this.activity, 14.0F));
      // The same rule applies across the width. Weights 1 and 1.3 give the left column about 1 -
      // 1/2.3 ≈ 57% and this column about 43%, less the 2dp margin.
      LinearLayout.LayoutParams localLayoutParams12 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      localLayoutParams12.weight = 1.3F;
      localLayoutParams12.leftMargin = DensityUtil.dip2px(this.activity, 2.0F);
      localLinearLayout3.addView(localLinearLayout5, localLayoutParams12);

      LinearLayout.LayoutParams localLayoutParams13 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      localLayoutParams13.gravity = Gravity.CENTER_VERTICAL;
      localLinearLayout5.addView(localTextView1, localLayoutParams13);

      LinearLayout.LayoutParams localLayoutParams14 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      localLayoutParams14.gravity = Gravity.CENTER_HORIZONTAL;
      localLayoutParams14.topMargin = DensityUtil.dip2px(this.activity, 42.0F);
      this.amountView.setGravity(Gravity.CENTER_HORIZONTAL);
      localLinearLayout5.addView(this.amountView, localLayoutParams14);

      LinearLayout.LayoutParams localLayoutParams15 = new LinearLayout.LayoutParams(DensityUtil.dip2px(this.activity, 180.0F), DensityUtil.dip2px(this.activity, 48.0F));
      localLayoutParams15.gravity = Gravity.CENTER_HORIZONTAL;
      localLayoutParams15.topMargin = DensityUtil.dip2px(this.activity, 63.0F);
      localLinearLayout5.addView(this.payButton, localLayoutParams15);
    } else {
      // In portrait, fixed-height rows are stacked: the amount row (60dp), the options (204dp),
      // the pay type row (56dp) and the button.
      LinearLayout.LayoutParams localLayoutParams16 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      localLinearLayout1.setOrientation(LinearLayout.VERTICAL);
      addView(localLinearLayout1, localLayoutParams16);
      localLinearLayout1.addView(createTitleBar());

      LinearLayout.LayoutParams localLayoutParams17 = new LinearLayout.LayoutParams(-1, DensityUtil.dip2px(this.activity, 60.0F));
      localLinearLayout1.addView(localLinearLayout2, localLayoutParams17);

      LinearLayout.LayoutParams localLayoutParams18 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      localLayoutParams18.gravity = Gravity.CENTER_VERTICAL;
      localLinearLayout2.addView(localTextView1, localLayoutParams18);
      // The amount is right-aligned in the row. Landscape centres it instead.
      this.amountView.setGravity(Gravity.RIGHT);
      LinearLayout.LayoutParams localLayoutParams19 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      localLayoutParams19.gravity = Gravity.CENTER_VERTICAL;
      localLayoutParams19.weight = 1.0F;
      localLinearLayout2.addView(this.amountView, localLayoutParams19);

      LinearLayout.LayoutParams localLayoutParams20 = new LinearLayout.LayoutParams(-1, DensityUtil.dip2px(this.activity, 204.0F));
      localLayoutParams20.topMargin = DensityUtil.dip2px(this.activity, 8.0F);
      localLinearLayout1.addView(this.fastPayLayout, localLayoutParams20);

      LinearLayout.LayoutParams localLayoutParams21 = new LinearLayout.LayoutParams(-1, DensityUtil.dip2px(this.activity, 56.0F));
      localLayoutParams21.topMargin = DensityUtil.dip2px(this.activity, 8.0F);
      localLinearLayout1.addView(this.payTypeRow, localLayoutParams21);

      LinearLayout.LayoutParams localLayoutParams22 = new LinearLayout.LayoutParams(DensityUtil.dip2px(this.activity, 306.0F), DensityUtil.dip2px(this.activity, 48.0F));
      localLayoutParams22.gravity = Gravity.CENTER_HORIZONTAL;
      localLayoutParams22.topMargin = DensityUtil.dip2px(this.activity, 24.0F);
      localLinearLayout1.addView(this.payButton, localLayoutParams22);
    }

    // The loading view is added last, so it draws over every other child of this FrameLayout.
    addView(createLoadingView());
  }

  private void requestPayInfo() {
    showLoading();
    PayInitFetcher.loadInitData(this.activity, new PayInitCallback()
    {
      @Override
      public void onResult(PayInitResult result) {
        PayView.this.hideLoading();
        // Failing to load the options closes the activity after the toast.
        if (!result.isSuccess()) {
          ToastUtils.show(PayView.this.activity, result.getErrorMsg());
          PayView.this.activity.finish();
        } else {
          PayView.this.showPayInfo(result);
        }
      }
    });
  }

  /**
   * The button is disabled so a second tap cannot start another payment while this one runs.
   * showPayResult or onError enables it again. This needs a selected pay item, which showPayInfo provides.
   */
  private void doPay() {
    this.payButton.setEnabled(false);
    String str1 = this.payAmountLayout.getSelectedPayItem().getType();
    String str2 = this.payAmountLayout.getSelectedPayItem().getNum();
    
    if (this.payType.equals("zfb"))
    {
      EventTracker.onEvent(this.activity, "360sdk_wukong_alipay_click");
      new AliPayChannel().pay(this.activity, str1, str2, this.callback);
    }
    else if (this.payType.equals("weixin"))
    {
      EventTracker.onEvent(this.activity, "360sdk_wukong_wxpay_click");
      new WeixinPayChannel().pay(this.activity, str1, str2, this.callback);
    }
  }

  private void showPayTypeDialog()
  {
    PayTypeChangeView localPayTypeChangeView = new PayTypeChangeView(this.activity);
    localPayTypeChangeView.setCurrentPayType(this.payType);
    localPayTypeChangeView.setSelectChangeListener(new PayTypeChangeView.PayTypeChangeListener()
    {
      @Override
      public void onPayTypeSelected(String type) {
        PayView.this.payType = type;
        PayView.this.updatePayTypeView();
        if (PayView.this.payTypeDialog != null)
          PayView.this.payTypeDialog.dismiss();
      }
    });
    // A new dialog is created on every open. The field keeps the latest one so the selection
    // listener can dismiss it.
    this.payTypeDialog = new Dialog(this.activity);
    // It must be requested before setContentView.
    this.payTypeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    this.payTypeDialog.setContentView(localPayTypeChangeView);
    Window localWindow = this.payTypeDialog.getWindow();
    // The size is fixed at 276x170dp and applied after the content is set.
    WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
    localLayoutParams.width = DensityUtil.dip2px(this.activity, 276.0F);
    localLayoutParams.height = DensityUtil.dip2px(this.activity, 170.0F);
    localWindow.setAttributes(localLayoutParams);
    this.payTypeDialog.show();
  }

  /**
   * Keeps the icon and label in step with payType. A value other than "zfb" or "weixin" leaves the
   * row as it is.
   */
  final void updatePayTypeView() {
    if (this.payType.equals("zfb")) {
      ResourceLoader.getInstance(this.activity).setBackgroundRes((View) this.payTypeIcon, 4195196);
      this.payTypeText.setText("支付宝支付");
    } else if (this.payType.equals("weixin")) {
      ResourceLoader.getInstance(this.activity).setBackgroundRes((View) this.payTypeIcon, 4195195);
      this.payTypeText.setText("微信支付");
    }
  }

  protected View createLoadingView() {
    LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    localLayoutParams.gravity = Gravity.CENTER;
    LoadingView localLoadingView = new LoadingView(this.activity);
    localLoadingView.setLayoutParams(localLayoutParams);
    localLoadingView.setBackground(true);
    this.loadingView = localLoadingView;
    return localLoadingView;
  }

  /**
   * Runs on both check and uncheck, and always re-reads the currently selected item.
   */
  @Override
  public void onSelectChanged(PayAmountCardView view, boolean isChecked) {
    this.amount = this.payAmountLayout.getSelectedPayItem().getNum();
    this.amountView.setText(Html.fromHtml(String.format("<big><big><b><font color='#f5a623'>%1$s</font></b></big></big>&nbsp;&nbsp;<font color='#4a4a4a'>%2$s</font>", new Object[] { this.amount, "元" })));
  }

  /**
   * Maps a result to a toast and to payStatus. An empty title falls back to the failure text,
   * which is used for FAILURE, ORDER_FAILURE and ONGOING. SUCCESS always shows its fixed text.
   */
  public final void showPayResult(PayResult result, String msg, String title)
  {
    this.payButton.setEnabled(true);
    if (TextUtils.isEmpty(title)) {
      title = "充值失败";
    }
    if (PayResult.FAILURE == result) {
      ToastUtils.show(this.activity, title);
      this.payStatus = 0;
    } else if (PayResult.ORDER_FAILURE == result) {
      ToastUtils.show(this.activity, title);
      this.payStatus = 0;
    } else if (PayResult.LOCAL_SUCCESS == result) {
      launchLocalPay(msg);
      this.payStatus = 2;
    } else if (PayResult.ONGOING == result) {
      ToastUtils.show(this.activity, title);
      this.payStatus = 2;
    } else if (PayResult.SUCCESS == result) {
      ToastUtils.show(this.activity, "充值成功");
      this.payStatus = 1;
    }
  }

  public void showPayInfo(PayInitResult result)
  {
    // A null or empty option list closes the screen, because there is nothing to pay for.
    if ((result.getOptions() == null) || (result.getOptions().size() == 0)) {
      ToastUtils.show(this.activity, "充值信息获取异常，暂时不能充值");
      this.activity.finish();
      return;
    }
    this.fastPayLayout.setVisibility(View.VISIBLE);
    ArrayList localArrayList = result.getOptions();
    this.payAmountLayout.setPayList(localArrayList);
    // Selecting the first card ensures there is always a selected item for doPay and the amount
    // display.
    this.payAmountLayout.selectCard(0);
    this.payAmountLayout.invalidate();
  }

  /**
   * The overlay stays up until the checker reports back through callback.
   */
  public void launchLocalPay(String url) {
    showLoading();
    new PayStatusChecker().checkStatus(this.activity, url, this.callback);
  }

  protected void showLoading() {
    // Hiding first means a repeated call restarts the animation instead of starting it twice.
    hideLoading();
    if (this.loadingView != null) {
      this.loadingView.setVisibility(View.VISIBLE);
      this.loadingView.start();
    }
  }

  protected void hideLoading() {
    if (this.loadingView != null) {
      this.loadingView.stop();
      this.loadingView.setVisibility(View.GONE);
    }
  }

  /**
   * Always sets RESULT_OK (-1), so the caller must read "pay_status" to learn the outcome. This
   * does not finish the activity.
   */
  public void finishWithResult() {
    Intent localIntent = new Intent();
    localIntent.putExtra("pay_status", this.payStatus);
    this.activity.setResult(-1, localIntent);
  }

  @Override
  public void onClick(View view) {
    if (view == this.payButton) {
      // The payment starts only if PermissionChecker.check passes. Otherwise the tap does nothing.
      if (PermissionChecker.check((Context) this.activity))
        doPay();
    }
    else if (view == this.payTypeRow)
      showPayTypeDialog();
    else if (view == this.backButton)
      this.activity.finish();
  }
}
