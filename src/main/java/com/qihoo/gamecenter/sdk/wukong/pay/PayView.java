/*
 * Builds the recharge screen in code and carries one payment through it. Construction lays out the
 * title bar, amount, quick-amount cards, pay-type row and pay button for the current orientation.
 * It adds a loading overlay on top and then fetches the recharge options; a failed fetch or an
 * empty option list closes the activity. Tapping pay sends the selected item to the channel that
 * matches payType, and results come back through callback. showPayResult records payStatus, which
 * finishWithResult returns to the caller.
 */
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

public class PayView extends FrameLayout
  implements View.OnClickListener, PayAmountCardView.OnSelectChangedListener
{
  /**
   * Shows the selected amount as HTML; initViews sets it and onSelectChanged rewrites it.
   */
  private TextView amountView;
  /**
   * Stays hidden until showPayInfo receives a non-empty option list.
   */
  private LinearLayout fastPayLayout;
  private PayAmountLayout payAmountLayout;
  private LinearLayout payTypeRow;
  private TextView payButton;
  private ImageView payTypeIcon;
  private TextView payTypeText;
  private RelativeLayout backButton;
  /**
   * Set by showPayTypeDialog and dismissed by its selection listener.
   */
  Dialog payTypeDialog;
  Activity activity;
  /**
   * Amount of the selected card; empty until the first selection.
   */
  private String amount = "";
  /**
   * doPay and updatePayTypeView act only on "zfb" or "weixin"; any other value makes both do
   * nothing.
   */
  String payType;
  /**
   * Read once at construction; initViews uses it to pick between the two layouts.
   */
  private int orientation;
  /**
   * Set by createLoadingView at the end of initViews; showLoading and hideLoading do nothing while
   * it is null.
   */
  private LoadingView loadingView = null;
  /**
   * 0 before any result or after a failure, 2 while the outcome is pending (LOCAL_SUCCESS or
   * ONGOING), 1 after success; finishWithResult returns it as "pay_status".
   */
  private int payStatus = 0;

  /**
   * Shared by both pay channels and PayStatusChecker; every path hides the overlay, and onError
   * re-enables the pay button so the user can try again.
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
      // showPayResult also re-enables the pay button that doPay disabled.
      PayView.this.showPayResult(result, msg, title);
    }

    @Override
    public void onError(boolean backEnable, String message)
    {
      PayView.this.hideLoading();
      PayView.this.payButton.setEnabled(true);
    }
  };

  /**
   * Starts with pay type "zfb", which matches the icon and label that initViews sets up.
   */
  public PayView(Activity activity)
  {
    super(activity);
    this.activity = activity;
    this.payType = "zfb";
    setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    setBackgroundColor(-855310);
    this.orientation = getResources().getConfiguration().orientation;
  }
  /**
   * The views are built before the fetch because requestPayInfo shows loadingView, which initViews
   * creates.
   */
  public PayView(Activity activity, boolean landscape) {
    this(activity); initViews();
    requestPayInfo();
  }
  /**
   * Builds the 48dp title bar with the back button on the left and the centred title.
   */
  private View createTitleBar() {
    RelativeLayout.LayoutParams titleBarParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this.activity, 48.0F));
    RelativeLayout titleBar = new RelativeLayout(this.activity);
    titleBar.setBackgroundColor(-1626063);
    titleBar.setLayoutParams(titleBarParams);
    RelativeLayout.LayoutParams backButtonParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(this.activity, 42.0F), ViewGroup.LayoutParams.MATCH_PARENT);
    backButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
    // The back button is the full 42dp-wide strip rather than just the icon, so the whole strip
    // takes the tap; onClick identifies it through this field.
    this.backButton = new RelativeLayout(this.activity);
    this.backButton.setLayoutParams(backButtonParams);
    titleBar.addView(this.backButton);

    RelativeLayout.LayoutParams backIconParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    backIconParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
    ImageView backIcon = new ImageView(this.activity);
    backIcon.setLayoutParams(backIconParams);
    backIcon.setScaleType(ImageView.ScaleType.FIT_XY);
    ResourceLoader.getInstance(this.activity).setBackgroundRes(backIcon, 4195227);
    backIcon.setContentDescription("返回");
    this.backButton.addView(backIcon);
    this.backButton.setOnClickListener(this);

    TextView titleText = new TextView(this.activity);
    titleText.setText("充值");
    titleText.setTextColor(-1);
    titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0F);
    titleText.setGravity(Gravity.CENTER);
    RelativeLayout.LayoutParams titleTextParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    titleTextParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
    titleBar.addView(titleText, titleTextParams);

    return titleBar;
  }

  /**
   * Creates every child view once, then attaches them in one of two arrangements. Each view object
   * goes into exactly one parent in either branch. The loading overlay is added last.
   */
  private void initViews()
  {
    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    LinearLayout rootLayout = new LinearLayout(this.activity);
    rootLayout.setBackgroundColor(-855310);
    LinearLayout amountRow = new LinearLayout(this.activity);
    amountRow.setBackgroundColor(-1);
    amountRow.setOrientation(LinearLayout.HORIZONTAL);
    int padding = DensityUtil.dip2px(this.activity, 16.0F);
    amountRow.setPadding(padding, 0, padding, 0);
    TextView amountLabel = new TextView(this.activity);
    amountLabel.setText("支付金额");
    amountLabel.setTextColor(-11908534);
    amountLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
    this.amountView = new TextView(this.activity);
    // Shows 0 until a card is selected; it uses the same format string as onSelectChanged, so the
    // two must change together.
    this.amountView.setText(Html.fromHtml(String.format("<big><big><b><font color='#f5a623'>%1$s</font></b></big></big>&nbsp;&nbsp;<font color='#4a4a4a'>%2$s</font>", new Object[] { "0", "元" })));
    this.amountView.setTextColor(-678365);
    this.amountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);

    this.fastPayLayout = new LinearLayout(this.activity);
    this.fastPayLayout.setVisibility(View.GONE);
    this.fastPayLayout.setBackgroundColor(-1);
    this.fastPayLayout.setOrientation(LinearLayout.VERTICAL);
    this.fastPayLayout.setPadding(padding, 0, padding, padding);
    TextView fastPayTitle = new TextView(this.activity);
    fastPayTitle.setText("快速充值");
    fastPayTitle.setTextColor(-11908534);
    fastPayTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
    fastPayTitle.setPadding(0, DensityUtil.dip2px(this.activity, 12.0F), 0, DensityUtil.dip2px(this.activity, 10.0F));
    LinearLayout.LayoutParams fastPayTitleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    this.fastPayLayout.addView(fastPayTitle, fastPayTitleParams);

    this.payAmountLayout = new PayAmountLayout(this.activity);
    this.payAmountLayout.setOnSelectChangedListener(this);
    LinearLayout.LayoutParams payAmountParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    this.fastPayLayout.addView(this.payAmountLayout, payAmountParams);

    this.payTypeRow = new LinearLayout(this.activity);
    this.payTypeRow.setBackgroundColor(-1);
    this.payTypeRow.setOrientation(LinearLayout.HORIZONTAL);
    this.payTypeRow.setPadding(padding, 0, padding, 0);
    // A tap anywhere on the row opens the pay-type dialog through onClick.
    this.payTypeRow.setOnClickListener(this);
    this.payTypeIcon = new ImageView(this.activity);
    ResourceLoader.getInstance(this.activity).setBackgroundRes(this.payTypeIcon, 4195196);
    LinearLayout.LayoutParams payTypeIconParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(this.activity, 36.0F), DensityUtil.dip2px(this.activity, 36.0F));
    payTypeIconParams.gravity = Gravity.CENTER_VERTICAL;
    this.payTypeRow.addView(this.payTypeIcon, payTypeIconParams);

    this.payTypeText = new TextView(this.activity);
    this.payTypeText.setText("支付宝支付");
    this.payTypeText.setTextColor(-11908534);
    this.payTypeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
    this.payTypeText.setGravity(Gravity.LEFT);
    LinearLayout.LayoutParams payTypeTextParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    payTypeTextParams.gravity = Gravity.CENTER_VERTICAL;
    payTypeTextParams.leftMargin = DensityUtil.dip2px(this.activity, 8.0F);
    payTypeTextParams.weight = 1.0F;
    this.payTypeRow.addView(this.payTypeText, payTypeTextParams);

    ImageView trailingIcon = new ImageView(this.activity);
    ResourceLoader.getInstance(this.activity).setBackgroundRes(trailingIcon, 4195226);
    LinearLayout.LayoutParams trailingIconParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    trailingIconParams.gravity = Gravity.CENTER_VERTICAL;
    this.payTypeRow.addView(trailingIcon, trailingIconParams);

    this.payButton = new TextView(this.activity);
    this.payButton.setText("立即支付");
    this.payButton.setTextColor(-1);
    this.payButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
    this.payButton.setGravity(Gravity.CENTER);
    ResourceLoader.getInstance(this.activity).setBackgroundRes(this.payButton, 12583774);
    // onClick identifies this view by reference to start doPay.
    this.payButton.setOnClickListener(this);

    // In landscape the options and pay type go in a left column, and the amount and pay button go
    // in a right column.
    if (this.orientation == Configuration.ORIENTATION_LANDSCAPE) {
      LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      rootLayout.setOrientation(LinearLayout.VERTICAL);
      addView(rootLayout, rootParams);

      LinearLayout.LayoutParams titleBarParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this.activity, 48.0F));
      rootLayout.addView(createTitleBar(), titleBarParams);

      LinearLayout columnsLayout = new LinearLayout(this.activity);
      LinearLayout.LayoutParams columnsParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      columnsLayout.setOrientation(LinearLayout.HORIZONTAL);
      rootLayout.addView(columnsLayout, columnsParams);

      LinearLayout leftColumn = new LinearLayout(this.activity);
      leftColumn.setOrientation(LinearLayout.VERTICAL);
      LinearLayout.LayoutParams leftColumnParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      // Both columns are MATCH_PARENT wide, so LinearLayout splits the overflow by weight, and the
      // larger weight gets the smaller share. For width W, the left column gets about 1.3/2.3
      // (57%) and the right column about 1/2.3 (43%), minus the 2dp margin.
      leftColumnParams.weight = 1.0F;
      columnsLayout.addView(leftColumn, leftColumnParams);

      LinearLayout.LayoutParams fastPayParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      fastPayParams.gravity = Gravity.CENTER_VERTICAL;
      fastPayParams.weight = 1.0F;
      this.fastPayLayout.setGravity(Gravity.CENTER_VERTICAL);
      // Both children are MATCH_PARENT high, so the same inverse split applies. For height H,
      // fastPayLayout gets about 2.9/3.9 (74%) and payTypeRow about 1/3.9 (26%).
      leftColumn.addView(this.fastPayLayout, fastPayParams);

      LinearLayout.LayoutParams payTypeRowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      payTypeRowParams.weight = 2.9F;
      payTypeRowParams.topMargin = DensityUtil.dip2px(this.activity, 2.0F);
      leftColumn.addView(this.payTypeRow, payTypeRowParams);

      LinearLayout rightColumn = new LinearLayout(this.activity);
      rightColumn.setOrientation(LinearLayout.VERTICAL);
      rightColumn.setBackgroundColor(-1);
      rightColumn.setPadding(DensityUtil.dip2px(this.activity, 18.0F), DensityUtil.dip2px(this.activity, 14.0F), DensityUtil.dip2px(this.activity, 18.0F), DensityUtil.dip2px(this.activity, 14.0F));
      LinearLayout.LayoutParams rightColumnParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      rightColumnParams.weight = 1.3F;
      rightColumnParams.leftMargin = DensityUtil.dip2px(this.activity, 2.0F);
      columnsLayout.addView(rightColumn, rightColumnParams);

      LinearLayout.LayoutParams amountLabelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      amountLabelParams.gravity = Gravity.CENTER_VERTICAL;
      rightColumn.addView(amountLabel, amountLabelParams);

      LinearLayout.LayoutParams amountViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      amountViewParams.gravity = Gravity.CENTER_HORIZONTAL;
      // The fixed top margins space the label, amount and button down the right column.
      amountViewParams.topMargin = DensityUtil.dip2px(this.activity, 42.0F);
      this.amountView.setGravity(Gravity.CENTER_HORIZONTAL);
      rightColumn.addView(this.amountView, amountViewParams);

      LinearLayout.LayoutParams payButtonParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(this.activity, 180.0F), DensityUtil.dip2px(this.activity, 48.0F));
      payButtonParams.gravity = Gravity.CENTER_HORIZONTAL;
      payButtonParams.topMargin = DensityUtil.dip2px(this.activity, 63.0F);
      rightColumn.addView(this.payButton, payButtonParams);
    } else {
      LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      rootLayout.setOrientation(LinearLayout.VERTICAL);
      addView(rootLayout, rootParams);
      // No params are passed here, so the title bar keeps the MATCH_PARENT by 48dp size set in
      // createTitleBar; landscape passes the same size explicitly.
      rootLayout.addView(createTitleBar());

      LinearLayout.LayoutParams amountRowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this.activity, 60.0F));
      rootLayout.addView(amountRow, amountRowParams);

      LinearLayout.LayoutParams amountLabelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      amountLabelParams.gravity = Gravity.CENTER_VERTICAL;
      amountRow.addView(amountLabel, amountLabelParams);
      // The amount is right-aligned in the row. Landscape centres it instead.
      this.amountView.setGravity(Gravity.RIGHT);
      LinearLayout.LayoutParams amountViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      amountViewParams.gravity = Gravity.CENTER_VERTICAL;
      amountViewParams.weight = 1.0F;
      amountRow.addView(this.amountView, amountViewParams);

      // The fixed 204dp height gives the card grid a set area in portrait, instead of the weighted
      // share used in landscape.
      LinearLayout.LayoutParams fastPayParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this.activity, 204.0F));
      fastPayParams.topMargin = DensityUtil.dip2px(this.activity, 8.0F);
      rootLayout.addView(this.fastPayLayout, fastPayParams);

      LinearLayout.LayoutParams payTypeRowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this.activity, 56.0F));
      payTypeRowParams.topMargin = DensityUtil.dip2px(this.activity, 8.0F);
      rootLayout.addView(this.payTypeRow, payTypeRowParams);

      LinearLayout.LayoutParams payButtonParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(this.activity, 306.0F), DensityUtil.dip2px(this.activity, 48.0F));
      payButtonParams.gravity = Gravity.CENTER_HORIZONTAL;
      payButtonParams.topMargin = DensityUtil.dip2px(this.activity, 24.0F);
      rootLayout.addView(this.payButton, payButtonParams);
    }

    // Added last to this FrameLayout so the full-size overlay draws above, and covers, the whole
    // screen while visible.
    addView(createLoadingView());
  }

  /**
   * Shows the overlay during the fetch. The callback hides it, then either shows the error toast
   * and closes the screen or fills in the options.
   */
  private void requestPayInfo() {
    showLoading();
    PayInitFetcher.loadInitData(this.activity, new PayInitCallback()
    {
      @Override
      public void onResult(PayInitResult result) {
        PayView.this.hideLoading();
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
    String itemType = this.payAmountLayout.getSelectedPayItem().getType();
    String itemAmount = this.payAmountLayout.getSelectedPayItem().getNum();
    
    // Logs a click event for the chosen type, then starts AliPayChannel for "zfb" or
    // WeixinPayChannel for "weixin"; both report back through callback.
    if (this.payType.equals("zfb"))
    {
      EventTracker.onEvent(this.activity, "360sdk_wukong_alipay_click");
      new AliPayChannel().pay(this.activity, itemType, itemAmount, this.callback);
    }
    else if (this.payType.equals("weixin"))
    {
      EventTracker.onEvent(this.activity, "360sdk_wukong_wxpay_click");
      new WeixinPayChannel().pay(this.activity, itemType, itemAmount, this.callback);
    }
  }

  /**
   * Opens a 276 by 170 dp dialog seeded with the current payType. Picking a type updates the field
   * and the row, then closes the dialog. Each call creates a new Dialog and overwrites
   * payTypeDialog.
   */
  private void showPayTypeDialog()
  {
    PayTypeChangeView payTypeChangeView = new PayTypeChangeView(this.activity);
    payTypeChangeView.setCurrentPayType(this.payType);
    payTypeChangeView.setSelectChangeListener(new PayTypeChangeView.PayTypeChangeListener()
    {
      @Override
      public void onPayTypeSelected(String type) {
        PayView.this.payType = type;
        PayView.this.updatePayTypeView();
        if (PayView.this.payTypeDialog != null)
          PayView.this.payTypeDialog.dismiss();
      }
    });
    this.payTypeDialog = new Dialog(this.activity);
    // It must be requested before setContentView.
    this.payTypeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    this.payTypeDialog.setContentView(payTypeChangeView);
    Window dialogWindow = this.payTypeDialog.getWindow();
    WindowManager.LayoutParams windowParams = dialogWindow.getAttributes();
    windowParams.width = DensityUtil.dip2px(this.activity, 276.0F);
    windowParams.height = DensityUtil.dip2px(this.activity, 170.0F);
    dialogWindow.setAttributes(windowParams);
    this.payTypeDialog.show();
  }

  /**
   * Keeps the row's icon and label in step with payType; any other value leaves the row as it was.
   */
  final void updatePayTypeView() {
    if (this.payType.equals("zfb")) {
      ResourceLoader.getInstance(this.activity).setBackgroundRes(this.payTypeIcon, 4195196);
      this.payTypeText.setText("支付宝支付");
    } else if (this.payType.equals("weixin")) {
      ResourceLoader.getInstance(this.activity).setBackgroundRes(this.payTypeIcon, 4195195);
      this.payTypeText.setText("微信支付");
    }
  }

  /**
   * The returned overlay is also stored in loadingView, which showLoading and hideLoading drive.
   */
  protected View createLoadingView() {
    LinearLayout.LayoutParams loadingParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    loadingParams.gravity = Gravity.CENTER;
    LoadingView loadingOverlay = new LoadingView(this.activity);
    loadingOverlay.setLayoutParams(loadingParams);
    loadingOverlay.setBackground(true);
    this.loadingView = loadingOverlay;
    return loadingOverlay;
  }

  /**
   * Ignores both arguments and rereads the selection from payAmountLayout. For example, a card
   * whose getNum is "30" shows 30 in large bold text followed by 元.
   */
  @Override
  public void onSelectChanged(PayAmountCardView view, boolean isChecked) {
    this.amount = this.payAmountLayout.getSelectedPayItem().getNum();
    this.amountView.setText(Html.fromHtml(String.format("<big><big><b><font color='#f5a623'>%1$s</font></b></big></big>&nbsp;&nbsp;<font color='#4a4a4a'>%2$s</font>", new Object[] { this.amount, "元" })));
  }

  /**
   * Re-enables the pay button for every result and replaces an empty or null title with the
   * failure text. FAILURE, ORDER_FAILURE and ONGOING toast the title; SUCCESS toasts a fixed
   * success text. Each of these sets the matching payStatus.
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
      // For LOCAL_SUCCESS, msg is the URL that PayStatusChecker checks; its outcome comes back
      // here through callback.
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
    // Null or empty options leave nothing to pay for, so the screen closes with a toast.
    if ((result.getOptions() == null) || (result.getOptions().size() == 0)) {
      ToastUtils.show(this.activity, "充值信息获取异常，暂时不能充值");
      this.activity.finish();
      return;
    }
    this.fastPayLayout.setVisibility(View.VISIBLE);
    ArrayList options = result.getOptions();
    this.payAmountLayout.setPayList(options);
    // Selects the first card so that a pay item is selected before doPay runs.
    this.payAmountLayout.selectCard(0);
    this.payAmountLayout.invalidate();
  }

  public void launchLocalPay(String url) {
    showLoading();
    // Shows the overlay again because the callback hid it just before showPayResult called this
    // method.
    new PayStatusChecker().checkStatus(this.activity, url, this.callback);
  }

  protected void showLoading() {
    // Stops any running animation first, so a repeated call restarts the overlay rather than
    // starting it twice.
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
   * Called from PayActivityControl.onDestroyControl; result code -1 is Activity.RESULT_OK, and
   * payStatus is sent in the "pay_status" extra.
   */
  public void finishWithResult() {
    Intent resultIntent = new Intent();
    resultIntent.putExtra("pay_status", this.payStatus);
    this.activity.setResult(-1, resultIntent);
  }

  @Override
  public void onClick(View view) {
    // The pay button, pay-type row and back button share this listener and are told apart by
    // reference; paying goes ahead only if PermissionChecker.check returns true.
    if (view == this.payButton) {
      if (PermissionChecker.check((Context) this.activity))
        doPay();
    }
    else if (view == this.payTypeRow)
      showPayTypeDialog();
    else if (view == this.backButton)
      this.activity.finish();
  }
}
