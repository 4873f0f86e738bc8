/*
 * Keeps the payment state of the current order in one shared instance: the pay types received, the
 * subset whose computed rate reaches each type's minimum, the selected pay type and channel
 * option, and bound cards parsed from account pay items. setPayInfo loads pay types and selects
 * the first one. setOrderInfo and setPayItems read the selected id from item type 10 and the card
 * list from item type 20, then re-run the amount filter. setPayChannelInfo picks the channel
 * option whose ratio calcRate uses. While no channel option is held, calcRate returns -1, so
 * filtering before that drops every type whose minimum is zero or more.
 */
package com.fentenix.interfaces.data.channel;

import android.content.Context;
import android.text.TextUtils;

import com.fentenix.interfaces.data.ConfigManager;
import com.fentenix.interfaces.response.PaySchemaBean;
import com.fentenix.interfaces.net.protocol.model.AccountInfo;
import com.fentenix.interfaces.net.protocol.model.ChannelOption;
import com.fentenix.interfaces.net.protocol.model.OrderInfo;
import com.fentenix.interfaces.net.protocol.model.PayItem;
import com.fentenix.interfaces.net.protocol.model.PayType;
import com.fentenix.interfaces.prefs.PrefsStore;
import com.fentenix.util.DecimalUtils;
import com.fentenix.util.Logger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayChannelManager
{

	/**
	 * Writes the type's id as an int under a fixed key in a PrefsStore built from the context; a
	 * null payType throws before anything is written.
	 */
	public void savePayType(Context context, PayType payType) {
		String key = "last_pety_type_key";
		PrefsStore storeConfig = new PrefsStore(context);
		storeConfig.putInt(key, payType.id);
	}

    /**
     * Entries are separated by "&" and fields by ",". An entry needs at least bindId, bank name,
     * card type and card number; otherwise the index access throws and the entry is skipped. For
     * "7,n,1,123456789,1" the bean gets bindId "7", lastNo "6789" and ifEntrustPay 1. Null or
     * blank input gives an empty list.
     */
    private static ArrayList parseChannels(String params) {
        boolean isEmpty = true;
        if (params != null && params.trim().length() > 0) {
            isEmpty = false;
        }
        ArrayList parsedChannels = new ArrayList();
        
        if (isEmpty || TextUtils.isEmpty(params)) return parsedChannels;
        String[] schematics = params.split("&");
        if (schematics == null || schematics.length == 0) return parsedChannels;
        for(String it : schematics) {
            PaySchemaBean channel = null;
            String[] elements = null;
            try {
                elements = it.split(",");
                channel = new PaySchemaBean();
                channel.bindId = elements[0];
                channel.bankName = elements[1];
                channel.cardType = elements[2];
                String lastFour = elements[3];
                if(lastFour.length()>4){
                	lastFour = lastFour.substring(lastFour.length()-4);
                }
                channel.lastNo = lastFour;
                // The entrust-pay flag is read only when there are exactly five fields; with six or more
                // it stays unset.
                if (elements.length == 5) {
                    // A non-numeric fifth field throws here, dropping the whole entry.
                    channel.ifEntrustPay = Integer.valueOf(elements[4]);
                }
                parsedChannels.add(channel);
            } catch (Exception e) {
            }
        }
        return parsedChannels;
    }

    /**
     * Beans are matched by bindId through a map and removed as objects. Each id therefore removes
     * at most one bean, and an unknown id removes nothing because parsed lists hold no null
     * entries. Afterwards both filtered lists are rebuilt, and either may become null when its
     * source is empty.
     */
    public void removeChannels(String[] channelID) {
        if (channelID == null || channelID.length == 0 
                || channels == null || channels.isEmpty()) {
            return;
        }
        int channelCount = channels.size();
        // When two beans share a bindId, the later one wins the map, so only that bean can be
        // removed.
        Map channelMap = new HashMap(channels.size());
        for (int i = 0; i < channelCount; i++) {
            PaySchemaBean it = (PaySchemaBean) channels.get(i);
            if (it == null) continue;
            if (!TextUtils.isEmpty(it.bindId)) {
                channelMap.put(it.bindId, it);
            }
        }
        try {
            for (String it : channelID) {
            	if(!TextUtils.isEmpty(it)){
            		// 按对象删除，避免前面的删除使下标错位
            		channels.remove(channelMap.get(it));
            	}
            }
        } catch (Exception e) {
            Logger.error(e.getLocalizedMessage());
        }
        availableTypes = filterByAmount(payTypes);
        usableChannels = filterByRecharge(usableChannels);
    }

    /**
     * Keeps the pay types for which ConfigManager finds at least one stored recharge amount at or
     * above the type's minimum; null or empty input gives null. Only the size of the shared list
     * is checked, so its being cleared by the next call does no harm.
     */
    private static List filterByRecharge(List channels) {
        if (channels == null || channels.isEmpty()) return null;
        List channelList = Collections.unmodifiableList(channels);
        int listSize = channelList.size();
        List flittered = new ArrayList(listSize);
        for (Object it : channelList) {
            PayType type = (PayType) it;
            if (type == null) continue;
            List list = ConfigManager.getInstance()
                    .getRechargeOptions(type);
            if (list == null || list.size() == 0) {
                // throw out
            } else {
                flittered.add(type);
            }
        }
        return flittered;
    }

	/**
	 * The first incoming type becomes selected, then is swapped for the instance with the same
	 * id from the filtered list. With no incoming types, the earlier selection stays.
	 */
	public void setPayInfo(OrderInfo orderInfo) {

		// Clears the old list in place, so a list returned earlier by getAvailableTypes empties
		// before the new one replaces it.
		if(this.availableTypes!=null){
			this.availableTypes.clear();
		}else{
			this.availableTypes = new ArrayList();
		}

        if(this.payTypes!=null){
        	payTypes.clear();
        }else{
        	payTypes = new ArrayList();
        }

    	// A null array leaves payTypes empty; the earlier selection is then kept and
    	// availableTypes becomes null.
    	if(orderInfo.payTypes!=null)
    	for(int i=0;i<orderInfo.payTypes.length;i++){
    		PayType payType = orderInfo.payTypes[i];
    		payTypes.add(payType);
    	}

        // 选择第一个
        if (payTypes!=null && !payTypes.isEmpty()) {
            selectedPayType = (PayType)payTypes.get(0);
        }
        dirty = false;
        this.availableTypes = filterByAmount(payTypes);
        if (availableTypes != null) {
        	for(Object pt : availableTypes){
        		PayType pType = (PayType)pt;
        		// Compares ids rather than references, so the first filtered type with the
        		// selected id becomes the selection. If the first type was filtered out, the
        		// selection keeps pointing at it.
        		if(pType.id == selectedPayType.id){
        		    selectedPayType = pType;
        		    break;
        		}
        	}
        }
    }

    /**
     * Keeps the non-null types whose calcRate is at least their minAmount, in order; null or empty
     * input gives null.
     */
    private List filterByAmount(List payTypes) {
        if (payTypes == null || payTypes.isEmpty()) return null;
        List payTypeList = Collections.unmodifiableList(payTypes);
        int size = payTypeList.size();
        List flittered = new ArrayList(size);
        for (Object pt : payTypeList) {
            PayType payType = (PayType) pt;
            if(payType==null) continue;
            if(calcRate(payType)>=payType.minAmount){
            	flittered.add(payType);
            }
        }
        return flittered;
    }

	public List getAvailableTypes() {
		if (availableTypes == null) {
			availableTypes = new ArrayList();
		}
		return availableTypes;
	}

	public PayType getSelectedPayType() {
		return selectedPayType;
	}

	public void setSelectedPayType(PayType selectedPayType) {
		this.selectedPayType = selectedPayType;

	}

	public ChannelOption getSelectedChannel() {
		// Creating a default option stores it, so calcRate afterwards reads that option's ratio
		// instead of failing.
		if(selectedChannel==null)
			selectedChannel = new ChannelOption();
		return selectedChannel;
	}

	public long getSelectedId() {
		return selectedId;
	}

	public String getPayInfoId(){
		return payChannelInfo==null? "": payChannelInfo.payInfoId;
	}

	/**
	 * 设置充值通道
	 * @param payChannelInfo
	 */
	public void setPayChannelInfo(OrderInfo payChannelInfo) {
        if(payChannelList!=null) payChannelList.clear();
        this.payChannelInfo = payChannelInfo;
        if (payChannelInfo != null) {
            if (!(payChannelInfo.channelOption == null)) {
                payChannelList.add(payChannelInfo.channelOption);
            }
        }
        if(payChannelList!=null && !payChannelList.isEmpty()){
        	selectedChannel = (ChannelOption) payChannelList.get(0);
        }
    }

	public boolean isDirty() {
		return dirty;
	}

	private long selectedId;

	private AccountInfo orderInfo = new AccountInfo();

	private OrderInfo payChannelInfo;

	private PayType	selectedPayType;

	private ChannelOption	selectedChannel;

	private List usableChannels = new ArrayList();

	private List channels = new ArrayList();

	private List payChannelList = new ArrayList();

	// 原始的支付类型
	private List payTypes = new ArrayList();
	// 按金额过滤后的支付类型
	private List availableTypes = null;
	private boolean dirty = false;

	private static PayChannelManager instance;

	/**
	 * Builds the instance on first use under the class lock; after resetInstance, the next call
	 * starts over with empty state.
	 */
	public static PayChannelManager getInstance() {
		if (instance == null) {
			synchronized (PayChannelManager.class) {
				if (instance == null) {
					instance = new PayChannelManager();
				}
			}
		}

		return instance;
	}

	public static synchronized void resetInstance() {
		instance = null;
	}

	/**
	 * Copies fields into the held AccountInfo rather than keeping the argument. bindInfo is copied
	 * only when non-null, while the other fields are overwritten even with null. A null argument
	 * changes nothing.
	 */
	public void setOrderInfo(AccountInfo orderInfo) {
		if(orderInfo!=null){
			this.orderInfo.accountId = orderInfo.accountId;
			this.orderInfo.accountName = orderInfo.accountName;
			this.orderInfo.payItems = orderInfo.payItems;
			this.orderInfo.noPwd = orderInfo.noPwd;

			this.orderInfo.orderMessage = orderInfo.orderMessage;
			this.orderInfo.currency = orderInfo.currency;
			this.orderInfo.accountType = orderInfo.accountType;

			// 将是否免密开关的标记保存
			ConfigManager.getInstance().saveString("no_pwd", orderInfo.noPwd + "");

			if(orderInfo.bindInfo!=null){
				this.orderInfo.bindInfo = orderInfo.bindInfo;
			}

	        try {
	            if (channels != null) {
	                channels.clear();
	            }
	            // When several items share type 10 or type 20, the last one wins.
	            for (int i = 0; this.orderInfo.payItems != null && i < this.orderInfo.payItems.length; i++) {
	                if (orderInfo.payItems[i].itemType == 10) {
	                    // A non-numeric value throws NumberFormatException, which ends the loop,
	                    // so items after it are not read, including a later type 20.
	                    selectedId = Integer.parseInt(this.orderInfo.payItems[i].itemValue);
	                }
	                if (this.orderInfo.payItems[i].itemType == 20) {
	                    channels = parseChannels(this.orderInfo.payItems[i].itemValue);
	                }
	            }
	        } catch (NumberFormatException e) {
	        }
	        availableTypes = filterByAmount(payTypes);
        }
	}

	/**
	 * Null or empty input clears the cards and returns early, leaving selectedId and the filtered
	 * types as they were.
	 */
	public void setPayItems(PayItem[] payItems) {
        if (channels != null) {
            channels.clear();
        }
		if(payItems==null || payItems.length==0){
			return;
		}
		if (this.orderInfo == null) {
			this.orderInfo = new AccountInfo();
		}
		this.orderInfo.payItems = payItems;

		try {
            if (channels != null) {
                channels.clear();
            }
            for (int i = 0; i < this.orderInfo.payItems.length; i++) {
                if (this.orderInfo.payItems[i].itemType == 10) {
                    selectedId = Integer.parseInt(this.orderInfo.payItems[i].itemValue);
                }
                if (this.orderInfo.payItems[i].itemType == 20) {
                    channels = parseChannels(this.orderInfo.payItems[i].itemValue);
                }
            }
        } catch (NumberFormatException e) {
        }
        availableTypes = filterByAmount(payTypes);
	}

	public String getOrderMessage() {
		return orderInfo.orderMessage;
	}

	public int getRatioOfSelected(){
		return calcRate(selectedPayType);
	}

	/**
	 * Passes the selected channel's ratio, "1" and the type's ratio to DecimalUtils.calculate,
	 * then divides by 100 and truncates with intValue. A result of 250 gives 2, while 50 gives 0,
	 * which becomes 1. Any exception, such as from a null channel or type, gives -1.
	 */
	public int calcRate(PayType payType){
		int rate = 1;
		try{
			BigDecimal bd = DecimalUtils.calculate(selectedChannel.ratio + "","1", payType.ratio+"").divide(new BigDecimal("100"));
			rate = bd.intValue();
			if(rate==0){
				rate = 1;
			}
		}catch(Exception e){
			rate = -1;
		}
		return rate;
	}
}
