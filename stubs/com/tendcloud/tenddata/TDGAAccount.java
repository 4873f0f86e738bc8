// Stand-in for the TalkingData account object (outside code): keeps the values set on it.
package com.tendcloud.tenddata;

import android.util.Log;

public class TDGAAccount {
	public enum AccountType {
		ANONYMOUS
	}

	public enum Gender {
		UNKNOWN, MALE, FEMALE
	}

	public final String accountId;
	public AccountType accountType;
	public String accountName;
	public int level;
	public Gender gender;
	public int age;
	public String gameServer;

	private TDGAAccount(String accountId) {
		this.accountId = accountId;
	}

	/**
	 * Only logs and returns a new object here; TalkingData reports the account to its service.
	 */
	public static TDGAAccount setAccount(String accountId) {
		Log.d(TalkingDataGA.TAG, "setAccount " + accountId);
		return new TDGAAccount(accountId);
	}

	public void setAccountType(AccountType type) {
		accountType = type;
	}

	public void setAccountName(String name) {
		accountName = name;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setGender(Gender gender) {
		this.gender = gender;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public void setGameServer(String server) {
		gameServer = server;
	}
}
