/*
 * Singleton payment channel driving the whole flow. init stores the activity, app id and session
 * key and takes the PayChannelManager as orderStore, so it must run before anything reads the
 * store. startSession then records payMode and calls beginSession, whose reply SessionCallback
 * uses to fill the store before calling retryPay. retryPay builds an OrderBean for the pay type
 * whose id equals payMode and passes it through pay and startPay to a plugin loaded by
 * PluginLoader. Results return through PayCallback and QueryCallback, which post to the static
 * handler that reports to payCallback.
 */
package com.fentenix.c.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.fentenix.DeviceInfo;
import com.fentenix.interfaces.PayChannel;
import com.fentenix.interfaces.account.AccountManager;
import com.fentenix.interfaces.activity.ActivityStack;
import com.fentenix.interfaces.callback.EventListener;
import com.fentenix.interfaces.callback.PayResultListener;
import com.fentenix.interfaces.callback.RequestListener;
import com.fentenix.interfaces.data.ChannelRegistry;
import com.fentenix.interfaces.data.ConfigManager;
import com.fentenix.interfaces.data.OrderBean;
import com.fentenix.interfaces.data.channel.PayChannelManager;
import com.fentenix.interfaces.net.HttpClient2;
import com.fentenix.interfaces.net.protocol.model.AccountInfo;
import com.fentenix.interfaces.net.protocol.model.ChannelOption;
import com.fentenix.interfaces.net.protocol.model.OrderInfo;
import com.fentenix.interfaces.net.protocol.model.PayType;
import com.fentenix.interfaces.request.CfgOrderReq;
import com.fentenix.interfaces.response.PayOrderDetailResponse;
import com.fentenix.interfaces.query.QueryRequest;
import com.fentenix.util.Logger;

import java.util.List;

public class PayManager implements PayChannel {

    /**
     * Activity from the last init or startPay call; every dialog, toast and query here uses it.
     */
    static Activity activity;
    /**
     * Caller-supplied listener for the final result; each reporting path sets it to null
     * afterwards, so it must be set again before another payment.
     */
    public static PayResultListener payCallback;

    static Handler handler = new PayHandler();
    private static PayManager instance;
    static final String TAG = PayManager.class.getSimpleName();
    /**
     * Set by QueryCallback.report and read by PayHandler for message 10094.
     */
    String orderId;
    /**
     * Negative values show progress and error dialogs directly; non-negative values must equal the
     * id of an offered pay type.
     */
    int payMode;
    /**
     * Reset to false by payWithRetry; while true, callbacks leave retryState alone and skip some
     * queries.
     */
    boolean isSilent;

    private RequestListener payListener;
    private PayChannel channel;
    private PluginLoader channelFactory;
    private ProgressDialog progressDialog;

    private PayManager() {
        this.channelFactory = PluginLoader.getInstance();
    }

    /**
     * Lazily creates the single instance; synchronized so concurrent first calls share one object.
     */
    public static synchronized PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    // Shows a blocking dialog only for the result codes listed below.
    static void showErrorDialog(int code, String msg) {
        switch (code) {
            case 101:
            case 123:
            case 320:
            case 321:
            case 330:
            case 331:
            case 332:
            case 333:
            case 334:
            case 335:
            case 336:
            case 340:
            case 341:
            case 342:
            case 343:
            case 344:
            case 6250:
            case 6251:
            case 6252:
            case 6253:
            case 6254:
            case 6255:
            case 6420:
            case 6421:
            case -1010:
            case 338:
            case 339:
            case 6410:
            case 6411:
            case 6900:
            case 6903:
            case 9876:
                // The button's ExitClickListener closes the dialog and may release shared state.
                new AlertDialog.Builder(activity).setTitle("").setMessage(msg)
                        .setPositiveButton("", new ExitClickListener()).show();
                break;
            default:
                break;
        }
    }

