package com.dorrerio.project.models;

/**
 * The logged-in user: the login reply and the session.
 */
public class User {
    /**
     * Changing the token here does not call NetCloud.addToken. Only OwnApplication.setUser does
     * that.
     */
    private String token;
    private Account account;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }
}
