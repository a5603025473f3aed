/*
 * The lower-case name of each constant, such as "orderid" for ORDERID, becomes a query key in the
 * pay URL.
 */
package com.telnelia.wappay.impl;

/**
 * 支付参数；小写的名字即支付页地址中的参数名
 */
public enum PayMethod {
    SPID, ORDERID, MZ, SPZDY, UID, SPSUC, PRODUCTNAME, SIGN
}
