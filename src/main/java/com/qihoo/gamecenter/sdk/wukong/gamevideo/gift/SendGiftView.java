/*
 * A RelativeLayout that shows the gift picker: a balance bar and a GiftPanelView in mode 0, or a
 * GiftScrollView in mode 1, with loading and reload views laid over them. The constructors
 * initialize RechargeHelper and GiftDataManager. setupMode must run before showGiftPanel so the
 * child views exist. showGiftPanel shows the loading state and registers with GiftDataManager,
 * which later calls showGifts or showLoadFailure on the main thread. It also registers with
 * RechargeHelper; setBalances stores the balances, and deductCoins or deductPeach lower them
 * locally and pass them back through RechargeHelper.updateBalance.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.gift;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qihoo.gamecenter.sdk.common.util.DensityUtil;
import com.qihoo.gamecenter.sdk.wukong.gamechannel.LoadingView;
import com.qihoo.gamecenter.sdk.wukong.gamechannel.ReloadView;
import com.qihoo.gamecenter.sdk.wukong.gamechannel.RetryListener;
import com.qihoo.gamecenter.sdk.wukong.gamevideo.gift.subview.GiftPanelView;
import com.qihoo.gamecenter.sdk.wukong.gamevideo.gift.subview.GiftScrollView;
import com.qihoo.gamecenter.sdk.wukong.gamevideo.gift.subview.MoneyAndRechangeView;

import java.util.List;

public class SendGiftView extends RelativeLayout {

	/**
	 * Local copy of the balances; both stay 0 until setBalances or a deduction changes them.
	 */
	private int peachNum = 0;
	private int coinNum = 0;
	String userId = "";
	String roomId = "";
	// 0: panel layout, 1: scroll layout
	int mode = 0;
	private MoneyAndRechangeView moneyView;
	private GiftScrollView scrollView;
	private GiftPanelView giftPanel;
	private int giftIconSize = 0;
	/**
	 * Set to this in setupMode and passed to the gift list in showGifts; it is null until
	 * setupMode runs.
	 */
	private SendGiftView owner;

	public SendGiftView(Context context) {
		super(context);
		RechargeHelper.init(context);
		GiftDataManager.initialize(context);
	}

	public SendGiftView(Context context, AttributeSet attrs) {
		super(context, attrs);
		RechargeHelper.init(context);
		GiftDataManager.initialize(context);
	}

	/**
	 * The context argument is not used; registering also requests a delayed gift fetch.
	 */
	private void registerView(Context context) {
		GiftDataManager.registerView(this);

	}
	
	/**
	 * Only forwards when moneyView exists, which requires setupMode with mode 0 or 1.
	 */
	private void updateCoins(int coins, int peach) {
	    if (moneyView != null) {
	    	RechargeHelper.updateBalance(this, coins, peach);
	    }
	}
	
	private void loadGifts(Context context) {
		RechargeHelper.register(this);
	}
	
	private LoadingView loadingView = null;
	private LinearLayout container;

	/**
	 * Returns null when there is no context; white text is used only in panel mode.
	 */
	protected View createLoadingView() {
		if (getContext() == null) {
			return null;
		}

		LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		loadingView = new LoadingView(getContext());
		loadingView.setLayoutParams(p);
		if (mode == 0) {
			loadingView.setTextColor(Color.WHITE);
		}
		return loadingView;
	}

	public void setBalances(int peachNum, int coinNum) {
		this.coinNum = coinNum;
		this.peachNum = peachNum;
		Log.e("aaa", "mCoinNum3===" + this.coinNum);
		if (moneyView != null) {
			moneyView.setBalance(coinNum, peachNum);
		}
	}

	/**
	 * A mode other than 0 or 1 leaves container empty and moneyView null, so later balance updates
	 * and deductions do nothing. Each call adds another full set of children.
	 */
	public void setupMode(int mode, Context context) {
		owner = this;
		container = new LinearLayout(context);
		LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		container.setLayoutParams(p);
		container.setOrientation(LinearLayout.VERTICAL);
		this.mode = mode;
		//得到数据后显示
		if (mode == 0) {
			
			moneyView = new MoneyAndRechangeView(context, mode, this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 35));
			moneyView.setLayoutParams(lp);
			container.addView(moneyView);
			
			
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					DensityUtil.dip2px(context, 1));
			ImageView divider = new ImageView(context);
			divider.setLayoutParams(lp1);
			// Semi-transparent white: alpha 0x4C out of 0xFF.
			divider.setBackgroundColor(0x4CFFFFFF);
			container.addView(divider);

			giftPanel = new GiftPanelView(context);
			container.addView(giftPanel);
		} else if (mode == 1) {
			// This LayoutParams object is shared by both dividers in this mode.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					DensityUtil.dip2px(getContext(), 1));
			
			ImageView divider = new ImageView(context);
			divider.setLayoutParams(lp);
			divider.setBackgroundColor(0xffeeeeee);
			container.addView(divider);

			moneyView = new MoneyAndRechangeView(context, mode, this);
			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 35));	
			moneyView.setLayoutParams(lp2);
			container.addView(moneyView);

			ImageView divider2 = new ImageView(context);
			divider2.setLayoutParams(lp);
			divider2.setBackgroundColor(0xffeeeeee);
			container.addView(divider2);
			
			scrollView = new GiftScrollView(context);
			container.addView(scrollView);
			
		}
		// Children are added in this order so the loading and reload views, added later, draw on
		// top of the container.
		addView(container);
		addView(createLoadingView());
		addView(createReloadView());
	}
	
	/**
	 * The mode argument is not used; the layout follows the mode field set by setupMode.
	 */
	public void showGiftPanel(Context context, int mode, String mUserId, String mRoomId) {
		showLoading();
		userId = mUserId;
        roomId = mRoomId;
        registerView(context);
        loadGifts(context);
	}
	
	public void deductCoins(GiftItem gift) {
	    Log.e("aaa", "mCoinNum1===" + coinNum);
		if (moneyView != null && gift != null) {
		    // Lowers the local coin count by the gift's coin price, then passes both balances
		    // through RechargeHelper.updateBalance.
		    coinNum -= gift.getCoinPrice();
		    Log.e("aaa", "mCoinNum2===" + coinNum);
			updateCoins(coinNum, peachNum);
		}
	}
	
	public void deductPeach(GiftItem gift) {
		if (moneyView != null && gift != null) {
			peachNum -= Integer.valueOf(gift.getPeachPrice());
			updateCoins(coinNum, peachNum);
		}
	}
	
	/**
	 * showContent first stops loading and hides the reload view; then the loading view is shown
	 * and the content hidden.
	 */
	protected void showLoading() {
		showContent();
		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
			loadingView.startLoading();
		}
		if (container != null) {
			container.setVisibility(View.GONE);
		}
	}

	protected View createReloadView() {
		final Context context = getContext();
		if (context == null) {
			return null;
		}
		LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);		
		// Retry runs showGiftPanel again with the saved user and room ids; GiftDataManager skips
		// the duplicate registration but still starts a new fetch.
		reloadView = new ReloadView(context, new RetryListener() {

			@Override
			public void onRetry() {
				showGiftPanel(context, mode, userId, roomId);
			}
		});
		reloadView.setLayoutParams(p);
		return reloadView;
	}
	
	private ReloadView reloadView = null;
	
	protected void showError(String message) {
		showContent();
		if (reloadView != null) {
			reloadView.setVisibility(View.VISIBLE);
			reloadView.showMessage(message);
		}
		if (container != null) {
			container.setVisibility(View.GONE);			
		}
	}
	
	/**
	 * Shared reset used by the loading, error and loaded states: it stops and hides both overlays
	 * and shows the content.
	 */
	protected void showContent() {
		if (loadingView != null) {
			loadingView.stopLoading();
			loadingView.setVisibility(View.GONE);			
		}
		if (reloadView != null) {
			reloadView.hide();
			reloadView.setVisibility(View.GONE);
		}
		if (container != null) {
		    container.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Called on the main thread by GiftDataManager; only the child built for the current mode is
	 * non-null, so only that one gets the list.
	 */
	public void showGifts(List gifts) {
		showContent();
		if (giftPanel != null) {
			giftPanel.setGiftList(gifts, mode, owner);
		}
		if (scrollView != null) {
			scrollView.setGiftList(gifts, mode, owner);
		}
	}
	
	/**
	 * Passes an empty message to the reload view.
	 */
	public void showLoadFailure() {
		showError("");
	}

	public int getPeachNum() {
		return peachNum;
	}

	public int getCoinNum() {
		return coinNum;
	}

	public String getUserId() {
		return userId;
	}

	public String getRoomId() {
		return roomId;
	}

	public int getGiftIconSize() {
		return giftIconSize;
	}

	public void setGiftIconSize(int giftIconSize) {
		this.giftIconSize = giftIconSize;
	}
	
	/**
	 * Resets only the balance bar; the view stays registered with GiftDataManager until clearAll
	 * runs.
	 */
	public void release() {
		if (moneyView != null) {
			moneyView.resetState();
		}
	}
	
	static Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			
		}
	};
}
