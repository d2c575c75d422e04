package com.torlavio.sdk.verify;

/**
 * The result of a sign-in: whether it succeeded, the user id and the session token.
 */
public class UToken {

    private final boolean suc;
    private final String userID;
    private final String token;

    public UToken(boolean suc, String userID, String token) {
        this.suc = suc;
        this.userID = userID;
        this.token = token;
    }

    public boolean isSuc() {
        return suc;
    }

    @Override
    public String toString() {
        return "UToken{suc=" + suc + ", userID=" + userID + ", token=" + token + "}";
    }
}
