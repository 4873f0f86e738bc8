/*
 * Lays out payment options as a grid of price cards, three per row, and keeps at most one card
 * selected. setPayList copies the options and rebuilds the grid. Each card reports selection to
 * this layout, which clears the other cards and forwards the event to its own listener. The card
 * list and the option list share indices, which is how getSelectedPayItem maps a selected card
 * back to its option.
 */
package com.qihoo.gamecenter.sdk.wukong.pay;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.qihoo.gamecenter.sdk.wukong.pay.item.PayOption;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PayAmountLayout extends LinearLayout implements PayAmountCardView.OnSelectChangedListener{
	private Context context;
	private List payList;
	private PayAmountCardView.OnSelectChangedListener selectListener;
	private List cardViews;

	public PayAmountLayout(Context context) {
		super(context);
		this.context = context;
		
		payList = new ArrayList();
		
		cardViews = new ArrayList();
		
		this.setOrientation(VERTICAL);
	}

	

	/**
	 * Maps the option's name to a badge label: "hot" and "discount" get fixed labels, and any
	 * other or empty name gives an empty flag, which leaves the badge hidden.
	 */
	private void bindCard(PayAmountCardView v, PayOption item) {
		String flag = "";
		if (!TextUtils.isEmpty(item.getName())) {
			if (item.getName().equals("hot")) {
				flag = "热门";
			}else if(item.getName().equals("discount")){
				flag = "限时优惠";
			}
		}

		v.setVirtualCoin(item.getQcmsdid()+"个香蕉+");
		v.setPeach(item.getPtb()+"个桃子");
		v.setAmount(item.getNum()+"元");
		v.setFlag(flag);
	}
	
	private void renderCards(List list){
		removeAllViews();
		cardViews.clear();
		int count = list.size();
		if (count == 0) {
			return;
		}
		
		// The slot count is fixed at 3 or 6: with 2 options, slots 0-1 get cards and slot 2 gets
		// an invisible placeholder; with 5 options, one placeholder fills out row two; with 8
		// options, only the first six show.
		int rowCount = 3;
		int rows = count>3?6:3; //最多显示六个选项
		
		LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		p2.weight = 1f;
		
		int i = 0;
		LinearLayout row = null;
		// A new row starts at slots 0 and 3, and every card gets weight 1, so invisible
		// placeholders still take a third of the row and the visible cards keep equal widths.
		while(i<rows){
			if (i%rowCount == 0) {
				row = new LinearLayout(context);
				row.setOrientation(HORIZONTAL);
				addView(row,p1);
			}
			
			PayAmountCardView cardView = new PayAmountCardView(context);
			if (i < count) {
				cardView.setOnSelectChangedListener(this);
				PayOption option = (PayOption)list.get(i);
				bindCard(cardView,option);
			}else {
				// Placeholders get no listener but stay in cardViews, so card indices still line
				// up with option indices.
				cardView.setVisibility(View.INVISIBLE);
			}
			cardViews.add(cardView);
			row.addView(cardView,p2);
			
			i++;
			
		}
	}
	
	/**
	 * Returns the option at the first selected card's index, or null when no card is selected; the
	 * check against payList's size excludes placeholder slots.
	 */
	public PayOption getSelectedPayItem(){
		int I = cardViews.size();
		for (int i = 0; i < I; i++) {
			PayAmountCardView v = (PayAmountCardView) cardViews.get(i);
			if (v.isSelected()) {
				if (i < payList.size()) {
					return (PayOption) payList.get(i);
				}
				break;
			}
		}
		return null;
	}

	/**
	 * Out-of-range indices and placeholder slots are ignored; selecting a card goes through
	 * onSelectChanged, which deselects the rest.
	 */
	public void selectCard(int payCardId) {
		if (payCardId > -1 && payCardId < cardViews.size()) {
			PayAmountCardView view =(PayAmountCardView) cardViews.get(payCardId);
			if (view.getVisibility() == View.VISIBLE) {
				view.setSelected(true);
			}
		}
	}

	/**
	 * Deselection events are ignored, which absorbs the false notifications the other cards send
	 * back when this method deselects them. The outer listener is called without a null check, so
	 * it must be set before any card is selected.
	 */
	@Override
	public void onSelectChanged(PayAmountCardView cardView, boolean selected) {
		if (selected) {
			Iterator it = cardViews.iterator();
			while(it.hasNext()){
				PayAmountCardView v = (PayAmountCardView) it.next();
				if (v == cardView) {
					continue;
				}
				
				v.setSelected(false);
			}
			selectListener.onSelectChanged(cardView, selected);
		}
		
	}



	public void setOnSelectChangedListener(PayAmountCardView.OnSelectChangedListener listener) {
		this.selectListener = listener;
	}



	/**
	 * Copies the entries, so later changes to the caller's list do not affect the cards; a null
	 * list renders an empty grid.
	 */
	public void setPayList(List list) {
		payList.clear();
		if (list != null) {
			payList.addAll(list);
		}
		
		renderCards(payList);
	}
	
}
