/*
 * Stores client configuration strings in a PrefsStore under fixed short keys and reads back the
 * recharge amount list. The first getInstance call builds the single instance, and its constructor
 * creates the static prefs store that every method uses. saveConfig writes one whole server
 * config. getRechargeOptions later parses the value stored under "rech", and getVersion returns
 * the stored "ver" value or "0".
 */
package com.fentenix.interfaces.data;

import android.text.TextUtils;

import com.fentenix.interfaces.net.protocol.model.ClientCfg;
import com.fentenix.interfaces.net.protocol.model.ConfigEntry;
import com.fentenix.interfaces.net.protocol.model.PayType;
import com.fentenix.interfaces.prefs.PrefsStore;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ConfigManager {

	private static ConfigManager instance = null;
	private static  PrefsStore prefs;
	List rechargeOptions = new ArrayList();

	private int retryCount = 0;
	private int timeoutSeconds = 0;
	private int maxRetries = 3;
	private String baseUrl = "";
	private String lastUrl = "";

	private ConfigManager() {
		prefs = new PrefsStore();
	}

	public static ConfigManager getInstance() {
		if (instance == null) {
			instance = new ConfigManager();
		}
		return instance;
	}

	/**
	 * Clears and refills the one shared list, so a list returned by an earlier call changes too.
	 * Each "-"-separated entry is an integer amount, kept when the amount times 100 reaches
	 * payType.minAmount. For "10-50-x" with minAmount 2000, 1000 drops 10, 5000 keeps 50, and "x"
	 * fails to parse and is skipped, giving [50].
	 */
	public List getRechargeOptions(PayType payType) {
		if(rechargeOptions!=null && rechargeOptions.size()>0){
    		rechargeOptions.clear();
		}

		String rechargeOption = prefs.getString("rech", "");
		if (!TextUtils.isEmpty(rechargeOption)) {
			String[] options = rechargeOption.split("-");
			if (options == null || options.length == 0)
				return rechargeOptions;
			for (int i = 0; i < options.length; i++) {
				try {
					int removeCent = Integer.parseInt(options[i]);

					int divideCent = new BigDecimal(removeCent).multiply(new BigDecimal(100)).intValue();
					int minAmount = payType.minAmount;
					if( divideCent>= minAmount){
						rechargeOptions.add(Integer.parseInt(options[i]));
					}
				} catch(Exception e){
				}
			}
		}
		return rechargeOptions;
	}

	public void saveConfig(ClientCfg result) {
		prefs.putString("faq_url", result.faqUrl);
		prefs.putString("agr_url", result.agreementUrl);
		prefs.putString("bank_url", result.bankUrl);
		prefs.putString("rech", result.rechargeList);
		prefs.putString("bank_rech", result.bankRechargeList);    //银行充值坑位
		prefs.putString("game_cfg", result.gameCfg);
		prefs.putString("service_tel", result.serviceTel);
		prefs.putString("mobi_cfg", result.mobiCfg);
		
		prefs.putString("ver", result.version + "");
		prefs.putString("payhub_title", result.payhubTitle);
		prefs.putString("unit", result.unit);
	}

	public void saveString(String key, String value) {
		prefs.putString(key, value);
	}

	public void saveChannels(ConfigEntry[] channels) {
		prefs.putAll(channels);
	}

	public String getVersion() {
		return prefs.getString("ver", "0");
	}
}
