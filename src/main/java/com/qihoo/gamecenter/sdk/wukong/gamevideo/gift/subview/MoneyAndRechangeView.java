/*
 * Shows the balance row: a fixed label, a banana and peach amount, a reload button and a recharge
 * button. resetState hides the amount and shows reload; setBalance does the reverse and writes the
 * colored counts. mode picks the text colors and which click events are logged. giftView is passed
 * to the balance refresh and hidden once recharge starts.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.gift.subview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.stat.EventTracker;
import com.qihoo.gamecenter.sdk.common.util.DensityUtil;
import com.qihoo.gamecenter.sdk.wukong.gamevideo.gift.RechargeHelper;
import com.qihoo.gamecenter.sdk.wukong.gamevideo.gift.SendGiftView;
import com.qihoo.gamecenter.sdk.wukong.theme.ResourceLoader;

/**
 * 
 * MoneyAndRechangeView.java
 * @desc 余额信息容器视图封装类
 */
public class MoneyAndRechangeView extends LinearLayout {
	
    /*存储余额信息相关视图组件定义*/
	private TextView reloadButton;
	private TextView labelText;
	private TextView amountText;
	
	/*表示当前视频界面模式的一些变量定义*/
	int mode;//视频播放模式
	/**
	 * Null when built with the one- or two-argument constructor; reload then passes null to
	 * refreshBalance and recharge hides nothing.
	 */
	SendGiftView giftView;//余额信息容器视图封装对象
	
	/**
	 * These constructors leave mode at 0, so colors follow the mode 0 branch.
	 */
	public MoneyAndRechangeView(Context context) {
		super(context);
		initViews(context);
	}
	
	public MoneyAndRechangeView(Context context, int mode, SendGiftView giftView) {
		super(context);
		this.mode = mode;
		this.giftView = giftView;
		initViews(context);
	}
	
	public MoneyAndRechangeView(Context context, AttributeSet attributeSet){
		super(context, attributeSet);
		initViews(context);
	}
	
	/**
	 * 重置UI状态方法
	 */
	public void resetState() {
		// Only the label is recolored; the amount stays hidden until setBalance runs again.
		if (labelText != null)
			if (mode == 0)
				labelText.setTextColor(0xFFFFFFFF);
			else
				labelText.setTextColor(0xFF4a4a4a);
		if (reloadButton != null)
			reloadButton.setVisibility(View.VISIBLE);
		if (amountText != null)
			amountText.setVisibility(View.GONE);
	}
	
	/**
	 * 设置余额方法
	 * @param coinNum 香蕉数
	 * @param peachNum 桃子数
	 */
	public void setBalance(int coinNum, int peachNum) {
		if (amountText != null && labelText != null) {
			labelText.setVisibility(View.VISIBLE);
			amountText.setVisibility(View.VISIBLE);
			if (reloadButton != null)
				reloadButton.setVisibility(View.GONE);
			if (mode == 0) {//全屏模式下
				labelText.setTextColor(0xffffffff);
				amountText.setTextColor(0xffffffff);
			} else {//默认模式下
				labelText.setTextColor(0xff4a4a4a);
				amountText.setTextColor(0xff4a4a4a);
			}
			String sPeach = "";
			String sCoin = "";
			// Negative counts display as 0, e.g. -2 shows "0".
			if (peachNum < 0)
				sPeach = String.valueOf(0);
			else
				sPeach = String.valueOf(peachNum);
			if (coinNum < 0)
				sCoin = String.valueOf(0);
			else
				sCoin = String.valueOf(coinNum);
			
			String sAmount = sCoin + "个香蕉/" + sPeach + "个桃子";
			SpannableStringBuilder spBuilder = new SpannableStringBuilder(sAmount);
			ForegroundColorSpan spanPeac = new ForegroundColorSpan(0xfff5a623);
			// For coins 12 and peaches 5 the text is "12个香蕉/5个桃子": this span colors indices 0 to
			// 2, the banana count, orange. The next span colors indices 6 to 7, the peach count,
			// blue, because "个香蕉/" is 4 characters.
			spBuilder.setSpan(spanPeac, 0, sCoin.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			ForegroundColorSpan spanCoin = new ForegroundColorSpan(0xff4a90e2);
			int sCoinLength0 = sCoin.length() + 4;
			int sPeachLength0 = sPeach.length() + 4 + sCoin.length();
			spBuilder.setSpan(spanCoin, sCoinLength0,
					sPeachLength0,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			// setText replaces the whole string each call, so spans from an earlier balance do not
			// carry over.
			amountText.setText(spBuilder);
		}
	}
	
	/**
	 * 初始化余额信息容器及其组件方法
	 * @param context 调用者上下文信息
	 */
	public void initViews(Context context) {
		// Children are added as label, amount, reload, recharge, which is their left-to-right
		// order.
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		//初始化并随后动态添加不变文字“余额：”
		labelText = new TextView(context);
		LayoutParams labelParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, 
				LayoutParams.WRAP_CONTENT);
		labelParams.leftMargin = DensityUtil.dip2px(context, 12.0F);
		labelText.setLayoutParams(labelParams);
		labelText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtil.scaleTextSize(context, 11.0F));
		labelText.setText("余额：");
		addView(labelText);

		//初始化并随后动态添加用于显示当前用户香蕉数和桃子数的TextView组件
		amountText = new TextView(context);
		LayoutParams amountParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		amountText.setLayoutParams(amountParams);
		amountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtil.scaleTextSize(context, 11.0F));
		addView(amountText);

