/*
 * Builds one gift cell as a vertical stack of icon, name and price, and wires a click on the icon
 * to a send. The click reads the gift back from the icon's tag and compares its price with the
 * balance held by the parent SendGiftView. When the balance is short it shows a dialog or a toast.
 * Otherwise, once PermissionChecker passes, it queues a banana or peach send through
 * SendGiftManager. Each constructor calls SendGiftManager.init so a manager exists before any
 * click.
 */
package com.qihoo.gamecenter.sdk.wukong.gamevideo.gift.subview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.stat.EventTracker;
import com.qihoo.gamecenter.sdk.common.util.DensityUtil;
import com.qihoo.gamecenter.sdk.common.util.ToastUtils;
import com.qihoo.gamecenter.sdk.wukong.dialogview.ConfirmDialogView;
import com.qihoo.gamecenter.sdk.wukong.util.PermissionChecker;
import com.qihoo.gamecenter.sdk.wukong.gamevideo.gift.GiftIconLoader;
import com.qihoo.gamecenter.sdk.wukong.gamevideo.gift.GiftItem;
import com.qihoo.gamecenter.sdk.wukong.gamevideo.gift.RechargeHelper;
import com.qihoo.gamecenter.sdk.wukong.gamevideo.gift.SendGiftManager;
import com.qihoo.gamecenter.sdk.wukong.gamevideo.gift.SendGiftView;

/**
 * 
 * GiftItemView.java
 * @desc 礼物项视图封装类
 */
public class GiftItemView extends LinearLayout {
	
	public GiftItemView(Context context) {
		super(context);
		
		SendGiftManager.init(context);
	}
	