    static void showToastIn(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * setCancelable(false) keeps the back key from closing it, so the result reaches payCallback
     * only through the button's PayFailClickListener.
     */
    static void showFailDialog(PayManager payManager, int code, String msg) {
        new AlertDialog.Builder(activity).setMessage(msg).setTitle("").setCancelable(false)
                .setPositiveButton("", new PayFailClickListener(payManager, code, msg)).show();
    }

    /**
     * Copies account and order details from a query response into orderStore, skipping whichever
     * part is null.
     */
    static void updateOrderInfo(PayManager payManager, PayOrderDetailResponse orderDetail) {
        AccountInfo accountInfo = orderDetail.getAccountInfo();
        OrderInfo orderInfo = orderDetail.getOrderInfo();
        if (accountInfo != null) {
            payManager.orderStore.setOrderInfo(accountInfo);
        }
        if (orderInfo != null) {
            payManager.orderStore.setPayChannelInfo(orderInfo);
            payManager.orderStore.setPayInfo(orderInfo);
        }
    }

    @Override
    public void startPay(OrderBean orderBean, RequestListener payListener,
            Activity activity) {

        Logger.info("---this is start pay---");
        // Records the order and activity before dispatch; a null listener is replaced by a
        // PayCallback bound to this manager.
        PayManager.this.currentOrder = orderBean;
        PayManager.activity = activity;
        if (payListener == null) {
            this.payListener = new PayCallback(this);
        } else {
            this.payListener = payListener;
        }

        // Both branches dispatch the same way; only a non-positive payMode also sets ready.
        if (payMode > 0) {
            dispatchOrder(orderBean, this.payListener, PayManager.activity);
        } else {
            dispatchOrder(orderBean, this.payListener, PayManager.activity);
            this.ready = true;
        }

    }

    /**
     * payMode must be stored first, because beginSession and SessionCallback both read it.
     */
    public void startSession(int payMode) {
        this.payMode = payMode;
        AccountManager.getInstance().loadAccounts(activity);
        // Uses the session key stored by init.
        beginSession(sessionKey);
    }

    public void beginSession(String sessionKey) {

        Logger.debug("---this is BegSession---");
        if (payMode < 0) {
            this.showProgress(activity, "", "示例收银台加载中...");
        } else {
            this
                    .showProgress(
                            activity,
                            "",
                            ""
                                    + ((payMode == 4) ? ""
                                            : (payMode == 30 ? "" : (payMode == 403 ? "" : ""))) + "...");
        }
        // The request carries the session key and app version; SessionCallback handles the reply.
        String appVer = ConfigManager.getInstance().getVersion();
        CfgOrderReq req = new CfgOrderReq(sessionKey, appVer);
        HttpClient2.getInstance().requestBeg(req, new SessionCallback(this));
    }

    /**
     * A fresh QueryRequest is made for each query and given the current payMode; the progress
     * shown here is hidden by QueryCallback.
     */
    public void queryPayment(boolean isSilent, String orderId, int bankId,
            EventListener queryResultEventListener) {

        this.showProgress(activity, "", "");
        QueryRequest queryRequest = new QueryRequest(activity);
        queryRequest.setPayMode(payMode);
        queryRequest.query(isSilent, orderId, bankId, queryResultEventListener);
    }

    public int getPayMode() {
        return payMode;
    }

    /**
     * Starts a payment for each offered pay type whose id equals payMode, so no match starts
     * nothing and duplicate ids start several payments.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void retryPay(int payChannel) {

        Activity _activity = activity;
        List _list = PayManager.this.getProducts();
        for (PayType reqType : (List<PayType>) _list) {
            if (PayManager.this.getPayMode() == reqType.id) {
                Logger.debug("PayHubTransActivity");
                PayManager.this.pay(PayManager.this.createOrder(reqType), _activity);
            }

        }
    }

    /**
     * Passes on the retry flag left by the last failed attempt.
     */
    public void pay(OrderBean orderBean, Activity activity) {
        payWithRetry(orderBean, activity, retryState);
    }

    public void payWithRetry(OrderBean orderBean, Activity activity, int retryPay) {

        // Every payment started here is non-silent and uses the PayCallback default, since
        // startPay receives a null listener.
        isSilent = false;
        retryState = retryPay;
        orderBean.setIgnoreLast(retryState);
        this.startPay(orderBean, null, activity);
    }

    /**
     * Creates a new non-cancelable dialog on each call and keeps the newest in progressDialog.
     */
    public void showProgress(Activity activity, String title, String msg) {

        Logger.info("---this is show prograss---");
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void hideProgress() {

        Logger.info("---this is dismiss prograss---");
        // isIdle becomes true even when no dialog was showing.
        if ((progressDialog != null) && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        isIdle = true;
        Logger.debug("---show:" + isIdle);
    }

    private void dispatchOrder(OrderBean order, RequestListener payListener,
            Activity activity) {

        // The channel label is the progress text, shown only for a negative payMode.
        String productDesc = "" + order.getPayChannel().label;

        if (payMode < 0) {
            this.showProgress(activity, "", productDesc);
        }

        // The plugin is loaded by the order's channel name and entry; when none loads, 10091 with
        // arg1 20001 is posted and PayHandler shows a toast and drops the listener.
        channel = channelFactory.loadPlugin(order.getPayChannelName(),
                order.getPayChannelEntry());
        if (channel != null) {
            channel.startPay(order, payListener, activity);

        } else {
            Message msg = MessageBuilder.createMessage(10091,
                    "", 20001, -1, "");
            handler.sendMessage(msg);
            hideProgress();
        }
    }

    /**
     * Set by startPay and createOrder; QueryCallback saves its pay channel after a query.
     */
    OrderBean currentOrder;

    public void init(Activity activity, String appId, String sessionKey) {

        PayManager.activity = activity;
        DeviceInfo.getInstance().setContext(activity);
        this.appId = appId;
        this.sessionKey = sessionKey;
        orderStore = PayChannelManager.getInstance();
    }

    PayChannelManager orderStore;
    private String transactionId = "";
    private boolean ready = true;
    private String sessionKey = "";
    private String appId = "";

    /**
     * Filled by PayCallback.onProgress with the pending order id and its pay type.
     */
    String prevOrderId = "";
    PayType lastProduct;
    /**
     * Set to 1 by callbacks after most failures and to 0 in some -1010 and -1 cases; payWithRetry
     * copies it into the order's ignoreLast.
     */
    int retryState;

    /**
     * Set true by hideProgress.
     */
    public static boolean isIdle = true;

    static protected void showToast(String str) {
        if (TextUtils.isEmpty(str)) {
            str = "";
        }
        Toast toast = Toast.makeText(activity, str, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Resets the shared activity stack, accounts, channel registry and pay channel store;
     * ExitClickListener calls it when no order number is stored.
     */
    public static void releaseResources() {
        ActivityStack.getInstance().clear();
        AccountManager.getInstance().reset();
        ChannelRegistry.reset();
        PayChannelManager.resetInstance();
    }


    public OrderBean createOrder(PayType product) {

        // Selecting the type first makes the later getProduct() calls in this method return it.
        orderStore.setSelectedPayType(product);

        OrderBean order = new OrderBean();
        order.setPayChannel(product);
        // The selected ratio fills both the original price and the minimum amount.
        order.setOriginalPrice(Integer.valueOf(getOrderType()));
        order.setFeeId(getAccountInfo().feeId);
        order.setMinPayFee(getProduct().minPayFee);
        order.setChargeType(getProduct().chargeType);
        order.setDiscount(getProduct().discount);
        order.setIfSplit(getProduct().ifSplit);
        order.setMinAmount(getOrderType());
        order.setCharged(isAutoPay());
        order.setTimestamp(getTimestamp());
        order.setPayInfoBean(getPayInfo());

        order.setPayParam(PayChannelManager.getInstance().getPayInfoId());
        order.setRechrRate(getProduct().rechrRate);
        order.setHasDiscount(false);
        currentOrder = order;

        return order;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    /**
     * Returns the same selected channel as getAccountInfo.
     */
    public ChannelOption getPayInfo() {
        return orderStore.getSelectedChannel();
    }

    public List getProducts() {
        return orderStore.getAvailableTypes();
    }

    public boolean isNoRetry() {
        return this.isSilent;
    }

    public boolean isAutoPay() {
        return orderStore.isDirty();
    }

    public ChannelOption getAccountInfo() {
        return orderStore.getSelectedChannel();
    }

    public PayType getProduct() {
        return orderStore.getSelectedPayType();
    }

    public long getTimestamp() {
        return orderStore.getSelectedId();
    }

    public String getOrderNumber() {
        return orderStore.getOrderMessage();
    }

    public int getOrderType() {
        return orderStore.getRatioOfSelected();
    }

    public String getOrderId() {
        return orderId;
    }
}