		//初始化并随后动态添加“重载”按钮
		reloadButton = new TextView(context);
		LayoutParams reloadParams = new LayoutParams(
				DensityUtil.dip2px(context, 32.0F), 
				DensityUtil.dip2px(context, 17.0F));
		reloadParams.leftMargin = DensityUtil.dip2px(context, 6.0F);
		reloadButton.setLayoutParams(reloadParams);
		ResourceLoader.getInstance(context).setBackgroundRes(reloadButton, 4195168);
		// Stays hidden until resetState shows it; setBalance hides it again.
		reloadButton.setVisibility(View.GONE);//默认被隐藏
		reloadButton.setOnClickListener(new View.OnClickListener() {
			//“重载”按钮被点击时触发该函数
			@Override
			public void onClick(View v) {
				// Mode 1 logs the default-mode event; any other mode logs the full-screen one.
				if (mode == 1)//默认模式下点击“重载”按钮该事件被记录
					EventTracker.onEvent(getContext(), "360sdk_wukong_default_mode_money_reload_click");
				else
					EventTracker.onEvent(getContext(), "360sdk_wukong_full_screen_money_reload_click");
				//重新加载余额
				RechargeHelper.refreshBalance(giftView);
			}
		});
		addView(reloadButton);

		//初始化并随后动态添加“充值”按钮
		TextView rechangeBtn = new TextView(context);
		LayoutParams params = new LayoutParams(
				DensityUtil.dip2px(context, 32.0F), 
				DensityUtil.dip2px(context, 17.0F));
		params.leftMargin = DensityUtil.dip2px(context, 6.0F);
		rechangeBtn.setLayoutParams(params);
		int rechargeBorderWidth = DensityUtil.dip2px(context, 1.0F);
		int rechargeBorderRadius = DensityUtil.dip2px(context, 2.0F);
		// Transparent fill with a 1dp red border and 2dp rounded corners, drawn in code, while
		// reload takes its background from ResourceLoader.
		GradientDrawable bg = new GradientDrawable();
    	bg.setColor(Color.TRANSPARENT);
    	bg.setCornerRadius(rechargeBorderRadius);
    	bg.setStroke(rechargeBorderWidth, 0xffe73031);
    	rechangeBtn.setBackgroundDrawable(bg);	
    	rechangeBtn.setText("充值");
    	rechangeBtn.setTextColor(0xffe73031);
    	rechangeBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtil.scaleTextSize(context, 11.0F));
		rechangeBtn.setGravity(Gravity.CENTER);
		//“充值”按钮点击后事件绑定
		rechangeBtn.setOnClickListener(new View.OnClickListener() {
			/*
			 * “充值”按钮被点击时触发该函数
			 */
			@Override
			public void onClick(View v) {
				if (mode == 1)//默认模式下点击“充值”按钮该事件被记录
					EventTracker.onEvent(getContext(), "360sdk_wukong_default_mode_recharge_btn_click");
				else//全屏模式下点击“充值”按钮该事件被记录
					EventTracker.onEvent(getContext(), "360sdk_wukong_full_screen_recharge_btn_click");
				RechargeHelper.recharge();
				// Recharge is started first, and the gift panel is then hidden whatever the
				// recharge does.
				if (giftView != null)
					giftView.setVisibility(View.GONE);
			}
		});
		addView(rechangeBtn);
	}
	
}
