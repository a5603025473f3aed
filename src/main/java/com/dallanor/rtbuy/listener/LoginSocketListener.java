package com.dallanor.rtbuy.listener;

/**
 * Callback interface that hands an implementer the phone number of a login user.
 */
public interface LoginSocketListener {
    public void getLoginUser(String phone);
}