	public GiftItemView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		
		SendGiftManager.init(context);
	}
	
	/**
	 * 绑定单个礼物项视图数据
	 * @param context 上下文信息
	 * @param g 单个礼物对象信息
	 * @param mode 视频播放模式：默认模式和全屏模式
	 * @param parent 礼物项视图容器
	 */
	public void bindGift(final Context context, GiftItem g, final int mode, final SendGiftView parent) {
		// A null gift leaves the cell with no children and no orientation set.
		if(g == null)//若单个礼物项对象信息不存在，则直接返回
			return;
		//设置礼物项子视图布局显示方向
		setOrientation(LinearLayout.VERTICAL);
		//设置礼物项子视图水平居中显示
		setGravity(Gravity.CENTER_HORIZONTAL);
		GiftItemImg imgItem = new GiftItemImg(context);
		//礼物图标宽度：未指定时默认为29dp
		int width = (parent.getGiftIconSize() <= 0 ? DensityUtil.dip2px(context, 29.0F) : parent.getGiftIconSize());
		//设置礼物项视图布局显示参数对象
		LayoutParams por = new LayoutParams(width, width);
		por.setMargins(0, 0, 0, DensityUtil.dip2px(context, 5.0F));
		imgItem.setLayoutParams(por);
		//设置礼物项视图宽度属性
		imgItem.setPicWidth(width);
		// If loading or wiring throws, the exception is swallowed and the icon is still added
		// below, but the steps after the failure are skipped, so it may have no image or no click
		// handler.
		try {
			//设置礼物项视图图像
			Drawable drawable = GiftIconLoader.loadGiftIcon(getContext(), g.getId(), 4195184);
			imgItem.setImageDrawable(drawable);
			imgItem.setClickable(true);
			// The tag carries the gift to onClick, which reads it back from the clicked view.
			imgItem.setTag(g);
			//设置礼物项视图点击事件监听器
			imgItem.setOnClickListener(new View.OnClickListener() {
				// Mode 1 logs the default-mode event; every other mode value logs the full-screen
				// one.
				@Override
				public void onClick(View v) {
					//记录默认模式下点击某个礼物事件
					if(mode == 1)
						EventTracker.onEvent(getContext(), "360sdk_wukong_default_mode_gift_item_click");
					else
						//记录全屏模式下点击某个礼物事件
						EventTracker.onEvent(getContext(), "360sdk_wukong_full_screen_gift_item_click");
					GiftItem g = (GiftItem) v.getTag();
					if(g != null) {
						// A non-empty banana price marks a banana gift. Its price is parsed with
						// Integer.valueOf, so a non-numeric value throws NumberFormatException
						// inside onClick. Banana gifts are checked against getCoinNum, and peach
						// gifts against getPeachNum.
						if(!TextUtils.isEmpty(g.getBananaPrice()))//礼物项为香蕉类型礼物
							if(parent.getCoinNum() < Integer.valueOf(g.getBananaPrice())) {//若当前用户拥有香蕉个数小于赠送给主播的香蕉个数
								//记录香蕉数量小于赠送给主播个数事件
								EventTracker.onEvent(getContext(), "360sdk_wukong_not_enough_money_show");
								final GiftBalanceDialog dialog = new GiftBalanceDialog(context);//初始化余额信息对话框
								dialog.setConfirmListener(new ConfirmDialogView.Listener() {
									//点击取消按钮
									@Override
									public void onConfirm() {
										//记录用户点击取消下次充值按钮事件
										EventTracker.onEvent(getContext(), "360sdk_wukong_not_enough_money_cancel_click");
										dialog.dismiss();
									}
									
									//点击充值按钮
									@Override
									public void onCancel() {
										//记录用户点击充值按钮事件
										EventTracker.onEvent(getContext(), "360sdk_wukong_not_enough_money_rechange_click");
										//调用充值处理
										RechargeHelper.recharge();
										dialog.dismiss();
									}
								});
								// Nothing is sent in this branch; the user must recharge and click
								// again.
								dialog.show();
							}else {//若当前用户拥有香蕉个数不小于赠送给主播的香蕉个数
								// If the permission check fails, the click does nothing visible.
								if(PermissionChecker.check(getContext()))//若检查通过
									SendGiftManager.sendPtb(parent, g, parent.getUserId(), parent.getRoomId());//调用赠送香蕉逻辑处理方法
							}else if(parent.getPeachNum() < g.getPeachPrice())//若当前用户拥有桃子数小于该礼物所需桃子数
								ToastUtils.show(getContext(), "桃子不足", Gravity.BOTTOM);
							else if(PermissionChecker.check(getContext()))//若检查通过
								SendGiftManager.sendPeach(parent, g, parent.getUserId(),  parent.getRoomId());//调用赠送桃子逻辑处理方法
					}
				}
			});
		}catch (Exception e) {}
		addView(imgItem);
		
		//初始化视图，用于显示单个礼物项的名称，并设置其布局参数
		TextView gNameView = new TextView(context);
		// Name and price each get a fixed 54x15dp box, so longer text is cut off.
		gNameView.setLayoutParams(new LayoutParams(DensityUtil.dip2px(context, 54.0F), DensityUtil.dip2px(context, 15.0F)));
		//设置单个礼物名称视图文字大小
		gNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtil.scaleTextSize(context, 11.0F));
		//设置是否让TextView 绘制内边框
		gNameView.setIncludeFontPadding(false);
		//设置TextView为单行显示
		gNameView.setSingleLine();
		//设置TextView最右边以“...”的形式显示文字。
		gNameView.setEllipsize(TruncateAt.END);
		//设置TextView字符串内容,即单个礼物名称
		gNameView.setText(g.getName());
		//设置文本居中对齐
		gNameView.setGravity(Gravity.CENTER);
		//将存储单个礼物名称的GiftNameView视图添加到该GiftItemView视图组内
		addView(gNameView);
		
		//初始化视图，用于显示单个礼物项的价格，并设置其布局参数
		TextView gPriceView = new TextView(context);
		gPriceView.setLayoutParams(new LayoutParams(DensityUtil.dip2px(context, 54.0F), DensityUtil.dip2px(context, 15.0F)));
		//设置单个礼物价格视图文字大小
		gPriceView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DensityUtil.scaleTextSize(context, 10.0F));
		//设置是否让TextView 绘制内边框
		gPriceView.setIncludeFontPadding(false);
		//设置TextView为单行显示
		gPriceView.setSingleLine();
		//设置TextView最右边以“...”的形式显示文字。
		gPriceView.setEllipsize(TruncateAt.END);
		//设置TextView字符串内容,即单个礼物名称
		gPriceView.setText(g.getName());
		//设置文本居中对齐
		gPriceView.setGravity(Gravity.CENTER);
		// Banana prices are shown as given, e.g. "5" becomes "5个香蕉", in the same orange as the
		// banana count in MoneyAndRechangeView; peach prices show as "x" plus the number, e.g. x3.
		if(!TextUtils.isEmpty(g.getBananaPrice())) {//若该礼物为香蕉类型
			//设置TextView字符串内容,即该礼物的价格货币单位个数
			gPriceView.setText(g.getBananaPrice() + "个香蕉");
			gPriceView.setTextColor(0xfff5a623);
		}else {//若该礼物不是香蕉类型
			//设置TextView字符串内容,即该礼物的价格货币单位个数
			gPriceView.setText("x" + g.getPeachPrice());
			//若当前视频模式为全屏模式
			if(mode == 0)
				//设置单个礼物价格视图字体颜色
				gPriceView.setTextColor(0xff55a3ff);
			else
				//设置单个礼物价格视图字体颜色
				gPriceView.setTextColor(0xff4a90e2);
		}
		//将存储单个礼物价格的视图添加到该GiftItemView视图组内
		addView(gPriceView);
		
		// Mode 0 gives white names and one blue for peach prices; any other mode gives gray names
		// and a different blue.
		if(mode == 0)//设置单个礼物项名称字体颜色在全屏模式下为白色
			gNameView.setTextColor(0xffffffff);
		else//设置单个礼物项名称字体颜色在默认模式下为灰色
			gNameView.setTextColor(0xff4a4a4a);
	}
	
}
