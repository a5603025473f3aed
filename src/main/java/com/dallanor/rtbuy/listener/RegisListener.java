package com.dallanor.rtbuy.listener;

/**
 * Callback for a verification code with its type, and for a registration phone number.
 */
public interface RegisListener {
    public void getVerifyCode(String verifyCode, String type);

    public void getRegisCode(String phone);
}
