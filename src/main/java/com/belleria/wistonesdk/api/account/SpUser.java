/*
 * Bean that pairs a partner platform id with the account's user id there, through plain getters
 * and setters.
 */
package com.belleria.wistonesdk.api.account;

/**
 * The account's user on a partner platform.
 */
public class SpUser {
	private String spId;
	private String userId;

	public String getSpId() {
		return spId;
	}

	public void setSpId(String spId) {
		this.spId = spId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
