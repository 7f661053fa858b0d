package com.belleria.wistonesdk.user;

import com.belleria.wistonesdk.api.account.SpUser;

import java.util.List;

/**
 * Holds the signed-in user's belleria id and email. Both start null; logout sets them to empty
 * strings.
 */
public class UserSession {
    private boolean bindAccount;
    private String email = null;
    private List<SpUser> spUserList;
    private String belleriaId = null;

    public String getBelleriaId() {
        return this.belleriaId;
    }

    public void setBelleriaId(String belleriaId) {
        this.belleriaId = belleriaId;
    }

    public void setSpUserList(List<SpUser> spUserList) {
        this.spUserList = spUserList;
    }

    public void setBindAccount(boolean bindAccount) {
        this.bindAccount = bindAccount;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
