package com.belleria.wistonesdk.account;

import com.belleria.wistonesdk.api.account.SpUser;

import java.util.List;

/**
 * The signed-in account as the sign-in service reports it: its belleria id and email, whether it
 * is bound (1) and whether it is a temporary guest id, and its users on the partner platforms.
 */
public class AccountSession {
	private String belleriaId;
	private String email;
	private int isBindAccount;
	private boolean tempId;
	private List<SpUser> spUserList;

	public String getBelleriaId() {
		return belleriaId;
	}

	public void setBelleriaId(String belleriaId) {
		this.belleriaId = belleriaId;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getIsBindAccount() {
		return isBindAccount;
	}

	public void setIsBindAccount(int isBindAccount) {
		this.isBindAccount = isBindAccount;
	}

	public boolean isTempId() {
		return tempId;
	}

	public void setTempId(boolean tempId) {
		this.tempId = tempId;
	}

	public List<SpUser> getSpUserList() {
		return spUserList;
	}

	public void setSpUserList(List<SpUser> spUserList) {
		this.spUserList = spUserList;
	}
}
